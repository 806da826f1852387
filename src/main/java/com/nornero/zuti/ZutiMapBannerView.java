package com.nornero.zuti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZutiMapBannerView extends LinearLayout {

	public ZutiMapBannerView(Context context, AttributeSet attributes) {
		super(context, attributes);
		initPaints();
	}

	public ZutiMapBannerView(Context context) {
		super(context);
		initPaints();
	}

	private Paint fillPaint;
	private Paint strokePaint;

	private void initPaints() {
		// Create paints to draw the rectangle.
		fillPaint = new Paint();
		fillPaint.setARGB(255, 0, 0, 0);
		fillPaint.setAntiAlias(true);
		strokePaint = new Paint();
		strokePaint.setARGB(255, 255, 255, 255);
		strokePaint.setAntiAlias(true);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
        // Get the rectangle positions.
		RectF bounds = new RectF();
		RectF fill = new RectF();
		// Both rectangles start as the full measured size of the view.
		bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
		fill.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // Shrink the fill so that a border of the bounding rectangle shows.
        fill.inset(3, 3);

        // Draw the bounding rectangle.
		canvas.drawRoundRect(bounds, 13, 13, strokePaint);
		canvas.drawRoundRect(fill, 13, 13, fillPaint);
		
		// Children are drawn after the background so they appear on top of it.
		super.dispatchDraw(canvas);
    }	
}
