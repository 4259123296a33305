/*
 * Loads a small GPX file with one waypoint, a two-point route and a three-point track. It checks
 * the element tree, the points gathered per element, the registry of loaded elements, saving and
 * restoring, routing along the track and drawing it on a map. setUp resets the SDK and rewrites
 * the file before each test, so edits made by one test never reach the next. Loading and walking
 * tracks needs no started SDK here, while the routing test starts it and the map test opens a map
 * first.
 */
package com.zentatec.ngx.tracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKRouteSettings;
import com.zentatec.ngx.util.SKGeoUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {

    /**
     * The first track point carries a time and the second a course, so tests can check that both
     * survive loading and saving. The route ends where the track begins.
     */
    private static final String GPX = "<?xml version=\"1.0\"?>\n<gpx version=\"1.1\" creator=\"test\">"
            + "<wpt lat=\"46.4983\" lon=\"11.3548\"><name>Bolzano</name></wpt>"
            + "<rte><name>valley</name><rtept lat=\"46.4983\" lon=\"11.3548\"/><rtept lat=\"46.5330\" lon=\"11.2450\"/></rte>"
            + "<trk><name>ride</name><extensions>bike</extensions><trkseg>"
            + "<trkpt lat=\"46.5330\" lon=\"11.2450\"><ele>250</ele><time>2026-12-01T10:00:00Z</time></trkpt>"
            + "<trkpt lat=\"46.6000\" lon=\"11.2000\"><ele>300</ele><course>135</course></trkpt>"
            + "<trkpt lat=\"46.6713\" lon=\"11.1525\"><ele>325</ele></trkpt></trkseg></trk></gpx>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        file = folder.newFile("valley.gpx");
        Files.write(file.toPath(), GPX.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reduces each element to its GPX type and name, so trees from different loads can be compared
     * as lists of strings.
     */
    private static List<String> describe(List<SKTrackElement> elements) {
        return elements.stream().map(element -> element.getGPXElementType() + " " + element.getName()).collect(Collectors.toList());
    }

    @Test
    public void loadsAGpxFileAndWalksIt() {
        SKTracksFile tracks = SKTracksFile.loadAtPath(file.getPath());
        assertEquals(SKTrackType.GPX, tracks.getTrackType());
        SKTrackElement root = tracks.getRootTrackElement();
        assertEquals(SKGPXElementType.GPX_ROOT, root.getGPXElementType());
        assertEquals(Arrays.asList("WAYPOINT Bolzano", "RTE valley", "TRK ride"), describe(root.getChildElements()));
        // Nine descendants: 1 waypoint + 3 for the route and its two points + 1 track + 1 segment
        // + 3 track points. The root itself is not counted.
        assertEquals(9, root.getAllDescendants().size());
        assertEquals(Arrays.asList("TRK ride"), describe(root.getChildrenElementsWithType(SKGPXElementType.TRK)));

        SKTrackElement ride = root.getChildrenElementsWithType(SKGPXElementType.TRK).get(0);
        assertEquals("bike", ride.getExtensions());
        // The track is a COLLECTION, and its points are TRACK_POINT elements reached through its
        // single segment.
        assertEquals(SKTrackElementType.COLLECTION, ride.getType());
        // the same objects on every walk
        assertSame(ride, root.getChildElements().get(2));
        SKTrackElement segment = ride.getChildElements().get(0);
        assertEquals(SKTrackElementType.TRACK_POINT, segment.getChildElements().get(0).getType());

        // A missing file yields null rather than an empty tree, so callers must check the result
        // before using it.
        assertNull(SKTracksFile.loadAtPath(new File(folder.getRoot(), "missing.gpx").getPath()));
    }

    @Test
    public void pointsOfAnElement() {
        SKTrackElement root = SKTracksFile.loadAtPath(file.getPath()).getRootTrackElement();
        SKTrackElement waypoint = root.getChildElements().get(0);
        // A waypoint is its own single point.
        assertEquals(1, waypoint.getPointsOnTrackElement().size());
        SKTrackElement ride = root.getChildElements().get(2);
        List<SKTracksPoint> points = ride.getPointsOnTrackElement();
        assertEquals(3, points.size());
        assertEquals(46.6, points.get(1).getLatitude(), 1e-9);
        assertEquals(300, points.get(1).getElevation(), 1e-9);
        assertEquals("2026-12-01T10:00:00Z", points.get(0).getTimestamp());
        // The root gathers every point in document order: 1 waypoint + 2 route points + 3 track
        // points = 6.
        assertEquals(6, root.getPointsOnTrackElement().size());
    }

    @Test
    public void allLoadedElements() {
        SKTracksFile.loadAtPath(file.getPath());
        SKTracksFile.loadAtPath(file.getPath());
        List<SKTrackElement> all = SKTrackElement.getAllLoadedElements();
        // Each load registers its root and nine descendants, so two loads of the file give 2 × 10
        // = 20 elements. The reset in setUp lets the count start empty.
        assertEquals(20, all.size());
        // Index 10 is the first element of the second load and carries file id 2, so ids are
        // numbered from 1 in load order.
        assertEquals(2, all.get(10).getFileId());
    }

    @Test
    public void savesAndRestores() throws Exception {
        SKTracksFile tracks = SKTracksFile.loadAtPath(file.getPath());
        File copy = new File(folder.getRoot(), "copy.gpx");
        assertTrue(tracks.saveAtPath(copy.getPath()));
        SKTrackElement copied = SKTracksFile.loadAtPath(copy.getPath()).getRootTrackElement();
        assertEquals(describe(tracks.getRootTrackElement().getAllDescendants()), describe(copied.getAllDescendants()));
        // In the root's point order, index 5 is the last track point (elevation 325) and index 4
        // the middle one (course 135), so the copy kept both values.
        assertEquals(325, copied.getPointsOnTrackElement().get(5).getElevation(), 1e-9);
        assertEquals(135, copied.getPointsOnTrackElement().get(4).getCourse());
        assertEquals("bike", copied.getChildElements().get(2).getExtensions());

        // restore reads the file again
        Files.write(file.toPath(), GPX.replace("<name>ride</name>", "<name>tour</name>").getBytes(StandardCharsets.UTF_8));
        // restore rereads the file from disk and replaces the tree, as the renamed track shows.
        assertTrue(tracks.restore());
        assertEquals("TRK tour", describe(tracks.getRootTrackElement().getChildElements()).get(2));
        // save writes back to the path the file was loaded from, not to copy.gpx.
        assertTrue(tracks.save());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<name>tour</name>"));

        // a file that was never loaded has nothing to restore
        SKTrackElement none = new SKTrackElement();
        // Built directly with file id 9 and a blank root, this file was never loaded. So restore
        // fails and must keep the root it was given.
        SKTracksFile unloaded = new SKTracksFile(9, file.getPath(), SKTrackType.GPX, none);
        assertFalse(unloaded.restore());
        assertSame(none, unloaded.getRootTrackElement());
    }

    @Test
    public void routeFromATrack() {
        SKTrackElement ride = SKTracksFile.loadAtPath(file.getPath()).getRootTrackElement().getChildElements().get(2);
        TestSdk.RouteListener done = new TestSdk.RouteListener();
        SKRouteManager routes = SKRouteManager.getInstance();
        // The SDK starts only after the track has loaded. The listener is set before the route is
        // created so that its result is caught.
        assertTrue(TestSdk.start(null));
        routes.setRouteListener(done);
        assertTrue(routes.createRouteFromTrackElement(ride, SKRouteSettings.SKRouteMode.BICYCLE_FASTEST, false, false, false, false));
        SKRouteInfo route = done.first();
        // The expected length follows the track as two straight legs between its three points,
        // within 1 m.
        double length = SKGeoUtils.calculateAirDistanceBetweenCoordinates(new SKCoordinate(46.5330, 11.2450), new SKCoordinate(46.6, 11.2))
                + SKGeoUtils.calculateAirDistanceBetweenCoordinates(new SKCoordinate(46.6, 11.2), new SKCoordinate(46.6713, 11.1525));
        assertEquals(length, route.getDistance(), 1);
        assertEquals(SKRouteSettings.SKRouteMode.BICYCLE_FASTEST, route.getMode());
    }

    @Test
    public void tracksOnTheMap() {
        SKTrackElement root = SKTracksFile.loadAtPath(file.getPath()).getRootTrackElement();
        SKTrackElement ride = root.getChildElements().get(2);
        SKMapSurfaceView map = TestSdk.openMap().getMapSurfaceView();
        map.drawTrackElement(ride);
        // The first element drawn after the reset gets render id 1.
        assertEquals(1, ride.getRenderId());
        map.fitTrackElementInView(ride, false);
        // Gives work queued on the main looper a chance to run before the map centre is read.
        TestSdk.idleUntil(() -> true);
        // The centre's latitude sits midway between the ride's southmost and northmost points,
        // 46.5330 and 46.6713, to within 0.001 degrees.
        assertEquals((46.5330 + 46.6713) / 2, map.getMapCenter().getLatitude(), 1e-3);
        // the track's box fills the view, to the engine's whole Mercator metres
        assertEquals(46.6713, map.getBoundingBoxForRegion(map.getCurrentMapRegion()).getTopLeft().getLatitude(), 1e-4);
        // The points are shown on the drawn element by its render id, narrowed to int, and the
        // drawing is then cleared.
        map.showTrackPoints((int) ride.getRenderId(), ride.getPointsOnTrackElement(), new float[] {60, 60});
        map.clearTrackElement(ride);

        // an element without points is not drawn
        SKTrackElement empty = new SKTrackElement();
        map.drawTrackElement(empty);
        // -1 marks an element that was not drawn.
        assertEquals(-1, empty.getRenderId());
    }
}
