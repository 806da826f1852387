/*
 * Scrolls the map view to its tmpPoint position, or only invalidates it when already there, since
 * scrollTo redraws by itself when the position changes.
 */
package com.nornero.zuti;

final class ScrollRunnable implements Runnable {
	final ZutiMapView mapView;
	
	ScrollRunnable(ZutiMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public void run() {
		if (((mapView.getScrollX() != mapView.tmpPoint.x))
			|| (mapView.getScrollY() != mapView.tmpPoint.y)) {
			mapView.scrollTo(mapView.tmpPoint.x, mapView.tmpPoint.y);
		} else {
			mapView.invalidate();
		}
	}
}
