// Stand-in for IabHelper.OnIabSetupFinishedListener (ProGuarded: onIabSetupFinished(IabResult) = a(g)).
package com.android.vending.billing;

public interface f { void a(g result); }
