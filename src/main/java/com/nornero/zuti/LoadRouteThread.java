package com.nornero.zuti;

final class LoadRouteThread extends Thread {
    final Zuti activity;
    final String routeName;

    LoadRouteThread(Zuti activity, String routeName) {
        this.activity=activity;
        this.routeName = routeName;
    }

    @Override
    public final void run() {
        try {
            AppState.network = new RoutePlanner(routeName, activity.city, activity.activity);
            Zuti.handler.post(activity.loadTask);
        } catch (Exception e) {
            activity.statusText = e.getMessage();
            Zuti.handler.post(activity.startupTask);
            e.printStackTrace();
        }
    }
}
