/*
 * Builds an ad request. A location is attached only when both location permissions are granted and
 * a network is loaded: the selected stop, else the last station, else the last known GPS fix.
 */
package com.nornero.zuti.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Station2;

public final class AdRequestFactory
{
    public static AdRequest buildAdRequest(Context context)
    {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The emulator is registered as a test device on every request.
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        Location location = null;
        if(LocationPermissions.hasLocationPermission(context))
        {
            // With no network loaded, no location is attached even when permission is granted.
            if(AppState.network != null)
            {
                Station2 targetStation;
                if(AppState.network.getSelectedStop() != null)
                    targetStation = AppState.network.getSelectedStop();
                else
                    targetStation = AppState.network.getLastStation();
                if(targetStation != null)
                {
                    // Only latitude and longitude come from the station; the provider name just
                    // labels the Location object.
                    location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(targetStation.latitude);
                    location.setLongitude(targetStation.longitude);
                }
                else
                {
                    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                    if(locationManager != null)
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }
        if(location != null)
        {
            Log.d("AdUtils", (new StringBuilder()).append("setting ad location to lat:").append(location.getLatitude()).toString());
            builder.setLocation(location);
        }
        return builder.build();
    }
}
