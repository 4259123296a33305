/*
 * Exercises the navigation manager under Robolectric. Each test resets and starts the SDK and
 * registers one listener that records every callback into two shared lists. Where needed it
 * calculates a route between fixed coordinates, then feeds GPS fixes or advances the main looper
 * and asserts on what was recorded. The helpers route, report and settings build those inputs, and
 * report idles the SDK after each fix so the callbacks it causes are recorded before a test reads
 * the lists. Other tests cover map following and zoom, simulated and file replay navigation,
 * rerouting, blocked roads, formatting and rendering utilities, the trail manager and sensor
 * recorders driven through shadow sensors.
 */
package com.zentatec.ngx.navigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.positioner.SKPositionerManager;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteListener;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;
import com.zentatec.ngx.routing.SKViaPoint;
import com.zentatec.ngx.trail.SKTrailManager;
import com.zentatec.ngx.trail.SKTrailPosition;
import com.zentatec.ngx.trail.SKTrailSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ngnative.ShadowSKNavigationManager;
import ngnative.ShadowSKSensorRecorders;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Fixed points used as route start, via point and destination; several assertions compare
     * route lengths to air distances between them, so moving one changes those expected values.
     */
    private static final SKCoordinate BOLZANO = new SKCoordinate(46.4983, 11.3548);
    private static final SKCoordinate TERLANO = new SKCoordinate(46.5330, 11.2450);
    private static final SKCoordinate MERANO = new SKCoordinate(46.6713, 11.1525);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every callback other than state updates appends here in arrival order: text advice and
     * events as strings, audio advice as the String[] of file paths itself. Tests therefore match
     * entries by equality, prefix or instanceof.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * State updates in arrival order; tests read index 0 as the first state and the last element
     * as the latest.
     */
    private final List<SKNavigationState> states = new ArrayList<>();

    private final SKNavigationListener listener = new SKNavigationListener() {
        @Override
        public void onDestinationReached() {
            heard.add("destination");
        }

        @Override
        public void onReRoutingStarted() {
            heard.add("rerouting");
        }

        @Override
        public void onFreeDriveUpdated(String currentStreetName, String nextStreetName, String countryCode,
                SKNavigationState.SKStreetType type, double longitude, double latitude) {
            // For a fix with empty street and country names this gives "free drive " + "" + " " +
            // "" + " " + latitude, that is three spaces before the latitude, as
            // freeDriveWithoutARoute expects.
            heard.add("free drive " + currentStreetName + " " + countryCode + " " + latitude);
        }

        @Override
        public void onUpdateNavigationState(SKNavigationState state) {
            states.add(state);
        }

        @Override
        public void onSignalNewAdviceWithInstruction(String instruction) {
            heard.add(instruction);
        }

        @Override
        public void onSignalNewAdviceWithAudioFiles(String[] audioFiles, boolean specialSoundFilePlayed) {
            // Stored as the array, not as a string, so the audio test can find it with instanceof
            // String[] and read the file paths in order.
            heard.add(audioFiles);
        }

        @Override
        public void onSpeedExceededWithInstruction(String instruction, boolean inCity) {
            // The prefix tells the city threshold from the outside one, since both warnings can
            // carry the same instruction text.
            heard.add((inCity ? "in city: " : "outside: ") + instruction);
        }

        @Override
        public void onSpeedExceededWithAudioFiles(String[] audioFiles, boolean inCity) {
            heard.add(audioFiles);
        }

        @Override
        public void onViaPointReached(int index) {
            heard.add("via " + index);
        }

        @Override
        public void onTunnelEvent(boolean isTunnelActive) {
            heard.add("tunnel " + isTunnelActive);
        }

        @Override
        public void onVisualAdviceChanged(boolean first, boolean second, SKNavigationState state) {
            heard.add("visual advice");
        }
    };

    /**
     * Fetched again after each reset in setUp, so every test uses the instance of its own SDK
     * start.
     */
    private SKNavigationManager navigation;

    @Before
    public void setUp() {
        // Reset comes before start so that state left by an earlier test doesn't carry over; start
        // must return true or setUp fails here.
        TestSdk.reset();
        assertTrue(TestSdk.start(null));
        navigation = SKNavigationManager.getInstance();
        navigation.setNavigationListener(listener);
        // advices as text
        SKAdvisorSettings advisor = SKRouteManager.getInstance().getAdvisorSettings();
        // Text-to-speech makes advice arrive through the instruction callbacks as strings, which
        // most assertions match; the audio test switches to audio files for itself only.
        advisor.setAdvisorType(SKAdvisorSettings.SKAdvisorType.TEXT_TO_SPEECH);
        assertTrue(SKRouteManager.getInstance().setAdvisorSettings(advisor));
    }

    /**
     * Calculates a car-fastest route from BOLZANO to MERANO through the given via points, or a
     * direct one when called with none. It installs its own route listener, so a test that watches
     * reroutes must set its listener after calling this.
     */
    private static void route(SKCoordinate... via) {
        TestSdk.RouteListener done = new TestSdk.RouteListener();
        SKRouteManager.getInstance().setRouteListener(done);
        SKRouteSettings settings = new SKRouteSettings();
        settings.setStartCoordinate(BOLZANO);
        settings.setDestinationCoordinate(MERANO);
        settings.setRouteMode(SKRouteSettings.SKRouteMode.CAR_FASTEST);
        List<SKViaPoint> vias = new ArrayList<>();
        for (SKCoordinate point : via) {
            // Ids come from the list size before each add, so they run 7, 8 and so on; the
            // callbacks still report the first via point as index 0, whatever its id.
            vias.add(new SKViaPoint(vias.size() + 7, point));
        }
        settings.setViaPoints(vias);
        SKRouteManager.getInstance().calculateRoute(settings);
        // Reads the listener's first result before returning, so callers start navigation on a
        // calculated route.
        done.first();
    }

    /**
     * Feeds one fix through the positioner, speed in metres a second (20 gives 72 km/h, 10 gives
     * 36 km/h), then idles the SDK so the navigation, trail and tracker callbacks it causes are
     * recorded before the caller asserts.
     */
    private static void report(SKCoordinate coordinate, float speedInMetresASecond) {
        Location location = new Location("gps");
        location.setLatitude(coordinate.getLatitude());
        location.setLongitude(coordinate.getLongitude());
        location.setSpeed(speedInMetresASecond);
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location));
        TestSdk.idleUntil(() -> true);
    }

    /**
     * Thresholds of 50 in cities and 90 outside, the limits the speed warnings and state
     * assertions quote; some tests override one or both after calling this.
     */
    private static SKNavigationSettings settings(SKNavigationSettings.SKNavigationType type) {
        SKNavigationSettings settings = new SKNavigationSettings();
        settings.setNavigationType(type);
        settings.setSpeedWarningThresholdInCity(50);
        settings.setSpeedWarningThresholdOutsideCity(90);
        return settings;
    }

    @Test
    public void navigatesOnRealPositions() {
        route(TERLANO);
        navigation.startNavigation(settings(SKNavigationSettings.SKNavigationType.REAL));
        // Starting REAL navigation puts the manager in car mode.
        assertEquals(SKNavigationSettings.SKNavigationMode.CAR.getValue(), navigation.getNavigationMode());

        report(BOLZANO, 10);
        // The full remaining distance at the start, kept to check that passing the via point
        // lowers it.
        double total = states.get(0).getDistanceToDestination();
        assertTrue(heard.contains("visual advice"));
        // The first advice names the via point in an instruction that begins with "after ".
        assertTrue(heard.stream().anyMatch(e -> e.toString().startsWith("after ") && e.toString().contains("via point")));
        // 72 km/h in Bolzano is over the city's limit
        report(new SKCoordinate(46.500, 11.350), 20);
        assertTrue(heard.contains("in city: Slow down, the speed limit is 50 km/h"));

        // A point past the via point reports index 0; being outside the city, the state now holds
        // the 90 limit and carries the reported 20 unchanged as the current speed.
        report(new SKCoordinate(46.55, 11.23), 20);
        assertTrue(heard.contains("via 0"));
        SKNavigationState state = states.get(states.size() - 1);
        assertTrue(state.getDistanceToDestination() < total);
        assertEquals(20, state.getCurrentSpeed(), 1e-9);
        assertEquals(90, state.getCurrentSpeedLimit(), 1e-9);

        // Two fixes at the destination, the second stationary, must report the destination exactly
        // once, leave zero distance and mark the last advice.
        report(MERANO, 5);
        report(MERANO, 0);
        assertEquals(1, heard.stream().filter("destination"::equals).count());
        assertEquals(0, states.get(states.size() - 1).getDistanceToDestination(), 0.0);
        assertTrue(states.get(states.size() - 1).isLastAdvice());

        navigation.stopNavigation();
        assertEquals(SKNavigationSettings.SKNavigationMode.DISABLED.getValue(), navigation.getNavigationMode());
        // After stopping, fixes must add nothing to heard, so the count before is compared with
        // the count after.
        int heardBefore = heard.size();
        report(BOLZANO, 10);
        assertEquals(heardBefore, heard.size());
    }

    @Test
    public void freeDriveWithoutARoute() {
        // With no route calculated, navigation falls back to free drive and reports street,
        // country code and latitude for each fix.
        navigation.startNavigation(settings(SKNavigationSettings.SKNavigationType.REAL));
        report(new SKCoordinate(46.4981, 11.3545), 8);
        assertEquals("free drive Piazza Walther IT 46.4981", heard.get(heard.size() - 1));
        report(new SKCoordinate(48.2082, 16.3738), 8);
        assertEquals("free drive   48.2082", heard.get(heard.size() - 1));
        // into the tunnel north of Merano, and out of it
        report(new SKCoordinate(46.678, 11.155), 8);
        report(new SKCoordinate(46.690, 11.155), 8);
        // Only the entry and the exit are reported, in that order, with nothing repeated between
        // the two fixes.
        assertEquals(List.of("tunnel true", "tunnel false"), heard.stream().filter(e -> e.toString().startsWith("tunnel")).collect(Collectors.toList()));
        // stopping twice, or without a start, leaves navigation off
        navigation.stopNavigation();
        navigation.stopNavigation();
        assertEquals(0, navigation.getNavigationMode());
    }

    @Test
    public void theMapFollowsAndZoomsForTheSpeed() {
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        // The map is attached before start so that fixes during navigation move and zoom it.
        navigation.setMapView(map);
        SKNavigationSettings settings = settings(SKNavigationSettings.SKNavigationType.REAL);
        // Two speed bands, 0 to 10 at zoom 17 and 10 to 400 at zoom 13: the fix at speed 2 falls
        // in the first and the fix at 40 in the second, as the two zoom assertions trace.
        settings.setZoomLevelConfigurations(new SKZoomLevelConfiguration[] {new SKZoomLevelConfiguration(0, 10, 17),
            new SKZoomLevelConfiguration(10, 400, 13)});
        navigation.startNavigation(settings);
        report(BOLZANO, 2);
        assertEquals(BOLZANO.getLatitude(), map.getMapCenter().getLatitude(), 1e-6);
        assertEquals(17, map.getZoomLevel(), 1e-6);
        report(MERANO, 40);
        assertEquals(MERANO.getLongitude(), map.getMapCenter().getLongitude(), 1e-6);
        assertEquals(13, map.getZoomLevel(), 1e-6);
        navigation.stopNavigation();
    }

    @Test
    public void adviceInSoundFilesAndVisualAdvices() {
        SKAdvisorSettings advisor = SKRouteManager.getInstance().getAdvisorSettings();
        // Switches this test to audio file advice; setUp sets text again before the next test.
        advisor.setAdvisorType(SKAdvisorSettings.SKAdvisorType.AUDIO_FILES);
        assertTrue(SKRouteManager.getInstance().setAdvisorSettings(advisor));
        route(TERLANO);
        navigation.startNavigation(settings(SKNavigationSettings.SKNavigationType.REAL));
        report(BOLZANO, 10);
        // "after 8.9 km you reach the via point, then bear right" in the voice's files
        List<String> said = Arrays.asList((String[]) heard.stream().filter(e -> e instanceof String[]).findFirst().get());
        String sounds = advisor.getResourcePath() + "/en/sound_files/";
        assertEquals(new File(sounds, "after.mp3").getPath(), said.get(0));
        assertEquals(new File(sounds, "right.mp3").getPath(), said.get(said.size() - 1));
        assertTrue(said.contains(new File(sounds, "via.mp3").getPath()));
        report(new SKCoordinate(46.500, 11.350), 20);
        // After the 72 km/h fix in the city, the last entry is the speed warning's file array, led
        // by slow.mp3.
        String[] warning = (String[]) heard.get(heard.size() - 1);
        assertEquals(new File(sounds, "slow.mp3").getPath(), warning[0]);

        // each advice its own visual advice: the crossing drawn, the route's way blue
        SKNavigationState first = states.get(0);
        // The route angle of the first crossing must lie between 20 and 60 degrees; it is printed
        // as the failure message.
        float turn = first.getFirstCrossingDescriptor().getRouteAngle();
        assertTrue(String.valueOf(turn), turn > 20 && turn < 60);
        Bitmap crossing = BitmapFactory.decodeFile(first.getCurrentAdviceVisualAdviceFile());
        // The pixel sits 40 pixels from the image centre (64, 64) in the route angle's direction,
        // measured clockwise from up: sin gives x, and minus cos gives y because rows grow
        // downward. At 45 degrees this is (92, 35).
        assertEquals(0xFF1E64C8, crossing.getPixel((int) (64 + 40 * Math.sin(Math.toRadians(turn))),
                (int) (64 - 40 * Math.cos(Math.toRadians(turn)))));
        report(new SKCoordinate(46.55, 11.23), 20);
        // Passing the via point brings the next advice, and with it the second visual advice
        // callback.
        assertEquals(2, heard.stream().filter("visual advice"::equals).count());
        SKNavigationState second = states.get(states.size() - 1);
        // The first state's next-advice image file becomes the second state's current one, and the
        // second state's crossing has a route angle of 0.
        assertEquals(first.getNextAdviceVisualAdviceFile(), second.getCurrentAdviceVisualAdviceFile());
        assertEquals(0, second.getFirstCrossingDescriptor().getRouteAngle(), 1e-6);
    }

    @Test
    public void simulatedNavigationReachesTheDestination() {
        route();
        SKNavigationSettings settings = settings(SKNavigationSettings.SKNavigationType.SIMULATION);
        // The outside threshold is raised to 200 so the sped-up simulation stays under it.
        settings.setSpeedWarningThresholdOutsideCity(200);
        navigation.startNavigation(settings);
        // a second of simulation at the car's speed
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        double first = states.get(states.size() - 1).getDistanceToDestination();
        navigation.increaseSimulationSpeed(50);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        double second = states.get(states.size() - 1).getDistanceToDestination();
        // Without the increase the car covers about 16.7 metres in a second, 60 km/h; after
        // increaseSimulationSpeed(50) a second covers about 66.7 metres, so the difference checks
        // the 50 was added.
        assertEquals(16.7 + 50, first - second, 2.0);
        navigation.decreaseSimulationSpeed(10);
        // Polls one simulated second at a time, at most 600, and stops as soon as the destination
        // is heard, so a slowed simulation still ends in bounded time.
        for (int second2 = 0; second2 < 600 && !heard.contains("destination"); second2++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(heard.contains("destination"));
        assertEquals(0, states.get(states.size() - 1).getDistanceToDestination(), 0.0);
        navigation.stopNavigation();
    }

    @Test
    public void replaysAGpxFile() throws Exception {
        route();
        File gpx = folder.newFile("drive.gpx");
        // Three track points: the first two carry times ten minutes apart, and the last carries
        // none.
        Files.write(gpx.toPath(), ("<gpx version=\"1.1\"><trk><trkseg>"
                + "<trkpt lat=\"46.4983\" lon=\"11.3548\"><time>2026-12-01T10:00:00Z</time></trkpt>"
                + "<trkpt lat=\"46.58\" lon=\"11.25\"><time>2026-12-01T10:10:00Z</time></trkpt><trkpt lat=\"46.6713\" lon=\"11.1525\"/>"
                + "</trkseg></trk></gpx>").getBytes(StandardCharsets.UTF_8));
        SKNavigationSettings settings = settings(SKNavigationSettings.SKNavigationType.FILE);
        settings.setSpeedWarningThresholdOutsideCity(0);
        settings.setSpeedWarningThresholdInCity(0);
        settings.setFileNavigationPath(gpx.getPath());
        navigation.startNavigation(settings);
        // the points come at their own times, ten minutes apart, then a second without one
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(599));
        // Just before the 600 s mark only the first point's state exists.
        assertEquals(1, states.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        double metres = com.zentatec.ngx.util.SKGeoUtils.calculateAirDistanceBetweenCoordinates(BOLZANO, new SKCoordinate(46.58, 11.25));
        // The replayed speed is the air distance between the first two points divided by the 600
        // seconds between their times.
        assertEquals(metres / 600, states.get(1).getCurrentSpeed(), 0.01);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The untimed last point follows one second later and reaches the destination, making
        // three states in all.
        assertEquals(3, states.size());
        assertTrue(heard.contains("destination"));
        navigation.stopNavigation();

        // a replay file that does not exist gives no positions
        states.clear();
        settings.setFileNavigationPath(new File(folder.getRoot(), "missing.gpx").getPath());
        navigation.startNavigation(settings);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(states.isEmpty());
    }

    @Test
    public void reroutingFromTheLastPosition() {
        SKCoordinate lana = new SKCoordinate(46.63, 11.18);
        // A route from BOLZANO through TERLANO and Lana to MERANO; the reroute listener is set
        // afterwards, so it sees only reroutes.
        route(TERLANO, lana);
        TestSdk.RouteListener rerouted = new TestSdk.RouteListener();
        SKRouteManager.getInstance().setRouteListener(rerouted);
        navigation.startNavigation(settings(SKNavigationSettings.SKNavigationType.REAL));
        SKCoordinate pastTerlano = new SKCoordinate(46.5718, 11.219);
        report(pastTerlano, 10);
        assertEquals(1, heard.stream().filter("via 0"::equals).count());
        SKRouteManager.getInstance().forceReroute();
        SKRouteInfo route = rerouted.first();
        assertTrue(heard.contains("rerouting"));
        // The reroute starts at the last reported position and keeps only the via point not yet
        // passed, so its length is pastTerlano to Lana plus Lana to MERANO, within 1 metre.
        assertEquals(com.zentatec.ngx.util.SKGeoUtils.calculateAirDistanceBetweenCoordinates(pastTerlano, lana)
                + com.zentatec.ngx.util.SKGeoUtils.calculateAirDistanceBetweenCoordinates(lana, MERANO), route.getDistance(), 1);
        // the via point left is passed on the new route
        report(new SKCoordinate(46.645, 11.170), 10);
        // On the new route the remaining via point is index 0 again, so "via 0" is heard a second
        // time.
        assertEquals(2, heard.stream().filter("via 0"::equals).count());
        assertTrue(heard.stream().anyMatch(e -> e.toString().endsWith("you reach your destination")));

        // 1.9 km off the route: a new one from there
        rerouted.heard.clear();
        SKCoordinate off = new SKCoordinate(46.645, 11.195);
        report(off, 10);
        // Going off the route starts a reroute with no forceReroute call, and the new route runs
        // straight from the off-route point to MERANO.
        assertEquals(2, heard.stream().filter("rerouting"::equals).count());
        assertEquals(com.zentatec.ngx.util.SKGeoUtils.calculateAirDistanceBetweenCoordinates(off, MERANO), rerouted.first().getDistance(), 1);
    }

    @Test
    public void blockedRoadsAreGoneAround() {
        route();
        TestSdk.RouteListener rerouted = new TestSdk.RouteListener();
        SKRouteManager.getInstance().setRouteListener(rerouted);
        double direct = com.zentatec.ngx.util.SKGeoUtils.calculateAirDistanceBetweenCoordinates(BOLZANO, MERANO);
        // the first 3 km are blocked: a detour beside them, some 1.2 km longer
        navigation.blockRoad(3000);
        SKRouteManager.getInstance().forceReroute();
        // Going around the 3000 m block adds 3000 × (√2 − 1), about 1243 m, to the direct
        // distance.
        assertEquals(direct + 3000 * (Math.sqrt(2) - 1), rerouted.first().getDistance(), 2);
        // Four GPS turning points describe the detoured route.
        assertEquals(4, SKRouteManager.getInstance().getRouteAsGPSTurningPoints().size());
        // blocked still, a new route takes the same detour
        rerouted.heard.clear();
        SKRouteManager.getInstance().forceReroute();
        assertEquals(direct + 3000 * (Math.sqrt(2) - 1), rerouted.first().getDistance(), 2);
        // unblocked, a new route leaves the detour, as recalculating on unblocking does
        rerouted.heard.clear();
        // With false, unblocking only clears the blocks; the direct route returns on the next
        // forceReroute.
        navigation.unblockAllRoads(false);
        SKRouteManager.getInstance().forceReroute();
        assertEquals(direct, rerouted.first().getDistance(), 1);
        navigation.blockRoad(3000);
        SKRouteManager.getInstance().forceReroute();
        // The route with the block is taken and dropped before clearing, so only the route that
        // comes from unblocking is checked.
        rerouted.first();
        rerouted.heard.clear();
        // With true, unblocking recalculates by itself, so a route arrives without forceReroute.
        navigation.unblockAllRoads(true);
        assertEquals(direct, rerouted.first().getDistance(), 1);
        // a block up to the destination can't be gone around
        rerouted.heard.clear();
        navigation.blockRoad(30000);
        SKRouteManager.getInstance().forceReroute();
        // No route can come, so the test waits for any entry and expects the error code first.
        TestSdk.idleUntil(() -> !rerouted.heard.isEmpty());
        assertEquals(SKRouteListener.SKRoutingErrorCode.ROUTE_CANNOT_BE_CALCULATED, rerouted.heard.get(0));
    }

    @Test
    public void navigationUtilities() throws Exception {
        SKNavigationSettings settings = settings(SKNavigationSettings.SKNavigationType.REAL);
        settings.setDistanceUnit(SKMaps.SKDistanceUnitType.DISTANCE_UNIT_MILES_YARDS);
        navigation.startNavigation(settings);
        // 200 m is 218.7 yd, rounded to 219; 5000 m is 3.107 mi, shown to one decimal.
        assertEquals("219 yd", navigation.formatDistance(200));
        assertEquals("3.1 mi", navigation.formatDistance(5000));
        report(BOLZANO, 12.5f);
        assertEquals(12.5, navigation.getCurrentSpeed(), 1e-6);
        navigation.giveSpeedLimitAudioInfo();
        TestSdk.idleUntil(() -> true);
        // The spoken limit is the city's 50, since the fix is at BOLZANO.
        assertEquals("The speed limit is 50 km/h", heard.get(heard.size() - 1));
        navigation.setMapNavigationPan(-0.3f, 0.1f);
        // The pan reaches the native layer unchanged, as the shadow records it.
        assertArrayEquals(new float[] {-0.3f, 0.1f}, ShadowSKNavigationManager.navigationPan, 0);

        // Rendering needs no route or navigation state: a hand-built descriptor and colours given
        // as RGBA floats from 0 to 1.
        SKCrossingDescriptor crossing = new SKCrossingDescriptor(SKCrossingDescriptor.CROSSING_TYPE_SIMPLE, 90, true, false,
                new float[] {0}, new float[] {180});
        SKVisualAdviceColor colors = new SKVisualAdviceColor();
        colors.setRouteStreetColor(new float[] {0, 0, 1, 1});
        colors.setAllowedStreetColor(new float[] {0.5f, 0.5f, 0.5f, 1});
        // Each float is scaled to 0 to 255: 1 gives 0xFF, 0.5 gives 0x80, so the route colour
        // reads 0xFF0000FF and the allowed colour 0xFF808080.
        colors.setBackgroundColor(new float[] {1, 1, 1, 1});
        File image = folder.newFile("crossing.png");
        assertTrue(navigation.renderVisualAdviceImage(crossing, image.getPath(), colors));
        Bitmap drawn = BitmapFactory.decodeFile(image.getPath());
        // The image is 128 pixels wide, which puts its centre at 64, as the pixel checks assume.
        assertEquals(128, drawn.getWidth());
        assertEquals(0xFFFFFFFF, drawn.getPixel(10, 10));
        // the route's road to the right, the road allowed up
        assertEquals(0xFF0000FF, drawn.getPixel(100, 64));
        assertEquals(0xFF808080, drawn.getPixel(64, 30));
        // A null descriptor makes rendering return false instead of writing an image.
        assertFalse(navigation.renderVisualAdviceImage(null, image.getPath(), colors));
        navigation.stopNavigation();
    }

    @Test
    public void trailKeepsTheReportedPositions() {
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        SKTrailSettings trail = new SKTrailSettings();
        trail.setTrailPoints(true);
        // Giving the map trail settings switches recording on; with null below it stops and clears
        // the points.
        map.getMapSettings().setTrailSettings(trail);
        SKTrailManager trails = SKTrailManager.getInstance();
        assertTrue(trails.getShowTrailStatus());

        report(BOLZANO, 1);
        report(TERLANO, 1);
        // Pausing marks the latest point as a pause.
        assertTrue(trails.setTrailPause());
        List<SKTrailPosition> points = trails.getTrailPoints();
        assertEquals(2, points.size());
        assertEquals(TERLANO.getLatitude(), points.get(1).getLatitude(), 1e-9);
        assertTrue(points.get(1).isPause());
        // The box's bottom-right takes the larger longitude, BOLZANO's 11.3548, and its top-left
        // the larger latitude, TERLANO's 46.5330.
        assertEquals(BOLZANO.getLongitude(), trails.getTrailBoundingBox().getBottomRight().getLongitude(), 1e-9);
        assertEquals(TERLANO.getLatitude(), trails.getTrailBoundingBox().getTopLeft().getLatitude(), 1e-9);

        // Replacing the points keeps each one's pause flag, set here by the third constructor
        // argument.
        trails.setTrailPoints(Arrays.asList(new SKTrailPosition(46.1, 11.1), new SKTrailPosition(46.2, 11.2, true)));
        assertTrue(trails.getTrailPoints().get(1).isPause());

        // without trail settings nothing is kept
        map.getMapSettings().setTrailSettings(null);
        assertFalse(trails.getShowTrailStatus());
        assertTrue(trails.getTrailPoints().isEmpty());
        report(MERANO, 1);
        assertTrue(trails.getTrailPoints().isEmpty());
    }

    @Test
    public void fcdSensorRecorders() {
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        // The shadow sensors are added before navigation starts so the recorders can register on
        // them.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(pressure);
        shadowSensors.addSensor(accelerometer);
        shadowSensors.addSensor(magnetic);
        navigation.setMapView(map);
        // FCD is enabled before start; starting then registers the altitude recorder as the
        // pressure sensor's listener.
        SKMaps.getInstance().enableFcd(true);
        navigation.startNavigation(settings(SKNavigationSettings.SKNavigationType.REAL));
        assertTrue(shadowSensors.hasListener(SKAltitudeRecorder.getInstance(), pressure));

        send(shadowSensors, pressure, 1000f);
        send(shadowSensors, pressure, 990f);
        // ten hectopascals less is some 84 metres higher
        assertEquals(84, ShadowSKSensorRecorders.altitude, 2);
        send(shadowSensors, accelerometer, 0f, 0f, 9.81f);
        send(shadowSensors, magnetic, 0f, 20f, -40f);
        assertNotNull(ShadowSKSensorRecorders.motion);
        // Once both sensors have reported, the recorded motion array holds the 9.81 z acceleration
        // at index 5.
        assertEquals(9.81, ShadowSKSensorRecorders.motion[5], 1e-5);

        // Kept before stopping so that the same instance is checked for being unregistered.
        SKAltitudeRecorder recorder = SKAltitudeRecorder.getInstance();
        navigation.stopNavigation();
        assertFalse(shadowSensors.hasListener(recorder, pressure));
    }

    /**
     * Delivers one reading with the given values to every listener of that sensor.
     */
    private static void send(ShadowSensorManager sensors, Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }
}
