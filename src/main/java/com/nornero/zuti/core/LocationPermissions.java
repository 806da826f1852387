package com.nornero.zuti.core;

import android.content.Context;
import android.support.v4.content.a_2;

public final class LocationPermissions
{
    public static boolean hasLocationPermission(Context context)
    {
        return a_2.a(context, "android.permission.ACCESS_FINE_LOCATION") == 0 && a_2.a(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }
}
