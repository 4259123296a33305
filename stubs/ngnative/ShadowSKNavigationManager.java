/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKNavigationManager. While navigation is on, each position given to the engine is projected on the
 * current route and the navigation callbacks are computed from it: advices in the voice's sound files
 * or as text, each advice's crossing and its visual advice (the crossing drawn into a file), via
 * points, speeding, tunnels, arrival, and the map's zoom for the speed. A position more than a
 * kilometre off the route (its straight legs stand for roads that wander around them) starts a new
 * route from there; without a route it is free drive. The simulation steps along the current route
 * once a second, the replay through the points of a GPX file at their own times (a second apart
 * without), on the main looper. Blocked roads are stretches of the route that later routes go around.
 */
package ngnative;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.navigation.SKCrossingDescriptor;
import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.navigation.SKZoomLevelConfiguration;
import com.zentatec.ngx.routing.SKViaPointInfo;
import com.zentatec.ngx.util.SKGeoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(SKNavigationManager.class)
public class ShadowSKNavigationManager {

    /** Positions are given by the simulation, and the replay without times, once a second. */
    private static final long STEP_MILLIS = 1000;
    /** How far from the route, in metres, a position starts a new route. */
    private static final double OFF_ROUTE = 1000;

    /** The navigation callback names, as setupnavigation gave them. */
    private static String freeDriveCallback;
    private static String routeStateCallback;
    static String reroutingCallback;
    private static String destinationCallback;
    private static String speedExceededCallback;
    private static String newAdviceCallback;
    private static String viaPointCallback;
    private static String tunnelCallback;

    /** The navigation mode given to navigate; 0 when navigation is off. */
    static int mode;
    public static int positioner;
    /** The speed warning thresholds, in kilometres an hour. */
    static double speedLimitInCity;
    static double speedLimitOutsideCity;
    /**
     * The route the positions were last projected on, and the last leg of it a position was on, -1
     * before any.
     */
    private static ShadowSKRouteManager.Route followed;
    private static int leg;
    private static boolean arrived;
    private static boolean inTunnel;
    /** Whether the map zooms to the band of each position's speed, and the bands. */
    private static boolean autoZoom;
    private static SKZoomLevelConfiguration[] zoomLevels = new SKZoomLevelConfiguration[0];
    /** The time of the replay's last point, in milliseconds since 1970; NaN without one. */
    private static double replayTime = Double.NaN;
    /** The simulation's speed in metres a second, and the positions still to give. */
    private static double simulationSpeed;
    private static final List<double[]> pending = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable step = ShadowSKNavigationManager::step;
    /** The blocked stretches: {latitude, longitude} of their start and of their end. */
    public static final List<double[]> blockedRoads = new ArrayList<>();
    public static float[] navigationPan;

    @RealObject
    private SKNavigationManager realManager;

    static void reset() {
        mode = 0;
        positioner = 0;
        speedLimitInCity = 0;
        speedLimitOutsideCity = 0;
        followed = null;
        leg = -1;
        arrived = false;
        inTunnel = false;
        autoZoom = false;
        zoomLevels = new SKZoomLevelConfiguration[0];
        stopSteps();
        blockedRoads.clear();
        navigationPan = null;
    }

    @Implementation
    protected int setupnavigation(String className, String updateFreeDriveState, String updateRouteState, String reRouting,
            String destinationReached, String speedExceeded, String signalNewAdvice, String viaPointReached, String fcdManagerTripStarted,
            String tunnelEvent) {
        freeDriveCallback = updateFreeDriveState;
        routeStateCallback = updateRouteState;
        reroutingCallback = reRouting;
        destinationCallback = destinationReached;
        speedExceededCallback = speedExceeded;
        newAdviceCallback = signalNewAdvice;
        viaPointCallback = viaPointReached;
        tunnelCallback = tunnelEvent;
        Engine.register(realManager, updateFreeDriveState, updateRouteState, reRouting, destinationReached, speedExceeded,
                signalNewAdvice, viaPointReached, fcdManagerTripStarted, tunnelEvent);
        return 0;
    }

