/*
 * Lists the network's map nodes as selectable time zones and switches zone off the main thread
 * when another row is tapped. onCreateView fills the rows and records the active node's index in
 * the static selectedIndex, and onResume checks that row. onItemClick shows a spinner dialog and
 * starts TimeZoneChangeThread with the tapped node's name. That thread posts refreshRunnable or
 * errorRunnable to this fragment's handler; both dismiss the static progressDialog, and they then
 * either rebuild the list or clear AppState.network.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.MapNode;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	public static TimeZoneListFragment newInstance()
	{
		return new TimeZoneListFragment();
	}
	
	/**
	 * Static so that TimeZoneRefreshRunnable and TimeZoneErrorRunnable reach them through the
	 * class; selectedIndex keeps its value across fragment instances.
	 */
	static ProgressDialog progressDialog;
	static int selectedIndex;

	ArrayAdapter       adapter = null;

	List               zones   = null;
	/**
	 * Created together with the fragment, so runnables posted from the worker thread run on the
	 * thread that built it, normally the main thread.
	 */
	Handler handler = new Handler();

	final Runnable refreshRunnable = new TimeZoneRefreshRunnable(this);
	final Runnable errorRunnable = new TimeZoneErrorRunnable(this);

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		if (AppState.network == null)
		{
			return null;
		}

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list, container, false);

		int i = 0;

		zones = new ArrayList<String>();
		MapNode zone = AppState.network.getMapNodes();
		// Zones are only listed when there is more than one to choose from
        if (zone != null && zone.next != null)
        {
        	MapNode current = zone;

	        while (current != null)
	        {
	        	zones.add(current.title);

	        	if (current.active)
	            {
	        		// If several nodes are active the last one wins, and if none is, selectedIndex
	        		// keeps its previous value.
	        		selectedIndex = i;
	            }

	        	i++;

	        	current = current.next;

	        }
        }


		this.adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.list_item_checked_text, zones);

		setListAdapter(adapter);

		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (AppState.network == null)
		{
			return;
		}

		((BaseFragmentActivity)getActivity()).setTitle(getResources().getText(R.string.Time_zone));

	    getListView().setOnItemClickListener(this);

	    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    getListView().setItemsCanFocus(false);
	}

	@Override
	public final void onResume()
	{
		super.onResume();


		if (AppState.network == null)
		{
			((BaseFragmentActivity)getActivity()).finishWithResult(Activity.RESULT_OK,  null, null);
			Log.d("TimeZoneListFragment", "force finishing");

			return;
		}

		getListView().clearChoices();

		if (AppState.network != null)
		{
			getListView().setItemChecked(selectedIndex, true);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		if (AppState.network == null)
		{
			return;
		}

		MapNode zone = AppState.network.getMapNodes();

		// Tapping the zone that is already selected starts no change and shows no dialog.
		if (position != selectedIndex)
		{
			int i = 0;

			// Walks the linked nodes up to the tapped position. The rows were built in this same
			// order, so position 0 is the head node and position 2 is head.next.next.
			while (zone != null && i != position)
			{
				zone = zone.next;
				i++;
			}

			progressDialog = new ProgressDialog(getActivity());

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setMessage(getString(R.string.Loading));

			progressDialog.setCancelable(false);

			// The dialog stays up until the worker thread posts refreshRunnable or errorRunnable,
			// each of which dismisses it.
			progressDialog.show();

			new TimeZoneChangeThread(this, zone.name).start();
		}
    }
}
