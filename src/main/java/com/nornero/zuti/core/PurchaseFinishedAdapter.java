/*
 * Given to the billing helper's a method at construction. When result.a() returns true, it starts
 * the same SKU lookup as PurchaseCallback on a new thread, but with no listener, so only the
 * stored purchase flags change.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.MapConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PurchaseFinishedAdapter implements com.android.vending.billing.f
{
    final BillingHelper owner;

    private PurchaseFinishedAdapter(BillingHelper owner)
    {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor forwards to the private one.
     */
    PurchaseFinishedAdapter(BillingHelper owner, byte b)
    {
        this(owner);
    }

    @Override
    public final void a(com.android.vending.billing.g result)
    {
        if(result.a())
        {
            PurchaseQueryCallback callback = new PurchaseQueryCallback(owner, null);
            List skus = new ArrayList(Arrays.asList(MapConfig.MAP_FILES));
            skus.add("tube.map.pro");
            (new Thread(new InventoryRunnable(owner, callback, skus))).start();
        }
    }
}
