// Stand-in for the AppBrain SDK's AppBrain entry point (com.appbrain): init does nothing, no ads are shown.
package com.appbrain;

import android.content.Context;

public final class AppBrain
{
    public static void init(Context context) {}

    public static AdService getAds() { return new AdService(); }
}
