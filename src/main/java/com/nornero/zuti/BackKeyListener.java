/*
 * Dialog key listener that cancels the dialog and consumes the event only on a Back key release
 * that was not canceled; every other key event is passed on.
 */
package com.nornero.zuti;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final Zuti activity;
    BackKeyListener(Zuti activity) {this.activity=activity;}
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP keeps the press and the release from each cancelling the
        // dialog.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
