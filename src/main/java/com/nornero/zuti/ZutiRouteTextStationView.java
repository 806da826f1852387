/*
 * Custom view that draws one route stop as a circle, optionally with colored line segments above
 * and below its center and a centered station number. Sizes, colors, style and line mode come from
 * XML attributes in the constructor. onSizeChanged fixes the center and, for the ring style, the
 * radius. onDraw paints the segments first so the circle covers their inner ends, and the setters
 * change state and request a redraw.
 */
package com.nornero.zuti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A station number in a route
 * 
 */
public class ZutiRouteTextStationView extends View {

    /**
     * Line modes: 0 draws no segments, 1 draws both, 2 only the one above the center, 3 only the
     * one below.
     */
    public static int MODE_HIDDEN = 0;
    public static int MODE_BOTH = 1;
    public static int MODE_TOP = 2;
    public static int MODE_BOTTOM = 3;

    /**
     * Solid draws the border outside the radius; ring draws it inside.
     */
    private static int STYLE_SOLID = 0;
    private static int STYLE_RING = 1;

    private Paint innerPaint = null;
    private Paint outerPaint = null;
    private Paint textPaint = null;
    private Paint topPaint = null;
    private Paint bottomPaint = null;

    private float radius;
    private int borderWidth;
    private int stationNumber;
    private int style;
    private int lineMode;
    private float halfLineWidth;
    private int topColor;
    private int bottomColor;

    private String label;

    private float halfHeight;

    private float centerX;
    private float centerY;

    public ZutiRouteTextStationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // pull out the attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                StyleableIds.ZUTI_ROUTE_TEXT_STATION_VIEW, 0, 0);
        try {
            // Attributes are read by index into StyleableIds.ZUTI_ROUTE_TEXT_STATION_VIEW.
            // Defaults are radius 50 px, border 10 px, station -1 (no label), solid style, hidden
            // lines, half line width 5 px and colors 0, which is transparent.
            radius = a.getDimensionPixelSize(4, 50);
            borderWidth = a.getDimensionPixelSize(0, 10);
            stationNumber = a.getInt(6, -1);
            style = a.getInt(5, 0);
            lineMode = a.getInt(2, 0);
            halfLineWidth = a.getDimensionPixelSize(3, 10) * 0.5f;
            topColor = a.getColor(7, 0);
            bottomColor = a.getColor(1, 0);
        } finally {
            // In finally so the TypedArray is recycled even when a read throws.
            a.recycle();
        }

        label = Integer.toString(stationNumber);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.BLACK);
        outerPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setColor(topColor);
        topPaint.setStyle(Paint.Style.FILL);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setColor(bottomColor);
        bottomPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        halfHeight = height * 0.5f;

        final float halfWidth = width * 0.5f;

        // Ring style fits the circle to the smaller half side, so 100 by 60 gives radius 30; solid
        // keeps the attribute radius.
        if (style == STYLE_RING) {
            if (width > height) {
                radius = halfHeight;
            } else {
                radius = halfWidth;
            }
        }

        centerX = halfWidth;
        centerY = halfHeight;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineMode == MODE_TOP || lineMode == MODE_BOTH) {
            canvas.drawRect(centerX - halfLineWidth, centerY - halfHeight, centerX + halfLineWidth,
                    centerY, topPaint);
        }
        if (lineMode == MODE_BOTH || lineMode == MODE_BOTTOM) {
            canvas.drawRect(centerX - halfLineWidth, centerY, centerX + halfLineWidth, centerY
                    + halfHeight, bottomPaint);
        }

        if (style == STYLE_SOLID) {
            // With radius 50 and border 10, solid paints a black disc of radius 60 under a white
            // one of 50. Ring paints black 50 under white 40, keeping the outline inside the
            // radius.
            canvas.drawCircle(centerX, centerY, radius + borderWidth, outerPaint);
            canvas.drawCircle(centerX, centerY, radius, innerPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, outerPaint);
            canvas.drawCircle(centerX, centerY, radius - borderWidth, innerPaint);
        }

        if (stationNumber != -1) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            // Text bounds are relative to the baseline origin, so subtracting their midpoint
            // centers the glyphs; bounds top -22 and bottom 0 put the baseline 11 px below center.
            canvas.drawText(label, centerX - (bounds.left + bounds.right) * 0.5f, centerY
                    - (bounds.top + bounds.bottom) * 0.5f, textPaint);
        }
    }

    public final void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
        this.label = Integer.toString(stationNumber);
        invalidate();
        requestLayout();
    }

    public final void setLineMode(int mode) {
        this.lineMode = mode;
        invalidate();
        requestLayout();
    }

    public final void setTopColor(int color) {
        // Colors update the paints directly, so the topColor and bottomColor fields keep their
        // attribute values.
        topPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public final void setBottomColor(int color) {
        bottomPaint.setColor(color);
        invalidate();
        requestLayout();
    }
}
