/*
 * Turns a lookup result into stored purchase flags. Legacy is set when any map-file SKU is found,
 * and purchased when that or "tube.map.pro" is found. The optional listener hears only of a
 * positive result.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.MapConfig;

final class PurchaseQueryCallback implements InventoryCallback
{
    final BillingHelper billing;
    final PurchaseCallback listener;

    PurchaseQueryCallback(BillingHelper billing, PurchaseCallback listener)
    {
        this.billing = billing;
        this.listener = listener;
    }

    @Override
    public final void onInventoryLoaded(com.android.vending.billing.h inv)
    {
        // A null result leaves both stored flags untouched.
        if(inv != null)
        {
            boolean existingPurchase = false;
            String mapFiles[] = MapConfig.MAP_FILES;
            for(String mapFile : mapFiles)
            {
                if(inv.a(mapFile))
                    existingPurchase = true;
            }

            boolean proPurchase = inv.a("tube.map.pro");
            AppPreferences.setLegacyPurchased(existingPurchase);
            // This key is the one PreferenceChangeDispatcher watches, so PurchaseStateListener
            // entries may refresh from this worker thread.
            AppPreferences.setPurchased(proPurchase || existingPurchase);
            if(listener != null && (existingPurchase || proPurchase))
                listener.onPurchaseSucceeded();
        }
    }
}
