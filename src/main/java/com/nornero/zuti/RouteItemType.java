package com.nornero.zuti;

/** Row types of the route result list (ValueHolder.count). */
public final class RouteItemType
{
	public static final int SUMMARY = 0, STATION = 1, STEP = 1, THROUGH_STATION = 3, NOTICE = 3;
}
