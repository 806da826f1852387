/*
 * Receives the object InventoryRunnable gets from billing.a(skus), on that runnable's thread.
 */
package com.nornero.zuti.core;

interface InventoryCallback
{
    void onInventoryLoaded(com.android.vending.billing.h inventory);
}
