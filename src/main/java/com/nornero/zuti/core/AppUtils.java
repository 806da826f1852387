/*
 * Small UI helpers: relaunching the Zuti activity, converting the drawer's fixed width to pixels,
 * and showing a non-cancelable message dialog with one OK button.
 */
package com.nornero.zuti.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.Zuti;

public final class AppUtils
{
    public static void restartApp(Activity activity)
    {
        System.out.println("restartApp");
        Intent in = new Intent(activity, Zuti.class);
        // CLEAR_TOP removes activities above an existing Zuti instance; the calling activity is
        // then finished as well.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(in);
        activity.finish();
    }

    public static int getDrawerWidthPx(Context context)
    {
        // Converts 288 dp to pixels: density 2.0 gives 576.5, which is truncated to 576.
        return (int)(288F * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void showAlert(Context context, String message)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DismissOnClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
}
