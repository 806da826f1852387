/*
 * Mutable record of a color and four strings (text, stops, duration, frequency) tied to a
 * RoutePlanner; the strings start empty rather than null.
 */
package com.nornero.zuti;

public final class DirectionInfo
{
	public int color;
	public String text, stops, duration, frequency;

	final RoutePlanner owner;

	public DirectionInfo(RoutePlanner owner)
	{
		this.owner = owner;
		color = 0;
		text = "";
		stops = "";
		duration = "";
		frequency = "";
	}
};
