/*
 * Animates the map's scale linearly from a start zoom to an end zoom over 300 ms. On every frame
 * it centres the map on a fixed point, or scrolls to that point at a given offset when both
 * offsets are supplied.
 */
package com.nornero.zuti.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nornero.zuti.ZutiMapView;

public final class MapZoomAnimation extends Animation
{
    ZutiMapView mapView;
    Float startZoom;
    Float endZoom;
    Float centerX;
    Float centerY;
    Float offsetY;
    Float offsetX;

    public MapZoomAnimation(ZutiMapView mapView, Float startZoom, Float endZoom, Float centerX, Float centerY)
    {
        // Offsets stay null, so each frame centres the map on the point.
        this(mapView, startZoom, endZoom, centerX, centerY, null, null);
    }

    public MapZoomAnimation(ZutiMapView mapView, Float startZoom, Float endZoom, Float centerX, Float centerY, Float offsetX, Float offsetY)
    {
        super();
        this.mapView = mapView;
        this.startZoom = startZoom;
        this.endZoom = endZoom;
        this.centerX = centerX;
        this.centerY = centerY;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        setDuration(300);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Linear interpolation: startZoom 1, endZoom 3 and interpolatedTime 0.5 give 2. The zoom
        // fields are unboxed here, so they must be non-null.
        float zoom = (endZoom - startZoom) * interpolatedTime + startZoom;
        mapView.setScaleUnclamped(zoom);
        // scrollToFocus is used only when both offsets are set; a single offset falls back to
        // centring.
        if(offsetX != null && offsetY != null)
        {
            mapView.scrollToFocus(centerX.floatValue(), centerY.floatValue(), offsetX.floatValue(), offsetY.floatValue());
        }
        else
        {
            mapView.centreOnFloat(centerX.floatValue(), centerY.floatValue());
        }
        mapView.invalidate();
    }

    @Override
    public final void initialize(int i, int j, int k, int l)
    {
        super.initialize(i, j, k, l);
    }

    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
