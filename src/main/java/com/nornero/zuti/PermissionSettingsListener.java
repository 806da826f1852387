/*
 * Dialog click handler that opens the system application-details settings screen for this app's
 * own package. The which argument is ignored, so any button wired to it does the same. The result
 * comes back to the Zuti activity under request code 17.
 */
package com.nornero.zuti;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final Zuti activity;
    PermissionSettingsListener(Zuti activity) {this.activity=activity;}
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent openAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(openAppSettings, 17);
    }
}
