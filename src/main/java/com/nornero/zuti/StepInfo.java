/*
 * Step record with station and time, two colors, a tag, a step number and a raw details list that
 * starts empty rather than null.
 */
package com.nornero.zuti;

import java.util.ArrayList;

public final class StepInfo
{
	public int arrivalColor, departureColor, tag, step;
	public String station, time;
	public ArrayList details;

	final RoutePlanner owner;

	public StepInfo(RoutePlanner owner)
	{
		this.owner = owner;
		station = "";
		arrivalColor = 0;
		departureColor = 0;
		time = "";
		details = new ArrayList();
	}
};
