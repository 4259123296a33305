/*
 * Drives the route manager end to end against the SDK started by TestSdk: route calculation with
 * via points and alternatives, error codes, online and offline connection rules, geometry and
 * advice queries, the route set with its cache, via point edits and zooming the map to a route. A
 * test clears the listener's record, starts a calculation and idles until the string "all" or an
 * error code arrives. Events land in heard in order: route infos first, then the JSON answer, then
 * "all". Expected distances come from metres, the summed air distance between the given points, so
 * these routes follow straight lines between start, via points and destination.
 */
package com.zentatec.ngx.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.navigation.SKAdvisorSettings;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.util.SKGeoUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /**
     * Three fixed points, used as start, via point and destination; TERLANO lies between the other
     * two.
     */
    static final SKCoordinate BOLZANO = new SKCoordinate(46.4983, 11.3548);
    static final SKCoordinate MERANO = new SKCoordinate(46.6713, 11.1525);
    static final SKCoordinate TERLANO = new SKCoordinate(46.5330, 11.2450);

    /**
     * Its heard list is shared with the field below, so clearing heard resets what the listener
     * recorded.
     */
    final TestSdk.RouteListener listener = new TestSdk.RouteListener();

    /** What the route listener heard, in order. */
    final List<Object> heard = listener.heard;

    SKRouteManager routes;

    /**
     * Every test starts a fresh SDK with null settings and registers the listener; a failed start
     * stops the test here.
     */
    @Before
    public void setUp() {
        TestSdk.reset();
        assertTrue(TestSdk.start(null));
        routes = SKRouteManager.getInstance();
        routes.setRouteListener(listener);
    }

    static SKRouteSettings settings(SKCoordinate start, SKCoordinate destination, SKRouteSettings.SKRouteMode mode) {
        SKRouteSettings settings = new SKRouteSettings();
        settings.setStartCoordinate(start);
        settings.setDestinationCoordinate(destination);
        settings.setRouteMode(mode);
        return settings;
    }

    /**
     * Returns the first event when it is a route info and null otherwise. After an error the
     * record holds just the code, e.g. [SAME_START_AND_DESTINATION], so the result is null.
     * Clearing first keeps events from an earlier calculation out of the wait condition.
     */
    SKRouteInfo calculate(SKRouteSettings settings) {
        heard.clear();
        routes.calculateRoute(settings);
        TestSdk.idleUntil(() -> heard.contains("all") || heard.stream().anyMatch(e -> e instanceof SKRouteListener.SKRoutingErrorCode));
        return heard.get(0) instanceof SKRouteInfo ? (SKRouteInfo) heard.get(0) : null;
    }

    /**
     * Sums the air distances between consecutive points, so a single point gives 0; for BOLZANO,
     * TERLANO, MERANO it adds the two legs.
     */
    private static double metres(SKCoordinate... points) {
        double length = 0;
        for (int i = 1; i < points.length; i++) {
            length += SKGeoUtils.calculateAirDistanceBetweenCoordinates(points[i - 1], points[i]);
        }
        return length;
    }

    @Test
    public void calculatesARouteThroughItsViaPoint() throws Exception {
        SKRouteSettings settings = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        settings.setViaPoints(Collections.singletonList(new SKViaPoint(9, TERLANO)));
        SKRouteInfo info = calculate(settings);

        // Within a metre of the two straight legs, so the route passes the via point.
        assertEquals(info.getDistance(), metres(BOLZANO, TERLANO, MERANO), 1);
        // Expects a car-fastest route to take its distance divided by 16.7 seconds, a constant
        // 16.7 metres per second; a 25050 m route gives 1500 s.
        assertEquals(info.getDistance() / 16.7, info.getEstimatedTime(), 1);
        assertEquals(SKRouteSettings.SKRouteMode.CAR_FASTEST, info.getMode());
        assertTrue(info.isCorridorDownloaded());
        assertEquals(9, info.getViaPointsInfo().get(0).getUniqueId());
        // One via point yields two summary entries.
        assertEquals(2, info.getRouteSummary().length);
        // each route, then the server-like answer, then the end
        assertTrue(heard.get(1) instanceof SKRouteJsonAnswer);
        assertEquals("all", heard.get(2));
        JSONObject json = new JSONObject(((SKRouteJsonAnswer) heard.get(1)).getJsonAnswer());
        // The JSON reports the same distance as an integer.
        assertEquals(info.getDistance(), json.getInt("distance"));
        assertEquals(SKRouteSettings.SKRouteMode.CAR_FASTEST, routes.getCurrentRouteMode());
    }

    @Test
    public void failuresReachTheListener() {
        // Identical start and destination yield the error alone, with no "all" after it.
        calculate(settings(BOLZANO, BOLZANO, SKRouteSettings.SKRouteMode.CAR_FASTEST));
        assertEquals(Collections.singletonList(SKRouteListener.SKRoutingErrorCode.SAME_START_AND_DESTINATION), heard);
        // (0, 0) is rejected as a start, and latitudes of 95 and 120, outside the ±90 range, are
        // rejected as destination and via point.
        calculate(settings(new SKCoordinate(0, 0), MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST));
        assertEquals(SKRouteListener.SKRoutingErrorCode.INVALID_START, heard.get(0));
        calculate(settings(BOLZANO, new SKCoordinate(95, 11), SKRouteSettings.SKRouteMode.CAR_FASTEST));
        assertEquals(SKRouteListener.SKRoutingErrorCode.INVALID_DESTINATION, heard.get(0));
        SKRouteSettings badVia = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        badVia.setViaPoints(Collections.singletonList(new SKViaPoint(1, new SKCoordinate(120, 11))));
        calculate(badVia);
        assertEquals(SKRouteListener.SKRoutingErrorCode.INVALID_VIA_POINT, heard.get(0));

        // an online route needs the SDK online and the internet on; an offline one does not
        SKRouteSettings online = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        online.setRouteConnectionMode(SKRouteSettings.SKRouteConnectionMode.ONLINE);
        // With the SDK offline, an online request fails with APP_OFFLINE before the internet
        // status comes into play.
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        calculate(online);
        assertEquals(SKRouteListener.SKRoutingErrorCode.APP_OFFLINE, heard.get(0));
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_ONLINE);
        // Back online, a reported loss of internet gives INTERNET_IS_TURNED_OFF; an offline
        // request still succeeds, and reporting the internet back restores online routing.
        routes.informAboutInternetStatus(false);
        calculate(online);
        assertEquals(SKRouteListener.SKRoutingErrorCode.INTERNET_IS_TURNED_OFF, heard.get(0));
        SKRouteSettings offline = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        offline.setRouteConnectionMode(SKRouteSettings.SKRouteConnectionMode.OFFLINE);
        assertNotNull(calculate(offline));
        routes.informAboutInternetStatus(true);
        assertNotNull(calculate(online));

        // without the routing resources the request is dropped
        File routing = new File(SKMaps.getInstance().getMapInitSettings().getMapResourcesPath(), ".Routing");
        // File.delete removes only empty directories, so the marker file goes first; asserting the
        // folder's deletion makes sure the resources are really gone.
        new File(routing, ".keep").delete();
        assertTrue(routing.delete());
        heard.clear();
        routes.calculateRoute(settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST));
        TestSdk.idleUntil(() -> true);
        // Without resources, neither a route nor an error code arrives.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void alternativesInTheirOwnModes() {
        SKRouteSettings settings = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        // Three routes: the main mode plus one per alternative mode, heard in that order.
        settings.setMaximumReturnedRoutes(3);
        settings.setAlternativeRouteModes(Arrays.asList(new SKRouteAlternativeSettings(SKRouteSettings.SKRouteMode.PEDESTRIAN),
                new SKRouteAlternativeSettings(SKRouteSettings.SKRouteMode.BICYCLE_FASTEST)));
        calculate(settings);
        SKRouteInfo car = (SKRouteInfo) heard.get(0);
        SKRouteInfo foot = (SKRouteInfo) heard.get(1);
        SKRouteInfo bike = (SKRouteInfo) heard.get(2);
        assertEquals(3, routes.getNumberOfCalculatedRoutes());
        assertEquals(SKRouteSettings.SKRouteMode.PEDESTRIAN, foot.getMode());
        assertNotEquals(car.getRouteID(), foot.getRouteID());
        // All three share one geometry, so their distances match while their times differ by mode.
        assertEquals(car.getDistance(), foot.getDistance());
        // Pedestrian time is distance over 1.4 metres per second; 14000 m gives 10000 s.
        assertEquals(foot.getDistance() / 1.4, foot.getEstimatedTime(), 1);
        assertTrue(bike.getEstimatedTime() < foot.getEstimatedTime() && bike.getEstimatedTime() > car.getEstimatedTime());

        // the same mode twice: identical alternatives are filtered out without a word
        SKRouteSettings same = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_SHORTEST);
        same.setMaximumReturnedRoutes(2);
        calculate(same);
        // Two routes in the same mode are both reported unless filtering is on; then the identical
        // alternative is dropped and only one route stays calculated.
        assertEquals(2, heard.stream().filter(e -> e instanceof SKRouteInfo).count());
        same.setFilterAlternatives(true);
        calculate(same);
        assertEquals(1, heard.stream().filter(e -> e instanceof SKRouteInfo).count());
        assertEquals(1, routes.getNumberOfCalculatedRoutes());
    }

    @Test
    public void routeFromPoints() {
        heard.clear();
        // The positions become the route's points as given, so its distance is the straight
        // polyline and it has exactly these three turning points.
        routes.calculateRouteWithPoints(Arrays.asList(new SKPosition(BOLZANO.getLatitude(), BOLZANO.getLongitude()),
                new SKPosition(TERLANO.getLatitude(), TERLANO.getLongitude()), new SKPosition(MERANO.getLatitude(), MERANO.getLongitude())),
                settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.PEDESTRIAN));
        TestSdk.idleUntil(() -> heard.contains("all"));
        SKRouteInfo info = (SKRouteInfo) heard.get(0);
        assertEquals(metres(BOLZANO, TERLANO, MERANO), info.getDistance(), 1);
        assertEquals(3, routes.getRouteByUniqueIdAsGPSTurningPoints(info.getRouteID()).size());
    }

    @Test
    public void routeDetails() {
        SKRouteSettings settings = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        settings.setViaPoints(Collections.singletonList(new SKViaPoint(9, TERLANO)));
        int id = calculate(settings).getRouteID();

        SKRouteInfo info = routes.getRouteInfo(id);
        assertEquals(id, info.getRouteID());
        List<SKCoordinate> turns = routes.getRouteByUniqueIdAsGPSTurningPoints(id);
        // Turning point index 2 is the destination, after the start and the via point.
        assertEquals(MERANO.getLatitude(), turns.get(2).getLatitude(), 1e-9);
        assertEquals(MERANO.getLongitude(), turns.get(2).getLongitude(), 1e-9);
        assertEquals(turns.size(), routes.getRouteAsGPSTurningPoints().size());
        // a point every 100 metres of the legs
        List<SKCoordinate> points = routes.getCoordinatesForRouteByUniqueId(id);
        // The route is sampled about every 100 metres: a 25000 m route must give between 247 and
        // 253 points.
        assertEquals(info.getDistance() / 100, points.size(), 3);
        List<SKCoordinate> mercator = routes.getRouteByUniqueIdAsMercatorTurningPoints(id);
        // Mercator metres, x as the longitude and y as the latitude
        assertEquals(6378137.0 * Math.toRadians(BOLZANO.getLongitude()), mercator.get(0).getLongitude(), 1);
        assertEquals(3, routes.getRouteAsMercatorTurningPoints().size());
        assertEquals(points.size(), routes.getExtendedRoutePointsForRouteByUniqueId(id).size());
        // Countries come back as names; the Vienna to Bratislava route below gives an empty list,
        // not null.
        assertEquals(Collections.singletonList("Italy"), routes.getCountriesTraversedByRouteByUniqueId(id));

        List<SKRouteAdvice> advices = routes.getAdviceListForRouteByUniqueId(id, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);
        assertEquals(2, advices.size());
        // Locale.ROOT fixes the decimal point whatever the default locale; a first leg of 9250 m
        // formats as "9.3".
        String firstLeg = String.format(java.util.Locale.ROOT, "%.1f", metres(BOLZANO, TERLANO) / 1000);
        assertTrue(advices.get(0).getAdviceInstruction(), advices.get(0).getAdviceInstruction()
                .startsWith("After " + firstLeg + " km you reach the via point, then bear right"));
        // The last advice closes the route with zero distance left.
        assertTrue(advices.get(1).getAdviceInstruction().endsWith("you reach your destination"));
        assertEquals(0, advices.get(1).getDistanceToDestination());
        String miles = routes.getAdviceListForRouteByUniqueId(id, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_FEET).get(0)
                .getAdviceInstruction();
        // Miles use 1609.344 m each, so the same 9250 m leg reads "After 5.7 mi".
        assertTrue(miles, miles.startsWith(String.format(java.util.Locale.ROOT, "After %.1f mi", metres(BOLZANO, TERLANO) / 1609.344)));

        // an unknown id
        assertNull(routes.getRouteInfo(id + 100));
        assertNull(routes.getCoordinatesForRouteByUniqueId(id + 100));
        assertNull(routes.getAdviceListForRouteByUniqueId(id + 100, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS));

        // Vienna to Bratislava lies in no country of the map
        int outside = calculate(settings(new SKCoordinate(48.2082, 16.3738), new SKCoordinate(48.1486, 17.1077),
                SKRouteSettings.SKRouteMode.CAR_FASTEST)).getRouteID();
        assertTrue(routes.getCountriesTraversedByRouteByUniqueId(outside).isEmpty());
    }

    @Test
    public void theRouteSet() {
        SKRouteSettings settings = settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST);
        settings.setMaximumReturnedRoutes(2);
        settings.setAlternativeRouteModes(Collections.singletonList(new SKRouteAlternativeSettings(SKRouteSettings.SKRouteMode.PEDESTRIAN)));
        calculate(settings);
        // The car route comes first and the pedestrian alternative second.
        int first = ((SKRouteInfo) heard.get(0)).getRouteID();
        int second = ((SKRouteInfo) heard.get(1)).getRouteID();

        assertTrue(routes.setCurrentRouteByUniqueId(second));
        // An id that was never calculated is refused.
        assertFalse(routes.setCurrentRouteByUniqueId(999));
        assertTrue(routes.renderRouteAsPedestrian(first));
        // Clearing alternatives keeps only the current route, which is the second one after the
        // switch above.
        routes.clearRouteAlternatives();
        assertEquals(1, routes.getNumberOfCalculatedRoutes());
        // With one route left, the sum needs exactly two turning points, start and destination.
        assertEquals(4, routes.getRouteAsGPSTurningPoints().size() + routes.getNumberOfCalculatedRoutes() + 1);

        assertTrue(routes.saveRouteToCache(second));
        // The first route was cleared as an alternative, so it cannot be cached.
        assertFalse(routes.saveRouteToCache(first));
        routes.clearCurrentRoute();
        assertEquals(0, routes.getNumberOfCalculatedRoutes());
        // With no current route, the turning points are null, not empty.
        assertNull(routes.getRouteAsGPSTurningPoints());
        heard.clear();
        // Loading from the cache replays the listener events under the cached route's id.
        routes.loadRouteFromCache(second);
        TestSdk.idleUntil(() -> heard.contains("all"));
        assertEquals(second, ((SKRouteInfo) heard.get(0)).getRouteID());
        routes.removeRouteFromCache(second);
        routes.clearCurrentRoute();
        heard.clear();
        // Once removed from the cache, the route loads with nothing reported.
        routes.loadRouteFromCache(second);
        TestSdk.idleUntil(() -> true);
        assertTrue(heard.isEmpty());

        // a via point added and removed: the current route is computed again each time
        calculate(settings(BOLZANO, MERANO, SKRouteSettings.SKRouteMode.CAR_FASTEST));
        heard.clear();
        // in Mercator metres, as calculateRoute takes it too
        routes.addViaPoint(new SKViaPoint(4, true, (int) (6378137.0 * Math.toRadians(TERLANO.getLongitude())),
                (int) (6378137.0 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(TERLANO.getLatitude()) / 2)))), 0);
        // Adding a via point at index 0 recomputes the current route. Truncating the Mercator
        // metres to int moves the point by under a metre per axis, which the tolerance of 2
        // absorbs.
        TestSdk.idleUntil(() -> heard.contains("all"));
        SKRouteInfo withVia = (SKRouteInfo) heard.get(0);
        assertEquals(metres(BOLZANO, TERLANO, MERANO), withVia.getDistance(), 2);
        heard.clear();
        routes.removeViaPoint(0);
        TestSdk.idleUntil(() -> heard.contains("all"));
        // Removing the via point and forcing a reroute each recompute the straight route.
        assertEquals(metres(BOLZANO, MERANO), ((SKRouteInfo) heard.get(0)).getDistance(), 1);
        heard.clear();
        routes.forceReroute();
        TestSdk.idleUntil(() -> heard.contains("all"));
        assertEquals(metres(BOLZANO, MERANO), ((SKRouteInfo) heard.get(0)).getDistance(), 1);

        // the map moves to the route's box
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        routes.zoomMapToCurrentRoute(0);
        TestSdk.idleUntil(() -> true);
        // Zooming to the current route centres the map between the two ends, and fitting that box
        // needs a zoom below 12.
        assertEquals((BOLZANO.getLatitude() + MERANO.getLatitude()) / 2, map.getMapCenter().getLatitude(), 0.01);
        assertTrue(map.getZoomLevel() < 12);
        // into the viewport that the offsets leave: it fills it, centred there
        routes.zoomToRoute(1, 1, 120, 10, 10, 10, 0);
        TestSdk.idleUntil(() -> true);
        SKScreenPoint bolzano = map.coordinateToPoint(BOLZANO);
        SKScreenPoint merano = map.coordinateToPoint(MERANO);
        // The assertions read 120 as the top offset and 10 as the bottom one. On a 480 px high
        // map, the route's vertical midpoint sits at 295 px and its horizontal midpoint at half
        // the map width, and it spans 480 − 130 = 350 px, filling the viewport.
        assertEquals((120 + map.getHeight() - 10) / 2.0, (bolzano.getY() + merano.getY()) / 2, 1);
        assertEquals(map.getWidth() / 2.0, (bolzano.getX() + merano.getX()) / 2, 1);
        assertEquals(map.getHeight() - 130, bolzano.getY() - merano.getY(), 1);
    }

    @Test
    public void advisorSettingsNeedTheirFolders() {
        // the start already gave the resources' advisor folders
        SKAdvisorSettings started = routes.getAdvisorSettings();
        // The start already set English advisor settings, and applying them again succeeds.
        assertEquals(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_EN, started.getLanguage());
        assertTrue(routes.setAdvisorSettings(started));

        started.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_DE);
        // Switching to German fails with the start's resources.
        assertFalse(routes.setAdvisorSettings(started));

        SKAdvisorSettings missing = new SKAdvisorSettings();
        missing.setAdvisorConfigPath("/no/such/Advisor");
        missing.setResourcePath("/no/such/Languages");
        assertFalse(routes.setAdvisorSettings(missing));
        // After the set with missing folders fails, no advisor settings remain, so the getter
        // returns null.
        assertNull(routes.getAdvisorSettings());
    }
}
