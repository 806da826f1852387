/*
 * Unless gpsTimedOut is already true, dismisses the location dialog, shows the No_GPS_Fix string
 * as an alert, and stops GPS updates; it never sets the flag itself.
 */
package com.nornero.zuti;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppUtils;

final class GpsTimeoutRunnable implements Runnable {
    final Zuti activity;
    GpsTimeoutRunnable(Zuti activity) {this.activity=activity;}
    @Override
    public final void run() {
        if(!activity.gpsTimedOut) {
            activity.dismissLocationDialog();
            AppUtils.showAlert(activity,activity.getString(R.string.No_GPS_Fix));
            Zuti.stopGpsUpdates(activity);
        }
    }
}
