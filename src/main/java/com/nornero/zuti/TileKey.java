/*
 * Identifies a tile by zoom level, position and source city, and also carries the scale it was
 * rendered at. equals and hashCode both leave scale out, so keys differing only in scale reach the
 * same cache entry. The hash comes from toString, e.g. "100/256/512/" followed by the source.
 */
package com.nornero.zuti;

import com.nornero.zuti.core.City;

public final class TileKey {
	public int zoom;
	public int tileX;
	public int tileY;
	public float scale;
	public City source;
	
	public TileKey(int zoomLevel, int tx, int ty, float zoomScale, City file) {
		zoom = zoomLevel;
		tileX = tx;
		tileY = ty;
		scale = zoomScale;
		source = file;
	}
	
	@Override
	public String toString() {
		return zoom + "/" + tileX + "/" + tileY + "/" + source;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof TileKey) {
			return zoom == ((TileKey) o).zoom
				&& tileX == ((TileKey) o).tileX
				&& tileY == ((TileKey) o).tileY
				&& source.getId() == ((TileKey) o).source.getId();
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
