/*
 * Runs on the main thread after a successful time zone change. It dismisses the shared progress
 * dialog and rebuilds the zone titles and the active index from AppState.network. If the fragment
 * still has a view, it then installs a fresh adapter and checks the active row.
 */
package com.nornero.zuti.ui;

import android.widget.ArrayAdapter;

import com.nornero.zuti.AppState;
import com.nornero.zuti.MapNode;

import java.util.ArrayList;

final class TimeZoneRefreshRunnable implements Runnable
{
	final TimeZoneListFragment owner;

	TimeZoneRefreshRunnable(final TimeZoneListFragment owner)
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

		owner.zones = new ArrayList<String>();
		int i = 0;
		MapNode current;

		MapNode zone = AppState.network.getMapNodes();

        // As in TimeZoneListFragment, a network with only one node yields an empty list.
        if (zone != null && zone.next != null)
        {
        	current = zone;
	
	        while (current != null)
	        {
	        	owner.zones.add(current.title);
	        	if (current.active)
	            {
	        		TimeZoneListFragment.selectedIndex = i;
	            }
	        	i++;
	        	current = current.next;
	        }
        }

		if (owner.getView() == null)
		{
			// the list was destroyed (e.g. rotated) while the zone was changing
			return;
		}

		owner.adapter = new ArrayAdapter<String>(owner.getActivity(),
                android.R.layout.simple_list_item_single_choice, owner.zones);

        owner.setListAdapter(owner.adapter);

		// selectedIndex was recomputed above, so the check follows the zone that is now active.
		owner.getListView().setItemChecked(TimeZoneListFragment.selectedIndex, true);
	}
}
