/*
 * Purchase slide for the intro sequence. Its first button asks the host to buy through
 * UiCallback.onSuccess, and its second lets the host close through onFailure. It exposes its root
 * layout so the intro library can tint the slide background. Any host must implement UiCallback,
 * or the casts in the static helpers fail.
 */
package com.nornero.zuti.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornero.tubeLondonCity.R;

public class PurchaseFragment extends Fragment implements com.github.paolorotolo.appintro.ISlideBackgroundColorHolder {

  /**
   * Set in onCreateView; setBackgroundColor needs the view to exist first.
   */
  private LinearLayout backgroundLayout;

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view =
        inflater.inflate(R.layout.purchase_fragment, container, false);

    backgroundLayout =
        (LinearLayout) view.findViewById(R.id.main);

    final View buttonOne =
        view.findViewById(R.id.button_one);
    // Each button gets a listener built around this fragment, one leading to purchase and one to
    // closing.
    buttonOne.setOnClickListener(new PurchaseButtonListener(this));

    final View buttonTwo =
        view.findViewById(R.id.button_two);
    buttonTwo.setOnClickListener(new PurchaseConfirmListener(this));

    return view;
  }

  @Override
  public final int getDefaultBackgroundColor() {
    // The color the intro library starts from when blending between slide backgrounds.
    return getResources().getColor(R.color.slide_purchase);
  }

  @Override
  public final void setBackgroundColor(final int color) {
    // Called by the intro library as the color transitions; it tints only the R.id.main layout.
    backgroundLayout.setBackgroundColor(color);
  }

  // Hands the purchase request to the hosting activity
  static void onPurchaseButtonClicked(PurchaseFragment fragment) {
    ((UiCallback) fragment.getActivity()).onSuccess();
  }

  // Lets the hosting activity close without purchasing
  static void onPurchaseConfirmed(PurchaseFragment fragment) {
    ((UiCallback) fragment.getActivity()).onFailure();
  }

}
