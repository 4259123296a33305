/*
 * Drives a live map under Robolectric and checks what reaches the renderer's shadow and the app's
 * listeners for annotations, shapes, custom and built-in POIs with clusters, map settings, styles
 * and the current-position icon. Each test starts from a reset SDK and a freshly opened map
 * centred on FIELD at zoom 15, whose tap listener records "nothing" for every single tap. All
 * listeners append to the shared selected list, so the order of its entries shows both what a tap
 * hit and whether a plain tap followed. Most changes are checked only after TestSdk.idleUntil has
 * run the main looper. The assertions read the shadow's pois, shapes and settings maps directly.
 */
package com.zentatec.ngx.map;

import static com.zentatec.ngx.map.MapViewTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.map.maplistener.SKPOIListener;
import com.zentatec.ngx.trail.SKTrailSettings;
import com.zentatec.ngx.util.SKUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ngnative.ShadowMapRenderer;

/**
 * Runs in Robolectric so that Shadow.extract on the map's renderer returns the ShadowMapRenderer
 * whose recorded state the tests inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class MapContentTest {

    /** Away from the places of the map's own POIs. */
    private static final SKCoordinate FIELD = new SKCoordinate(46.52, 11.40);

    /**
     * Holds a fresh directory for each test; only settingsReachTheMap writes into it, for its JSON
     * settings file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Everything the listeners report, in arrival order; tests assert on positions in it, so an
     * extra or a missing report shifts every later index.
     */
    private final List<Object> selected = new ArrayList<>();

    private SKMapViewHolder holder;

    private SKMapSurfaceView map;

    /**
     * The renderer's shadow; its pois map is keyed by annotation or POI id in insertion order, and
     * its settings map holds the last value sent under each engine key.
     */
    private ShadowMapRenderer engine;

    @Before
    public void setUp() {
        // Clears SDK singletons and engine state first, so annotations, POIs and settings from an
        // earlier test cannot reach this map.
        TestSdk.reset();
        holder = TestSdk.openMap();
        map = holder.getMapSurfaceView();
        engine = Shadow.extract(map.renderer);
        // A fixed centre and zoom make the pixel offsets used in the taps below correspond to
        // fixed ground distances.
        map.animateToLocation(FIELD, 0);
        map.setZoom(15);
        holder.setMapTapListener(new com.zentatec.ngx.map.maplistener.SKMapTapListener() {
            @Override
            public void onSingleTap(SKScreenPoint point) {
                // Every single tap lands here, including taps that a shape listener also reports,
                // which is why "nothing" appears between shape ids.
                selected.add("nothing");
            }

            @Override
            public void onDoubleTap(SKScreenPoint point) {
            }

            @Override
            public void onLongPress(SKScreenPoint point) {
            }
        });
        // With an always-true condition idleUntil idles the main looper once and returns, flushing
        // the posted centre, zoom and listener before the test body runs.
        TestSdk.idleUntil(() -> true);
    }

    @Test
    public void annotations() {
        // Annotation taps report the SKAnnotation itself; a tap that misses falls through to the
        // setUp listener's "nothing".
        holder.setMapAnnotationListener(selected::add);
        // Id 5 is the key under which the shadow's pois map holds this pin, and the id later
        // passed to bringToFront and delete.
        SKAnnotation pin = new SKAnnotation(5);
        pin.setLocation(FIELD);
        pin.setAnnotationType(SKAnnotation.SK_ANNOTATION_TYPE_RED);
        map.addAnnotation(pin, SKAnimationSettings.ANIMATION_NONE);
        TestSdk.idleUntil(() -> true);
        assertEquals(Collections.singletonList(pin), map.getAllAnnotations());

        SKScreenPoint onPin = map.coordinateToPoint(FIELD);
        // A tap 10 pixels right of the pin's point still selects it, so selection has some reach
        // around the point.
        tap(map, onPin.getX() + 10, onPin.getY(), true);
        assertEquals(Collections.singletonList(pin), selected);

        // moved, then a tap where it was finds nothing
        SKCoordinate moved = map.pointToCoordinate(new SKScreenPoint(onPin.getX() + 100, onPin.getY()));
        pin.setLocation(moved);
        map.updateAnnotation(pin);
        TestSdk.idleUntil(() -> true);
        // Index 1 of the engine's entry is read as the longitude, so the update must reach the
        // engine and not only the Java object.
        assertEquals(moved.getLongitude(), engine.pois.get(5)[1], 1e-6);
        // The pin now sits 100 pixels right of this point, so the tap misses and only the tap
        // listener reports.
        tap(map, onPin.getX(), onPin.getY(), true);
        assertEquals("nothing", selected.get(1));

        // an annotation drawn from a view
        SKAnnotation labelled = new SKAnnotation(6);
        labelled.setLocation(new SKCoordinate(46.521, 11.401));
        SKAnnotationView view = new SKAnnotationView();
        TextView label = new TextView(map.getContext());
        label.setText("Here");
        label.setPadding(3, 4, 5, 6);
        view.setView(label);
        labelled.setAnnotationView(view);
        map.addAnnotation(labelled, SKAnimationSettings.ANIMATION_NONE);
        // Waits on the annotation count instead of a single idle before reading the engine.
        TestSdk.idleUntil(() -> map.getAllAnnotations().size() == 2);
        // Engine keys keep insertion order: 5, then 6.
        assertEquals(List.of(5, 6), new ArrayList<>(engine.pois.keySet()));
        // The edge insets come from the label's padding (3, 4, 5, 6): left 3 and bottom 6.
        assertEquals(3, labelled.getEdgeInsets().getLeft());
        assertEquals(6, labelled.getEdgeInsets().getBottom());
        SKScreenPoint onLabel = map.coordinateToPoint(labelled.getLocation());
        tap(map, onLabel.getX(), onLabel.getY(), true);
        assertSame(labelled, selected.get(2));

        // an update renders the view again and replaces it; the pin comes to the front
        int width = ((SKAnnotation.RenderInfo) ReflectionHelpers.getField(labelled, "renderInfo")).annotationWidth;
        label.setText("Here, and a longer label");
        map.updateAnnotation(labelled);
        TestSdk.idleUntil(() -> true);
        assertTrue(((SKAnnotation.RenderInfo) ReflectionHelpers.getField(labelled, "renderInfo")).annotationWidth > width);
        // Moves id 5 to the end of the engine's key order, giving [6, 5]; an unknown id 99 returns
        // false and changes nothing.
        assertTrue(map.bringToFrontAnnotationWithID(5));
        assertFalse(map.bringToFrontAnnotationWithID(99));
        assertEquals(List.of(6, 5), new ArrayList<>(engine.pois.keySet()));

        map.deleteAnnotation(5);
        // Deleting an id not on the map is ignored without error.
        map.deleteAnnotation(99);
        TestSdk.idleUntil(() -> true);
        assertEquals(Collections.singletonList(labelled), map.getAllAnnotations());
        assertEquals(List.of(6), new ArrayList<>(engine.pois.keySet()));
        map.deleteAnnotation(6);
        TestSdk.idleUntil(() -> true);
        assertTrue(engine.pois.isEmpty());
    }

    @Test
    public void shapesAndTheirTaps() {
        // Shape taps report the shape's identifier through this listener.
        holder.setObjectSelectedListener(selected::add);
        SKCircle circle = new SKCircle();
        circle.setIdentifier(1);
        circle.setCircleCenter(FIELD);
        circle.setRadius(150);
        // A 150-unit circle centred on FIELD, id 1.
        assertTrue(map.addCircle(circle));

        SKScreenPoint center = map.coordinateToPoint(FIELD);
        SKPolygon polygon = new SKPolygon();
        polygon.setIdentifier(2);
        // A triangle built from screen points relative to FIELD: (+60, -60), (+150, -60) and
        // (+150, +60), with its right angle at the second node.
        polygon.setNodes(Arrays.asList(map.pointToCoordinate(new SKScreenPoint(center.getX() + 60, center.getY() - 60)),
                map.pointToCoordinate(new SKScreenPoint(center.getX() + 150, center.getY() - 60)),
                map.pointToCoordinate(new SKScreenPoint(center.getX() + 150, center.getY() + 60))));
        assertTrue(map.addPolygon(polygon));

        SKPolyline line = new SKPolyline();
        line.setIdentifier(3);
        line.setNodes(Arrays.asList(map.pointToCoordinate(new SKScreenPoint(10, center.getY() + 150)),
                map.pointToCoordinate(new SKScreenPoint(300, center.getY() + 150))));
        assertTrue(map.addPolyline(line));

        // an id already on the map, and a polygon of two nodes, are refused
        assertFalse(map.addCircle(circle));
        SKPolygon flat = new SKPolygon();
        flat.setIdentifier(4);
        flat.setNodes(Arrays.asList(FIELD, new SKCoordinate(46.53, 11.41)));
        // Only two nodes, so the polygon is refused; id 4 is never added.
        assertFalse(map.addPolygon(flat));

        // 5 pixels from the circle's centre, well inside it.
        tap(map, center.getX() + 5, center.getY() + 5, true);
        // The slanted edge runs from (+60, -60) to (+150, +60), so at x = +130 it lies near y =
        // -60 + 70 × 4/3 ≈ +33; y = -40 is between -60 and +33, inside the triangle.
        tap(map, center.getX() + 130, center.getY() - 40, true);
        // 3 pixels below the line, with x = 200 inside its 10..300 span.
        tap(map, 200, center.getY() + 153, true);
        // Hits no shape, so only the plain tap is recorded, giving the final "nothing".
        tap(map, 20, 20, true);
        // a shape's tap is told as a single tap too
        assertEquals(Arrays.asList(1, "nothing", 2, "nothing", 3, "nothing", "nothing"), selected);

        // Removing id 2 succeeds once; the second call finds nothing and returns false.
        assertTrue(map.clearOverlay(2));
        assertFalse(map.clearOverlay(2));
        map.clearAllOverlays();
        // clearAllOverlays empties the engine's shapes, covering the circle and line still left.
        assertTrue(engine.shapes.isEmpty());
    }

    @Test
    public void poisClustersAndCategories() {
        // Each kind of POI tap goes to its own callback, and all three append to selected.
        holder.setPoiListener(new SKPOIListener() {
            @Override
            public void onPOIClusterSelected(SKPOICluster cluster) {
                selected.add(cluster);
            }

            @Override
            public void onCustomPOISelected(SKMapCustomPOI customPoi) {
                selected.add(customPoi);
            }

            @Override
            public void onMapPOISelected(SKMapPOI mapPOI) {
                selected.add(mapPOI);
            }
        });
        SKMapCustomPOI single = customPoi(100, FIELD);
        // one without a type prints too
        SKMapCustomPOI untyped = new SKMapCustomPOI();
        untyped.setLocation(FIELD);
        assertTrue(untyped.toString().contains("POI TYPE  = null"));
        // Id 100 at FIELD; deleted again near the end of the test.
        map.addCustomPOI(single);
        TestSdk.idleUntil(() -> true);
        SKScreenPoint point = map.coordinateToPoint(FIELD);
        tap(map, point.getX(), point.getY(), true);
        assertSame(single, selected.get(0));

        // two custom POIs close together are tapped as a cluster, the nearest first
        List<SKMapCustomPOI> many = new ArrayList<>();
        // 500 POIs stepped 0.0001 degrees north from 46.40, about 11 metres apart, ids 200 to 699.
        for (int i = 0; i < 500; i++) {
            many.add(customPoi(200 + i, new SKCoordinate(46.40 + i * 0.0001, 11.20)));
        }
        map.addCustomPOIs(many);
        TestSdk.idleUntil(() -> true);
        // 501 is these 500 plus the single id 100, counted both in the Java list and in the
        // engine.
        assertEquals(501, map.getAllCustomPOIS().size());
        assertEquals(501, engine.pois.size());
        map.animateToLocation(new SKCoordinate(46.40, 11.20), 0);
        // Zoom 17, so the tap near neighbours 200 and 201 still falls on a group and a cluster is
        // reported.
        map.setZoom(17);
        TestSdk.idleUntil(() -> true);
        point = map.coordinateToPoint(new SKCoordinate(46.40, 11.20));
        tap(map, point.getX(), point.getY(), true);
        // Index 1 follows the single POI at index 0: unlike shape taps, a POI tap is not followed
        // by a "nothing" from the tap listener, or it would sit here.
        SKPOICluster cluster = (SKPOICluster) selected.get(1);
        assertTrue(cluster.isCustomPOICluster());
        // Ids come nearest first, so 200 at the tapped point leads.
        assertEquals(Integer.valueOf(200), cluster.getCustomPOIsList().get(0));
        assertTrue(cluster.getCustomPOIsList().contains(201));

        // a POI of the map itself
        SKCoordinate museum = new SKCoordinate(46.4997, 11.3505);
        // Only the centre moves here; the zoom set for the cluster check still applies.
        map.animateToLocation(museum, 0);
        TestSdk.idleUntil(() -> true);
        point = map.coordinateToPoint(museum);
        tap(map, point.getX(), point.getY(), true);
        SKMapPOI mapPoi = (SKMapPOI) selected.get(2);
        // Name, category and address city all come from the map's own POI data.
        assertEquals("Museo Archeologico", mapPoi.getName());
        assertEquals(SKCategories.SKPOICategory.SKPOI_CATEGORY_MUSEUM, mapPoi.getCategory());
        assertEquals("Bolzano", mapPoi.getAddress().getCity());

        // of two within reach, the nearest: 12 pixels from the café, 26 from the hotel
        SKCoordinate cafe = new SKCoordinate(46.4978, 11.3540);
        map.animateToLocation(cafe, 0);
        map.setZoom(16);
        TestSdk.idleUntil(() -> true);
        SKScreenPoint onCafe = map.coordinateToPoint(cafe);
        SKScreenPoint onHotel = map.coordinateToPoint(new SKCoordinate(46.4981, 11.3547));
        double apart = Math.hypot(onHotel.getX() - onCafe.getX(), onHotel.getY() - onCafe.getY());
        // Checks the pixel distance the tap relies on, so a change in projection fails here rather
        // than at the name check.
        assertEquals(38, apart, 1);
        // Steps 12 pixels from the café toward the hotel along the unit vector (dx, dy) / apart.
        tap(map, (float) (onCafe.getX() + (onHotel.getX() - onCafe.getX()) * 12 / apart),
                (float) (onCafe.getY() + (onHotel.getY() - onCafe.getY()) * 12 / apart), true);
        assertEquals("Caffè Walther", ((SKMapPOI) selected.get(3)).getName());

        // Removes 3 of 501, leaving 498; the engine's count must drop by the same.
        map.deleteCustomPOI(100);
        map.deleteCustomPois(new int[] {200, 201});
        TestSdk.idleUntil(() -> true);
        assertEquals(498, map.getAllCustomPOIS().size());
        assertEquals(498, engine.pois.size());

        map.showHeatMapsWithPoiType(new SKCategories.SKPOICategory[] {SKCategories.SKPOICategory.SKPOI_CATEGORY_MUSEUM});
        TestSdk.idleUntil(() -> true);
        // The selected categories reach the engine as an int array under heatmapswitch; clearing
        // removes the key entirely.
        assertArrayEquals(new int[] {144}, (int[]) engine.settings.get("heatmapswitch"));
        map.clearHeatMapsDisplay();
        TestSdk.idleUntil(() -> true);
        assertNull(engine.settings.get("heatmapswitch"));

        // the category table: each category under a main category
        int restaurant = SKCategories.SKPOICategory.SKPOI_CATEGORY_RESTAURANT.getValue();
        int food = SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_FOOD.getValue();
        // Restaurant maps to the food main category; food's subcategories include it while
        // health's do not.
        assertEquals(food, SKUtils.getMainCategoryForCategory(restaurant).getCategoryId());
        assertTrue(SKUtils.getSubcategoriesForCategory(food).contains(restaurant));
        assertFalse(SKUtils.getSubcategoriesForCategory(SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_HEALTH.getValue())
                .contains(restaurant));
        // More than 100 entries, so the table is the full category list and not a few defaults.
        assertTrue(SKUtils.getCategoriesMap().size() > 100);
    }

    @Test
    public void settingsReachTheMap() throws Exception {
        SKMapSettings settings = map.getMapSettings();
        List<Integer> statuses = new ArrayList<>();
        // Records each status the internationalisation listener reports.
        holder.setInternationalisationListener(statuses::add);
        // The view-mode listener adds one entry, the first in selected, which the wait below
        // relies on.
        holder.setViewModeChangedListener(() -> selected.add("view mode"));

        settings.setShowBicycleLanes(true);
        settings.setOneWayArrows(false);
        settings.setHouseNumbersShown(false);
        settings.setImportantPoisShown(false);
        settings.setMapPoiIconsShown(false);
        settings.setCurrentPositionShown(false);
        settings.setStreetNamePopupsShown(false);
        settings.setTerrainEnabled(true);
        settings.setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_MAP);
        settings.setFrameRate(30);
        settings.setMapDisplayMode(SKMapSettings.SKMapDisplayMode.MODE_3D);
        SK3DCameraSettings camera = new SK3DCameraSettings();
        camera.setTilt(40);
        settings.setCameraSettings(camera);
        // The first two drawing-order types, which reach the engine as {0, 1}.
        settings.setDrawingOrder(Arrays.asList(SKMapSettings.SKDrawingOrderType.values()).subList(0, 2));
        SKTrailSettings trail = new SKTrailSettings();
        // Turning on the pedestrian trail shows in the engine as setlogtrail true.
        trail.setPedestrianTrailEnabled(true, 3);
        settings.setTrailSettings(trail);
        SKMapInternationalizationSettings i18n = new SKMapInternationalizationSettings();
        i18n.setPrimaryLanguage(SKMaps.SKLanguage.LANGUAGE_DE);
        settings.setMapInternationalizationSettings(i18n);
        i18n.setFirstLabelOption(SKMapInternationalizationSettings.SKMapInternationalizationOption.MAP_INTERNATIONALIZATION_OPTION_NONE);
        // The same object is applied twice, so the listener hears two statuses, 0 then 1.
        settings.setMapInternationalizationSettings(i18n);
        // Limits 3 to 12; the zoom 15 from setUp is pulled down to 12.
        settings.setZoomLimits(3, 12);
        // Waits until the view-mode listener has run; the looper idling on the way also delivers
        // the settings posted before it.
        TestSdk.idleUntil(() -> !selected.isEmpty());

        assertEquals(true, engine.settings.get("renderbicyclelanes"));
        assertEquals(false, engine.settings.get("renderonewayarrows"));
        assertEquals(false, engine.settings.get("renderhousenumbers"));
        assertArrayEquals(new boolean[] {true, true, false}, (boolean[]) engine.settings.get("setpoiviewState"));
        assertEquals(false, engine.settings.get("setpoiiconvisibility"));
        assertEquals(false, engine.settings.get("showposition"));
        assertEquals(false, engine.settings.get("showstreetnamesaspopups"));
        assertEquals(true, engine.settings.get("setviewterrain"));
        assertEquals(2, engine.settings.get("followheading"));
        assertEquals(30f, engine.settings.get("setframerate"));
        assertEquals(true, engine.settings.get("switchview"));
        assertEquals("view mode", selected.get(0));
        assertEquals(40f, engine.settings.get("setcamerarotationangle"));
        assertArrayEquals(new int[] {0, 1}, (int[]) engine.settings.get("setdrawingorder"));
        assertEquals(true, engine.settings.get("setlogtrail"));
        assertEquals(SKMaps.SKLanguage.LANGUAGE_DE.getValue(), engine.settings.get("setmaplanguage"));
        assertEquals(Arrays.asList(0, 1), statuses);
        // the zoom limits clamp the camera
        assertEquals(12, map.getZoomLevel(), 1e-6);
        // Below the floor: 2 is raised to 3.
        map.setZoom(2);
        TestSdk.idleUntil(() -> true);
        assertEquals(3, map.getZoomLevel(), 1e-6);

        // settings from a file
        File file = folder.newFile("settings.json");
        // Overrides bicycle lanes, one-way arrows, POIs, style and the i18n options; keys absent
        // from the file keep their earlier values.
        Files.write(file.toPath(), ("{\"apiVersion\": \"1\", \"styleName\": \"night\", \"bicycleLanes\": 0, \"onewayArrows\": 1,"
                + " \"pois\": 0, \"i18n\": {\"primaryLang\": \"fr\", \"fallbackLang\": \"en\", \"firstLabel\": 3,"
                + " \"secondaryLabel\": 1, \"combinedLabels\": 2, \"translitBackup\": 1}}").getBytes(StandardCharsets.UTF_8));
        // The file path is read by the SDK; the assertions after idling show each field reaching
        // its engine key.
        map.applySettingsFromFile(file.getPath());
        TestSdk.idleUntil(() -> true);
        assertEquals(false, engine.settings.get("renderbicyclelanes"));
        assertEquals(true, engine.settings.get("renderonewayarrows"));
        assertArrayEquals(new boolean[] {true, false, false}, (boolean[]) engine.settings.get("setpoiviewState"));
        assertEquals(SKMaps.SKLanguage.LANGUAGE_FR.getValue(), engine.settings.get("setmaplanguage"));
        // The file's i18n label options reach the engine as one four-int array.
        assertArrayEquals(new int[] {3, 1, 1, 1}, (int[]) engine.settings.get("setinternalization"));
        String resources = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath();
        // The style name night resolves to nightstyle/nightstyle.json under the resources path.
        assertEquals(resources + "nightstyle/nightstyle.json", engine.settings.get("style"));
    }

    @Test
    public void mapStyles() {
        String resources = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath();
        // A style is a folder plus a json file name; the engine receives the two joined.
        map.getMapSettings().setMapStyle(new SKMapViewStyle(resources + "nightstyle/", "nightstyle.json"));
        TestSdk.idleUntil(() -> true);
        assertEquals(resources + "nightstyle/nightstyle.json", engine.settings.get("style"));

        // a style set before the surface exists is applied with the first frame
        SKMaps.getInstance().getMapInitSettings().setFastSwitchMapStyles(Arrays.asList(
                new SKMapViewStyle(resources + "daystyle/", "daystyle.json"), new SKMapViewStyle(resources + "nightstyle/", "nightstyle.json")));
        // A second holder whose surface view is taken from its private field before it is attached
        // or resumed, so the style is set while no surface exists.
        SKMapViewHolder second = new SKMapViewHolder(holder.getContext());
        SKMapSurfaceView early = ReflectionHelpers.getField(second, "mapSurfaceView");
        early.getMapSettings().setMapStyle(new SKMapViewStyle(resources + "daystyle/", "daystyle.json"));
        ((android.app.Activity) holder.getContext()).setContentView(second);
        second.onResume();
        TestSdk.idleUntil(() -> second.getMapSurfaceView() != null);
        ShadowMapRenderer secondEngine = Shadow.extract(early.renderer);
        // Waits on the style key itself instead of a single idle, since the second map must draw
        // first.
        TestSdk.idleUntil(() -> secondEngine.settings.get("style") != null);
        assertEquals(resources + "daystyle/daystyle.json", secondEngine.settings.get("style"));

        // Index 1 of the fast-switch list is the night style, which the engine receives under
        // loadfaststyle.
        early.enableFastSwitchStyle(1);
        TestSdk.idleUntil(() -> true);
        assertEquals(resources + "nightstyle/nightstyle.json", secondEngine.settings.get("loadfaststyle"));
        // The switch passes the folder, not the json file, to the engine's style key.
        early.performFastSwitchToStyle(resources + "nightstyle/");
        TestSdk.idleUntil(() -> true);
        assertEquals(resources + "nightstyle/", secondEngine.settings.get("style"));
        early.disableFastSwitchStyle();
        TestSdk.idleUntil(() -> true);
        // Disabling removes the fast-style key, not only the switch.
        assertNull(secondEngine.settings.get("loadfaststyle"));
    }

    @Test
    public void currentPositionIcon() {
        // These icon calls reach the engine without idling: the asserts follow each call directly.
        map.setCurrentPositionIcon(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_ARROW);
        assertEquals(2, engine.settings.get("setccpicon"));
        map.showCurrentPositionIconForCcp(true);
        assertEquals(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_BLUE_DOT.getValue(), engine.settings.get("setccpicon"));

        TextView icon = new TextView(map.getContext());
        icon.setText("me");
        // A view icon needs the looper before the engine holds it as CCP_CUSTOM.
        map.setCurrentPositionIconFromView(icon);
        TestSdk.idleUntil(() -> true);
        assertEquals(SKMapSurfaceView.SKCurrentPositionIconArrowType.CCP_CUSTOM.getValue(), engine.settings.get("setccpicon"));
        int[] size = (int[]) engine.settings.get("setcustomccpiconfromarray");
        // The first element of the icon array is the power of two that getPowerOfTwoAtLeast gives
        // for the view's measured width and height.
        assertEquals(SKMapSurfaceView.getPowerOfTwoAtLeast(icon.getMeasuredWidth(), icon.getMeasuredHeight()), size[0]);

        assertTrue(map.setCurrentPositionIconPulseAnimation(new SKPulseAnimationSettings()));
        assertTrue(map.stopCurrentPositionIconPulseAnimation());
        // A second stop finds no animation running and returns false.
        assertFalse(map.stopCurrentPositionIconPulseAnimation());
        SKPulseAnimationSettings noColour = new SKPulseAnimationSettings();
        noColour.setColor(new float[] {1, 0});
        // A two-component colour is refused.
        assertFalse(map.setCurrentPositionIconPulseAnimation(noColour));

        map.showAccuracyCircle(false);
        assertEquals(false, engine.settings.get("showaccuracycircle"));
        map.showHeadingIndicator(false);
        assertEquals(SKMapSurfaceView.SKOrientationIndicatorType.NONE.getValue(), engine.settings.get("setheadingtrianglemode"));
        map.reportNewHeading(270);
        assertEquals(270.0, engine.settings.get("reportnewheading"));
        assertTrue(map.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.LANDSCAPE_LEFT));
        // UNKNOWN is refused, while a real orientation is accepted.
        assertFalse(map.reportNewDeviceOrientation(SKMapSurfaceView.SKOrientationType.UNKNOWN));
    }

    /**
     * Every helper-built POI is a favourite in the café category; only id and location vary.
     */
    private static SKMapCustomPOI customPoi(int id, SKCoordinate location) {
        SKMapCustomPOI poi = new SKMapCustomPOI();
        poi.setUniqueID(id);
        poi.setLocation(location);
        poi.setPoiType(SKMapCustomPOI.SKPoiType.SK_POI_TYPE_FAVOURITES);
        poi.setCategory(SKCategories.SKPOICategory.SKPOI_CATEGORY_CAFE);
        return poi;
    }
}
