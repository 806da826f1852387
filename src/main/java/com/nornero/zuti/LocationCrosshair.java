/*
 * Draws a blue circle with four short inward ticks at the view's last known location, from show()
 * until hide(). The location is turned into map coordinates by the network and then multiplied by
 * the view's scale, and compact mode shrinks the radius.
 */
package com.nornero.zuti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;

public final class LocationCrosshair extends Overlay
{
	protected final Paint paint;
	protected final Point offset;
	protected boolean visible, compact;
	
	public LocationCrosshair()
	{
		paint = new Paint();
		offset = new Point(5, 5);
		visible = false;
		compact = false;
	}
	
	public final void show()
	{
		visible = true;
	}
	
	public final void hide()
	{
		visible = false;
	}
	
	public final void setCompact(boolean compact)
	{
		this.compact = compact;
	}
	
	@Override
	public final void draw(Canvas canvas, ZutiMapView view)
	{
		if(visible)
		{
			Point p = new Point();
			Location loc = view.getLastLocation();
			// Nothing is drawn when there is no fix or when coordinateToPoint reports that the
			// location can't be mapped.
			if(loc != null  &&  AppState.network.coordinateToPoint(loc.getLatitude(), loc.getLongitude(), p))
			{
				Point centre = new Point();
				Point pt1 = new Point();
				Point pt2 = new Point();
				
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				// Stroke width and radius both grow with the view's scale, so the crosshair keeps
				// its size relative to the map.
				paint.setStrokeWidth(2 * view.getScale());
				paint.setARGB(255, 0, 0, 255);
				paint.setAntiAlias(true);
				
				int size;
				// Example: at scale 2 the radius is 24 in compact mode and 28 otherwise.
				if(compact)
					size = (int) (12 * view.getScale());
				else
					size = (int) (14 * view.getScale());
				centre.x = (int) (p.x * view.getScale());
				centre.y = (int) (p.y * view.getScale());
				
				canvas.drawOval(new RectF(centre.x - size, centre.y - size, centre.x + size, centre.y + size), paint);
				
				// Each tick runs from the circle's edge a third of the radius inward; with size 28
				// (a third is 9 in integer division), the left tick spans centre.x-28 to
				// centre.x-19.
				pt1.x = centre.x - size;
				pt1.y = centre.y; 
				pt2.x = centre.x - size + size / 3; 
				pt2.y = centre.y;
				
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
				pt1.x = centre.x + size - size / 3;
				pt1.y = centre.y; 
				pt2.x = centre.x + size; 
				pt2.y = centre.y;
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
				
				pt1.x = centre.x;
				pt1.y = centre.y - size; 
				pt2.x = centre.x; 
				pt2.y = centre.y - size + size / 3;
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
				pt1.x = centre.x;
				pt1.y = centre.y + size; 
				pt2.x = centre.x; 
				pt2.y = centre.y + size - size / 3;
				canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
			}
		}
	}
}
