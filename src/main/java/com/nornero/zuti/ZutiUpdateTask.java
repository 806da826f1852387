/*
 * Purchase-state listener that ends the activity's loading when a purchase is reported.
 */
package com.nornero.zuti;

import com.nornero.zuti.core.PurchaseStateListener;

final class ZutiUpdateTask extends PurchaseStateListener {
    final Zuti zuti;
    ZutiUpdateTask(Zuti zuti) {this.zuti=zuti;}
    @Override
	public final void onPurchased() {
		zuti.finishLoading();
    }
}
