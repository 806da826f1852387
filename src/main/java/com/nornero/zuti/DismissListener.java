/*
 * Dialog button handler whose onClick body is empty, so a click runs no code here.
 */
package com.nornero.zuti;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    DismissListener(Zuti activity) {this.activity=activity;}
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
