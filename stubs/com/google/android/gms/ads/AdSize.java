// Stand-in for Google Mobile Ads' AdSize (play-services-ads); only carried from one AdView to another.
package com.google.android.gms.ads;

/**
 * Has none of the real AdSize's constants, such as BANNER.
 */
public final class AdSize {}
