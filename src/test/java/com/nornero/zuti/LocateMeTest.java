/*
 * Exercises locating the user on the map and the GPS settings screens under Robolectric. setUp
 * reports a GPS feature and an enabled GPS provider through the shadows before starting Zuti, so
 * location requests register on the shadow location manager. locate taps the drawer item and calls
 * onRequestPermissionsResult directly with the user's answer. Tests then feed fixes with
 * simulateLocation, or advance the main looper's clock to reach the timeout. The settings test
 * checks that GpsActivity's choices are saved where Zuti's restoreSavedState reads them, and that
 * Show location hands RESULT_OK back so Zuti asks for permission.
 */
package com.nornero.zuti;

import static com.nornero.zuti.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.ui.GpsActivity;
import com.nornero.zuti.ui.GpsModeListActivity;
import com.nornero.zuti.ui.GpsOnOffListActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;


/** Locate me (drawer GPS: permission 21, GPS updates, fix, timeout) and the GPS settings screens. */
@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {

    /**
     * Both location permissions, in the order whose grant results locate passes as a two-entry
     * array.
     */
    static final String[] PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    ActivityController<Zuti> controller;
    Zuti zuti;
    ShadowLocationManager gps;

    @Before
    public void setUp() {
        reset(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = startZuti();
        zuti = controller.get();
    }

    /** Taps drawer GPS, answers the permission request (21) as the user does. */
    void locate(boolean grant) {
        drawer(zuti, DrawerMenuItem.GPS);
        // A dialog is shown as soon as locating starts and stays open while the request waits.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestDialog()).hasBeenDismissed());
        assertEquals(21, shadowOf(zuti).getLastRequestedPermission().requestCode);
        // On a grant, the shadow application grants the permissions before the callback runs, so
        // later permission checks also pass; 0 and -1 are PackageManager's granted and denied
        // codes.
        if (grant) shadowOf(zuti.getApplication()).grantPermissions(PERMS);
        zuti.onRequestPermissionsResult(21, PERMS, new int[]{grant ? 0 : -1, grant ? 0 : -1});
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only latitude and longitude are set, with the GPS provider as the source.
     */
    static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    static String alert() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void aFixOnTheMapCentresOnItWithTheCrosshairAndNoLateTimeout() {
        locate(true);
        // Exactly one update listener is registered once permission is granted.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        Location here = fix(51.5152, -0.1415);
        gps.simulateLocation(here);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestDialog()).hasBeenDismissed());
        assertEquals(here, zuti.getMapView().getLastLocation());
        assertFalse(AppState.network.isLocationPending());
        // After a fix, updates stop, the pending flag clears and the dialog is dismissed.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        Point p = new Point();
        AppState.network.coordinateToPoint(51.5152, -0.1415, p);
        ZutiMapView map = zuti.getMapView();
        map.scrollTo(map.scroller.getFinalX(), map.scroller.getFinalY());
        // The view centre must match the fix's point from coordinateToPoint within 2 pixels, after
        // the scroller is jumped to its end.
        assertEquals(p.x, map.getViewCentre().x, 2);
        assertEquals(p.y, map.getViewCentre().y, 2);
        // Advancing 25 seconds, beyond the 21 that trigger the timeout below, must not raise a
        // late timeout alert: the latest dialog is still the dismissed one.
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void aFixOffTheMapSelectsTheNearestStation() throws Exception {
        locate(true);
        // For this fix the test expects a Nearest_location alert, with the nearest station
        // selected and centred with its bubble.
        gps.simulateLocation(fix(51.55, -0.115));
        ShadowLooper.idleMainLooper();
        assertTrue(alert().startsWith(zuti.getString(R.string.Nearest_location)));
        Station2 nearest = AppState.network.getSelectedStop();
        assertEquals("King's Cross St. Pancras", nearest.name);
        assertCentredWithBubble(zuti, nearest.x, nearest.y);
    }

    @Test
    public void noFixInTimeSaysSoAndStopsAndLeavingTheMapStopsUpdates() {
        locate(true);
        // After 21 seconds of clock with no fix, a No_GPS_Fix alert appears and the listener is
        // removed.
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(zuti.getString(R.string.No_GPS_Fix), alert());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        // Tracking can be restarted with a single listener, and pausing the activity removes it
        // again.
        zuti.updateLocationTracking(true);
        assertEquals(1, gps.getLocationUpdateListeners().size());
        controller.pause();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedPermissionOffersAppSettingsAndGpsOffOffersLocationSettings() {
        locate(false);
        AlertDialog denied = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(zuti.getString(R.string.Denied_GPS_Fix_Subtitle), alert());
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(zuti).getNextStartedActivityForResult();
        // The denial dialog's positive button opens the app details settings for result, with code
        // 17.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " 17", r.intent.getAction() + " " + r.requestCode);

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(zuti.getApplication()).grantPermissions(PERMS);
        // The result code is 0 (canceled), yet Zuti still checks again on return: with permission
        // now granted but GPS off, it shows gps_not_enabled.
        shadowOf(zuti).receiveResult(r.intent, 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals(zuti.getString(R.string.gps_not_enabled), alert());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        r = shadowOf(zuti).getNextStartedActivityForResult();
        // That alert's positive button opens the location source settings with code 20, and no
        // updates are requested while GPS is off.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + " 20", r.intent.getAction() + " " + r.requestCode);
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsSettingsPersistWhereTheMapReadsThem() {
        shadowOf(zuti).clickMenuItem(R.id.menu_gps);
        GpsActivity settings = next(zuti, GpsActivity.class, 17);
        ListView options = (ListView) settings.findViewById(R.id.lstGPSOptions);
        // Row 0 opens the on/off list (code 18) and row 1 the mode list (code 19).
        options.performItemClick(null, 0, 0);
        GpsOnOffListActivity onOff = next(settings, GpsOnOffListActivity.class, 18);
        click((ListView) onOff.findViewById(android.R.id.list), zuti.getString(R.string.Off));
        options.performItemClick(null, 1, 1);
        GpsModeListActivity mode = next(settings, GpsModeListActivity.class, 19);
        click((ListView) mode.findViewById(android.R.id.list), zuti.getString(R.string.Track));
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing GpsActivity saves its choices. The network is then set to the opposite values so
        // that restoreSavedState(false) can only bring back Off and Track from what was saved.
        system.callActivityOnPause(settings);
        AppState.network.setGpsOn(true);
        AppState.network.setDisplayMode(DisplayMode.MARKER);
        zuti.restoreSavedState(false);
        assertFalse(AppState.network.isGpsOn());
        assertEquals(DisplayMode.TRACK, AppState.network.getDisplayMode());
        // The screen is resumed before its button is clicked, because it was paused above.
        system.callActivityOnResume(settings);
        settings.findViewById(R.id.btnGPSShowLocation).performClick();
        assertTrue(settings.isFinishing() && AppState.network.isGpsOn() && AppState.network.isLocationPending());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Zuti requests no permission until the settings result reaches it through back; only then
        // does request 21 appear.
        assertEquals(null, shadowOf(zuti).getLastRequestedPermission());
        back(zuti, settings);
        assertEquals(21, shadowOf(zuti).getLastRequestedPermission().requestCode);
        AppState.network = null; // restored after the app state was reset: finishes, and pausing saves nothing
        assertTrue(Robolectric.buildActivity(GpsActivity.class).setup().pause().get().isFinishing());
    }
}
