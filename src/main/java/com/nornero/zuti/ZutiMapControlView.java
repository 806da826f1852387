/*
 * A LinearLayout whose constructor prepares a fully transparent background paint and a white
 * two-pixel stroke border paint; its drawing passes straight to the default child drawing.
 */
package com.nornero.zuti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZutiMapControlView extends LinearLayout {
	public ZutiMapControlView(Context context, AttributeSet attributes) {
		super(context, attributes);
		backgroundPaint = new Paint();
		backgroundPaint.setARGB(0, 75, 75, 75);
		backgroundPaint.setAntiAlias(true);
		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	private Paint backgroundPaint;
	private Paint borderPaint;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
