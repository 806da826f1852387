/*
 * Renders a scrollable, zoomable map by painting a tile layer and five overlays onto its canvas,
 * and turns touch, pinch, fling, double-tap and trackball input into scroll offsets in scaled
 * pixels. A map coordinate times scale gives a content pixel. The scroll position is the top-left
 * of the visible window into that content, and it goes negative to centre a map smaller than the
 * view. Centring requested before the first layout is parked in pendingCentre and applied in
 * onLayout, which also creates the tile layer. saveState writes position, scale and route options
 * to a preferences file per city.
 */
package com.nornero.zuti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Scroller;

import com.nornero.tubeLondonCity.R;
import com.nornero.zuti.animation.MapZoomAnimation;
import com.nornero.zuti.core.AppUtils;
import com.nornero.zuti.core.City;
import com.nornero.zuti.core.Coordinate;
import com.nornero.zuti.ui.LocationMainActivity;
import com.nornero.zuti.ui.LocationMainFragment;

/**
 * Map view that draws the map tiles and its overlays itself and handles
 * scrolling and zooming.
 */
public class ZutiMapView extends View {
  private MarkerOverlay locationLayer;

  private RouteOverlay routeLayer;

  private InfoBubbleOverlay popupLayer;
  
  private LocationOverlay trackLayer;
  
  LocationCrosshair markerLayer;
  
  Zuti activity;

  /**
   * Drives animated centring and flings; computeScroll reads its position each frame and clamps it
   * to the min/max scroll fields.
   */
  final Scroller scroller;
  private final int scrollDuration = 300;

  /**
   * Scroll bounds in scaled pixels. centreOn and onFling recompute them before starting the
   * scroller, and computeScroll applies them.
   */
  int minScrollX, maxScrollX, minScrollY, maxScrollY;

  /**
   * Stays true until onLayout runs, because getDrawingRect has no size before then; while it is
   * set, centreOn only records the point in pendingCentre.
   */
  private boolean awaitingLayout = true;
  private PointF pendingCentre = null;

  /**
   * Factor from map coordinates to content pixels. setScale keeps it within 0.25 to 4, while
   * setScaleUnclamped allows values down to 0.1.
   */
  float scale = 1f;

  private boolean zoomedToRoute = false;

  /**
   * Set once a second pointer appears, and kept until the final ACTION_UP, so the finger left
   * after a pinch cannot start a scroll or tap.
   */
  private boolean multiTouch = false;
  /**
   * While set, the next tap clears the selection instead of selecting, and scroll, fling and
   * trackball input are ignored.
   */
  boolean awaitingReset = false;
  private boolean justReset = false;

  private Point centre = new Point();
  Point tmpPoint = new Point();
  private Station2 selectedLocation = null;
  private Location lastLocation = null;
  Handler handler = new Handler();
  ZutiMapView mapView;

  private ScaleGestureDetector scaleDetector;
  private final GestureDetector gestureDetector;
  final Runnable scrollRunnable, zoomRunnable, invalidateRunnable;
  TilesOverlay mapLayer;
  private Animation.AnimationListener animationListener; 
  private City mapData;
  
  /**
   * The context is cast straight to Zuti, so any other context type throws ClassCastException. The
   * tile layer is not built here because it needs the view's size, which arrives in onLayout.
   */
  public ZutiMapView(Context context, City mapData) {
    super(context);

    activity = (Zuti) context;
    mapView = this;
    this.mapData = mapData;

    scroller = new Scroller(context);

    setBackgroundColor(0xffc8c8c8); // 200,200,200
    
    scaleDetector = new ScaleGestureDetector(activity, new ZoomGestureListener(this, (byte) 0));
    
    markerLayer = new LocationCrosshair();
    routeLayer = new RouteOverlay(activity);
    locationLayer = new MarkerOverlay(activity);
    popupLayer = new InfoBubbleOverlay(activity);
    trackLayer = new LocationOverlay();
    
    gestureDetector = new GestureDetector(new MapGestureListener(this, (byte) 0));
    scrollRunnable = new ScrollRunnable(this);
    zoomRunnable = new UpdateRunnable(this);
    invalidateRunnable = new InvalidateRunnable(this);
    animationListener = new AnimationEndListener(this);

    setFocusable(true);
  }
  
