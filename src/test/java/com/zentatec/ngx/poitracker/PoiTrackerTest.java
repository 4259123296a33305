/*
 * Tests the POI tracker under Robolectric. A listener records each search-area update and each
 * detected POI as a string in one shared list. GPS fixes go through the positioner and SDK idling,
 * and assertions compare the recorded strings. The rule set for a POI type decides the search
 * radius and the reported distances. Start, stop and forced updates are checked in turn, and the
 * route manager supplies the route used for selecting POIs along it.
 */
package com.zentatec.ngx.poitracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PoiTrackerTest {

    /**
     * The integer value of the speed camera type, which the tracker methods take in place of the
     * enum.
     */
    private static final int SPEEDCAM = SKTrackablePOIType.SPEEDCAM.getValue();

    private final List<String> heard = new ArrayList<>();

    private final SKPOITrackerListener listener = new SKPOITrackerListener() {
        @Override
        public void onUpdatePOIsInRadius(double latitude, double longitude, int radius) {
            heard.add("around " + latitude + " " + longitude + " " + radius);
        }

        @Override
        public void onReceivedPOIs(SKTrackablePOIType type, List<SKDetectedPOI> detected) {
            for (SKDetectedPOI poi : detected) {
                // One line for each POI detected, giving its id, its distance and its reference
                // distance.
                heard.add(type + " " + poi.getPoiID() + " at " + poi.getDistance() + " of " + poi.getReferenceDistance());
            }
        }
    };

    private SKPOITrackerManager tracker;

    @Before
    public void setUp() {
        TestSdk.reset();
        assertTrue(TestSdk.start(null));
        // A new tracker for each test, bound to the recording listener.
        tracker = new SKPOITrackerManager(listener);
    }

    private static void report(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy 5 and speed 15 are the same for every fix.
        location.setAccuracy(5);
        location.setSpeed(15);
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location));
        TestSdk.idleUntil(() -> true);
    }

    @Test
    public void tracksPoisAndWarnsNearThem() {
        SKTrackablePOIRule rule = new SKTrackablePOIRule();
        rule.setAerialDistance(500);
        rule.setRouteDistance(100);
        tracker.setRuleForPOIType(SPEEDCAM, rule);
        report(46.4983, 11.3548);
        // After the first fix, starting asks for POIs around that fix at once; the radius heard is
        // 500, the rule's aerial distance, not the 20 passed here.
        assertTrue(tracker.startPOITrackerWithRadius(20, 5));
        TestSdk.idleUntil(() -> !heard.isEmpty());
        assertEquals("around 46.4983 11.3548 500", heard.get(0));
        tracker.setTrackedPOIs(0, Arrays.asList(new SKTrackablePOI(1, SPEEDCAM, 46.5000, 11.3548, 0, "Via Museo"),
                new SKTrackablePOI(2, SPEEDCAM, 46.6, 11.3548, 0, "far")));

        // some 189 metres from the first, far from the second
        report(46.4983, 11.3548);
        // The fix is 0.0017 degrees of latitude south of POI 1, about 189 m, and the reference
        // distance is the rule's aerial distance of 500.
        assertEquals("SPEEDCAM 1 at 189 of 500", heard.get(heard.size() - 1));
        heard.clear();
        // At 46.55 both POIs are about 5.6 km away, beyond the rule's distances, so nothing is
        // heard.
        report(46.55, 11.3548);
        assertTrue(heard.isEmpty());

        assertTrue(tracker.forceUpdateTrackedPOIs());
        TestSdk.idleUntil(() -> !heard.isEmpty());
        // A forced update asks again around the latest fix.
        assertEquals("around 46.55 11.3548 500", heard.get(0));

        assertTrue(tracker.stopPOITracker());
        // A second stop returns false, and a stopped tracker neither reports fixes nor accepts a
        // forced update.
        assertFalse(tracker.stopPOITracker());
        heard.clear();
        report(46.4983, 11.3548);
        assertTrue(heard.isEmpty());
        assertFalse(tracker.forceUpdateTrackedPOIs());
    }

    @Test
    public void warningRules() {
        // A type has no rule until one is set.
        assertNull(tracker.getRuleForPOIType(SPEEDCAM));
        SKTrackablePOIRule rule = new SKTrackablePOIRule();
        rule.setAerialDistance(750);
        rule.setMaxGPSAccuracy(30);
        rule.setPlayAudioWarning(true);
        tracker.setRuleForPOIType(SPEEDCAM, rule);
        SKTrackablePOIRule back = tracker.getRuleForPOIType(SPEEDCAM);
        assertEquals(750, back.getAerialDistance());
        assertEquals(30, back.getMaxGPSAccuracy());
        assertTrue(back.isPlayAudioWarning());

        // the rules of the advisor's POI configuration file
        assertTrue(tracker.addWarningRulesforPoiType(SPEEDCAM));
        assertEquals(1000, tracker.getRuleForPOIType(SPEEDCAM).getAerialDistance());
        assertEquals(1500, tracker.getRuleForPOIType(SPEEDCAM).getRouteDistance());
        assertFalse(tracker.addWarningRulesforPoiType(7));
    }

    @Test
    public void poisAlongTheRoute() {
        SKTrackablePOIRule rule = new SKTrackablePOIRule();
        rule.setAerialDistance(500);
        rule.setRouteDistance(200);
        tracker.setRuleForPOIType(SPEEDCAM, rule);
        Map<Integer, SKTrackablePOI> pois = new LinkedHashMap<>();
        // beside the road from Bolzano to Merano, and well away from it
        pois.put(1, new SKTrackablePOI(1, SPEEDCAM, 46.5848, 11.2537, 0, "beside"));
        pois.put(2, new SKTrackablePOI(2, SPEEDCAM, 46.60, 11.35, 0, "away"));
        SKPosition here = new SKPosition(46.4983, 11.3548);
        // Without a calculated route nothing can be matched, so the result is null rather than an
        // empty list.
        assertNull(tracker.getTrackablePOIsOnRoute(here, pois));

        TestSdk.RouteListener done = new TestSdk.RouteListener();
        SKRouteManager.getInstance().setRouteListener(done);
        SKRouteSettings route = new SKRouteSettings();
        route.setStartCoordinate(new SKCoordinate(46.4983, 11.3548));
        route.setDestinationCoordinate(new SKCoordinate(46.6713, 11.1525));
        SKRouteManager.getInstance().calculateRoute(route);
        done.first();
        // Only the POI beside the road is within the rule's 200 m route distance, so it alone is
        // returned.
        assertEquals(Arrays.asList(pois.get(1)), tracker.getTrackablePOIsOnRoute(here, pois));
    }
}
