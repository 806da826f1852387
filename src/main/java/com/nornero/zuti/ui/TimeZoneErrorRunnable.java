/*
 * Runs on the main thread after a failed time zone change. It dismisses the shared progress
 * dialog, clears AppState.network so that open list screens finish on resume, and shows an error
 * alert.
 */
package com.nornero.zuti.ui;

import android.app.AlertDialog;

import com.nornero.zuti.AppState;

final class TimeZoneErrorRunnable implements Runnable
{
	final TimeZoneListFragment owner;

	TimeZoneErrorRunnable(final TimeZoneListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (TimeZoneListFragment.progressDialog != null)
		{
			TimeZoneListFragment.progressDialog.dismiss();
		}

    	AppState.network = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
		builder.setTitle("Tube Error");
		builder.setMessage("Error Changing Time Zone");
		builder.show();
	}
}
