package com.nornero.zuti.core;

/** What the map shows, for the drawer's clear item. */
public final class MapMode
{
    public static final int NONE = 0, MAP = 1, DEFAULT = 1, MINUTE_MAP = 2, LOCATION = 2, ROUTE = 3;
}
