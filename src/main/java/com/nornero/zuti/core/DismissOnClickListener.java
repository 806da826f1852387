/*
 * Dialog button listener that cancels its dialog; showAlert uses it for the OK button.
 */
package com.nornero.zuti.core;

import android.content.DialogInterface;

final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener
{
    DismissOnClickListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }
}
