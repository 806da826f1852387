/*
 * If AppState.network is loaded, dismisses the loading dialog, restores saved state and ends
 * loading; otherwise it does nothing.
 */
package com.nornero.zuti;

final class RefreshRunnable implements Runnable {
    final Zuti activity;

    RefreshRunnable(Zuti activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(AppState.network!=null) {
            activity.loadingDialog.dismiss();
            activity.restoreSavedState(true);
            activity.finishLoading();
        }
    }
}
