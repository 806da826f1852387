/*
 * Serves tile bitmaps from an in-memory cache and asks a BitmapLoader to render missing or stale
 * ones. Finished tiles return through TileLoaderCallback, which fills the cache and messages the
 * handler.
 */
package com.nornero.zuti;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public final class TileLoader {
	
	Handler handler;
	private TileRenderer listener = new TileLoaderCallback(this);
	private BitmapLoader bitmapLoader;
	protected TileCache tileCache;
	
	public TileLoader(Context context, long cacheSize, Handler handler) {
		super();
		this.handler = handler;
		this.tileCache = new TileCache(cacheSize);
		this.bitmapLoader = new BitmapLoader(context);
	}
	
	public void clear() {
		this.handler.removeMessages(0);
		this.tileCache.clear();
		this.bitmapLoader.cancelAll();
	}
	
	/**
	 * With pause set, only the cache is read. Otherwise a cached tile at a different scale is
	 * returned as is while a fresh render is requested, and an uncached tile is requested and null
	 * is returned.
	 */
	public Bitmap load(TileKey tile, boolean pause) {
		Bitmap bitmap = null;
		
		if (tileCache.contains(tile) || pause) {
			TileKey cachedTile = tileCache.findKey(tile);
			
			if (!pause && (cachedTile != null) && (cachedTile.scale != tile.scale)) {
				try {
					bitmapLoader.load(tile, listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			bitmap = tileCache.get(tile);
		} else {
			try {
				bitmapLoader.load(tile, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
}
