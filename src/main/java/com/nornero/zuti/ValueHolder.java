/*
 * Pairs an integer type tag with an untyped value, tied to its owning planner.
 */
package com.nornero.zuti;

public final class ValueHolder
{
	int type;
	Object value;

	final RoutePlanner owner;

	public ValueHolder(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
