/*
 * Hosts the transfer time list fragment full screen, adding it only when there is no saved state
 * to restore.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;

public class TransferTimeListActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      TransferTimeListFragment fragment = TransferTimeListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }
}
