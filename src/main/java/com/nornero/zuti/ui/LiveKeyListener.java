/*
 * Lets the Back key leave the live information loading dialog. On an uncancelled Back release it
 * stops the WebView load, dismisses the dialog and forwards Back to the activity.
 */
package com.nornero.zuti.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LiveKeyListener implements DialogInterface.OnKeyListener
{
	final LiveInformationFragment fragment;

	LiveKeyListener(final LiveInformationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            // Stop the active loading
            fragment.webView.stopLoading();
            dialog.dismiss();

            fragment.getActivity().onBackPressed();

            return true;
        }

        // Other keys and the Back press-down return false, so the dialog handles them normally.
        return false;
	}
}
