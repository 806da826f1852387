/*
 * Dialog button handler that cancels rather than dismisses the dialog, so any OnCancelListener on
 * it runs.
 */
package com.nornero.zuti;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    CancelOnClickListener(Zuti activity) {this.activity=activity;}
    @Override public final void onClick(DialogInterface dialog, int which) {dialog.cancel();}
};
