/*
 * Resumes the map layer when the zoom-back animation, started at the end of a pinch, finishes.
 * This undoes the pause set while the scale was out of range.
 */
package com.nornero.zuti;

import android.view.animation.Animation;

final class ZoomAnimationListener implements Animation.AnimationListener {
			
			final ZoomGestureListener listener;
			
			ZoomAnimationListener(ZoomGestureListener zt) {
				listener = zt;
			}

			public final void onAnimationEnd(Animation animation) {
				listener.view.mapLayer.setPaused(false);
			}

			public final void onAnimationRepeat(Animation animation) {
			}
			
			public final void onAnimationStart(Animation animation) {
			}
			
		}
