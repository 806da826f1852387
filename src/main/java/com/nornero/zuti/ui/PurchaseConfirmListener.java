package com.nornero.zuti.ui;

import android.view.View;

/**
 * A onClickListener that listens for a click,
 * and then calls the fragment onPurchaseConfirmed method
 */
final class PurchaseConfirmListener implements View.OnClickListener
{
    /**
     * constructor to initialise the members
     */
    PurchaseConfirmListener(PurchaseFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * A method to call the fragment onPurchaseConfirmed method
     */
    @Override
    public final void onClick(View v)
    {
        // Delegates to a static method with the fragment passed in, so the listener keeps no logic
        // or state itself.
        PurchaseFragment.onPurchaseConfirmed(fragment);
    }
    
    /**
     * the fragment we are working with
     */
    final PurchaseFragment fragment;
}