    @Implementation
    protected int settrafficcallbacks(String className, String trafficUpdated) {
        Engine.register(realManager, trafficUpdated);
        return 0;
    }

    /**
     * Turns navigation on in a mode, or off with 0; each start begins at the route's first leg.
     */
    @Implementation
    protected boolean navigate(int navigationMode) {
        mode = navigationMode;
        followed = null;
        leg = -1;
        arrived = false;
        inTunnel = false;
        if (navigationMode == 0) {
            stopSteps();
        }
        return true;
    }

    @Implementation
    protected boolean selectpositioner(int type) {
        positioner = type;
        return true;
    }

    @Implementation
    protected void setspeedlimitincity(double speedLimit) {
        speedLimitInCity = speedLimit;
    }

    @Implementation
    protected void setspeedlimitoutsidecity(double speedLimit) {
        speedLimitOutsideCity = speedLimit;
    }

    @Implementation
    protected void setmeasurementunit(int unit) {
        ShadowSKRouteManager.measurementUnit = unit;
    }

    @Implementation
    protected String formatdistancefordisplay(int distance) {
        return Engine.formatDistance(distance, ShadowSKRouteManager.measurementUnit);
    }

    /**
     * The speed of the last position, in metres a second; 0 before any.
     */
    @Implementation
    protected double getcurrentspeed() {
        return Engine.position != null ? Engine.position[3] : 0;
    }

    @Implementation
    protected void setnavigationpan(float verticalPan, float horizontalPan) {
        navigationPan = new float[] {verticalPan, horizontalPan};
    }

    /**
     * Blocks the stretch of the current route from the last position on it (its start while not
     * navigating) for the distance ahead, for the routes to come.
     */
    @Implementation
    protected void blockroads(double distance) {
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (route == null || distance <= 0) {
            return;
        }
        double from = navigating() && Engine.position != null ? project(route, Engine.position[0], Engine.position[1])[2] : 0;
        double[] start = pointAlong(route, from);
        double[] end = pointAlong(route, from + distance);
        blockedRoads.add(new double[] {start[0], start[1], end[0], end[1]});
    }

    /**
     * Unblocks the stretches; to recalculate, the current route is made again without its detours.
     */
    @Implementation
    protected void unblockallroads(boolean recalculate) {
        blockedRoads.clear();
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (recalculate && route != null) {
            ShadowSKRouteManager.replaceCurrent(route.points, route.viaIds);
        }
    }

    @Implementation
    protected void setautozoom(boolean enable) {
        autoZoom = enable;
    }

    /**
     * Keeps the zoom level of each speed band, in metres a second; false without bands.
     */
    @Implementation
    protected boolean setzoomlevelsforspeed(SKZoomLevelConfiguration[] levels) {
        zoomLevels = levels != null ? levels.clone() : new SKZoomLevelConfiguration[0];
        return zoomLevels.length > 0;
    }

    /**
     * Says the speed limit where the last position is, as a new advice.
     */
    @Implementation
    protected void sayspeedlimit() {
        if (Engine.position != null) {
            double limit = inCity(Engine.position[0], Engine.position[1]) ? speedLimitInCity : speedLimitOutsideCity;
            String advice = "The speed limit is " + Math.round(limit) + " km/h";
            Engine.callback(newAdviceCallback, ShadowSKRouteManager.soundFiles(advice), false, advice);
        }
    }

    /**
     * Steps along the current route at its mode's speed; false without a route.
     */
    @Implementation
    protected boolean startroutesimulation() {
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (route == null) {
            return false;
        }
        simulationSpeed = ShadowSKRouteManager.speed(route.mode);
        stopSteps();
        pending.add(null);
        handler.post(step);
        return true;
    }

    @Implementation
    protected boolean increaseroutesimulationspeed(int speed) {
        simulationSpeed += speed;
        return true;
    }

    @Implementation
    protected boolean decreaseroutesimulationspeed(int speed) {
        simulationSpeed = Math.max(1, simulationSpeed - speed);
        return true;
    }

    @Implementation
    protected boolean stoproutesimulation() {
        stopSteps();
        return true;
    }