  /**
   * Saves first, because the preferences file is keyed by the current city, so the old city's
   * position is stored under its own name. Requires mapLayer, which exists only after the first
   * layout.
   */
  public final void setMapData(City cityData) {
    saveState();
    mapData = cityData;
    mapLayer.setTileSource(cityData);
  }
  
  /** Marks the layout as pending, so that centring is deferred until the next layout. */
  public final void markLayoutPending() {
    awaitingLayout = true;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Cleared on every layout. Creating the tile layer and applying pendingCentre happen only when
    // the size changed.
    awaitingLayout = false;
    if (changed) {
      // Create tile layer with known dimensions
      if (mapLayer == null) {
        mapLayer = new TilesOverlay(mapView, mapData);
      	activity.updateLocationTracking(false);
      	
        // Runs once, on first creation: either refit the route or centre on the start station.
        if (zoomedToRoute)
          zoomToRoute(false);
        else if (routeLayer.isVisible()) {
          Station2 station = AppState.network.getStartStation();
          if (station != null)
            centreOn(station.x, station.y);
        }
      }
      
      if (pendingCentre != null) {
        centreOnFloat(pendingCentre.x, pendingCentre.y);
        pendingCentre = null;
      }

    }
  }

  public final void setPendingCentre(PointF point) {
    pendingCentre = point;	
  }
  
  public final void saveState() {
    // The file name is "AppPrefs" plus the city object's string form, giving each city its own
    // file.
    SharedPreferences.Editor editor = (activity.getSharedPreferences("AppPrefs" + mapData, Context.MODE_PRIVATE)).edit();
    // The centre is stored in map coordinates, truncated to int, so it stays valid at any scale.
    PointF centre = getViewCentre();
    editor.putInt("MapCentreX", (int) centre.x);
    editor.putInt("MapCentreY", (int) centre.y);
    editor.putFloat("MapScale", scale);
    
    if (AppState.network != null) {
      editor.putString("SearchText", AppState.network.getSearchText());
      editor.putString("SearchOnlineText", AppState.network.getSearchOnlineText());
      
      boolean gpsOn = AppState.network.isGpsOn();
      int gpsMode = AppState.network.getDisplayMode();
      editor.putBoolean("GPSOn", gpsOn);
      editor.putInt("GPSMode", DisplayMode.toIndex(gpsMode));
      
      // Start, end, cost mode and transfer time are written only when they are set, so earlier
      // saved values survive otherwise.
      Station2 fromStation = AppState.network.getStartStation();
      if (fromStation != null)
        editor.putInt("StartLocNum", fromStation.id);
              
      Station2 toStation = AppState.network.getEndStation();
      if (toStation != null)
        editor.putInt("EndLocNum", toStation.id);
      
      int fewest = AppState.network.getCostMode();
      if (fewest >= 0)
        editor.putInt("Fewest", fewest);
      
      int transferTime = AppState.network.getTransferPenalty();
      if (transferTime > 0)
        editor.putInt("TransferTime", transferTime);
      
      MapNode mn = AppState.network.getMapNodes();
      // Only lists of two or more nodes are scanned. When several nodes are active, the last one's
      // name is the one written.
      if (mn != null && mn.next != null) {
	      while (mn != null) {
	        if (mn.active)
	          editor.putString("TimeZone", mn.name);
	        mn = mn.next;
	      }
      }
    }
    // On Android, putting null is the same as removing the key, so any cached page is dropped.
    editor.putString("CachedHTML", null);
    
    editor.commit();
  }
  
  @SuppressLint("WrongCall")
@Override
  protected void onDraw(Canvas canvas) {  // keep lightweight
    // Paint order sets stacking: tiles at the bottom, then route, markers, track and popup, with
    // markerLayer on top.
    mapLayer.draw(canvas, this);
    routeLayer.draw(canvas, this);
    locationLayer.draw(canvas, this);
    trackLayer.draw(canvas, this);
    popupLayer.draw(canvas, this);
    markerLayer.draw(canvas, this);
  }

