/*
 * Keeps a singly linked list of coloured, labelled markers and, while enabled, draws each one as a
 * coloured ring with a white centre and its label centred on top in the same colour. Points are
 * stored in map coordinates and converted through the view on every draw, and markers outside the
 * canvas clip are skipped. addPoint appends at the tail and clear drops the whole list.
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

public final class MarkerOverlay extends Overlay
{
	protected final Paint paint = new Paint();
	protected boolean active = false;
	private MarkerNode head = null;
	int dotSize = 4;
	float textSize = 24;
	
    public MarkerOverlay(Context context)
    	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		dotSize = (int) (dotSize * metrics.density); 
		textSize = textSize * metrics.density; 
    	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final void enable()
	{
		active = true;
	}
	
	public final void disable()
	{
		active = false;
	}
	
	@Override
	public final void draw(Canvas canvas, ZutiMapView view)
	{
		if(active)
		{
			Rect rc = new Rect();
			// Outer radius 13 and inner radius 11, both multiplied by the scale, leave a coloured
			// ring two scaled units wide.
			int dia = (int) (13 * view.getScale());
			int dia2 = (int) (11 * view.getScale());
			float size = 12 * view.getScale();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
			Rect rcClip = canvas.getClipBounds();
			Rect rcTmp = new Rect();
			
    		MarkerNode node = head;
    		while(node != null)
    		{
				Point point = node.getPoint();
				point = view.toScaledPoint(point.x, point.y);
				
				// Colour is packed as 0xRRGGBB and alpha is forced to 255; for example 0x3366CC
				// gives red 51, green 102, blue 204.
				int red =  (node.getColour() & 0xff0000) >> 16;
				int green =  (node.getColour() & 0xff00) >> 8;
				int blue =  (node.getColour() & 0xff);
				paint.setARGB(255, red, green, blue);
				RectF rcOval = new RectF(point.x - dia, point.y - dia, point.x + dia, point.y + dia);
				rcTmp.set((int)rcOval.left, (int)rcOval.top, (int)rcOval.right, (int)rcOval.bottom);
				// intersect overwrites rcTmp, which is why it is set again for each marker.
				if(rcTmp.intersect(rcClip)){
					canvas.drawOval(rcOval, paint);
					point = node.getPoint();
					point = view.toScaledPoint(point.x, point.y);
					
					paint.setARGB(255, 255, 255, 255);
					rcOval = new RectF(point.x - dia2, point.y - dia2, point.x + dia2, point.y + dia2);
					canvas.drawOval(rcOval, paint);
					
					String str = node.getLabel();
					
					paint.setTextSize(size);
					paint.setAntiAlias(true);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					paint.setARGB(255, red,  green,  blue);
					paint.getTextBounds(str, 0, str.length(), rc);
					
					float xLabel = paint.measureText(str);
					// The label is centred horizontally by its measured width, and its baseline is
					// pushed down half the text height to centre it vertically.
					canvas. drawText(str, point.x - xLabel / 2, point.y + rc.height() / 2, paint);
				}
				
				node = node.getNext();
    		}
		}	
	}
	
	/**
	 * Walks to the tail on every call, so appending takes time linear in the list length; any
	 * nodes already chained after mNode come along with it.
	 */
	public final void addPoint(MarkerNode mNode)
	{
		if(head == null)
		{
			head = mNode;
		}
		else
		{
			MarkerNode node = head;
	    	while(node.getNext() != null)
	    	{
	    		node = node.getNext();
	    	}
	    	
	    	node.setNext(mNode);
		}
	}
	
	public final void clear()
	{
		head = null;
	}
}
