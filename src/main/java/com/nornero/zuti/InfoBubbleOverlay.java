/*
 * Draws an info bubble on the map for the selected station or, if there is none, the current
 * address, and reports taps on it. draw reads AppState.network on every call, builds a title and
 * subtitle, trims them to fit, places a rounded box with a triangular pointer next to the target
 * and records its bounds. onPress, onRelease and dismiss hit-test against those last drawn bounds
 * and toggle the pressed colour. Nothing is drawn until enable has been called.
 */
package com.nornero.zuti;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.nornero.tubeLondonCity.R;

public final class InfoBubbleOverlay extends Overlay
{
	protected final Paint fillPaint;
	protected boolean active;
	
	/**
	 * Sizes below are in density-independent units until the constructor multiplies them by the
	 * screen density; rowHeight is both the gap between the title and subtitle baselines and the
	 * height of the upper band.
	 */
	int rowHeight = 20;
	int minHeight = 20, bubbleSize = 16;  // height of bubble when pointing up/down
	int topClearance = 56; // distance from tip of bubble to top of screen/view.
	int padding = 6;
	int gap = 6;
	int spacing = 8;
	int titleSize = 14;
	int subTitleSize = 12;
	int sideAdjust = 8;
	int bubbleHalfWidth = 8;
	int maxWidth = 220;
	int iconSize = 20;
	int iconTextGap = 20;
	int iconInset = 6;
	
	private RectF bounds;
	private Paint bubblePaint, titlePaint, subtitlePaint;
	/**
	 * pressed drives the highlighted bubble colour, and tapped remembers that the current gesture
	 * began inside the bubble.
	 */
	private boolean pressed, tapped;
	private Bitmap arrowImg;
	
	public InfoBubbleOverlay(Context context)
	{
		fillPaint = new Paint();
		active = false;
		pressed = false;
		tapped = false;
		
		// The context must be an Activity, because its window manager supplies the display
		// metrics.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Example: at density 2, rowHeight becomes 40 and topClearance becomes 112; the int cast
		// drops any fraction.
		rowHeight = (int) (rowHeight * metrics.density); 
		minHeight = (int) (minHeight * metrics.density); 
		bubbleSize = (int) (bubbleSize * metrics.density);
		topClearance = (int) (topClearance * metrics.density); 
		padding = (int) (padding * metrics.density); 
		gap = (int) (gap * metrics.density); 
		spacing = (int) (spacing * metrics.density); 
		titleSize = (int) (titleSize * metrics.density); 
		subTitleSize = (int) (subTitleSize * metrics.density); 
		sideAdjust = (int) (sideAdjust * metrics.density); 
		bubbleHalfWidth = (int) (bubbleHalfWidth * metrics.density);
		iconSize = (int) (iconSize * metrics.density);
		iconInset = (int) (iconInset * metrics.density);

		// The bubble may use at most two thirds of the screen width, e.g. 720 pixels on a
		// 1080-pixel-wide screen; this is already in pixels, so it is not scaled.
		maxWidth = metrics.widthPixels - (metrics.widthPixels / 3);
		
		// Arrow icon drawn at the right-hand end of the bubble.
		arrowImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_arrow);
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
			// Without a loaded network there is nothing to show, even while enabled.
			if (AppState.network == null){
				return;
			}
			Station2 pStation = AppState.network.getSelectedStop();
			Region pLabel = AppState.network.findRegion(pStation);
			Address address = AppState.network.getAddress();
		