  /** Scrolls the contents of the scroll view such that the given point is centred. */
  public final void centreOn(int x, int y) {
    if (awaitingLayout) { // no dimensions yet, so store this until we do
      pendingCentre = new PointF(x, y);
      return;
    }

    Rect size = new Rect();  
    getDrawingRect(size);
    // Clamps scale*x - width/2 to between 0 and mapWidth*scale - width. Example: scale 2, x 300,
    // width 400, map width 1000 gives 600 - 200 = 400, within 0..1600.
    int scrollX = (int) Math.min((int) Math.max(0, scale * x - (size.width() / 2)),
	    mapData.getMapWidth() * scale - size.width());
    int scrollY = (int) Math.min((int) Math.max(0, scale * y - (size.height() / 2)),
	    mapData.getMapHeight() * scale - size.height());
    // When the scaled map is narrower than the view, half the negative difference centres it. For
    // example, a 300-pixel map in a 400-pixel view gives -50.
    if (mapData.getMapWidth() * scale < size.width()) {
      scrollX = (int) (mapData.getMapWidth() * scale - size.width()) / 2;
    }

    if (mapData.getMapHeight() * scale < size.height()) {
      scrollY = (int) (mapData.getMapHeight() * scale - size.height()) / 2;
    }

    // Both branches reduce to scrollX - getScrollX(); the sign gives the direction for
    // startScroll.
    int dX = scrollX > getScrollX() ? scrollX - getScrollX() : (getScrollX() - scrollX) * -1;
    int dY = scrollY > getScrollY() ? scrollY - getScrollY() : (getScrollY() - scrollY) * -1;

    maxScrollX = (int) (mapData.getMapWidth() * scale - size.width());
    maxScrollY = (int) (mapData.getMapHeight() * scale - size.height());

    minScrollX = 0;
    minScrollY = 0;

    // Animates over 1000 ms; computeScroll moves the view each frame.
    scroller.startScroll(getScrollX(), getScrollY(), dX, dY, 1000);
    postInvalidate();
  }

  /**
   * Places map point (x, y) under screen point (screenX, screenY) at the current scale: scroll =
   * scale*x - screenX, clamped and centred like centreOn, and applied at once without animation.
   */
  public final void scrollToFocus(float x, float y, float screenX, float screenY) {
    Rect size = new Rect();  
    getDrawingRect(size);
    int newScrollX = (int) Math.min(Math.max(0, scale * x - screenX),
	    mapData.getMapWidth() * scale - size.width());
    int newScrollY = (int) Math.min(Math.max(0, scale * y - screenY),
	    mapData.getMapHeight() * scale - size.height());
    if (mapData.getMapWidth() * scale < size.width()) {
      newScrollX = (int) (mapData.getMapWidth() * scale - size.width()) / 2;
    }

    if (mapData.getMapHeight() * scale < size.height()) {
      newScrollY = (int) (mapData.getMapHeight() * scale - size.height()) / 2;
    }
    scrollTo(newScrollX, newScrollY);
  }
  
  /** Scrolls the contents of the scroll view such that the given point is centred. */
  public final void centreOnFloat(float x, float y) {
    Rect size = new Rect();  
    getDrawingRect(size);
    int scrollX = (int) Math.min(Math.max(0, scale * x - size.width() / 2),
	    mapData.getMapWidth() * scale - size.width());
    int scrollY = (int) Math.min(Math.max(0, scale * y - size.height() / 2),
	    mapData.getMapHeight() * scale - size.height());
    if (mapData.getMapWidth() * scale < size.width()) {
      scrollX = (int) (mapData.getMapWidth() * scale - size.width()) / 2;
    }

    if (mapData.getMapHeight() * scale < size.height()) {
      scrollY = (int) (mapData.getMapHeight() * scale - size.height()) / 2;
    }
    scrollTo(scrollX, scrollY);
  }

  /**
   * The drawing rect's left and top are the scroll offsets, so its midpoint divided by scale is
   * the map coordinate at the view centre. Example: scroll 400, width 400, scale 2 gives (400 +
   * 200) / 2 = 300.
   */
  public final PointF getViewCentre() {
    PointF centre = new PointF();
    Rect bounds = new Rect();
    getDrawingRect(bounds);
    centre.x = bounds.left + bounds.width() / 2;
    centre.y = bounds.top + bounds.height() / 2;
    centre.x /= scale;
    centre.y /= scale;
    return centre;
  }

  /**
   * Converts a view-relative point to float map coordinates the same way, without the int
   * truncation of toMapPoint.
   */
  public final PointF toMapCoords(float x, float y) {
    PointF point = new PointF();
    Rect bounds = new Rect();
    getDrawingRect(bounds);
    point.x = bounds.left + x;
    point.y = bounds.top + y;
    point.x /= scale;
    point.y /= scale;
    return point;
  }
  
