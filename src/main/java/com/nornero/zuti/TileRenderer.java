package com.nornero.zuti;

import android.graphics.Bitmap;

import com.nornero.zuti.core.City;

interface TileRenderer
{
    void setZoom(int zoom);
	
	void drawTile(int tX, int tY, int zoom, float scale, City city, Bitmap tile);
}
