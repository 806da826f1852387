/*
 * Listens for the end of an animation on the map view and then asks the view's activity to show
 * its map controls.
 */
package com.nornero.zuti;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
			
			final ZutiMapView view;
			
			AnimationEndListener(ZutiMapView mapview) {
				view = mapview;
			}

			public final void onAnimationEnd(Animation animation) {
				// The view may have no activity attached, and then the end of the animation does
				// nothing.
				if(view.activity != null) {
					view.activity.showMapControls();
				}
			}

			public final void onAnimationRepeat(Animation animation) {
			}
			
			public final void onAnimationStart(Animation animation) {
			}
		}
