package com.nornero.zuti;

public final class ValueHolder
{
	int count;
	Object value;

	final RoutePlanner owner;

	public ValueHolder(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
