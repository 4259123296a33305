package com.zentatec.ngx.poitracker;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.util.SKLogging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class which provides functionality to use the POI Tracker module.
 */
public final class SKPOITrackerManager {

    static {
        // The native library must be loaded before any native method in this class is called, so
        // this runs once when the class is first used.
        System.loadLibrary("ngnative");
    }

    private SKPOITrackerListener poiTrackerListener;
    /**
     * The handler sends callbacks to the main looper, so listener methods run on the UI thread
     * even when native code calls in from another thread.
     */
    private Handler handler;

    /**
     * Constructor
     *
     * @param poiTrackerListener the POI Tracker listener
     */
    public SKPOITrackerManager(SKPOITrackerListener poiTrackerListener) {
        this.poiTrackerListener = poiTrackerListener;
        // The class path and method names passed here must match the private callbacks below
        // exactly; renaming either callback breaks the link from native code.
        setpoitrackercallbacks("com/zentatec/ngx/poitracker/SKPOITrackerManager", "updatepoisinradiuscallback", "signalpoiscallback");
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sets up and starts the POI Tracker
     *
     * @param gpsAccuracy the gps accuracy
     * @param minSpeed    the minimum speed threshold
     * @return if the start of the POI tracker was successful
     */
    public final boolean startPOITrackerWithRadius(int gpsAccuracy, double minSpeed) {
        // Setup has to run before the tracker is enabled, so the tracker starts with this accuracy
        // and speed threshold.
        setuppoitracker(gpsAccuracy, minSpeed);
        return usepoitracker(true);
    }

    /**
     * Stops the POI Tracker
     *
     * @return if the POI Tracker was stopped successfully
     */
    public final boolean stopPOITracker() {
        return usepoitracker(false);
    }

    /**
     * Sets the POIs that will be tracked by the POI Tracker
     *
     * @param reaction the POI reaction type
     * @param pois     the POIs that will be tracked
     */
    public final void setTrackedPOIs(int reaction, List<SKTrackablePOI> pois) {
        // All six arrays share one index per POI; native code reads position i from each array as
        // one POI, so their order must stay in step.
        int[] ids = new int[pois.size()];
        int[] types = new int[pois.size()];
        double[] latitudes = new double[pois.size()];
        double[] longitudes = new double[pois.size()];
        double[] headings = new double[pois.size()];
        // Street names are passed as given, so null entries reach native code unchanged.
        String[] streets = new String[pois.size()];
        int nr = 0;
        // A null coordinate on any POI throws NullPointerException here, before anything is sent
        // to native code.
        for (SKTrackablePOI poi : pois) {
            ids[nr] = poi.getId();
            types[nr] = poi.getType();
            latitudes[nr] = poi.getCoordinate().getLatitude();
            longitudes[nr] = poi.getCoordinate().getLongitude();
            headings[nr] = poi.getHeading();
            streets[nr] = poi.getStreet();
            nr++;
        }
        // The boolean result from native code is discarded, so callers cannot tell whether
        // tracking was accepted.
        settrackedpois(reaction, ids, types, latitudes, longitudes, headings, streets);

    }

    /**
     * Returns the trackable POIS which are alongside the route
     *
     * @param currentPosition the current position
     * @param pois            the POIs that need to be checked if they are alongside the route
     * @return a list containing the detected POIs, or null if none could be selected
     */
    public final List<SKTrackablePOI> getTrackablePOIsOnRoute(SKPosition currentPosition, Map<Integer, SKTrackablePOI> pois) {
        SKLogging.writeLog("SKPOITrackerManager", " selectPOIsFromTheRoute ", SKLogging.LOG_DEBUG);
        // An empty map gives empty arrays, and the native call still runs with them.
        int[] ids = new int[pois.size()];
        int[] types = new int[pois.size()];
        double[] latitudes = new double[pois.size()];
        double[] longitudes = new double[pois.size()];
        double[] headings = new double[pois.size()];
        int nr = 0;
        // The ids array follows the map's iteration order, which is also used to turn the returned
        // indexes back into map keys below.
        for (SKTrackablePOI poi : pois.values()) {
            ids[nr] = poi.getId();
            types[nr] = poi.getType();
            latitudes[nr] = poi.getCoordinate().getLatitude();
            longitudes[nr] = poi.getCoordinate().getLongitude();
            headings[nr] = poi.getHeading();
            nr++;
        }
        int[] detectedPOIs = selectpoisfromtheroute(ids, types, latitudes, longitudes, headings);
        List<SKTrackablePOI> trackablePOIS = null;
        // A null result from native code becomes a null return rather than an empty list.
        if (detectedPOIs != null) {
            trackablePOIS = new ArrayList<SKTrackablePOI>();
            for (int index : detectedPOIs) {
                // the native side returns indexes into the ids array
                trackablePOIS.add(pois.get(ids[index]));
            }
        }
        // The list holds the map's own POI objects, not copies.
        return trackablePOIS;
    }

    /**
     * Adds the warning rules for the specified POI type from the POI config file in the advisor folder
     *
     * @param poiType the poi type
     * @return if the rules where added successfully
     */
    public final boolean addWarningRulesforPoiType(int poiType) {
        // The config file is always looked up as poi_config.csv directly under the advisor config
        // path.
        String advisorPath = SKRouteManager.getInstance().getAdvisorSettings().getAdvisorConfigPath();
        SKLogging.writeLog("SKPOITrackerManager", "addWarningRulesforPoiType  advisorPath " + advisorPath + "/poi_config.csv", SKLogging.LOG_DEBUG);
        return addwarningrulesforpoitype(poiType, advisorPath + "/poi_config.csv");
    }

    /**
     * Set the rule conditions for the POIs received as warning for a certain POI type
     *
     * @param poiType the poi type
     * @param rule    the rule details
     */
    public final void setRuleForPOIType(int poiType, SKTrackablePOIRule rule) {
        // The rule values are passed in the order the native signature declares them; any mismatch
        // would silently assign a value to the wrong condition.
        setrulesforpoitype(poiType, rule.getRouteDistance(), rule.getAerialDistance(), rule.getNumberOfTurns(), rule.getMaxGPSAccuracy(), rule.getMinSpeedIgnoreDistanceAfterTurn(),
                rule.getMaxDistanceAfterTurn(), rule.isEliminateIfUTurn(), rule.isPlayAudioWarning());
    }

    /**
     * Returns the conditions under which a detected POI will be signaled as warning
     *
     * @param poiType the POI type
     * @return the rule details
     */
    public final SKTrackablePOIRule getRuleForPOIType(int poiType) {
        return getrulesforpoitype(poiType);
    }

    /**
     * Forces the update of the POIs in the POI Tracker
     *
     * @return if the update of the POIs in the POI Tracker was done successfully
     */
    public final boolean forceUpdateTrackedPOIs() {
        return forcerequestupdatetrackedpois();
    }

    /**
     * Called by the JNI when the current radius in which the POIs needs to be added has changed
     * IMPORTANT NOTE: THIS METHOD IS CALLED FROM A NON-UI THREAD!
     *
     * @param originX center coordinate x
     * @param originY center coordinate y
     * @param radius  the radius in which the POIs should be loaded
     */
    private void updatepoisinradiuscallback(double originX, double originY, int radius) {
        // This runs on a native thread, so the listener is only reached through the posted
        // Runnable.
        SKLogging.writeLog("SKPOITrackerManager", " updatepoisinradiuscallback  " + originX + " " + originY + " " + radius, SKLogging.LOG_DEBUG);
        if (poiTrackerListener != null) {
            SKLogging.writeLog("SKPOITrackerManager", " updatepoisinradiuscallback  poiTrackerListener!= null ", SKLogging.LOG_DEBUG);
            // The handler is set in the constructor; this recreates it only if it has become null.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The listener is checked again inside the Runnable because it is read a
                    // second time when the post runs on the main thread.
                    if (poiTrackerListener != null) {
                        poiTrackerListener.onUpdatePOIsInRadius(originX, originY, radius);
                    }
                }
            });

        } else {
            SKLogging.writeLog("SKPOITrackerManager", "No SKPOITrackerListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Called by the JNI when a tracked POI is signaled as event
     *
     * @param type             the POI type
     * @param ids              the POI ids
     * @param distances        the distances from the current position
     * @param referenceDistances the reference distances
     */
    private void signalpoiscallback(int type, int[] ids, int[] distances, int[] referenceDistances) {
        SKLogging.writeLog("SKPOITrackerManager", " signalpoiscallback  ", SKLogging.LOG_DEBUG);
        if (poiTrackerListener != null) {
            // The list is filled completely before posting and is not touched again here, so the
            // main thread receives finished data.
            final List<SKDetectedPOI> detectedPOIs = new ArrayList<SKDetectedPOI>();
            // The loop runs over the length of distances, so ids and referenceDistances must be at
            // least that long or an ArrayIndexOutOfBoundsException is thrown.
            for (int nr = 0; nr < distances.length; nr++) {
                detectedPOIs.add(new SKDetectedPOI(ids[nr], distances[nr], referenceDistances[nr]));
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (poiTrackerListener != null) {
                        // forInt throws IllegalArgumentException for an unknown type, and that
                        // exception would be thrown on the main thread.
                        poiTrackerListener.onReceivedPOIs(SKTrackablePOIType.forInt(type), detectedPOIs);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKPOITrackerManager", "No SKPOITrackerListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Returns the conditions under which a detected POI will be signaled as warning
     *
     * @param poiType the POI type
     * @return the rule details
     */
    private native SKTrackablePOIRule getrulesforpoitype(int poiType);

    /**
     * Set the rule conditions for the POIs received as warning for a certain POI type
     *
     * @param poiType             the POI type
     * @param routeDistance       maximum route distance
     * @param aerialDistance      maximum aerialDistance
     * @param numberOfTurns       the number of turns
     * @param maxGPSAccuracy      the maximum GPS accuracy
     * @param minSpeedUTurn       the minimum speed for ignoring the distance after a turn
     * @param maxDistanceAfterUTurn  the maximum distance after a turn
     * @param eliminateIfUTurnFirst whether the POI is eliminated on a u-turn
     * @param playAudioWarning whether an audio warning is played
     * @return true if the rule was set successfully, false otherwise
     */
    private native boolean setrulesforpoitype(int poiType, int routeDistance, int aerialDistance, int numberOfTurns, int maxGPSAccuracy,
                                              double minSpeedUTurn, int maxDistanceAfterUTurn, boolean eliminateIfUTurnFirst, boolean playAudioWarning);

    /**
     * Forces the update of the POIs in the POI Tracker
     *
     * @return if the update of the POIs in the POI Tracker was done successfully
     */
    private native boolean forcerequestupdatetrackedpois();

    /**
     * Adds the warning rules for the specified POI type from the POI package
     *
     * @param poiType the poi type
     * @param path    the path of the POI config file
     * @return if the rules where added successfully
     */
    private native boolean addwarningrulesforpoitype(int poiType, String path);

    /**
     * Returns the trackable POIS which are alongside the route
     *
     * @param poiIds         the POIs ids
     * @param poiTypes       the POIs types
     * @param latitudes      the POIs latitudes
     * @param longitudes     the POIs longitudes
     * @param directionAngle the POIs direction angles
     * @return the indexes of the detected POIs
     */
    private native int[] selectpoisfromtheroute(int[] poiIds, int[] poiTypes, double[] latitudes, double[] longitudes, double[] directionAngle);

    /**
     * Sets the POIs that will be tracked by the POI Tracker
     *
     * @param reaction  the POI reaction type
     * @param poiIds    the POIs that will be tracked
     * @param poiTypes  the types of the POIs that will be tracked
     * @param latitudes the latitudes
     * @param longitudes the longitudes
     * @param directionAngle the direction angles
     * @param streetNames the street names
     */
    private native boolean settrackedpois(int reaction, int[] poiIds, int[] poiTypes, double[] latitudes, double[] longitudes, double[] directionAngle, String[] streetNames);

    /**
     * Sets up the POI Tracker (should be called before using the start/stop or changing the default rules)
     *
     * @param gpsAccuracy   the gps accuracy
     * @param minimumSpeeds the minimum speed threshold
     */
    private native void setuppoitracker(int gpsAccuracy, double minimumSpeeds);

    /**
     * Enables or disables the POI Tracker
     *
     * @param enable true to start the POI Tracker, false to stop it
     * @return if the POI Tracker was started or stopped successfully
     */
    private native boolean usepoitracker(boolean enable);

    /**
     * Initialize the callback for the JNI
     *
     * @param className                the class name
     * @param updatePoisInRadiusMethod updatepoisinradiuscallback
     * @param signalPoisMethod         signalpoiscallback
     * @return the native result code
     */
    private native int setpoitrackercallbacks(String className, String updatePoisInRadiusMethod, String signalPoisMethod);

}
