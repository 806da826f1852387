/*
 * List node holding a marker's point, label and packed RGB colour; MarkerOverlay links nodes
 * through setNext in insertion order.
 */
package com.nornero.zuti;

import android.graphics.Point;

final class MarkerNode
{
	private Point point;
	private String label;
	private int colour, style;
	private MarkerNode next;
	
	MarkerNode(Point point, String label, int colour)
	{
		this.point = point;
		style = 2;
		this.label = label;
		this.colour = colour;
		next = null;
	}
	
	final Point getPoint()
	{
		return point;
	}
	
	final String getLabel()
	{
		return label;
	}
	
	final int getColour()
	{
		return colour;
	}
	
	final MarkerNode getNext()
	{
		return next;
	}
	
	final void setNext(MarkerNode node)
	{
		next = node;
	}
}
