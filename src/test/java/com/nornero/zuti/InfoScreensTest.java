/*
 * Walks the information screens end to end under Robolectric, starting from a Zuti whose route
 * network is already loaded. Each step uses AppTestSupport.next, which checks the class and
 * request code of the activity just asked for before building it. Results travel back with back,
 * innermost child first, as the system would deliver them. Assertions read the HTML last handed to
 * a web view, and the shared AppState.network for the selected stop, start station and
 * alternate-start flag.
 */
package com.nornero.zuti;

import static com.nornero.zuti.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.ui.InfoLocation1ListActivity;
import com.nornero.zuti.ui.InfoLocation2ListActivity;
import com.nornero.zuti.ui.InfoLocationActivity;
import com.nornero.zuti.ui.InfoMainActivity;
import com.nornero.zuti.ui.InfoMapInfoActivity;
import com.nornero.zuti.ui.InfoMapInfoListActivity;
import com.nornero.zuti.ui.LocationMainActivity;
import com.nornero.zuti.ui.LocationMainFragment;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Information screens: drawer Info (map information, map locations) and place details from the location menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    Zuti zuti;

    @Before
    public void setUp() {
        // Clears the network, purchase flags and intro progress left by earlier tests, marking the
        // intro as done so the map screen is what starts.
        reset(true);
        zuti = startZuti().get();
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * A webViewId of 0 takes the first child of the content frame as the WebView. Only
     * loadDataWithBaseURL output is returned, so a page loaded by URL would not show here.
     */
    static String html(Activity a, int webViewId) {
        View root = a.findViewById(android.R.id.content);
        WebView web = webViewId != 0 ? (WebView) a.findViewById(webViewId) : (WebView) ((ViewGroup) root).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void mapInformationShowsTheChosenPagesHtml() {
        drawer(zuti, DrawerMenuItem.INFO);
        InfoMainActivity main = next(zuti, InfoMainActivity.class, 11);
        click(list(main, R.id.lstInfoMain), zuti.getString(R.string.Map_Information));
        InfoMapInfoListActivity pages = next(main, InfoMapInfoListActivity.class, 15);
        // click taps the first row whose text contains the given words, so a substring is enough.
        click(list(pages, android.R.id.list), "About this map");
        InfoMapInfoActivity page = next(pages, InfoMapInfoActivity.class, 0);
        assertTrue(html(page, 0).contains("changing at Oxford Circus"));
    }

    @Test
    public void mapLocationsCentreTheMapOnTheChosenPlaceWithItsBubble() throws Exception {
        drawer(zuti, DrawerMenuItem.INFO);
        InfoMainActivity main = next(zuti, InfoMainActivity.class, 11);
        click(list(main, R.id.lstInfoMain), zuti.getString(R.string.Map_Locations));
        InfoLocation1ListActivity categories = next(main, InfoLocation1ListActivity.class, 13);
        click(list(categories, android.R.id.list), "Attractions");
        InfoLocation2ListActivity places = next(categories, InfoLocation2ListActivity.class, 14);
        click(list(places, android.R.id.list), "British Museum");
        // Results are handed back in reverse start order: places to categories, then categories to
        // main, then main to Zuti; the selection is checked only after the last hop.
        back(categories, places);
        back(main, categories);
        back(zuti, main);
        Station2 museum = AppState.network.getSelectedStop();
        assertEquals("British Museum", museum.name);
        // The map must end centred on the place's map coordinates within 2 pixels, with its info
        // bubble active.
        assertCentredWithBubble(zuti, museum.x, museum.y);
    }

    /** Opens the location menu as tapping the bubble of the given place does, then its Info row. */
    InfoLocationActivity details(LocationMainActivity[] menu, String region, String place) {
        // Leaves the stop selected, as tapping its bubble on the map would.
        AppState.network.selectStop(region, place);
        // Outside the tablet layout this starts LocationMainActivity, which next then expects with
        // request code 12.
        zuti.startFragmentOrActivity(new android.content.Intent(zuti, LocationMainActivity.class), LocationMainFragment.class, 12);
        menu[0] = next(zuti, LocationMainActivity.class, 12);
        click(list(menu[0], R.id.lstInfoMain), zuti.getString(R.string.Info));
        return next(menu[0], InfoLocationActivity.class, 12);
    }

    @Test
    public void detailsOfAStationListItsServicesAndSetStartActsOnTheMap() {
        // A one-element array lets details return the info screen while also handing back the menu
        // activity, which the test needs later to pass results back through.
        LocationMainActivity[] menu = new LocationMainActivity[1];
        InfoLocationActivity info = details(menu, "Tube", "Oxford Circus");
        String html = html(info, R.id.wbvInfo);
        assertTrue(html.contains("Zuti.css") && html.contains("Oxford Circus") && html.contains("Zone 1"));
        // The service bars carry each line's colours inline, and the test matches that exact style
        // fragment.
        assertTrue(html.contains("background-color:#dc241f; color:#FFFFFF'>Central line"));
        assertTrue(html.contains("background-color:#0098d4; color:#FFFFFF'>Victoria line"));
        // A station's details have no nearest-stop section; the non-station place in the next test
        // does.
        assertFalse(html.contains("Nearest"));
        info.findViewById(R.id.btnSetStart).performClick();
        back(menu[0], info);
        back(zuti, menu[0]);
        assertEquals("Oxford Circus", AppState.network.getStartStation().name);
        // Set start uses the station itself, so the alternate start stays off.
        assertFalse(AppState.network.isUseAltStart());
    }

    @Test
    public void aPlaceThatIsNotAStationShowsItsNearestStationAndMinuteMapStartsThere() {
        LocationMainActivity[] menu = new LocationMainActivity[1];
        InfoLocationActivity info = details(menu, "##TappableLocations_Attractions", "British Museum");
        String html = html(info, R.id.wbvInfo);
        assertTrue(html.contains("Attractions") && html.contains("Nearest Stop (Distance)"));
        assertTrue(html.contains("Tottenham Court Road ("));
        // A place that is not a station lists no services, so no service bar is drawn.
        assertFalse(html.contains("servicebar"));
        info.findViewById(R.id.btnMinuteMap).performClick();
        back(menu[0], info);
        back(zuti, menu[0]);
        // Minute map from a non-station place turns the alternate start on and makes the nearest
        // station the current stop.
        assertTrue(AppState.network.isUseAltStart());
        assertEquals("Tottenham Court Road", AppState.network.getCurrentStop().name);
    }
}
