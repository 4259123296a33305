/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKPOITrackerManager. It keeps the tracked POIs and the rule per POI type; while it is on, each
 * position given to the engine is checked against the POIs, and those within their rule's aerial
 * distance are signalled.
 */
package ngnative;

import com.zentatec.ngx.poitracker.SKPOITrackerManager;
import com.zentatec.ngx.poitracker.SKTrackablePOIRule;
import com.zentatec.ngx.poitracker.SKTrackablePOIType;
import com.zentatec.ngx.util.SKGeoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(SKPOITrackerManager.class)
public class ShadowSKPOITrackerManager {

    /** The callback names: asked for POIs around a position, told of POIs near it. */
    private static String updateCallback;
    private static String signalCallback;
    private static boolean tracking;
    /** The GPS accuracy in metres above which positions are ignored, and the speed below which. */
    private static int gpsAccuracy;
    private static double minimumSpeed;
    /** The tracked POIs: {id, type, latitude, longitude}. */
    private static final List<double[]> pois = new ArrayList<>();
    /** The rules by POI type, in the order of setrulesforpoitype's values. */
    private static final Map<Integer, double[]> rules = new HashMap<>();

    @RealObject
    private SKPOITrackerManager realManager;

    static void reset() {
        tracking = false;
        gpsAccuracy = 0;
        minimumSpeed = 0;
        pois.clear();
        rules.clear();
    }

    @Implementation
    protected int setpoitrackercallbacks(String className, String updatePois, String signalPois) {
        updateCallback = updatePois;
        signalCallback = signalPois;
        Engine.register(realManager, updatePois, signalPois);
        return 0;
    }

    @Implementation
    protected void setuppoitracker(int accuracy, double minimumSpeeds) {
        gpsAccuracy = accuracy;
        minimumSpeed = minimumSpeeds;
    }

    /**
     * Turns the tracker on or off; false when it already was. Turned on, it asks for the POIs around
     * the last position.
     */
    @Implementation
    protected boolean usepoitracker(boolean on) {
        boolean changed = tracking != on;
        tracking = on;
        if (on) {
            askForPois();
        }
        return changed;
    }

    @Implementation
    protected boolean forcerequestupdatetrackedpois() {
        return tracking && askForPois();
    }

    /**
     * Asks for the POIs within the largest aerial distance of the rules around the last position.
     */
    private static boolean askForPois() {
        if (Engine.position == null) {
            return false;
        }
        int radius = 0;
        for (double[] rule : rules.values()) {
            radius = Math.max(radius, (int) rule[1]);
        }
        Engine.callback(updateCallback, Engine.position[0], Engine.position[1], radius);
        return true;
    }

    @Implementation
    protected boolean settrackedpois(int reaction, int[] ids, int[] types, double[] latitudes, double[] longitudes, double[] headings,
            String[] streets) {
        pois.clear();
        for (int i = 0; i < ids.length; i++) {
            pois.add(new double[] {ids[i], types[i], latitudes[i], longitudes[i]});
        }
        return true;
    }

    /**
     * Keeps the rule; false without an aerial distance.
     */
    @Implementation
    protected boolean setrulesforpoitype(int type, int routeDistance, int aerialDistance, int numberOfTurns, int maxGPSAccuracy,
            double minSpeedUTurn, int maxDistanceAfterUTurn, boolean eliminateIfUTurn, boolean playAudioWarning) {
        if (aerialDistance <= 0) {
            return false;
        }
        rules.put(type, new double[] {routeDistance, aerialDistance, numberOfTurns, maxGPSAccuracy, minSpeedUTurn, maxDistanceAfterUTurn,
                eliminateIfUTurn ? 1 : 0, playAudioWarning ? 1 : 0});
        return true;
    }

    /**
     * The rule set for the type, built from its values; null for none.
     */
    @Implementation
    protected SKTrackablePOIRule getrulesforpoitype(int type) {
        double[] values = rules.get(type);
        if (values == null) {
            return null;
        }
        SKTrackablePOIRule rule = new SKTrackablePOIRule();
        rule.setRouteDistance((int) values[0]);
        rule.setAerialDistance((int) values[1]);
        rule.setNumberOfTurns((int) values[2]);
        rule.setMaxGPSAccuracy((int) values[3]);
        rule.setMinSpeedIgnoreDistanceAfterTurn(values[4]);
        rule.setMaxDistanceAfterTurn((int) values[5]);
        rule.setEliminateIfUTurn(values[6] == 1);
        rule.setPlayAudioWarning(values[7] == 1);
        return rule;
    }

    /**
     * Sets the rule of the type from its line in the POI configuration file; false when the file or
     * the line is missing.
     */
    @Implementation
    protected boolean addwarningrulesforpoitype(int type, String path) {
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                String[] values = line.split(",");
                if (values.length == 9 && values[0].trim().equals(String.valueOf(type))) {
                    return setrulesforpoitype(type, Integer.parseInt(values[1].trim()), Integer.parseInt(values[2].trim()),
                            Integer.parseInt(values[3].trim()), Integer.parseInt(values[4].trim()), Double.parseDouble(values[5].trim()),
                            Integer.parseInt(values[6].trim()), values[7].trim().equals("1"), values[8].trim().equals("1"));
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }

    /**
     * The indexes of the POIs within their rule's route distance of the current route's legs; null
     * without a route.
     */
    @Implementation
    protected int[] selectpoisfromtheroute(int[] ids, int[] types, double[] latitudes, double[] longitudes, double[] headings) {
        ShadowSKRouteManager.Route route = ShadowSKRouteManager.current;
        if (route == null) {
            return null;
        }
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            double[] rule = rules.get(types[i]);
            double[] poi = Engine.toMercator(longitudes[i], latitudes[i]);
            for (int leg = 0; rule != null && leg < route.points.size() - 1; leg++) {
                double[] from = Engine.toMercator(route.points.get(leg)[0], route.points.get(leg)[1]);
                double[] to = Engine.toMercator(route.points.get(leg + 1)[0], route.points.get(leg + 1)[1]);
                // Mercator metres grow with the latitude
                if (Engine.distanceToSegment(poi[0], poi[1], from[0], from[1], to[0], to[1]) * Math.cos(Math.toRadians(latitudes[i]))
                        <= rule[0]) {
                    selected.add(i);
                    break;
                }
            }
        }
        return selected.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * While tracking, a position accurate and fast enough signals the POIs of each known type within
     * their rule's aerial distance.
     */
    static void onPosition(double latitude, double longitude, double speed, double accuracy) {
        if (!tracking || (gpsAccuracy > 0 && accuracy > gpsAccuracy) || speed < minimumSpeed) {
            return;
        }
        for (SKTrackablePOIType type : SKTrackablePOIType.values()) {
            double[] rule = rules.get(type.getValue());
            List<int[]> near = new ArrayList<>();
            for (double[] poi : pois) {
                double distance = SKGeoUtils.calculateAirDistanceBetweenCoordinates(longitude, latitude, poi[3], poi[2]);
                if (rule != null && poi[1] == type.getValue() && distance <= rule[1]) {
                    near.add(new int[] {(int) poi[0], (int) Math.round(distance)});
                }
            }
            if (!near.isEmpty()) {
                Engine.callback(signalCallback, type.getValue(), near.stream().mapToInt(poi -> poi[0]).toArray(),
                        near.stream().mapToInt(poi -> poi[1]).toArray(), near.stream().mapToInt(poi -> (int) rule[1]).toArray());
            }
        }
    }
}
