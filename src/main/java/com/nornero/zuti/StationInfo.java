package com.nornero.zuti;

public final class StationInfo
{
	public int type;
	public String name, code, url, phone;

	final RoutePlanner owner;

	public StationInfo(RoutePlanner owner)
	{
		this.owner = owner;
		type = 0;
		name = "";
		code = "";
		url = "";
		phone = "";
	}
};
