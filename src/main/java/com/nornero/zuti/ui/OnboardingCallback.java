package com.nornero.zuti.ui;

import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.AppUtils;
import com.nornero.zuti.core.BillingHelper;
import com.nornero.zuti.core.PurchaseCallback;

final class OnboardingCallback extends PurchaseCallback
{
    /**
     * constructor to initialise final members
     */
    OnboardingCallback(OnboardingActivity activity, BillingHelper helper)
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
        // Stores the largest level value (2 with One and Two), marking every level as completed.
        AppPreferences.setIntroVersionCompleted(Level.highest().getValue());
        // Runs after the preference is stored, so the restarted app sees the level as completed.
        AppUtils.restartApp(activity);
    }
    
    /**
     * The activity we report back to.
     */
    final OnboardingActivity activity;
}
