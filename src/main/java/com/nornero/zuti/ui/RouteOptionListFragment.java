/*
 * Shows a single-choice list of two route modes, checks the row matching AppState.network's cost
 * mode on each resume, and writes the tapped row's position back as the new cost mode. If the
 * network is absent on resume, the host activity is finished instead.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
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

public class RouteOptionListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
    ArrayAdapter adapter = null;
    /**
     * Row order matters: position 0 is the quickest route and position 1 the fewest changes, and
     * onItemClick stores the position as the cost mode.
     */
    List options = null;

    public static RouteOptionListFragment newInstance()
    {
        return new RouteOptionListFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no container the fragment is not placed in a layout, so no view is built.
        if (container == null)
            return null;

        View view = inflater.inflate(R.layout.list, container, false);

        options = new ArrayList();
        options.add(getString(R.string.Quickest_route));
        options.add(getString(R.string.Fewest_changes));

        adapter = new ArrayAdapter(getActivity(), R.layout.list_item_checked_text, options);

        setListAdapter(adapter);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Route_option));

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
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("RouteOptionListFragment", "force finishing");
        }
        else
        {
            // Clears the old check before setting the new one, so only one row is checked.
            getListView().clearChoices();

            // Any mode other than 0 checks the second row; for example, mode 1 checks row 1.
            if (AppState.network.getCostMode() == 0)
                getListView().setItemChecked(0, true);
            else
                getListView().setItemChecked(1, true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (AppState.network == null)
            return;

        // The position is stored as is, so 0 selects the quickest route and 1 the fewest changes.
        AppState.network.setCostMode(position);
    }
}
