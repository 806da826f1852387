package com.nornero.zuti.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class LocationPermissions
{
    public static boolean hasLocationPermission(Context context)
    {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }
}
