package com.nornero.zuti.ui;

import com.nornero.zuti.AppState;

/**
 * Changes the time zone off the UI thread and posts the outcome back through the fragment's
 * handler.
 */
final class TimeZoneChangeThread extends Thread
{
	final String zoneName;

	final TimeZoneListFragment owner;

	TimeZoneChangeThread(final TimeZoneListFragment owner, final String zoneName)
	{
		super();

		this.owner = owner;

		this.zoneName = zoneName;
	}
	

	@Override
	public final void run()
	{
		try
		{
			AppState.network.setTimeZone(zoneName);
		}
		catch(final Exception ex)
		{
			// Any exception from the change is reported through the error runnable.
			owner.handler.post(owner.errorRunnable);

			// The error handler clears the network, so the list must not be rebuilt
			return;
		}

		// Reached only after setTimeZone returns normally.
		owner.handler.post(owner.refreshRunnable);
	}
}
