/*
 * Runs on the fragment's handler after an address lookup and shows the found addresses in the
 * list, unless the view is gone or the fragment stopped in the meantime. Both exits reset
 * geocodeRunning and paused, so showStationResults can start the next lookup.
 */
package com.nornero.zuti.ui;

import android.widget.ListView;

import com.nornero.tubeLondonCity.R;

final class LocalSearchUpdater implements Runnable
{
	final LocalSearchFragment owner;

	LocalSearchUpdater(LocalSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (owner.getView() == null||owner.paused)
		{
			owner.geocodeRunning = false;
			owner.paused = false;
			return;
		}

		if (!owner.geocodeResults.isEmpty())
		{
			ListView list = (ListView)owner.getView().findViewById(R.id.lstSearchLocal);
			if(owner.footerView!=null)
				list.removeFooterView(owner.footerView);
			owner.resultsAdapter.setItems(owner.geocodeResults);
			list.setAdapter(owner.resultsAdapter);
		}
		owner.geocodeRunning = false;
		owner.paused = false;
	}


}
