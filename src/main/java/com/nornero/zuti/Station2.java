/*
 * Station record with id, map position, name, code and geographic coordinates, linked into a list
 * through next.
 */
package com.nornero.zuti;

public final class Station2
{
	public int id, x, y;
	public String name, code;
	public double longitude, latitude;
	public Station2 next;

	final RoutePlanner owner;

	public Station2(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
