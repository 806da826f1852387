/*
 * Draws a filled vertical bar, centred horizontally and spanning the view's full height. Its width
 * and colour come from XML attributes.
 */
package com.nornero.zuti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a vertical line through the centre of the view. Basic view class that
 * can be defined in XML.
 */
public class ZutiRouteTextLineView extends View {
	private Paint paint = null;
	private float radius;
	private int color;
	private float centreX, centreY, halfHeight;
	
  public ZutiRouteTextLineView(Context context, AttributeSet attr) {
    super(context, attr);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(
        attr,
        StyleableIds.ZUTI_ROUTE_TEXT_LINE_VIEW,
        0, 0);

    try {
      // Attribute 1 is the bar width, default 10 px, halved to a half-width of 5. Attribute 0 is
      // the colour, default 0, which is transparent.
      radius = attributes.getDimensionPixelSize(1, 10) * 0.5f;
      color = attributes.getColor(0, 0x0);
    } finally {
      attributes.recycle();
    }
    
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
  }
  
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centreX = 0.5f * w;
		// halfHeight equals centreY, so the bar runs from 0 to the view's height.
		halfHeight = centreY = 0.5f * h;
	}

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(centreX - radius, centreY - halfHeight, centreX + radius,
        centreY + halfHeight, paint);
  }

	public final void setColor(int color) {
		paint.setColor(color);
		invalidate();
		requestLayout();
	}

}
