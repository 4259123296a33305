/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKRouteManager. A route is the straight legs from the start through the via points to the
 * destination; its length is the great-circle length of its legs, its time that length at a speed per
 * route mode. An online route needs the SDK online and the internet on; a hybrid one falls back to
 * the offline data. A route goes around the stretches blocked for it by a detour beside them. The
 * advices are said in the voice's sound files, one a word, unless the advisor speaks by
 * text-to-speech. It does not rebuild a routing engine.
 */
package ngnative;

import com.zentatec.ngx.navigation.SKCrossingDescriptor;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.routing.SKExtendedRoutePosition;
import com.zentatec.ngx.routing.SKRouteAdvice;
import com.zentatec.ngx.routing.SKRouteInfo;
import com.zentatec.ngx.routing.SKRouteJsonAnswer;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKViaPoint;
import com.zentatec.ngx.routing.SKViaPointInfo;
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.tracks.SKTracksPoint;
import com.zentatec.ngx.util.SKGeoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(SKRouteManager.class)
public class ShadowSKRouteManager {

    static final int SUCCESS = 600;
    private static final int SAME_START_AND_DESTINATION = 680;
    private static final int INVALID_START = 681;
    private static final int INVALID_DESTINATION = 682;
    private static final int CANNOT_BE_CALCULATED = 683;
    private static final int INVALID_VIA_POINT = 684;
    private static final int IDENTICAL_ALTERNATIVE = 907;
    private static final int APP_OFFLINE = 909;
    private static final int INTERNET_IS_TURNED_OFF = 910;
    /** The via point id of a vertex that only goes around a blocked stretch. */
    static final int DETOUR = -1;
    /** The route connection mode that needs the internet (SKRouteConnectionMode.ONLINE). */
    private static final int ONLINE = 0;

    /** The calculated routes by id, the current one, and the routes saved to the cache. */
    static final Map<Integer, Route> routes = new LinkedHashMap<>();
    static Route current;
    static final Map<Integer, Route> cache = new LinkedHashMap<>();
    private static int lastId;
    /** The measurement unit for distances in text: 2 km and m, 3 miles and yards, 4 miles and feet. */
    static int measurementUnit = 2;
    /** The advisor's voice configuration folder, set when it exists. */
    private static File advisorConfigFolder;
    /** Whether the app says the internet is on. */
    private static boolean internet = true;
    /** Whether the advisor speaks by text-to-speech rather than in the voice's sound files. */
    private static boolean textToSpeech;

    /** The route manager's callback names: route complete, all complete, server-like answer. */
    private static String routeCallback;
    private static String allRoutesCallback;
    private static String serverLikeCallback;

    @RealObject
    private SKRouteManager realManager;

    static void reset() {
        routes.clear();
        current = null;
        cache.clear();
        lastId = 0;
        measurementUnit = 2;
        advisorConfigFolder = null;
        internet = true;
        textToSpeech = false;
    }

    /**
     * A route: its vertices {longitude, latitude} from start to destination, the via point ids of the
     * vertices in between (DETOUR for those of a detour), and its route mode.
     */
    static final class Route {
        final int id;
        final int mode;
        final List<double[]> points;
        final List<Integer> viaIds;
        boolean pedestrian;

        Route(int id, int mode, List<double[]> points, List<Integer> viaIds) {
            this.id = id;
            this.mode = mode;
            this.points = points;
            this.viaIds = viaIds;
        }

        double legLength(int leg) {
            double[] from = points.get(leg);
            double[] to = points.get(leg + 1);
            return SKGeoUtils.calculateAirDistanceBetweenCoordinates(from[0], from[1], to[0], to[1]);
        }

        /** The length from the start to the vertex. */
        double lengthTo(int vertex) {
            double length = 0;
            for (int leg = 0; leg < vertex; leg++) {
                length += legLength(leg);
            }
            return length;
        }

        int distance() {
            return (int) Math.round(lengthTo(points.size() - 1));
        }

        int time() {
            return time(distance());
        }

        int time(double metres) {
            return (int) Math.round(metres / speed(mode));
        }
    }

