package com.nornero.zuti.ui;

import com.nornero.zuti.AppState;

/**
 * a thread that calculates the route and then posts the result handler
 * to the fragment's handler
 */
final class RouteCalculationThread extends Thread
{
    /**
     * constructor to initialise final members
     */
    RouteCalculationThread(RouteFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * The thread function, that runs off the UI thread
     */
    @Override
    public final void run()
    {
        // Cleared before computing, so an earlier alternative-start setting does not carry into
        // this route.
        AppState.network.setUseAltStart(false);
        
        // calculate
        AppState.network.computeRoute();
        // The UI update is posted to the fragment's handler rather than run here, because this
        // thread is not the UI thread.
        fragment.handler.post(fragment.updateRunnable);
    }
    
    /**
     * the fragment we work with
     */
    final RouteFragment fragment;
}
