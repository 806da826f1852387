/*
 * Base type for map layers; each subclass paints itself onto the canvas of the given ZutiMapView
 * in draw.
 */
package com.nornero.zuti;

import android.graphics.Canvas;

public abstract class Overlay
{
	protected abstract void draw(Canvas canvas, ZutiMapView view);
}
