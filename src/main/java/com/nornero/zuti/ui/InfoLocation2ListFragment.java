/*
 * Shows the stations of the region chosen on the previous screen. A tap selects that station in
 * the network and finishes through finishWithResult with RESULT_OK. onCreateView walks the
 * selected region's linked Station2 entries to fill the rows, and onActivityCreated titles the
 * screen with the region name. onItemClick passes the region name and the tapped station name to
 * selectStop. Every step reads the shared AppState.network and its selected region, which
 * InfoLocation1ListFragment sets beforehand.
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
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Region;
import com.nornero.zuti.Station2;

import java.util.ArrayList;
import java.util.List;

public class InfoLocation2ListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	public static InfoLocation2ListFragment newInstance()
	{
		return new InfoLocation2ListFragment();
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

		// With no network loaded no view is created, and onResume then finishes the screen.
		if (AppState.network == null)
		{
			return null;
		}
        
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list, container, false);


		items = new ArrayList<String>();

        if (AppState.network != null)
        {
            final Region region = AppState.network.getSelectedRegion();

            if (region != null)
            {
            	// Stations form a singly linked list through next. Entries with a null name are
            	// skipped, so row positions need not match list positions, which is why
            	// onItemClick uses the row text rather than the position.
            	Station2 current = region.stations;

                while (current != null)
                {
                	if (current.name != null)
                	{
                		// String.valueOf turns name into the text shown on the row and later
                		// handed to selectStop.
                		String name = String.valueOf(current.name);

                		items.add(name);
                	}

                	current = current.next;
                }

            }
        }

		// Each row view must be a TextView, because onItemClick casts the clicked view to TextView
		// directly.
		adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.list_item_text, items);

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

		((BaseFragmentActivity)getActivity()).setSubtitle(getResources().getText(R.string.Map_Locations));
		
		Region label = AppState.network.getSelectedRegion();

		// Without a selected region the title is left unchanged.
		if (label != null)
		{
			((BaseFragmentActivity)getActivity()).setTitle(label.name);
		}

	    getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		if (AppState.network == null)
		{
			return;
		}

		TextView textView = (TextView)view;
        String stationName = textView.getText().toString();

        String locationName = AppState.network.getSelectedRegion().name;

        AppState.network.selectStop(locationName, stationName);

		((BaseFragmentActivity)getActivity()).finishWithResult(Activity.RESULT_OK, null, getClass());
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		if (AppState.network == null)
		{
			((BaseFragmentActivity)getActivity()).finishWithResult(Activity.RESULT_OK,  null, null);
			Log.d("InfoLocation2ListFragment", "force finishing");

			return;
		}
	}
}
