/*
 * Forwards gesture callbacks from Android's GestureDetector to the map view. Press, fling, scroll,
 * double tap and confirmed single tap each go to a matching ZutiMapView handler, whose boolean
 * result tells the detector whether the event was consumed. Long press and show press do nothing,
 * and plain tap-up and double-tap events report themselves as not handled.
 */
package com.nornero.zuti;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MapGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
			
			final ZutiMapView view;
			
			private MapGestureListener(ZutiMapView mapview) {
				view = mapview;
			}
			
			/**
			 * The byte argument is unused; it makes this constructor package-visible while the
			 * one-argument constructor stays private.
			 */
			MapGestureListener(ZutiMapView mapview, byte ignored) {
				this(mapview);
			}

			public final boolean onDown(MotionEvent motionevent) {
				return view.onTouchDown(motionevent);
			}

			public final boolean onFling(MotionEvent motionevent,
					MotionEvent motionevent1, float f, float f1) {
				return view.onFling(f, f1);
			}

			public final void onLongPress(MotionEvent motionevent) {
			}

			public final boolean onScroll(MotionEvent motionevent,
					MotionEvent motionevent1, float f, float f1) {
				return view.onScroll(f, f1);
			}

			public final void onShowPress(MotionEvent motionevent) {
			}

			public final boolean onSingleTapUp(MotionEvent motionevent) {
				return false;
			}

			public final boolean onDoubleTap(MotionEvent motionevent) {
				return view.onDoubleTap(motionevent);
			}

			public final boolean onDoubleTapEvent(MotionEvent motionevent) {
				return false;
			}

			/**
			 * The detector confirms a single tap only once no second tap follows, so selecting is
			 * not triggered by the first tap of a zoom double tap.
			 */
			public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
				return view.onTapSelect(motionevent);
			}
			
		}
