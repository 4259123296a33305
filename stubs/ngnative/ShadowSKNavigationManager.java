/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKNavigationManager. While navigation is on, each position given to the engine is projected on the
 * current route and the navigation callbacks are computed from it; without a route it is free drive.
 * The simulation steps along the current route, the replay through the points of a GPX file, on the
 * main looper.
 */
package ngnative;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.navigation.SKNavigationManager;
import com.zentatec.ngx.routing.SKViaPointInfo;
import com.zentatec.ngx.util.SKGeoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Document;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(SKNavigationManager.class)
public class ShadowSKNavigationManager {

    /** Positions are given by the simulation or the replay once a second. */
    private static final long STEP_MILLIS = 1000;

    /** The navigation callback names, as setupnavigation gave them. */
    private static String freeDriveCallback;
    private static String routeStateCallback;
    static String reroutingCallback;
    private static String destinationCallback;
    private static String speedExceededCallback;
    private static String newAdviceCallback;
    private static String viaPointCallback;

    /** The navigation mode given to navigate; 0 when navigation is off. */
    static int mode;
    public static int positioner;
    /** The speed warning thresholds, in kilometres an hour. */
    static double speedLimitInCity;
    static double speedLimitOutsideCity;
    /** The last leg of the current route that a position was on, -1 before any. */
    private static int leg;
    private static boolean arrived;
    /** The simulation's speed in metres a second, and the positions still to give. */
    private static double simulationSpeed;
    private static final List<double[]> pending = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable step = ShadowSKNavigationManager::step;
    public static final List<Double> blockedRoads = new ArrayList<>();
    public static float[] navigationPan;

    @RealObject
    private SKNavigationManager realManager;

