/*
 * Billing helper for the app's products. Its constructor hands a PurchaseFinishedAdapter to the
 * inherited a method, and subscribe passes "tube.map.pro" and the caller's PurchaseCallback to
 * another a overload.
 */
package com.nornero.zuti.core;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.IabHelper;

public final class BillingHelper extends IabHelper
{
    public BillingHelper(Context context)
    {
        super(context, "YOUR_BASE64_PUBLIC_KEY");
        a(new PurchaseFinishedAdapter(this, (byte)0));
    }

    public final void subscribe(Activity activity, PurchaseCallback callback)
    {
        try
        {
            a(activity, "tube.map.pro", "subs", callback, "");
        }
        catch(Exception e)
        {
            // Any Exception is printed and not rethrown, so subscribe returns normally.
            e.printStackTrace();
        }
    }
}
