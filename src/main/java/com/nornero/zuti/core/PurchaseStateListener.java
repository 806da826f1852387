/*
 * Refreshable that calls onPurchased only while the stored purchase flag is true; a change to
 * false produces no callback.
 */
package com.nornero.zuti.core;

public abstract class PurchaseStateListener implements Refreshable
{
    public PurchaseStateListener()
    {
        super();
    }

    @Override
    public final void refresh()
    {
        if(AppPreferences.isPurchased())
            onPurchased();
    }

    public abstract void onPurchased();
}
