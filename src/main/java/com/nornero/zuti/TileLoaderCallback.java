/*
 * Passes loader results to the owner. A bitmap is cached under a key rebuilt from its parameters,
 * then what 0 is sent with the tile position; an error sends what 1 with the reason in arg1.
 * Exceptions are swallowed.
 */
package com.nornero.zuti;

import android.graphics.Bitmap;
import android.os.Message;

import com.nornero.zuti.core.City;

final class TileLoaderCallback implements TileRenderer {
	final TileLoader owner;
	
	TileLoaderCallback(TileLoader owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onTileLoaded(int zoom, int tileX, int tileY, float scale, City source, Bitmap bitmap) {
		try {
			owner.tileCache.put(new TileKey(zoom, tileX, tileY, scale, source), bitmap);
			
			Message msg = new Message();
			msg.arg1 = tileX;
			msg.arg2 = tileY;
			msg.what = 0;
			
			owner.handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onLoadError(int reason) {
		try {
			Message msg = new Message();
			msg.arg1 = reason;
			msg.what = 1;
			
			owner.handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
}