  /**
   * Always records the fix, but moves the map only in TRACK mode or while a location request is
   * pending; every branch inside clears the pending flag at the end.
   */
  public final void onLocationUpdate(Location loc) {
    lastLocation = loc;

    if (AppState.network.getDisplayMode() == DisplayMode.TRACK || AppState.network.isLocationPending()) {
      Point p = new Point();
      
      if (AppState.network.coordinateToPoint(loc.getLatitude(), loc.getLongitude(), p))
        centreOn(p.x, p.y);
      else if (AppState.network.isNearestSearch() && AppState.network.isLocationPending()) {
    	Station2 nearest = AppState.network.findNearestStation(loc.getLatitude(), loc.getLongitude());
        // A station whose latitude and longitude are both zero is treated as having no position.
        if (nearest != null && (nearest.latitude != 0 || nearest.longitude != 0)) {
          // show the distance to the nearest station in metres and miles
          Double dist = RoutePlanner.distance(new Coordinate(nearest.latitude, nearest.longitude),
              new Coordinate(loc.getLatitude(), loc.getLongitude()));
          
          // 1609.344 metres make a mile. For example, 2414 m shows as "2414m/1.50miles".
          AppUtils.showAlert(activity, activity.getString(R.string.Nearest_location) + " " + String.format("%.0f", dist) + "m/"
              + String.format("%.2f", dist / 1609.344) + "miles");    
          AppState.network.setSelectedStop(nearest);
          centreOn(nearest.x, nearest.y);
          popupLayer.enable();
        }
      }
      else if (AppState.network.isLocationPending()) {
        AppUtils.showAlert(activity, activity.getString(R.string.Not_currently_located_on_the_map));  
      }
    	
      AppState.network.setLocationPending(false);
    }
  }

  public final Location getLastLocation() {
    return lastLocation;
  }

  public final boolean isZoomedToRoute() {
    return zoomedToRoute;
  }

  public final void addPoint(PointNode node) {
    if (routeLayer != null)
      routeLayer.addPoint(node);
  }

  public final void clear() {
    if (routeLayer != null)
      routeLayer.clear();  
  }

  public final void addMarker(MarkerNode node) {
    if (locationLayer != null)
      locationLayer.addPoint(node);
  
  }

  public final void clearMarkers() {
    if (locationLayer != null)
      locationLayer.clear();  
  }
  
  /**
   * When zoomed to a route, a double tap returns to the start station instead of zooming.
   */
  public final boolean onDoubleTap(MotionEvent ev) {
    if (zoomedToRoute) { // leave the route view and return to the current location
      centreOnCurrentLocation();
      return true;
    }
    scroller.abortAnimation();
    Point p = toMapPoint((int) ev.getX(), (int) ev.getY());
    float dx = p.x, dy = p.y;
    float screenX = ev.getX(), screenY = ev.getY();
    // Switch between scales 1f and 2f on double tap
    float newScale = (scale == 2f || !(scale >= 1f)) ? 1f : 2f;
    // Keeps the tapped point under the finger at the current scale before the animation zooms
    // around that same point.
    scrollToFocus(dx, dy, screenX, screenY);
    if (scale != newScale) {
      Animation zoomAnim = new MapZoomAnimation(this, scale, newScale, dx, dy, screenX, screenY);
      this.startAnimation(zoomAnim);
    }
    return true;
  }

  /**
   * Checks three cases in order: a pending reset clears the selection, a tap on the popup opens
   * the location screen, and otherwise the tap picks the station nearest to it. It returns true in
   * every case, so the tap is always consumed.
   */
  public final boolean onTapSelect(MotionEvent e) {
    if (AppState.network == null)
      return true;
    
    if (awaitingReset) { // clear any selection
      awaitingReset = false;
      justReset = true;

      AppState.network.clearSelection();
      Station2 start = AppState.network.getStartStation();
      if (start != null)
        centreOn(start.x, start.y);
      return true;
    }

    if (popupLayer.onRelease(e, this)) {
      if (AppState.network != null) {
        Station2 station = AppState.network.getSelectedStop();
        Address address = AppState.network.getAddress();
        if (station != null || address != null) {
          activity.popAllFragments();
          activity.startFragmentOrActivity(new Intent(activity, LocationMainActivity.class), LocationMainFragment.class, 12);
        }
      }
      return true;
    }
    
    // transform to map coordinate
    Point p = toMapPoint((int) e.getX(), (int) e.getY());
    
    // scan visible stations  
    Point topLeft = toMapPoint(0, 0);
    // The visible window in map coordinates, built from the screen corners, limits the station
    // search to what is on screen.
    Point bottomRight = toMapPoint(getWidth(), getHeight());
    Rect bounds = new Rect();
    bounds.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    Station2 station = AppState.network.findStationInRect(p.x, p.y, bounds); 
    if (station != null) {
      AppState.network.setSelectedStop(station);
      popupLayer.enable();
        postInvalidate(); 
        return true;
      }
    
    return true;
  }

