/*
 * Searches station names as the user types, and addresses too where a geocoder exists, then
 * returns the chosen station, address or typed coordinates to the host activity. Each edit stores
 * query and restarts an 800 ms delay in SearchDelayHandler, which calls startSearch. That runs
 * StationSearchTask, whose result reaches showStationResults; this fills the list and starts
 * AddressLookupThread, whose results come back on the main thread through LocalSearchUpdater. The
 * helpers share this object's package fields, and the geocodeRunning and paused flags let one
 * lookup start at a time. A tap reaches onResultSelected through SearchItemClickListener.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Station2;
import com.nornero.zuti.adapter.SearchResultAdapter;
import com.nornero.zuti.place.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalSearchFragment extends Fragment implements TextWatcher, View.OnKeyListener
{
	private StationSearchTask stationSearchTask;
	Toast toast;
	SearchResultAdapter resultsAdapter;
	View footerView;
	Geocoder geocoder;
	/**
	 * Station matches flattened from the last StationSearchTask result; rebuilt on every
	 * showStationResults call.
	 */
	List results = new ArrayList<SearchResult>();
	/**
	 * Address matches written by AddressLookupThread and read by LocalSearchUpdater.
	 */
	List geocodeResults = new ArrayList<SearchResult>();


	String query = "";
	Handler handler = new Handler();
	/**
	 * True while the query is the restored search text rather than typed text. While it is set,
	 * startSearch skips coordinate parsing, and showStationResults resets it.
	 */
	boolean queryPreset = false;
	/**
	 * Set when an address lookup starts and cleared by LocalSearchUpdater, so showStationResults
	 * does not start a second lookup while one is running.
	 */
	boolean geocodeRunning = false;
	boolean paused = false;
	final Runnable updateRunnable = new LocalSearchUpdater(this);
	/**
	 * Quiet time in milliseconds after the last edit before a search starts.
	 */
	private static final int MESSAGE_DELAY = 800;
	/**
	 * Message code for the delayed search; SearchDelayHandler acts only on this code.
	 */
	static final int DELAY_MESSAGE = 132;
	private Handler searchHandler = new SearchDelayHandler(this);
	static final String TAG = "LocalSearchFragment";

	public static LocalSearchFragment newInstance()
	{
		return new LocalSearchFragment();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Built once here and shown by showStationResults when 100 or more stations match.
		toast = Toast.makeText(getActivity(), getString(R.string.List_limited_to_first), Toast.LENGTH_LONG);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (AppState.network == null)
		{
			/*
			 * No app state, nothing to set up
			 */
			return;
		}

		getActivity().setTitle(getResources().getString(R.string.Search));

		// Restores the text that startSearch last saved, so reopening the screen repeats the
		// previous search.
		query = AppState.network.getSearchText();

		EditText searchText = (EditText) getView().findViewById(R.id.txtSearchLocal);
		// no suggestions; the return key hides the keyboard (see onKey)
		searchText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		searchText.setOnKeyListener(this);
		searchText.addTextChangedListener(this);

		// setText also fires this watcher, which schedules a delayed search, and queries longer
		// than two characters are searched at once as well. selectAll lets the first keystroke
		// replace the restored text.
		if (query != null && query.length() > 0)
		{
			searchText.setText(query);
			searchText.selectAll();
			queryPreset = true;
			if (query.length() > 2)
			{
				startSearch();
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With no container there is nothing to attach to, so no view is built.
		if (container == null)
		{
			return null;
		}

		View v = inflater.inflate(R.layout.search_local, container, false);
		ListView resultsList = (ListView) v.findViewById(R.id.lstSearchLocal);
		resultsList.setOnItemClickListener(new SearchItemClickListener(this));

		// geocoder and footerView stay null on devices without a geocoder service.
		if (Geocoder.isPresent())
		{
			geocoder = new Geocoder(getActivity());
			footerView = inflater.inflate(R.layout.search_list_footer,
					  null, false);
		}

		return v;
	}

	public final void onResultSelected(int position)
	{

		// When nothing matched, the list shows a plain "not found" row while resultsAdapter is
		// empty, so a tap on that row returns here and does nothing.
		if(resultsAdapter!=null && resultsAdapter.getCount()<=0)	{
			return;}
        // clear any previous station selection
        AppState.network.setSelectedStop(null);
		// Geocoded results store the address and close the screen, leaving the selected stop
		// cleared.
		if(resultsAdapter.getResult(position).isFromAddress())
		{
		    AppState.network.setAddress(resultsAdapter.getResult(position).getAddress());
			((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
			return;
		}
		Station2 pt = resultsAdapter.getResult(position).getPlace();
		// Runs at most once, because pt is set to null inside the loop.
		while (pt != null)
		{
			AppState.network.setSelectedStop(pt);
			((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
			pt = null;
		}

	}

	final void startSearch()
	{
		// Saved before any checks so that onActivityCreated can restore it next time.
		AppState.network.setSearchText(query);

		if (query != null && query.length() > 0)
		{
			// see if they typed a GPS string into the search box
			if (!queryPreset)
			{
				String[] gps = query.split(",");
				if (gps.length == 2)
				{
					try
					{
						float latitude = Float.valueOf(gps[0].trim());
						float longitude = Float.valueOf(gps[1].trim());
						Point p = new Point();
						if (AppState.network.coordinateToPoint(latitude, longitude, p))
						{
							Address addr = new Address(null);
							addr.setLatitude(latitude);
							addr.setLongitude(longitude);
							addr.setAddressLine(0, latitude+","+longitude);
							addr.setAddressLine(1, "GPS Coords");
							AppState.network.setAddress(addr);
							((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, this.getClass());
							return;
						}
						else
						{
							// Coordinates outside the map end the search here, and no station
							// search runs.
							Toast.makeText(getActivity(), getString(R.string.Not_within_map_bounds), Toast.LENGTH_LONG).show();
							return;
						}
					}
					catch (NumberFormatException e)
					{
						// search as normal
					}
				}
			}

			// Cancels a search still running for an older query so that its result is not
			// delivered after the newer one; the task checks isCancelled between regions.
			if (stationSearchTask != null && !stationSearchTask.isCancelled())
			{
				stationSearchTask.cancel(true);
			}
			stationSearchTask = new StationSearchTask(this);
			stationSearchTask.execute(new String[]{query});
		}
		else
		{
			Toast.makeText(getActivity(), getString(R.string.Please_type_a_string_to_search), Toast.LENGTH_LONG).show();
		}
	}

	private void hideKeyboard()
	{
		EditText inputText = (EditText) getView().findViewById(R.id.txtSearchLocal);
		InputMethodManager inputManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token is null when the field is not attached to a window, and then no keyboard is
		// hidden.
		IBinder ib = inputText.getApplicationWindowToken();
		if (ib != null)
		{
			inputManager.hideSoftInputFromWindow(ib, 0);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Enter only hides the keyboard and is consumed here. Searching is left to the text-change
		// delay.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					hideKeyboard();
					return true;
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		if(text!=null)
			query=text.toString();
		// the search itself is started with a delay from afterTextChanged
	}

	@Override
	public void afterTextChanged(Editable text)
	{
			// Removing the pending message first restarts the delay on every edit. Typing "Bank"
			// quickly runs one search about 800 ms after the last key, not four.
			searchHandler.removeMessages(DELAY_MESSAGE);
			searchHandler.sendEmptyMessageDelayed(DELAY_MESSAGE, MESSAGE_DELAY);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		hideKeyboard();
	}

	@Override
	public final void onStop()
	{
		// Lets LocalSearchUpdater drop address results that arrive after the screen has stopped.
		paused = true;
		super.onStop();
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
			Log.d(TAG,"force finishing");
			return;
		}
	}

	final void showStationResults(Map stationResults)
	{
		// A fresh adapter each time; resultsAdapter is what onResultSelected and
		// LocalSearchUpdater read.
		resultsAdapter = new SearchResultAdapter(getActivity());
		results.clear();
		// Each station becomes a result holding its region name, its own name and the station, in
		// the map's iteration order.
		for (Map.Entry<String,List<Station2>> e: (Set<Map.Entry<String,List<Station2>>>)stationResults.entrySet())
		{
			for (Station2 pt: e.getValue())
			{
				results.add(new SearchResult(e.getKey(), pt.name, pt));
			}
			resultsAdapter.items.clear();
			resultsAdapter.items.addAll(results);
			resultsAdapter.notifyDataSetChanged();
		}

		ListView list = (ListView)getView().findViewById(R.id.lstSearchLocal);

		// The lookup starts for any non-empty query, including the one- and two-character ones
		// that SearchDelayHandler passes with an empty map. It is skipped while an earlier lookup
		// is still marked running.
		if (query.length() > 0)
		{
			// look up addresses in the background as well
			Thread geocoderThread = new AddressLookupThread(this);
			if (geocodeRunning == false)
			{
				geocodeRunning = true;
				paused = false;
				geocoderThread.start();
			}
		}
		// The "not found" row appears only for queries over two characters. A shorter query gets
		// the empty adapter, which clears the list.
		if (results.size() <= 0 && query.length() > 2)
		{
			List<String> empty = new ArrayList<String>();
			empty.add(getString(R.string.Sorry_not_found_local));
			list.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item, empty));
		}
		else
		{
			list.setAdapter(resultsAdapter);
		}
		if (results.size() >= 100)
		{
			if (toast != null)
			{
				toast.show();
			}
		}
		// Later typed queries are checked for coordinates again.
		queryPreset = false;
	}
}
