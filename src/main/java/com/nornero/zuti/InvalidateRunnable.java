/*
 * Redraws the map view when it is posted to the view's handler.
 */
package com.nornero.zuti;

final class InvalidateRunnable implements Runnable {
			
			final ZutiMapView view;
			
			InvalidateRunnable(ZutiMapView mapview) {
				view = mapview;
			}
			
			final public void run() {
				view.invalidate();
			}
			
		}
