/*
 * Hosts the route fragment. It finishes with success when the child started with request code 6
 * succeeds, and otherwise refreshes the fragment after any child returns.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RouteActivity extends SinglePaneBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      RouteFragment fragment = RouteFragment.create();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    // Success from request 6 is passed up as RESULT_OK before the activity closes.
    if (requestCode == 6 && responseCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK);
      finish();
    }

    // Runs for every result, including the finishing case, so the fragment redraws from whatever
    // the child screen changed.
    RouteFragment fragment = (RouteFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    if (fragment != null) {
      fragment.updateUi();
    }
  }

}