  public final boolean onTouchDown(MotionEvent e) {
    // Stops any fling or centring animation so the finger takes over. Both paths return true, so
    // the gesture detector keeps receiving the rest of the gesture.
    scroller.abortAnimation();
    
    if (popupLayer.onPress(e, this))
      return true;
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int nTouches = 1;
    // getPointerCount exists from API level 5 (Eclair); older devices count as a single touch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
      nTouches = ev.getPointerCount();

    // The pinch detector sees every event first, and while a pinch is active nothing else reacts.
    scaleDetector.onTouchEvent(ev);
    
    if (scaleDetector.isInProgress())
      return true;
      
    if (nTouches > 1)
      multiTouch = true;
    if (multiTouch && nTouches == 1 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
      multiTouch = false;
      return true;
    }

    if (multiTouch)
      return true;

    if (gestureDetector.onTouchEvent(ev))
      return true;
    else
      return super.onTouchEvent(ev);
  }
  
  public final boolean onFling(float velocityX, float velocityY) {
    if (awaitingReset)
      return true;

    Rect size = new Rect();
    getDrawingRect(size);

    // Unlike centreOn, an axis whose scaled map is smaller than the view gets equal min and max at
    // the centring offset, which pins the fling on that axis.
    maxScrollX = (int) (mapData.getMapWidth() * scale - size.width());
    maxScrollY = (int) (mapData.getMapHeight() * scale - size.height());
    minScrollX = 0;
    minScrollY = 0;

    if (mapData.getMapWidth() * scale < size.width())
      minScrollX = maxScrollX = ((int) (mapData.getMapWidth() * scale - size.width()) / 2);
    if (mapData.getMapHeight() * scale < size.height())
      minScrollY = maxScrollY = ((int) (mapData.getMapHeight() * scale - size.height()) / 2);
   
    // Velocities are negated because content scrolls opposite to the finger. The scroller itself
    // is unbounded, and computeScroll clamps its output to the bounds set above.
    scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY, Integer.MIN_VALUE,
	    Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    
    return true;
  }
  
  public final boolean onScroll(float distanceX, float distanceY) {
    if (awaitingReset)
      return true;
    activity.showMapControls();
    
    popupLayer.dismiss(this);

    Rect size = new Rect();
    getDrawingRect(size);
    
    // The target is the current scroll plus the requested distance. A target past a bound rewrites
    // the distance to land exactly on it. Example: scroll 1550, max 1600, distance 100 gives a
    // target of 1650, so the distance becomes 50.
    float dX = distanceX + getScrollX();
    float dY = distanceY + getScrollY();
    float minX = 0.0f, minY = 0.0f;
    float maxX = (int) (mapData.getMapWidth() * scale - size.width());
    float maxY = (int) (mapData.getMapHeight() * scale - size.height());
    if (mapData.getMapWidth() * scale < size.width())
      minX = maxX = ((int) (mapData.getMapWidth() * scale - size.width()) / 2.0f);
    if (mapData.getMapHeight() * scale < size.height())
      minY = maxY = ((int) (mapData.getMapHeight() * scale - size.height()) / 2.0f);
    if (dX <= minX)
      distanceX = minX - getScrollX();
    if (dY <= minY)
      distanceY = minY - getScrollY();
    if (dX >= maxX)
      distanceX = maxX - getScrollX();
    if (dY >= maxY)
      distanceY = maxY - getScrollY();
    scrollBy((int) distanceX, (int) distanceY);
    return true;
  }
  
  /** Transforms an untransformed point to its visible screen coordinates. */
  protected final Point toScaledPoint(int x, int y) {
    // Map to content pixels, without scroll offset.
    int x2 = (int) (x * scale);
    int y2 = (int) (y * scale);
    return new Point(x2, y2);
  }
  
