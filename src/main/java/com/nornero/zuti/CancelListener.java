/*
 * On cancel, asks the activity to dismiss its location dialog; the dialog argument is ignored.
 */
package com.nornero.zuti;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Zuti activity;
    CancelListener(Zuti activity) {this.activity=activity;}
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dismissLocationDialog();
    }
}
