/*
 * Requests a redraw through postInvalidate, which can be called off the UI thread, then calls
 * resetLayers.
 */
package com.nornero.zuti;

final class UpdateRunnable implements Runnable {
	final ZutiMapView mapView;
	
	UpdateRunnable(ZutiMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public void run() {
		mapView.postInvalidate();
		
		mapView.resetLayers();
	}
}
