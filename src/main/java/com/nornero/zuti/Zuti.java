/*
 * Hosts the transit map screen: it builds the map view and its overlay controls, restores per-city
 * saved state, and routes drawer, menu, button and sub-screen results into the shared network held
 * in AppState. On first start it shows a blocking progress dialog while a background thread loads
 * the network, and otherwise it reattaches the loaded network to this activity. GPS tracking is
 * started and stopped through updateLocationTracking, which also asks for runtime permission, and
 * onPause drops the location manager so later calls register again. Route navigation steps forward
 * through handleRouteResult, which recentres or zooms the map for each step.
 */
package com.nornero.zuti;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Address;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.core.AppPreferences;
import com.nornero.zuti.core.AppUtils;
import com.nornero.zuti.core.BillingHelper;
import com.nornero.zuti.core.City;
import com.nornero.zuti.core.DrawerConfig;
import com.nornero.zuti.core.DrawerConfigBuilder;
import com.nornero.zuti.core.LocationPermissions;
import com.nornero.zuti.core.MapMode;
import com.nornero.zuti.core.PurchaseStateListener;
import com.nornero.zuti.ui.GpsActivity;
import com.nornero.zuti.ui.GpsFragment;
import com.nornero.zuti.ui.InfoLiveActivity;
import com.nornero.zuti.ui.InfoLocation1ListFragment;
import com.nornero.zuti.ui.InfoMainActivity;
import com.nornero.zuti.ui.InfoMainFragment;
import com.nornero.zuti.ui.Level;
import com.nornero.zuti.ui.LiveInformationFragment;
import com.nornero.zuti.ui.LocalSearchFragment;
import com.nornero.zuti.ui.OnboardingActivity;
import com.nornero.zuti.ui.PurchaseActivity;
import com.nornero.zuti.ui.RouteActivity;
import com.nornero.zuti.ui.RouteFragment;
import com.nornero.zuti.ui.RouteTextActivity;
import com.nornero.zuti.ui.RouteTextFragment;
import com.nornero.zuti.ui.SearchActivity;
import com.nornero.zuti.ui.drawer.DrawerMenuItem;
import com.nornero.zuti.ui.drawer.ZutiDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public class Zuti extends ZutiDrawerActivity implements View.OnClickListener {

    public static int stationListRequestCode;
    /**
     * Billing helper taken from the application object in onCreate; onActivityResult passes it
     * every result once the network is loaded.
     */
    private static BillingHelper dataStore;

    private final String logTag = getClass().getSimpleName();

    private LocationManager locationManager;

    private LocationListener locationListener;
    City city;
    ProgressDialog loadingDialog;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    String statusText = "";
    ZutiMapView mapView;
    private View mapControls;

    boolean gpsTimedOut = false;
    private boolean hasGps = false;
    private ProgressDialog locationDialog;

    private PurchaseStateListener cityChangeListener;

    /**
     * One static handler shared by all instances; it runs the hide-controls and GPS-timeout tasks,
     * so each is cancelled by removeCallbacks before being posted again.
     */
    static Handler handler = new Handler();

    /**
     * These runnables each hold a reference to this activity, so they must be cancelled or allowed
     * to finish before the activity is dropped.
     */
    final Runnable loadTask = new RefreshRunnable(this);
    final Runnable startupTask = new ErrorDialogRunnable(this);
    private Runnable hideControlsTask = new ReloadRunnable(this);
    Zuti activity;
    final Runnable gpsTimeoutTask = new GpsTimeoutRunnable(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Must run after the application's onCreate, because getDataStore returns the helper built
        // there.
        dataStore = ZutiApplication.getInstance().getDataStore();

        city = AppPreferences.getMapVersion();
        PackageManager pm = getPackageManager();
        if (pm != null) {
            hasGps = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        }

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(300);

        setContentView(R.layout.main);

        RelativeLayout mapLayout = (RelativeLayout) this.findViewById(R.id.map);

        // Unpurchased users get a purchase listener, so the screen can react to a purchase made
        // elsewhere.
        if (!AppPreferences.isPurchased()) {

            cityChangeListener = new ZutiUpdateTask(this);

            // The listener is removed again in onDestroy
            AppPreferences.addPurchaseListener(cityChangeListener);

        }

        mapView = new ZutiMapView(this, city);

        LayoutParams mapViewLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        mapLayout.addView(mapView, mapViewLP);

        LayoutInflater inflater = getLayoutInflater();

        LayoutParams infoViewLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The controls start hidden; showMapControls fades them in and the delayed
        // hideControlsTask hides them again.
        mapControls = inflater.inflate(R.layout.map_controls, mapLayout, false);
        mapControls.setVisibility(View.GONE);

        mapLayout.addView(mapControls, infoViewLP);

        // On tablet layouts a floating detail panel is added over the map, and its title view
        // becomes the screen title target.
        if (isTabletLayout()) {

            View view = inflater.inflate(R.layout.map_popup, null);

            LayoutParams panelLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int padding = (int) (getResources().getDimension(R.dimen.panel_padding));
            panelLP.setMargins(padding, padding, padding, padding);

            mapLayout.addView(view, panelLP);

            findViewById(R.id.close_button).setOnClickListener(new ZutiClickListener(this));

            setTitleView((TextView) findViewById(R.id.fragment_container_title));

        }

        // False because the map view has not been laid out yet, so the saved centre is stored as
        // pending instead of applied now.
        restoreSavedState(false);

        // A null network means no data is loaded yet; the dialog cannot be cancelled, so the user
        // waits until loading finishes.
        if (AppState.network == null) {

            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.Loading));
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // Preferences are kept per city, because the file name has the city appended, so each
            // city keeps its own search, route and map position.
            SharedPreferences prefs = getSharedPreferences("AppPrefs" + city, MODE_PRIVATE);
            String timeZone = prefs != null ? prefs.getString("TimeZone", null) : null;

            // Load off UI thread
            new LoadRouteThread(this, timeZone).start();

        } else {
            AppState.network.setZuti(this);
        }

        // Onboarding opens on top of the map until the intro for the highest level is marked
        // complete.
        if (!AppPreferences.isIntroCompleted(Level.highest())) {

            startActivity(new Intent(this, OnboardingActivity.class));
        }

    }

    /**
     * Picks one map-mode limit by precedence: an active route or route zoom gives ROUTE, else a
     * shown location gives LOCATION, else loaded data gives DEFAULT; with none of these no limit
     * is set. The items array holds the current city's entry when one matches and, in multi-pane
     * layouts, the entry for the fragment showing in the detail pane.
     */
    @Override
    public final DrawerConfig buildDrawerConfig() {

        DrawerConfigBuilder builder = new DrawerConfigBuilder();

        builder.setShowAll(hasGps);

        boolean dataAvailable = AppState.network != null && AppState.network.isLoaded();

        if (mapView.hasRoute() || mapView.isZoomedToRoute()) {

            builder.setLimit(MapMode.ROUTE);

        } else if (mapView.hasLocation()) {

            builder.setLimit(MapMode.LOCATION);

        } else if (dataAvailable) {

            builder.setLimit(MapMode.DEFAULT);

        }

        builder.setShowDownloads(dataAvailable);
        builder.setShowFavorites(AppPreferences.isLegacyPurchased());

        List<DrawerMenuItem> items = new ArrayList<DrawerMenuItem>();

        DrawerMenuItem chooseLondon = DrawerMenuItem.findByMapInfo(city);

        if (chooseLondon != null) {
            items.add(chooseLondon);
        }

        if (isMultiPane()) {

            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container_map_detail);

            if (frag instanceof LocalSearchFragment) {

                items.add(DrawerMenuItem.SEARCH);

            } else if (frag instanceof LiveInformationFragment) {

                items.add(DrawerMenuItem.LIVE_INFO);

            } else if (frag instanceof RouteFragment) {

                items.add(DrawerMenuItem.ROUTE);

            } else if (frag instanceof InfoMainFragment) {

                items.add(DrawerMenuItem.INFO);

            }
        }

        builder.setItems(items.toArray(new DrawerMenuItem[0]));

        DrawerConfig cfg = builder.build();

        Log.d("MenuState", cfg.toString());

        return cfg;

    }

    /**
     * Returns true and initialises the ad SDK on every call while the app is unpurchased;
     * purchased users get false and no initialisation.
     */
    @Override
    public final boolean isAdEnabled() {

        if (!AppPreferences.isPurchased()) {
            AppBrain.init(this);
            Log.d(logTag,"initAppBrain");
            return true;
        }
        return false;
    }

    /**
     * Only dialog id 0, the exit confirmation, is built; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new FinishOnClickListener(this)).setNegativeButton("No", new CancelOnClickListener(this));
                return builder.create();

        }

        return null;

    }

    /**
     * The current centre is copied into a pending centre before the layout changes, so the map
     * recentres on the same point once it is laid out at the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        PointF centre = mapView.getViewCentre();

        mapView.setPendingCentre(new PointF(centre.x, centre.y));
        mapView.markLayoutPending();

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Loads the per-city saved state: network settings (search texts, GPS on and mode, start and
     * end stops, cost mode, transfer penalty) only when the network exists, then map scale and
     * centre. Stored start and end ids below 0 and the -1 defaults leave those unchanged; a
     * transfer time of 0 is ignored as well. With no saved centre the map centre is the middle of
     * the city image, for example 1000, 750 for a 2000 by 1500 map. centreNow applies the centre
     * at once; otherwise it waits for layout.
     */
    public final void restoreSavedState(boolean centreNow) {

        SharedPreferences prefs = getSharedPreferences("AppPrefs" + city, MODE_PRIVATE);

        if (AppState.network != null) {

            String search = prefs.getString("SearchText", "");
            AppState.network.setSearchText(search);

            String searchOnline = prefs.getString("SearchOnlineText", "");
            AppState.network.setSearchOnlineText(searchOnline);

            boolean isGpsOn = prefs.getBoolean("GPSOn", false);

            int gpsModeIndex = prefs.getInt("GPSMode", 0);
            int gpsMode = DisplayMode.fromIndex(gpsModeIndex);

            AppState.network.setDisplayMode(gpsMode);
            AppState.network.setGpsOn(isGpsOn);

            int startLoc = prefs.getInt("StartLocNum", -1);

            if (startLoc >= 0) {

                AppState.network.setStartById(startLoc);

            }

            int endLoc = prefs.getInt("EndLocNum", -1);

            if (endLoc >= 0) {

                AppState.network.setEndById(endLoc);

            }

            mapView.startTracking();


            int fewest = prefs.getInt("Fewest", -1);

            if (fewest >= 0) {

                AppState.network.setCostMode(fewest);

            }

            int maxTransfer = prefs.getInt("TransferTime", -1);

            if (maxTransfer > 0) {

                AppState.network.setTransferPenalty(maxTransfer);

            }

        }

        int restoreCentreX = prefs.getInt("MapCentreX", city.getWidth() / 2);
        int restoreCentreY = prefs.getInt("MapCentreY", city.getHeight() / 2);

        float restoreScale = prefs.getFloat("MapScale", 1.0f);

        mapView.setScale(restoreScale);

        if (centreNow) {

            mapView.centreOnFloat(restoreCentreX, restoreCentreY);

        } else {

            mapView.setPendingCentre(new PointF(restoreCentreX, restoreCentreY));
        }

        // Runs last so GPS tracking follows the GPSOn flag just restored, without forcing a fix or
        // a permission prompt.
        updateLocationTracking(false);

    }

    /**
     * Handles the overlay buttons; ids not listed here pass to the drawer base class.
     */
    @Override
    public void onClick(View button) {

        if (button.getId() == R.id.btn_map_zoom_in) {

            mapView.zoomIn();

        } else if (button.getId() == R.id.btn_map_zoom_out) {

            mapView.zoomOut();

        } else if (button.getId() == R.id.btn_map_next) {

            handleRouteResult(); showMapControls();

        } else if (button.getId() == R.id.btn_map_prev) {

            // Steps back by selecting the step before the current one, then handleRouteResult
            // moves the map and showMapControls updates the buttons.
            AppState.network.selectRoute(AppState.network.getStepIndex() - 1); handleRouteResult(); showMapControls();

        } else if (button.getId() == R.id.btn_directions) {

            popAllFragments();

            // Any open fragments are popped first so the text directions open on a clean stack,
            // with request code 2 for the route result.
            startFragmentOrActivity(new Intent(this, RouteTextActivity.class), RouteTextFragment.class, 2);

        } else {
            super.onClick(button);
        }

    }

    public final ZutiMapView getMapView() {
        return mapView;
    }

    /**
     * Shows the overlay and sets each button from the current map and route state, then restarts
     * the auto-hide timer. Zoom in is enabled below scale 4.0 and zoom out above 0.25, so at scale
     * 4.0 only zoom out works; when the map is zoomed to a route both stay enabled. With step 1 of
     * 5, previous is disabled (needs above 1) and next is enabled (needs below 5). Route buttons
     * are shown only while a route exists.
     */
    public final void showMapControls() {

        if (AppState.network == null) {
            return;
        }

        // The fade-in runs only when the controls are not already visible, so repeated taps do not
        // restart the animation.
        if (mapControls.getVisibility() != View.VISIBLE) {
            mapControls.startAnimation(fadeInAnimation);
        }

        mapControls.setVisibility(View.VISIBLE);

        boolean hasRoute = mapView.hasRoute();

        int currentSegment = AppState.network.getStepIndex();
        int maxSegments = AppState.network.getStopCount();

        Button zoomIn = ((Button) findViewById(R.id.btn_map_zoom_in));
        zoomIn.setOnClickListener(this);

        zoomIn.setEnabled(this.mapView.getScale() < 4.0f);

        if (this.mapView.isZoomedToRoute()) {
            zoomIn.setEnabled(true);
        }

        Button zoomOut = ((Button) findViewById(R.id.btn_map_zoom_out));

        zoomOut.setEnabled(this.mapView.getScale() > 0.25f);
        zoomOut.setOnClickListener(this);

        if (this.mapView.isZoomedToRoute()) {
            zoomOut.setEnabled(true);
        }

        Button nextButton = ((Button) findViewById(R.id.btn_map_next));
        nextButton.setEnabled(currentSegment < maxSegments);
        nextButton.setOnClickListener(this);

        if (hasRoute) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }

        Button prevButton = ((Button) findViewById(R.id.btn_map_prev));

        prevButton.setEnabled(currentSegment > 1);

        prevButton.setOnClickListener(this);

        if (hasRoute) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }

        Button directionsBtn = ((Button) findViewById(R.id.btn_directions));
        directionsBtn.setOnClickListener(this);

        if (hasRoute) {
            directionsBtn.setVisibility(View.VISIBLE);
        } else {
            directionsBtn.setVisibility(View.GONE);
        }

        // Removing the pending task first means each call pushes the hide back to a full 3200 ms
        // from now.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3200);

    }

    /**
     * Hides the controls at once and cancels the pending auto-hide so it cannot run again later.
     */
    public final void hideMapControls() {
        mapControls.startAnimation(fadeOutAnimation);
        mapControls.setVisibility(View.GONE);

        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public void onResume() {

        // Tracking is refreshed before the base resume; onPause cleared the location manager, so
        // this registers for updates again if GPS is on.
        updateLocationTracking(false);

        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        closeDrawer();

        // Until the network is loaded, menu items are consumed without any action.
        if (AppState.network == null) {
            return true;
        }


        int itemId = item.getItemId();

        if (itemId == R.id.menu_search) {

            popAllFragments();

            startFragmentOrActivity(new Intent(this, SearchActivity.class), LocalSearchFragment.class, 1);

            return true;

        }

        if (itemId == R.id.menu_gps) {

            popAllFragments();

            // Request code 17 makes onActivityResult retry tracking with a forced fix when the GPS
            // screen returns.
            startFragmentOrActivity(new Intent(this, GpsActivity.class), GpsFragment.class, 17);

            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Items carrying map info switch the city; any other item runs its own action. Every path ends
     * by rebuilding the drawer items, since city, route and location state decide what the drawer
     * shows.
     */
    @Override
    public final void selectItem(DrawerMenuItem item) {

        if (item.hasMapInfo()) {

            popAllFragments();

            city = item.getMapInfo();

            // The new city is saved before loading its state, so the following restoreSavedState
            // reads that city's preference file.
            AppPreferences.setMapVersion(city);

            mapView.setMapData(city);

            // Errors from switching the network's city are printed and swallowed, so the map still
            // takes the new city's saved state.
            try {
                AppState.network.setCity(city);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // True because the map view is already laid out, so the saved centre can be applied at
            // once.
            restoreSavedState(true);
            refreshMapState();
        } else {

            switch (item) {

                case UPGRADE:

                    popAllFragments();

                    startActivity(new Intent(this, PurchaseActivity.class));

                    break;

                case SEARCH:

                    popAllFragments();

                    startFragmentOrActivity(new Intent(this, SearchActivity.class), LocalSearchFragment.class, 1);

                    break;

                case INFO:

                    popAllFragments();

                    startFragmentOrActivity(new Intent(this, InfoMainActivity.class), InfoMainFragment.class, 11);

                    break;

                case LIVE_INFO:

                    popAllFragments();

                    startFragmentOrActivity(new Intent(this, InfoLiveActivity.class), LiveInformationFragment.class, 0);

                    break;

                case ABOUT:

                    AlertDialog.Builder alert = new AlertDialog.Builder(this).setOnKeyListener(new BackKeyListener(this));

                    LayoutInflater inflater = getLayoutInflater();

                    View view = inflater.inflate(R.layout.about, null);

                    TextView versionText = (TextView) view.findViewById(R.id.about_text_version);

                    versionText.setText(getString(R.string.about_version, getString(R.string.versionName)));

                    alert.setCancelable(false);

                    AboutLinkListener listener = new AboutLinkListener(this);

                    view.findViewById(R.id.about_more).setOnClickListener(listener);

                    view.findViewById(R.id.about_domain).setOnClickListener(listener);

                    alert.setView(view);

                    AlertDialog dlg = alert.show();

                    // The about dialog is sized to the drawer width in both directions and centred
                    // on screen.
                    dlg.getWindow().setLayout(AppUtils.getDrawerWidthPx(this), AppUtils.getDrawerWidthPx(this));

                    dlg.getWindow().setGravity(Gravity.CENTER);

                    view.findViewById(R.id.about_ok).setOnClickListener(new DismissOnClickListener(this, dlg));

                    break;

                case CLEAR_MAP:
                case CLEAR_ROUTE:
                case CLEAR_MINUTE_MAP:

                    // These three items share one call, which clears a shown route or location or,
                    // with neither, stops tracking and hides the popup.
                    refreshMapState();
                    break;

                case GPS:

                    popAllFragments();

                    // The progress dialog can be cancelled; it stays up until
                    // dismissLocationDialog or its cancel listener closes it.
                    locationDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.search_for_location), true, true, new CancelListener(this));

                    AppState.network.setLocationPending(true);
                    AppState.network.setGpsOn(true);

                    // Forcing a fix here can bring up the permission request or the GPS-disabled
                    // dialog, and starts the 20 second timeout.
                    updateLocationTracking(true);

                    break;

                case PRIVACY:

                    popAllFragments();

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/app/privacy")));

                    break;

                case ROUTE:

                    // Existing route, zoom and location are cleared before opening the route
                    // planner, so the result for request code 2 starts from an empty map.
                    mapView.exitRouteZoom(false);
                    mapView.hidePopup();
                    mapView.clearRoute();
                    mapView.clearLocation();
                    mapView.startTracking();

                    popAllFragments();

                    startFragmentOrActivity(new Intent(this, com.nornero.zuti.ui.RouteActivity.class), RouteFragment.class, 2);

                    break;

            }

        }
        refreshDrawerItems();
    }

    /**
     * Acts as a clear toggle: if a route, route zoom or location is on the map, all three are
     * cleared and tracking restarts; otherwise tracking stops and the popup is hidden.
     */
    private void refreshMapState() {

        boolean hasRouteInfo = this.mapView.hasRoute();

        if (mapView.isZoomedToRoute()) {
            hasRouteInfo = true;
        }

        if (mapView.hasLocation()) {
            hasRouteInfo = true;
        }

        if (hasRouteInfo) {
            mapView.exitRouteZoom(false);
            mapView.clearRoute();
            mapView.clearLocation();
            mapView.startTracking();

        } else {

            mapView.stopTracking();

            mapView.hidePopup();
        }

        mapView.postInvalidate();
    }

    /**
     * Keeps location updates in line with the network's GPS flag. When GPS is on without
     * permission, only a forced request asks for it, using code 21; an unforced call does nothing.
     * When GPS is off, updates are removed and markers hidden. Does nothing until both the network
     * and map view exist.
     */
    public final void updateLocationTracking(boolean forceFixRequest) {

        if (AppState.network == null || mapView == null) {
            return;
        }

        if (AppState.network.isGpsOn()) {
            if (LocationPermissions.hasLocationPermission(this)) {

                startGpsUpdates(forceFixRequest);

            } else {

                if (forceFixRequest) {

                    // Request runtime access..
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 21);

                }
            }

        } else {

            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }

            locationManager = null;

            mapView.hideMarkers();

        }

    }

    /**
     * Only answers request code 21; a grant starts updates with a forced fix, a refusal closes the
     * waiting dialog and offers a settings shortcut or skip.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != 21) {
            return;
        }

        if (LocationPermissions.hasLocationPermission(this)) {

            startGpsUpdates(true);

        } else {

            gpsTimedOut = false;

            dismissLocationDialog();

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.Denied_GPS_Fix_Title));
            alertDialog.setMessage(getString(R.string.Denied_GPS_Fix_Subtitle));
            alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.Skip), new DismissListener(this));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Settings), new PermissionSettingsListener(this));

            alertDialog.setIcon(R.drawable.icon);

            alertDialog.show();

        }

    }

    /**
     * Registers the GPS listener only when no location manager is held, so repeated calls just
     * refresh markers. If the GPS provider is off, the manager is dropped and, for forced
     * requests, a dialog offers the location settings. Updates come at most once a second with no
     * minimum distance. A forced request also arms a 20 second timeout, which stopGpsUpdates
     * cancels.
     */
    private void startGpsUpdates(boolean forceFixRequest) {

        if (locationManager == null) {

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gpsEnabled) {

                locationManager = null;

                if (forceFixRequest) {

                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle(getString(R.string.Location));
                    alertDialog.setMessage(getString(R.string.gps_not_enabled));
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.Skip), new EmptyClickListener(this));

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Settings), new OpenLocationSettingsListener(this));

                    alertDialog.setIcon(R.drawable.icon);
                    alertDialog.show();
                }

                return;

            }

            locationListener = new ZutiLocationListener(this, (byte) 0);

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, // min time (msec)
                    0, // min dist (meters)
                    locationListener);

            if (forceFixRequest) {
                gpsTimedOut = false;

                handler.postDelayed(gpsTimeoutTask, 20000);
            }

        }

        mapView.refreshMarkers();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing is handled until the network is loaded, and in that case the billing helper
        // below is not called either.
        if (AppState.network == null) {
            return;
        }

        // Request codes are tested with separate ifs, not else-if, so each code runs only its own
        // block and then the result falls through to the billing helper.
        if (requestCode == 20) {

            Zuti.this.updateLocationTracking(false);

        }

        if (requestCode == 1 && AppState.network != null) {

            Station2 selected = AppState.network.getSelectedStop();

            Address address = AppState.network.getAddress();

            if (selected != null) {

                mapView.centreOn(selected.x, selected.y);
                mapView.showPopup();

            } else if (address != null) {

                Point p = new Point();

                if (AppState.network.coordinateToPoint(address.getLatitude(), address.getLongitude(), p)) {

                    mapView.centreOn(p.x, p.y);
                    mapView.showPopup();
                }

            }

        }
        // Returning from the GPS screen retries tracking with a forced fix, which may prompt for
        // permission or show the GPS-disabled dialog.
        if (requestCode == 17) {

            this.updateLocationTracking(true);

        }

        if (requestCode == 11 && resultCode == RESULT_OK) {

            if (AppState.network != null) {

                Station2 result = AppState.network.getSelectedStop();

                if (result != null) {
                    mapView.centreOn(result.x, result.y);
                    mapView.showPopup();
                }
            }

        }

        // Codes 13, 14 and 6 pass a successful result on to the screen that opened this one, each
        // tagged with its fragment class.
        if (requestCode == 13 && resultCode == RESULT_OK) {

            finishWithResult(RESULT_OK, null, InfoMainFragment.class);

        }

        if (requestCode == 14 && resultCode == RESULT_OK) {

            finishWithResult(RESULT_OK, null, InfoLocation1ListFragment.class);

        }

        if (requestCode == 6 && resultCode == RESULT_OK) {

            finishWithResult(RESULT_OK, null, RouteFragment.class);

        }

        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {

                handleRouteResult();

            } else if (resultCode == 5) {

                this.mapView.exitRouteZoom(false);
                this.mapView.hidePopup();
                this.mapView.clearRoute();
                this.mapView.clearLocation();

                this.mapView.startTracking();

                this.startFragmentOrActivity(new Intent(this, com.nornero.zuti.ui.RouteActivity.class), RouteFragment.class, 2);

            }

        }

        // A successful result clears the current route and location; with an alternative start, a
        // valid route has its markers shown and the layers paused, while an invalid one brings an
        // alert; without one, tracking resumes. The selected stop, if any, is then centred. Result
        // code 22 instead advances the route.
        if (requestCode == 12)
        {
            if (resultCode == RESULT_OK) {

                if (this.mapView.hasRoute()) {
                    this.mapView.clearRoute();
                }

                if (this.mapView.isZoomedToRoute()) {
                    this.mapView.exitRouteZoom(false);
                }

                this.mapView.clearLocation();
                this.mapView.stopTracking();

                if (AppState.network.isUseAltStart()) {

                    if (AppState.network.isRouteValid()) {

                        AppState.network.showMarkers();

                        this.mapView.pauseLayers();

                    } else {
                        AppUtils.showAlert(this, getString(R.string.Unable_to_find_route));

                    }

                } else {

                    this.mapView.startTracking();

                }

                Station2 result = AppState.network.getSelectedStop();

                if (result != null) {
                    mapView.centreOn(result.x, result.y);
                }

            } else if (resultCode == 22)
            {
                handleRouteResult();

            }

        }

        dataStore.handleActivityResult(requestCode, resultCode, data);

    }

    /**
     * Advances a valid route by one step. If the index after advancing is 1 or less, the map zooms
     * to show the whole route; later steps leave route zoom and centre on the current stop. If the
     * route is invalid, any drawn route and zoom are cleared and an alert is shown.
     */
    private void handleRouteResult() {

        if (AppState.network != null && AppState.network.isRouteValid()) {

            AppState.network.nextRouteStep();

            this.mapView.hidePopup();

            if (AppState.network.getStepIndex() <= 1) {

                this.mapView.resetLayers();
                this.mapView.zoomToRoute(true);

            } else {
                this.mapView.exitRouteZoom(false);
                this.mapView.resetLayers();

                Station2 current = AppState.network.getCurrentStop();

                if (current != null) {
                    mapView.centreOn(current.x, current.y);
                }

            }

        } else if (AppState.network != null) {

            if (this.mapView.hasRoute()) {
                this.mapView.clearRoute();
            }
            if (this.mapView.isZoomedToRoute()) {
                this.mapView.exitRouteZoom(false);
            }

            AppUtils.showAlert(this, getString(R.string.Unable_to_find_route));

        }
    }

    @Override
    public void onPause() {

        // Fragments are popped only when the activity is really finishing, not on a plain pause.
        if (this.isFinishing()) {
            popAllFragments();
        }

        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Clearing the manager makes the next startGpsUpdates create it again and register a fresh
        // listener.
        locationManager = null;

        mapView.saveState();

        super.onPause();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Removes the listener added in onCreate for unpurchased users, so the preferences no
        // longer hold this activity.
        if (cityChangeListener != null) {

            AppPreferences.removePurchaseListener(cityChangeListener);

        }

        popAllFragments();

        if (mapView != null) {
            this.mapView.release();
        }
        // The map view is released and nulled last; updateLocationTracking checks for null so
        // later calls do nothing.
        mapView = null;
        super.onDestroy();
    }

    /**
     * Acts only while the location dialog is showing: stops location updates, drops the manager
     * and dismisses the dialog. The GPS timeout task is left pending.
     */
    final void dismissLocationDialog() {

        if (locationDialog != null && locationDialog.isShowing()) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationManager = null;
            locationDialog.dismiss();

        }

    }

    /**
     * Rebuilds the drawer, since loaded data changes which items and map modes are offered, and
     * redraws the map.
     */
    final void finishLoading() {
        refreshDrawerItems();
        mapView.postInvalidate();
    }

    /**
     * Static so the runnable classes can stop tracking on a given instance: removes updates, drops
     * the manager and cancels any pending GPS timeout.
     */
    static void stopGpsUpdates(Zuti zuti) {
        if (zuti.locationManager != null) {
            zuti.locationManager.removeUpdates(zuti.locationListener);
        }
        zuti.locationManager = null;
        handler.removeCallbacks(zuti.gpsTimeoutTask);
    }

}
