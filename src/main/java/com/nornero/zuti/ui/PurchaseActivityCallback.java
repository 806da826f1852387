package com.nornero.zuti.ui;

import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.AppUtils;
import com.nornero.zuti.core.BillingHelper;

/**
 * A callback for the purchase activity that records the highest level as completed,
 * and restarts the app.
 */
final class PurchaseActivityCallback extends com.nornero.zuti.core.PurchaseCallback
{
    /**
     * constructor to initialise final members
     */
    PurchaseActivityCallback(PurchaseActivity activity, BillingHelper helper)
    {
        super(helper);
        this.activity = activity;
    }
    
    /**
     * a final implementation of the onPurchaseSucceeded method,
     * records the highest level as completed,
     * and restarts the app
     */
    @Override
    public final void onPurchaseSucceeded()
    {
        // Stores the largest level value (2 with One and Two), marking every level as completed on
        // purchase.
        AppPreferences.setIntroVersionCompleted(Level.highest().getValue());
        // Runs after the preference is stored, so the restarted app sees the completed level.
        AppUtils.restartApp(activity);
    }
    
    /**
     * The activity we report back to.
     */
    final PurchaseActivity activity;
}
