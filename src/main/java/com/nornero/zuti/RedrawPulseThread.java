/*
 * Shows the map's markers in compact form for 400 ms and then restores them. Each change is
 * redrawn by posting the invalidate runnable to the view's handler.
 */
package com.nornero.zuti;

final class RedrawPulseThread extends Thread {
			final ZutiMapView view;
			
			RedrawPulseThread(ZutiMapView mapview) {
				view = mapview;
			}
			
			final public void run() {
				setPriority(MAX_PRIORITY);
				
				view.markerLayer.setCompact(true);
				view.handler.post(view.invalidateRunnable);
				try {
					sleep(400L);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				
				view.markerLayer.setCompact(false);
				view.handler.post(view.invalidateRunnable);
			}
		}
