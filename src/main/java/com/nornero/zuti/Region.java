/*
 * Linked-list node with a type, a name and the head of a station list.
 */
package com.nornero.zuti;

public final class Region
{
	public int type;
	public Station2 stations;
	public String name;
	public Region next;

	final RoutePlanner owner;

	public Region(RoutePlanner owner)
	{
		this.owner = owner;
	}
};
