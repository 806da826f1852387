package com.nornero.zuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.nornero.zuti.core.AppPreferences;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.ui.Level;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts Zuti as the manifest does and waits for LoadRouteThread; resets the static state tests share. */
final class AppTestSupport {

    /**
     * Clears the shared network so the next start loads it again, and turns both purchase flags
     * off. introDone marks the highest intro level complete so no onboarding screen starts.
     */
    static void reset(boolean introDone) {
        AppState.network = null;
        AppPreferences.setPurchased(false);
        AppPreferences.setLegacyPurchased(false);
        AppPreferences.setIntroVersionCompleted(introDone ? Level.highest().getValue() : 0);
    }

    static ActivityController<Zuti> startZuti() {
        ActivityController<Zuti> controller = Robolectric.buildActivity(Zuti.class).setup();
        awaitNetwork();
        return controller;
    }

    /**
     * Polls for up to 20 seconds, draining the main looper so the loading thread's posted results
     * reach AppState. An interrupt ends the wait early. The final idle runs whatever the last poll
     * left pending before the assertion.
     */
    static void awaitNetwork() {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (AppState.network == null || !AppState.network.isLoaded())) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("route network loaded", AppState.network != null && AppState.network.isLoaded());
    }

    /** Taps the drawer row of the given item. */
    static void drawer(Zuti zuti, DrawerMenuItem item) {
        ListView list = (ListView) zuti.findViewById(R.id.left_drawer_list);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) == item) { list.performItemClick(null, i, i); ShadowLooper.idleMainLooper(); return; }
        throw new AssertionError(item + " not in the drawer");
    }

    /**
     * Intent each activity was built from, so back can hand the result to the request that started
     * it. Entries are never removed here.
     */
    static final Map<Activity, Intent> started = new HashMap<>();

    /** Starts the activity `from` asked for, checking its class and request code, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult r = Shadows.shadowOf(from).getNextStartedActivityForResult();
        // Class and request code are compared as one string so a failure shows both.
        assertEquals(type.getName() + " " + requestCode, r.intent.getComponent().getClassName() + " " + r.requestCode);
        T a = Robolectric.buildActivity(type, r.intent).setup().get();
        started.put(a, r.intent);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Hands a finished activity's result back to the activity that started it. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity s = Shadows.shadowOf(child);
        Shadows.shadowOf(from).receiveResult(started.get(child), s.getResultCode(), s.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The map scrolls to centre (x, y) and shows the info bubble. */
    static void assertCentredWithBubble(Zuti zuti, int x, int y) throws Exception {
        ZutiMapView map = zuti.getMapView();
        // Jumps to where the scroller will stop, so the centre is read after any pending scroll
        // rather than partway through it.
        map.scrollTo(map.scroller.getFinalX(), map.scroller.getFinalY());
        PointF c = map.getViewCentre();
        assertTrue("centre " + c + " vs " + x + "," + y, Math.abs(c.x - x) < 2 && Math.abs(c.y - y) < 2);
        // popupLayer is private, so it is read by reflection.
        Field f = ZutiMapView.class.getDeclaredField("popupLayer");
        f.setAccessible(true);
        assertTrue("bubble shown", ((InfoBubbleOverlay) f.get(map)).active);
    }

    /** Runs the main looper (advancing its clock) until done holds, for background threads and delayed messages. */
    static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the clock 100 ms each round lets delayed messages fire, not just those
            // already due.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        assertTrue("condition reached", done.getAsBoolean());
    }

    /** Taps the first row of the list whose text contains the given text. */
    static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row each time, so the text can be read without
            // laying out the list.
            android.view.View v = list.getAdapter().getView(i, null, list);
            // A row is either a bare TextView or a layout that holds R.id.text.
            android.widget.TextView t = v instanceof android.widget.TextView ? (android.widget.TextView) v : (android.widget.TextView) v.findViewById(R.id.text);
            if (t.getText().toString().contains(text)) { list.performItemClick(v, i, i); ShadowLooper.idleMainLooper(); return; }
        }
        throw new AssertionError(text + " not in the list");
    }
}
