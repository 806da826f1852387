/*
 * Builds the route screen: a sectioned list of the start and end points and the search options, a
 * footer row that swaps the two points, and two buttons that start a route search. A button press
 * checks that both points are set, shows a spinner that cannot be cancelled, records in the static
 * showMap flag which button was pressed, and starts a RouteCalculationThread. That thread computes
 * the route on AppState.network off the UI thread and posts updateRunnable through this fragment's
 * handler, so RouteResultRunnable runs on the UI thread, dismisses the spinner and reads showMap
 * and current. A tap on a list row opens a chooser screen with a fixed request code for that row.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.JourneyPointAdapter;
import com.nornero.zuti.OptionsAdapter;
import com.nornero.zuti.Station2;
import com.nornero.zuti.Zuti;

/**
 * class to implement the fragment to set route search options
 * and then execute the search
 */
public class RouteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Holds the most recently created or shown instance; both create and onCreateView set it, and
     * RouteResultRunnable passes its class along when it finishes with the map result.
     */
    static RouteFragment current = null;
    /**
     * Static so that RouteResultRunnable can reach it; each button press replaces it, so the
     * runnable dismisses only the latest dialog.
     */
    static ProgressDialog progressDialog;
    /**
     * True when the map button started the search and false for the text button; it must be set
     * before the thread starts, because the result runnable reads it to choose between finishing
     * with a result and opening the text view.
     */
    static boolean showMap;
            
    /**
     * Built in onCreateView; the footer swap notifies it directly, and updateUi notifies it only
     * if it has been built.
     */
    private com.nornero.zuti.adapter.SectionedAdapter adapter;
    View footerView;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment, and that is where updateRunnable runs when the calculation thread posts it.
     */
    Handler handler = new Handler();

    /**
     * One runnable per fragment, reused by every search started from it.
     */
    final Runnable updateRunnable = new RouteResultRunnable(this);

    /**
     * static method to create a new instance
     */
    public static RouteFragment create()
    {
        current = new RouteFragment();
        return current;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no container the fragment is not placed in a layout, so no view is built.
        if (container == null)
            return null;

        // Without a loaded network there is nothing to list; onResume then finishes the host
        // activity.
        if (AppState.network == null)
            return null;

        current = this;

        View v = inflater.inflate(R.layout.route, container, false);

        // where from/to list
        ListView startStopList = (ListView) v.findViewById(R.id.lstRouteStartStop);

        startStopList.setAdapter(new JourneyPointAdapter(getActivity()));
        startStopList.setOnItemClickListener(this);
        // This list gets its own adapter and listener but stays hidden; the points are shown as
        // the first section of the options list instead.
        startStopList.setVisibility(View.GONE);

        // options list
        ListView optionsList = (ListView) v.findViewById(R.id.lstRouteOptions);

        footerView = inflater.inflate(R.layout.route_options_list_footer, null, false);
        optionsList.addFooterView(footerView);

        adapter = new com.nornero.zuti.adapter.SectionedAdapter(getActivity());
        
        JourneyPointAdapter startStopAdapter = new JourneyPointAdapter(getActivity());
        // onItemClick tells the rows of these sections apart by comparing their item ids with
        // RouteListItem values.
        adapter.addSection(new com.nornero.zuti.adapter.SectionHeader("h1", 8), startStopAdapter);
        
        OptionsAdapter optionsAdapter = new OptionsAdapter(getActivity());
        adapter.addSection(new com.nornero.zuti.adapter.SectionHeader("h2", 4), optionsAdapter);

        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(this);

        // Calculate route button
        Button btnRouteShowText = (Button) v.findViewById(R.id.btnRouteShowText);
        // Both buttons share this fragment's onClick, which uses the view id to choose map or text
        // output.
        btnRouteShowText.setOnClickListener(this);
        
        Button btnRouteShowMap = (Button) v.findViewById(R.id.btnRouteShowMap);
        btnRouteShowMap.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view)
    {
        Station2 from = AppState.network.getStartStation();
        Station2 to = AppState.network.getEndStation();

        // For example, if only the start is set, a toast is shown and neither a dialog nor a
        // thread is created.
        if (from == null || to == null)
        {
            String msg = getString(R.string.Please_set_the_start_and_end_points);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            return;
        }

        // Show the progress animation.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Calculating_Route));
        // Only RouteResultRunnable dismisses the dialog, so it blocks the screen until the result
        // is handled.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if(view.getId() == R.id.btnRouteShowMap)
            showMap = true;
        else
            showMap = false;
        
        // Each press starts a new thread.
        new RouteCalculationThread(this).start();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        ((BaseFragmentActivity) getActivity()).setSubtitle(getResources().getText(R.string.Route));
        ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Route));
    }

    /**
     * Logs when there is no view but still notifies the adapter, so the rows reflect the current
     * network.
     */
    public final void updateUi()
    {
        if (getView() == null)
            android.util.Log.e("RouteFragment", "updateUi() null view");

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The footer swaps the points, so a route from A to B becomes B to A; a null point is
        // swapped like any other.
        if (view == footerView)
        {
            if (AppState.network == null)
                return;

            Station2 from = AppState.network.getStartStation();
            Station2 to = AppState.network.getEndStation();

            AppState.network.setStartStation(to);
            AppState.network.setEndStation(from);

            adapter.notifyDataSetChanged();

            return;
        }

        if (parent.getId() == R.id.lstRouteStartStop)
        {
            // Position 0 picks the start (request code 3) and position 1 the end (request code 4);
            // the code is stored in Zuti.stationListRequestCode before the list is opened, and
            // rows past 1 do nothing.
            if (position <= 1 )
            {
                Intent i = new Intent(getActivity(), StationListActivity.class);
                
                if (position == 0)
                    Zuti.stationListRequestCode = 3;
                else if (position == 1)
                    Zuti.stationListRequestCode = 4;
                            
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, StationListFragment.class, Zuti.stationListRequestCode);
            }
        }
        if (parent.getId() == R.id.lstRouteOptions)
        {
            // Compares the row's item id, not its position, with each RouteListItem value; since
            // the values differ, at most one branch matches a click.
            if (parent.getItemIdAtPosition(position) == RouteListItem.START.getValue())
            {
                Intent i = new Intent(getActivity(), StationListActivity.class);
                Zuti.stationListRequestCode = 3;
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, StationListFragment.class, Zuti.stationListRequestCode);
            }
                 
            if (parent.getItemIdAtPosition(position) == RouteListItem.END.getValue())
            {
                Intent i = new Intent(getActivity(), StationListActivity.class);
                Zuti.stationListRequestCode = 4;
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, StationListFragment.class, Zuti.stationListRequestCode);
            }

            // The other chooser screens use the fixed request codes 7, 8, 9 and 10.
            if (parent.getItemIdAtPosition(position) == RouteListItem.OPTION.getValue())
            {
                Intent i = new Intent(getActivity(), RouteOptionListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, RouteOptionListFragment.class, 7);            
            }

            if (parent.getItemIdAtPosition(position) == RouteListItem.TRANSFER.getValue())
            {
                Intent i = new Intent(getActivity(), TransferTimeListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, TransferTimeListFragment.class, 8);            
            }
            
            if (parent.getItemIdAtPosition(position) == RouteListItem.SERVICES.getValue())
            {
                Intent i = new Intent(getActivity(), LineListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, LineListFragment.class, 9);            
            }
            
            if (parent.getItemIdAtPosition(position) == RouteListItem.TIME_ZONE.getValue())
            {
                Intent i = new Intent(getActivity(), TimeZoneListActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(i, TimeZoneListFragment.class, 10);            
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // If the network is gone when the screen resumes, the host finishes with RESULT_OK and no
        // data instead of showing the screen.
        if (AppState.network == null)
        {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("RouteFragment", "force finishing");
        }
    }
}
