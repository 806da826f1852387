/*
 * Mutable latitude and longitude pair held in public fields.
 */
package com.nornero.zuti.core;

public final class Coordinate
{
    public double latitude;
    public double longitude;

    public Coordinate(double latitude, double longitude)
    {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
