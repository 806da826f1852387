/*
 * Dialog button handler whose onClick has an empty body, so a click runs no code here.
 */
package com.nornero.zuti;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    EmptyClickListener(Zuti activity) {this.activity=activity;}
    @Override public final void onClick(DialogInterface dialog, int which) {}
}
