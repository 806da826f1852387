/*
 * Offers six transfer time choices, from five to thirty minutes, and stores the choice as the
 * network's transfer penalty. The row at index n stands for a penalty of 50 × (n + 1), so row 2
 * gives 150. onResume maps the current penalty to a checked row, and onItemClick maps a tapped row
 * back to a penalty. Both read AppState.network, and onResume finishes the hosting activity when
 * it is null.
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

public class TransferTimeListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	public static TransferTimeListFragment newInstance()
	{
		return new TransferTimeListFragment();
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

		// The label at each index must match the penalty that onResume and onItemClick tie to that
		// index.
		items = new ArrayList<String>();
		items.add(getString(R.string.five_mins));
		items.add(getString(R.string.ten_mins));
		items.add(getString(R.string.fifteen_mins));
		items.add(getString(R.string.twenty_mins));
		items.add(getString(R.string.twenty_five_mins));
		items.add(getString(R.string.thirty_mins));

		adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.list_item_checked_text, items);

		setListAdapter(adapter);

		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Without a network the title, click listener and single-choice mode are not set, and
		// onResume then finishes the screen.
		if (AppState.network == null)
		{
			return;
		}

		((BaseFragmentActivity)getActivity()).setTitle(getResources().getText(R.string.Transfer_time));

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
			Log.d("TransferTimeListFragment", "force finishing");

			return;
		}

		// Clearing first means the only check left afterwards is the one derived from the current
		// penalty.
		getListView().clearChoices();

		if (AppState.network != null)
		{
			final int transferPenalty = AppState.network.getTransferPenalty();

			// A penalty outside the six listed values, such as 75, leaves every row unchecked.
			if (transferPenalty == 50)
			{
				getListView().setItemChecked(0, true);
			}
			else if (transferPenalty == 100)
			{
				getListView().setItemChecked(1, true);
			}
			else if (transferPenalty == 150)
			{
				getListView().setItemChecked(2, true);
			}
			else if (transferPenalty == 200)
			{
				getListView().setItemChecked(3, true);
			}
			else if (transferPenalty == 250)
			{
				getListView().setItemChecked(4, true);
			}
			else if (transferPenalty == 300)
			{
				getListView().setItemChecked(5, true);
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

		// Positions above 5 change nothing, leaving the penalty as it was.
		if (position == 0)
		{
			AppState.network.setTransferPenalty(50);
		}
		else if (position == 1)
		{
			AppState.network.setTransferPenalty(100);
		}
		else if (position == 2)
		{
			AppState.network.setTransferPenalty(150);
		}
		else if (position == 3)
		{
			AppState.network.setTransferPenalty(200);
		}
		else if (position == 4)
		{
			AppState.network.setTransferPenalty(250);
		}
		else if (position == 5)
		{
			AppState.network.setTransferPenalty(300);
		}
	}
}
