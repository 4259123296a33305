/*
 * Robolectric tests for the map holder, the map fragment, the map surface, the scale bar and the
 * callout. Each test starts the SDK through TestSdk, often by its openMap helper, and then drives
 * the main looper until the map has handled the work. Listeners write into local lists or into the
 * shared events list, so the tests can check which callbacks came and in what order. The tap, drag
 * and pinch helpers build MotionEvents and dispatch them straight to the surface, and frames
 * forces renders so that views that follow the map can catch up. assertClose compares coordinates
 * with a tolerance of 1e-6 degrees.
 */
package com.zentatec.ngx.map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationException;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.maplistener.SKMapRegionChangedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.util.SKGeoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ngnative.ShadowMapRenderer;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    /**
     * Shared target coordinate, used by most tests as a known spot on the map.
     */
    private static final SKCoordinate BOLZANO = new SKCoordinate(46.4983, 11.3548);

    /**
     * Callbacks append short tags here. JUnit 4 makes a new instance for each test method, so the
     * list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test. holderBeforeTheSdkStarted and
        // fragmentHostsTheMapOnceTheSdkStarts expect the SDK not to be started yet, so a start
        // from an earlier test must not carry over.
        TestSdk.reset();
    }

    @Test
    public void hostsTheMapAndOpensTheAttributionLinks() {
        // The holder constructor throws if the SDK has not started (see
        // holderBeforeTheSdkStarted), so the start comes first.
        assertTrue(TestSdk.start(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SKMapViewHolder holder = new SKMapViewHolder(activity);
        List<SKMapViewHolder> created = new ArrayList<>();
        holder.setMapSurfaceCreatedListener(created::add);
        activity.setContentView(holder);
        // No surface exists until the holder is resumed.
        assertNull(holder.getMapSurfaceView());

        holder.onResume();
        // The surface-created callback fires asynchronously, so the looper is run until the list
        // has an entry.
        TestSdk.idleUntil(() -> !created.isEmpty());

        assertSame(holder, created.get(0));
        assertNotNull(holder.getMapSurfaceView());
        // the grey not-ready layout goes away
        assertEquals(View.GONE, holder.getChildAt(1).getVisibility());
        // the vendor logo of the attribution row opens the vendor's page
        int children = holder.getChildCount();
        holder.setAttributionsLayout(activity, SKMapViewHolder.SKAttributionPosition.TOP_LEFT);
        // Setting the attribution position reuses the existing row instead of adding another
        // child, so the child count does not change.
        assertEquals(children, holder.getChildCount());
        // Index 3 is where the test expects the attribution row to sit among the holder's
        // children.
        ViewGroup attributions = (ViewGroup) holder.getChildAt(3);
        attributions.getChildAt(0).performClick();
        // Robolectric records started activities on the application shadow, so the click's intent
        // is read back from there.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.mapvendor.example/home", intent.getDataString());
    }

    @Test
    public void fragmentHostsTheMapOnceTheSdkStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(4711);
        activity.setContentView(container);
        SKMapFragment fragment = new SKMapFragment();
        List<SKMapViewHolder> created = new ArrayList<>();
        fragment.setMapSurfaceCreatedListener(created::add);
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        activity.getFragmentManager().beginTransaction().add(4711, fragment).commitNow();
        // the SDK has not started: an empty layout waits for the map
        assertTrue(fragment.getView() instanceof RelativeLayout);
        // Before the SDK starts, initialise fails with the same exception that the holder
        // constructor throws.
        assertThrows(SKMapsInitializationException.class, fragment::initialise);

        assertTrue(TestSdk.start(null));
        fragment.initialise();
        TestSdk.idleUntil(() -> !created.isEmpty());

        // Once the map is created, its holder becomes the first child of the fragment's layout.
        assertSame(created.get(0), ((ViewGroup) fragment.getView()).getChildAt(0));
        assertNotNull(created.get(0).getMapSurfaceView());
    }

    @Test
    public void holderBeforeTheSdkStarted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertThrows(SKMapsInitializationException.class, () -> new SKMapViewHolder(activity));
    }

    @Test
    public void cameraMovesAndListenersHearIt() {
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        List<SKCoordinateRegion> changed = new ArrayList<>();
        List<SKCoordinateRegion> ended = new ArrayList<>();
        holder.setMapRegionChangedListener(new SKMapRegionChangedListener() {
            @Override
            public void onMapRegionChanged(SKCoordinateRegion region) {
                changed.add(region);
            }

            @Override
            public void onMapRegionChangeStarted(SKCoordinateRegion region) {
            }

            @Override
            public void onMapRegionChangeEnded(SKCoordinateRegion region) {
                ended.add(region);
            }
        });

        // A plain setZoom reports a region change but no end of change, as the check below shows.
        // Only the animation that follows fills the ended list.
        map.setZoom(12);
        TestSdk.idleUntil(() -> !changed.isEmpty());
        assertEquals(12, map.getZoomLevel(), 1e-6);
        assertEquals(12, changed.get(0).getZoomLevel(), 1e-6);
        assertTrue(ended.isEmpty());

        // A 500 ms animation ends by reporting the end of the change, with the region centred on
        // the target.
        map.animateToLocation(BOLZANO, 500);
        TestSdk.idleUntil(() -> !ended.isEmpty());
        assertClose(BOLZANO, map.getMapCenter());
        assertClose(BOLZANO, ended.get(0).getCenter());

        map.setZoomSmooth(14, 300);
        // This is started before the 300 ms smooth zoom finishes, and the final level of 16 shows
        // that the later request wins.
        map.animateToZoomLevel(16);
        TestSdk.idleUntil(() -> true);
        assertEquals(16, map.getZoomLevel(), 1e-6);
        // zooming in keeps the centre in place
        assertClose(BOLZANO, map.getMapCenter());
        map.animateToZoomLevel(13.5f);
        TestSdk.idleUntil(() -> true);
        assertEquals(13.5, map.getZoomLevel(), 1e-6);

        // zooming in at a point keeps that point's coordinate under it
        SKScreenPoint corner = new SKScreenPoint(40, 60);
        SKCoordinate underCorner = map.pointToCoordinate(corner);
        // From 13.5 the zoom-in goes to 15, a step of 1.5 levels. The double tap in
        // gesturesReachTheListeners uses the same step.
        map.zoomInAt(corner);
        TestSdk.idleUntil(() -> true);
        assertEquals(15, map.getZoomLevel(), 1e-6);
        assertClose(underCorner, map.pointToCoordinate(corner));

        map.animateToBearing(45, true, 200);
        TestSdk.idleUntil(() -> true);
        assertEquals(45, map.getMapBearing(), 1e-6);

        SKCoordinate merano = new SKCoordinate(46.6713, 11.1525);
        map.changeMapVisibleRegion(new SKCoordinateRegion(merano, 11), true);
        TestSdk.idleUntil(() -> true);
        assertClose(merano, map.getMapCenter());
        assertEquals(11, map.getZoomLevel(), 1e-6);
        assertClose(merano, map.getCurrentMapRegion().getCenter());

        // the box fits in the view, turned north up: its corners are on screen and the centre is its middle
        map.animateToBearing(30, false, 0);
        SKBoundingBox box = new SKBoundingBox(new SKCoordinate(46.7, 11.1), new SKCoordinate(46.4, 11.5));
        // The padding is 10 px on the left and on the top. The checks allow 0.1 px of slack (9.9),
        // and 21 is twice the padding plus 1 px of slack.
        map.fitBoundingBox(box, 10, 10, 0, 0);
        TestSdk.idleUntil(() -> true);
        assertEquals(0, map.getMapBearing(), 1e-6);
        SKScreenPoint topLeft = map.coordinateToPoint(box.getTopLeft());
        SKScreenPoint bottomRight = map.coordinateToPoint(box.getBottomRight());
        assertTrue(topLeft.getX() >= 9.9 && topLeft.getY() >= 9.9);
        assertTrue(bottomRight.getX() <= map.getWidth() - 9.9 && bottomRight.getY() <= map.getHeight() - 9.9);
        // The box fills the view along at least one axis, the one that limits the fit.
        assertTrue(bottomRight.getX() - topLeft.getX() >= map.getWidth() - 21 || bottomRight.getY() - topLeft.getY() >= map.getHeight() - 21);

        // Marks Merano as the current position. The jump to Bolzano after it makes sure that
        // centerOnCurrentPosition really moves the map back.
        map.setPositionAsCurrent(merano, 14, false);
        map.animateToLocation(BOLZANO, 0);
        map.centerOnCurrentPosition(13, true, 300);
        TestSdk.idleUntil(() -> true);
        assertClose(merano, map.getMapCenter());
        assertEquals(13, map.getZoomLevel(), 1e-6);
        assertClose(merano, map.getCurrentMapRegion().getCenter());

        // a change while paused is drawn, and heard, on resume
        holder.onPause();
        map.setZoom(12.5f);
        TestSdk.idleUntil(() -> true);
        holder.onResume();
        // The change made while paused is only reported after the resume, so the test waits until
        // the last region reported has zoom 12.5.
        TestSdk.idleUntil(() -> changed.get(changed.size() - 1).getZoomLevel() == 12.5f);

        // a frame's change is not told once the listener is cleared
        int heard = changed.size();
        map.setZoom(12);
        // The posted runnable runs on the main looper and clears the listener before the frame for
        // this zoom change reports it. So the count stays at what it was before setZoom.
        new Handler(getMainLooper()).post(() -> holder.setMapRegionChangedListener(null));
        TestSdk.idleUntil(() -> true);
        assertEquals(heard, changed.size());
    }

    @Test
    public void mapFollowsPositionsAndHeading() {
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        // With follow mode and a rotating map, a GPS fix moves the centre and a heading sets the
        // bearing. Both are checked after one idle.
        map.getMapSettings().setFollowPositions(true);
        map.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_MAP);
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(BOLZANO.getLatitude(), BOLZANO.getLongitude()));
        map.reportNewHeading(75);
        TestSdk.idleUntil(() -> true);
        assertClose(BOLZANO, map.getMapCenter());
        assertEquals(75, map.getMapBearing(), 1e-6);
    }

    @Test
    public void offlineMapAsksForTheInternetWhereItHasNoData() {
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        holder.setInternetConnectionListener(() -> events.add("internet"));
        // In offline mode the 300 ms delay below decides when the internet listener fires over an
        // area that has no data.
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        SKMaps.getInstance().setOnlineConnectionNotificationDelay(300);
        map.animateToLocation(BOLZANO, 0);
        // Bolzano has data, so a full second passes with no event.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.isEmpty());

        // Paris: no map data here, so once the delay has passed
        map.animateToLocation(new SKCoordinate(48.8566, 2.3522), 0);
        // 200 ms is still inside the 300 ms delay. After the next 200 ms (400 ms in total) exactly
        // one event has arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(events.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("internet"), events);
    }

    @Test
    public void conversionsRoundTrip() {
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        map.animateToLocation(BOLZANO, 0);
        map.setZoom(14);
        map.animateToBearing(30, false, 0);
        TestSdk.idleUntil(() -> true);

        SKScreenPoint center = map.coordinateToPoint(BOLZANO);
        // The target of animateToLocation sits in the middle of the view even with a bearing of 30
        // degrees.
        assertEquals(map.getWidth() / 2f, center.getX(), 0.01);
        assertEquals(map.getHeight() / 2f, center.getY(), 0.01);
        SKScreenPoint point = new SKScreenPoint(25, 300);
        SKCoordinate there = map.pointToCoordinate(point);
        SKScreenPoint back = map.coordinateToPoint(there);
        assertEquals(25, back.getX(), 0.01);
        // The screen-to-coordinate-and-back round trip returns to (25, 300) within 0.01 px.
        assertEquals(300, back.getY(), 0.01);

        // EPSG:3857 metres
        double[] mercator = map.gpsToMercator(new SKCoordinate(0, 180));
        // In EPSG:3857, longitude 180 maps to pi times 6378137 m, which is about 20037508.34 m,
        // and the equator maps to y 0.
        assertEquals(20037508.34, mercator[0], 0.01);
        assertEquals(0, mercator[1], 0.01);
        assertClose(BOLZANO, map.mercatorToGps(map.gpsToMercator(BOLZANO)[0], map.gpsToMercator(BOLZANO)[1]));
        double[] screen = map.mercatorToScreen(map.screenToMercator(point)[0], map.screenToMercator(point)[1]);
        // Only y is checked on the round trip from screen to mercator and back.
        assertEquals(300, screen[1], 0.01);

        SKCoordinate viewportCenter = map.getViewportCenter().getLocation();
        android.view.Display display = RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class).getDefaultDisplay();
        // The viewport centre is compared with the coordinate under the middle of the display, not
        // the middle of the map view.
        assertClose(map.pointToCoordinate(new SKScreenPoint(display.getWidth() / 2, display.getHeight() / 2)), viewportCenter);

        // the box of a region: the view's size around its centre, wider at a lower zoom
        SKBoundingBox near = map.getBoundingBoxForRegion(new SKCoordinateRegion(BOLZANO, 15));
        SKBoundingBox far = map.getBoundingBoxForRegion(new SKCoordinateRegion(BOLZANO, 13));
        assertEquals(BOLZANO.getLatitude(), (near.getTopLeft().getLatitude() + near.getBottomRight().getLatitude()) / 2, 1e-3);
        double nearWidth = SKGeoUtils.calculateAirDistanceBetweenCoordinates(near.getTopLeft(),
                new SKCoordinate(near.getTopLeft().getLatitude(), near.getBottomRight().getLongitude()));
        double farWidth = SKGeoUtils.calculateAirDistanceBetweenCoordinates(far.getTopLeft(),
                new SKCoordinate(far.getTopLeft().getLatitude(), far.getBottomRight().getLongitude()));
        // Zoom 13 is two levels below 15, and each level halves the scale, so the far box is 2 to
        // the power 2, that is 4, times as wide.
        assertEquals(4, farWidth / nearWidth, 0.01);
        // A null region gives a null box rather than an exception.
        assertNull(map.getBoundingBoxForRegion(null));
    }

    @Test
    public void gesturesReachTheListeners() {
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        holder.setMapTapListener(new SKMapTapListener() {
            @Override
            public void onSingleTap(SKScreenPoint point) {
                events.add("single " + (int) point.getX());
            }

            @Override
            public void onDoubleTap(SKScreenPoint point) {
                events.add("double");
            }

            @Override
            public void onLongPress(SKScreenPoint point) {
                events.add("long");
            }
        });
        holder.setPanListener(() -> events.add("pan"));
        holder.setZoomListener(() -> events.add("zoom"));
        holder.setCompassListener(() -> events.add("compass"));
        holder.setCurrentPositionSelectedListener(() -> events.add("position"));
        holder.setMapRegionChangedListener(new SKMapRegionChangedListener() {
            @Override
            public void onMapRegionChanged(SKCoordinateRegion region) {
            }

            @Override
            public void onMapRegionChangeStarted(SKCoordinateRegion region) {
            }

            @Override
            public void onMapRegionChangeEnded(SKCoordinateRegion region) {
                events.add("ended");
            }
        });
        holder.setMapActionListener(new com.zentatec.ngx.map.maplistener.SKMapActionListener() {
            @Override
            public void onMapActionDown(SKScreenPoint point) {
                events.add("down");
            }

            @Override
            public void onMapActionUp(SKScreenPoint point) {
                events.add("up");
            }

            @Override
            public void onRotateMap() {
            }
        });

        tap(map, 100, 100, true);
        // The order is down, up, and then the single tap with its x coordinate, once the tap is
        // confirmed.
        assertEquals(List.of("down", "up", "single 100"), events);

        float zoom = map.getZoomLevel();
        events.clear();
        // An unconfirmed tap followed by another at the same spot makes a double tap, which zooms
        // in by 1.5 levels.
        tap(map, 100, 100, false);
        tap(map, 100, 100, true);
        assertTrue(events.contains("double"));
        assertEquals(zoom + 1.5f, map.getZoomLevel(), 1e-4);

        events.clear();
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        // The long press should be the last event, or the second to last if an "up" was recorded
        // after it. The index subtracts one more in that case.
        assertEquals("long", events.get(events.size() - 1 - (events.contains("up") ? 1 : 0)));

        // a pan moves the coordinate under the finger with it, and its end ends the change
        events.clear();
        SKCoordinate grabbed = map.pointToCoordinate(new SKScreenPoint(100, 100));
        drag(map, 100, 100);
        assertTrue(events.contains("pan"));
        assertTrue(events.contains("up"));
        assertTrue(events.contains("ended"));
        // The drag moves by (80, 40), so the coordinate first under (100, 100) ends up under (180,
        // 140).
        assertClose(grabbed, map.pointToCoordinate(new SKScreenPoint(180, 140)));

        // a pinch that spreads the fingers twice as far apart zooms in by one level
        map.setZoom(12);
        TestSdk.idleUntil(() -> true);
        zoom = map.getZoomLevel();
        down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, 200, 0));
        // POINTER_DOWN with index 1 shifted into the action bits means that the second finger goes
        // down.
        map.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        map.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 50));
        // The finger spacing goes from 50 to 100 px. That is a factor of 2, which is log2(2), one
        // zoom level.
        map.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 100));
        TestSdk.idleUntil(() -> true);
        assertTrue(events.contains("zoom"));
        assertEquals(zoom + 1, map.getZoomLevel(), 1e-4);

        // the compass, shown at (10, 10) from the right edge, and the current position icon
        events.clear();
        map.getMapSettings().setCompassPosition(new SKScreenPoint(10, 10));
        map.getMapSettings().setCompassShown(true);
        tap(map, map.getWidth() - 30, 30, true);
        assertEquals("compass", events.get(events.size() - 1));
        map.getMapSettings().setCompassPosition(null);
        // With the compass position cleared, the same spot gives an ordinary single tap whose x is
        // the tapped one.
        tap(map, map.getWidth() - 30, 30, true);
        assertEquals("single " + (map.getWidth() - 30), events.get(events.size() - 1));
        map.setPositionAsCurrent(BOLZANO, 15, false);
        TestSdk.idleUntil(() -> true);
        SKScreenPoint position = map.coordinateToPoint(BOLZANO);
        // A tap 5 px off the centre of the position icon still selects the current position.
        tap(map, position.getX() + 5, position.getY(), true);
        assertEquals("position", events.get(events.size() - 1));
    }

    @Test
    public void scaleBarFollowsTheZoom() {
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        SKMapScaleView scale = holder.getScaleView();
        assertTrue(holder.isScaleViewEnabled());

        map.animateToLocation(BOLZANO, 0);
        map.setZoom(10);
        // Renders are needed for the scale view to take in the new zoom before its private label
        // is read by reflection.
        frames(map);
        String far = ReflectionHelpers.getField(scale, "thirdLabel");
        map.setZoom(15);
        frames(map);
        String near = ReflectionHelpers.getField(scale, "thirdLabel");
        // The label's unit switches from km at zoom 10 to m at zoom 15.
        assertTrue(far, far.endsWith(" km"));
        assertTrue(near, near.endsWith(" m"));
        // its distance is that of dpi pixels of the map
        int dpi = map.getResources().getDisplayMetrics().densityDpi;
        double span = SKGeoUtils.calculateAirDistanceBetweenCoordinates(map.pointToCoordinate(new SKScreenPoint(0, 200)),
                map.pointToCoordinate(new SKScreenPoint(dpi, 200)));
        // The stored distance must match the ground span of dpi pixels across the map within 1
        // percent.
        assertEquals(span, (double) ReflectionHelpers.getField(scale, "distance"), span / 100);
        float width = ReflectionHelpers.getField(scale, "scaleBarWidth");
        assertTrue(width > 0 && width <= scale.getWidth());

        scale.setDistanceUnit(SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET);
        // Changing the unit updates the label at once, without any frames being rendered.
        assertTrue(((String) ReflectionHelpers.getField(scale, "thirdLabel")).endsWith(" ft"));

        holder.setScaleViewEnabled(false);
        map.setZoom(9);
        frames(map);
        // After the scale view is disabled and the zoom changes, the label still ends in feet.
        assertTrue(((String) ReflectionHelpers.getField(scale, "thirdLabel")).endsWith(" ft"));

        holder.setScaleViewPosition(5, 7, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        TestSdk.idleUntil(() -> true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) scale.getParent()).getLayoutParams();
        int margin = (int) SKMapUtils.dpToPx(10, map.getContext());
        // The right and bottom margins add the offsets of 5 and 7 to a 10 dp base. The left margin
        // keeps only the base.
        assertEquals(margin + 5, params.rightMargin);
        assertEquals(margin + 7, params.bottomMargin);
        assertEquals(margin, params.leftMargin);
    }

    @Test
    public void stateIsRestoredWhenTheContextIsNotPreserved() {
        // A static setting, so it is set before openMap creates the surface whose state must
        // survive the pause.
        SKMapSurfaceView.setPreserveGLContext(false);
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        map.animateToLocation(BOLZANO, 0);
        map.setZoom(13);
        map.animateToBearing(60, false, 0);
        map.getMapSettings().setCompassShown(true);
        map.getMapSettings().setCompassPosition(new SKScreenPoint(20, 40));
        TestSdk.idleUntil(() -> true);
        // The drag changes the centre that was set above, so the restore must bring back the
        // dragged centre and not just the animated one.
        drag(map, 100, 100);
        SKCoordinate dragged = map.getMapCenter();

        holder.onPause();
        TestSdk.idleUntil(() -> true);
        // the engine's rotation is reset while paused
        assertEquals(0, map.getMapBearing(), 1e-6);
        // an annotation added while paused stays when the overlays are cleared
        SKAnnotation pin = new SKAnnotation(7);
        pin.setLocation(BOLZANO);
        map.addAnnotation(pin, SKAnimationSettings.ANIMATION_NONE);
        TestSdk.idleUntil(() -> true);
        // Clearing the overlays while paused keeps the annotation that was added during the pause.
        map.clearAllOverlays();
        assertEquals(List.of(pin), map.getAllAnnotations());
        holder.onResume();
        TestSdk.idleUntil(() -> true);

        // After the resume, the bearing, zoom, centre and compass flag all come back as they were
        // before the pause.
        assertEquals(60, map.getMapBearing(), 1e-6);
        assertEquals(13, map.getZoomLevel(), 1e-6);
        assertClose(dragged, map.getMapCenter());
        assertTrue(map.getMapSettings().isCompassShown());
        // in density units, at the icon's centre
        assertArrayEquals(new int[] {1, 52, 72, 64, 64}, (int[]) ((ShadowMapRenderer) Shadow.extract(map.renderer)).settings.get("setnorthindicator"));
    }

    @Test
    public void calloutStaysOverItsCoordinate() {
        SKMapViewHolder holder = TestSdk.openMap();
        SKMapSurfaceView map = holder.getMapSurfaceView();
        map.animateToLocation(BOLZANO, 0);
        map.setZoom(4);
        TestSdk.idleUntil(() -> true);
        SKCalloutView callout = holder.getCalloutView();
        callout.setTitle("Bolzano").setDescription("Piazza Walther").setViewColor(0xFFFFFFE0);

        // below its minimum zoom it stays hidden
        callout.setMinimumZoomLevel(5);
        // At zoom 4, below the minimum of 5, showing the callout leaves it hidden.
        callout.showAtLocation(BOLZANO, true);
        TestSdk.idleUntil(() -> true);
        assertEquals(View.GONE, callout.getVisibility());

        map.setZoom(14);
        TestSdk.idleUntil(() -> true);
        // The callout is anchored to the coordinate under (200, 220), so its screen place is
        // known.
        SKCoordinate east = map.pointToCoordinate(new SKScreenPoint(200, 220));
        callout.showAtLocation(east, true);
        TestSdk.idleUntil(() -> true);
        assertEquals(View.VISIBLE, callout.getVisibility());
        View content = callout.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The content is centred on x = 200, within 1 px, and its bottom edge lies above y = 220,
        // so it sits over the point.
        assertEquals(200 - content.getMeasuredWidth() / 2, params.leftMargin, 1);
        assertTrue(params.topMargin + content.getMeasuredHeight() < 220);

        // frames keep it over its coordinate when the map moves: 20 pixels to the left here
        map.animateToLocation(map.pointToCoordinate(new SKScreenPoint(180, 207)), 0);
        frames(map);
        assertEquals(180 - content.getMeasuredWidth() / 2, ((RelativeLayout.LayoutParams) content.getLayoutParams()).leftMargin, 1);

        // and hide it below its minimum zoom
        callout.setMinimumZoomLevel(12);
        map.setZoom(11);
        frames(map);
        assertEquals(View.GONE, callout.getVisibility());

        // At zoom 11, below the new minimum of 12, a call to show without animation keeps it
        // hidden as well.
        callout.showAtLocation(east, false);
        assertEquals(View.GONE, callout.getVisibility());
        callout.hide();
        assertFalse(callout.isShown());
        // Hiding the callout keeps its anchor coordinates.
        assertNotEquals(null, callout.getCoordinates());
    }

    /**
     * Draws frames until the map is still, as a device does while it shows the map.
     */
    static void frames(SKMapSurfaceView map) {
        // Three render requests, each followed by an idle, let views that update on frames settle
        // after a camera change.
        for (int frame = 0; frame < 3; frame++) {
            map.requestRender();
            TestSdk.idleUntil(() -> true);
        }
    }

    /**
     * A drag by (80, 40) pixels from the point, in four moves.
     */
    private static void drag(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // 20 ms between moves gives the events increasing times, so each one counts as a
            // separate step of the drag.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + 20 * step, y + 10 * step, 0));
        }
        TestSdk.idleUntil(() -> true);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 80, y + 40, 0));
        TestSdk.idleUntil(() -> true);
    }

    /**
     * A tap; a single tap is confirmed once no second tap followed for the double-tap timeout.
     */
    static void tap(View view, float x, float y, boolean confirm) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms lets a single tap be confirmed. 100 ms stays inside the double-tap window, so
        // that the next tap can pair with this one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(confirm ? 500 : 100));
        TestSdk.idleUntil(() -> true);
    }

    /**
     * Two fingers around (150, 200), the given distance apart horizontally.
     */
    private static MotionEvent pinch(long down, int action, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // With a distance of 50 the fingers sit at x 125 and 175, and with 100 at x 100 and
            // 200, all around x = 150.
            coords[i].x = 150 + (i == 0 ? -distance / 2 : distance / 2);
            coords[i].y = 200;
        }
        // Two pointers with metaState 0, buttonState 0, x and y precision 1, and deviceId,
        // edgeFlags, source and flags all 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void assertClose(SKCoordinate expected, SKCoordinate actual) {
        // 1e-6 degrees is roughly 0.11 m of latitude, tight enough to catch a drift of a pixel at
        // the zooms used here.
        assertEquals(expected.getLatitude(), actual.getLatitude(), 1e-6);
        assertEquals(expected.getLongitude(), actual.getLongitude(), 1e-6);
    }
}
