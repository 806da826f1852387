/*
 * List entry describing a map, chained through next to the following entry and tied to its
 * planner.
 */
package com.nornero.zuti;

public final class MapNode
{
	public String title, name;
	public int entry, nodeCount;
	public boolean active;
	public MapNode next;

	final RoutePlanner owner;

	public MapNode(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
