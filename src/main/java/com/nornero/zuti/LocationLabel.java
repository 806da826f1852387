package com.nornero.zuti;

public final class LocationLabel
{
	public int kind;
	public Station2 point;
	public String label;
	public LocationLabel next;

	final RoutePlanner owner;

	public LocationLabel(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
