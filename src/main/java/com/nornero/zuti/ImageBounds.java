/*
 * Linked-list node pairing geographic edges and spans with integer pixel edges and sizes.
 */
package com.nornero.zuti;

public final class ImageBounds
{
	public double north, west, south, east, lonSpan, latSpan;
	public int left, top, right, bottom, width, height;
	public ImageBounds next;

	final RoutePlanner owner;

	public ImageBounds(RoutePlanner owner)
	{
		this.owner = owner;
	}
}
