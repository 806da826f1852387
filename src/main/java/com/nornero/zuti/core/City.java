/*
 * Immutable description of one map: two version numbers, a suffix that picks the raw route
 * resource and names, the data size and the map's pixel size. getVersion picks versionA when
 * purchased and versionB otherwise, and getId reuses versionB. getMapName drops the suffix's first
 * character.
 */
package com.nornero.zuti.core;

import android.content.Context;

import com.nornero.tubeLondonCity.R;

import java.util.Arrays;
import java.util.List;

/**
 * One map of the app (day or night): version codes, tile/data suffix, data size and map size at zoom level 100.
 */
public final class City
{
    /**
     * Boxed, but getVersion and getId unbox them, so a null version throws NullPointerException
     * there.
     */
    private final Integer versionB, versionA;
    private final String suffix;
    private final int dataSize, width, height;

    public City(Integer versionB, Integer versionA, String suffix, int dataSize, int width, int height)
    {
        this.versionB = versionB;
        this.versionA = versionA;
        this.suffix = suffix;
        this.dataSize = dataSize;
        this.width = width;
        this.height = height;
    }

    public int getDataSize() { return dataSize; }

    /** Raw resource of the route database, res/raw/route<suffix>. */
    public int getResourceId(Context ctx) { return ctx.getResources().getIdentifier("route" + suffix, "raw", "com.nornero.tubeLondonCity"); }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * Same values as getWidth and getHeight.
     */
    public int getMapWidth() { return width; }

    public int getMapHeight() { return height; }

    public int getVersion(boolean purchased) { return purchased ? versionA : versionB; }

    public List<Integer> getVersions() { return Arrays.asList(versionB, versionA); }

    public int getId() { return versionB; }

    public String suffix() { return suffix; }

    /**
     * Any suffix other than exactly _day gets the night label.
     */
    public int getTextRes(Context ctx) { return "_day".equals(suffix) ? R.string.map_day : R.string.map_night; }

    public int getIconRes(Context ctx) { return R.drawable.icon_map; }

    /**
     * Example: suffix _night with versionB 5 and purchased false gives night5.
     */
    public String getMapName(boolean purchased) { return suffix.substring(1) + getVersion(purchased); }

    @Override
    public String toString() { return suffix; }
}
