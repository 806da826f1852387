/*
 * Static map constants: the map file names, day and night code pairs, and one City spec each for
 * day and night, built from those codes, a name suffix and three numeric values.
 */
package com.nornero.zuti;

import com.nornero.zuti.core.City;

/**
 * City map specifications
 * 
 */
public final class MapConfig {

    public static final String[] MAP_FILES = { "night.map"};
    public static final Integer DAY_CODE_A = 5615;
    public static final Integer NIGHT_CODE_A = 5699;
    public static final Integer DAY_CODE_B = 1615;
    public static final Integer NIGHT_CODE_B = 1699;
    public static final City[] MAP_SPECS = {
            new City(DAY_CODE_B,DAY_CODE_A,"_day",700000,1853,1405),
            new City(NIGHT_CODE_B,NIGHT_CODE_A,"_night",200000,1603,1238)
    };
}
