package com.nornero.zuti;

public final class RouteSegment
{
	public Station2 station;
	public Section route;
	public Section line;
	public int startIndex, endIndex, count;
	public RouteSegment next;

	final RoutePlanner owner;

	public RouteSegment(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
