/*
 * Base for a subscribe caller. When result.a() returns true, it looks up the map-file SKUs plus
 * "tube.map.pro" on a new thread through InventoryRunnable and PurchaseQueryCallback. These update
 * the stored purchase flags and may call onPurchaseSucceeded.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.MapConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PurchaseCallback implements com.android.vending.billing.e
{
    private final BillingHelper billing;

    public PurchaseCallback(BillingHelper billing)
    {
        this.billing = billing;
    }

    @Override
    public final void a(com.android.vending.billing.g result)
    {
        if(result.a())
        {
            PurchaseQueryCallback callback = new PurchaseQueryCallback(billing, this);
            List skus = new ArrayList(Arrays.asList(MapConfig.MAP_FILES));
            skus.add("tube.map.pro");
            (new Thread(new InventoryRunnable(billing, callback, skus))).start();
        }
    }

    /**
     * Runs on that worker thread, not the main thread.
     */
    public abstract void onPurchaseSucceeded();
}
