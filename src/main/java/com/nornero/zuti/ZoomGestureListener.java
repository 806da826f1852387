/*
 * Handles pinch zoom on the map view. Each scale step multiplies the view's scale and scrolls so
 * that the map point under the fingers stays under them. The scale may leave the 0.25 to 4 range
 * during the gesture, and the map layer is paused while it is outside. When the gesture ends, an
 * animation about the view centre brings the scale back to the nearest limit.
 */
package com.nornero.zuti;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.nornero.zuti.animation.MapZoomAnimation;

final class ZoomGestureListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
			
			final ZutiMapView view;
			
			private ZoomGestureListener(ZutiMapView mapview) {
				view = mapview;
			}
			
			ZoomGestureListener(ZutiMapView mapview, byte ignored) {
				this(mapview);
			}
			
			public final boolean onScale(ScaleGestureDetector scalegesturedetector) {
				// The focus is converted to map coordinates before the scale changes, so
				// scrollToFocus can put that same map point back under the focus.
				PointF point = view.toMapCoords(scalegesturedetector.getFocusX(),
						scalegesturedetector.getFocusY());
				view.scale *= scalegesturedetector.getScaleFactor();
				// The clamp is used only for comparison; for example, a scale of 5 gives 4, so the
				// layer pauses while view.scale itself stays 5.
				float f = Math.max(0.25F, Math.min(view.scale, 4F));
				if (view.scale != f)
					view.mapLayer.setPaused(true);
				else
					view.mapLayer.setPaused(false);
				view.scrollToFocus(point.x, point.y, scalegesturedetector.getFocusX(),
						scalegesturedetector.getFocusY());
				return true;
			}

			public final void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
				view.postInvalidate();
				// A scale inside the range equals its clamp, so no animation starts. Below 0.25 or
				// above 4, it animates to that limit.
				float f = Math.max(0.25F, Math.min(view.scale, 4F));
				if(view.scale != f) {
					// animate back into the allowed zoom range
					PointF pointf = view.getViewCentre();
					MapZoomAnimation mapzoomanimation = new MapZoomAnimation(view.mapView, Float.valueOf(view.scale),
							Float.valueOf(f), Float.valueOf(pointf.x),
							Float.valueOf(pointf.y));
					
					mapzoomanimation.setAnimationListener(new ZoomAnimationListener(this));
					view.startAnimation(mapzoomanimation);
				}
			}
			
			public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
				return true;
			}
			
		}
