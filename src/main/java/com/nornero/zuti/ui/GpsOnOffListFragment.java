/*
 * Presents an On/Off single-choice list bound to the network's GPS flag, where row 0 means on and
 * row 1 means off. The rows are built in onCreateView, and click handling and single-choice mode
 * are set up in onActivityCreated. onResume checks the row for the current isGpsOn value, and a
 * tap calls setGpsOn on AppState.network. When that shared network is null on resume, the hosting
 * activity is finished with RESULT_OK instead.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

public class GpsOnOffListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	public static GpsOnOffListFragment newInstance()
	{
		return new GpsOnOffListFragment();
	}


	ArrayAdapter       adapter = null;

	List               items   = null;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list, container, false);

		// Index 0 must stay On and index 1 Off, because onResume and onItemClick translate between
		// positions and the flag by index alone.
		items = new ArrayList<String>();
		items.add(getString(R.string.On));
		items.add(getString(R.string.Off));

		adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, items);

		setListAdapter(adapter);

		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		((BaseFragmentActivity)getActivity()).setTitle(getResources().getText(R.string.GPS_Status));

	    getListView().setOnItemClickListener(this);

	    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    getListView().setItemsCanFocus(false);
	}

	@Override
	public final void onResume()
	{
		super.onResume();


		// Without a network there is nothing to show, so the screen closes itself and skips the
		// checked-row update below.
		if (AppState.network == null)
		{
			((BaseFragmentActivity)getActivity()).finishWithResult(Activity.RESULT_OK,  null, null);
			Log.d("GpsOnOffListFragment", "force finishing");

			return;
		}

		getListView().clearChoices();

		if (AppState.network != null)
		{

			boolean gpsOn = AppState.network.isGpsOn();

			if (gpsOn)
			{
				getListView().setItemChecked(0, true);
			}
			else
			{
				getListView().setItemChecked(1, true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (AppState.network == null)
		{
			return;
		}

		// Any position other than 0 turns GPS off.
		if (position == 0)
		{
			AppState.network.setGpsOn(true);
		}
		else
		{
			AppState.network.setGpsOn(false);
		}
	}
}
