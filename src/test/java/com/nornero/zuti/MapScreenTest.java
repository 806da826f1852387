/*
 * Tests Zuti's map screen under Robolectric with native graphics, so drawing the window produces
 * real pixels to check. setUp resets shared state and pins the first map spec. Helpers draw frames
 * while advancing the looper clock, run the map's zoom animation, send a down-move-move-up touch,
 * tap a station at its on-screen position, and open the drawer through the action bar home item.
 * The tests cover loading and load failure, panning and zooming with the view restored on the next
 * start, station bubbles and the location menu, drawer items and map switching, and the tablet
 * side panel.
 */
package com.nornero.zuti;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.City;
import com.nornero.zuti.ui.InfoLocationActivity;
import com.nornero.zuti.ui.LocationMainActivity;
import com.nornero.zuti.ui.RouteActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;
import com.nornero.zuti.ui.InfoMainFragment;
import com.nornero.zuti.core.AppPreferences;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import java.util.Arrays;
import static com.nornero.zuti.ui.drawer.DrawerMenuItem.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 6: the map screen as Zuti starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.reset(true);
        // Pins the first map spec as the chosen map, so saved views and map switching start from
        // the same map in every test.
        AppPreferences.setMapVersion(MapConfig.MAP_SPECS[0]);
    }

    /** Draws the window (running view animations) over ms milliseconds; returns the map's pixels. */
    static Bitmap frames(Activity a, int ms) {
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        // Each 20 ms step draws and then advances the clock 20 ms: ms 0 draws once, and ms 400
        // draws 21 times.
        for (int t = 0; t <= ms; t += 20) {
            d.draw(new Canvas(b));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return b;
    }

    /** Runs the view's animation (the map's zoom) to its end on the test clock. */
    static void animate(View v) {
        Animation a;
        // Capped at 50 steps of 20 ms so an animation that never ends cannot hang the test.
        // getTransformation at the current uptime is what moves the animation forward here.
        for (int i = 0; i < 50 && (a = v.getAnimation()) != null && !a.hasEnded(); i++) {
            a.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A tap when the start and end points are equal; the closing 400 ms idle lets work posted
     * after the gesture run.
     */
    static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static Station2 tapStation(Zuti zuti, String name) {
        // The stop is selected only to read its coordinates, then cleared, so the tap itself is
        // what selects it.
        AppState.network.selectStop("Tube", name);
        Station2 s = AppState.network.getSelectedStop();
        AppState.network.setSelectedStop(null);
        ZutiMapView map = zuti.getMapView();
        // Screen position is map coordinate times scale minus scroll: x 1000 at scale 2 with
        // scrollX 1500 gives 500.
        float x = s.x * map.getScale() - map.getScrollX(), y = s.y * map.getScale() - map.getScrollY();
        touch(map, x, y, x, y);
        return s;
    }

    @Test
    public void startShowsLoadingThenTheMapWithItsTiles() {
        ActivityController<Zuti> c = Robolectric.buildActivity(Zuti.class).setup();
        // Right after setup the latest dialog is the loading ProgressDialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        AppTestSupport.awaitNetwork();
        assertFalse(loading.isShowing());
        assertNull("no onboarding once done", shadowOf(c.get()).getNextStartedActivity());
        ZutiMapView map = c.get().getMapView();
        int[] at = new int[2];
        map.getLocationInWindow(at);
        frames(c.get(), 0);
        long end = System.currentTimeMillis() + 5000;
        Bitmap b;
        // Tiles appear asynchronously, so the window is redrawn for up to 5 seconds of wall time
        // until the pixel 5,5 into the map is opaque white.
        do { b = frames(c.get(), 0); } while (b.getPixel(at[0] + 5, at[1] + 5) != 0xffffffff && System.currentTimeMillis() < end);
        assertEquals("tile drawn", 0xffffffff, b.getPixel(at[0] + 5, at[1] + 5));
    }

    @Test
    public void failedLoadShowsTheErrorDialog() {
        City day = MapConfig.MAP_SPECS[0];
        // MAP_SPECS is static and shared, so the real first spec is put back in finally even if an
        // assertion fails.
        MapConfig.MAP_SPECS[0] = new City(1615, 5615, "_missing", 10, 1853, 1405);
        try {
            Zuti zuti = Robolectric.buildActivity(Zuti.class).setup().get();
            long end = System.currentTimeMillis() + 5000;
            while (ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Error loading database, stage 0", shadowOf(error).getMessage().toString());
            assertNull(AppState.network);
            // The window must still draw when no network was loaded.
            frames(zuti, 0);
        } finally {
            MapConfig.MAP_SPECS[0] = day;
        }
    }

    @Test
    public void browseZoomAndPanAndTheViewComesBackOnNextStart() {
        ActivityController<Zuti> c = AppTestSupport.startZuti();
        Zuti zuti = c.get();
        ZutiMapView map = zuti.getMapView();
        View controls = zuti.findViewById(R.id.btn_map_zoom_in);
        int sx = map.getScrollX();
        touch(map, 200, 200, 100, 150);
        // Dragging from (200,200) to (100,150) moves the content left by 100, so scrollX grows by
        // exactly 100.
        assertEquals(sx + 100, map.getScrollX());
        assertTrue(controls.isShown() && controls.isEnabled());
        controls.performClick();
        animate(map);
        assertEquals(2f, map.getScale(), 0f);
        controls.performClick();
        animate(map);
        assertEquals(4f, map.getScale(), 0f);
        // Two zoom-in clicks take the scale to 2 and then 4, where zoom-in is disabled and
        // zoom-out stays enabled.
        assertFalse("zoom in stops at 4x", controls.isEnabled());
        assertTrue(zuti.findViewById(R.id.btn_map_zoom_out).isEnabled());
        ShadowLooper.idleMainLooper(3300, TimeUnit.MILLISECONDS);
        // After 3.3 seconds without interaction the zoom controls are hidden.
        assertFalse("controls fade", controls.isShown());
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point 100 ms apart form a double tap, which from 4x zooms back to
        // 2x.
        for (int i = 0; i < 2; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
            t += 100;
        }
        animate(map);
        assertEquals("double tap from 4x goes to 2x", 2f, map.getScale(), 0f);
        android.graphics.PointF centre = map.getViewCentre();
        c.pause().stop().destroy();
        // Full teardown and a cleared network force the second start to load again and restore the
        // saved scale and centre, within 1 pixel.
        AppState.network = null;
        ZutiMapView again = AppTestSupport.startZuti().get().getMapView();
        assertEquals(2f, again.getScale(), 0f);
        assertEquals(centre.x, again.getViewCentre().x, 1);
        assertEquals(centre.y, again.getViewCentre().y, 1);
    }

    @Test
    public void tapAStationThenItsBubbleOpensTheLocationMenuWhoseRowsAct() {
        Zuti zuti = AppTestSupport.startZuti().get();
        Station2 s = tapStation(zuti, "Oxford Circus");
        assertSame(s, AppState.network.getSelectedStop());
        frames(zuti, 0);
        assertNull(shadowOf(zuti).getNextStartedActivity());
        ZutiMapView map = zuti.getMapView();
        // A tap 30 pixels above the selected station hits its bubble, which starts the location
        // menu for result.
        float x = s.x - map.getScrollX(), y = s.y - map.getScrollY() - 30;
        touch(map, x, y, x, y);
        Intent menu = shadowOf(zuti).getNextStartedActivityForResult().intent;
        assertEquals(LocationMainActivity.class.getName(), menu.getComponent().getClassName());
        String[] labels = {"Start here", "End here", "Minute map from here", "Info", "View on Internet map"};
        // A null entry means the row starts no activity: row 4 sends a geo: URI, and row 2
        // finishes the menu with RESULT_OK.
        Class[] opens = {RouteActivity.class, RouteActivity.class, null, InfoLocationActivity.class, null};
        for (int i = 0; i < 5; i++) {
            // A fresh menu is built from the same intent for each row, because some rows finish
            // the activity.
            LocationMainActivity a = Robolectric.buildActivity(LocationMainActivity.class, menu).setup().get();
            ListView list = (ListView) a.findViewById(R.id.lstInfoMain);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            list.performItemClick(row, i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (opens[i] != null) assertEquals(opens[i].getName(), next.getComponent().getClassName());
            else if (i == 4) assertTrue(next.getData().toString().startsWith("geo:"));
            else assertTrue("minute map returns to the map", a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
        }
        // Start here and End here both set the same station.
        assertSame(s, AppState.network.getStartStation());
        assertSame(s, AppState.network.getEndStation());
        // Handing RESULT_OK for the menu back to Zuti, as after Minute map from here, turns the
        // minute map on.
        shadowOf(zuti).receiveResult(menu, Activity.RESULT_OK, null);
        assertTrue("minute map shown", map.hasLocation());
    }

    @Test
    public void aTapOffAnyStationSelectsNothing() {
        Zuti zuti = AppTestSupport.startZuti().get();
        // The corner point (2,2) is expected to hit no station, and the second tap to open nothing
        // because no bubble is shown.
        touch(zuti.getMapView(), 2, 2, 2, 2);
        assertNull(AppState.network.getSelectedStop());
        frames(zuti, 0);
        touch(zuti.getMapView(), 2, 2, 2, 2);
        assertNull(shadowOf(zuti).getNextStartedActivity());
    }

    @Test
    public void drawerOpensFromTheActionBarSwitchesMapsAndShowsAboutAndPrivacy() {
        // A GPS feature is reported so that GPS is among the drawer items.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        Zuti zuti = AppTestSupport.startZuti().get();
        List<DrawerMenuItem> items = drawer(zuti);
        assertTrue(((DrawerLayout) zuti.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // DIVIDER appears twice, and the exact order is checked.
        assertEquals(Arrays.asList(MAP, MULTIPLE_MAP_ONE, MULTIPLE_MAP_TWO, DIVIDER, SEARCH, LIVE_INFO, GPS, DIVIDER, INFO, PRIVACY, UPGRADE, ABOUT), items);
        choose(zuti, MULTIPLE_MAP_TWO);
        assertEquals("Night Tube", AppState.network.getActiveMapName());
        assertSame(MapConfig.MAP_SPECS[1], AppPreferences.getMapVersion());
        // Switching to the second map leaves the day map's scale saved in its own preferences
        // file.
        assertTrue("day view saved", zuti.getSharedPreferences("AppPrefs_day", 0).contains("MapScale"));
        choose(zuti, ABOUT);
        View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(((TextView) about.findViewById(R.id.about_text_version)).getText().toString().contains(zuti.getString(R.string.versionName)));
        about.findViewById(R.id.about_more).performClick();
        about.findViewById(R.id.about_domain).performClick();
        choose(zuti, PRIVACY);
        // The three link intents, from about_more, about_domain and privacy, are read back in the
        // order they were started.
        for (int i = 0; i < 3; i++) assertTrue(shadowOf(zuti).getNextStartedActivity().getData().toString().startsWith("https://"));
    }

    /** Taps the station and its bubble; returns the location menu Zuti starts for code 12. */
    static Intent openMenu(Zuti zuti, String name) {
        Station2 s = tapStation(zuti, name);
        frames(zuti, 0);
        ZutiMapView map = zuti.getMapView();
        // Unlike the first bubble test, this one applies the scale, so it still hits after a zoom.
        float x = s.x * map.getScale() - map.getScrollX(), y = s.y * map.getScale() - map.getScrollY() - 30;
        touch(map, x, y, x, y);
        return shadowOf(zuti).getNextStartedActivityForResult().intent;
    }

    @Test
    public void drawerOffersTheClearItemOfEachMapModeAndClearsTheMap() {
        AppPreferences.setLegacyPurchased(true);
        Zuti zuti = AppTestSupport.startZuti().get();
        // With the legacy purchase flag set, the drawer is expected to offer ROUTE and CLEAR_MAP.
        assertTrue(drawerThenClose(zuti).containsAll(Arrays.asList(ROUTE, CLEAR_MAP)));
        Intent menu = openMenu(zuti, "Oxford Circus");
        ListView list = (ListView) Robolectric.buildActivity(LocationMainActivity.class, menu).setup().get().findViewById(R.id.lstInfoMain);
        // Row 2 is Minute map from here. Returning its result turns the minute map on, and the
        // drawer swaps to CLEAR_MINUTE_MAP until that item clears it.
        list.performItemClick(null, 2, 2);
        shadowOf(zuti).receiveResult(menu, Activity.RESULT_OK, null);
        assertTrue(drawerThenClose(zuti).contains(CLEAR_MINUTE_MAP));
        choose(zuti, CLEAR_MINUTE_MAP);
        assertFalse(zuti.getMapView().hasLocation());
        assertTrue(drawer(zuti).contains(CLEAR_MAP));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletOpensDetailScreensInTheSidePanelWithItsCloseButton() {
        Zuti zuti = AppTestSupport.startZuti().get();
        choose(zuti, INFO);
        assertNull(shadowOf(zuti).getNextStartedActivity());
        assertTrue(zuti.getSupportFragmentManager().findFragmentById(R.id.fragment_container_map_detail) instanceof InfoMainFragment);
        assertTrue(zuti.findViewById(R.id.map_detail_popup).isShown());
        zuti.findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(zuti.findViewById(R.id.map_detail_popup).isShown());
    }

    /** Opens the drawer from the action bar as the user does and returns its items. */
    static List<DrawerMenuItem> drawer(Zuti zuti) {
        DrawerLayout layout = (DrawerLayout) zuti.findViewById(R.id.drawer_layout);
        // Home is sent only when the drawer is closed, so calling drawer again leaves an open
        // drawer as it is.
        if (!layout.isDrawerOpen(GravityCompat.START)) zuti.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // 400 ms of drawn frames lets the drawer's slide run on the test clock.
        frames(zuti, 400);
        ListView list = (ListView) zuti.findViewById(R.id.left_drawer_list);
        List<DrawerMenuItem> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((DrawerMenuItem) list.getAdapter().getItem(i));
        return items;
    }

    static List<DrawerMenuItem> drawerThenClose(Zuti zuti) {
        List<DrawerMenuItem> items = drawer(zuti);
        // The drawer is closed and 400 ms drawn again, so the map is uncovered for the steps that
        // follow.
        zuti.closeDrawer();
        frames(zuti, 400);
        return items;
    }

    static void choose(Zuti zuti, DrawerMenuItem item) {
        ListView list = (ListView) zuti.findViewById(R.id.left_drawer_list);
        // Opens the drawer first so the list holds current items; indexOf takes the first match,
        // which matters only for DIVIDER.
        int i = drawer(zuti).indexOf(item);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }
}
