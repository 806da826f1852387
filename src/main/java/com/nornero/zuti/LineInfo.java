package com.nornero.zuti;

public final class LineInfo
{
	public boolean selected;
	public String title, subtitle;
	public String address, postcode, telephone, website, notes;

	final RoutePlanner owner;

	public LineInfo(RoutePlanner owner)
	{
		this.owner = owner;
		selected = false;
		address = "";
		postcode = "";
		telephone = "";
		website = "";
		notes = "";
	}
};
