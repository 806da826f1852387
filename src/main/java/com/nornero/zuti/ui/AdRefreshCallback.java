/*
 * Hides the owning ad fragment's view through ZutiAdFragment.hideView once the purchase listener
 * reports a completed purchase.
 */
package com.nornero.zuti.ui;

import com.nornero.zuti.core.PurchaseStateListener;

final class AdRefreshCallback extends PurchaseStateListener 
{
	final ZutiAdFragment fragment;
	
	AdRefreshCallback(final ZutiAdFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onPurchased() 
	{
		ZutiAdFragment.hideView(fragment);
	}
}
