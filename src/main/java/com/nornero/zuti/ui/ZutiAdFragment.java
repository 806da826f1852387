/*
 * Banner ad slot. For users without a purchase, it inflates a layout with an AdView, loads an ad
 * and registers a purchase listener. For buyers, it inflates an ad-free layout. The AdView follows
 * the fragment lifecycle: paused, resumed with a fresh request, destroyed. It is also rebuilt in
 * place after configuration changes. The static hideView lets other code hide the whole slot.
 */
package com.nornero.zuti.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AdRequestFactory;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.PurchaseStateListener;

public class ZutiAdFragment extends Fragment {

  /**
   * Null when the ad-free layout is used, or when the layout has no R.id.ad view; every lifecycle
   * method checks for this.
   */
  private AdView adView;
  /**
   * Static, so it reflects the choice made by whichever instance most recently built its view.
   */
  private static boolean adShown;

  /**
   * Registered in onCreateView only for users without a purchase, and removed in onDestroyView.
   */
  private PurchaseStateListener adListener;

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    // Inflate the layout
    View view;

    // Determine if ads should be injected into the fragment
    if (!AppPreferences.isPurchased()) {
      adShown = true;

      // Listen for purchase state changes
      this.adListener = new AdRefreshCallback(this);
      AppPreferences.addPurchaseListener(this.adListener);

      // request/load ads
      view = inflater.inflate(R.layout.ad_view_with, container, false);
      adView = (AdView) view.findViewById(R.id.ad);
      if (adView != null) {
        // AdRequestFactory builds every request from the current context; the same call repeats on
        // resume and after rebuilds.
        adView.loadAd(AdRequestFactory.buildAdRequest(getContext()));
      }
    } else {
      adShown = false;

      view = inflater.inflate(R.layout.ad_view_without, container, false);
    }

    return view;
  }


  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Recreate the AdView in place after a configuration change
    if (adView == null) {
      return;
    }

    final AdView oldAdView = adView;
    final ViewGroup viewGroup = (ViewGroup) adView.getParent();
    if (viewGroup == null) {
      return;
    }

    // Unlink the old adView
    viewGroup.removeView(adView);
    // The destroyed view is still read below, but only for the settings the new view copies.
    oldAdView.destroy();

    // Create the new adView
    adView = new AdView(getContext());
    // Copying the unit, size, id, layout params and background lets the new view take the old
    // one's place, so lookups by R.id.ad still find it.
    adView.setAdUnitId(oldAdView.getAdUnitId());
    adView.setAdSize(oldAdView.getAdSize());
    adView.setId(oldAdView.getId());
    adView.setLayoutParams(oldAdView.getLayoutParams());
    adView.setBackground(oldAdView.getBackground());

    // Add to the view tree
    viewGroup.addView(adView);

    // loadAd
    adView.loadAd(AdRequestFactory.buildAdRequest(getContext()));
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Each resume also requests a fresh ad, on top of the one loaded in onCreateView.
    if (adView != null) {
      adView.resume();
      adView.loadAd(AdRequestFactory.buildAdRequest(getContext()));
    }
  }

  @Override
  public final void onPause() {
    // The ad is paused before the fragment itself pauses.
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public final void onDestroy() {
    // The ad is destroyed before the fragment's own teardown.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    // Pairs with the registration in onCreateView, so the listener does not outlive the view it
    // belongs to.
    AppPreferences.removePurchaseListener(adListener);
    super.onDestroyView();
  }

  // Hides this fragment's view if it has one
  static void hideView(ZutiAdFragment fragment) {
    // GONE hides the slot and frees its layout space; before onCreateView or after the view is
    // destroyed, nothing happens.
    if (fragment.getView() != null) {
      fragment.getView().setVisibility(View.GONE);
    }
  }
}
