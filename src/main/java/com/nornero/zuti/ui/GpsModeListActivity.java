/*
 * Hosts the GPS display-mode picker fragment full screen, adding it only on first creation so that
 * a restored activity keeps the recreated fragment.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class GpsModeListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (savedInstanceState == null) {
      GpsModeListFragment fragment = GpsModeListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }  
}
