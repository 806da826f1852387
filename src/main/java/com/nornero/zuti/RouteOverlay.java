/*
 * Renders a planned route from a singly linked list of PointNode values appended with addPoint.
 * draw makes three passes over the list: a white casing line per segment, a narrower line in the
 * segment's colour on top, then a marker per node chosen by its type, numbering stops in list
 * order. It ends with a blue halo, either at the map centre in the current leg's line colour while
 * the view awaits a reset, or around the network's current stop.
 */
package com.nornero.zuti;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;

public final class RouteOverlay extends Overlay {
	
	protected final Paint paint = new Paint();
	protected boolean visible = false;
	/**
	 * Head of the route list, null when empty; draw walks it from here three times and addPoint
	 * walks to its tail.
	 */
	private PointNode head = null;
	int dotSize = 4;
	float baseSize = 24;
	
	/**
	 * The context must be an Activity, because the cast is what reaches its window manager. The
	 * display density then converts dotSize and baseSize to pixels; for example, 4 becomes 8 at
	 * density 2.0.
	 */
	public RouteOverlay(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
        Activity a = (Activity) context;
        Display display = a.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        dotSize *= metrics.density;
        baseSize *= metrics.density;
	}

	public boolean isVisible() {
		return visible;
	}
	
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

		Rect textBounds = new Rect();
		float size = 14;
		
		int routeOuterWidth = 13;
		int routeInnerWidth = 9;
		int outerDotSize = 11;
		int innerDotSize = 9;
		int smallInnerDotSize = 7;

		if (mapView.getScale() > 1) {
			routeOuterWidth *= mapView.getScale();
			routeInnerWidth *= mapView.getScale();
			outerDotSize *= mapView.getScale();
			innerDotSize *= mapView.getScale();
			smallInnerDotSize *= mapView.getScale();

			size *= mapView.getScale();
		}
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStrokeCap(Paint.Cap.ROUND);
		
		PointNode node = head;
		
		// White pass at the wider width; the coloured pass drawn later leaves it showing as a
		// border. A segment is skipped when either end has no point.
		while(node != null) {
			
			if(node.getNext() == null){
				break;
			}
			
			Point a = node.getPoint();
			Point b = node.getNext().getPoint();
			
			if( (a == null) || (b == null) ) {
				node = node.getNext();
				continue;
			}
			
			int x0 = a.x;
			int y0 = a.y;
			int x1 = b.x;
			int y1 = b.y;
			
			p.setColor(node.getColour());
			
			Point edge0 = mapView.toScaledPoint(x0, y0);
			Point edge1 = mapView.toScaledPoint(x1, y1);
			p.setARGB(255, 255, 255, 255);
			
			p.setStrokeWidth(routeOuterWidth);
			
			canvas.drawLine(edge0.x, edge0.y, edge1.x, edge1.y, p);
			
			node = node.getNext();
		}
		
		// Same segments again, drawn narrower in the colour of the segment's first node.
		node = head;
		
		while(node != null) {
			if(node.getNext() == null){
				break;
			}
			
			Point a = node.getPoint();
			Point b = node.getNext().getPoint();
			
			if( (a == null) || (b == null) ) {
				node = node.getNext();
				continue;
			}
			
			int x0 = a.x;
			int y0 = a.y;
			int x1 = b.x;
			int y1 = b.y;
			
			p.setColor(node.getColour());
			
			Point edge0 = mapView.toScaledPoint(x0, y0);
			Point edge1 = mapView.toScaledPoint(x1, y1);
			p.setColor(node.getColour());
			
			p.setStrokeWidth(routeInnerWidth);
			
			canvas.drawLine(edge0.x, edge0.y, edge1.x, edge1.y, p);
			
			node = node.getNext();
		}
		
		// Type 1 restarts the count at 1 and types 2 and 3 advance it, so types 1, 4, 3, 2 in
		// order get labels 1, none, 2, 3.
		int markerCounter = 0;
		node = head;
		