  /** Transforms a visible screen point to its untransformed position. */
  private Point toMapPoint(int x, int y) {
    // Adds the scroll offset, then divides by scale, truncating. Example: screen x 100, scroll
    // 400, scale 2 gives 250.
    int x2 = (int) ((x + this.getScrollX()) / scale);
    int y2 = (int) ((y + this.getScrollY()) / scale);
    return new Point(x2, y2);
  }
  
  /** Transforms a visible screen point to its scrolled position. */
  protected final Point toScrollPoint(int x, int y) {
    int x2 = x + getScrollX();
    int y2 = y + getScrollY();
    return new Point(x2, y2);
  }

  /**
   * Fits the route's bounding box into the view. If the route is empty or the tile layer is
   * missing, only the popup and track layers are hidden.
   */
  public final void zoomToRoute(boolean animate) {
    scroller.abortAnimation();
    
    popupLayer.disable();
    trackLayer.hide();
    
    RectF routeBounds = routeLayer.bounds();
    Rect drawingRect = new Rect();
    getDrawingRect(drawingRect);
    
    if (!routeBounds.isEmpty() && mapLayer != null) {      
      // A negative inset grows the box by 20 map units on each side.
      routeBounds.inset(-20f, -20f);   // leave a margin around the route
      
      // The smaller of the two ratios fits both axes. Example: view 400x600 and box 780x380 give
      // min(0.5128, 1.578) = 0.5128.
      float newScale = Math.min(drawingRect.width() / routeBounds.width(),
          drawingRect.height() / routeBounds.height());
      
      // 0.5128 times 256 is 131.28, truncated to 131, giving 131/256, about 0.5117.
      newScale = (int) (256f * newScale) / 256f;  // round down to a multiple of 1/256
      
      // Never zooms in past 1. The unclamped setter lets a large route go below 0.25, down to 0.1.
      newScale = Math.min(1f, newScale);

      setScaleUnclamped(newScale);
      zoomedToRoute = true;
      AppState.network.setDisplayMode(DisplayMode.MARKER);
      centreOnFloat((int) routeBounds.centerX(), (int) routeBounds.centerY());
      postInvalidate();
    }
    
    if (animate)
      activity.showMapControls();
  }
  
  @Override
  public void computeScroll() {
    // Called by the framework while drawing. It advances the scroller and clamps its position to
    // the stored bounds before applying it.
    if (scroller.computeScrollOffset()) {
	int scrollX = scroller.getCurrX();
	int scrollY = scroller.getCurrY();

	scrollX = Math.max(Math.min(scrollX, maxScrollX), minScrollX);
	scrollY = Math.max(Math.min(scrollY, maxScrollY), minScrollY);
	
	if (scrollX != scroller.getCurrX() && scrollY != scroller.getCurrY())
	  scroller.forceFinished(true);
	
	scrollTo(scrollX, scrollY);
    }
  }

  public final Point getCentre() {
    PointF c = getViewCentre();
    return new Point((int) c.x, (int) c.y);
  }

  @Override
  protected void onDetachedFromWindow() {
    activity.hideMapControls();
    super.onDetachedFromWindow();
  }
  
	public final void refreshMarkers() {
    markerLayer.show();
	}
	
	/**
	 * Route view: route shown, markers and track hidden.
	 */
	public final void resetLayers() {
    trackLayer.hide();
    locationLayer.disable();
    routeLayer.show();
	}
	
	/**
	 * Marker view: route and track hidden, markers shown.
	 */
	public final void pauseLayers() {
	  trackLayer.hide();
	  routeLayer.hide();
	  locationLayer.enable();
	}

  public final void startTracking() {
    trackLayer.show();
  }

  public final void stopTracking() {
    trackLayer.hide();
  }

  public final boolean hasRoute() {
    return routeLayer.isVisible();
  }
  
  public final boolean hasLocation() {
    return locationLayer.isActive();
  }
  
  public final void clearRoute() {
    routeLayer.hide();
  }

  public final void clearLocation() {
    locationLayer.disable();
  }
  
  public final void showPopup() {
    popupLayer.enable();
  }
  
  public final void hidePopup() {
    popupLayer.disable();
  }
  
	public final void hideMarkers() {
    markerLayer.hide();
	}

  public final float getScale() {
    return scale;
  }

  /**
   * Example: 5 becomes 4 and 0.1 becomes 0.25. This only stores the value; it does not redraw or
   * rescroll.
   */
  public final void setScale(float scale) {
    this.scale = (scale < 0.25f) ? 0.25f : scale;
    this.scale = (this.scale > 4f) ? 4f : this.scale;
  }
  
