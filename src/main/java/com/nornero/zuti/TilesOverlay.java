/*
 * Draws the map background from 256-pixel tiles at detail level 100 or 200, chosen from the view's
 * zoom scale. Uncached tiles are requested through TileLoader, whose results reach TilesHandler
 * and trigger a redraw. While tiles at a new level are still missing, cached tiles of the previous
 * level are drawn as well.
 */
package com.nornero.zuti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.nornero.zuti.core.City;

public final class TilesOverlay extends Overlay {
	
	protected final Paint paint = new Paint();
	protected TileLoader tileManager;
	private City tileSource;
	protected ZutiMapView mapView;
	private int tileSize = 100;
	private int lastTileSize = 100;
	private boolean paused = false;
	boolean lowMemoryWarned = false;
	boolean errorWarned = false;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public TilesOverlay(ZutiMapView view, City maptiles) {
		this.mapView = view;
		this.tileSource = maptiles;
		
		Context context = this.mapView.getContext();
		
		// Uses 8 bytes per visible pixel, rounded up to 64 KiB (480 by 800 gives 3,072,000, raised
		// to 3,080,192), then caps it at 70% of a quarter of the maximum heap.
		long size;
		{
			Rect rect = new Rect();
			mapView.getDrawingRect(rect);
			size = rect.width() * rect.height() * 8;
			if (size > 64 * 1024) {
				size += 64 * 1024 - (size % (64 * 1024));
			}
		}
		
		long max = (long)(Runtime.getRuntime().maxMemory() / 4 * 0.7);
		if (size > max) {
			size = max;
		}
		
		TilesHandler handler = new TilesHandler(this);
		
		this.tileManager = new TileLoader(context, size, handler);
		this.paint.setFilterBitmap(true);
	}
	
	public void clear() {
		this.tileManager.clear();
	}
	
	public void setTileSource(City source) {
		this.tileSource = source;
	}
	
	@Override
	protected void draw(Canvas canvas, ZutiMapView mapView) {
		float zoom = this.mapView.getScale();
		int oldSize = tileSize;
		canvas.setDensity(Bitmap.DENSITY_NONE);

		Rect clipBounds = canvas.getClipBounds();
		
		if (paused) {
			drawTiles(canvas, clipBounds, tileSize, true);
			return;
		}

		// Scale 2 and up uses level 200, and 1 up to 2 uses 100; below 1 the level is left
		// unchanged.
		if (zoom >= 2) {
			tileSize = 200;
		} else if (zoom >= 1) {
			tileSize = 100;
		}
		
		if (oldSize != tileSize) {
			lastTileSize = oldSize;
		}
		
		// While the current level has gaps, previous-level tiles are drawn from cache only; once
		// nothing is missing, the two levels match and this stops.
		if (drawTiles(canvas, clipBounds, tileSize, false)) {
			if (lastTileSize != tileSize) {
				drawTiles(canvas, clipBounds, lastTileSize, true);
			}
		} else {
			lastTileSize = tileSize;
		}
		
		canvas.clipRect(clipBounds, Region.Op.REPLACE);
	}
	
	private boolean drawTiles(Canvas canvas, Rect clipBounds, int zoom,
			boolean waitForBetterTiles) {
		RectF tile = new RectF();
		Rect sclip = new Rect();
		TileKey tkey;

		// sl is screen pixels per level pixel, and tileSize is a tile's width on screen. At scale
		// 1.5 and level 100, tiles are 384 wide, and clip left 600 gives left 400, X0 256 and x
		// 384.
		float zscale = (float)zoom / 100;
		float sl = mapView.getScale() / zscale;
		int tileSize = (int)(256 * sl);
		
		int left = (int)(clipBounds.left / sl);
		int top = (int)(clipBounds.top / sl);
		
		float dtScale = Math.min(1, sl);
		
		boolean missingBitmapFound = false;
		tkey = new TileKey(zoom, 0, 0, dtScale, tileSource);
		
		int X0 = (left / 256) * 256;
		int Y0 = (top / 256) * 256;
		
		tkey.tileX = X0;
		tkey.tileY = Y0;
		
		int x = (int)(tkey.tileX * sl);
		int y = (int)(tkey.tileY * sl);
		
		// Java's remainder keeps the sign, so x0 is -144. The first column then shows 384 - 216 =
		// 168 pixels, and a 480-wide clip needs 2 columns.
		int x0 = (left * -1) % 256;
		int y0 = (int)((top * -1) % 256 * sl);
		
		int xSize = clipBounds.width() - (tileSize - (int)(x0 * sl) * -1);
		int xCount;
		
		if (xSize > 0) {
			xCount = xSize / tileSize + 1;
			if ((xSize % tileSize) > 0) { xCount++; }
		} else {
			xCount = 1;
		}
		
		int ySize = clipBounds.height() - (tileSize - (y0 * -1));
		int yCount;
		
		if (ySize > 0) {
			yCount = ySize / tileSize + 1;
			if ((ySize % tileSize) > 0) { yCount++; }
		} else {
			yCount = 1;
		}
				
		int total = xCount * yCount;
		
		int counter = 0;
		
		// Walks column by column: after yCount rows, x and tileX step right while y and tileY
		// return to the top.
		for (int i = 1; i <= total; i++) {
			if (counter == yCount) {
				x += tileSize;
				tkey.tileX += 256;
				tkey.tileY = Y0;
				y = (int)(tkey.tileY * sl);
				counter = 0;
			}
			
			Bitmap bitmap = null;
			
			try {
				if (tkey.tileX >= 0 && !(tkey.tileX >= (tileSource.getWidth() * zscale))
				&& tkey.tileY >= 0 && !(tkey.tileY >= (tileSource.getHeight() * zscale))) {

					bitmap = tileManager.load(
						new TileKey(
							tkey.zoom,
							tkey.tileX,
							tkey.tileY,
							tkey.scale,
							tkey.source),
						waitForBetterTiles);
				}
					
				float t_x;
				float t_y;
				
				// tiles outside the map also count as missing
				if (bitmap != null) {
					t_x = x + tileSize;
					t_y = y + tileSize;
					
					// Clips the destination rectangle to the map's extent on screen.
					t_x = (t_x > (tileSource.getWidth() * mapView.getScale()))
						? tileSource.getWidth() * mapView.getScale() : t_x;
					t_y = (t_y > (tileSource.getHeight() * mapView.getScale()))
						? tileSource.getHeight() * mapView.getScale() : t_y;
					
					tile.set(x, y, t_x, t_y);

					if (!tile.isEmpty()) {
						sclip.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
						canvas.drawBitmap(bitmap, sclip, tile, paint);
					}
				} else {
					missingBitmapFound = true;
				}
			} catch (Exception e) {
				Log.d("ZutiMapTilesOverlay.onDraw"
					, "Exception: " + e.getMessage());
			}
			
			counter++;
			y += tileSize;
			tkey.tileY += 256;
		}
		
		return missingBitmapFound;
	}
	
	public void setPaused(boolean pause) {
		this.paused = pause;
	}
}
