/*
 * Base for activities that show secondary screens either as separate activities or, on tablet
 * layouts, as fragments in a detail pane. startFragmentOrActivity records each fragment class's
 * request code. finishWithResult looks up that code, pops the pane and passes the result to
 * onActivityResult as if an activity had returned. The back stack listener hides the pane when the
 * stack empties and refreshes the title view. A back press at the root may first show an
 * interstitial ad to users without a purchase.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;

import java.util.HashMap;

public abstract class MultiPaneBaseActivity extends BaseFragmentActivity
    implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

  /**
   * Set in onCreate; the pop helpers still check it for null.
   */
  private FragmentManager fragmentManager;
  private boolean isTablet;
  /**
   * Maps each fragment class to the request code it was started with. It is created only on
   * tablets, so a null map also marks phone mode. Starting the same class again overwrites its
   * earlier code.
   */
  private HashMap fragmentRequestCodes;
  /**
   * While true, onBackStackChanged skips its work; this class only ever assigns false.
   */
  private boolean busy = false;
  private TextView titleView;
  /**
   * Store the texts from setTitle and setSubtitle; only the title is shown, through
   * updateTitleView.
   */
  private String title, subtitle;
  /**
   * Read once from isAdEnabled during onCreate and used by onBackPressed.
   */
  private boolean adEnabled = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragmentManager = getSupportFragmentManager();
    fragmentManager.addOnBackStackChangedListener(this);
    // Comes from a boolean resource, so resource qualifiers decide tablet mode for the current
    // configuration.
    isTablet = getResources().getBoolean(R.bool.is_tablet);
    if (isTablet) {
      fragmentRequestCodes = new HashMap();
    }

    adEnabled = isAdEnabled();
  }

  /**
   * Lets each subclass decide whether a back press at the root may show an interstitial.
   */
  public abstract boolean isAdEnabled();

  /**
   * The view that updateTitleView writes to; until it is set, titles are only stored.
   */
  public final void setTitleView(final TextView titleView) {
    this.titleView = titleView;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public final boolean isMultiPane() {
    return isTablet;
  }

  public final boolean isTabletLayout() {
    return isTablet;
  }

  /**
   * A click on any view that uses this activity as its listener pops the top detail fragment.
   */
  @Override
  public void onClick(final View view) {
    fragmentManager.popBackStack();
  }

  /**
   * Example: a fragment started with code 2 that finishes with RESULT_OK clears all detail
   * fragments, and then onActivityResult(2, RESULT_OK, intent) runs. A class with no recorded code
   * gets -1. With a null class, or on phones where the map is null, only the top fragment is
   * popped or the pane hidden; no result is delivered and the activity is not finished.
   */
  @Override
  public final void finishWithResult(final int responseCode, final Intent intent, final Class clazz) {
    if (clazz != null && fragmentRequestCodes != null) {
      int requestCode;

      if (fragmentRequestCodes.get(clazz) != null) {
        requestCode = ((Integer) fragmentRequestCodes.get(clazz)).intValue();
      } else {
        requestCode = -1;
      }

      // If we're in a two-pane/tablet mode, propagate the success response to the next level
      // up the fragment stack
      if (requestCode == 2
          && responseCode == Activity.RESULT_OK) {
        this.popAllFragments();
      } else {
        this.popOrHideDetail();
      }

      // Deliver the result as if it came from a started activity
      onActivityResult(requestCode, responseCode, intent);
    } else {
      this.popOrHideDetail();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void startFragmentOrActivity(Intent intent, Class clazz,
      int requestCode) {
    // On tablets the class must be a Fragment with an accessible no-argument constructor, and the
    // intent is not used. If instantiation throws, the error is printed and nothing is shown.
    if (isTablet) {
      Fragment fragment = null;
      try {
        fragment = (Fragment) clazz.newInstance();
        // Recorded before the commit so that finishWithResult can find the code for this class.
        fragmentRequestCodes.put(clazz, Integer.valueOf(requestCode));

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace with addToBackStack keeps one visible detail fragment, while each earlier one
        // can be popped back into view.
        fragmentTransaction.replace(R.id.fragment_container_map_detail, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        setDetailPopupVisible(true);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    } else {
      // On phones the class is ignored and the intent starts an activity.
      this.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Only stores the text, which appears when updateTitleView runs on the next back stack change.
   * Unlike the base class, it sets no action bar title. A null title would fail on toString.
   */
  @Override
  public void setTitle(final CharSequence title) {
    this.title = title.toString();
  }

  @Override
  public final void setSubtitle(final CharSequence subtitle) {
    // Stored only; nothing in this class reads the subtitle back.
    this.subtitle = subtitle.toString();
  }

  public void updateTitleView() {
    if (this.titleView != null) {
      this.titleView.setText(this.title);
    }
  }

  public final void popAllFragments() {
    // popBackStackImmediate runs synchronously, so the count drops by one on each pass and the
    // loop ends at an empty stack; each pop also triggers onBackStackChanged.
    while (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStackImmediate();
    }
  }

  @Override
  public final void onBackStackChanged() {
    if (busy) {
      return;
    }

    // An empty stack means no detail screen remains, so the popup is hidden.
    if (fragmentManager.getBackStackEntryCount() == 0) {
      setDetailPopupVisible(false);
    }

    updateTitleView();
  }

  /**
   * Looks up R.id.map_detail_popup in the activity layout, so every subclass layout must contain
   * that view. Visibility is changed only when it differs from what is asked.
   */
  private void setDetailPopupVisible(final boolean visible) {
    final View mapRef = findViewById(R.id.map_detail_popup);
    final boolean isVisible = (mapRef.getVisibility() == View.VISIBLE);
    if (visible != isVisible) {
      mapRef.setVisibility(
          visible ? View.VISIBLE : View.GONE);
    }
  }

  private void popOrHideDetail() {
    // The pop is synchronous, so the onActivityResult call that follows in finishWithResult
    // already sees the stack without the finished fragment.
    if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
      // Tell the fragment manager to pop the top fragment off
      fragmentManager.popBackStackImmediate();
    } else {
      setDetailPopupVisible(false);
    }
  }



  @Override
  public void onBackPressed() {
    // The interstitial is tried only when nothing is purchased, ads are enabled and the back stack
    // is empty, meaning this back press will leave the activity rather than pop a fragment.
    if (!AppPreferences.isPurchased() && adEnabled) {
      if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
        // nothing to do, we are not at root of app,
      } else {
        AppBrain.getAds().maybeShowInterstitial(this);
        Log.d("MultiPaneBaseActivity", "maybeShowInterstitial");
      }
    }
    // Always runs, so back still pops a fragment or closes the activity after any ad attempt.
    super.onBackPressed();
  }

}
