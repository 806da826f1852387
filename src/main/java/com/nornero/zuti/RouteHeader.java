/*
 * Plain holder of thirteen int values for a RoutePlanner; it has no behavior beyond keeping its
 * owner.
 */
package com.nornero.zuti;

public final class RouteHeader
{
	public int firstValue, secondValue, thirdValue, infoEntry, lineServiceEntry, stationEntry, regionEntry,
		mapNodeEntry, ninthValue, tenthValue, eleventhValue, twelfthValue, boundsEntry;

	final RoutePlanner owner;

	public RouteHeader(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
