/*
 * Hosts the route text fragment full screen, adding it only when there is no saved state to
 * restore.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class RouteTextActivity extends SinglePaneBaseActivity {
	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (savedInstanceState == null) {
			RouteTextFragment fragment = RouteTextFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
  }  
}
