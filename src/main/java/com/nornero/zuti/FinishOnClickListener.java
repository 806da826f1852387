/*
 * Dialog button handler that finishes the activity when clicked, whichever button index is passed.
 */
package com.nornero.zuti;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    FinishOnClickListener(Zuti activity) {this.activity=activity;}
    @Override public final void onClick(DialogInterface dialog, int which) {activity.finish();}
};
