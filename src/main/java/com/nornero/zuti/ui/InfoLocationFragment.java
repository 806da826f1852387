/*
 * Builds an HTML information page for the selected stop, or failing that the current geocoded
 * address, from the shared AppState.network, and offers buttons to use the place as route start,
 * route end or minute-map origin. onCreateView gathers a name, category, details and coordinates,
 * then appends sections to the html field. If the stop's region is the active map, the page lists
 * its line services; otherwise it shows the nearest stop and its distance. onClick resolves the
 * place to a station before changing route state and finishing the activity, and onResume finishes
 * the activity when the network is null.
 */
package com.nornero.zuti.ui;

import android.app.Activity;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.AppState;
import com.nornero.zuti.Region;
import com.nornero.zuti.RoutePlanner;
import com.nornero.zuti.LineService;
import com.nornero.zuti.RouteNode;
import com.nornero.zuti.Station2;
import com.nornero.zuti.core.Coordinate;

public class InfoLocationFragment extends Fragment implements OnClickListener {
    public static InfoLocationFragment newInstance() {
        return new InfoLocationFragment();
    }

    /**
     * Page markup assembled in onCreateView; it is assigned only when a stop or address was found,
     * and is rebuilt from scratch each time the view is created.
     */
    private String html;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppState.network == null) return;

        Station2 station = AppState.network.getSelectedStop();
        Address address = AppState.network.getAddress();

        // A selected stop takes precedence over an address for the subtitle; with neither, the
        // subtitle is left unchanged.
        if (station != null) ((BaseFragmentActivity) getActivity()).setSubtitle(station.name); else if (address != null) ((BaseFragmentActivity) getActivity()).setSubtitle(address.getAddressLine(0));

        ((BaseFragmentActivity) getActivity()).setTitle(getString(R.string.Info));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built when there is no container to attach it to or before the network is
        // available.
        if (container == null) return null;
        if (AppState.network == null) return null;

        View view = inflater.inflate(R.layout.info, container, false);
        WebView infoWebView = (WebView) view.findViewById(R.id.wbvInfo);

        String name = null;
        String category = null;
        String description = null;
        double latitude = 0;
        double longitude = 0;
        // Set when the coordinates were derived from the stop's map position instead of stored GPS
        // values; the GPS heading then gets an asterisk.
        boolean fakeGPS = false;

        Coordinate coordinate = new Coordinate(0, 0);

        boolean found = false;
        Station2 station = AppState.network.getSelectedStop();
        Region label = AppState.network.findRegion(station);
        Address address = AppState.network.getAddress();
        // A stop is used only when it belongs to a region; otherwise the address, if any,
        // describes the page, and with neither nothing is rendered.
        if ((station != null) && (label != null)) {
            found = true;

            name = new String(station.name);
            // The category is the region name without the tappable-locations prefix, so it can be
            // compared with the active map name further down.
            category = new String(label.name).replace("##TappableLocations_", "");

            if (station.code != null) description = new String(station.code);

            // A stop stored at 0,0 is treated as having no GPS position, so its pixel position on
            // the map is converted instead; if that conversion fails, latitude and longitude stay
            // 0 and both the GPS and nearest-stop sections are skipped.
            if ((station.latitude == 0) && (station.longitude == 0)) {
                if (AppState.network.pointToCoordinate(new Point(station.x, station.y), coordinate)) {
                    latitude = coordinate.latitude;
                    longitude = coordinate.longitude;
                    fakeGPS = true;
                }
            } else {
                latitude = station.latitude;
                longitude = station.longitude;
            }
        } else {
            if (address != null) {
                found = true;

                if (address.getAddressLine(0) != null) name = address.getAddressLine(0); else name = "";
                if (address.getAddressLine(1) != null) category = address.getAddressLine(1); else category = "";

                description = "";

                // Details join the phone number and URL with a line break; with only a URL the
                // text starts with the break, and with neither it stays empty and the Details
                // section is omitted.
                if (address.getPhone() != null) description += "" + address.getPhone();

                if (address.getUrl() != null) {
                    description += "<br>";

                    description += address.getUrl();
                }

                latitude = address.getLatitude();
                longitude = address.getLongitude();
            }
        }

        if (found) {
            html = "<head><link rel='stylesheet' type='text/css' href='file:///android_asset/Zuti.css'></link></head>";
            html += "<body style='background-color:#cccccc;padding-top:4px;'>";
            html += "<div class='zuti'><div class='head'>";
            html += "<font color=blue>";
            html += "Location";
            html += "</font></div>";
            html += "<div class='summary'>";
            html += name;
            html += "</div>";
            html += "<div class='head'><font color=blue>";
            html += "Category";
            html += "</font></div>";
            html += "<div class='summary'>";
            html += category;
            html += "</div>";
            // Services are listed only for a stop whose region is the active map; an address, or a
            // stop in another region, gets the nearest-stop section instead.
            if ((station != null) && (category.compareTo(AppState.network.getActiveMapName()) == 0)) {
                html += "<div class='head'><font color=blue>";
                html += "Services";
                // With more than one map node, the heading also names the first active node,
                // giving "Services - <title> ".
                if (AppState.network.countMapNodes() > 1) {
                    html += " - ";
                    html += AppState.network.getFirstActiveMapNode().title;
                    html += " ";
                }
                html += "</font></div>";
                int serviceCounter = 0;
                RouteNode segment = AppState.network.findNode(station);
                // restart the service iteration for this stop
                RoutePlanner.selectLine(segment, true);

                // Each call with false yields the stop's next service until null; without the
                // preceding reset the listing could resume from an earlier iteration's position.
                while (true) {
                    LineService service = RoutePlanner.selectLine(segment, false);
                    if (service == null) break;

                    serviceCounter++;
                    html += "<div class='servicebar' ";

                    html += "style='background-color:#";
                    // The channels are packed into a 24-bit RGB value and left-padded to six hex
                    // digits, e.g. red 0, green 0x33, blue 0xFF gives 0x33FF, "33ff", then
                    // "0033ff".
                    String colour = Integer.toHexString((service.red << 16) + (service.green << 8) + (service.blue));
                    while (colour.length() < 6)
                        colour = "0" + colour;
                    html += colour;
                    html += "; color:#";
                    // Weighted brightness picks the text colour: for 0, 0x33, 0xFF it is 0.2×0.59
                    // + 1.0×0.11 = 0.228, below 0.5, so the text is white.
                    double luma = (service.red / 255.0) * 0.3 + (service.green / 255.0) * 0.59 + (service.blue / 255.0) * 0.11;
                    if (luma < 0.5) html += "FFFFFF"; else html += "000000";
                    html += "'>";
                    html += service.name;
                    html += "</div>";
                }

                // A stop with no services still gets one white bar reading None.
                if (serviceCounter == 0) {
                    html += "<div class='servicebar' ";
                    html += "style='background-color: #FFFFFF; ";
                    html += "color: #000000'>";
                    html += "None";
                    html += "</div>";
                }
            } else {
                // Coordinates of exactly 0,0 count as none, so no nearest stop is looked up.
                if ((latitude != 0) || (longitude != 0)) {
                    Station2 nearest = AppState.network.findNearestStation(latitude, longitude);
                    if (nearest != null) {
                        double distance = RoutePlanner.distance(new Coordinate(latitude, longitude), new Coordinate(nearest.latitude, nearest.longitude));

                        html += "<div class='head'><font color=blue>";
                        html += "Nearest Stop (Distance)";
                        html += "</font></div>";
                        html += "<div class='summary'>";
                        html += nearest.name;
                        // Distance is shown in whole metres and in miles at 1609.344 m per mile,
                        // e.g. 2414 gives "2414m/1.50miles".
                        html += " (" + String.format("%.0f", distance) + "m/" + String.format("%.2f", distance / 1609.344) + "miles)";
                        html += "</div>";
                    }
                }
            }

            if ((description != null) && (description.length() > 0)) {
                html += "<div class='head'><font color=blue>";
                html += "Details";
                html += "</font></div>";
                html += "<div class='summary'>";
                html += description;
                html += "</div>";
            }

            if ((latitude != 0) || (longitude != 0)) {
                html += "<div class='head'><font color=blue>";
                html += "GPS";
                if (fakeGPS) html += "*";
                html += "</font></div>";
                html += "<div class='summary'>";
                html += String.format("%.5f", latitude) + "," + String.format("%.5f", longitude);
                html += "</div>";
            }

            html += "</div>";
            html += "</body>";

            infoWebView.loadDataWithBaseURL("fake://this/is/not/real", html, "text/html", "UTF-8", "");
        }

        Button setFromButton = (Button) view.findViewById(R.id.btnSetStart);
        // The three route buttons respond only once the network is loaded; until then each is
        // removed from the layout.
        if (AppState.network.isLoaded()) {
            setFromButton.setOnClickListener(this);
        } else {
            setFromButton.setVisibility(Button.GONE);
        }

        Button setToButton = (Button) view.findViewById(R.id.btnSetEnd);
        if (AppState.network.isLoaded()) {
            setToButton.setOnClickListener(this);
        } else {
            setToButton.setVisibility(Button.GONE);
        }

        Button minuteMapButton = (Button) view.findViewById(R.id.btnMinuteMap);
        if (AppState.network.isLoaded()) {
            minuteMapButton.setOnClickListener(this);
        } else {
            minuteMapButton.setVisibility(Button.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        Station2 location = AppState.network.getSelectedStop();
        Region label = AppState.network.findRegion(location);
        Address address = AppState.network.getAddress();
        // A stop on the active map is used as is, a stop in another region is replaced by the
        // station nearest it, and an address by the station nearest its coordinates; with none of
        // these no button has any effect.
        if ((location != null) && (label != null)) {
            if (label.name.compareTo(AppState.network.getActiveMapName()) != 0) location = AppState.network.findNearestStationTo(location);
        } else {
            if (address != null) {
                address.getAddressLine(0);
                location = AppState.network.findNearestStation(address.getLatitude(), address.getLongitude());
            } else {
                location = null;
            }
        }

        // The minute map sets the place as an alternative start and computes the route
        // immediately, whereas the start and end buttons below only set that endpoint and turn the
        // alternative start off before finishing.
        if ((view.getId() == R.id.btnMinuteMap) && (location != null)) {
            AppState.network.setAltStation(location);
            AppState.network.setCurrentStation(location);
            AppState.network.setUseAltStart(true);
            AppState.network.computeRoute();
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, getClass());
        }

        if ((view.getId() == R.id.btnSetStart) && (location != null)) {
            AppState.network.setStartStation(location);
            AppState.network.setCurrentStation(location);
            AppState.network.setUseAltStart(false);
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, getClass());
        }

        if ((view.getId() == R.id.btnSetEnd) && (location != null)) {
            AppState.network.setEndStation(location);
            AppState.network.setCurrentStation(location);
            AppState.network.setUseAltStart(false);
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, getClass());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a network there is nothing to show, so the hosting activity is finished instead
        // of resuming.
        if (AppState.network == null) {
            ((BaseFragmentActivity) getActivity()).finishWithResult(Activity.RESULT_OK, null, null);
            android.util.Log.d("InfoLocationFragment", "force finishing");
            return;
        }
    }
}
