package com.nornero.zuti.ui;

/**
 * helper enum to hold the levels
 */
public enum Level
{
    /**
     * Values are compared numerically in highest(), so a new constant need not be declared last to
     * count as highest.
     */
    One(1),
    Two(2);
    
    private final int value;
    
    Level(int value)
    {
        this.value = value;
    }
    
    /**
     * method to get the numerical value
     */
    public final int getValue()
    {
        return value;
    }
    
    /**
     * method to return the highest value
     */
    public static Level highest()
    {
        Level high = null;

        for(Level v : values())
        {
            if(high == null || high.getValue() < v.getValue())
                high = v;
        }

        return high;
    }
}
