/*
 * Hosts the live information fragment full screen, adding it only when there is no saved state.
 */
package com.nornero.zuti.ui;

import android.content.res.Configuration;
import android.os.Bundle;

public class InfoLiveActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (savedInstanceState == null) {
        LiveInformationFragment fragment = LiveInformationFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
      }
  }

  /**
   * Passes configuration changes on to the superclass and does nothing else with them.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
