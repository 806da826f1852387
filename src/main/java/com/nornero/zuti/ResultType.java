package com.nornero.zuti;

/** Row types of the route result list (ValueHolder.type). */
public final class ResultType
{
	public static final int SUMMARY = 0, STEP = 1, NOTICE = 3;
}
