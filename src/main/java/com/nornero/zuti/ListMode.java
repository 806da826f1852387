package com.nornero.zuti;

/**
 * Integer constants for the two display modes of the route list.
 */
public final class ListMode {
	
	public static final int EXPANDED = 1;
	
	public static final int COLLAPSED = 2;
	
	private final static int[] VALUES = {EXPANDED, COLLAPSED};
	
}