  public final void setScaleUnclamped(float scale) {
    scale = Math.max(0.1f, scale);  // keep the scale positive
    this.scale = scale;
  }  

  public final void release() {
    if (scroller != null)
      scroller.abortAnimation();
    if (mapLayer != null)
      mapLayer.clear();
  }

	/**
	 * Does nothing unless zoomed. Clearing the flag restores zooming on double tap and stops
	 * onLayout from refitting the route.
	 */
	public final void exitRouteZoom(boolean doCentreOnLoc) {
	  if (!zoomedToRoute)
	    return;

	  zoomedToRoute = false;
    if (doCentreOnLoc) {
	    Station2 from = AppState.network.getStartStation();
	    if (from != null)
	      centreOn(from.x, from.y);	    
	  }
	}

  /** Goes back to looking at the current location, deselecting routes. */
  public final void centreOnCurrentLocation() {
    if (zoomedToRoute)
      exitRouteZoom(true);

    AppState.network.clearSelection();
    Station2 start = AppState.network.getStartStation();
    if (start != null)
      centreOn(start.x, start.y); 
    activity.showMapControls();
  }

  /** Toggles the map view between the whole route and the current location. */
  public final void zoomToRouteOrLocation() {
    AppState.network.toggleRouteMode();
    
    // Route mode 1 fits the whole route; any other mode centres on the start station.
    if (AppState.network.getRouteMode() == 1)
      zoomToRoute(true);
    else {
      Station2 start = AppState.network.getStartStation();
      if (start != null)
        centreOn(start.x, start.y);
    }
    activity.showMapControls();
  }

  public final Boolean getAwaitingReset() {
    return awaitingReset;
  }
  
  public final void zoomIn() {
    scroller.abortAnimation();

    // Doubles up to a ceiling of 4, animating about the view centre. For example, 3 becomes 4, and
    // at 4 no animation starts.
    float newScale = scale * 2f;
    newScale = newScale > 4f ? 4f : newScale;
    if (scale != newScale) {
      PointF focus = getViewCentre();

      Animation zoomAni = new MapZoomAnimation(this, scale, newScale, focus.x, focus.y);
      zoomAni.setAnimationListener(animationListener);
      this.startAnimation(zoomAni);
    }
  }

  public final void zoomOut() {
    scroller.abortAnimation();

    // Halves down to a floor of 0.25. For example, 0.3 becomes 0.25.
    float newScale = scale / 2f;  
    newScale = newScale < 0.25f ? 0.25f : newScale;

    if (scale != newScale) {
      PointF focus = getViewCentre();

      Animation zoomAni = new MapZoomAnimation(this, scale, newScale, focus.x, focus.y);
      zoomAni.setAnimationListener(animationListener);
      this.startAnimation(zoomAni);
    }
  }

  /** Scrolls the map with the trackball. */
  @Override
  public boolean onTrackballEvent(final MotionEvent event) {
    if (awaitingReset)
      return true;
    activity.showMapControls();
    
    // Trackball events report small relative movements, so they are multiplied by 50 to get
    // pixels. The clamping then follows onScroll.
    int sensitivity = 50;
    float distanceX = event.getX() * sensitivity;
    float distanceY = event.getY() * sensitivity;

    Rect size = new Rect();
    getDrawingRect(size);

    float dX = distanceX + getScrollX();
    float dY = distanceY + getScrollY();
    float minX = 0.0f, minY = 0.0f;
    float maxX = (int) (mapData.getMapWidth() * scale - size.width());
    float maxY = (int) (mapData.getMapHeight() * scale - size.height());
   
    if (mapData.getMapWidth() * scale < size.width())
      minX = maxX = ((int) (mapData.getMapWidth() * scale - size.width()) / 2.0f);
    
    if (mapData.getMapHeight() * scale < size.height())
      minY = maxY = ((int) (mapData.getMapHeight() * scale - size.height()) / 2.0f);

    if (dX <= minX)
      distanceX = minX - getScrollX();
    
    if (dY <= minY)
      distanceY = minY - getScrollY();
    
    if (dX >= maxX)
      distanceX = maxX - getScrollX();
    
    if (dY >= maxY)
      distanceY = maxY - getScrollY();
    
    this.scrollBy((int) distanceX, (int) distanceY);
    return true;
  }
}
