/*
 * Runs the intro slide sequence on the AppIntro library. It adds the standard slides, then a
 * thank-you or purchase slide depending on purchase state, and colors the controls from
 * OnboardingSlides. Through UiCallback, the purchase slide calls onSuccess to subscribe a billing
 * observer, or onFailure to store the completed intro level and close. Billing results come back
 * through onActivityResult to the shared BillingHelper.
 */
package com.nornero.zuti.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;
import com.nornero.zuti.ZutiApplication;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.BillingHelper;
import com.nornero.zuti.core.OnboardingSlides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnboardingActivity extends AppIntro implements UiCallback {
  /**
   * Static, so it outlives each instance; it is reassigned from the application on every onCreate
   * and must be set before onSuccess or onActivityResult run.
   */
  private static BillingHelper billingHelper;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    billingHelper = ZutiApplication.getInstance().getDataStore();

    final OnboardingSlides onboardingSlides = new OnboardingSlides(this);
    final List slides = onboardingSlides.createSlides();

    // Only whether count is zero matters; the second block replaces the value instead of adding to
    // it.
    int count = 0;

    if (slides.size() > 0) {
      count = slides.size();
      Iterator i = slides.iterator();
      while (i.hasNext()) {
        Fragment slide = (Fragment) i.next();
        this.addSlide(slide);
      }
    }

    final List additionalSlides = new ArrayList();
    // Legacy buyers get a thank-you slide and non-buyers a purchase slide; if neither check holds,
    // no extra slide is added.
    if (AppPreferences.isLegacyPurchased()) {
      additionalSlides.add(new ThankYouFragment());
    } else if (AppPreferences.isNotPurchased()) {
      additionalSlides.add(new PurchaseFragment());
    }

    if (additionalSlides.size() > 0) {
      count = additionalSlides.size();
      Iterator i = additionalSlides.iterator();
      while (i.hasNext()) {
        this.addSlide((Fragment) i.next());
      }
    }

    // With no slides at all there is nothing to show, so the intro is recorded as done and the
    // activity finishes.
    if (count == 0) {
      this.onFailure();
    }

    setColorTransitionsEnabled(true);

    // The done text and next arrow use the secondary color; the page indicator uses the primary
    // color for the current slide and the secondary color for the others.
    final int doneTextColor = onboardingSlides.getSecondaryColor();
    final TextView textView = (TextView) findViewById(
        com.github.paolorotolo.appintro.R.id.done);
    textView.setTextColor(doneTextColor);

    final int nextButtonColor = onboardingSlides.getSecondaryColor();
    final ImageButton imageButton = (ImageButton) findViewById(
        com.github.paolorotolo.appintro.R.id.next);
    imageButton.setColorFilter(nextButtonColor);

    final int selectedIndicatorColor = onboardingSlides.getPrimaryColor();
    final int unselectedIndicatorColor = onboardingSlides.getSecondaryColor();
    this.setIndicatorColor(selectedIndicatorColor, unselectedIndicatorColor);

    getSupportActionBar();

    // Clearing the fullscreen flag keeps the status bar visible during the intro.
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  public final void onFailure() {
    // Stores the value of Level.highest() as the completed intro version before closing.
    AppPreferences.setIntroVersionCompleted(Level.highest().getValue());
    finish();
  }

  @Override
  public final void onSuccess() {
    final OnboardingCallback smartBillingObserver =
        new OnboardingCallback(this, billingHelper);
    // The observer holds both this activity and the helper; its reaction to billing events is
    // defined in OnboardingCallback.
    billingHelper.subscribe(this, smartBillingObserver);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int responseCode,
                                  final Intent intent) {
    // A true return means the helper consumed a billing result, so AppIntro's own handling is
    // skipped.
    if (billingHelper.handleActivityResult(
        requestCode, responseCode, intent)) {
      return;
    }

    super.onActivityResult(requestCode, responseCode, intent);
  }
}
