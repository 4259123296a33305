/*
 * Checks the map's image and data outputs on a live Robolectric map: screenshots, rendering a
 * region to PNG files, periodic frame capture, terrain elevation, real-reach areas and world-layer
 * tiles. Each test resets the SDK and opens a fresh map in setUp. Results arrive through listeners
 * that append to the shared events list or to local lists, and tests wait on their sizes with
 * TestSdk.idleUntil. Several tests then switch the SDK offline to show that work needing a
 * download fails or does nothing.
 */
package com.zentatec.ngx.map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.realreach.SKRealReachSettings;
import com.zentatec.ngx.map.worldlayer.SKWorldLayerListener;
import com.zentatec.ngx.map.worldlayer.SKWorldLayerManager;
import com.zentatec.ngx.map.worldlayer.SKWorldLayerSettings;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapOutputsTest {

    /**
     * Centre of the elevation, real-reach and file-rendering checks; the bounding boxes used below
     * surround it.
     */
    private static final SKCoordinate BOLZANO = new SKCoordinate(46.4983, 11.3548);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Listener results in arrival order; tests count on its size, so each callback must add
     * exactly as many entries as the assertions expect.
     */
    private final List<Object> events = new ArrayList<>();

    private SKMapViewHolder holder;

    private SKMapSurfaceView map;

    @Before
    public void setUp() {
        TestSdk.reset();
        holder = TestSdk.openMap();
        map = holder.getMapSurfaceView();
    }

    @Test
    public void screenshotOfTheViewSize() {
        List<Bitmap> shots = new ArrayList<>();
        holder.setMapScreenshotListener(shots::add);
        // false leaves out the pins; the screenshot arrives through the listener, not as a return
        // value.
        map.requestScreenshot(false);
        TestSdk.idleUntil(() -> !shots.isEmpty());
        assertEquals(map.getWidth(), shots.get(0).getWidth());
        assertEquals(map.getHeight(), shots.get(0).getHeight());
        // the map's pixels, as in its image files
        assertEquals(0xFFEFE9E1, shots.get(0).getPixel(5, 7));
        // with the pins the pixels are turned into the bitmap on a thread of their own
        map.requestScreenshot(true);
        // The second shot also matches the view's size.
        TestSdk.idleUntil(() -> shots.size() == 2);
        assertEquals(map.getHeight(), shots.get(1).getHeight());
    }

    @Test
    public void rendersTheMapToFiles() {
        holder.setMapBoundingBoxListener(events::add);
        File boxFile = new File(folder.getRoot(), "box.png");
        File locationFile = new File(folder.getRoot(), "location.png");
        // The box runs from 46.6 to 46.4 latitude and 11.2 to 11.5 longitude, rendered at 300 by
        // 200.
        int first = map.renderMapBoundingBoxToFile(new SKBoundingBox(new SKCoordinate(46.6, 11.2), new SKCoordinate(46.4, 11.5)),
                300, 200, boxFile.getPath());
        int second = map.renderMapLocationToFile(BOLZANO, 0, 14, 120, 80, locationFile.getPath());
        TestSdk.idleUntil(() -> events.size() == 2);
        // Request ids count up from 1 in the fresh SDK, and the listener reports the same ids in
        // request order.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(first, second));
        assertEquals(Arrays.asList(1, 2), events);
        Bitmap image = BitmapFactory.decodeFile(boxFile.getPath());
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        // The same pixel value as the screenshot, so file rendering gives the same map colours.
        assertEquals(0xFFEFE9E1, image.getPixel(5, 7));
        assertEquals(80, BitmapFactory.decodeFile(locationFile.getPath()).getHeight());

        // A width of zero is refused at once with -1.
        assertEquals(-1, map.renderMapLocationToFile(BOLZANO, 0, 14, 0, 80, locationFile.getPath()));
        // A path in a directory that does not exist also returns -1.
        assertEquals(-1, map.renderMapLocationToFile(BOLZANO, 0, 14, 10, 10, new File(folder.getRoot(), "no/such.png").getPath()));
    }

    @Test
    public void capturesTheDrawnFrames() {
        SKMapScreenCaptureManager capture = SKMapScreenCaptureManager.getInstance();
        List<String> frames = new ArrayList<>();
        SKMapScreenCaptureListener listener = (width, height, path) -> frames.add(width + "x" + height + " " + path);
        // Frames are written into the temporary folder; the listener gets width, height and the
        // path of each written file.
        capture.enableMapScreenCapture(listener, folder.getRoot().getPath());
        capture.setMapScreenframeRate(10);
        // A zoom change gives the map something to draw, so the first frame follows.
        map.setZoom(14);
        TestSdk.idleUntil(() -> !frames.isEmpty());
        String frame = frames.get(0);
        assertTrue(frame, frame.startsWith(map.getWidth() + "x" + map.getHeight() + " "));
        assertTrue(new File(frame.substring(frame.indexOf(' ') + 1)).isFile());

        // no two frames closer together than the rate allows: 5 a second
        capture.setMapScreenframeRate(5);
        // At 5 a second frames are at least 200 ms apart: drawing at once adds nothing, and
        // drawing again after the looper clock moves 200 ms adds exactly one.
        int captured = frames.size();
        MapViewTest.frames(map);
        assertEquals(captured, frames.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        MapViewTest.frames(map);
        assertEquals(captured + 1, frames.size());

        // After disabling, a redraw from a new zoom adds no frame.
        capture.disableMapScreenCapture();
        TestSdk.idleUntil(() -> true);
        captured = frames.size();
        map.setZoom(12);
        TestSdk.idleUntil(() -> true);
        assertEquals(captured, frames.size());
    }

    @Test
    public void elevationOnceTheTerrainTileIsThere() {
        SKCoordinate merano = new SKCoordinate(46.6713, 11.1525);
        // without a listener nothing is reported
        map.requestElevationAtPosition(new SKCoordinate(10.5, 20.5));
        // Idling here lets any answer to the listener-less request arrive before a listener is
        // set; events staying empty below shows none was queued for it.
        TestSdk.idleUntil(() -> true);
        map.setElevationListener(new SKElevationListener() {
            @Override
            public void onRetrievedElevation(SKCoordinate coordinate, float elevation) {
                events.add(elevation);
            }

            @Override
            public void onFailedToRetrieveElevation(SKCoordinate coordinate) {
                events.add("failed");
            }
        });
        // the tile is downloaded first, then the elevation arrives; the next one in the tile comes at once
        map.requestElevationAtPosition(BOLZANO);
        assertTrue(events.isEmpty());
        TestSdk.idleUntil(() -> events.size() == 1);
        map.requestElevationAtPosition(merano);
        // No idling: the second answer is delivered during the call itself.
        assertEquals(2, events.size());
        assertFalse(events.get(0).equals(events.get(1)));

        // no tiles off the globe; offline, a tile not there fails to download
        map.requestElevationAtPosition(new SKCoordinate(95, 11));
        assertEquals("failed", events.get(2));
        // Offline mode stays set for the rest of this test.
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        map.requestElevationAtPosition(new SKCoordinate(45.5, 9.2));
        TestSdk.idleUntil(() -> events.size() == 4);
        assertEquals("failed", events.get(3));
    }

    @Test
    public void realReach() {
        List<SKBoundingBox> boxes = new ArrayList<>();
        map.setRealReachListener(boxes::add);
        SKRealReachSettings settings = new SKRealReachSettings();
        settings.setMeasurementUnit(SKRealReachSettings.SKRealReachMeasurementUnit.SECOND);
        settings.setTransportMode(SKRealReachSettings.SKRealReachVehicleType.PEDESTRIAN);
        settings.setRange(600);
        // without a location nothing is calculated, and the box is empty
        assertFalse(map.displayRealReachWithSettings(settings));
        // Before any calculation the getter returns a box with top-left latitude 0.
        assertEquals(0, map.getRealReachBoundingBox().getTopLeft().getLatitude(), 0);

        settings.setLocation(BOLZANO);
        // With a location the request is accepted, and the box arrives later through the listener.
        assertTrue(map.displayRealReachWithSettings(settings));
        TestSdk.idleUntil(() -> !boxes.isEmpty());
        SKBoundingBox box = boxes.get(0);
        // ten minutes on foot
        assertEquals(600 * 1.4, SKGeoUtils.calculateAirDistanceBetweenCoordinates(BOLZANO,
                new SKCoordinate(BOLZANO.getLatitude(), box.getBottomRight().getLongitude())), 5);
        // The getter returns the same box the listener heard.
        assertEquals(box.getTopLeft().getLatitude(), map.getRealReachBoundingBox().getTopLeft().getLatitude(), 1e-6);
        // Just north-east of BOLZANO, inside the area.
        assertTrue(map.isCoordinateInsideRealReachPolygon(new SKCoordinate(46.500, 11.356)));
        // 46.52 is about 0.0217 degrees, roughly 2.4 km, north of BOLZANO, beyond the 840 m reach.
        assertFalse(map.isCoordinateInsideRealReachPolygon(new SKCoordinate(46.52, 11.3548)));

        // Fits the box without animation, with 10 as the padding argument.
        map.fitRealReachInView(box, false, 10);
        TestSdk.idleUntil(() -> true);
        // Rounding the centre to four decimals lets it match BOLZANO when fitting centres the box
        // within that precision.
        MapViewTest.assertClose(BOLZANO, new SKCoordinate(
                Math.round(map.getMapCenter().getLatitude() * 1e4) / 1e4, Math.round(map.getMapCenter().getLongitude() * 1e4) / 1e4));

        map.clearRealReachDisplay();
        // Clearing the display also drops the polygon used by the inside test.
        assertFalse(map.isCoordinateInsideRealReachPolygon(BOLZANO));
    }

    @Test
    public void worldLayers() throws Exception {
        SKWorldLayerManager layers = SKWorldLayerManager.getInstance();
        // The manager needs the map view before layers are added or downloaded.
        layers.setMapView(map);
        List<String> urls = new ArrayList<>();
        layers.setWorldLayerListener(new SKWorldLayerListener() {
            @Override
            public void onWorldLayerDownloaded(String layerName, SKBoundingBox box, int zoomLevel, int dataType) {
                // Each finished download adds two entries, name with zoom and then its box, so the
                // count grows by two.
                events.add(layerName + " " + zoomLevel);
                events.add(box);
            }

            @Override
            public void onWorldLayerGenerateImageUrl(String worldLayerName, String url) {
                urls.add(url);
            }
        });
        // A layer whose tile URLs the SDK builds from this base, in the form base/zoom/x/y.png.
        SKWorldLayerSettings settings = new SKWorldLayerSettings("hillshade", "https://tiles.example/hillshade");
        layers.addWorldLayer(settings);
        SKWorldLayerSettings custom = new SKWorldLayerSettings("weather", "https://weather.example/radar");
        // With a custom URL the app is told each tile's URL through onWorldLayerGenerateImageUrl.
        custom.setUseCustomUrl(true);
        layers.addWorldLayer(custom);
        SKBoundingBox bolzano = new SKBoundingBox(new SKCoordinate(46.51, 11.34), new SKCoordinate(46.49, 11.37));
        // disabled, nothing is downloaded
        layers.downloadWorldLayer("hillshade", bolzano, SKWorldLayerSettings.SKWorldLayerDataType.DATA_CACHE.getValue(), 12);
        layers.enableWorldLayer();

        layers.downloadWorldLayer("hillshade", bolzano, SKWorldLayerSettings.SKWorldLayerDataType.DATA_CACHE.getValue(), 12);
        // Size 2, not 4: the download before enabling added nothing.
        TestSdk.idleUntil(() -> events.size() == 2);
        assertEquals("hillshade 12", events.get(0));
        SKBoundingBox reported = (SKBoundingBox) events.get(1);
        assertEquals(46.51, reported.getTopLeft().getLatitude(), 1e-4);
        assertEquals(11.37, reported.getBottomRight().getLongitude(), 1e-4);
        // the box lies in tiles 12/2177/1448 and 1449: this layer's URLs come from its own server
        assertTrue(urls.isEmpty());
        // Both longitudes fall in column 2177 at zoom 12: (11.34 + 180) / 360 × 4096 ≈ 2177.0 and
        // 11.37 gives ≈ 2177.4; the tile file's content equals its download URL.
        File tile = new File(SKMaps.getInstance().getMapInitSettings().getMapsPath(), "WorldLayers/hillshade/12/2177/1449");
        assertEquals("https://tiles.example/hillshade/12/2177/1449.png", new String(Files.readAllBytes(tile.toPath()), StandardCharsets.UTF_8));
        // Only hillshade is on disk; weather has not been downloaded yet.
        assertArrayEquals(new String[] {"hillshade"}, layers.getWorldLayerOnDisk());
        // the app builds the custom layer's URLs, and hears each tile's own
        layers.downloadWorldLayer("weather", bolzano, SKWorldLayerSettings.SKWorldLayerDataType.DATA_CACHE.getValue(), 12);
        TestSdk.idleUntil(() -> events.size() == 4);
        // One URL per tile, rows 1448 then 1449.
        assertEquals(List.of("https://weather.example/radar/12/2177/1448.png", "https://weather.example/radar/12/2177/1449.png"), urls);
        layers.removeWorldLayer("weather", SKWorldLayerSettings.SKWorldLayerDataType.DATA_ALL);
        // offline, nothing is downloaded
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        // Zoom 13 would need new tiles, but offline the request yields no event.
        layers.downloadWorldLayer("hillshade", bolzano, SKWorldLayerSettings.SKWorldLayerDataType.DATA_CACHE.getValue(), 13);
        TestSdk.idleUntil(() -> true);
        assertEquals(4, events.size());
        // Restored so the last download is refused because the layer is removed, not because the
        // SDK is offline.
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_ONLINE);

        // Deleting the cached data empties the on-disk list while the layer itself stays
        // registered.
        layers.removeWorldLayerData("hillshade", SKWorldLayerSettings.SKWorldLayerDataType.DATA_CACHE, null);
        assertEquals(0, layers.getWorldLayerOnDisk().length);
        layers.removeWorldLayer("hillshade", SKWorldLayerSettings.SKWorldLayerDataType.DATA_ALL);
        // a removed layer is not downloaded
        layers.downloadWorldLayer("hillshade", bolzano, 1, 12);
        TestSdk.idleUntil(() -> true);
        // Still 4: a removed layer gives no event.
        assertEquals(4, events.size());
    }
}
