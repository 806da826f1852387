/*
 * Shows the current route as a list in a RecyclerView fed by RouteAdapter, with buttons to edit
 * the route, show the map, or switch between collapsed and expanded rows. Each action closes the
 * screen through finishWithResult on the host activity: edit returns code 5, while the map button
 * and a tapped row return RESULT_OK, the row after selecting its route. onCreateView, onResume and
 * onItemClick check AppState.network first and finish or return when it is null.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.ListMode;
import com.nornero.zuti.OnRouteItemClickListener;
import com.nornero.zuti.RouteAdapter;
import com.nornero.zuti.animation.FadeItemAnimator;
import com.nornero.zuti.core.AppPreferences;

public class RouteTextFragment extends Fragment implements View.OnClickListener, OnRouteItemClickListener {
	private RecyclerView resultsRecycler;
	private RouteAdapter adapter;
	
	public static RouteTextFragment newInstance() {
		return new RouteTextFragment();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (container == null)
		{
			return null;
		}
		
		if (AppState.network == null)
		{
			/*
			 * The app state has been reset, so we can't operate.
			 */
			((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
			Log.d("RouteTextFragment","force finishing");
			return null;
		}

		View v = inflater.inflate(R.layout.route_text_recycler, container, false);

		resultsRecycler = (RecyclerView) v.findViewById(R.id.lstResultsRecycler);
		// Lets the RecyclerView skip relaying itself out when the adapter's contents change.
		resultsRecycler.setHasFixedSize(true);
		resultsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		resultsRecycler.setItemAnimator(new FadeItemAnimator());
		// Passes this fragment, which implements OnRouteItemClickListener, so that row taps reach
		// onItemClick.
		adapter = new RouteAdapter(this);
		resultsRecycler.setAdapter(adapter);

		Button doneButton = (Button) v.findViewById(R.id.btnRouteTextEdit);
		doneButton.setOnClickListener(this);

		Button btnMapClick = (Button) v.findViewById(R.id.btnRouteTextShowMap);
		btnMapClick.setOnClickListener(this);

		Button btnViewChanger = (Button) v.findViewById(R.id.btnChangeRouteTextView);
		btnViewChanger.setOnClickListener(this);
        // The button's selected state is the inverse of the saved expanded preference.
        btnViewChanger.setSelected(!AppPreferences.isRouteExpanded());

        return v;
	}

	@Override
	public void onClick(View v) {
		
		// The ids differ, so at most one branch runs per click. The edit branch returns code 5,
		// which the host can tell apart from RESULT_OK.
		if (v.getId() == R.id.btnRouteTextEdit)
		{
			((BaseFragmentActivity) getActivity()).finishWithResult(5, null, this.getClass());
		}
		
		if (v.getId() == R.id.btnRouteTextShowMap && AppState.network != null)
		{
			((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
		}

		if (v.getId() == R.id.btnChangeRouteTextView)
		{
			// Flips the button and then stores the matching preference; for example, an unselected
			// button becomes selected and setRouteExpanded(false) is saved.
			v.setSelected(!v.isSelected());
			AppPreferences.setRouteExpanded(!v.isSelected());
			if (AppState.network != null)
			{
				// The mode is toggled from the adapter's current value, not read from the
				// preference.
				int mode = adapter.getMode();
				if (mode == ListMode.COLLAPSED)
				{
					mode = ListMode.EXPANDED;
				}
				else
				{
					mode = ListMode.COLLAPSED;
				}
				adapter.setMode(mode);
			}
		}
	}

	@Override
	public final void onItemClick(long position) {
		if (AppState.network == null)
		{
			/*
			 * The app state has been reset, so there is nothing to select.
			 */
			return;
		}
		// The row position is narrowed to int and used as the route index.
		AppState.network.selectRoute((int) position);
		((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		((BaseFragmentActivity) getActivity()).setSubtitle(getResources().getText(R.string.Route));
		((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.Route_Text));
	}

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
			Log.d("RouteTextFragment","force finishing");
			return;
		}

		RecyclerView routeRecycler = (RecyclerView)getView().findViewById(R.id.lstResultsRecycler);
		routeRecycler.setSelected(true);
	}
}
