/*
 * Walks the route features through their real screens. It covers picking stations and options on
 * the route screen, showing the result on the map or as a directions list, switching timetables,
 * and the minute map and start-here entries of the location menu. open() takes the next
 * started-for-result intent, checks its request code and builds that activity. back() hands a
 * finished child's result to its parent, so each test moves as open, act, back. await() lets
 * background work finish by idling the main looper in a bounded loop. Assertions read the shared
 * planner in AppState.network directly.
 */
package com.nornero.zuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.ui.LineListActivity;
import com.nornero.zuti.ui.LocationMainActivity;
import com.nornero.zuti.ui.StationListActivity;
import com.nornero.zuti.ui.TimeZoneListActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** ISSUE 8: plan a route through the screens, follow it on the map, read the directions, minute map. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    @Before
    public void setUp() {
        AppTestSupport.reset(true);
    }

    /** the activity `from` started for `code`, built and shown */
    static Activity open(Activity from, int code) throws Exception {
        // Taking the next pending intent consumes it, so started screens are opened one at a time
        // in the order they were started.
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(code, i.requestCode);
        // The class is loaded from the intent's component name, so any activity can be opened.
        // visible() attaches its window so clicks and visibility checks act as on screen.
        return Robolectric.buildActivity(Class.forName(i.intent.getComponent().getClassName()).asSubclass(Activity.class), i.intent).setup().visible().get();
    }

    /** hands the finished `child`'s result to `to`, as the system does */
    static void back(Activity to, Activity child) {
        assertTrue(child.isFinishing());
        // Passing the child's own intent lets the parent match it to the request code it started
        // with, and receive the child's result code and data.
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void click(ListView lv, int pos) {
        // A fresh row view is built from the adapter for each click, so the click works without
        // the list having laid out its rows.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
    }

    static String text(ListView lv, int pos, int id) {
        // Reads a TextView from a freshly built row, so the text reflects the adapter's current
        // data.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds. Each turn idles the main looper to run posted results, then
        // sleeps 10 ms so background threads progress. The final assert fails if the condition
        // never held.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(10))
            ShadowLooper.idleMainLooper();
        assertTrue(done.call());
    }

    /** one choice screen opened from the route screen's options list row `row` (request `code`): tap `item`, come back */
    static void choose(Activity route, ListView opts, int row, int code, String filter, int item) throws Exception {
        click(opts, row);
        Activity a = open(route, code);
        ListView lv = (ListView) a.findViewById(android.R.id.list);
        if (filter != null) {
            ((EditText) a.findViewById(R.id.search_list_box)).setText(filter);
            ShadowLooper.idleMainLooper();
            assertEquals(1, lv.getCount());
        }
        click(lv, item);
        // Screens that close on a tap finish themselves. The others are closed with back, so their
        // result is still delivered.
        if (!a.isFinishing()) a.onBackPressed();
        back(route, a);
    }

    static Activity showRoute(final Activity route, int button) throws Exception {
        // Clearing earlier toasts keeps an old message from ending the wait early.
        ShadowToast.reset();
        route.findViewById(button).performClick();
        // Three outcomes end the wait: the screen finishes (route shown on the map), a toast
        // appears (no route), or a further screen is started (directions list).
        await(() -> route.isFinishing() || ShadowToast.getLatestToast() != null || shadowOf(route).peekNextStartedActivityForResult() != null);
        return route;
    }

    @Test
    public void planARouteThroughTheScreensAndStepThroughItOnTheMap() throws Exception {
        // The legacy purchase flag is set so the route entry can be chosen from the drawer.
        AppPreferences.setLegacyPurchased(true);
        Zuti zuti = AppTestSupport.startZuti().get();
        zuti.selectItem(DrawerMenuItem.ROUTE);
        Activity route = open(zuti, 2);
        ListView opts = (ListView) route.findViewById(R.id.lstRouteOptions);
        // Option rows used here are 1 start, 2 end, 4 cost mode, 5 transfer time, 6 services and
        // the last row for swap. Their choice screens answer to request codes 3, 4, 7, 8 and 9.
        choose(route, opts, 1, 3, "Lanc", 0);
        choose(route, opts, 2, 4, "Eus", 0);
        click(opts, opts.getCount() - 1); // swap
        assertEquals("Euston|Lancaster Gate", text(opts, 1, R.id.text) + "|" + text(opts, 2, R.id.text));
        // A second swap puts Lancaster Gate back as the start.
        click(opts, opts.getCount() - 1);
        choose(route, opts, 4, 7, null, 1);
        assertEquals("Fewest Changes", text(opts, 4, R.id.text2));
        choose(route, opts, 5, 8, null, 0);
        assertEquals(route.getString(R.string.five_mins), text(opts, 5, R.id.text2));
        choose(route, opts, 6, 9, null, 2); // Victoria line off
        assertEquals("1/2", text(opts, 6, R.id.text2));

        // With Fewest Changes and the Victoria line off, the shipped map gives no route. The toast
        // joins both messages, and the route screen stays open.
        showRoute(route, R.id.btnRouteShowMap);
        assertEquals(route.getString(R.string.Unable_to_find_route) + "\n" + route.getString(R.string.Some_services_are_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(route.isFinishing());
        choose(route, opts, 6, 9, null, 0); // Select all
        assertEquals("2/2", text(opts, 6, R.id.text2));

        // Once all services are on again, the route screen finishes with a result. The map then
        // draws the route and zooms to it.
        back(zuti, showRoute(route, R.id.btnRouteShowMap));
        ZutiMapView map = zuti.getMapView();
        assertTrue(map.hasRoute() && map.isZoomedToRoute());
        // The map starts at step 1, so the previous button is disabled.
        assertEquals(1, AppState.network.getStepIndex());
        View next = zuti.findViewById(R.id.btn_map_next), prev = zuti.findViewById(R.id.btn_map_prev);
        assertFalse(prev.isEnabled());
        // Next is pressed until it disables itself, capped at nine presses. It must then rest on
        // the arrival at index getStopCount().
        for (int i = 0; i < 9 && next.isEnabled(); i++) next.performClick();
        assertEquals("Euston", AppState.network.getCurrentStop().name);
        assertEquals(AppState.network.getStopCount(), AppState.network.getStepIndex());
        // Going back the same way returns to step 1 and zooms to the whole route again.
        for (int i = 0; i < 9 && prev.isEnabled(); i++) prev.performClick();
        assertEquals(1, AppState.network.getStepIndex());
        assertTrue(map.isZoomedToRoute());
        AppState.network = null; // a choice screen restored after the app state was reset finishes
        for (Class<? extends Activity> c : java.util.Arrays.asList(StationListActivity.class, LineListActivity.class, TimeZoneListActivity.class))
            assertTrue(c.getSimpleName(), Robolectric.buildActivity(c).setup().get().isFinishing());
    }

    @Test
    public void directionsListCollapsesShowsAStepOnTheMapAndEdits() throws Exception {
        Zuti zuti = AppTestSupport.startZuti().get();
        RoutePlanner p = AppState.network;
        // Start and end are set on the planner before the route screen opens, so it can show text
        // without any choice screen.
        p.setStartByName("Tube", "Lancaster Gate");
        p.setEndByName("Tube", "Euston");
        zuti.selectItem(DrawerMenuItem.ROUTE);
        Activity route = open(zuti, 2);
        // The directions list is started with request code 6.
        showRoute(route, R.id.btnRouteShowText);
        Activity text = open(route, 6);
        RecyclerView rv = (RecyclerView) text.findViewById(R.id.lstResultsRecycler);
        assertEquals(4, rv.getAdapter().getItemCount()); // collapsed: summary and 3 steps
        for (int n : new int[] {7, 4}) { // expanded: and 3 through-stations
            // Each press toggles between the two lengths, so the second press leaves the list
            // collapsed again.
            text.findViewById(R.id.btnChangeRouteTextView).performClick();
            assertEquals(n, rv.getAdapter().getItemCount());
        }
        // A fixed measure and layout make the RecyclerView create its child views so their texts
        // can be read.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000);
        String all = "";
        for (int i = 0; i < rv.getChildCount(); i++) all += dump(rv.getChildAt(i)) + "\n";
        assertTrue(all, all.contains("20 min") && all.contains("Oxford Circus") && all.contains("Victoria line"));
        rv.getChildAt(2).performClick(); // Oxford Circus
        // Tapping a step finishes the directions list and then the route screen. The map selects
        // that stop without zooming to the route.
        back(route, text);
        assertTrue(route.isFinishing());
        back(zuti, route);
        assertEquals("Oxford Circus", p.getCurrentStop().name);
        assertFalse(zuti.getMapView().isZoomedToRoute());
        // Child 0 is the header. Its holder is reused below to bind other data directly.
        RouteHeaderViewHolder head = (RouteHeaderViewHolder) rv.getChildViewHolder(rv.getChildAt(0));
        LineInfo other = new LineInfo(p); // the header bound again, to a route without then with a time zone
        other.title = other.subtitle = "";
        head.bind(other);
        other.mapName = "Tube";
        head.bind(other);
        assertEquals(View.VISIBLE, head.itemView.findViewById(R.id.timezone).getVisibility());
        text.findViewById(R.id.btnChangeRouteTextView).performClick(); // expanded: each station's line segments
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000);
        String rects = "";
        // Child 0, the header, is skipped. Each other row's station drawing is painted on its own
        // canvas, and its rectangle-draw count is appended, one digit per row.
        for (int i = 1; i < rv.getChildCount(); i++) {
            Canvas c = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            rv.getChildAt(i).findViewById(R.id.stationDrawable).draw(c);
            rects += shadowOf(c).getRectPaintHistoryCount();
        }
        assertEquals("first: below, through: below, change: both, last: above", "111211", rects);

        zuti.showMapControls(); // as a touch on the map does
        // The map's directions button starts, under request code 2, a screen holding the edit
        // button.
        zuti.findViewById(R.id.btn_directions).performClick();
        text = open(zuti, 2);
        text.findViewById(R.id.btnRouteTextEdit).performClick();
        back(zuti, text);
        // Edit clears the route from the map and starts the route options screen again, also under
        // code 2.
        assertFalse(zuti.getMapView().hasRoute());
        open(zuti, 2).findViewById(R.id.lstRouteOptions);
    }

    @Test
    public void timeZoneRowReloadsTheOtherTimetableKeepsTheJourneyAndComesBackOnTheNextStart() throws Exception {
        org.robolectric.android.controller.ActivityController<Zuti> c = AppTestSupport.startZuti();
        Zuti zuti = c.get();
        AppState.network.setStartByName("Tube", "Lancaster Gate");
        AppState.network.setEndByName("Tube", "Euston");
        zuti.selectItem(DrawerMenuItem.ROUTE);
        Activity route = open(zuti, 2);
        ListView opts = (ListView) route.findViewById(R.id.lstRouteOptions);
        // Row 7 shows the active timetable's name.
        assertEquals("Tube", text(opts, 7, R.id.text2));
        click(opts, 7);
        Activity zones = open(route, 10);
        ListView lv = (ListView) zones.findViewById(android.R.id.list);
        assertEquals(2, lv.getCount());
        // Picking the second timetable loads it behind a dialog. The wait ends once that dialog is
        // no longer shown.
        click(lv, 1);
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, lv.getCheckedItemPosition());
        zones.onBackPressed();
        back(route, zones);
        // Start and end survive the reload, and row 7 now names the weekend timetable.
        assertEquals("Lancaster Gate|Euston|Tube (weekend)", text(opts, 1, R.id.text) + "|" + text(opts, 2, R.id.text) + "|" + text(opts, 7, R.id.text2));
        showRoute(route, R.id.btnRouteShowText);
        RecyclerView rv = (RecyclerView) open(route, 6).findViewById(R.id.lstResultsRecycler);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000);
        String all = "";
        for (int i = 0; i < rv.getChildCount(); i++) all += dump(rv.getChildAt(i));
        // Directions built on the reloaded timetable show its frequency text and its name.
        assertTrue(all, all.contains("20 min") && all.contains("Service runs every 5 min") && all.contains("Tube (weekend)"));
        // The activity is torn down and the planner dropped, so the next start has to restore the
        // timetable choice on its own.
        c.pause().stop().destroy();
        AppState.network = null;
        zuti = AppTestSupport.startZuti().get();
        assertEquals("Tube (weekend)", AppState.network.getActiveMapName());
        zuti.selectItem(DrawerMenuItem.ROUTE);
        route = open(zuti, 2);
        click((ListView) route.findViewById(R.id.lstRouteOptions), 7);
        zones = open(route, 10);
        click((ListView) zones.findViewById(android.R.id.list), 0);
        FragmentManager fm = ((FragmentActivity) zones).getSupportFragmentManager(); // the list goes (rotated) while the timetable loads
        fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commitNow();
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Loading still completes after the list fragment is gone, and the day timetable is active
        // again.
        assertEquals("Tube", AppState.network.getActiveMapName());
    }

    static String dump(View v) {
        // Collects the text of every TextView under a view, depth first, each followed by a space.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        String s = "";
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += dump(((android.view.ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void locationMenuMinuteMapMarksEveryStationAndClearsThenStartHerePlansARoute() throws Exception {
        Zuti zuti = AppTestSupport.startZuti().get();
        // Selecting a stop first gives the location menu its station.
        AppState.network.selectStop("Tube", "Oxford Circus");
        // The location menu is started through the app's own helper, with request code 12.
        zuti.startFragmentOrActivity(new Intent(zuti, LocationMainActivity.class), null, 12);
        Activity menu = open(zuti, 12);
        // Row 2 turns the minute map on. Its result reaches the map through back().
        click((ListView) menu.findViewById(R.id.lstInfoMain), 2);
        back(zuti, menu);
        ZutiMapView map = zuti.getMapView();
        assertTrue(map.hasLocation());
        Canvas c = new Canvas(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888));
        map.draw(c);
        // Drawn on a 2000 × 2000 canvas, the map makes 11 text draws. The canvas description is
        // shown if the count differs.
        assertEquals(shadowOf(c).getDescription(), 11, shadowOf(c).getTextHistoryCount());
        // Clearing from the drawer removes the location marking.
        zuti.selectItem(DrawerMenuItem.CLEAR_MINUTE_MAP);
        assertFalse(map.hasLocation());

        zuti.startFragmentOrActivity(new Intent(zuti, LocationMainActivity.class), null, 12);
        menu = open(zuti, 12);
        click((ListView) menu.findViewById(R.id.lstInfoMain), 0); // Start here
        // The menu, not the map, starts the route screen, so results travel back through the menu:
        // route to menu, then menu to map.
        Activity route = open(menu, 2);
        ListView opts = (ListView) route.findViewById(R.id.lstRouteOptions);
        // The selected stop fills the start row.
        assertEquals("Oxford Circus", text(opts, 1, R.id.text));
        choose(route, opts, 2, 4, "Hol", 0);
        back(menu, showRoute(route, R.id.btnRouteShowMap));
        back(zuti, menu); // 22: the route is shown on the map
        assertTrue(map.hasRoute() && map.isZoomedToRoute());
    }
}
