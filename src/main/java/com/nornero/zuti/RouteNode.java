/*
 * Linked-list node joining a station to two Section references plus cost, transfers and mark
 * counters.
 */
package com.nornero.zuti;

public final class RouteNode
{
	public Station2 station;
	public Section route;
	public Section sections;
	public int cost, transfers, mark;
	public RouteNode next;

	final RoutePlanner owner;

	public RouteNode(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
