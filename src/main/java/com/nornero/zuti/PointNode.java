/*
 * List node holding a point plus integer type, level and colour; nodes are chained with setNext,
 * and level is stored without a getter.
 */
package com.nornero.zuti;

import android.graphics.Point;

final class PointNode
{
	private Point point;
	private int type, level, colour;
	private PointNode next;
	
	PointNode(Point point, int type, int level, int colour)
	{
		this.point = point;
		this.type = type;
		this.level = level;
		this.colour = colour;
		next = null;
	}
	
	final Point getPoint()
	{
		return point;
	}
	
	final int getType()
	{
		return type;
	}
	
	final int getColour()
	{
		return colour;
	}
	
	final PointNode getNext()
	{
		return next;
	}
	
	final void setNext(PointNode pNode)
	{
		next = pNode;
	}
}
