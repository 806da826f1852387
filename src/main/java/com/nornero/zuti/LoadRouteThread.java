/*
 * Builds a RoutePlanner away from the calling thread, stores it in AppState.network and posts
 * loadTask to Zuti.handler; any exception posts startupTask instead.
 */
package com.nornero.zuti;

final class LoadRouteThread extends Thread {
    final Zuti activity;
    final String timeZone;

    LoadRouteThread(Zuti activity, String timeZone) {
        this.activity=activity;
        this.timeZone = timeZone;
    }

    @Override
    public final void run() {
        try {
            AppState.network = new RoutePlanner(timeZone, activity.city, activity.activity);
            Zuti.handler.post(activity.loadTask);
        } catch (Exception e) {
            // Written before posting, so startupTask can read the message; getMessage may be null.
            activity.statusText = e.getMessage();
            Zuti.handler.post(activity.startupTask);
            e.printStackTrace();
        }
    }
}
