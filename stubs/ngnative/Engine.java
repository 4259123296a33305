/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the state that
 * the engine's parts share and the engine's calls back into the Java layer. Used by the shadows in this
 * package, for the tests and the example.
 */
package ngnative;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's shared state and its callbacks into the Java layer.
 */
public final class Engine {

    /**
     * Callback method name to the Java object that registered it.
     */
    private static final Map<String, Object> callbacks = new HashMap<>();

    /**
     * The Earth's radius of the Web-Mercator projection (EPSG:3857), in metres.
     */
    static final double MERCATOR_RADIUS = 6378137.0;

    /**
     * The last position the engine was given: latitude, longitude, heading, speed, horizontal and
     * vertical accuracy, altitude; null before any.
     */
    public static double[] position;

    /**
     * Whether reported positions are kept in the trail, and the trail: {latitude, longitude, pause}.
     */
    static boolean trailLogging;
    public static final List<double[]> trail = new ArrayList<>();

    private Engine() {
    }

    /**
     * Forgets all the engine's state, as a new process would start with none.
     */
    public static void reset() {
        callbacks.clear();
        position = null;
        trailLogging = false;
        trail.clear();
        ShadowSKMaps.reset();
        ShadowMapRenderer.reset();
        ShadowSKMapScreenCaptureManager.reset();
        ShadowSKWorldLayerManager.reset();
        ShadowSKRouteManager.reset();
        ShadowSKNavigationManager.reset();
        ShadowSKSensorRecorders.reset();
        ShadowSKPOITrackerManager.reset();
        ShadowTracks.reset();
        ShadowSKVersioningManager.reset();
        ShadowStorageAndTiles.reset();
        ShadowSKPositionLoggingManager.reset();
    }

    /**
     * Keeps the object whose methods of the given names the engine calls back.
     */
    static void register(Object target, String... methods) {
        for (String method : methods) {
            callbacks.put(method, target);
        }
    }

    /**
     * Calls the registered method with the arguments, posted to the main looper as the engine's
     * thread would call in. Nothing happens when no object registered the method.
     */
    static void callback(String method, Object... args) {
        Object target = callbacks.get(method);
        if (target != null) {
            callbackOn(target, method, args);
        }
    }

    /**
     * Calls the method of the given object with the arguments, posted to the main looper.
     */
    static void callbackOn(Object target, String method, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> invoke(target, method, args));
    }

    /**
     * Calls the method of the given name and number of parameters on the object, at once.
     */
    static Object invoke(Object target, String method, Object... args) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method candidate : type.getDeclaredMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    candidate.setAccessible(true);
                    try {
                        return candidate.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) {
                            throw (RuntimeException) e.getCause();
                        }
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + method + " with " + args.length + " parameters in " + target.getClass());
    }

    /**
     * Web-Mercator (EPSG:3857) metres of a coordinate.
     *
     * @return {x, y}
     */
    static double[] toMercator(double longitude, double latitude) {
        return new double[] {MERCATOR_RADIUS * Math.toRadians(longitude),
                MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2))};
    }

    /**
     * The coordinate of Web-Mercator (EPSG:3857) metres.
     *
     * @return {longitude, latitude}
     */
    static double[] toGps(double x, double y) {
        return new double[] {Math.toDegrees(x / MERCATOR_RADIUS),
                Math.toDegrees(2 * Math.atan(Math.exp(y / MERCATOR_RADIUS)) - Math.PI / 2)};
    }

    /**
     * The distance from a point to a segment, in the points' units.
     */
    static double distanceToSegment(double x, double y, double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double along = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(x - (x1 + along * dx), y - (y1 + along * dy));
    }

    /**
     * The map tiles that cover the Mercator box at the zoom, numbered from the top left of the world:
     * {first x, first y, last x, last y}.
     */
    static int[] tileRange(double minX, double minY, double maxX, double maxY, int zoom) {
        double world = 2 * Math.PI * MERCATOR_RADIUS;
        int count = 1 << zoom;
        int[] range = new int[4];
        range[0] = tile(Math.min(minX, maxX) + world / 2, world, count);
        range[2] = tile(Math.max(minX, maxX) + world / 2, world, count);
        range[1] = tile(world / 2 - Math.max(minY, maxY), world, count);
        range[3] = tile(world / 2 - Math.min(minY, maxY), world, count);
        return range;
    }

    private static int tile(double metres, double world, int count) {
        return Math.max(0, Math.min(count - 1, (int) Math.floor(metres / world * count)));
    }

    /**
     * A new position for the engine, from a positioner (real, replayed from a file, simulated): it
     * becomes the last position, goes into the trail while the trail is logged and into the
     * positioner's log while it logs, moves the map that follows it, and drives navigation and the POI
     * tracker.
     */
    static void reportPosition(int positioner, double latitude, double longitude, double heading, double speed, double horizontalAccuracy,
            double verticalAccuracy, double altitude) {
        double[] last = position;
        position = new double[] {latitude, longitude, heading, speed, horizontalAccuracy, verticalAccuracy, altitude};
        if (ShadowMapRenderer.live != null) {
            ShadowMapRenderer.live.onPosition(last, position);
        }
        if (trailLogging) {
            trail.add(new double[] {latitude, longitude, 0});
        }
        ShadowSKPositionLoggingManager.onPosition(positioner, latitude, longitude, speed, altitude);
        ShadowSKNavigationManager.onPosition(latitude, longitude, speed);
        ShadowSKPOITrackerManager.onPosition(latitude, longitude, speed, horizontalAccuracy);
    }

    /**
     * A distance for display in the measurement unit: 2 kilometres and metres, 3 miles and yards, 4
     * miles and feet.
     */
    static String formatDistance(double metres, int unit) {
        if (unit == 3 || unit == 4) {
            double miles = metres / 1609.344;
            if (miles >= 0.25) {
                return String.format(java.util.Locale.ROOT, "%.1f mi", miles);
            }
            return unit == 3 ? Math.round(metres * 1.0936133) + " yd" : Math.round(metres * 3.2808399) + " ft";
        }
        return metres >= 1000 ? String.format(java.util.Locale.ROOT, "%.1f km", metres / 1000) : Math.round(metres) + " m";
    }
}
