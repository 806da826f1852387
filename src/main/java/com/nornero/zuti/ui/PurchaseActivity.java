/*
 * Standalone purchase screen that shows the purchase_activity layout and acts as the UiCallback
 * for its content. onSuccess subscribes a billing observer to the application's shared
 * BillingHelper. onFailure stores the completed intro level and closes. Activity results are
 * offered to the helper before the superclass sees them.
 */
package com.nornero.zuti.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.ZutiApplication;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.BillingHelper;

public class PurchaseActivity extends FragmentActivity implements UiCallback {
  /**
   * Static and assigned in onCreate, which must run before onSuccess or onActivityResult use it.
   */
  private static BillingHelper billingHelper;

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ZutiApplication application = ZutiApplication.getInstance();

    billingHelper = application.getDataStore();

    setContentView(R.layout.purchase_activity);


  }

  @Override
  public final void onFailure() {
    // Stores Level.highest() as the completed intro version, then closes without buying.
    AppPreferences.setIntroVersionCompleted(Level.highest().getValue());

    finish();
  }

  @Override
  public final void onSuccess() {
    final PurchaseActivityCallback smartBillingObserver = new PurchaseActivityCallback(
        this, billingHelper);
    billingHelper.subscribe(this, smartBillingObserver);
  }

  
  @Override
  protected void onActivityResult(final int requestCode, final int responseCode,
                                  final Intent intent) {
    // Returns early when the helper has handled a billing result.
    if (billingHelper.handleActivityResult(requestCode, responseCode, intent)) {
      return;
    }

    super.onActivityResult(requestCode, responseCode, intent);
  }

}
