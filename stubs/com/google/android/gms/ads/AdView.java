// Stand-in for Google Mobile Ads' AdView (play-services-ads): an empty view that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void loadAd(AdRequest request) {}

    public String getAdUnitId() { return adUnitId; }

    /**
     * Setting it again simply overwrites here, whereas the real AdView throws
     * IllegalStateException when the ad unit ID is set twice.
     */
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
