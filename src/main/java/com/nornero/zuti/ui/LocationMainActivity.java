/*
 * Hosts the main location fragment and passes successful results from request codes 2 and 12 up to
 * its own caller.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocationMainActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      LocationMainFragment fragment = LocationMainFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    // Request 2 returning RESULT_OK is reported upward as code 22; request 12 keeps RESULT_OK. For
    // example, a child returning RESULT_OK for request 2 makes this screen finish with 22.
    if (responseCode == Activity.RESULT_OK && (requestCode == 2 || requestCode == 12)) {
      finishWithResult(requestCode == 2 ? 22 : responseCode, intent, getClass());
    }
    // The superclass still receives every result, including those that just triggered finishing.
    super.onActivityResult(requestCode, responseCode, intent);
  }
}
