// Stand-in for the AppBrain SDK's AdService (com.appbrain): shows no interstitial.
package com.appbrain;

import android.content.Context;

public class AdService
{
    public boolean maybeShowInterstitial(Context context) { return false; }
}
