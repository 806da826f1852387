package com.nornero.zuti;

import android.graphics.Point;

final class PointNode
{
	private Point point;
	private int index, level, size;
	private PointNode next;
	
	PointNode(Point point, int index, int level, int size)
	{
		this.point = point;
		this.index = index;
		this.level = level;
		this.size = size;
		next = null;
	}
	
	final Point getPoint()
	{
		return point;
	}
	
	final int getIndex()
	{
		return index;
	}
	
	final int getSize()
	{
		return size;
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