    static void reset() {
        mode = 0;
        positioner = 0;
        speedLimitInCity = 0;
        speedLimitOutsideCity = 0;
        leg = -1;
        arrived = false;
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
        leg = -1;
        arrived = false;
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

    @Implementation
    protected void blockroads(double distance) {
        blockedRoads.add(distance);
    }

    @Implementation
    protected void unblockallroads(boolean recalculate) {
        blockedRoads.clear();
    }

    /**
     * Says the speed limit where the last position is, as a new advice.
     */
    @Implementation
    protected void sayspeedlimit() {
        if (Engine.position != null) {
            double limit = inCity(Engine.position[0], Engine.position[1]) ? speedLimitInCity : speedLimitOutsideCity;
            Engine.callback(newAdviceCallback, null, false, "The speed limit is " + Math.round(limit) + " km/h");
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
     * Gives the points of the GPX file one a second; false for a missing or unreadable file or one
     * without points.
     */
    @Implementation
    protected boolean startpositionreplay(String file) {
        Document gpx = Gpx.read(file);
        List<double[]> points = gpx != null ? Gpx.points(gpx) : new ArrayList<>();
        if (points.isEmpty()) {
            return false;
        }
        stopSteps();
        pending.addAll(points);
        handler.post(step);
        return true;
    }

    @Implementation
    protected boolean stoppositionreplay() {
        stopSteps();
        return true;
    }

    /**
     * Draws the crossing as a PNG image: a line from the centre for each allowed and forbidden road,
     * and for the route, in their colours; true once the file is written.
     */
    @Implementation
    protected boolean rendercrossingadviceinpngfile(int crossingType, float routeAngle, boolean turnToRight, boolean directionUK,
            float[] allowedAngles, float[] forbiddenAngles, String path, float[] allowedColor, float[] forbiddenColor, float[] routeColor,
            float[] backgroundColor) {
        Bitmap image = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        image.eraseColor(color(backgroundColor));
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setStrokeWidth(12);
        for (float angle : allowedAngles) {
            road(canvas, paint, angle, color(allowedColor));
        }
        for (float angle : forbiddenAngles) {
            road(canvas, paint, angle, color(forbiddenColor));
        }
        road(canvas, paint, routeAngle, color(routeColor));
        try (OutputStream out = new FileOutputStream(path)) {
            return image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static void road(Canvas canvas, Paint paint, float angle, int color) {
        paint.setColor(color);
        double radians = Math.toRadians(angle);
        canvas.drawLine(64, 64, (float) (64 + 56 * Math.sin(radians)), (float) (64 - 56 * Math.cos(radians)), paint);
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
        return Math.max(0, Math.min(leg, route.viaIds.size()));
    }

    /**
     * A position given to the engine while navigating: on the current route it updates the route
     * state, tells new legs, via points, speeding and arrival; without a route it is free drive.
     */
    static void onPosition(double latitude, double longitude, double speed) {
        if (!navigating()) {
            return;
        }
        boolean inCity = inCity(latitude, longitude);
        double limit = inCity ? speedLimitInCity : speedLimitOutsideCity;
        if (limit > 0 && speed * 3.6 > limit) {
            Engine.callback(speedExceededCallback, inCity, null, "Slow down, the speed limit is " + Math.round(limit) + " km/h");
        }
        Places.Place street = Places.nearest(latitude, longitude, Places.STREET, 300);
        String streetName = street != null ? street.name : "";
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (route == null) {
            Engine.callback(freeDriveCallback, new String[] {"", streetName, "IT"}, new int[] {0}, new double[] {longitude, latitude});
            return;
        }
        double[] projected = project(route, latitude, longitude);
        int nearestLeg = (int) projected[0];
        double share = projected[1];
        double done = projected[2];
        double left = Math.max(0, route.distance() - done);
        for (int passed = Math.max(leg, 0); passed < nearestLeg; passed++) {
            if (passed < route.viaIds.size()) {
                Engine.callback(viaPointCallback, passed);
            }
        }
        if (nearestLeg > leg) {
            leg = nearestLeg;
            Engine.callback(newAdviceCallback, null, false, ShadowSKRouteManager.instruction(route, leg + 1));
        }
        int toAdvice = (int) Math.round((1 - share) * route.legLength(nearestLeg));
        int nextToAdvice = nearestLeg + 1 < route.points.size() - 1 ? (int) route.legLength(nearestLeg + 1) : 0;
        boolean last = nearestLeg == route.points.size() - 2;
        String[] names = {streetName, "", "", "", "IT", null, null, null, ShadowSKRouteManager.instruction(route, nearestLeg + 1)};
        int[] indexes = {last ? 1 : 0, route.time(left), (int) Math.round(left), 0, 0, 0, toAdvice, nextToAdvice, 0, 0,
                (int) Math.round(left), nearestLeg + 1, -1, -1, ShadowSKRouteManager.direction(route, nearestLeg + 1),
                last ? 0 : ShadowSKRouteManager.direction(route, nearestLeg + 2)};
        ArrayList<SKViaPointInfo> vias = new ArrayList<>();
        for (int via = nearestLeg; via < route.viaIds.size(); via++) {
            double[] point = route.points.get(via + 1);
            int distance = (int) Math.round(route.lengthTo(via + 1) - done);
            vias.add(new SKViaPointInfo(route.viaIds.get(via), route.time(distance), distance, (float) point[1], (float) point[0],
                    (float) point[1], (float) point[0]));
        }
        Engine.callback(routeStateCallback, names, new String[0], indexes, new double[] {speed, limit}, null, null, vias, last);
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
            double speed = last == null ? 0 : SKGeoUtils.calculateAirDistanceBetweenCoordinates(last[1], last[0],
                    next[1], next[0]) * 1000 / STEP_MILLIS;
            Engine.reportPosition(positioner, next[0], next[1], 0, speed, 5, 5, 0);
        }
        if (!pending.isEmpty()) {
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    /**
     * The nearest point of the route to the coordinate: {its leg, its share of the leg, its distance
     * from the start}.
     */
    private static double[] project(ShadowSKRouteManager.Route route, double latitude, double longitude) {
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
                best = new double[] {i, share, route.lengthTo(i) + share * route.legLength(i)};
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
