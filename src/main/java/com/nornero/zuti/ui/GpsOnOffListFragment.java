package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.bb;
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

public class GpsOnOffListFragment extends bb implements AdapterView.OnItemClickListener
{
	public static GpsOnOffListFragment newInstance()
	{
		return new GpsOnOffListFragment();
	}


	ArrayAdapter       adapter = null;

	List               items   = null;

	@Override
	public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}

		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list, container, false);

		items = new ArrayList<String>();
		items.add(a(R.string.On));
		items.add(a(R.string.Off));

		adapter = new ArrayAdapter<String>(h(),
                android.R.layout.simple_list_item_single_choice, items);

		a(adapter);

		return view;
	}

	@Override
	public final void c(final Bundle savedInstanceState)
	{
		super.c(savedInstanceState);

		((BaseFragmentActivity)h()).setTitle(i().getText(R.string.GPS_Status));

	    c().setOnItemClickListener(this);

	    c().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    c().setItemsCanFocus(false);
	}

	@Override
	public final void u()
	{
		super.u();


		if (AppState.network == null)
		{
			((BaseFragmentActivity)h()).finishWithResult(Activity.RESULT_OK,  null, null);
			Log.d("GpsOnOffListFragment", "force finishing");

			return;
		}

		c().clearChoices();

		if (AppState.network != null)
		{

			boolean mapPointListEnabled = AppState.network.isGpsEnabled();

			if (mapPointListEnabled)
			{
				c().setItemChecked(0, true);
			}
			else
			{
				c().setItemChecked(1, true);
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

		if (position == 0)
		{
			AppState.network.setGpsEnabled(true);
		}
		else
		{
			AppState.network.setGpsEnabled(false);
		}
	}
}
