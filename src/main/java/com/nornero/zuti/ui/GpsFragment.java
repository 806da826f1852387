/*
 * GPS settings screen. Its list's first two rows open the on/off and display-mode pickers, and its
 * button turns GPS on, marks a location as pending and closes the screen. Every step reads or
 * writes the shared AppState.network. When that is null, no view is built and onResume finishes
 * the host. Navigation goes through BaseFragmentActivity, so the pickers open as activities or, on
 * a multi-pane host, as detail fragments.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.SettingsAdapter;

public final class GpsFragment extends Fragment implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  public static GpsFragment newInstance() {
    return new GpsFragment();
  }

  /**
   * Runs once the host activity exists, which the casts and resource lookups need. A multi-pane
   * host only stores both texts, while the base class also puts the title on the action bar and
   * ignores the subtitle.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((BaseFragmentActivity) getActivity()).setSubtitle(getResources().getText(R.string.GPS));
    ((BaseFragmentActivity) getActivity()).setTitle(getResources().getText(R.string.GPS));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A null container means the fragment has no place in the layout, so no view is made.
    if (container == null) {
      return null;
    }
    
    // Without a loaded network there is nothing to configure; onResume then finishes the host.
    if (AppState.network == null) {
      return null;
    }
    
    View view = inflater.inflate(R.layout.gps, container, false);

    ListView listView = (ListView) view.findViewById(R.id.lstGPSOptions);
    listView.setAdapter(new SettingsAdapter(getActivity()));
    listView.setOnItemClickListener(this);

    Button button = (Button) view.findViewById(R.id.btnGPSShowLocation);
    button.setOnClickListener(this);

    // With no known location, the options list is hidden and only the show-location button
    // remains.
    if (AppState.network.getLocation() == null) {
      listView.setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
      // Request codes 18 and 19 tell the host which picker is returning. The class argument is
      // what a multi-pane host instantiates in place of the activity. Rows beyond position 1 are
      // ignored.
      case R.id.lstGPSOptions:
        switch (position) {
          case 0:
            Intent intentOnOff = new Intent(getActivity(), GpsOnOffListActivity.class);
            ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(
                intentOnOff, GpsOnOffListFragment.class, 18);
            break;

          case 1:
            Intent intentMode = new Intent(getActivity(), GpsModeListActivity.class);
            ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(
                intentMode, GpsModeListFragment.class, 19);
            break;

          default:
            // do nothing
            break;
        }
        break;      
    }
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnGPSShowLocation:
        // Both flags are set before finishing, so they are already in place when control returns
        // to the parent.
        AppState.network.setGpsOn(true);
        AppState.network.setLocationPending(true);

        // Return to parent
        ((BaseFragmentActivity) getActivity())
            .finishWithResult(Activity.RESULT_OK,
                null,
                getClass());
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

    // A missing network means onCreateView returned no view. The host is finished with RESULT_OK
    // and a null class, which on a multi-pane host only pops or hides the detail pane.
    if (AppState.network == null) {
      // Return to parent
      ((BaseFragmentActivity) getActivity())
          .finishWithResult(Activity.RESULT_OK,
              null,
              null);
      Log.d("GpsFragment", "force finishing");
      return;
    }
  }
}