    /**
     * Gives the points of the GPX file at their times, or one a second; false for a missing or
     * unreadable file or one without points.
     */
    @Implementation
    protected boolean startpositionreplay(String file) {
        Document gpx = Gpx.read(file);
        List<double[]> points = gpx != null ? Gpx.points(gpx) : new ArrayList<>();
        if (points.isEmpty()) {
            return false;
        }
        stopSteps();
        replayTime = Double.NaN;
        pending.addAll(points);
        handler.post(step);
        return true;
    }

    @Implementation
    protected boolean stoppositionreplay() {
        stopSteps();
        return true;
    }

    @Implementation
    protected boolean rendercrossingadviceinpngfile(int crossingType, float routeAngle, boolean turnToRight, boolean directionUK,
            float[] allowedAngles, float[] forbiddenAngles, String path, float[] allowedColor, float[] forbiddenColor, float[] routeColor,
            float[] backgroundColor) {
        return drawCrossing(routeAngle, allowedAngles, forbiddenAngles, path, color(allowedColor), color(forbiddenColor), color(routeColor),
                color(backgroundColor));
    }

    /**
     * Draws the crossing as a 128-pixel PNG image: a road from the centre for each allowed and
     * forbidden angle, and for the route, in their colours; true once the file is written.
     */
    private static boolean drawCrossing(float routeAngle, float[] allowedAngles, float[] forbiddenAngles, String path, int allowedColor,
            int forbiddenColor, int routeColor, int backgroundColor) {
        Bitmap image = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        image.eraseColor(backgroundColor);
        for (float angle : allowedAngles) {
            road(image, angle, allowedColor);
        }
        for (float angle : forbiddenAngles) {
            road(image, angle, forbiddenColor);
        }
        road(image, routeAngle, routeColor);
        try (OutputStream out = new FileOutputStream(path)) {
            return image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A road 12 pixels wide from the centre towards the angle, clockwise from up; its pixels are set one
     * by one, as Robolectric's legacy graphics draw no lines.
     */
    private static void road(Bitmap image, float angle, int color) {
        double sin = Math.sin(Math.toRadians(angle));
        double cos = Math.cos(Math.toRadians(angle));
        for (double along = 0; along <= 56; along += 0.5) {
            for (double across = -6; across <= 6; across += 0.5) {
                image.setPixel((int) Math.round(64 + along * sin + across * cos), (int) Math.round(64 - along * cos + across * sin), color);
            }
        }
    }

    /**
     * The visual advice of the advice at the route's vertex: its crossing, drawn once into a file of its
     * own under the maps folder: the route blue, the road arrived on grey, on white.
     */
    private static String visualAdvice(ShadowSKRouteManager.Route route, int vertex) {
        File file = new File(ShadowSKMaps.mapsPath, "VisualAdvices/" + route.id + "_" + vertex + ".png");
        if (!file.isFile()) {
            file.getParentFile().mkdirs();
            SKCrossingDescriptor crossing = ShadowSKRouteManager.crossing(route, vertex);
            drawCrossing(crossing.getRouteAngle(), crossing.getAllowedRoutesAngles(), crossing.getForbiddenRoutesAngles(), file.getPath(),
                    0xFF505050, 0xFFC81E1E, 0xFF1E64C8, 0xFFFFFFFF);
        }
        return file.getPath();
    }

    private static int color(float[] rgba) {
        return Color.argb(Math.round(rgba[3] * 255), Math.round(rgba[0] * 255), Math.round(rgba[1] * 255), Math.round(rgba[2] * 255));
    }

    static boolean navigating() {
        return mode != 0;
    }

    /**
     * The via points of the current route passed while navigating; -1 when not navigating.
     */
    static int viasPassed() {
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (!navigating() || route == null) {
            return -1;
        }
        return route == followed ? Math.max(0, Math.min(leg, route.viaIds.size())) : 0;
    }

    /**
     * A position given to the engine while navigating: on the current route it updates the route
     * state, tells new legs, via points, speeding and arrival; without a route it is free drive.
     */
    static void onPosition(double latitude, double longitude, double speed) {
        if (!navigating()) {
            return;
        }
        for (SKZoomLevelConfiguration band : autoZoom && ShadowMapRenderer.live != null ? zoomLevels : new SKZoomLevelConfiguration[0]) {
            if (speed >= band.getMinSpeed() && speed <= band.getMaxSpeed()) {
                ShadowMapRenderer.live.setzoom(band.getZoomLevel(), false, 0);
                break;
            }
        }
        boolean tunnel = Places.covering(Places.STREET, latitude, longitude) != null;
        if (tunnel != inTunnel) {
            inTunnel = tunnel;
            Engine.callback(tunnelCallback, tunnel);
        }
        boolean inCity = inCity(latitude, longitude);
        double limit = inCity ? speedLimitInCity : speedLimitOutsideCity;
        if (limit > 0 && speed * 3.6 > limit) {
            String warning = "Slow down, the speed limit is " + Math.round(limit) + " km/h";
            Engine.callback(speedExceededCallback, inCity, ShadowSKRouteManager.soundFiles(warning), warning);
        }
        Places.Place street = Places.nearest(latitude, longitude, Places.STREET, 300);
        String streetName = street != null ? street.name : "";
        String country = Places.countryCode(latitude, longitude);
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (route == null) {
            Engine.callback(freeDriveCallback, new String[] {"", streetName, country}, new int[] {0}, new double[] {longitude, latitude});
            return;
        }
        double[] projected = project(route, latitude, longitude);
        if (projected[3] > OFF_ROUTE) {
            ShadowSKRouteManager.reroute();
            route = ShadowSKRouteManager.current;
            if (route == null) {
                return;
            }
            projected = project(route, latitude, longitude);
        }
        if (route != followed) {
            followed = route;
            leg = -1;
            arrived = false;
        }
        int nearestLeg = (int) projected[0];
        double share = projected[1];
        double done = projected[2];
        double left = Math.max(0, route.distance() - done);
        for (int passed = Math.max(leg, 0); passed < nearestLeg; passed++) {
            if (passed < route.viaIds.size() && route.viaIds.get(passed) != ShadowSKRouteManager.DETOUR) {
                Engine.callback(viaPointCallback, passed);
            }
        }
        if (nearestLeg > leg) {
            leg = nearestLeg;
            String advice = ShadowSKRouteManager.instruction(route, leg + 1);
            Engine.callback(newAdviceCallback, ShadowSKRouteManager.soundFiles(advice), false, advice);
        }
        int toAdvice = (int) Math.round((1 - share) * route.legLength(nearestLeg));
        int nextToAdvice = nearestLeg + 1 < route.points.size() - 1 ? (int) route.legLength(nearestLeg + 1) : 0;
        boolean last = nearestLeg == route.points.size() - 2;
        String instruction = ShadowSKRouteManager.instruction(route, nearestLeg + 1);
        String[] names = {streetName, "", "", "", country, visualAdvice(route, nearestLeg + 1),
            last ? null : visualAdvice(route, nearestLeg + 2), null, instruction};
        int[] indexes = {last ? 1 : 0, route.time(left), (int) Math.round(left), 0, 0, 0, toAdvice, nextToAdvice, 0, 0,
                (int) Math.round(left), nearestLeg + 1, -1, -1, ShadowSKRouteManager.direction(route, nearestLeg + 1),
                last ? 0 : ShadowSKRouteManager.direction(route, nearestLeg + 2)};
        ArrayList<SKViaPointInfo> vias = new ArrayList<>();
        for (int via = nearestLeg; via < route.viaIds.size(); via++) {
            if (route.viaIds.get(via) == ShadowSKRouteManager.DETOUR) {
                continue;
            }
            double[] point = route.points.get(via + 1);
            int distance = (int) Math.round(route.lengthTo(via + 1) - done);
            vias.add(new SKViaPointInfo(route.viaIds.get(via), route.time(distance), distance, (float) point[1], (float) point[0],
                    (float) point[1], (float) point[0]));
        }
        Engine.callback(routeStateCallback, names, ShadowSKRouteManager.soundFiles(instruction), indexes, new double[] {speed, limit},
                ShadowSKRouteManager.crossing(route, nearestLeg + 1), last ? null : ShadowSKRouteManager.crossing(route, nearestLeg + 2),
                vias, last);
        if (left < 20 && !arrived) {
            arrived = true;
            stopSteps();
            Engine.callback(destinationCallback);
        }
    }

    /**
     * Within three kilometres of a city.
     */
    private static boolean inCity(double latitude, double longitude) {
        return Places.nearest(latitude, longitude, Places.CITY, 3000) != null;
    }

    /**
     * Gives the next position of the replay, or the simulation's next one along the current route.
     */
    private static void step() {
        if (pending.isEmpty()) {
            return;
        }
        double[] next = pending.remove(0);
        double[] last = Engine.position;
        if (next == null) {
            // the simulation: the point the speed reaches along the route from the last point given
            ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
            if (route == null) {
                return;
            }
            double travelled = last == null || leg < 0 ? 0 : project(route, last[0], last[1])[2] + simulationSpeed * STEP_MILLIS / 1000;
            next = pointAlong(route, Math.min(travelled, route.distance()));
            pending.add(0, null);
            Engine.reportPosition(positioner, next[0], next[1], 0, simulationSpeed, 5, 5, 0);
        } else {
            // the point's own time since the last one, a second without
            double seconds = Double.isNaN(next[2]) || Double.isNaN(replayTime) ? STEP_MILLIS / 1000.0 : (next[2] - replayTime) / 1000;
            double speed = last == null || seconds <= 0 ? 0 : SKGeoUtils.calculateAirDistanceBetweenCoordinates(last[1], last[0],
                    next[1], next[0]) / seconds;
            replayTime = next[2];
            Engine.reportPosition(positioner, next[0], next[1], 0, speed, 5, 5, 0);
        }
        if (!pending.isEmpty()) {
            double[] following = pending.get(0);
            boolean timed = following != null && next.length > 2 && !Double.isNaN(following[2]) && !Double.isNaN(next[2]);
            handler.postDelayed(step, timed ? Math.max(0, (long) (following[2] - next[2])) : STEP_MILLIS);
        }
    }

    /**
     * The nearest point of the route to the coordinate: {its leg, its share of the leg, its distance
     * from the start, its distance from the coordinate in metres}.
     */
    static double[] project(ShadowSKRouteManager.Route route, double latitude, double longitude) {
        double[] here = Engine.toMercator(longitude, latitude);
        double[] best = null;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < route.points.size() - 1; i++) {
            double[] a = Engine.toMercator(route.points.get(i)[0], route.points.get(i)[1]);
            double[] b = Engine.toMercator(route.points.get(i + 1)[0], route.points.get(i + 1)[1]);
            double distance = Engine.distanceToSegment(here[0], here[1], a[0], a[1], b[0], b[1]);
            if (distance < nearest) {
                nearest = distance;
                double length = Math.hypot(b[0] - a[0], b[1] - a[1]);
                double share = length == 0 ? 1 : Math.max(0, Math.min(1,
                        ((here[0] - a[0]) * (b[0] - a[0]) + (here[1] - a[1]) * (b[1] - a[1])) / (length * length)));
                // Mercator metres grow with the latitude
                best = new double[] {i, share, route.lengthTo(i) + share * route.legLength(i),
                    distance * Math.cos(Math.toRadians(latitude))};
            }
        }
        return best;
    }

    /**
     * The point at the distance from the start along the route: {latitude, longitude}.
     */
    private static double[] pointAlong(ShadowSKRouteManager.Route route, double distance) {
        for (int i = 0; i < route.points.size() - 1; i++) {
            double length = route.legLength(i);
            if (distance <= length || i == route.points.size() - 2) {
                double share = length == 0 ? 1 : Math.min(1, distance / length);
                double[] a = route.points.get(i);
                double[] b = route.points.get(i + 1);
                return new double[] {a[1] + (b[1] - a[1]) * share, a[0] + (b[0] - a[0]) * share};
            }
            distance -= length;
        }
        double[] end = route.points.get(route.points.size() - 1);
        return new double[] {end[1], end[0]};
    }

    private static void stopSteps() {
        pending.clear();
        handler.removeCallbacks(step);
    }
}
