/*
 * Looks up addresses for the fragment's query on a background thread and keeps those that fall
 * inside the map. It reads owner.query and owner.geocoder and fills owner.geocodeResults, which
 * LocalSearchUpdater later hands to the list. The final post also runs when the bounding box is
 * null or the lookup throws IOException, so the updater still clears geocodeRunning.
 */
package com.nornero.zuti.ui;

import android.graphics.Point;
import android.graphics.RectF;
import android.location.Address;
import android.util.Log;

import com.nornero.zuti.AppState;
import com.nornero.zuti.place.SearchResult;

import java.io.IOException;
import java.util.List;

final class AddressLookupThread extends Thread
{
	final LocalSearchFragment owner;

	AddressLookupThread(LocalSearchFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		String displayName = new String();
		Point point = new Point();

		// Cleared first so that results from an earlier query never mix with this one's.
		owner.geocodeResults.clear();

		String query = owner.query;

		/*
		 *  Restrict the geocoder results to the map bounds
		 */
		RectF bbox = AppState.network.getBoundingBox();
		if (bbox !=null)
		{
			try
			{
				// The box's bottom/left and top/right are passed as the lower-left and upper-right
				// corners, and the geocoder returns at most 15 matches.
				List<Address> results = owner.geocoder.getFromLocationName(query,15,bbox.bottom, bbox.left,bbox.top, bbox.right);
				if (results != null && results.size()>0)
				{
					for (int i=0; i < results.size(); i++)
					{
						// Joins up to three address lines with commas, so "10 High St" and
						// "London" give "10 High St, London".
						displayName = new String();
						if (results.get(i).getAddressLine(0)!= null)
						{
							displayName = results.get(i).getAddressLine(0);
						}
						if (results.get(i).getAddressLine(1)!= null)
						{
							displayName += ", "+results.get(i).getAddressLine(1);
						}
						if (results.get(i).getAddressLine(2)!= null)
						{
							displayName += ", "+results.get(i).getAddressLine(2);
						}
						Log.d(LocalSearchFragment.TAG,"found address "+displayName);
						// Results without a latitude or longitude, or that coordinateToPoint
						// rejects, are dropped.
						if (results.get(i).hasLatitude()
								&& results.get(i).hasLongitude())
						{
							if (AppState.network.coordinateToPoint(results.get(i).getLatitude(),
									results.get(i).getLongitude(), point))
							{
								owner.geocodeResults.add(new SearchResult(results.get(i).getAddressLine(1),displayName, results.get(i)));
							}
						}
						if (owner.geocodeResults.size()>=15) {
							break;
						}
					}
				}
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		owner.handler.post(owner.updateRunnable);
	}


}
