/*
 * Lists the station names of the active map's region, narrows them as the user types, and sets the
 * tapped station as route start or end before closing. Zuti.stationListRequestCode picks the role:
 * 3 sets the start and 4 the end, and the title follows the same code. StationFilterWatcher is
 * attached to the search box when the view is built and removed in onDestroyView.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Region;
import com.nornero.zuti.Station2;
import com.nornero.zuti.Zuti;

import java.util.ArrayList;
import java.util.List;

public class StationListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	private EditText searchBox = null;
	ArrayAdapter listAdapter = null;
	List stationNames = null;

	public static StationListFragment newInstance()
	{
		return new StationListFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		// With no network there are no stations to list, so no view is built; onResume then closes
		// the screen.
		if (AppState.network == null)
		{
			return null;
		}

		View v = inflater.inflate(R.layout.search_list, container, false);

		searchBox = ( EditText ) v.findViewById(R.id.search_list_box);
		searchBox.addTextChangedListener(filterWatcher);

		stationNames = new ArrayList();

		if (AppState.network != null)
		{
			Region labels = AppState.network.getRegions();

			while (labels != null)
			{
				// Only regions whose name equals the active map name are listed.
				if(!(labels.name.compareTo(AppState.network.getActiveMapName()) == 0))
				{
				labels = labels.next;
				continue;
				}


				Station2 pt = labels.stations;
				while (pt != null)
				{

					// Stations with no name are left out of the list.
					if (pt.name!=null )
					{
						String stationName = String.valueOf(pt.name);
						stationNames.add(stationName);
					}
					pt = pt.next;
				}
				labels = labels.next;
			}
		}

		listAdapter = new ArrayAdapter<String>(
				getActivity(),
				R.layout.list_item_text,
				stationNames );

		setListAdapter( listAdapter );

		return v;
	}

	// List will always be ready after Activity created, unless the app state was reset
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (AppState.network == null)
		{
			return;
		}
		getListView().setOnItemClickListener(this);

		// Any code other than 3 gets the end-station title.
		if (Zuti.stationListRequestCode == 3)
		{
			// came here from start route search
			((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Select_Start));
		}
		else
		{
			// end station search
			((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Select_End));
		}
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		if (searchBox != null)
		{
			searchBox.removeTextChangedListener(filterWatcher);
		}
	}

	/**
	 * Reads the tapped row's text rather than indexing stationNames, because after filtering a
	 * position no longer matches the full list. A request code other than 3 or 4 sets nothing but
	 * still closes the screen.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long resid)
	{
		if (AppState.network == null)
		{
			return;
		}
		// the v contains the station name
		String query = ( ( TextView ) v ).getText().toString() ;
		// set the start or end station by name
		if (Zuti.stationListRequestCode == 3 )
		{
			// start station
			AppState.network.setStartByName(AppState.network.getActiveMapName(), query);
		}
		else if (Zuti.stationListRequestCode == 4)
		{
			// end station
			AppState.network.setEndByName(AppState.network.getActiveMapName(), query);
		}

		((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
	}
	/**
	 * Created when the fragment is constructed, before onCreateView adds it to the search box.
	 * onDestroyView removes it, so edits after the view is gone no longer reach the adapter.
	 */
	private TextWatcher filterWatcher = new StationFilterWatcher(this);

	@Override
	public final void onResume()
	{
		super.onResume();
		if (AppState.network == null)
		{
			/*
			 * The app state has been reset, so we can't operate.
			 */
			((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
			Log.d("StationListFragment","force finishing");
			return;
		}
	}

}
