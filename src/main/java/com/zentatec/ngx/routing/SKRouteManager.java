/*
 * Provides one shared object that turns route requests into calls on the native routing library,
 * and turns that library's completion callbacks back into listener events on the main thread.
 * calculateRoute packs an SKRouteSettings into three things: a flat int array, a four-double
 * start/destination array and a via-point array. It hands them to setroute or
 * setroutewithdifferentmodes. Results arrive later through the four private callback methods,
 * which the native side finds by the names registered in the constructor. A listener must be set
 * by the time those callbacks run, since without one they are only logged. The other public
 * methods query, cache, zoom to or edit routes the native side already holds, and
 * setAdvisorSettings configures the advisor whose config calculateRoute reloads per route mode.
 */
package com.zentatec.ngx.routing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.navigation.SKAdvisorSettings;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.tracks.SKTrackElement;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Final with a private constructor, so getInstance is the only way to obtain an object, and every
 * field below is shared by all callers through that one instance.
 */
public final class SKRouteManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that read this field without taking the lock.
     */
    private static volatile SKRouteManager instance = null;

    /**
     * Holds the last value given to setAdvisorSettings. It is set to null when that call received
     * null or failed one of its path checks. calculateRoute reads it to reload the advice-places
     * config before each computation.
     */
    private SKAdvisorSettings advisorSettings;
    /**
     * Mode of the last request that calculateRoute actually sent. It stays null until then and is
     * not updated by calculateRouteWithPoints or createRouteFromTrackElement.
     */
    private SKRouteSettings.SKRouteMode routeMode;
    /**
     * The listener is held through a SoftReference, so the garbage collector may clear it under
     * memory pressure. Each posted callback re-reads it when it runs and silently drops the event
     * if it is null or cleared. Callers must keep their own strong reference to the listener for
     * events to keep arriving.
     */
    private SoftReference<SKRouteListener> routeListenerRef;

    /**
     * Main-looper Handler that moves each native callback onto the main thread before any listener
     * method is invoked.
     */
    private Handler handler;

    static {
        // Loads the native library once, when the class is first initialized. This happens before
        // the constructor calls setroutecallbacks and before any other native method here can run.
        System.loadLibrary("ngnative");
    }

    private SKRouteManager() {
        // Registers this class path and four private method names with the native side. The
        // callbacks below are reached only through these strings, so renaming or moving any of
        // them, or this class's package, would stop route results from arriving without any
        // compile error.
        setroutecallbacks("com/zentatec/ngx/routing/SKRouteManager", "routecompletecallback", "allroutescompletedcallback", "serverlikecomputationcompletecallback", "onlineroutecomputationhanging");
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static SKRouteManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check keeps two
        // threads that both saw null from creating two instances and registering the callbacks
        // twice.
        if (instance == null) {
            synchronized (SKRouteManager.class) {
                if (instance == null) {
                    instance = new SKRouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null drops the current listener, after which native callbacks are only logged. A new
     * listener replaces the old one. Runnables already posted read the field when they run, so
     * they reach whichever listener is set at that moment.
     */
    public final void setRouteListener(SKRouteListener routeListener) {
        routeListenerRef = null;
        if (routeListener != null) {
            routeListenerRef = new SoftReference<SKRouteListener>(routeListener);
        } else {
            routeListenerRef = null;
        }
    }

    /**
     * Calculate a route with the given settings. SKRouteListener interface is called back
     * with the result.
     */
    public final void calculateRoute(SKRouteSettings routeSettings) {
        SKLogging.writeLog("SKRouteManager", " @calculateRoute " + routeSettings, SKLogging.LOG_DEBUG);
        String resourcesDirectory = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath();
        // The path is built by plain concatenation, so the resources path must end with a
        // separator for this to name the .Routing entry inside it. When that entry is missing the
        // request is only logged: no native call is made and the listener gets no callback.
        File routingResources = new File(resourcesDirectory + ".Routing");
        if (routingResources.exists()) {
            // A null settings object is ignored with no log line and no callback.
            if (routeSettings != null) {
                // Drops the existing route before computing by passing false to clearroutes,
                // whereas clearRouteAlternatives passes true.
                clearCurrentRoute();
                routeMode = routeSettings.getRouteMode();
                SKMapsInitSettings settings = SKMaps.getInstance().getMapInitSettings();
                SKMapViewStyle currentStyle = settings.getCurrentMapViewStyle();
                // A style without its own detail level falls back to the level chosen for the
                // device. At LOW detail, native memory is cleared before the new computation
                // starts.
                SKMapViewStyle.SKMapStyleDetail styleDetail = currentStyle.getStyleDetail() == null ? SKUtils.getStyleDetailForDevice() : currentStyle.getStyleDetail();
                if (styleDetail == SKMapViewStyle.SKMapStyleDetail.LOW) {
                    clearmemory();
                }
                // Via points stay null when the settings have none, and that null is passed
                // straight to the native call.
                SKViaPoint[] viaPoints = null;
                if (routeSettings.getViaPoints() != null) {
                    viaPoints = routeSettings.getViaPoints().toArray(new SKViaPoint[0]);
                }
                // There are 26 fixed slots (indices 0 to 25) plus 10 per alternative mode. For
                // example, two alternatives give 26 + 2 × 10 = 46 ints, with the alternatives in
                // slots 26–35 and 36–45. The array is sized this way even when the alternatives
                // are not used later.
                int arraySize = 26;
                if (routeSettings.getAlternativeRouteModes() != null) {
                    arraySize += (routeSettings.getAlternativeRouteModes().size() * 10);
                }
                int[] params = new int[arraySize];
                // Slot order is a positional contract with setroute and
                // setroutewithdifferentmodes, so inserting or reordering slots here would shift
                // every later value. Booleans are encoded as 1 for true and 0 for false.
                params[0] = routeSettings.isRouteExposed() ? 1 : 0;
                params[1] = routeSettings.getRouteConnectionMode().getValue();
                params[2] = routeSettings.getRouteMode().getValue();
                // Slots 3, 16, 17 and 19 carry fixed values that no setting controls.
                params[3] = 1;
                params[4] = routeSettings.getRouteCorridorWidthInMeters();
                params[5] = routeSettings.isWaitForCorridorDownload() ? 1 : 0;
                params[6] = routeSettings.getDownloadRouteCorridor() ? 1 : 0;
                params[7] = routeSettings.getDestinationIsPoint() ? 1 : 0;
                // The main mode's restrictions are read without a null check, so the settings must
                // carry a restrictions object. The alternative blocks below, by contrast, accept
                // null restrictions.
                params[8] = routeSettings.getRouteRestrictions().isTollRoadsAvoided() ? 1 : 0;
                params[9] = routeSettings.getRouteRestrictions().isHighWaysAvoided() ? 1 : 0;
                params[10] = routeSettings.getRouteRestrictions().isFerriesAvoided() ? 1 : 0;
                params[11] = routeSettings.isUseRoadSlopes() ? 1 : 0;
                params[12] = routeSettings.getMaximumReturnedRoutes();
                params[13] = routeSettings.isRequestCountryCodes() ? 1 : 0;
                params[14] = routeSettings.isRequestExtendedPoints() ? 1 : 0;
                params[15] = routeSettings.isRequestAdvices() ? 1 : 0;
                params[16] = 0;
                params[17] = 0;
                params[18] = routeSettings.isFilterAlternatives() ? 1 : 0;
                params[19] = 0;
                params[20] = routeSettings.getRouteRestrictions().isBicycleWalkAvoided() ? 1 : 0;
                params[21] = routeSettings.getRouteRestrictions().isBicycleCarryAvoided() ? 1 : 0;
                // A missing Mercator start or destination is sent as 0, 0. Missing geographic
                // coordinates in pointCoordinates are sent as 0 in the same way.
                params[22] = routeSettings.getStartMercatorCoordinate() != null ? routeSettings.getStartMercatorCoordinate().getX() : 0;
                params[23] = routeSettings.getStartMercatorCoordinate() != null ? routeSettings.getStartMercatorCoordinate().getY() : 0;
                params[24] = routeSettings.getDestinationMercatorCoordinate() != null ? routeSettings.getDestinationMercatorCoordinate().getX() : 0;
                params[25] = routeSettings.getDestinationMercatorCoordinate() != null ? routeSettings.getDestinationMercatorCoordinate().getY() : 0;

                SKLogging.writeLog("SKRouteManager", " Mercators start " + params[22] + " " + params[23], SKLogging.LOG_ERROR);
                SKLogging.writeLog("SKRouteManager", " Mercators destination " + params[24] + " " + params[25], SKLogging.LOG_ERROR);

                // Four doubles in the order start longitude, start latitude, destination
                // longitude, destination latitude. This is longitude first, matching the arrays
                // that processRoutePoints reads back.
                double[] pointCoordinates = new double[4];
                pointCoordinates[0] = routeSettings.getStartCoordinate() != null ? routeSettings.getStartCoordinate().getLongitude() : 0;
                pointCoordinates[1] = routeSettings.getStartCoordinate() != null ? routeSettings.getStartCoordinate().getLatitude() : 0;
                pointCoordinates[2] = routeSettings.getDestinationCoordinate() != null ? routeSettings.getDestinationCoordinate().getLongitude() : 0;
                pointCoordinates[3] = routeSettings.getDestinationCoordinate() != null ? routeSettings.getDestinationCoordinate().getLatitude() : 0;

                // The bicycle modes only add a log line; the request is still sent unchanged.
                if (routeSettings.getRouteMode() == SKRouteSettings.SKRouteMode.BICYCLE_FASTEST ||
                        routeSettings.getRouteMode() == SKRouteSettings.SKRouteMode.BICYCLE_SHORTEST ||
                        routeSettings.getRouteMode() == SKRouteSettings.SKRouteMode.BICYCLE_QUIETEST) {
                    Log.e("SKRouteManager", "Bike routing is available for commercial use with an enterprise license");
                }
                // Runs only when setAdvisorSettings has stored settings. Pedestrian mode reloads
                // from the pedestrian subfolder of the advisor config path, and every other mode
                // reloads from the path itself.
                if (advisorSettings != null) {
                    if (routeSettings.getRouteMode() == SKRouteSettings.SKRouteMode.PEDESTRIAN) {
                        reloadadviceplacesconfigfile(advisorSettings.getAdvisorConfigPath() + "/pedestrian/");
                    } else {
                        reloadadviceplacesconfigfile(advisorSettings.getAdvisorConfigPath());
                    }
                }
                // More than one route requested with alternatives given goes to
                // setroutewithdifferentmodes. More than one without alternatives, or at most one
                // route in any case, goes to setroute. In the latter case any alternative slots
                // stay 0 but are still sent in the longer array.
                if (routeSettings.getMaximumReturnedRoutes() > 1) {
                    if (routeSettings.getAlternativeRouteModes() != null) {
                        int index = 26;
                        // Each alternative fills ten consecutive slots starting at 26. When its
                        // restrictions are null, slots +1 to +3 and +7, +8 keep the array's
                        // default 0, so every avoidance flag is off for that alternative. Slot +9
                        // holds how many routes to return in that mode.
                        for (SKRouteAlternativeSettings altSettings : routeSettings.getAlternativeRouteModes()) {
                            params[index] = altSettings.getRouteMode().getValue();
                            if (altSettings.getRouteRestrictions() != null) {
                                params[index + 1] = altSettings.getRouteRestrictions().isTollRoadsAvoided() ? 1 : 0;
                                params[index + 2] = altSettings.getRouteRestrictions().isHighWaysAvoided() ? 1 : 0;
                                params[index + 3] = altSettings.getRouteRestrictions().isFerriesAvoided() ? 1 : 0;
                            }
                            params[index + 4] = 0;
                            params[index + 5] = 0;
                            params[index + 6] = altSettings.isRoadSlopesUsed() ? 1 : 0;
                            if (altSettings.getRouteRestrictions() != null) {
                                params[index + 7] = altSettings.getRouteRestrictions().isBicycleWalkAvoided() ? 1 : 0;
                                params[index + 8] = altSettings.getRouteRestrictions().isBicycleCarryAvoided() ? 1 : 0;
                            }
                            params[index + 9] = altSettings.getNumberOfRoutesInThisMode();
                            index += 10;
                        }
                        SKLogging.writeLog("SKRouteManager", " @calculateRoute setroutewithdifferentmodes " + routeSettings.toString(), SKLogging.LOG_DEBUG);
                        // All three native route calls in this method pass false as the last
                        // argument.
                        setroutewithdifferentmodes(params, pointCoordinates, viaPoints, false);

                    } else {
                        SKLogging.writeLog("SKRouteManager", " @calculateRoute  setroute " + routeSettings.toString(), SKLogging.LOG_DEBUG);
                        setroute(params, pointCoordinates, viaPoints, false);
                    }
                } else {
                    SKLogging.writeLog("SKRouteManager", " Calculate route setroute " + routeSettings.toString(), SKLogging.LOG_DEBUG);
                    setroute(params, pointCoordinates, viaPoints, false);
                }
            }
        } else {
            SKLogging.writeLog("SKRouteManager", " .Routing package not found", SKLogging.LOG_ERROR);
        }
    }

    /**
     * Returns the current route mode for computing the route.
     */
    public final SKRouteSettings.SKRouteMode getCurrentRouteMode() {
        // Returns null until calculateRoute has sent its first request.
        return routeMode;
    }

    /**
     * creates a route from a list of waypoints
     */
    public final void calculateRouteWithPoints(List<SKPosition> positions, SKRouteSettings routeSettings) {
        SKLogging.writeLog("SKRouteManager", "@calculateRouteWithPoints ", SKLogging.LOG_DEBUG);
        Log.e("SKRouteManager", "GPX track navigation is available for commercial use with a enterprise license");
        // Unlike calculateRoute and createRouteFromTrackElement, this path neither clears the
        // current route nor updates routeMode. A null list, null settings or a null route mode is
        // only logged, so no listener callback follows.
        if (positions != null && routeSettings != null) {
            SKPosition[] positionsArray = positions.toArray(new SKPosition[0]);
            if (routeSettings.getRouteMode() != null) {
                // Only the mode, the corridor download flag and the three request flags come from
                // the settings. Restrictions, via points and alternatives are not passed for a
                // route built from points.
                createroutefromgpspoints(positionsArray, routeSettings.getRouteMode().getValue(), routeSettings.getDownloadRouteCorridor(),
                        routeSettings.isRequestCountryCodes(), routeSettings.isRequestExtendedPoints(), routeSettings.isRequestAdvices());
            } else {
                SKLogging.writeLog("SKRouteManager", "@calculateRouteWithPoints - Please set  route mode in route settings ", SKLogging.LOG_WARNING);
            }
        } else {
            SKLogging.writeLog("SKRouteManager", "@calculateRouteWithPoints - Please provide a list o points and route settings ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Delete current route.
     */
    public final void clearCurrentRoute() {
        SKLogging.writeLog("SKRouteManager", "@clearCurrentRoute ", SKLogging.LOG_DEBUG);
        // Passes false as keepPrimaryRoute. calculateRoute and createRouteFromTrackElement call
        // this before starting a new computation.
        clearroutes(false);
    }

    /**
     * Delete route alternatives.
     */
    public final void clearRouteAlternatives() {
        SKLogging.writeLog("SKRouteManager", "@clearRouteAlternatives ", SKLogging.LOG_DEBUG);
        // Same native call as clearCurrentRoute, but with keepPrimaryRoute set to true.
        clearroutes(true);
    }

    /**
     * Get number of calculated routes.
     */
    public final int getNumberOfCalculatedRoutes() {
        SKLogging.writeLog("SKRouteManager", "@getNumberOfRoutes ", SKLogging.LOG_DEBUG);
        // Reads the count from the native side on every call; nothing is cached here.
        return getnumberofroutes();
    }

    /**
     * Zooms and centers the map to current route.
     *
     * @param animationDuration Animation duration: if greater than 0, the camera will animate the changes.
     */
    public final void zoomMapToCurrentRoute(int animationDuration) {
        SKLogging.writeLog("SKRouteManager", "@zoomMapToCurrentRoute duration=" + animationDuration, SKLogging.LOG_DEBUG);
        // Equivalent to zoomToRoute with a full 1.0 × 1.0 viewport and zero offsets. Animation is
        // on only for a positive duration, so 0 or a negative value moves the camera at once.
        zoomtoroute(1.0f, 1.0f, 0, 0, 0, 0, animationDuration > 0, animationDuration);
    }

    /**
     * Zooms and centers the map to current route.
     * The viewport is specified by viewWidth and viewHeight (if both are set to 1 it is the same as above) and the offsets (in pixels) relative to the edges of the screen.
     *
     * @param viewWidth         Visible width (0-1) of screen where route will be viewed
     * @param viewHeight        Visible height (0-1) of screen where route will be viewed
     * @param offsetFromTop     Distance in pixels from the top of the screen where the top of the viewport must be located.
     * @param offsetFromRight   Distance in pixels from the right of the screen where the right of the viewport must be located.
     * @param offsetFromBottom  Distance in pixels from the bottom of the screen where the bottom of the viewport must be located.
     * @param offsetFromLeft    Distance in pixels from the left of the screen where the left of the viewport must be located.
     * @param animationDuration Animation duration: if greater than 0, the camera will animate the changes.
     */
    public final void zoomToRoute(float viewWidth, float viewHeight,
                                  int offsetFromTop, int offsetFromRight, int offsetFromBottom, int offsetFromLeft,
                                  int animationDuration) {
        SKLogging.writeLog("SKRouteManager", " @zoomToRoute " + viewWidth + " " + viewHeight + " " + offsetFromRight + " " + offsetFromBottom + "  " + offsetFromLeft + "  " + offsetFromTop, SKLogging.LOG_DEBUG);
        // Offsets are forwarded in the order top, right, bottom, left, which matches the native
        // parameter list, although the log line above prints them in a different order.
        zoomtoroute(viewWidth, viewHeight, offsetFromTop, offsetFromRight, offsetFromBottom, offsetFromLeft,
                animationDuration > 0, animationDuration);
    }

    public final SKRouteInfo getRouteInfo(int routeID) {
        SKLogging.writeLog("SKRouteManager", "@getRouteInfo for routeID =  " + routeID, SKLogging.LOG_DEBUG);
        // Stamps the requested ID onto the object returned by the native side; a null result is
        // returned unchanged.
        SKRouteInfo routeInfo = getrouteinfo(routeID);
        if (routeInfo != null) {
            routeInfo.setRouteID(routeID);
        }
        return routeInfo;
    }

    public final boolean setCurrentRouteByUniqueId(int uniqueID) {
        SKLogging.writeLog("SKRouteManager", "@setCurrentRouteByUniqueId for routeID =  " + uniqueID, SKLogging.LOG_DEBUG);
        // Returns the native success flag; no field here changes.
        return setcurrentroutebyuniqueid(uniqueID);
    }

    public final List<String> getCountriesTraversedByRouteByUniqueId(int uniqueID) {
        SKLogging.writeLog("SKRouteManager", "@getCountriesTraversedByRouteByUniqueId for routeID =  " + uniqueID, SKLogging.LOG_DEBUG);
        // Arrays.asList returns a fixed-size list backed by the native array, so callers cannot
        // add or remove countries.
        return Arrays.asList(getroutebyuniqueidastraversedcountries(uniqueID));
    }

    public final List<SKExtendedRoutePosition> getExtendedRoutePointsForRouteByUniqueId(int uniqueID) {
        SKLogging.writeLog("SKRouteManager", "@getExtendedRoutePointsForRoute routeID=" + uniqueID, SKLogging.LOG_DEBUG);
        // Fixed-size list backed by the native array, as with the traversed countries above.
        return Arrays.asList(getroutebyuniqueidasextendedpoints(uniqueID));
    }

    public final List<SKCoordinate> getCoordinatesForRouteByUniqueId(int uniqueID) {
        // get list of route as gps points
        List<SKCoordinate> routePoints = null;
        SKLogging.writeLog("SKRouteManager", "@getCoordinatesForRoute " + uniqueID, SKLogging.LOG_DEBUG);
        // Returns null rather than an empty list when the native side has no points for this ID.
        // Otherwise the flat longitude/latitude array is paired up by processRoutePoints.
        double[] resultFromCore = getroutebyuniqueidasgpspoints(uniqueID);
        if (resultFromCore != null) {
            routePoints = processRoutePoints(resultFromCore);
        }
        return routePoints;
    }

    /**
     * returns list of mercator coordinates of the route turning points.
     */
    public final List<SKCoordinate> getRouteAsMercatorTurningPoints() {
        List<SKCoordinate> routePoints = null;
        SKLogging.writeLog("SKRouteManager", "@getRouteAsMercatorTurningPoints ", SKLogging.LOG_DEBUG);
        // Mercator turning points arrive as ints and use the int overload of processRoutePoints.
        // This variant works on the current route rather than on a given ID.
        int[] resultFromCore = getrouteasmercatorturningpoints();
        if (resultFromCore != null) {
            routePoints = processRoutePoints(resultFromCore);
        }
        return routePoints;
    }

    /**
     * returns list of mercator coordinates of the route turning points.
     */
    public final List<SKCoordinate> getRouteByUniqueIdAsMercatorTurningPoints(int uniqueID) {
        //get list of route as mercator coordinates
        List<SKCoordinate> routePoints = null;
        SKLogging.writeLog("SKRouteManager", "@getRouteByUniqueIdAsMercatorTurningPoints " + uniqueID, SKLogging.LOG_DEBUG);
        // ID-based form of getRouteAsMercatorTurningPoints; a null native result gives null.
        int[] resultFromCore = getroutebyuniqueidasmercatorturningpoints(uniqueID);
        if (resultFromCore != null) {
            routePoints = processRoutePoints(resultFromCore);
        }
        return routePoints;
    }

    /**
     * returns list of gps coordinate of the route turning points.
     */
    public final List<SKCoordinate> getRouteAsGPSTurningPoints() {
        List<SKCoordinate> routePoints = null;
        SKLogging.writeLog("SKRouteManager", "@getRouteAsGPSTurningPoints ", SKLogging.LOG_DEBUG);
        // GPS turning points arrive as doubles and use the double overload; a null native result
        // gives null.
        double[] resultFromCore = getrouteasgpsturningpoints();
        if (resultFromCore != null) {
            routePoints = processRoutePoints(resultFromCore);
        }
        return routePoints;
    }

    /**
     * returns list of gps coordinate of the route turning points.
     */
    public final List<SKCoordinate> getRouteByUniqueIdAsGPSTurningPoints(int uniqueID) {
        List<SKCoordinate> routePoints = null;
        SKLogging.writeLog("SKRouteManager", "@getRouteByUniqueIdAsGPSTurningPoints " + uniqueID, SKLogging.LOG_DEBUG);
        // ID-based form of getRouteAsGPSTurningPoints, with the same null handling.
        double[] resultFromCore = getroutebyuniqueidasgpsturningpoints(uniqueID);
        if (resultFromCore != null) {
            routePoints = processRoutePoints(resultFromCore);
        }
        return routePoints;
    }

    public final List<SKRouteAdvice> getAdviceListForRouteByUniqueId(int uniqueID, SKMaps.SKDistanceUnitType distanceUnitType) {
        List<SKRouteAdvice> routeAdvices = null;
        // distanceUnitType must be non-null, because it is dereferenced for logging before the
        // switch.
        SKLogging.writeLog("SKRouteManager", "@getAdviceList " + distanceUnitType.toString(), SKLogging.LOG_DEBUG);
        SKLogging.writeLog("SKRouteManager", "@setDistanceUnit  " + distanceUnitType.toString(), SKLogging.LOG_DEBUG);
        // Sets the native measurement unit before fetching advices, so the distances in the advice
        // text follow the requested unit. The setting is held on the native side and stays in
        // effect after this call. A unit not listed here falls back to the same value as
        // kilometers/meters.
        switch (distanceUnitType) {
            case DISTANCE_UNIT_KILOMETER_METERS:
                setmeasurementunit(2);
                break;
            case DISTANCE_UNIT_MILES_YARDS:
                setmeasurementunit(3);
                break;
            case DISTANCE_UNIT_MILES_FEET:
                setmeasurementunit(4);
                break;
            default:
                setmeasurementunit(2);
                break;
        }
        SKLogging.writeLog("SKRouteManager", "@getAdviceList 1", SKLogging.LOG_DEBUG);
        // The int argument selects the overload that returns advice objects rather than bytes.
        SKRouteAdvice[] resultFromCore = getadvicelist(uniqueID);
        SKLogging.writeLog("SKRouteManager", "@getAdviceList 2", SKLogging.LOG_DEBUG);
        if (resultFromCore != null) {
            // The list is backed by the native array, so the loop updates the same SKRouteAdvice
            // objects that the caller receives.
            routeAdvices = Arrays.asList(resultFromCore);
            for (SKRouteAdvice routeAdvice : routeAdvices) {
                String instruction = routeAdvice.getAdviceInstruction();
                char[] chars = instruction.toCharArray();
                // Only an instruction that starts with a letter is capitalized and has its literal
                // backslash-n character pairs turned into real line breaks. For example, "turn
                // left" followed by backslash, n and "then right" becomes "Turn left" and "then
                // right" on two lines. An instruction that starts with a digit keeps its
                // backslash-n pairs as text.
                if (chars.length > 0 && Character.isLetter(chars[0])) {
                    chars[0] = Character.toUpperCase(chars[0]);
                    instruction = String.valueOf(chars);
                    instruction = instruction.replace("\\n", "\n");
                }
                routeAdvice.setAdviceInstruction(instruction);
            }

        }
        return routeAdvices;
    }

    /**
     * SKCoordinate takes latitude first, so each pair is swapped when built. For example, [10.5,
     * 45.2, 11.0, 45.3] gives two coordinates, the first with latitude 45.2 and longitude 10.5. A
     * null array gives an empty list.
     */
    private static List<SKCoordinate> processRoutePoints(double[] result) {
        SKLogging.writeLog("SKRouteManager", "  @processRoutePoints  " + result, SKLogging.LOG_DEBUG);
        List<SKCoordinate> routePoints = new ArrayList<SKCoordinate>();
        if (result != null) {
            for (int i = 0; i < result.length; i = i + 2) {
                double lon = result[i];
                // The int and double arrays are read as flat pairs, longitude first, latitude
                // second. An odd-length array would throw ArrayIndexOutOfBoundsException on the
                // last pair.
                double lat = result[i + 1];
                SKCoordinate coordinate = new SKCoordinate(lat, lon);
                routePoints.add(coordinate);
            }
        }
        return routePoints;
    }

    /**
     * int counterpart used for Mercator turning points; each value is widened to double, and the
     * pairing and swap work the same way.
     */
    private static List<SKCoordinate> processRoutePoints(int[] result) {
        SKLogging.writeLog("SKRouteManager", "  @processRoutePoints  " + result, SKLogging.LOG_DEBUG);
        List<SKCoordinate> routePoints = new ArrayList<SKCoordinate>();
        if (result != null) {
            for (int i = 0; i < result.length; i = i + 2) {
                double lon = result[i];
                double lat = result[i + 1];
                SKCoordinate coordinate = new SKCoordinate(lat, lon);
                routePoints.add(coordinate);
            }
        }
        return routePoints;
    }

    /**
     * Creates a route from a track element.
     */
    public final boolean createRouteFromTrackElement(SKTrackElement resourcePOIItem, SKRouteSettings.SKRouteMode routeMode, final boolean showOnlineStatusDialogs,
                                                     boolean showCountriesListDialog, boolean showExtendedPointsDialog, boolean showAdviceListDialog) {
        // Clears the current route first, like calculateRoute, but does not update the routeMode
        // field. The routeMode argument must be non-null because its value is read without a
        // check. The returned flag comes straight from the native call.
        clearCurrentRoute();
        SKLogging.writeLog("SKRouteManager", "Create route from track element", SKLogging.LOG_DEBUG);
        Log.e("SKRouteManager", "GPX track navigation is available for commercial use with a enterprise license");
        boolean result = createroutefromtrackelement(resourcePOIItem, routeMode.getValue(), showOnlineStatusDialogs, showCountriesListDialog,
                showExtendedPointsDialog, showAdviceListDialog);
        SKLogging.writeLog("SKRouteManager", "create route from track returned " + result, SKLogging.LOG_DEBUG);
        return result;
    }

    public final SKAdvisorSettings getAdvisorSettings() {
        return this.advisorSettings;
    }

    /**
     * Checks run in a fixed order: config path set, config path exists, resource path set,
     * resource path exists. The first failure logs a warning, clears the stored settings and
     * returns false, so calculateRoute no longer reloads advice places. Passing null also clears
     * them and returns false.
     */
    public final boolean setAdvisorSettings(SKAdvisorSettings advisorSettings) {
        SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings " + advisorSettings, SKLogging.LOG_DEBUG);
        this.advisorSettings = advisorSettings;
        if (this.advisorSettings != null) {
            if (this.advisorSettings.getAdvisorConfigPath() == null) {
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings  check if SKAdvisorSettings advisorConfigPath was set ", SKLogging.LOG_WARNING);
                this.advisorSettings = null;
            } else if (!new File(this.advisorSettings.getAdvisorConfigPath()).exists()) {
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings  check if SKAdvisorSettings advisorConfigPath exists.", SKLogging.LOG_WARNING);
                this.advisorSettings = null;
            } else if (this.advisorSettings.getResourcePath() == null) {
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings  check if SKAdvisorSettings resourcesPath was set ", SKLogging.LOG_WARNING);
                this.advisorSettings = null;

            } else if (!new File(this.advisorSettings.getResourcePath()).exists()) {
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings  check if SKAdvisorSettings advisor path exists. ", SKLogging.LOG_WARNING);
                this.advisorSettings = null;
            } else {
                // Builds resourcePath/voice/advisor_configfiles/. For example, resource path
                // "/res" and voice "en" give "/res/en/advisor_configfiles/". Only the resource
                // path itself was checked for existence; the native config call below reports
                // whether this folder is usable.
                StringBuilder advisorPath = new StringBuilder(this.advisorSettings.getResourcePath()).append("/")
                        .append(this.advisorSettings.getAdvisorVoice()).append("/advisor_configfiles/");
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings - Advisor config path " + advisorPath, SKLogging.LOG_DEBUG);
                // The text-to-speech type sends the folder to settexttospeechconfigpath, and every
                // other type sends it to setadvisorconfigpath. A failing native call here returns
                // false but, unlike the path checks above, leaves the settings stored.
                boolean shouldEnableTTS = this.advisorSettings.getAdvisorType() == SKAdvisorSettings.SKAdvisorType.TEXT_TO_SPEECH;
                if (shouldEnableTTS) {
                    boolean initializedOK = settexttospeechconfigpath(advisorPath.toString());
                    if (initializedOK) {
                        SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings - Config file found for TexttoSpeech !!! ", SKLogging.LOG_DEBUG);
                    } else {
                        SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings - Config file is missing for TexttoSpeech !!! ", SKLogging.LOG_ERROR);
                        return false;
                    }
                } else {
                    boolean advisorConfigPathStatus = setadvisorconfigpath(advisorPath.toString());
                    if (advisorConfigPathStatus) {
                        SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings advisorConfigPathStatus = true ", SKLogging.LOG_DEBUG);
                    } else {
                        SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings  advisorConfigPathStatus = false ", SKLogging.LOG_ERROR);
                        return false;
                    }

                }
                SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings - ShouldEnableTTS "+shouldEnableTTS+" Advisor type:"+this.advisorSettings.getAdvisorType(),SKLogging.LOG_DEBUG);
                // settexttospeech runs for both types, so choosing a non-TTS advisor passes false
                // and turns text-to-speech off. Its result only matters for the TTS type, whereas
                // the language must be accepted in every case for the method to return true.
                boolean isTextToSpeechEnabled = settexttospeech(shouldEnableTTS);
                boolean isLanguageSet = setadvisorlanguage(this.advisorSettings.getLanguage().getValue());
                SKLogging.writeLog("SKRouteManager", "@@setAudioAdvisorSettings  language set  " + isLanguageSet+ " " + this.advisorSettings.getLanguage() , SKLogging.LOG_DEBUG);

                if (isLanguageSet) {
                    if(shouldEnableTTS) {
                        if (isTextToSpeechEnabled) {
                            SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings TTS enabled with success!!! ", SKLogging.LOG_DEBUG);
                        } else {
                            SKLogging.writeLog("SKRouteManager", "@setAudioAdvisorSettings TTS failed at initialization", SKLogging.LOG_ERROR);
                            return false;
                        }
                    }
                } else {
                    SKLogging.writeLog("SKRouteManager", " Language not supported !!! ", SKLogging.LOG_ERROR);
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Informs core about internet connection changes
     *
     * @param connected true for internet connected false other wise
     */
    public final void informAboutInternetStatus(final boolean connected) {
        // Forwards the flag as given; no connection state is kept here.
        informaboutinternetstatus(connected);
    }

    /**
     * Invoked by the native side under the name registered in the constructor, on whatever thread
     * it calls from. Route info and summary are fetched and filled in on that calling thread; only
     * the listener call is posted to the main thread.
     */
    private void routecompletecallback(int callbackCode, int routeID, int distance, int estimatedTime, boolean corridorDownloaded) {
        if (routeListenerRef != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // 600 is the success code. IDENTICAL_ALTERNATIVE is reported to no listener callback at
            // all, while every other code goes to onRouteCalculationFailed.
            final boolean routeCalculatedOK = callbackCode == 600;
            if (routeCalculatedOK) {
                // The distance, estimated time and corridor flag passed into this callback
                // overwrite what the fetched SKRouteInfo held, and the ID is set the same way
                // getRouteInfo sets it.
                final SKRouteInfo routeInfo = getrouteinfo(routeID);
                routeInfo.setRouteID(routeID);
                routeInfo.setDistance(distance);
                routeInfo.setEstimatedTime(estimatedTime);
                routeInfo.setCorridorDownloaded(corridorDownloaded);
                String[] routeSummary = getroutesummary(routeID);
                routeInfo.setRouteSummary(routeSummary);
                SKLogging.writeLog("SKRouteManager", " @onRouteCalculationCompleted called  " + routeInfo.toString(), SKLogging.LOG_WARNING);
                // The runnable captures the prepared routeInfo, but it looks up the listener only
                // when it runs, so a listener replaced in between still receives the event.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (routeListenerRef != null && routeListenerRef.get() != null) {
                            routeListenerRef.get().onRouteCalculationCompleted(routeInfo);
                        }
                    }
                });
            } else {
                if (callbackCode != SKRouteListener.SKRoutingErrorCode.IDENTICAL_ALTERNATIVE.getValue()) {
                    SKLogging.writeLog("SKRouteManager", " @onRouteCalculationFailed called  with SKRoutingErrorCode =" + SKRouteListener.SKRoutingErrorCode.forInt(callbackCode), SKLogging.LOG_DEBUG);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (routeListenerRef != null && routeListenerRef.get() != null) {
                                routeListenerRef.get().onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode.forInt(callbackCode));
                            }
                        }
                    });
                }
            }

        } else {
            SKLogging.writeLog("SKRouteManager", "No SKRouteListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * The Handler runs runnables in posting order. So if the native side calls this after the last
     * route callback, the listener sees onAllRoutesCompleted after those routes.
     */
    private void allroutescompletedcallback() {
        if (routeListenerRef != null) {
            SKLogging.writeLog("SKRouteManager", " @onAllRoutesCompleted called  ", SKLogging.LOG_WARNING);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (routeListenerRef != null && routeListenerRef.get() != null) {
                        routeListenerRef.get().onAllRoutesCompleted();
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKRouteManager", " @onAllRoutesCompleted no listener set   ", SKLogging.LOG_WARNING);
        }

    }

    /**
     * Uses the same success code as routecompletecallback, but the JSON answer is fetched inside
     * the runnable, on the main thread just before the listener call, rather than on the calling
     * thread. Failure codes other than IDENTICAL_ALTERNATIVE go to the same
     * onRouteCalculationFailed as ordinary routes.
     */
    private void serverlikecomputationcompletecallback(int callbackCode, int statusDetail) {
        if (routeListenerRef != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            final boolean routeCalculatedOK = callbackCode == 600;
            if (routeCalculatedOK) {
                SKLogging.writeLog("SKRouteManager", " @onServerLikeRouteCalculationCompleted called  ", SKLogging.LOG_DEBUG);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (routeListenerRef != null && routeListenerRef.get() != null) {
                            routeListenerRef.get().onServerLikeRouteCalculationCompleted(getonboardjsonanswer());
                        }
                    }
                });
            } else if (callbackCode != SKRouteListener.SKRoutingErrorCode.IDENTICAL_ALTERNATIVE.getValue()) {
                SKLogging.writeLog("SKRouteManager", " @onRouteCalculationFailed called  ", SKLogging.LOG_WARNING);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (routeListenerRef != null && routeListenerRef.get() != null) {
                            routeListenerRef.get().onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode.forInt(callbackCode));
                        }
                    }
                });
            }
        } else {
            SKLogging.writeLog("SKRouteManager", " @serverlikecomputationcompletecallback no listener set   ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Called by the native code when online route computation hangs.
     *
     * @param stateinfo (internal use)
     */
    private void onlineroutecomputationhanging(final int stateinfo) {
        // stateinfo reaches the listener unchanged; nothing here interprets it.
        if (routeListenerRef != null) {
            SKLogging.writeLog("SKRouteManager", " @onOnlineRouteComputationHanging called  ", SKLogging.LOG_DEBUG);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (routeListenerRef != null && routeListenerRef.get() != null) {
                        routeListenerRef.get().onOnlineRouteComputationHanging(stateinfo);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKRouteManager", " @onlineroutecomputationhanging no listener set   ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * removes a via point from the route
     */
    public final void removeViaPoint(int position) {
        // The position is forwarded to the native side as given.
        removeviapoint(position);
    }

    /**
     * adds a via point at position
     */

    public final void addViaPoint(SKViaPoint viaPoint, int position) {
        // The via point and its position are forwarded to the native side as given.
        addviapoint(viaPoint, position);
    }

    /**
     * this method is used to forcefully request a recalculation of a route being rendered.
     */

    public final void forceReroute() {
        forcereroute();
    }

    /**
     * saves a route to cache and returns whether it was saved
     */

    public final boolean saveRouteToCache(int routeID) {
        SKLogging.writeLog("SKRouteManager", " @saveRouteToCache  RouteID = " + routeID, SKLogging.LOG_DEBUG);
        boolean result = saveroutetocache(routeID);
        SKLogging.writeLog("SKRouteManager", "saveRouteToCache Route with ID  " + routeID + " saved to cache  = " + result, SKLogging.LOG_DEBUG);
        // Returns the native success flag unchanged.
        return result;
    }

    /**
     * removes a cached route
     */

    public final void removeRouteFromCache(int routeID) {
        SKLogging.writeLog("SKRouteManager", " @removeRouteFromCache route with ID = " + routeID, SKLogging.LOG_DEBUG);
        removeroutefromcache(routeID);
    }

    /**
     * use this to empty the cached routes. without passing a specific routeID
     */

    public final void clearAllRoutesFromCache() {
        SKLogging.writeLog("SKRouteManager", " @clearAllRoutesFromCache ", SKLogging.LOG_DEBUG);
        clearallroutesfromcache();
    }

    /**
     * loads a previously cached route.
     */

    public final void loadRouteFromCache(int routeID) {
        SKLogging.writeLog("SKRouteManager", " @loadRouteFromCache with ID = " + routeID + " from cache ", SKLogging.LOG_DEBUG);
        loadroutefromcache(routeID);
    }

    /**
     * this method is used to render the route as a pedestrian one.
     */

    public final boolean renderRouteAsPedestrian(int routeID) {
        // Always passes true, so this method can only mark a route as pedestrian; nothing public
        // here passes false.
        return setpedestrianroutebyuniqueid(routeID, true);
    }

    private native void settrafficrouting(int trafficType);

    private native void setroutewithtraffic(int[] paramsList, double[] pointCoordinates, SKViaPoint[] viaPoints, boolean remember);

    private native void setroutebyonboardrequest(String answer);

    private native int getrouteidfromindex(int index);

    private native int getstatusoflastroutecomputation();

    private native void setroutefromgpxfile(String pathToFile, int currentRouteModeType, boolean downloadFile, boolean showCountriesListDialog,
                                            boolean showExtendedPointsDialog, boolean showAdviceListDialog);

    private native void setroutefromgpxtrack(String pathToFile, String trackName, int currentRouteModeType, boolean downloadFile, boolean showCountriesListDialog,
                                             boolean showExtendedPointsDialog, boolean showAdviceListDialog);

    private native void createroutefromgpspoints(SKPosition[] pointsList, int currentRouteModeType, boolean downloadFile,
                                                 boolean showCountriesListDialog, boolean showExtendedPointsDialog, boolean showAdviceListDialog);

    private native boolean createroutefromtrackelement(SKTrackElement routeElement, int currentRouteModeType, boolean downloadFile,
                                                       boolean showCountriesListDialog, boolean showExtendedPointsDialog, boolean showAdviceListDialog);

    private native String[] getroutebyuniqueidastraversedcountries(int uniqueID);

    /**
     * getadvicelist is overloaded by parameter type. The boolean form returns bytes, and the int
     * form used by getAdviceListForRouteByUniqueId returns advice objects.
     */
    private native byte[] getadvicelist(boolean textualAdvice);

    private native SKRouteAdvice[] getadvicelist(int uniqueID);

    /**
     * The first argument is the class path in slash form and the rest are method names. They must
     * match this class and its private callback methods exactly.
     */
    private native int setroutecallbacks(String callbackHandler, String routeComputationCallBackMethod, String allComputationCallBackMethod, String onboardComputationCallbackMethod, String onlineHangingMethod);

    private native void clearroutes(boolean keepPrimaryRoute);

    /**
     * Takes the params layout built in calculateRoute, including a ten-slot block per alternative
     * from index 26. setroute below takes arrays of the same form.
     */
    private native void setroutewithdifferentmodes(int[] paramsList, double[] pointCoordinates, SKViaPoint[] viaPoints, boolean remember);

    private native void setroute(int[] paramsList, double[] pointCoordinates, SKViaPoint[] viaPoints, boolean remember);

    private native void forcereroute();

    private native void setmeasurementunit(int distanceUnit);

    private native void simulateroute(double lon, double lat);

    private native void allowrouterendering(boolean allowRouting);

    private native int getnumberofroutes();

    private native int getcurrentrouteindex();

    private native String[] getcountriestraversedbyroute(int index);

    private native void zoomtoroute(float viewWidth, float viewHeight, int offsetFromTop, int offsetFromRight, int offsetFromBottom, int offsetFromLeft,
                                    boolean animated, int animationDuration);

    private native SKRouteInfo getrouteinfo(int index);

    private native String[] getroutesummary(int uniqueID);

    private native boolean setcurrentroutebyuniqueid(int uniqueID);

    private native boolean setpedestrianroutebyuniqueid(int uniqueID, boolean setPedestrian);

    private native int[] getrouteasmercatorturningpoints();

    private native int[] getroutebyuniqueidasmercatorturningpoints(int uniqueID);

    private native double[] getrouteasgpsturningpoints();

    private native double[] getroutebyuniqueidasgpsturningpoints(int uniqueID);

    private native double[] getroutebyuniqueidasgpspoints(int uniqueID);

    private native SKExtendedRoutePosition[] getroutebyuniqueidasextendedpoints(int uniqueID);

    private native SKRouteJsonAnswer getonboardjsonanswer();

    private native void clearallroutesfromcache();

    private native void clearmemory();

    private native void addviapoint(SKViaPoint skViaPoint, int index);

    private native void removeviapoint(int indexPos);

    private native boolean saveroutetocache(int uniqueID);

    private native void removeroutefromcache(int uniqueID);

    private native void loadroutefromcache(int uniqueID);

    /**
     * Receives the language's string value from SKAdvisorSettings; a false result makes
     * setAdvisorSettings return false.
     */
    private native boolean setadvisorlanguage(String language);

    private native boolean setadvisorconfigpath(String configpath);

    private native boolean settexttospeechconfigpath(String configpath);

    /**
     * Called by calculateRoute with either the advisor config path or its pedestrian subfolder.
     */
    private native boolean reloadadviceplacesconfigfile(String advicePlacesPath);

    /**
     * Called by setAdvisorSettings for every advisor type, with true only for text-to-speech.
     */
    private native boolean settexttospeech(boolean enable);

    private native boolean texttospeechenabled();

    private native void informaboutinternetstatus(boolean connected);
}
