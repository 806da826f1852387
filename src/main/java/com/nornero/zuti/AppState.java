package com.nornero.zuti;

/**
 * Holds the shared application state
 * 
 */
public final class AppState {
    
    /**
     * Shared route network read by the adapters; only some check it for null.
     */
    public static RoutePlanner network;
}
