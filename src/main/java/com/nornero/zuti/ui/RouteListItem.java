package com.nornero.zuti.ui;

/**
 * Enum to hold the route option list items
 */
public enum RouteListItem
{
    /**
     * These values must match the item ids the options adapter returns, as RouteFragment compares
     * them.
     */
    START(0), END(1), OPTION(2), TRANSFER(3), SERVICES(4), TIME_ZONE(5);
    
    private int value;
    
    RouteListItem(int value)
    {
        this.value = value;
    }
    
    /**
     * to return the numerical value corresponding to the list item
     */
    public final int getValue()
    {
        return value;
    }
}