			String title = null;
			String subTitle = null;
			int x = 0, y = 0;
			boolean ok = false;
			// A selected station with a known region takes priority over an address.
			if(pStation != null && pLabel != null)
			{
				String str = new String(pStation.name);
				String str2 = new String(pLabel.name);
				
				// Region names may carry this prefix, which is stripped for display.
				str2 = str2.replace("##TappableLocations_", "");

				title = new String(str);
				subTitle = new String(str2);
				
				// Station positions are map coordinates, and multiplying by the view's scale gives
				// the scrolled pixel space that getScrollX and getScrollY use.
				x = (int) (pStation.x * view.getScale());
				y = (int) (pStation.y * view.getScale()); 
				ok = true;
			}else if(address != null){
				String street = "";
				String place = "";
				if (address.getAddressLine(0) != null){
					street = address.getAddressLine(0);
				}
				if (address.getAddressLine(1) != null){
					place = address.getAddressLine(1);
				}
				
				title = new String(street);
				subTitle = new String(place);
				
				Point p = new Point();
				// ok is false when the coordinate can't be mapped, and then nothing is drawn.
				ok = AppState.network.coordinateToPoint(address.getLatitude(), address.getLongitude(), p);
				x = (int) (p.x * view.getScale());
				y = (int) (p.y * view.getScale());
			}
			if(ok)
			{
				boolean pointDown = ((y - view.getScrollY()) > topClearance)?true:false;  // point down if there's room at the top.
				Rect rcLeft = new Rect();
				Rect rcRight = new Rect();
				getTitlePaint().getTextBounds(title, 0, title.length(), rcLeft);
				getSubtitlePaint().getTextBounds(subTitle, 0, subTitle.length(), rcRight);
				
				String test = new String(title);
				int i = 1;
				// Each pass drops one more trailing character and appends an ellipsis, until the
				// measured text fits within maxWidth less both paddings (696 pixels with maxWidth
				// 720 and padding 12).
				while(rcLeft.width() > (maxWidth - (padding * 2)))
				{
					test = title.substring(0, title.length()-i);
					test = test.concat("...");
					getTitlePaint().getTextBounds(test, 0, test.length(), rcLeft);
					i++;
				}
				title = test;

				test = new String(subTitle);
				i = 1;
				while(rcRight.width() > (maxWidth - (padding * 2)))
				{
					test = subTitle.substring(0, subTitle.length()-i);
					test = test.concat("...");
					getSubtitlePaint().getTextBounds(test, 0, test.length(), rcRight);
					i++;
				}
				subTitle = test;

				// Width is the wider text plus padding, capped at maxWidth, plus room for the icon
				// and its insets; at density 1 a 150-pixel title gives 162, then 194.
				int wLabel = 0;
				if(rcLeft.width() > rcRight.width())
					wLabel = rcLeft.width();
				else
					wLabel = rcRight.width();
				wLabel += (padding * 2);
				
				
				if(wLabel > maxWidth)
					wLabel = maxWidth;
				wLabel += iconSize + (iconInset * 2);
				
				// Height is two rows, and bounds is kept for the hit tests in onPress and
				// onRelease.
				bounds = new RectF(0, 0, wLabel, rowHeight + minHeight);
				
				// Align the bubble so it is centred on the pointer, but don't go off the edge of the map.
				int xOffset = 0, yOffset = 0;
				
				xOffset = x - (int) bounds.width() / 2;
				// If the centred bubble would start left of the visible area, it is pinned to that
				// edge. When the target itself lies within sideAdjust + bubbleHalfWidth of the
				// edge, the box is instead shifted so the pointer still lands inside it. Example
				// at density 1, scrollX 0, width 194: x = 50 gives -47, and since 50 is not below
				// 16, xOffset becomes 0.
				if(xOffset < view.getScrollX())
				{
					if(x < view.getScrollX() + sideAdjust + bubbleHalfWidth)
						xOffset = (x - sideAdjust - bubbleHalfWidth);
					else
						xOffset = view.getScrollX();
				}
				// The same rule, mirrored for the right edge of the visible area.
				if(xOffset + bounds.width() > view.getScrollX() + view.getWidth())
				{
					if(x > view.getScrollX() + view.getWidth() - sideAdjust - bubbleHalfWidth)
						xOffset = (x + sideAdjust + bubbleHalfWidth) - (int) bounds.width();
					else
						xOffset = view.getScrollX() + view.getWidth() - (int) bounds.width();
				}
				
				// Pointing down puts the box above the target, leaving a gap of bubbleSize for the
				// pointer; otherwise the box sits below the target.
				if(pointDown)
					yOffset = (int) (y - bounds.height() - bubbleSize);
				else
					yOffset = y + bubbleSize;
				
				bounds.offset(xOffset, yOffset);
				
				canvas.drawRoundRect(bounds, 5, 5, getBubblePaint());
				
				// A second rounded box covers only the lower row and overlaps the first, so the
				// translucent paint makes the subtitle band darker.
				RectF rcTmp = new RectF(bounds);
				rcTmp.top += rowHeight;
				canvas.drawRoundRect(rcTmp, 5, 5, getBubblePaint());
				
				int textX = xOffset + padding;
				// The title baseline sits half the title size below the top spacing, and the
				// subtitle baseline is one rowHeight lower.
				int textY = yOffset + spacing + (titleSize / 2);
				canvas.drawText(title, textX, textY, getTitlePaint());
				canvas.drawText(subTitle, textX, textY + rowHeight, getSubtitlePaint());
				
				
				Path path  = new Path();  // draw pointy bit.
				// The triangle runs from the target point to a base bubbleSize away,
				// bubbleHalfWidth to either side, meeting the bubble's edge.
				path.moveTo(x, y);
				if(pointDown)
				{
					path.lineTo(x - bubbleHalfWidth, y - bubbleSize);
					path.lineTo(x + bubbleHalfWidth, y - bubbleSize);
				}
				else
				{
					path.lineTo(x - bubbleHalfWidth, y + bubbleSize);
					path.lineTo(x + bubbleHalfWidth, y + bubbleSize);
				}
				path.close();

				canvas.drawPath(path, getBubblePaint());	
				if(pointDown)
					canvas.drawPath(path, getBubblePaint());
				
				// The icon sits iconInset in from the right edge and is centred vertically on the
				// whole bubble, using the bitmap's own height.
				float imageX = xOffset + bounds.width() - iconSize - iconInset;
				float imageY = yOffset + (bounds.height() / 2) - (arrowImg.getHeight() / 2);
				canvas.drawBitmap(arrowImg, imageX, imageY, null);
			}
		}
	}
	
	/**
	 * Converts the touch to scrolled coordinates and claims the event only if it lands on the last
	 * drawn bubble; the redraw shows the pressed colour.
	 */
	public final boolean onPress(MotionEvent event, ZutiMapView view)
	{
	   	Point pt = view.toScrollPoint((int)event.getX(), (int)event.getY());
		
		if(active && bounds != null && bounds.contains(pt.x, pt.y))
		{
			pressed = true;
			tapped = true;
        	view.postInvalidate();
        	return true;
		}		
		return false;
	}
	
	/**
	 * Always clears the pressed highlight, and reports a tap only when both the press and the
	 * release are on the bubble; tapped is reset either way.
	 */
	public final boolean onRelease(MotionEvent event, ZutiMapView view)
	{
		if(pressed)
		{
			pressed = false;
        	view.postInvalidate();
		}
		
	   	Point pt = view.toScrollPoint((int)event.getX(), (int)event.getY());
		
		if(tapped && active && bounds != null && bounds.contains(pt.x, pt.y))
		{
			tapped = false;
			return true;
		}
		
		tapped = false;
		return false;
	}
	
	/**
	 * Cancels the highlight without reporting a tap and never consumes the event.
	 */
	public final boolean dismiss(ZutiMapView view)
	{
		if(pressed)
		{
			pressed = false;
        	view.postInvalidate();
		}
		return false;
	}
	
	private Paint getBubblePaint()
	{
		if(bubblePaint == null)
		{
			bubblePaint = new Paint();
			bubblePaint.setAntiAlias(true);
		}
		// The colour is set again on every call, so the one shared Paint always reflects the
		// current pressed state.
		if(pressed)
			bubblePaint.setARGB(220, 50, 50, 165);
		else
			bubblePaint.setARGB(210, 40, 40, 40);
		return bubblePaint;
	}
	
	private Paint getTitlePaint()
	{
		// Created once with the already density-scaled titleSize, so later changes to titleSize
		// would not reach it.
		if(titlePaint == null)
		{
			titlePaint = new Paint();
			titlePaint.setTextSize(titleSize);
			titlePaint.setARGB(255, 255, 255, 255);
			titlePaint.setAntiAlias(true);
			titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return titlePaint;
	}
	
	private Paint getSubtitlePaint()
	{
		if(subtitlePaint == null)
		{
			subtitlePaint = new Paint();
			subtitlePaint.setTextSize(subTitleSize);
			subtitlePaint.setARGB(255, 255, 255, 255);
			subtitlePaint.setAntiAlias(true);
			subtitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return subtitlePaint;
	}
}
