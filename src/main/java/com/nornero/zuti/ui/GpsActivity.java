/*
 * Hosts the GPS settings fragment full screen. Each time it pauses, it saves the network's GPS
 * on/off flag and display mode to preferences. When a picker screen started from the fragment
 * returns, it redraws the options list so the list shows the new setting.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.DisplayMode;

public class GpsActivity extends SinglePaneBaseActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        
    // Only on first creation; after a restore the fragment manager re-adds the saved fragment, and
    // adding again would stack a second copy.
    if (savedInstanceState == null) {
      GpsFragment fragment = GpsFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    // Before the network is loaded there is no GPS state to save.
    if (AppState.network == null) return;
    
    // The preferences file name includes the map version, so each map version keeps its own GPS
    // settings.
    SharedPreferences sp = getSharedPreferences("AppPrefs" + com.nornero.zuti.core.AppPreferences.getMapVersion(), Activity.MODE_PRIVATE);
    SharedPreferences.Editor e = sp.edit();
    
    boolean gpsOn = AppState.network.isGpsOn();
    int gpsMode = AppState.network.getDisplayMode();
    
    e.putBoolean("GPSOn", gpsOn);
    // The mode is stored as the index from DisplayMode.toIndex, not as the raw value returned by
    // getDisplayMode.
    e.putInt("GPSMode", DisplayMode.toIndex(gpsMode));
    e.commit();
  }

	@Override
	protected void onActivityResult(final int requestCode, final int responseCode,
	    final Intent intent) {
	  // The fragment sits in android.R.id.content, where onCreate added it. The request code is
	  // not checked, so a result from either picker, or a cancel, refreshes the list.
	  GpsFragment gps = (GpsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (gps != null) {
      View view = gps.getView();
      if (view == null) {
        Log.e("GpsFragment", "updateUi() null view");
        return;
      }
      
      ListView listView = (ListView) view.findViewById(R.id.lstGPSOptions);
      BaseAdapter ba = (BaseAdapter) listView.getAdapter();
      
      // Makes the list rebuild its rows so they reflect any change made in the child screen.
      ba.notifyDataSetChanged();
    }	  
	}
}
