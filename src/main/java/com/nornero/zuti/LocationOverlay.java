/*
 * Draws two ring markers over the map: green around the network's start station and red around its
 * end station, each only when that station is set. Nothing is drawn until show() is called, nor
 * while AppState.network is null; hide() turns drawing off again.
 */
package com.nornero.zuti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

public final class LocationOverlay extends Overlay {
	
	protected final Paint paint = new Paint();
	protected boolean visible = false;

	public void show() {
		visible = true;
	}
	
	public void hide() {
		visible = false;
	}
	
	@Override
	public void draw(Canvas canvas, ZutiMapView mapView) {
		if(!visible) {
			return;
		}
		
		if(AppState.network == null) {
			return;
		}
		
		int r = 15;
		
		// Compound assignment truncates to int, so at scale 1.5 the radius is 22 screen pixels
		// rather than 22.5.
		r *= mapView.getScale();
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4 * mapView.getScale());
		
		Station2 startStation = AppState.network.getStartStation();
		
		if(startStation != null) {
			Point startPoint = new Point(startStation.x, startStation.y);
			
			// toScaledPoint converts the station's map position to the canvas position the ring is
			// centred on.
			Point startLocation = mapView.toScaledPoint(startPoint.x, startPoint.y);
			paint.setARGB(255, 0, 255, 0);
			RectF startRect = new RectF(
					startLocation.x - r, startLocation.y - r,
					startLocation.x + r, startLocation.y + r);
			canvas.drawOval(startRect, paint);
		}
		
		Station2 finishStation = AppState.network.getEndStation();
		
		if(finishStation != null) {
			Point finishPoint = new Point(finishStation.x, finishStation.y);
			
			Point finishLocation = mapView.toScaledPoint(finishPoint.x, finishPoint.y);
			paint.setARGB(255, 255, 0, 0);
			RectF finishRect = new RectF(
					finishLocation.x - r, finishLocation.y - r,
					finishLocation.x + r, finishLocation.y + r);
			canvas.drawOval(finishRect, paint);			
		}
		
	}
	
}