    /**
     * The speed of a route mode, in metres a second.
     */
    static double speed(int mode) {
        switch (mode) {
            case 0:
            case 12:
                return 11.1;
            case 1:
                return 16.7;
            case 3:
                return 1.4;
            case 4:
            case 5:
            case 6:
                return 4.2;
            default:
                return 13.9;
        }
    }

    @Implementation
    protected int setroutecallbacks(String className, String routeComputation, String allComputation, String onboardComputation,
            String onlineHanging) {
        routeCallback = routeComputation;
        allRoutesCallback = allComputation;
        serverLikeCallback = onboardComputation;
        Engine.register(realManager, routeComputation, allComputation, onboardComputation, onlineHanging);
        return 0;
    }

    @Implementation
    protected void setroute(int[] params, double[] gps, SKViaPoint[] viaPoints, boolean remember) {
        calculate(params, gps, viaPoints, new int[0]);
    }

    @Implementation
    protected void setroutewithdifferentmodes(int[] params, double[] gps, SKViaPoint[] viaPoints, boolean remember) {
        int blocks = (params.length - 26) / 10;
        List<Integer> modes = new ArrayList<>();
        for (int block = 0; block < blocks; block++) {
            for (int route = 0; route < params[26 + block * 10 + 9]; route++) {
                modes.add(params[26 + block * 10]);
            }
        }
        calculate(params, gps, viaPoints, modes.stream().mapToInt(Integer::intValue).toArray());
    }

