/*
 * View click handler that calls popAllFragments on the activity for any click.
 */
package com.nornero.zuti;

import android.view.View;

final class ZutiClickListener implements View.OnClickListener {
    final Zuti activity;
    ZutiClickListener(Zuti activity) {
        this.activity = activity;
    }
    @Override public final void onClick(View v) {activity.popAllFragments();}
}
