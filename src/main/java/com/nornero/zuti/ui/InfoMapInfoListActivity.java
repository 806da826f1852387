/*
 * Hosts the map information list fragment full screen, adding it only when there is no saved state
 * to restore.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class InfoMapInfoListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      InfoMapInfoListFragment fragment = InfoMapInfoListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
}
