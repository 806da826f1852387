/*
 * Holds a tag's colour, name, time and index; name and time start empty rather than null.
 */
package com.nornero.zuti;

public final class TagInfo
{
	public int color;
	public String name, time;
	public int index;

	final RoutePlanner owner;

	public TagInfo(RoutePlanner owner)
	{
		this.owner = owner;
		color = 0;
		name = "";
		time = "";
	}
}
