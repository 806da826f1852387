/*
 * Hosts the GPS on/off picker fragment full screen, adding it only on first creation so that a
 * restored activity keeps the recreated fragment.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class GpsOnOffListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (savedInstanceState == null) {
      GpsOnOffListFragment fragment = GpsOnOffListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }

}
