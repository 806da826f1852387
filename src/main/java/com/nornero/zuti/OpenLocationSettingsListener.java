/*
 * Dialog button handler that opens the system location source settings screen with
 * startActivityForResult, so the activity receives the result under request code 20.
 */
package com.nornero.zuti;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    OpenLocationSettingsListener(Zuti activity) {this.activity=activity;}
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent openLocationSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(openLocationSettings, 20);
    }
}
