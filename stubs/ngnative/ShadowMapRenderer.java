/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * the map renderer (com.zentatec.ngx.map.MapRenderer). Its camera is one state (centre, zoom, angle,
 * viewport) in Web-Mercator metres (EPSG:3857); conversions go through it, so a round trip returns its
 * input. It draws nothing.
 */
package ngnative;

import com.zentatec.ngx.map.SKCoordinateRegion;
import com.zentatec.ngx.map.SKMapSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@Implements(className = "com.zentatec.ngx.map.MapRenderer")
public class ShadowMapRenderer {

    /** The animation types of SKMapSurfaceView.SKAnimationType. */
    private static final int POSITION = 1;
    private static final int ZOOM = 2;
    private static final int ANGLE = 4;

    /** The display density the engine draws with. */
    static float density = 1;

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

    static void reset() {
        density = 1;
    }

    /**
     * Keeps the callback names; the camera starts at the renderer's own first region.
     */
    @Implementation
    protected int setup(String className, String refreshCallback, String parseStyleCompleteCallback, String animationsFinishedCallback,
            String realreachCallback, String needInternetConnectionCallback, String tileDownloadedCallback, String trafficRefreshedCallback,
            String offportRequestCompletedCallback, String terrainTileForPositionDownloadedCallback, String viewModeChangedCallback) {
        this.refreshCallback = refreshCallback;
        this.animationsFinishedCallback = animationsFinishedCallback;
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
        refresh();
        return true;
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
     * Fits the Mercator box, less the insets on each side, into the view; the upper bound caps the zoom
     * when it is above 0.
     */
    @Implementation
    protected void setboundingbox(double minX, double minY, double maxX, double maxY, float upperBound, int insetX, int insetY,
            int width, int height) {
        centerX = (minX + maxX) / 2;
        centerY = (minY + maxY) / 2;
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

    @Implementation
    protected int getclustertype(double x, double y, double radius) {
        return -1;
    }

    @Implementation
    protected int getcustompoi(double x, double y, double radius) {
        return -1;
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
            Engine.callback(renderer, animationsFinishedCallback, animationType, true);
        }
        refresh();
    }

    private void refresh() {
        if (refreshCallback != null) {
            Engine.callback(renderer, refreshCallback, true);
        }
    }
}
