/*
 * Activity whose content area hosts a StationListFragment.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class StationListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, so adding again would stack a duplicate.
    if (savedInstanceState == null) {
      StationListFragment fragment = StationListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
}
