// Stand-in for IabHelper of Google's in-app billing v3 sample (ProGuarded names as the app calls them).
// No billing service here: setup reports "billing unavailable", nothing is ever owned, no purchase can start.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.List;

public class IabHelper
{
    public IabHelper(Context context, String base64PublicKey) {}

    // startSetup(OnIabSetupFinishedListener)
    public void a(f listener) { listener.a(new g(3)); }

    // queryInventory(moreSkus): an inventory that owns nothing
    public h a(List skus) throws IabException { return new h(); }

    // launchPurchaseFlow(act, sku, itemType, listener, extraData): starts nothing, reports failure
    public void a(Activity act, String sku, String itemType, e listener, String extraData) { listener.a(new g(3)); }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public void dispose() {}
}
