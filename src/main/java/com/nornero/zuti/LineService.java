/*
 * Linked-list node for one line: id, red/green/blue parts, a code, a disabled value and a name.
 */
package com.nornero.zuti;

public final class LineService
{
	public int id, red, green, blue, code, disabled;
	public String name;
	public LineService next;

	final RoutePlanner owner;

	public LineService(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
