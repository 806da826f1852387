/*
 * Mirrors a WebView's page-load progress into a progress dialog and into the hosting activity's
 * progress indicator, dismissing the dialog once loading reports 100.
 */
package com.nornero.zuti.ui;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LiveChromeClient extends WebChromeClient
{
	final ProgressDialog progressDialog;

	final LiveInformationFragment outer;

	LiveChromeClient(final LiveInformationFragment outer, final ProgressDialog progressDialog)
	{
		this.outer = outer;

		this.progressDialog = progressDialog;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int progress)
    {
		// Nothing is updated when no dialog was supplied or the fragment is no longer attached to
		// an activity.
		if (progressDialog == null || outer.getActivity() == null)
		{
			return;
		}

		progressDialog.show();
    	progressDialog.setProgress(0);
       	// The activity progress scale runs to 10000, so the WebView's 0 to 100 value is multiplied
       	// by 100; for example 45 becomes 4500.
       	outer.getActivity().setProgress(100 * progress);
       	progressDialog.incrementProgressBy(progress);

       	if (progress == 100 && progressDialog.isShowing())
       	{
       		progressDialog.dismiss();
       	}
    }
}
