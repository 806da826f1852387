/*
 * Shared-preference change listener that calls refresh on each AppPreferences entry whose key
 * equals the changed key.
 */
package com.nornero.zuti.core;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

final class PreferenceChangeDispatcher implements SharedPreferences.OnSharedPreferenceChangeListener
{
    PreferenceChangeDispatcher()
    {
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        if(!AppPreferences.purchaseListeners.isEmpty())
        {
            // Iterate a copy so listeners may unregister themselves while being notified
            for(Map.Entry entry : new ArrayList<Map.Entry>(AppPreferences.purchaseListeners))
                if(((String)entry.getKey()).equals(key))
                    ((Refreshable)entry.getValue()).refresh();

        }
    }
}
