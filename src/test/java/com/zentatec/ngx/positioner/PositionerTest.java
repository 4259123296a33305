/*
 * Exercises the positioning layer under Robolectric: positions reported straight to the manager
 * singleton, Android locations fed through a simulated LocationManager into the current-position
 * provider, GPX and plain logs written from reported positions, and the SDK's own log file. Each
 * test starts from TestSdk.reset. The fixed fields set by the location helper are what the
 * assertions read back as heading, speed, accuracy and altitude.
 */
package com.zentatec.ngx.positioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.positioner.logging.SKPositionLoggingManager;
import com.zentatec.ngx.util.SKLogging;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PositionerTest {

    /**
     * Gives each run a fresh directory for the log files, deleted after the test, so file checks
     * never see output from an earlier run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestSdk.reset();
    }

    /**
     * Only latitude and longitude vary; bearing 90, speed 3, accuracy 4 and altitude 262 are
     * fixed, so a test can expect them back as heading, speed, horizontal accuracy and altitude
     * whatever point it passes.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setBearing(90);
        location.setSpeed(3);
        location.setAccuracy(4);
        location.setAltitude(262);
        return location;
    }

    @Test
    public void reportedPositionComesBack() {
        SKPositionerManager positioner = SKPositionerManager.getInstance();
        // No position exists before the first report, given the reset in setUp.
        assertNull(positioner.getCurrentGPSPosition(false));
        positioner.reportNewGPSPosition(new SKPosition(location(46.4983, 11.3548)));
        SKPosition current = positioner.getCurrentGPSPosition(false);
        assertEquals(46.4983, current.getCoordinate().getLatitude(), 1e-9);
        assertEquals(90, current.getHeading(), 1e-9);
        assertEquals(3, current.getSpeed(), 1e-9);
        assertEquals(262, current.getAltitude(), 1e-9);
    }

    @Test
    public void locationsFromAndroidReachTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        SKCurrentPositionProvider provider = new SKCurrentPositionProvider(context);
        List<SKPosition> positions = new ArrayList<>();
        provider.setCurrentPositionListener(positions::add);
        provider.requestLocationUpdates(true, false, false);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location(46.6713, 11.1525));
        // Simulated locations are delivered asynchronously, so the test idles until the listener
        // has collected one before reading it.
        TestSdk.idleUntil(() -> !positions.isEmpty());
        assertEquals(11.1525, positions.get(0).getCoordinate().getLongitude(), 1e-9);
        assertEquals(4, positions.get(0).getHorizontalAccuracy(), 1e-6);

        // The last known position is handed to the listener during this call, which is why the
        // size is checked without idling.
        provider.requestUpdateFromLastPosition();
        assertEquals(2, positions.size());
        provider.stopLocationUpdates();
        // A location simulated after stopLocationUpdates must not arrive, so the list stays at
        // two.
        shadowOf(locations).simulateLocation(location(46.0, 11.0));
        TestSdk.idleUntil(() -> true);
        assertEquals(2, positions.size());
    }

    @Test
    public void positionLogging() throws Exception {
        SKPositionLoggingManager logging = SKPositionLoggingManager.getInstance();
        String name = new File(folder.getRoot(), "walk").getPath();
        // Logging starts under a path without an extension; the GPX type appends ".gpx", as the
        // read below shows.
        assertTrue(logging.startLoggingPositions(name, SKPositionLoggingManager.SPositionLoggingType.SK_POSITION_LOGGING_TYPE_GPX));
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(46.4983, 11.3548)));
        assertTrue(logging.addWayPointToCurrentLoggingFile(new SKCoordinate(46.4990, 11.3520)));
        assertTrue(logging.pauseLoggingPositions());
        // Reported while paused, this position and the waypoint that follows are expected to be
        // left out of the file.
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(46.60, 11.30)));
        assertFalse(logging.addWayPointToCurrentLoggingFile(new SKCoordinate(46.6, 11.3)));
        assertTrue(logging.resumeLoggingPositions());
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(46.6713, 11.1525)));
        assertTrue(logging.stopLoggingPositions());
        // A second stop fails because no logging is running any more.
        assertFalse(logging.stopLoggingPositions());

        String gpx = new String(Files.readAllBytes(new File(name + ".gpx").toPath()), StandardCharsets.UTF_8);
        // Splitting on the tag yields one more piece than there are occurrences, so two track
        // points means the first and third reported positions, with the paused one dropped.
        assertEquals(2, gpx.split("<trkpt").length - 1);
        assertTrue(gpx.contains("<wpt lat=\"46.499\" lon=\"11.352\">"));
        assertFalse(gpx.contains("46.6\""));

        // a plain log, with its simulation twin
        assertTrue(logging.startLoggingPositions(name, SKPositionLoggingManager.SPositionLoggingType.SK_POSITION_LOGGING_TYPE_LOG));
        SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(46.5, 11.35)));
        // The plain log type writes a line beginning with the word position and the coordinates,
        // and creates a companion ".sim.log" file beside it.
        assertTrue(new String(Files.readAllBytes(new File(name + ".log").toPath()), StandardCharsets.UTF_8).startsWith("position 46.5 11.35 "));
        assertTrue(new File(name + ".sim.log").isFile());

        // A null name or a null waypoint is refused with false rather than an exception.
        assertFalse(logging.startLoggingPositions(null, SKPositionLoggingManager.SPositionLoggingType.SK_POSITION_LOGGING_TYPE_GPX));
        assertFalse(logging.addWayPointToCurrentLoggingFile(null));
    }

    @Test
    public void theSdksOwnLog() throws Exception {
        File log = new File(folder.getRoot(), "sdk.log");
        SKLogging.enableLogs(true);
        SKLogging.writeLogsToFile(log.getPath());
        // Logging is switched off and the file target cleared in finally, so later tests do not
        // write into this temporary file even if the calls throw.
        try {
            SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location(46.5, 11.35)));
            new SKCurrentPositionProvider(RuntimeEnvironment.getApplication()).stopLocationUpdates();
        } finally {
            SKLogging.enableLogs(false);
            SKLogging.writeLogsToFile(null);
        }
        // Stopping updates on a provider that never started still writes this line, and the file
        // is read only after logging is turned off.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("SKCurrentPositionProvider: stopped receiving position updates"));
    }
}
