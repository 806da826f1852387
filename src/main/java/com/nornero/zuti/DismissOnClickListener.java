/*
 * View click handler tied to one AlertDialog at construction; it dismisses that dialog, which does
 * not trigger its cancel listener.
 */
package com.nornero.zuti;

import android.app.AlertDialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final Zuti activity;
    final AlertDialog dialog;
    DismissOnClickListener(Zuti activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
};
