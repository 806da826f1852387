/*
 * Exercises the drawer's search screen for stations, geocoded addresses and a query with no match,
 * each ending back on the map. Geocoder is replaced by MapGeocoder, which returns the prepared
 * addresses at once and records the bounding box the app searches within. search() opens the
 * search screen from the drawer and types a query. Tests then wait for the result list to fill,
 * pick a row and hand the result back to the map.
 */
package com.nornero.zuti;

import static com.nornero.zuti.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.place.SearchResult;
import com.nornero.zuti.ui.SearchActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Search stations and places (drawer Search, SearchActivity/LocalSearchFragment) back to the map (code 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.MapGeocoder.class)
public class SearchTest {

    /** 4.18.1's ShadowGeocoder leaves the bounded lookup the app uses to the (absent) system service: answer it here. */
    @Implements(Geocoder.class)
    public static class MapGeocoder {
        /**
         * Static, so it is shared across tests; setUp clears it.
         */
        static List<Address> found = new ArrayList<>();
        static double[] bounds;
        @Implementation protected static boolean isPresent() { return true; }
        @Implementation protected void getFromLocationName(String q, int max, double s, double w, double n, double e, Geocoder.GeocodeListener l) {
            // Kept in the order the parameters arrive: south, west, north, east.
            bounds = new double[]{s, w, n, e};
            // The listener gets the whole list, whatever the query, so any filtering to the map is
            // the app's own.
            l.onGeocode(found);
        }
    }

    static Address address(String line, double lat, double lon) {
        // Only the first address line and the coordinates are set; that line is what the result
        // row shows.
        Address a = new Address(Locale.UK);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    Zuti zuti;

    @Before
    public void setUp() {
        reset(true);
        // The prepared addresses are cleared before the app starts, so none carry over from an
        // earlier test.
        MapGeocoder.found.clear();
        zuti = startZuti().get();
    }

    SearchActivity search(String query) {
        drawer(zuti, DrawerMenuItem.SEARCH);
        // The search screen must be the next started activity, with request code 1.
        SearchActivity s = next(zuti, SearchActivity.class, 1);
        ((EditText) s.findViewById(R.id.txtSearchLocal)).setText(query);
        return s;
    }

    static ListView list(SearchActivity s) {
        return (ListView) s.findViewById(R.id.lstSearchLocal);
    }

    @Test
    public void typingFindsTheStationAndChoosingItCentresTheMapWithItsBubble() throws Exception {
        SearchActivity s = search("oxford");
        // The wait needs a SearchResult at the top, not just any row.
        await(() -> list(s).getCount() > 0 && list(s).getItemAtPosition(0) instanceof SearchResult);
        SearchResult hit = (SearchResult) list(s).getItemAtPosition(0);
        assertEquals("Oxford Circus", hit.getDisplayName());
        // A null view is enough for the list's item-click handling here.
        list(s).performItemClick(null, 0, 0);
        back(zuti, s);
        assertEquals("Oxford Circus", AppState.network.getSelectedStop().name);
        // Choosing the station selects it in the planner and centres the map on its place with the
        // bubble shown.
        assertCentredWithBubble(zuti, hit.getPlace().x, hit.getPlace().y);
    }

    @Test
    public void addressesComeFromTheGeocoderInsideTheMapOnly() throws Exception {
        MapGeocoder.found.add(address("Far Away Road", 51.70, -0.40));
        MapGeocoder.found.add(address("Regent Street", 51.512, -0.139));
        SearchActivity s = search("Regent");
        // Two addresses come back, but only the one inside the map is listed.
        await(() -> list(s).getCount() == 1 && list(s).getItemAtPosition(0) instanceof SearchResult);
        assertEquals("Regent Street", ((SearchResult) list(s).getItemAtPosition(0)).getDisplayName());
        double[] b = MapGeocoder.bounds; // lower-left below/left of upper-right
        assertFalse(b[0] >= b[2] || b[1] >= b[3]);
        list(s).performItemClick(null, 0, 0);
        back(zuti, s);
        Point p = new Point();
        // The expected centre is the address's coordinates, converted to map points by the
        // planner.
        AppState.network.coordinateToPoint(51.512, -0.139, p);
        assertCentredWithBubble(zuti, p.x, p.y);

        // Querying the outside address's coordinates ends in the out-of-bounds toast, and the
        // screen stays open.
        SearchActivity typed = search("51.70, -0.40");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(zuti.getString(R.string.Not_within_map_bounds), ShadowToast.getTextOfLatestToast());
        assertFalse(typed.isFinishing());
    }

    @Test
    public void noMatchSaysNotFoundAndTheQueryComesBackOnReopen() {
        SearchActivity s = search("Zzyzx");
        // With no match, the list holds a single plain string: the not-found message.
        await(() -> list(s).getCount() == 1 && list(s).getItemAtPosition(0) instanceof String);
        assertEquals(zuti.getString(R.string.Sorry_not_found_local), list(s).getItemAtPosition(0));
        // The screen is finished without a choice. Reopening it must show the last query again.
        s.finish();
        back(zuti, s);
        drawer(zuti, DrawerMenuItem.SEARCH);
        SearchActivity again = next(zuti, SearchActivity.class, 1);
        assertEquals("Zzyzx", ((EditText) again.findViewById(R.id.txtSearchLocal)).getText().toString());
    }
}
