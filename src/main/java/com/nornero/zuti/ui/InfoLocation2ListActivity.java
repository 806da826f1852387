/*
 * Hosts the second location list fragment full screen, adding it only when there is no saved state
 * to restore.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class InfoLocation2ListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      InfoLocation2ListFragment fragment = InfoLocation2ListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
}
