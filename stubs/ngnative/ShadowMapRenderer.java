/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * the map renderer (com.zentatec.ngx.map.MapRenderer). Its camera is one state (centre, zoom, angle,
 * viewport) in Web-Mercator metres (EPSG:3857); conversions go through it, so a round trip returns its
 * input. It keeps the objects added to the map (annotations, custom POIs, shapes) with their positions
 * and answers taps from them; the map's own POIs are those of the places table, which is also where
 * the map has data: offline, a move elsewhere asks for the internet once the SDK's delay has passed.
 * The settings it is given are kept by native name in {@link #settings}. It draws nothing.
 */
package ngnative;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKElevationData;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKScreenPoint;
import com.zentatec.ngx.search.SKSearchResultParent;
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.tracks.SKTracksPoint;
import com.zentatec.ngx.util.SKGeoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(className = "com.zentatec.ngx.map.MapRenderer")
public class ShadowMapRenderer {

    /** The animation types of SKMapSurfaceView.SKAnimationType. */
    private static final int POSITION = 1;
    private static final int ZOOM = 2;
    private static final int ANGLE = 4;

    /** The map as the engine draws it: its background colour, ARGB. */
    static final int MAP_COLOR = 0xFFEFE9E1;

    /** The display density the engine draws with. */
    static float density = 1;

    /** The renderer of the map shown last; null before any. */
    static ShadowMapRenderer live;

    /** The custom POI type the map uses for annotations. */
    private static final int ANNOTATION = -1;

    /** The settings given to the renderer, by native name: the value, or the array of values. */
    public final Map<String, Object> settings = new HashMap<>();

    /**
     * Annotations and custom POIs by id: latitude, longitude, minimum zoom, POI type (ANNOTATION for
     * annotations).
     */
    public final Map<Integer, double[]> pois = new LinkedHashMap<>();

    /** Shapes by id, in the order they were added. */
    public final Map<Integer, Shape> shapes = new LinkedHashMap<>();

    /** The track elements drawn on the map by render id, and the last render id given. */
    public final Map<Long, SKTrackElement> tracks = new LinkedHashMap<>();
    private long lastTrackId;

    /** The fast-switch styles parsed at start, by slot. */
    private final Map<Integer, String> fastStyles = new HashMap<>();

    private String viewModeChangedCallback;
    private String realreachCallback;
    private String offportRequestCompletedCallback;
    private String terrainTileCallback;
    private String needInternetCallback;

    /** While offline, a move of the map where it has no data asks for the internet after the delay. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable needInternet = () -> Engine.invoke(this.renderer, needInternetCallback);
    private double checkedX = Double.NaN;
    private double checkedY = Double.NaN;

    /** The reachable area shown on the map, a Mercator box {left, top, right, bottom}; null for none. */
    private int[] realReach;
    private boolean realReachShown;

    private boolean ccpAnimation;

    /** Whether a gesture moved the map since its touch began. */
    private boolean touchMoved;

    /**
     * A shape drawn on the map: a polygon or a line through its nodes, or a circle around its one node.
     */
    public static final class Shape {
        public final double[] longitudes;
        public final double[] latitudes;
        /** The circle's radius in metres; 0 for polygons and lines. */
        public final double radius;
        /** The line's width in pixels; 0 for polygons and circles. */
        public final int lineWidth;

        Shape(double[] longitudes, double[] latitudes, double radius, int lineWidth) {
            this.longitudes = longitudes;
            this.latitudes = latitudes;
            this.radius = radius;
            this.lineWidth = lineWidth;
        }
    }

    @RealObject
    private Object renderer;

    /** The renderer's callback method names, as setup gave them. */
    private String refreshCallback;
    private String animationsFinishedCallback;

    /** The camera: centre in Mercator metres, zoom level, angle in degrees, viewport in pixels. */
    private double centerX;
    private double centerY;
    private double zoom = -1;
    private double angle;
    private int viewWidth;
    private int viewHeight;
    private double minZoom = SKMapSurfaceView.MAXIMUM_ZOOM_LEVEL;
    private double maxZoom = SKMapSurfaceView.MINIMUM_ZOOM_LEVEL;

    /** The terrain tiles the engine has, by tile id. */
    static final Set<Integer> terrainTiles = new HashSet<>();

    /** The last map image request's id; requests are numbered from 1. */
    private static int offportRequests;

    static void reset() {
        density = 1;
        live = null;
        terrainTiles.clear();
        offportRequests = 0;
    }

    /**
     * Keeps the callback names; the camera starts at the renderer's own first region.
     */
    @Implementation
    protected int setup(String className, String refreshCallback, String parseStyleCompleteCallback, String animationsFinishedCallback,
            String realreachCallback, String needInternetConnectionCallback, String tileDownloadedCallback, String trafficRefreshedCallback,
            String offportRequestCompletedCallback, String terrainTileForPositionDownloadedCallback, String viewModeChangedCallback) {
        live = this;
        this.refreshCallback = refreshCallback;
        this.animationsFinishedCallback = animationsFinishedCallback;
        this.viewModeChangedCallback = viewModeChangedCallback;
        this.realreachCallback = realreachCallback;
        this.offportRequestCompletedCallback = offportRequestCompletedCallback;
        this.terrainTileCallback = terrainTileForPositionDownloadedCallback;
        this.needInternetCallback = needInternetConnectionCallback;
        if (zoom < 0) {
            SKCoordinateRegion region = ReflectionHelpers.getField(renderer, "currentRegion");
            double[] center = Engine.toMercator(region.getCenter().getLongitude(), region.getCenter().getLatitude());
            centerX = center[0];
            centerY = center[1];
            zoom = region.getZoomLevel();
        }
        return 0;
    }

    /**
     * 0 when the shaders are installed, 3 when they are missing.
     */
    @Implementation
    protected int initgl(boolean debug, boolean useCache, boolean useShaders) {
        return ShadowSKMaps.resourcesPath != null && new File(ShadowSKMaps.resourcesPath, ".Shaders").isDirectory() ? 0 : 3;
    }

    @Implementation
    protected void setdensity(float displayDensity) {
        density = displayDensity;
    }

    @Implementation
    protected int setviewport(int x, int y, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        refresh();
        return 0;
    }

    /**
     * Applies a gesture: a pan in density-independent pixels, a scale and a rotation.
     */
    @Implementation
    protected boolean transform(float deltaX, float deltaY, float deltaScale, float deltaCourse) {
        if (deltaX == 0 && deltaY == 0 && deltaScale == 1 && deltaCourse == 0) {
            return false;
        }
        double[] center = screenToMercator(viewWidth / 2.0 - deltaX * density, viewHeight / 2.0 - deltaY * density);
        centerX = center[0];
        centerY = center[1];
        setZoom(zoom + Math.log(deltaScale) / Math.log(2));
        angle = (angle + deltaCourse) % 360;
        touchMoved = true;
        refresh();
        return true;
    }

    /**
     * A touch's phase: 0 begins it, 2 ends it; the end of a touch that moved the map ends the change.
     */
    @Implementation
    protected void notifypositiontouch(int x, int y, byte touchPhase) {
        touchPhase(POSITION, touchPhase);
    }

    @Implementation
    protected void notifytargettouch(int animationType, float targetValue, byte touchPhase) {
        touchPhase(animationType, touchPhase);
    }

    private void touchPhase(int animationType, byte touchPhase) {
        if (touchPhase == 0) {
            touchMoved = false;
        } else if (touchPhase == 2 && touchMoved) {
            touchMoved = false;
            Engine.callbackOn(renderer, animationsFinishedCallback, animationType, true);
        }
    }

    /**
     * Zooms in by the delta, keeping the map point under the screen point in place.
     */
    @Implementation
    protected void zoominat(double x, double y, float zoomDelta, boolean animated, int duration) {
        double[] anchor = screenToMercator(x, y);
        setZoom(zoom + zoomDelta);
        double[] moved = screenToMercator(x, y);
        centerX += anchor[0] - moved[0];
        centerY += anchor[1] - moved[1];
        changed(ZOOM, animated);
    }

    @Implementation
    protected void zoomout(float zoomDelta, boolean animated, int duration) {
        setZoom(zoom - zoomDelta);
        changed(ZOOM, animated);
    }

    @Implementation
    protected void setzoom(float zoom, boolean animated, int duration) {
        setZoom(zoom);
        changed(ZOOM, animated);
    }

    @Implementation
    protected void setviewposition(double longitude, double latitude, boolean animated, int duration) {
        double[] center = Engine.toMercator(longitude, latitude);
        centerX = center[0];
        centerY = center[1];
        changed(POSITION, animated);
    }

    @Implementation
    protected void setangle(float angle, boolean animated, int duration) {
        this.angle = angle % 360;
        changed(ANGLE, animated);
    }

    /**
     * Makes the coordinate the user's current position and centres the map on it at the zoom.
     */
    @Implementation
    protected void setposition(double longitude, double latitude, float zoom, boolean animated) {
        Engine.position = new double[] {latitude, longitude, 0, 0, 0, 0, 0};
        setZoom(zoom);
        setviewposition(longitude, latitude, animated, 0);
    }

    /**
     * Centres on the last position given to the engine, if any, at the zoom.
     */
    @Implementation
    protected void centeronposition(float zoom, boolean animated, int duration) {
        setZoom(zoom);
        if (Engine.position != null) {
            setviewposition(Engine.position[1], Engine.position[0], animated, duration);
        } else {
            changed(ZOOM, animated);
        }
    }

    @Implementation
    protected void setzoomlimits(float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        setZoom(zoom);
        refresh();
    }

    /**
     * Fits the Mercator box, less the insets on each side, into the view turned north up; the upper
     * bound caps the zoom when it is above 0.
     */
    @Implementation
    protected void setboundingbox(double minX, double minY, double maxX, double maxY, float upperBound, int insetX, int insetY,
            int width, int height) {
        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
        angle = 0;
        double fitWidth = Math.max(1, (width > 0 ? width : viewWidth) - 2 * insetX);
        double fitHeight = Math.max(1, (height > 0 ? height : viewHeight) - 2 * insetY);
        double metersPerPixel = Math.max(Math.abs(maxX - minX) / fitWidth, Math.abs(maxY - minY) / fitHeight);
        double fitZoom = metersPerPixel > 0 ? zoomForMetersPerPixel(metersPerPixel) : maxZoom;
        setZoom(upperBound > 0 ? Math.min(fitZoom, upperBound) : fitZoom);
        refresh();
    }

    @Implementation
    protected float getzoom() {
        return (float) zoom;
    }

    @Implementation
    protected float getangle() {
        return (float) angle;
    }

    @Implementation
    protected float getscale() {
        return (float) Math.pow(2, zoom);
    }

    @Implementation
    protected float scaletozoom(float scale) {
        return (float) (Math.log(scale) / Math.log(2));
    }

    /**
     * The centre of the view: {longitude, latitude}.
     */
    @Implementation
    protected double[] getviewpositiongps() {
        return Engine.toGps(centerX, centerY);
    }

    @Implementation
    protected double[] gpstomercator(double longitude, double latitude) {
        return Engine.toMercator(longitude, latitude);
    }

    @Implementation
    protected double[] mercatortogps(double x, double y) {
        return Engine.toGps(x, y);
    }

    @Implementation
    protected double[] gpstoscreen(double longitude, double latitude) {
        double[] mercator = Engine.toMercator(longitude, latitude);
        return mercatortoscreen(mercator[0], mercator[1]);
    }

    @Implementation
    protected double[] screentogps(double x, double y) {
        double[] mercator = screenToMercator(x, y);
        return Engine.toGps(mercator[0], mercator[1]);
    }

    @Implementation
    protected double[] screentomercator(double x, double y) {
        return screenToMercator(x, y);
    }

    @Implementation
    protected double[] mercatortoscreen(double x, double y) {
        double metersPerPixel = metersPerPixel(zoom);
        double dx = x - centerX;
        double dy = y - centerY;
        double radians = Math.toRadians(angle);
        double rotatedX = dx * Math.cos(radians) - dy * Math.sin(radians);
        double rotatedY = dx * Math.sin(radians) + dy * Math.cos(radians);
        return new double[] {viewWidth / 2.0 + rotatedX / metersPerPixel, viewHeight / 2.0 - rotatedY / metersPerPixel};
    }

    /**
     * The Mercator box that a view of the size shows around the coordinate at the zoom: {left, top,
     * right, bottom}.
     */
    @Implementation
    protected int[] getboundingboxbyzoom(double longitude, double latitude, int width, int height, float zoom) {
        double[] center = Engine.toMercator(longitude, latitude);
        double metersPerPixel = metersPerPixel(zoom);
        return new int[] {(int) (center[0] - width / 2.0 * metersPerPixel), (int) (center[1] + height / 2.0 * metersPerPixel),
                (int) (center[0] + width / 2.0 * metersPerPixel), (int) (center[1] - height / 2.0 * metersPerPixel)};
    }

    /**
     * Whether the current position's icon lies within the tolerance of the point; both in
     * density-independent pixels.
     */
    @Implementation
    protected boolean isccpatposition(double x, double y, double tolerance) {
        if (Engine.position == null) {
            return false;
        }
        double[] screen = gpstoscreen(Engine.position[1], Engine.position[0]);
        return Math.hypot(screen[0] / density - x, screen[1] / density - y) <= tolerance;
    }

    /**
     * Two or more custom POIs or map POIs within the radius of the point make a cluster: 1 when custom
     * POIs are the most, 0 otherwise; -1 for no cluster.
     */
    @Implementation
    protected int getclustertype(double x, double y, double radius) {
        int custom = getclustercustompois(x, y, radius).length;
        int map = getclustermappois(x, y, radius).size();
        return custom + map < 2 ? -1 : custom >= map ? 1 : 0;
    }

    /**
     * The custom POIs (not annotations) within the radius of the point.
     */
    @Implementation
    protected int[] getclustercustompois(double x, double y, double radius) {
        return pois.entrySet().stream().filter(poi -> poi.getValue()[3] != ANNOTATION && shown(poi.getValue())
                && pixelsTo(poi.getValue()[0], poi.getValue()[1], x, y) <= radius).mapToInt(Map.Entry::getKey).toArray();
    }

    /**
     * The map's POIs (those of the places table) within the radius of the point.
     */
    @Implementation
    protected ArrayList<SKMapPOI> getclustermappois(double x, double y, double radius) {
        ArrayList<SKMapPOI> found = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (place.type == Places.POI && pixelsTo(place.latitude, place.longitude, x, y) <= radius) {
                found.add(new SKMapPOI(place.category, place.name, new SKCoordinate(place.latitude, place.longitude),
                        new ArrayList<SKSearchResultParent>(Arrays.asList(place.parents()))));
            }
        }
        return found;
    }

    /**
     * The element of the cluster nearest to the point: {1, index} in the custom POI list or {0,
     * index} in the map POI list.
     */
    @Implementation
    protected int[] getclustercenterindex(double x, double y) {
        int[] center = null;
        double nearest = Double.MAX_VALUE;
        int[] custom = getclustercustompois(x, y, 20);
        for (int i = 0; i < custom.length; i++) {
            double distance = pixelsTo(pois.get(custom[i])[0], pois.get(custom[i])[1], x, y);
            if (distance < nearest) {
                nearest = distance;
                center = new int[] {1, i};
            }
        }
        ArrayList<SKMapPOI> map = getclustermappois(x, y, 20);
        for (int i = 0; i < map.size(); i++) {
            double distance = pixelsTo(map.get(i).getLocation().getLatitude(), map.get(i).getLocation().getLongitude(), x, y);
            if (distance < nearest) {
                nearest = distance;
                center = new int[] {0, i};
            }
        }
        return center;
    }

    /**
     * The id of the nearest annotation or custom POI shown within the radius of the point; -1 for none.
     */
    @Implementation
    protected int getcustompoi(double x, double y, double radius) {
        int found = -1;
        double nearest = radius;
        for (Map.Entry<Integer, double[]> poi : pois.entrySet()) {
            double distance = pixelsTo(poi.getValue()[0], poi.getValue()[1], x, y);
            if (shown(poi.getValue()) && distance <= nearest) {
                nearest = distance;
                found = poi.getKey();
            }
        }
        return found;
    }

    /**
     * The map's POI nearest to the point, within 32 pixels; null for none.
     */
    @Implementation
    protected SKMapPOI getmappoi(double x, double y) {
        return getclustermappois(x, y, 32).stream().min(Comparator.comparingDouble(
                poi -> pixelsTo(poi.getLocation().getLatitude(), poi.getLocation().getLongitude(), x, y))).orElse(null);
    }

    /**
     * The last added shape under the point: inside a circle or a polygon, or near a line; 0 for none.
     */
    @Implementation
    protected int getobjectatscreenlocation(float x, float y) {
        double[] point = screenToMercator(x, y);
        double[] gps = Engine.toGps(point[0], point[1]);
        int found = 0;
        for (Map.Entry<Integer, Shape> entry : shapes.entrySet()) {
            Shape shape = entry.getValue();
            boolean hit;
            if (shape.radius > 0) {
                hit = SKGeoUtils.calculateAirDistanceBetweenCoordinates(shape.longitudes[0],
                        shape.latitudes[0], gps[0], gps[1]) <= shape.radius;
            } else if (shape.lineWidth > 0) {
                hit = false;
                for (int i = 1; i < shape.longitudes.length; i++) {
                    double[] from = gpstoscreen(shape.longitudes[i - 1], shape.latitudes[i - 1]);
                    double[] to = gpstoscreen(shape.longitudes[i], shape.latitudes[i]);
                    hit |= Engine.distanceToSegment(x, y, from[0], from[1], to[0], to[1]) <= shape.lineWidth / 2.0 + 10;
                }
            } else {
                hit = false;
                for (int i = 0, j = shape.longitudes.length - 1; i < shape.longitudes.length; j = i++) {
                    double[] a = Engine.toMercator(shape.longitudes[i], shape.latitudes[i]);
                    double[] b = Engine.toMercator(shape.longitudes[j], shape.latitudes[j]);
                    if ((a[1] > point[1]) != (b[1] > point[1])
                            && point[0] < (b[0] - a[0]) * (point[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                        hit = !hit;
                    }
                }
            }
            if (hit) {
                found = entry.getKey();
            }
        }
        return found;
    }

    // objects on the map

    /**
     * An annotation of a type; latitude first, as the map view passes it.
     */
    @Implementation
    protected boolean addcustompoi(int id, double latitude, double longitude, int type, int minZoom) {
        if (!valid(latitude, longitude)) {
            return false;
        }
        pois.put(id, new double[] {latitude, longitude, minZoom, ANNOTATION});
        refresh();
        return true;
    }

    /**
     * An annotation drawn from a texture file, known by the annotation id that the map view names its
     * texture after (annotation_id.png); it replaces the annotation of that id. The id, or -1 when the
     * texture is missing or not an annotation's.
     */
    @Implementation
    protected int addannotation(String textureFile, int width, int height, double latitude, double longitude, int right, int top,
            int left, int bottom, SKScreenPoint offset, int minZoom) {
        Matcher named = Pattern.compile("annotation_(-?\\d+)\\.png$").matcher(textureFile != null ? textureFile : "");
        if (!named.find() || !new File(textureFile).isFile() || width <= 0 || height <= 0 || !valid(latitude, longitude)) {
            return -1;
        }
        int id = Integer.parseInt(named.group(1));
        pois.remove(id);
        pois.put(id, new double[] {latitude, longitude, minZoom, ANNOTATION});
        refresh();
        return id;
    }

    /**
     * Draws the annotation or custom POI above the others, last; false for an unknown id.
     */
    @Implementation
    protected boolean bringtofrontcustompoi(int id, boolean toFront) {
        double[] poi = pois.remove(id);
        if (poi != null) {
            pois.put(id, poi);
            refresh();
        }
        return poi != null;
    }

    /**
     * A custom POI: its type, category, Mercator position, id and minimum zoom, as the map view passes
     * them.
     */
    @Implementation
    protected boolean addsearchresultpoi(int poiType, int category, double x, double y, int id, int delta, int minZoom) {
        double[] gps = Engine.toGps(x, y);
        if (!valid(gps[1], gps[0])) {
            return false;
        }
        pois.put(id, new double[] {gps[1], gps[0], minZoom, poiType});
        refresh();
        return true;
    }

    /**
     * Moves an annotation or custom POI to the Mercator position.
     */
    @Implementation
    protected boolean updatecustompoi(int id, double x, double y, int type, int minZoom, int delta, int image, int width, int height,
            String imagePath) {
        double[] poi = pois.get(id);
        if (poi == null) {
            return false;
        }
        double[] gps = Engine.toGps(x, y);
        poi[0] = gps[1];
        poi[1] = gps[0];
        poi[2] = minZoom;
        refresh();
        return true;
    }

    @Implementation
    protected void deletecustompoi(int id) {
        pois.remove(id);
        refresh();
    }

    @Implementation
    protected void deletecustompois(int[] ids) {
        for (int id : ids) {
            pois.remove(id);
        }
        refresh();
    }

    @Implementation
    protected void deleteallcustompois() {
        pois.clear();
        refresh();
    }

    @Implementation
    protected boolean addobjectpolygon(int id, double[] longitudes, double[] latitudes, float[] color, float[] outlineColor,
            int outlineSize, int dottedSolid, int dottedSkip) {
        return addShape(id, longitudes.length >= 3 ? new Shape(longitudes, latitudes, 0, 0) : null);
    }

    @Implementation
    protected boolean addobjectmaskpolygon(int id, double[] longitudes, double[] latitudes, float[] color, float[] outlineColor,
            int outlineSize, float maskedObjectScale, int dottedSolid, int dottedSkip) {
        return addobjectpolygon(id, longitudes, latitudes, color, outlineColor, outlineSize, dottedSolid, dottedSkip);
    }

    @Implementation
    protected boolean addobjectcircle(int id, double longitude, double latitude, float radius, int numberOfPoints, float[] color,
            float[] outlineColor, int outlineSize, int dottedSolid, int dottedSkip) {
        return addShape(id, radius > 0 ? new Shape(new double[] {longitude}, new double[] {latitude}, radius, 0) : null);
    }

    @Implementation
    protected boolean addobjectmaskcircle(int id, double longitude, double latitude, float radius, int numberOfPoints, float[] color,
            float[] outlineColor, int outlineSize, float maskedObjectScale, int dottedSolid, int dottedSkip) {
        return addobjectcircle(id, longitude, latitude, radius, numberOfPoints, color, outlineColor, outlineSize, dottedSolid, dottedSkip);
    }

    @Implementation
    protected boolean addobjectpolyline(int id, double[] longitudes, double[] latitudes, float[] color, float[] outlineColor,
            int lineSize, int outlineSize, int dottedSolid, int dottedSkip) {
        return addShape(id, longitudes.length >= 2 ? new Shape(longitudes, latitudes, 0, Math.max(1, lineSize)) : null);
    }

    @Implementation
    protected boolean removeobject(int id) {
        refresh();
        return shapes.remove(id) != null;
    }

    @Implementation
    protected void removeallobjects() {
        shapes.clear();
        refresh();
    }

    /**
     * A shape is added for a new id with valid geometry.
     */
    private boolean addShape(int id, Shape shape) {
        if (shape == null || shapes.containsKey(id)) {
            return false;
        }
        for (int i = 0; i < shape.longitudes.length; i++) {
            if (!valid(shape.latitudes[i], shape.longitudes[i])) {
                return false;
            }
        }
        shapes.put(id, shape);
        refresh();
        return true;
    }

    private boolean shown(double[] poi) {
        return zoom >= poi[2];
    }

    private double pixelsTo(double latitude, double longitude, double x, double y) {
        double[] screen = gpstoscreen(longitude, latitude);
        return Math.hypot(screen[0] - x, screen[1] - y);
    }

    private static boolean valid(double latitude, double longitude) {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    // settings, styles and the current position icon

    @Implementation
    protected void renderbicyclelanes(boolean show) {
        set("renderbicyclelanes", show);
    }

    @Implementation
    protected void renderonewayarrows(boolean show) {
        set("renderonewayarrows", show);
    }

    @Implementation
    protected void renderhousenumbers(boolean show) {
        set("renderhousenumbers", show);
    }

    @Implementation
    protected void setpoiviewState(boolean cityPois, boolean generatedPois, boolean importantPois) {
        set("setpoiviewState", new boolean[] {cityPois, generatedPois, importantPois});
    }

    @Implementation
    protected void setpoiiconvisibility(boolean show) {
        set("setpoiiconvisibility", show);
    }

    @Implementation
    protected void setnorthindicator(boolean enable, int x, int y, int imageWidth, int imageHeight) {
        set("setnorthindicator", new int[] {enable ? 1 : 0, x, y, imageWidth, imageHeight});
    }

    @Implementation
    protected boolean setviewterrain(boolean viewTerrain) {
        set("setviewterrain", viewTerrain);
        return viewTerrain;
    }

    @Implementation
    protected void setno3dplain(boolean no3dPlain) {
        set("setno3dplain", no3dPlain);
    }

    @Implementation
    protected void showposition(boolean show) {
        set("showposition", show);
    }

    @Implementation
    protected void showstreetnamesaspopups(boolean show) {
        set("showstreetnamesaspopups", show);
    }

    @Implementation
    protected void showaccuracycircle(boolean show) {
        set("showaccuracycircle", show);
    }

    @Implementation
    protected void setheadingtrianglemode(int mode) {
        set("setheadingtrianglemode", mode);
    }

    /**
     * Follows the heading in mode 0 (north up) to 3 (heading); false for other modes.
     */
    @Implementation
    protected boolean followheading(int mode) {
        set("followheading", mode);
        return mode >= 0 && mode <= 3;
    }

    @Implementation
    protected boolean followpositions(boolean follow) {
        set("followpositions", follow);
        return follow;
    }

    @Implementation
    protected int setmaplanguage(int language) {
        set("setmaplanguage", language);
        return language >= 0 && language <= 7 ? 0 : -1;
    }

    @Implementation
    protected int setmapfallbacklanguage(int language) {
        set("setmapfallbacklanguage", language);
        return language >= 0 && language <= 7 ? 0 : -1;
    }

    /**
     * 0 when the labels can be shown as asked; 1 when the first label shows nothing, or when both labels
     * are to be shown and they are the same.
     */
    @Implementation
    protected int setinternalization(int firstLabel, int secondLabel, boolean showBothLabels, boolean backupTranslit) {
        set("setinternalization", new int[] {firstLabel, secondLabel, showBothLabels ? 1 : 0, backupTranslit ? 1 : 0});
        return firstLabel == 0 || (showBothLabels && firstLabel == secondLabel) ? 1 : 0;
    }

    /**
     * Switches between 2D and 3D; a change of mode is reported to the map.
     */
    @Implementation
    protected boolean switchview(boolean view3D, int animation, int transition) {
        boolean changed = !Boolean.valueOf(view3D).equals(settings.getOrDefault("switchview", false));
        set("switchview", view3D);
        if (changed && viewModeChangedCallback != null) {
            Engine.callbackOn(renderer, viewModeChangedCallback);
        }
        return changed;
    }

    @Implementation
    protected boolean setcameracenterposition(float center) {
        set("setcameracenterposition", center);
        return center >= 0 && center <= 1;
    }

    @Implementation
    protected boolean setcamerarotationangle(float tilt) {
        set("setcamerarotationangle", tilt);
        return tilt >= 0 && tilt <= 90;
    }

    @Implementation
    protected boolean setcameradistance(float distance) {
        set("setcameradistance", distance);
        return distance > 0;
    }

    @Implementation
    protected boolean setframerate(float frameRate) {
        set("setframerate", frameRate);
        return frameRate >= 0;
    }

    @Implementation
    protected void setdrawingorder(int[] drawingOrder) {
        set("setdrawingorder", drawingOrder);
    }

    @Implementation
    protected void heatmapswitch(boolean show, int count, int[] categories, boolean resetFontTexture) {
        set("heatmapswitch", show ? categories : null);
    }

    @Implementation
    protected void switchstyle(String resourceFolder, String styleUrl, int detail, int density) {
        set("style", styleUrl);
    }

    @Implementation
    protected void parsestyle(int id, String resourceFolder, String styleUrl, int detail, int density, int unit, boolean fastSwitch) {
        fastStyles.put(id, styleUrl);
    }

    @Implementation
    protected void loadfaststyle(int id) {
        set("loadfaststyle", fastStyles.get(id));
    }

    @Implementation
    protected void unloadfaststyle() {
        set("loadfaststyle", null);
    }

    @Implementation
    protected void fastswitchstyle(String styleUrl) {
        set("style", styleUrl);
    }

    @Implementation
    protected void setccpicon(int iconType) {
        set("setccpicon", iconType);
    }

    /**
     * A custom icon of RGBA bytes; false when the data is not width by height pixels.
     */
    @Implementation
    protected boolean setcustomccpiconfromarray(byte[] iconData, int width, int height) {
        boolean complete = iconData != null && width > 0 && iconData.length == width * height * 4;
        if (complete) {
            set("setcustomccpiconfromarray", new int[] {width, height});
        }
        return complete;
    }

    /**
     * A pulse around the current position icon; false without a duration or an RGBA colour.
     */
    @Implementation
    protected boolean setccpanimation(int type, int easing, int duration, boolean continuous, float span, int durationOut,
            float[] color) {
        ccpAnimation = duration > 0 && color != null && color.length == 4;
        set("setccpanimation", ccpAnimation ? type : null);
        return ccpAnimation;
    }

    /**
     * False when no pulse runs.
     */
    @Implementation
    protected boolean stopccpanimation() {
        boolean stopped = ccpAnimation;
        ccpAnimation = false;
        set("setccpanimation", null);
        return stopped;
    }

    /**
     * False for a heading outside 0 to 360 degrees; following the compass (mode 2), the map turns to
     * it.
     */
    @Implementation
    protected boolean reportnewheading(double heading) {
        boolean valid = heading >= 0 && heading <= 360;
        if (valid && Integer.valueOf(2).equals(settings.get("followheading"))) {
            angle = heading % 360;
        }
        set("reportnewheading", heading);
        return valid;
    }

    /**
     * A new position of the user, after the last one (null before any), both {latitude, longitude,
     * heading, ...}: following the heading (mode 3) the map turns to the position's heading, following
     * the historic positions (mode 1) to the direction from the last one; it is centred on the
     * position while positions are followed.
     */
    void onPosition(double[] last, double[] position) {
        Object mode = settings.get("followheading");
        if (Integer.valueOf(3).equals(mode)) {
            angle = position[2] % 360;
        } else if (Integer.valueOf(1).equals(mode) && last != null && (last[0] != position[0] || last[1] != position[1])) {
            angle = (ShadowSKRouteManager.bearing(new double[] {last[1], last[0]}, new double[] {position[1], position[0]}) + 360) % 360;
        }
        if (Boolean.TRUE.equals(settings.get("followpositions"))) {
            setviewposition(position[1], position[0], false, 0);
        } else {
            refresh();
        }
    }

    /**
     * False for an unknown orientation (0) or a value outside the orientations.
     */
    @Implementation
    protected boolean reportnewdeviceorientation(int orientation) {
        set("reportnewdeviceorientation", orientation);
        return orientation >= 1 && orientation <= 4;
    }

    @Implementation
    protected void settrailtype(boolean dotted, float[] color, int width) {
        set("settrailtype", width);
    }

    @Implementation
    protected void setshowtrail(boolean showTrail) {
        set("setshowtrail", showTrail);
    }

    /**
     * Whether the positions given to the engine are kept in the trail.
     */
    @Implementation
    protected void setlogtrail(boolean logTrail) {
        Engine.trailLogging = logTrail;
        set("setlogtrail", logTrail);
    }

    @Implementation
    protected void setpedestriantrail(boolean pedestrianTrail, int smoothLevel) {
        set("setpedestriantrail", pedestrianTrail ? smoothLevel : null);
    }

    @Implementation
    protected void cleartrail() {
        Engine.trail.clear();
        refresh();
    }

    // map outputs

    /**
     * Draws a frame; while frames are captured, it is written under the capture folder and reported.
     */
    @Implementation
    protected boolean render(boolean refresh) {
        if (ShadowSKMapScreenCaptureManager.folder != null && viewWidth > 0 && viewHeight > 0 && ShadowSKMapScreenCaptureManager.due()) {
            File frame = new File(ShadowSKMapScreenCaptureManager.folder, "frame" + (++ShadowSKMapScreenCaptureManager.frames) + ".png");
            if (writeImage(frame, viewWidth, viewHeight)) {
                Engine.callback(ShadowSKMapScreenCaptureManager.captureCallback, viewWidth, viewHeight, frame.getPath());
            }
        }
        return refresh;
    }

    /**
     * Renders the Mercator box to an image file of the size; the request's id, or -1 for a bad size or
     * path.
     */
    @Implementation
    protected int setoffportbboxrequest(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY, int width,
            int height, String outputPath) {
        return offport(width, height, outputPath);
    }

    /**
     * Renders the map around the coordinate to an image file of the size; the request's id, or -1 for a
     * bad size or path.
     */
    @Implementation
    protected int setoffportrequest(double longitude, double latitude, float rotation, float zoom, int width, int height,
            String outputPath) {
        return offport(width, height, outputPath);
    }

    private int offport(int width, int height, String outputPath) {
        if (width <= 0 || height <= 0 || outputPath == null || !writeImage(new File(outputPath), width, height)) {
            return -1;
        }
        int id = ++offportRequests;
        Engine.callbackOn(renderer, offportRequestCompletedCallback, id);
        return id;
    }

    /**
     * A plain image of the size, in the map's background colour.
     */
    private static boolean writeImage(File file, int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(MAP_COLOR);
        try (OutputStream out = new FileOutputStream(file)) {
            return image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The elevation of the coordinate once its terrain tile (one degree square) is there; otherwise the
     * tile is missing, or downloading when asked for, and its arrival is reported, or its failure while
     * the SDK is offline. A position off the globe has no tiles.
     */
    @Implementation
    protected SKElevationData getelevationat(double longitude, double latitude, boolean downloadIfMissing) {
        if (!valid(latitude, longitude)) {
            return new SKElevationData(SKElevationData.SK_ELEVATION_STATUS_NO_TILES_FOR_POSITION, 0, -1);
        }
        int tile = (int) ((Math.floor(latitude) + 90) * 360 + Math.floor(longitude) + 180);
        if (terrainTiles.contains(tile)) {
            return new SKElevationData(SKElevationData.SK_ELEVATION_STATUS_SUCCESS, elevation(latitude, longitude), tile);
        }
        if (!downloadIfMissing) {
            return new SKElevationData(SKElevationData.SK_ELEVATION_STATUS_TILE_MISSING, 0, tile);
        }
        if (ShadowSKMaps.online) {
            terrainTiles.add(tile);
        }
        Engine.callbackOn(renderer, terrainTileCallback, tile, ShadowSKMaps.online);
        return new SKElevationData(SKElevationData.SK_ELEVATION_STATUS_TILE_DOWNLOADING, 0, tile);
    }

    /**
     * The terrain's elevation in metres: hills of a few hundred metres, a minute of arc across.
     */
    static float elevation(double latitude, double longitude) {
        return (float) (500 + 400 * Math.sin(Math.toRadians(latitude * 60)) * Math.cos(Math.toRadians(longitude * 60)));
    }

    /**
     * Fits the box of the points {longitude, latitude} into the part of the view given by the share of
     * its size and the offsets from its edges, in pixels, and centres it there.
     */
    void fit(List<double[]> points, float widthShare, float heightShare, int top, int right, int bottom, int left) {
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] point : points) {
            double[] mercator = Engine.toMercator(point[0], point[1]);
            box[0] = Math.min(box[0], mercator[0]);
            box[1] = Math.min(box[1], mercator[1]);
            box[2] = Math.max(box[2], mercator[0]);
            box[3] = Math.max(box[3], mercator[1]);
        }
        int width = Math.max(1, (int) (viewWidth * widthShare) - left - right);
        int height = Math.max(1, (int) (viewHeight * heightShare) - top - bottom);
        setboundingbox(box[0], box[1], box[2], box[3], 0, 0, 0, width, height);
        // the box's centre goes to the viewport's: the camera to the point now there, mirrored
        double[] center = screenToMercator(viewWidth - (left + width / 2.0), viewHeight - (top + height / 2.0));
        centerX = center[0];
        centerY = center[1];
        refresh();
    }

    @Implementation
    protected void realreachswitch(boolean realReachOn) {
        realReachShown = realReachOn;
        if (!realReachOn) {
            realReach = null;
        }
        refresh();
    }

    /**
     * The area reachable from the Mercator point: a box of the range around it, the range in metres,
     * in seconds at the transport's speed, or in energy by the consumption per metre; half of it for a
     * round trip.
     */
    @Implementation
    protected boolean setrealreach(byte transportMode, byte measureUnit, byte connectionMode, float range, double x, double y,
            float[] consumption, boolean roundTrip) {
        double metres;
        if (measureUnit == 1) {
            metres = range;
        } else if (measureUnit == 0) {
            metres = range * new double[] {13.9, 4.2, 1.4}[transportMode];
        } else if (consumption != null && consumption.length > 0 && consumption[0] > 0) {
            metres = range / consumption[0];
        } else {
            return false;
        }
        if (!realReachShown || metres <= 0) {
            return false;
        }
        metres /= roundTrip ? 2 : 1;
        // Mercator metres grow with the latitude
        double mercatorMetres = metres / Math.cos(Math.toRadians(Engine.toGps(x, y)[1]));
        realReach = new int[] {(int) (x - mercatorMetres), (int) (y + mercatorMetres), (int) (x + mercatorMetres), (int) (y - mercatorMetres)};
        Engine.callbackOn(renderer, realreachCallback, realReach[0], realReach[1], realReach[2], realReach[3]);
        refresh();
        return true;
    }

    /**
     * The reachable area's box; an empty one before any is shown.
     */
    @Implementation
    protected int[] getrealreachboundingbox() {
        return realReach != null ? realReach : new int[4];
    }

    @Implementation
    protected boolean iscoordinateinsiderealreachpolygon(double x, double y) {
        return realReach != null && x >= realReach[0] && x <= realReach[2] && y <= realReach[1] && y >= realReach[3];
    }

    @Implementation
    protected void fitrealreachinview(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY, boolean animated, int padding) {
        setboundingbox(topLeftX, topLeftY, bottomRightX, bottomRightY, 0, padding, padding, 0, 0);
    }

    // tracks

    /**
     * Draws the track element; its render id, from 1, or -1 for an element without points.
     */
    @Implementation
    protected long forwardtrackelementgeometry(SKTrackElement element, float[] renderAttributes) {
        if (ShadowTracks.points(element).isEmpty()) {
            return -1;
        }
        tracks.put(++lastTrackId, element);
        refresh();
        return lastTrackId;
    }

    @Implementation
    protected boolean cleartrackelementgeometry(SKTrackElement element) {
        boolean drawn = tracks.values().remove(element);
        refresh();
        return drawn;
    }

    /**
     * Moves the camera to the box of the drawn element's points.
     */
    @Implementation
    protected void fittrackinview(long renderId, boolean animated) {
        SKTrackElement element = tracks.get(renderId);
        if (element == null) {
            return;
        }
        List<double[]> points = new ArrayList<>();
        for (SKTracksPoint point : ShadowTracks.points(element)) {
            points.add(new double[] {point.getLongitude(), point.getLatitude()});
        }
        fit(points, 1, 1, 0, 0, 0, 0);
    }

    @Implementation
    protected void showtrackpoints(int renderId, SKTracksPoint[] points, float[] segmentTimes) {
        set("showtrackpoints", points);
    }

    private void set(String name, Object value) {
        settings.put(name, value);
        refresh();
    }

    double[] screenToMercator(double x, double y) {
        double metersPerPixel = metersPerPixel(zoom);
        double rotatedX = (x - viewWidth / 2.0) * metersPerPixel;
        double rotatedY = (viewHeight / 2.0 - y) * metersPerPixel;
        double radians = Math.toRadians(angle);
        return new double[] {centerX + rotatedX * Math.cos(radians) + rotatedY * Math.sin(radians),
                centerY - rotatedX * Math.sin(radians) + rotatedY * Math.cos(radians)};
    }

    /**
     * At zoom z the world's circumference spans 256 * 2^z density-independent pixels.
     */
    private static double metersPerPixel(double zoom) {
        return 2 * Math.PI * Engine.MERCATOR_RADIUS / (256 * Math.pow(2, zoom) * density);
    }

    private static double zoomForMetersPerPixel(double metersPerPixel) {
        return Math.log(2 * Math.PI * Engine.MERCATOR_RADIUS / (256 * density * metersPerPixel)) / Math.log(2);
    }

    private void setZoom(double newZoom) {
        zoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
    }

    /**
     * An animated change reports its end; every change asks for a new frame.
     */
    private void changed(int animationType, boolean animated) {
        if (animated) {
            Engine.callbackOn(renderer, animationsFinishedCallback, animationType, true);
        }
        refresh();
    }

    private void refresh() {
        if (refreshCallback != null) {
            Engine.callbackOn(renderer, refreshCallback, true);
        }
        if (needInternetCallback != null && (centerX != checkedX || centerY != checkedY)) {
            checkedX = centerX;
            checkedY = centerY;
            handler.removeCallbacks(needInternet);
            double[] center = Engine.toGps(centerX, centerY);
            if (!ShadowSKMaps.online && Places.covering(Places.COUNTRY, center[1], center[0]) == null) {
                handler.postDelayed(needInternet, ShadowSKMaps.onlineConnectionDelay);
            }
        }
    }
}
