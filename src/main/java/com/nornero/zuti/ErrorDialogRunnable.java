/*
 * Closes the loading dialog, ends loading on the activity, then shows an alert built on
 * activity.activity, titled with the Error string and showing the activity's current statusText as
 * its message.
 */
package com.nornero.zuti;

import android.app.AlertDialog;

import com.nornero.tubeLondonCity.R;

final class ErrorDialogRunnable implements Runnable {
    final Zuti activity;
    ErrorDialogRunnable(Zuti activity) {this.activity=activity;}
    @Override
    public final void run() {
        activity.loadingDialog.dismiss();
        activity.finishLoading();
        final AlertDialog.Builder errorDialog = new AlertDialog.Builder(activity.activity);
        errorDialog.setTitle(activity.getResources().getText(R.string.Error));
        errorDialog.setMessage(activity.statusText);
        errorDialog.show();
    }
}
