/*
 * Stores app settings in the private "AppPrefs" SharedPreferences file and routes changes of the
 * purchase flag to registered listeners. Listeners are kept as key/listener entries. One shared
 * change listener is registered when the first entry is added and unregistered when the list
 * empties. PreferenceChangeDispatcher reads the same list. Every setter writes with commit, so the
 * value is stored before it returns.
 */
package com.nornero.zuti.core;

import android.content.SharedPreferences;

import com.nornero.zuti.MapConfig;
import com.nornero.zuti.ZutiApplication;
import com.nornero.zuti.ui.Level;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppPreferences
{
    /**
     * Mode 0 keeps the file private to the app.
     */
    private static final SharedPreferences PREFERENCES = ZutiApplication.getInstance().getSharedPreferences("AppPrefs", 0);
    static final List purchaseListeners = new ArrayList();

    private static final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeDispatcher();

    public static void addPurchaseListener(PurchaseStateListener purchaseStateListener)
    {
        if(purchaseListeners.isEmpty())
            PREFERENCES.registerOnSharedPreferenceChangeListener(preferenceListener);
        // Every entry is keyed to the purchase flag, so only changes to that key reach these
        // listeners; adding the same listener twice adds two entries.
        purchaseListeners.add(new AbstractMap.SimpleEntry("AppPrefs.Purchased", purchaseStateListener));
    }

    public static void removePurchaseListener(PurchaseStateListener purchaseStateListener)
    {
        // Entries pair the preference key with the listener, so match on the value
        for(Iterator iterator = purchaseListeners.iterator(); iterator.hasNext();)
        {
            if(((Map.Entry)iterator.next()).getValue() == purchaseStateListener)
            {
                iterator.remove();
                // Each call removes only the first matching entry.
                break;
            }
        }
        if(purchaseListeners.isEmpty())
            PREFERENCES.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public static boolean isRouteExpanded()
    {
        return PREFERENCES.getBoolean("AppPrefs.RouteExpanded", false);
    }

    public static void setRouteExpanded(boolean routeExpanded)
    {
        PREFERENCES.edit().putBoolean("AppPrefs.RouteExpanded", routeExpanded).commit();
    }

    public static boolean isIntroCompleted(Level level)
    {
        // Installs that saved only the old boolean flag count as having completed Level.One; a
        // stored IntroVersionCompleted value overrides it.
        int legacyIntroVersion = PREFERENCES.getBoolean("AppPrefs.IntroCompleted", false) ? Level.One.getValue() : 0;
        int loadedIntroVersion = PREFERENCES.getInt("AppPrefs.IntroVersionCompleted", legacyIntroVersion);
        // A level counts as completed when its value is at or below the stored version; a stored 2
        // covers levels with values 1 and 2.
        return level.getValue() <= loadedIntroVersion;
    }

    public static void setIntroVersionCompleted(int version)
    {
        PREFERENCES.edit().putInt("AppPrefs.IntroVersionCompleted", version).commit();
    }

    public static City getMapVersion()
    {
        // Default when nothing is stored: the first map spec's version for the current purchase
        // state.
        int version = MapConfig.MAP_SPECS[0].getVersion(isPurchased());
        int loadedVersion = PREFERENCES.getInt("AppPrefs.MapVersion.Integer", version);
        for(City city : MapConfig.MAP_SPECS)
        {
            // The stored number is checked against every version of every city, so a city is found
            // whichever purchase state wrote it; null if none match.
            for(Integer cityVersion : (List<Integer>)city.getVersions())
            {
                if(cityVersion.intValue() == loadedVersion)
                    return city;
            }
        }

        return null;
    }

    public static void setMapVersion(City city)
    {
        PREFERENCES.edit().putInt("AppPrefs.MapVersion.Integer", city.getVersion(isPurchased())).commit();
    }

    public static boolean isPurchased()
    {
        return PREFERENCES.getBoolean("AppPrefs.Purchased", false);
    }

    public static boolean isLegacyPurchased()
    {
        return PREFERENCES.getBoolean("AppPrefs.LegacyPurchased", false);
    }

    public static boolean isNotPurchased()
    {
        return !isPurchased();
    }

    public static void setPurchased(boolean purchased)
    {
        PREFERENCES.edit().putBoolean("AppPrefs.Purchased", purchased).commit();
    }

    public static void setLegacyPurchased(boolean legacyPurchased)
    {
        PREFERENCES.edit().putBoolean("AppPrefs.LegacyPurchased", legacyPurchased).commit();
    }


}