		// Unlike the line passes, this pass reads every node's point with no null check. The first
		// group of type checks draws the under-layer and the second group the top layer.
		while(node != null) {
			Point mapPoint = node.getPoint();
			Point scaledPoint = mapView.toScaledPoint(mapPoint.x, mapPoint.y);
			
			// Type 4 gets a white disc that a smaller black disc later covers, leaving a black dot
			// with a white rim.
			if(node.getType() == 4) {
				p.setARGB(255, 255, 255, 255);
				RectF dot = new RectF(scaledPoint.x - innerDotSize, scaledPoint.y - innerDotSize,
						scaledPoint.x + innerDotSize, scaledPoint.y + innerDotSize);
				canvas.drawOval(dot, p);
			}

			// Types 1, 2 and 3 start with a black disc at the outer radius, which shows as a rim
			// around their coloured disc.
			if(node.getType() == 1) {
				p.setARGB(255, 0, 0, 0);
				
				RectF dot = new RectF(scaledPoint.x - outerDotSize, scaledPoint.y - outerDotSize,
						scaledPoint.x + outerDotSize, scaledPoint.y + outerDotSize);
				canvas.drawOval(dot, p);
			}
			
			if(node.getType() == 2) {
				p.setARGB(255, 0, 0, 0);

				RectF dot = new RectF(scaledPoint.x - outerDotSize, scaledPoint.y - outerDotSize,
						scaledPoint.x + outerDotSize, scaledPoint.y + outerDotSize);
				canvas.drawOval(dot, p);
			}
			
			if(node.getType() == 3) {
				p.setARGB(255, 0, 0, 0);
				RectF dot = new RectF(scaledPoint.x - outerDotSize, scaledPoint.y - outerDotSize,
						scaledPoint.x + outerDotSize, scaledPoint.y + outerDotSize);
				canvas.drawOval(dot, p);
			}
			
			mapPoint = node.getPoint();
			scaledPoint = mapView.toScaledPoint(mapPoint.x, mapPoint.y);
			
			if(node.getType() == 4) {
				p.setARGB(255, 0, 0, 0);

				RectF dot = new RectF(scaledPoint.x - smallInnerDotSize, scaledPoint.y - smallInnerDotSize,
						scaledPoint.x + smallInnerDotSize, scaledPoint.y + smallInnerDotSize);
				canvas.drawOval(dot, p);
			}
			
			if(node.getType() == 1) {
				p.setARGB(255, 0, 255, 0);

				RectF dot = new RectF(scaledPoint.x - innerDotSize, scaledPoint.y - innerDotSize,
						scaledPoint.x + innerDotSize, scaledPoint.y + innerDotSize);
				canvas.drawOval(dot, p);
				
				markerCounter = 1;
				
				String label = Integer.toString(markerCounter);
				p.setTextSize(size);
				p.setAntiAlias(true);
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setARGB(255, 0, 0, 0);

				p.getTextBounds(label, 0, label.length(), textBounds);

				float textWidth = p.measureText(label);
				// Centres the label by moving x left by half the measured text width and moving
				// the baseline down by half the text bounds' height.
				canvas.drawText(label, scaledPoint.x - (textWidth / 2), scaledPoint.y + (textBounds.height() / 2), p);
			}
			
			if(node.getType() == 2) {
				p.setARGB(255, 255, 0, 0);

				RectF dot = new RectF(scaledPoint.x - innerDotSize, scaledPoint.y - innerDotSize,
						scaledPoint.x + innerDotSize, scaledPoint.y + innerDotSize);
				canvas.drawOval(dot, p);
				
				markerCounter++;
				
				String label = Integer.toString(markerCounter);
				p.setTextSize(size);
				p.setAntiAlias(true);
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setARGB(255, 0, 0, 0);

				p.getTextBounds(label, 0, label.length(), textBounds);

				float textWidth = p.measureText(label);
				canvas.drawText(label, scaledPoint.x - (textWidth / 2), scaledPoint.y + (textBounds.height() / 2), p);
			}
			
			if(node.getType() == 3) {
				p.setARGB(255, 255, 255, 0);

				RectF dot = new RectF(scaledPoint.x - innerDotSize, scaledPoint.y - innerDotSize,
						scaledPoint.x + innerDotSize, scaledPoint.y + innerDotSize);
				canvas.drawOval(dot, p);
				
				markerCounter++;
				
				String label = Integer.toString(markerCounter);
				p.setTextSize(size);
				p.setAntiAlias(true);
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setARGB(255, 0, 0, 0);

				p.getTextBounds(label, 0, label.length(), textBounds);

				float textWidth = p.measureText(label);
				canvas.drawText(label, scaledPoint.x - (textWidth / 2), scaledPoint.y + (textBounds.height() / 2), p);
			}
			
			node = node.getNext();
		}

