package com.nornero.zuti;

public final class RouteNode
{
	public Station2 station;
	public Section route;
	public Section line;
	public int startIndex, endIndex, count;
	public RouteNode next;

	final RoutePlanner owner;

	public RouteNode(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
