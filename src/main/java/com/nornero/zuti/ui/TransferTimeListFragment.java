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

public class TransferTimeListFragment extends bb implements AdapterView.OnItemClickListener
{
	public static TransferTimeListFragment newInstance()
	{
		return new TransferTimeListFragment();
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
		items.add(a(R.string.five_mins));
		items.add(a(R.string.ten_mins));
		items.add(a(R.string.fifteen_mins));
		items.add(a(R.string.twenty_mins));
		items.add(a(R.string.twenty_five_mins));
		items.add(a(R.string.thirty_mins));

		adapter = new ArrayAdapter<String>(h(),
                R.layout.list_item_checked_text, items);

		a(adapter);

		return view;
	}

	@Override
	public final void c(final Bundle savedInstanceState)
	{
		super.c(savedInstanceState);

		if (AppState.network == null)
		{
			return;
		}

		((BaseFragmentActivity)h()).setTitle(i().getText(R.string.Transfer_time));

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
			Log.d("TransferTimeListFragment", "force finishing");

			return;
		}

		c().clearChoices();

		if (AppState.network != null)
		{
			final int transferMins = AppState.network.getTransferTime();

			if (transferMins == 50)
			{
				c().setItemChecked(0, true);
			}
			else if (transferMins == 100)
			{
				c().setItemChecked(1, true);
			}
			else if (transferMins == 150)
			{
				c().setItemChecked(2, true);
			}
			else if (transferMins == 200)
			{
				c().setItemChecked(3, true);
			}
			else if (transferMins == 250)
			{
				c().setItemChecked(4, true);
			}
			else if (transferMins == 300)
			{
				c().setItemChecked(5, true);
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
			AppState.network.setTransferTime(50);
		}
		else if (position == 1)
		{
			AppState.network.setTransferTime(100);
		}
		else if (position == 2)
		{
			AppState.network.setTransferTime(150);
		}
		else if (position == 3)
		{
			AppState.network.setTransferTime(200);
		}
		else if (position == 4)
		{
			AppState.network.setTransferTime(250);
		}
		else if (position == 5)
		{
			AppState.network.setTransferTime(300);
		}
	}
}
