/*
 * Result holder for a line, with a failure flag and text fields; the string fields start empty,
 * while title and subtitle start null.
 */
package com.nornero.zuti;

public final class LineInfo
{
	public boolean failed;
	public String title, subtitle;
	public String duration, transfers, mapName, message, disabledInfo;

	final RoutePlanner owner;

	public LineInfo(RoutePlanner owner)
	{
		this.owner = owner;
		failed = false;
		duration = "";
		transfers = "";
		mapName = "";
		message = "";
		disabledInfo = "";
	}
};
