/*
 * Shows a list supplied by TextListAdapter under the map locations title. On a tap, it stores the
 * tapped row's text as the network's selected region and opens the station list.
 * InfoLocation2ListFragment reads that selection back from AppState.network, so setSelectedRegion
 * has to run before the next screen is started. onResume closes the screen when no network is
 * loaded.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.TextListAdapter;

public class InfoLocation1ListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	public static InfoLocation1ListFragment newInstance()
	{
		return new InfoLocation1ListFragment();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list, container, false);


		// onItemClick depends on each row view this adapter produces containing a TextView with id
		// text.
		setListAdapter(new TextListAdapter(getActivity()));

		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		((BaseFragmentActivity)getActivity()).setSubtitle(getResources().getText(R.string.Info));
		((BaseFragmentActivity)getActivity()).setTitle(getResources().getText(R.string.Map_Locations));

	    getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		if (AppState.network == null)
		{
			return;
		}

    	// The region is identified by the text the row displays, not by its position.
    	TextView textView = (TextView)view.findViewById(R.id.text);

    	String name = textView.getText().toString();

    	// This must come before the launch below, since the next screen builds its rows from the
    	// selected region.
    	AppState.network.setSelectedRegion(name);

    	final Intent intent = new Intent(getActivity(), InfoLocation2ListActivity.class);
    	((BaseFragmentActivity)getActivity()).startFragmentOrActivity(intent, InfoLocation2ListFragment.class, 14);
    }

	@Override
	public final void onResume()
	{
		super.onResume();

		if (AppState.network == null)
		{
			((BaseFragmentActivity)getActivity()).finishWithResult(Activity.RESULT_OK,  null, null);
			Log.d("InfoLocation1ListFragment", "force finishing");

			return;
		}
	}
}
