/*
 * Hosts the main information fragment. When a child started with request code 13 returns
 * RESULT_OK, it finishes with RESULT_OK so the success reaches its own caller.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InfoMainActivity extends SinglePaneBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) {
      InfoMainFragment fragment = InfoMainFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
    // Other request codes and cancelled results are dropped here and are not passed to the
    // superclass.
    if (requestCode == 13) {
      if (responseCode == Activity.RESULT_OK) {
        // Propagate success response up the activity stack
        setResult(responseCode);
        finish();
      }
    }
  }
}
