package com.nornero.zuti;

public final class TagInfo
{
	public int level;
	public String name, description;
	public int index;

	final RoutePlanner owner;

	public TagInfo(RoutePlanner owner)
	{
		this.owner = owner;
		level = 0;
		name = "";
		description = "";
	}
}
