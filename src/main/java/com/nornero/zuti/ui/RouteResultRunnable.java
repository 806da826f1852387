/*
 * Runs on the UI thread after RouteCalculationThread has computed a route: it dismisses the
 * spinner and then either explains the failure in a toast or selects the route and shows it on the
 * map or as text. It works on the fragment given at construction and on RouteFragment's static
 * progressDialog, showMap and current.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;

/**
 * A class to update the UI after the calculation is complete
 */
final class RouteResultRunnable implements Runnable
{
    /**
     * constructor to initialise final members
     */
    RouteResultRunnable(RouteFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * A method posted to the UI thread once the calculation is done
     */
    @Override
    public final void run()
    {
        // This is the static dialog created by the most recent button press.
        if (RouteFragment.progressDialog != null)
            RouteFragment.progressDialog.dismiss();

        if (!AppState.network.isRouteValid())
        {
            String msg = fragment.getString(R.string.Unable_to_find_route);

            // Only one hint is added, and disabled services take precedence; for example, with no
            // disabled services and two map nodes, the active map name is appended.
            if (AppState.network.countDisabledServices() > 0)
                msg += "\n" + fragment.getString(R.string.Some_services_are_disabled);
            else if (AppState.network.countMapNodes() > 1)
                msg += "\n" + fragment.getString(R.string.Current_time_zone_is) + " " + AppState.network.getActiveMapName();

            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
        else
        {
            // The route is selected before leaving this screen.
            AppState.network.selectRoute(1);
            
            // For the map, the host finishes with RESULT_OK and the class of
            // RouteFragment.current; for text, the text view opens with request code 6.
            if(RouteFragment.showMap)
                ((BaseFragmentActivity) fragment.getActivity()).finishWithResult(Activity.RESULT_OK, null, RouteFragment.current.getClass());
            else
            {
                Intent i = new Intent(fragment.getActivity(), RouteTextActivity.class);
                ((BaseFragmentActivity) fragment.getActivity()).startFragmentOrActivity(i, RouteTextFragment.class, 6);
            }
            
        }
    }
    
    /**
     * the fragment we are working with
     */
    final RouteFragment fragment;
}
