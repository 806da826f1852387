// Stand-in for Inventory of Google's in-app billing v3 sample (ProGuarded: hasPurchase(sku) = a(String)); owns nothing.
package com.android.vending.billing;

public class h
{
    public boolean a(String sku) { return false; }
}
