/*
 * Wraps a BitmapLruCache of the given capacity for tile lookups by TileKey, with get, findKey and
 * put synchronized on this object.
 */
package com.nornero.zuti;

import android.graphics.Bitmap;

import java.util.Map;

public final class TileCache {
	
	protected BitmapLruCache lru;
	
	public TileCache(long capacity) {
		lru = new BitmapLruCache(capacity);
	}
	
	public synchronized Bitmap get(TileKey key) {
		return lru.getBitmap(key);
	}
	
	/**
	 * Linear scan for the stored key equal to the given one; because equality ignores scale, this
	 * exposes the scale the cached bitmap has.
	 */
	public synchronized TileKey findKey(TileKey key) {
		for(Object item : lru.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
            if(((TileKey) entry.getKey()).equals(key))
                return (TileKey) entry.getKey();
		}
		
		return null;
	}
	
	public synchronized void put(TileKey key, Bitmap bitmap) {
		lru.putBitmap(key, bitmap);
	}
	
	public boolean contains(TileKey key) {
		return lru.containsKey(key);
	}
	
	public void clear() {
		lru.clear();
	}
}
