/*
 * Callback for tile loading that receives either a failure reason or a loaded bitmap with its
 * zoom, tile indices, scale and source city.
 */
package com.nornero.zuti;

import android.graphics.Bitmap;

import com.nornero.zuti.core.City;

interface TileRenderer
{
    void onLoadError(int reason);
	
	void onTileLoaded(int zoom, int tileX, int tileY, float scale, City source, Bitmap bitmap);
}
