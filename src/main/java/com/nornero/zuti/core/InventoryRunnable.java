/*
 * Calls billing.a with the SKU list and passes the result to the callback, both on the thread that
 * runs it; PurchaseCallback and PurchaseFinishedAdapter start it on a new thread. An IabException
 * is printed and the callback is skipped.
 */
package com.nornero.zuti.core;

import com.android.vending.billing.IabException;

import java.util.List;

final class InventoryRunnable implements Runnable
{
    final List skus;
    final BillingHelper billing;
    final InventoryCallback callback;

    InventoryRunnable(BillingHelper billing, InventoryCallback callback, List skus)
    {
        this.billing = billing;
        this.callback = callback;
        this.skus = skus;
    }

    @Override
    public final void run()
    {
        try
        {
            com.android.vending.billing.h inv = billing.a(skus);
            callback.onInventoryLoaded(inv);
        }
        catch(IabException e)
        {
            e.printStackTrace();
        }
    }
}