    /**
     * Routes from the start of {longitude, latitude, longitude, latitude} (or the Mercator slots 22 to
     * 25 of the parameters where a point is unset) through the via points: the first in the main mode,
     * then those of the alternative modes, at most as many as the parameters ask for.
     */
    private void calculate(int[] params, double[] gps, SKViaPoint[] viaPoints, int[] alternativeModes) {
        double[] start = point(gps[0], gps[1], params[22], params[23]);
        double[] destination = point(gps[2], gps[3], params[24], params[25]);
        List<double[]> points = new ArrayList<>();
        List<Integer> viaIds = new ArrayList<>();
        int failure = 0;
        if (start == null) {
            failure = INVALID_START;
        } else if (destination == null) {
            failure = INVALID_DESTINATION;
        } else if (start[0] == destination[0] && start[1] == destination[1]) {
            failure = SAME_START_AND_DESTINATION;
        }
        points.add(start);
        for (SKViaPoint via : viaPoints != null ? viaPoints : new SKViaPoint[0]) {
            double[] point = point(via);
            if (point == null && failure == 0) {
                failure = INVALID_VIA_POINT;
            }
            points.add(point);
            viaIds.add(via.getUniqueId());
        }
        points.add(destination);
        if (failure == 0 && params[1] == ONLINE) {
            failure = !ShadowSKMaps.online ? APP_OFFLINE : !internet ? INTERNET_IS_TURNED_OFF : 0;
        }
        if (failure != 0) {
            Engine.callback(routeCallback, failure, 0, 0, 0, false);
            return;
        }
        routes.clear();
        int count = Math.max(1, params[12]);
        List<Route> calculated = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int mode = i == 0 ? params[2] : i - 1 < alternativeModes.length ? alternativeModes[i - 1] : params[2];
            if (i > 0 && params[18] == 1 && mode == params[2]) {
                // the same legs in the same mode as the first route
                Engine.callback(routeCallback, IDENTICAL_ALTERNATIVE, 0, 0, 0, false);
                continue;
            }
            Route route = add(mode, points, viaIds);
            if (route == null) {
                report(route);
                return;
            }
            calculated.add(route);
        }
        report(calculated, params[6] == 1);
    }

    /**
     * The point of the coordinate, or of the Mercator one when the coordinate is unset; null for
     * neither or an invalid one.
     */
    private static double[] point(double longitude, double latitude, int x, int y) {
        if (longitude == 0 && latitude == 0) {
            if (x == 0 && y == 0) {
                return null;
            }
            double[] converted = Engine.toGps(x, y);
            longitude = converted[0];
            latitude = converted[1];
        }
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 ? new double[] {longitude, latitude} : null;
    }

    /**
     * The via point's coordinate, or its Mercator position where it has none; null for neither or an
     * invalid one.
     */
    private static double[] point(SKViaPoint via) {
        return via.getPosition() != null ? point(via.getPosition().getLongitude(), via.getPosition().getLatitude(), 0, 0)
                : via.getMercatorPosition() != null ? point(0, 0, via.getMercatorPosition().getX(), via.getMercatorPosition().getY())
                : null;
    }

    /**
     * A new route of the mode through the points, around the blocked stretches; null where it can't go
     * around them.
     */
    static Route add(int mode, List<double[]> points, List<Integer> viaIds) {
        List<double[]> legs = new ArrayList<>(points);
        List<Integer> vias = new ArrayList<>(viaIds);
        if (!around(legs, vias)) {
            return null;
        }
        Route route = new Route(++lastId, mode, legs, vias);
        routes.put(route.id, route);
        if (current == null || !routes.containsKey(current.id)) {
            current = route;
        }
        return route;
    }

    /**
     * Goes around each blocked stretch that the points run along, within 50 metres of both its ends:
     * from its start to a point beside its middle, off by half its length, and on to its end, the
     * vertices on it left out and an end that is a vertex already not added again. False where a
     * stretch holds a via point or the destination.
     */
    private static boolean around(List<double[]> points, List<Integer> viaIds) {
        for (double[] stretch : ShadowSKNavigationManager.blockedRoads) {
            Route legs = new Route(0, 0, points, viaIds);
            double[] from = ShadowSKNavigationManager.project(legs, stretch[0], stretch[1]);
            double[] to = ShadowSKNavigationManager.project(legs, stretch[2], stretch[3]);
            if (from[3] > 50 || to[3] > 50 || to[2] <= from[2]) {
                continue;
            }
            int first = (int) from[0] + 1;
            int last = (int) to[0];
            if (last == points.size() - 2 && to[1] == 1) {
                return false;
            }
            for (int vertex = first; vertex <= last; vertex++) {
                if (viaIds.get(vertex - 1) != DETOUR) {
                    return false;
                }
            }
            for (int vertex = first; vertex <= last; vertex++) {
                points.remove(first);
                viaIds.remove(first - 1);
            }
            double[] a = Engine.toMercator(stretch[1], stretch[0]);
            double[] b = Engine.toMercator(stretch[3], stretch[2]);
            List<double[]> detour = new ArrayList<>();
            if (!Arrays.equals(points.get(first - 1), new double[] {stretch[1], stretch[0]})) {
                detour.add(new double[] {stretch[1], stretch[0]});
            }
            detour.add(Engine.toGps((a[0] + b[0] - (b[1] - a[1])) / 2, (a[1] + b[1] + (b[0] - a[0])) / 2));
            if (!Arrays.equals(points.get(first), new double[] {stretch[3], stretch[2]})) {
                detour.add(new double[] {stretch[3], stretch[2]});
            }
            points.addAll(first, detour);
            viaIds.addAll(first - 1, Collections.nCopies(detour.size(), DETOUR));
        }
        return true;
    }

    /**
     * The route's completion, then the server-like answer and the end of all routes; its failure where
     * it could not be made.
     */
    static boolean report(Route route) {
        if (route == null) {
            Engine.callback(routeCallback, CANNOT_BE_CALCULATED, 0, 0, 0, false);
            return false;
        }
        report(Arrays.asList(route), false);
        return true;
    }

    /**
     * Each route's completion, then the server-like answer, then the end of all routes.
     */
    static void report(List<Route> calculated, boolean corridorDownloaded) {
        for (Route route : calculated) {
            Engine.callback(routeCallback, SUCCESS, route.id, route.distance(), route.time(), corridorDownloaded);
        }
        Engine.callback(serverLikeCallback, SUCCESS, 0);
        Engine.callback(allRoutesCallback);
    }

    /**
     * Routes through the positions, the first the start and the last the destination.
     */
    @Implementation
    protected void createroutefromgpspoints(SKPosition[] positions, int mode, boolean downloadFile, boolean countries,
            boolean extendedPoints, boolean advices) {
        List<double[]> points = new ArrayList<>();
        for (SKPosition position : positions) {
            points.add(new double[] {position.getCoordinate().getLongitude(), position.getCoordinate().getLatitude()});
        }
        routeThrough(mode, points);
    }

    /**
     * Routes through the points of the track element; false when it has fewer than two.
     */
    @Implementation
    protected boolean createroutefromtrackelement(SKTrackElement element, int mode, boolean downloadFile, boolean countries,
            boolean extendedPoints, boolean advices) {
        List<double[]> points = new ArrayList<>();
        for (SKTracksPoint point : element.getPointsOnTrackElement()) {
            points.add(new double[] {point.getLongitude(), point.getLatitude()});
        }
        return routeThrough(mode, points);
    }

    private static boolean routeThrough(int mode, List<double[]> points) {
        if (points.size() < 2) {
            Engine.callback(routeCallback, CANNOT_BE_CALCULATED, 0, 0, 0, false);
            return false;
        }
        routes.clear();
        List<Integer> viaIds = new ArrayList<>();
        for (int i = 1; i < points.size() - 1; i++) {
            viaIds.add(i);
        }
        return report(add(mode, points, viaIds));
    }

    /**
     * Clears all routes, or all but the current one.
     */
    @Implementation
    protected void clearroutes(boolean keepPrimaryRoute) {
        routes.clear();
        if (keepPrimaryRoute && current != null) {
            routes.put(current.id, current);
        } else {
            current = null;
        }
    }

    @Implementation
    protected int getnumberofroutes() {
        return routes.size();
    }

    @Implementation
    protected boolean setcurrentroutebyuniqueid(int id) {
        Route route = routes.get(id);
        if (route != null) {
            current = route;
        }
        return route != null;
    }

    @Implementation
    protected boolean setpedestrianroutebyuniqueid(int id, boolean pedestrian) {
        Route route = routes.get(id);
        if (route != null) {
            route.pedestrian = pedestrian;
        }
        return route != null;
    }

    /**
     * The route's information, built through its own constructor; null for an unknown id.
     */
    @Implementation
    protected SKRouteInfo getrouteinfo(int id) {
        Route route = routes.get(id);
        if (route == null) {
            return null;
        }
        ArrayList<SKViaPointInfo> vias = new ArrayList<>();
        for (int i = 0; i < route.viaIds.size(); i++) {
            double[] via = route.points.get(i + 1);
            if (route.viaIds.get(i) == DETOUR) {
                continue;
            }
            vias.add(new SKViaPointInfo(route.viaIds.get(i), route.time(route.lengthTo(i + 1)), (int) route.lengthTo(i + 1),
                    (float) via[1], (float) via[0], (float) via[1], (float) via[0]));
        }
        return ReflectionHelpers.callConstructor(SKRouteInfo.class, ClassParameter.from(int.class, route.mode),
                ClassParameter.from(int.class, route.time()), ClassParameter.from(int.class, route.time()), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, route.distance()), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, route.mode == 3 || route.pedestrian), ClassParameter.from(boolean.class, false),
                ClassParameter.from(ArrayList.class, vias));
    }

    /**
     * One line a leg: its length.
     */
    @Implementation
    protected String[] getroutesummary(int id) {
        Route route = routes.get(id);
        String[] summary = new String[route != null ? route.points.size() - 1 : 0];
        for (int leg = 0; leg < summary.length; leg++) {
            summary[leg] = "Leg " + (leg + 1) + ": " + Engine.formatDistance(route.legLength(leg), measurementUnit);
        }
        return summary;
    }

    /**
     * The current route as the JSON answer of a route server.
     */
    @Implementation
    protected SKRouteJsonAnswer getonboardjsonanswer() {
        JSONObject answer = new JSONObject();
        try {
            if (current != null) {
                JSONArray points = new JSONArray();
                for (double[] point : current.points) {
                    points.put(new JSONArray().put(point[0]).put(point[1]));
                }
                answer.put("routeId", current.id).put("mode", current.mode).put("distance", current.distance())
                        .put("duration", current.time()).put("points", points);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new SKRouteJsonAnswer(answer.toString(), current != null ? current.id : 0);
    }

    @Implementation
    protected double[] getroutebyuniqueidasgpsturningpoints(int id) {
        return gps(routes.get(id), false);
    }

    @Implementation
    protected double[] getrouteasgpsturningpoints() {
        return gps(current, false);
    }

    /**
     * The route's points: its vertices and a point every 100 metres of its legs.
     */
    @Implementation
    protected double[] getroutebyuniqueidasgpspoints(int id) {
        return gps(routes.get(id), true);
    }

    @Implementation
    protected int[] getroutebyuniqueidasmercatorturningpoints(int id) {
        return mercator(routes.get(id));
    }

    @Implementation
    protected int[] getrouteasmercatorturningpoints() {
        return mercator(current);
    }

    @Implementation
    protected SKExtendedRoutePosition[] getroutebyuniqueidasextendedpoints(int id) {
        double[] points = gps(routes.get(id), true);
        SKExtendedRoutePosition[] extended = new SKExtendedRoutePosition[points.length / 2];
        for (int i = 0; i < extended.length; i++) {
            extended[i] = new SKExtendedRoutePosition(points[2 * i + 1], points[2 * i], 0,
                    (int) ShadowMapRenderer.elevation(points[2 * i + 1], points[2 * i]), false);
        }
        return extended;
    }

    /**
     * The countries of the places table whose extent holds a point of the route (its vertices and a
     * point every 100 metres), in the order the route enters them.
     */
    @Implementation
    protected String[] getroutebyuniqueidastraversedcountries(int id) {
        Set<String> countries = new LinkedHashSet<>();
        double[] points = gps(routes.get(id), true);
        for (int i = 0; points != null && i < points.length; i += 2) {
            Places.Place country = Places.covering(Places.COUNTRY, points[i + 1], points[i]);
            if (country != null) {
                countries.add(country.name);
            }
        }
        return countries.toArray(new String[0]);
    }

    @Implementation
    protected void setmeasurementunit(int unit) {
        measurementUnit = unit;
    }

    /**
     * One advice a vertex after the start, its instruction computed from the turn between the legs.
     */
    @Implementation
    protected SKRouteAdvice[] getadvicelist(int id) {
        Route route = routes.get(id);
        if (route == null) {
            return null;
        }
        SKRouteAdvice[] advices = new SKRouteAdvice[route.points.size() - 1];
        for (int vertex = 1; vertex < route.points.size(); vertex++) {
            double[] point = route.points.get(vertex);
            double toDestination = route.distance() - route.lengthTo(vertex);
            Places.Place street = Places.nearest(point[1], point[0], Places.STREET, 300);
            advices[vertex - 1] = new SKRouteAdvice(vertex - 1, route.time(toDestination), (int) toDestination,
                    route.time(route.legLength(vertex - 1)), (int) route.legLength(vertex - 1), 0, street != null ? street.name : "", null,
                    instruction(route, vertex), point[0], point[1], null, 0, -1, direction(route, vertex));
        }
        return advices;
    }

    /**
     * The turn at the vertex, in degrees clockwise from straight on; 0 at the destination.
     */
    static double turn(Route route, int vertex) {
        if (vertex >= route.points.size() - 1) {
            return 0;
        }
        double turn = bearing(route.points.get(vertex), route.points.get(vertex + 1)) - bearing(route.points.get(vertex - 1),
                route.points.get(vertex));
        return (turn + 540) % 360 - 180;
    }

    /**
     * The turn at the vertex: a SKStreetDirection value from the change of bearing between the legs.
     */
    static int direction(Route route, int vertex) {
        double turn = turn(route, vertex);
        double size = Math.abs(turn);
        if (size < 20) {
            return 0;
        } else if (size < 60) {
            return turn > 0 ? 1 : 2;
        } else if (size < 135) {
            return turn > 0 ? 4 : 3;
        } else if (size < 170) {
            return turn > 0 ? 5 : 6;
        }
        return 7;
    }

    /**
     * The advice at the vertex, as it is said after the leg that leads to it.
     */
    static String instruction(Route route, int vertex) {
        String after = "after " + Engine.formatDistance(route.legLength(vertex - 1), measurementUnit) + " ";
        if (vertex == route.points.size() - 1) {
            return after + "you reach your destination";
        }
        String[] turns = {"go straight on", "bear right", "bear left", "turn left", "turn right", "turn sharp right", "turn sharp left",
                "make a U-turn"};
        double[] point = route.points.get(vertex);
        Places.Place street = Places.nearest(point[1], point[0], Places.STREET, 300);
        boolean via = vertex <= route.viaIds.size() && route.viaIds.get(vertex - 1) != DETOUR;
        return after + (via ? "you reach the via point, then " : "") + turns[direction(route, vertex)]
                + (street != null ? " onto " + street.name : "");
    }

    /**
     * The crossing at the vertex as it is met on the leg before it: the road arrived on behind (180
     * degrees) and the route's turn from straight on; a U-turn crossing for a U-turn.
     */
    static SKCrossingDescriptor crossing(Route route, int vertex) {
        float turn = (float) turn(route, vertex);
        return new SKCrossingDescriptor(direction(route, vertex) == 7 ? SKCrossingDescriptor.CROSSING_TYPE_UTURN
                : SKCrossingDescriptor.CROSSING_TYPE_SIMPLE, turn, turn > 0, false, new float[] {180}, new float[0]);
    }

    /**
     * The voice's sound files that say the text, street names aside, one a word or number, in the
     * advisor's language folder; null while the advisor speaks by text-to-speech or has no voice.
     */
    static String[] soundFiles(String text) {
        if (textToSpeech || advisorConfigFolder == null) {
            return null;
        }
        File sounds = new File(advisorConfigFolder.getParentFile(), "sound_files");
        List<String> files = new ArrayList<>();
        Matcher words = Pattern.compile("[a-z]+|\\d+|\\.").matcher(text.split(" onto ")[0].toLowerCase(Locale.ROOT));
        while (words.find()) {
            files.add(new File(sounds, (words.group().equals(".") ? "point" : words.group()) + ".mp3").getPath());
        }
        return files.toArray(new String[0]);
    }

    /**
     * The bearing from one point to another, in degrees clockwise from north.
     */
    static double bearing(double[] from, double[] to) {
        double[] a = Engine.toMercator(from[0], from[1]);
        double[] b = Engine.toMercator(to[0], to[1]);
        return Math.toDegrees(Math.atan2(b[0] - a[0], b[1] - a[1]));
    }

    private static double[] gps(Route route, boolean dense) {
        if (route == null) {
            return null;
        }
        List<Double> values = new ArrayList<>();
        for (int vertex = 0; vertex < route.points.size(); vertex++) {
            double[] point = route.points.get(vertex);
            values.add(point[0]);
            values.add(point[1]);
            if (dense && vertex < route.points.size() - 1) {
                double[] next = route.points.get(vertex + 1);
                int steps = (int) (route.legLength(vertex) / 100);
                for (int step = 1; step <= steps; step++) {
                    double share = step * 100 / route.legLength(vertex);
                    if (share < 1) {
                        values.add(point[0] + (next[0] - point[0]) * share);
                        values.add(point[1] + (next[1] - point[1]) * share);
                    }
                }
            }
        }
        return values.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private static int[] mercator(Route route) {
        if (route == null) {
            return null;
        }
        int[] values = new int[route.points.size() * 2];
        for (int i = 0; i < route.points.size(); i++) {
            double[] point = Engine.toMercator(route.points.get(i)[0], route.points.get(i)[1]);
            values[2 * i] = (int) point[0];
            values[2 * i + 1] = (int) point[1];
        }
        return values;
    }

    @Implementation
    protected boolean saveroutetocache(int id) {
        Route route = routes.get(id);
        if (route != null) {
            cache.put(id, route);
        }
        return route != null;
    }

    @Implementation
    protected void removeroutefromcache(int id) {
        cache.remove(id);
    }

    @Implementation
    protected void clearallroutesfromcache() {
        cache.clear();
    }

    /**
     * Makes the cached route current again and reports it as calculated.
     */
    @Implementation
    protected void loadroutefromcache(int id) {
        Route route = cache.get(id);
        if (route != null) {
            routes.put(id, route);
            current = route;
            report(Arrays.asList(route), false);
        }
    }

    /**
     * Adds the via point to the current route at the position among its via points, and routes again.
     */
    @Implementation
    protected void addviapoint(SKViaPoint via, int index) {
        double[] point = point(via);
        if (current == null || point == null) {
            Engine.callback(routeCallback, INVALID_VIA_POINT, 0, 0, 0, false);
            return;
        }
        List<double[]> points = new ArrayList<>(current.points);
        List<Integer> viaIds = new ArrayList<>(current.viaIds);
        int at = Math.max(0, Math.min(index, viaIds.size()));
        points.add(at + 1, point);
        viaIds.add(at, via.getUniqueId());
        replaceCurrent(points, viaIds);
    }

    /**
     * Removes the via point at the position from the current route, and routes again.
     */
    @Implementation
    protected void removeviapoint(int index) {
        if (current == null || index < 0 || index >= current.viaIds.size()) {
            return;
        }
        List<double[]> points = new ArrayList<>(current.points);
        List<Integer> viaIds = new ArrayList<>(current.viaIds);
        points.remove(index + 1);
        viaIds.remove(index);
        replaceCurrent(points, viaIds);
    }

    /**
     * Makes the current route again through the points, its detours left out, around the stretches
     * blocked now.
     */
    static void replaceCurrent(List<double[]> points, List<Integer> viaIds) {
        int mode = current.mode;
        List<double[]> kept = new ArrayList<>(points.subList(0, 1));
        List<Integer> keptIds = new ArrayList<>();
        for (int via = 0; via < viaIds.size(); via++) {
            if (viaIds.get(via) != DETOUR) {
                kept.add(points.get(via + 1));
                keptIds.add(viaIds.get(via));
            }
        }
        kept.add(points.get(points.size() - 1));
        routes.clear();
        current = null;
        report(add(mode, kept, keptIds));
    }

    @Implementation
    protected void forcereroute() {
        reroute();
    }

    /**
     * Routes again: from the last position through the via points not yet passed to the current
     * route's destination while navigating, from its start otherwise.
     */
    static void reroute() {
        if (current == null) {
            return;
        }
        List<double[]> points = new ArrayList<>(current.points);
        List<Integer> viaIds = new ArrayList<>(current.viaIds);
        int passed = ShadowSKNavigationManager.viasPassed();
        if (passed >= 0 && Engine.position != null) {
            Engine.callback(ShadowSKNavigationManager.reroutingCallback);
            points = new ArrayList<>(points.subList(passed + 1, points.size()));
            points.add(0, new double[] {Engine.position[1], Engine.position[0]});
            viaIds = new ArrayList<>(viaIds.subList(passed, viaIds.size()));
        }
        replaceCurrent(points, viaIds);
    }

    /**
     * Fits the current route's box into the part of the map given by the share of its size and the
     * offsets from its edges.
     */
    @Implementation
    protected void zoomtoroute(float viewWidth, float viewHeight, int top, int right, int bottom, int left, boolean animated,
            int duration) {
        ShadowMapRenderer map = ShadowMapRenderer.live;
        if (current == null || map == null) {
            return;
        }
        map.fit(current.points, viewWidth, viewHeight, top, right, bottom, left);
    }

    @Implementation
    protected void informaboutinternetstatus(boolean connected) {
        internet = connected;
    }

    @Implementation
    protected boolean reloadadviceplacesconfigfile(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Keeps the voice's configuration folder; false when it does not exist.
     */
    @Implementation
    protected boolean setadvisorconfigpath(String path) {
        advisorConfigFolder = new File(path).isDirectory() ? new File(path) : null;
        return advisorConfigFolder != null;
    }

    @Implementation
    protected boolean settexttospeechconfigpath(String path) {
        return setadvisorconfigpath(path);
    }

    /**
     * Keeps whether the advisor speaks by text-to-speech; false when it can't, without a voice.
     */
    @Implementation
    protected boolean settexttospeech(boolean enable) {
        textToSpeech = enable && advisorConfigFolder != null;
        return textToSpeech;
    }

    /**
     * True when the language has a folder beside the voice's.
     */
    @Implementation
    protected boolean setadvisorlanguage(String language) {
        return advisorConfigFolder != null && language != null
                && new File(advisorConfigFolder.getParentFile().getParentFile(), language.toLowerCase(Locale.ROOT)).isDirectory();
    }
}