		// While the view awaits a reset, the halo sits at the map centre and shows the current
		// leg's line colour. The method then returns before reaching the current-stop halo.
		if(mapView.getAwaitingReset()) {
			int lineRadius = 9;
			int miniRadius = 7;
			
			lineRadius *= mapView.getScale();
			miniRadius *= mapView.getScale();
			
			Point aPoint = null;
			LineService line = null;

			if(mapView.getAwaitingReset()) {
				aPoint = mapView.getCentre();
			}

			// Stays 0 when there is no current leg or service, since any exception in the lookup
			// is caught.
			int lineColour = 0;

			try{
				Section leg = AppState.network.getCurrentLeg();
				line = leg.service;
				// Builds an opaque ARGB int: subtracting 256 cubed sets the top byte to 0xFF in
				// 32-bit two's complement, so red 1, green 2, blue 3 gives 0xFF010203.
				lineColour = line.red * 256 * 256 - 256 * 256 * 256
					+ line.green * 256
					+ line.blue;
			} catch (Exception e) {
				// keep the default colour
			}

			if(aPoint != null) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(5);
				paint.setARGB(255, 0, 0, 255);
				paint.setAntiAlias(true);
				
				int haloRadius = 15;
				haloRadius *= mapView.getScale();
				
				aPoint.x *= mapView.getScale();
				aPoint.y *= mapView.getScale();
				
				RectF location = new RectF(aPoint.x - haloRadius, aPoint.y - haloRadius,
					aPoint.x + haloRadius, aPoint.y + haloRadius);
				canvas.drawOval(location, paint);
				paint.setStyle(Paint.Style.FILL);
				
				int red = (lineColour & 0xFF0000) >> 16;
				int green = (lineColour & 0x00FF00) >> 8;
				int blue = lineColour & 0x0000FF;
				
				// Weighted luminance from 0 to 1. Pure red gives 0.30, so the contrast disc is
				// white; yellow gives 0.89, so it is black.
				double R = ((double)red) / 255 * 0.30;
				double G = ((double)green) / 255 * 0.59;
				double B = ((double)blue) / 255 * 0.11;
				
				double brightness = R + G + B;
				
				if(brightness < 0.5) {
					paint.setARGB(255, 255, 255, 255);
				} else {
					paint.setARGB(255, 0, 0, 0);
				}
				location = new RectF(aPoint.x - lineRadius, aPoint.y - lineRadius,
						aPoint.x + lineRadius, aPoint.y + lineRadius);			
				canvas.drawOval(location, paint);
				
				
				paint.setColor(lineColour);
				location = new RectF(aPoint.x - miniRadius, aPoint.y - miniRadius,
						aPoint.x + miniRadius, aPoint.y + miniRadius);			
				canvas.drawOval(location, paint);
			}
			
			return;
		}
		
		// Halo around the current stop, with radius and thickness scaled only above scale 1 (34
		// and 8 pixels at scale 2).
		int haloRadius = 17;
		int haloThickness = 4;
		
		if(mapView.getScale() > 1) {
			haloRadius *= mapView.getScale();
			haloThickness *= mapView.getScale();
		}
		
		Point point;
		
		if(mapView.getAwaitingReset()) {
			point = mapView.getCentre();
		} else {
			Station2 start = AppState.network.getCurrentStop();
			if(start != null) {
				point = new Point(start.x, start.y);
			} else {
				point = null;
			}
		}
		
		if(point != null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(haloThickness);
			paint.setARGB(255, 0, 0, 255);
			paint.setAntiAlias(true);

			point.x *= mapView.getScale();
			point.y *= mapView.getScale();
			
			RectF location = new RectF(point.x - haloRadius, point.y - haloRadius,
				point.x + haloRadius, point.y + haloRadius);
			canvas.drawOval(location, paint);
		}
	}
	
	/**
	 * Unions a 22 by 22 square around each node's map point, unscaled; with no nodes the result
	 * stays empty. Every node must have a point.
	 */
	public RectF bounds() {
		RectF bounds = new RectF();
		bounds.setEmpty();
		
		PointNode node = head;
		
		while(node != null) {
			Point point = node.getPoint();
			
			bounds.union(new RectF(point.x - 11, point.y - 11,
					point.x + 11, point.y + 11));
			
			node = node.getNext();
		}
		
		return bounds;
	}
	
	/**
	 * Walks to the tail on each call, so appending costs time linear in the route length. Any
	 * nodes already linked after pointNode come along with it.
	 */
	public void addPoint(PointNode pointNode) {
		if(head == null) {
			head = pointNode;
		} else {
			PointNode temp = head;
			
			while(temp.getNext() != null) {
				temp = temp.getNext();
			}
			
			temp.setNext(pointNode);
		}
	}
	
	public void clear() {
		head = null;
	}
}
