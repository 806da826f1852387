package com.nornero.zuti.ui;

import android.view.View;

/**
 * A onClickListener that listens for a click,
 * and then calls the fragment onPurchaseButtonClicked method
 */
final class PurchaseButtonListener implements View.OnClickListener
{
    /**
     * constructor to initialise the members
     */
    PurchaseButtonListener(PurchaseFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * A method to call the fragment onPurchaseButtonClicked method
     */
    @Override
    public final void onClick(View view)
    {
        // Delegates to a static method with the fragment passed in, so the listener keeps no logic
        // or state itself.
        PurchaseFragment.onPurchaseButtonClicked(fragment);
    }

    /**
     * the fragment we are working with
     */
    final PurchaseFragment fragment;
}
