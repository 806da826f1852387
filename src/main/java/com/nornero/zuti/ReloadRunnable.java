/*
 * Runnable whose only action is hiding the activity's map controls.
 */
package com.nornero.zuti;

final class ReloadRunnable implements Runnable {
    final Zuti activity;
    ReloadRunnable(Zuti activity) {this.activity=activity;}
    @Override public final void run() {activity.hideMapControls();}
}
