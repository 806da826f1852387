/*
 * Location callback that acts on each non-null fix: it dismisses the location dialog, stops GPS
 * updates, hands the fix to the map view and starts a pulse redraw thread, and triggers a station
 * refresh when needed. Status and provider callbacks are ignored.
 */
package com.nornero.zuti;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ZutiLocationListener implements LocationListener {
    final Zuti activity;
    private ZutiLocationListener(Zuti activity) {
        this.activity = activity;
    }
    /**
     * The byte argument is ignored; it only selects this constructor, which delegates to the
     * private one.
     */
    ZutiLocationListener(Zuti activity, byte unused) {
        this(activity);
    }
    @Override
    public final void onStatusChanged(String provider,int status,Bundle extras) {}
    @Override
    public final void onProviderEnabled(String provider) {}
    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onLocationChanged(Location location) {
        if(location!=null) {
            activity.dismissLocationDialog();
            Zuti.stopGpsUpdates(activity);
            // With no map view the fix is not drawn, but the station check below still runs.
            if(activity.mapView!=null) {
                activity.mapView.onLocationUpdate(location);
                new RedrawPulseThread(activity.mapView).start();
            }
            // refresh stations once a network is loaded but has no station data yet
            if (AppState.network != null && AppState.network.getStationData() == null) {
                AppState.network.refreshStations(false);
                activity.updateLocationTracking(false);
            }
        }
    }
}
