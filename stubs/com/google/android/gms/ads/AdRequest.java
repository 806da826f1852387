// Stand-in for Google Mobile Ads' AdRequest and AdRequest.Builder (play-services-ads); the request goes nowhere.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static final class Builder
    {
        public Builder addTestDevice(String deviceId) { return this; }

        public Builder setLocation(Location location) { return this; }

        /**
         * The real build() keeps the test devices and location; this one drops them.
         */
        public AdRequest build() { return new AdRequest(); }
    }
}
