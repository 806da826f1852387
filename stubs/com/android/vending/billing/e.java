// Stand-in for IabHelper.OnIabPurchaseFinishedListener (ProGuarded: onIabPurchaseFinished(IabResult) = a(g)).
package com.android.vending.billing;

public interface e { void a(g result); }
