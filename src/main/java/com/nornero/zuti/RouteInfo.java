package com.nornero.zuti;

import java.util.ArrayList;

public final class RouteInfo
{
	public int x, y, minZoom, maxZoom;
	public String label, tag;
	public ArrayList items;

	final RoutePlanner owner;

	public RouteInfo(RoutePlanner owner)
	{
		this.owner = owner;
		label = "";
		x = 0;
		y = 0;
		tag = "";
		items = new ArrayList();
	}
};
