/*
 * Offers actions for the selected stop or address: make it the route start or end, use it as the
 * minute-map origin, view its information page, or open it in an external map app.
 * onActivityCreated resolves the place to a station, works out its coordinates and builds the
 * menu, and onItemClick then acts on those stored fields. The network comes from AppState, and
 * onResume finishes the activity when it is null.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Region;
import com.nornero.zuti.RouteMenuAdapter;
import com.nornero.zuti.Station2;
import com.nornero.zuti.core.Coordinate;

public class LocationMainFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static LocationMainFragment newInstance() {
        return new LocationMainFragment();
    }

    /**
     * Station the route actions use: the selected stop itself when it lies on the active map,
     * otherwise the station nearest the stop or address; stays null when neither is selected.
     */
    Station2 selectedLocation;
    double latitude;
    double longitude;
    /**
     * True once latitude and longitude hold a position; it is passed to the menu adapter and gates
     * the external map action.
     */
    Boolean hasCoordinates = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        android.util.Log.d("LocationMainFragment", "onActivityCreated");
        if (AppState.network == null) return;

        Station2 station = AppState.network.getSelectedStop();
        Region label = AppState.network.findRegion(station);
        Address address = AppState.network.getAddress();

        if ((station != null) && (label != null)) {
            if (label.name.compareTo(AppState.network.getActiveMapName()) == 0) {
                selectedLocation = station;
            } else {
                selectedLocation = AppState.network.findNearestStationTo(station);
            }
        } else {
            if (address != null) {
                selectedLocation = AppState.network.findNearestStation(address.getLatitude(), address.getLongitude());
            }
        }

        if (station != null) ((BaseFragmentActivity) getActivity()).setTitle(station.name); else if (address != null) ((BaseFragmentActivity) getActivity()).setTitle(address.getAddressLine(0));

        // A stop stored at 0,0 gets coordinates converted from its map pixel position, and
        // hasCoordinates stays false if that fails; an address always counts as having
        // coordinates, even at 0,0.
        if (station != null) {
            if ((station.latitude == 0) && (station.longitude == 0)) {
                Coordinate coordinate = new Coordinate(0, 0);
                if (AppState.network.pointToCoordinate(new Point(station.x, station.y), coordinate)) {
                    latitude = coordinate.latitude;
                    longitude = coordinate.longitude;
                    hasCoordinates = true;
                }
            } else {
                latitude = station.latitude;
                longitude = station.longitude;
                hasCoordinates = true;
            }
        } else if (address != null) {
            latitude = address.getLatitude();
            longitude = address.getLongitude();
            hasCoordinates = true;
        }

        ListView lv = (ListView) getView().findViewById(R.id.lstInfoMain);
        lv.setAdapter(new RouteMenuAdapter(getActivity(), hasCoordinates));
        lv.setOnItemClickListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.d("LocationMainFragment", "onCreateView");
        if (container == null) return null;

        return inflater.inflate(R.layout.main_info, container, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Without a loaded network the rows are shifted by three, so the first row opens the
        // information page and the second the external map, and the three route actions can't be
        // chosen.
        if (!AppState.network.isLoaded()) position += 3;
        if (parent.getId() == R.id.lstInfoMain) {
            // The route actions need a resolved station; if selectedLocation is null, tapping them
            // does nothing.
            if (position == 0) {
                if (selectedLocation != null) {
                    AppState.network.setStartStation(selectedLocation);
                    AppState.network.setCurrentStation(selectedLocation);
                    AppState.network.setUseAltStart(false);

                    Intent intent = new Intent(getActivity(), RouteActivity.class);
                    ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, RouteFragment.class, 2);

                    return;
                }
            } else if (position == 1) {
                if (selectedLocation != null) {
                    AppState.network.setEndStation(selectedLocation);
                    AppState.network.setCurrentStation(selectedLocation);
                    AppState.network.setUseAltStart(false);

                    Intent intent = new Intent(getActivity(), RouteActivity.class);
                    ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, RouteFragment.class, 2);

                    return;
                }
            } else if (position == 2) {
                // Unlike start and end, which open the route screen, the minute map computes the
                // route with this station as the alternative start and finishes the activity.
                if (selectedLocation != null) {
                    AppState.network.setAltStation(selectedLocation);
                    AppState.network.setCurrentStation(selectedLocation);
                    AppState.network.setUseAltStart(true);
                    AppState.network.computeRoute();

                    ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, getClass());

                    return;
                }
            } else if (position == 3) {
                Intent intent = new Intent(getActivity(), InfoLocationActivity.class);
                ((BaseFragmentActivity) getActivity()).startFragmentOrActivity(intent, InfoLocationFragment.class, 12);
            } else if (position == 4 && hasCoordinates) {
                // A geo URI centred on the place at zoom level 16, e.g. geo:51.5,-0.12?z=16, is
                // handed to whichever app handles map views.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?z=16"));
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        android.util.Log.d("LocationMainFragment", "onResume");
        // Without a network the activity is finished rather than shown.
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("LocationMainFragment", "force finishing");
            return;
        }
    }
}
