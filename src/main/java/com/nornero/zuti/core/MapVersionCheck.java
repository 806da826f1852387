/*
 * True when more than one map spec is configured; OnboardingSlides uses it to decide on its fourth
 * slide.
 */
package com.nornero.zuti.core;

import com.nornero.zuti.MapConfig;

public final class MapVersionCheck
{
    public static boolean hasMultipleMaps()
    {
        return MapConfig.MAP_SPECS.length > 1;
    }
}
