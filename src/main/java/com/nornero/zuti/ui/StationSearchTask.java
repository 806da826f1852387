/*
 * Finds, off the main thread, the stations whose name contains the search text, groups them by
 * region name, and passes the groups to LocalSearchFragment.showStationResults. The query and each
 * name both pass through TextNormalizer.stripAccents before the substring test, so "ank" matches
 * "Bank".
 */
package com.nornero.zuti.ui;

import android.os.AsyncTask;

import com.nornero.zuti.AppState;
import com.nornero.zuti.Region;
import com.nornero.zuti.Station2;
import com.nornero.zuti.core.TextNormalizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StationSearchTask extends AsyncTask<String, Void, Map<String, List<Station2>>>
{
	private final LocalSearchFragment owner;

	StationSearchTask(LocalSearchFragment localSearchFragment)
	{
		owner = localSearchFragment;
	}

	@Override
	protected final Map<java.lang.String, List<Station2>> doInBackground(String... params) {
		// Insertion order keeps the groups in region-list order, and regions with no match get no
		// entry.
		Map<String, List<Station2>> stationResults = new LinkedHashMap<String, List<Station2>>();

		String query = params[0];
		if (AppState.network == null)
		{
			return stationResults;
		}
		if (query != null)
		{
		  query = TextNormalizer.stripAccents(query);
		}

		Region labels = AppState.network.getRegions();
		while (labels != null)
		{
			// Checked once per region. A cancelled task's result is not delivered, because
			// AsyncTask then calls onCancelled instead of onPostExecute.
			if (isCancelled())
			{
				return stationResults;
			}

			// Regions of type 1 are never searched.
			if (labels.type == 1)
			{
				labels = labels.next;
				continue;
			}

			Station2 pt = labels.stations;
			List<Station2> stationList = new ArrayList<Station2>();
			while (pt != null)
			{
				// names can be null
				if (pt.name!=null && TextNormalizer.stripAccents(pt.name).contains(query))
				{
					stationList.add(pt);
				}
				pt = pt.next;
			}
			if (stationList.size() > 0)
			{
				stationResults.put(labels.name, stationList);
			}
			labels = labels.next;
		}

		return stationResults;
	 }

	 @Override
	 protected final void onPostExecute(Map<String, List<Station2>> stationResults)
	 {
		// Drops results that arrive after the fragment has left its activity.
		if (owner.getActivity() != null)
		{
			owner.showStationResults(stationResults);
		}
	 }


}
