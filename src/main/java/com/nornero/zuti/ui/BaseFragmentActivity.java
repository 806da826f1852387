/*
 * Base activity for this package's screens, where subclasses replace navigation and title
 * handling. Here startFragmentOrActivity always starts a new activity for a result,
 * finishWithResult finishes this one, and titles are copied onto the support action bar.
 * MultiPaneBaseActivity overrides these methods to show fragments in a detail pane.
 */
package com.nornero.zuti.ui;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;

public class BaseFragmentActivity extends ActionBarActivity {

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Only the response code becomes the activity result; the intent and class arguments exist so
   * subclasses can route the result to the request code a fragment was started with.
   */
  public void finishWithResult(final int responseCode, final Intent intent,
      final Class clazz) {
    setResult(responseCode);
    finish();
  }

  public void startFragmentOrActivity(Intent intent, Class clazz,
      int requestCode) {
    this.startActivityForResult(intent, requestCode);
  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    this.getSupportActionBar().setTitle(title);
  }

  public void setSubtitle(CharSequence subtitle) {
    // No subtitle by default
  }


  /**
   * Single-pane by default; MultiPaneBaseActivity returns its tablet flag instead.
   */
  public boolean isMultiPane() {
    return false;
  }
}
