package com.zentatec.ngx.navigation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKMapSettings;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.routing.SKRouteAdvice;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.routing.SKViaPointInfo;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains methods to control navigation and retrieve navigation settings.
 */
public final class SKNavigationManager {

    static {
        // The native library must be loaded before any native method below runs, including the
        // callback registration in the constructor.
        System.loadLibrary("ngnative");
    }

    /**
     * Singleton instance.
     */
    private volatile static SKNavigationManager instance = null;

    /**
     * Listener for navigation callbacks.
     */
    private SoftReference<SKNavigationListener> listenerRef;

    /**
     * The navigation mode.
     */
    private SKNavigationSettings.SKNavigationMode navigationMode;

    /**
     * The hosting map surface view.
     */
    private SKMapSurfaceView mapView;

    /**
     * Used to post navigation callbacks to the main thread.
     */
    private Handler mainHandler;

    /**
     * The last navigation state including advices.
     */
    private SKNavigationState state;

    /**
     * The settings used when navigation has been started.
     */
    private SKNavigationSettings settings;

    /**
     * Whether the last visual advice has been reached.
     */
    private boolean lastVisualAdvice;

    /**
     * Private constructor to prevent instantiation.
     */
    private SKNavigationManager() {
        this.navigationMode = SKNavigationSettings.SKNavigationMode.DISABLED;
        // Registers this class and these method names with the native engine, which calls them
        // back by name; renaming or changing the signature of any callback method breaks the
        // binding silently.
        setupnavigation("com/zentatec/ngx/navigation/SKNavigationManager", "updatefreedrivestatecallback", "updateroutestate", "reroutingcallback", "destinationreached", "speedexceeded",
                "signalnewadvice", "viaPointReachedCallback", "fcdTripStartedCallback", "tunnelevent");
        settrafficcallbacks("com/zentatec/ngx/navigation/SKNavigationManager", "trafficUpdatedCallback");
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Gets the singleton instance.
     *
     * @return the instance
     */
    public static SKNavigationManager getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (SKNavigationManager.class) {
                if (instance == null) {
                    instance = new SKNavigationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the navigation listener. If null is passed as param, the previous set listener will be removed.
     *
     * @param listener the new listener. Can be null.
     */
    public final void setNavigationListener(final SKNavigationListener listener) {
        // The listener is held only softly, so callers must keep their own strong reference or
        // callbacks stop once memory is reclaimed.
        if (listener != null) {
            listenerRef = new SoftReference<SKNavigationListener>(listener);
        } else {
            listenerRef = null;
        }
    }

    /**
     * Gets the reference to the navigation listener.
     *
     * @return the listener
     */
    private SKNavigationListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Sets the map view.
     *
     * @param mapView the map view to be used during navigation
     */
    public final void setMapView(SKMapSurfaceView mapView) {
        this.mapView = mapView;
    }

    /**
     * Starts navigation, based on the passed settings.
     * <p/>
     * Call {@link SKNavigationManager#stopNavigation()} to close navigation.
     *
     * @param navigationSettings the settings to be used
     */
    public final void startNavigation(final SKNavigationSettings navigationSettings) {
        // The settings must be non-null; they are dereferenced immediately and stored so that
        // stopNavigation can undo the simulation and debug options.
        SKLogging.writeLog("SKNavigationManager", "Start navigation ", SKLogging.LOG_DEBUG);
        settings = navigationSettings;
        // Reset so the visual advice flag from a previous navigation does not carry into this one.
        lastVisualAdvice = false;

        setspeedlimitincity(navigationSettings.getSpeedWarningThresholdInCity());
        setspeedlimitoutsidecity(navigationSettings.getSpeedWarningThresholdOutsideCity());
        showstreetnamesaspopupsonroute(navigationSettings.isShowStreetNamesPopusOnRoute());
        setcompositestreetnamegeneration(navigationSettings.isEnableReferenceStreetNames());
        SKLogging.writeLog("SKNavigationManager", "CCP Position vertical alignment " + navigationSettings.getPositionerVerticalAlignment(), SKLogging.LOG_ERROR);
        setnavigationpan(navigationSettings.getPositionerVerticalAlignment(), navigationSettings.getPositionerHorizontalAlignment());
        if (navigationSettings.isShowRealGPSPositions()) {
            debugpositions(true, false);
        }
        // Sensor recording for FCD only starts when a map view is set, because the sensor service
        // is taken from its context.
        if (mapView != null) {
            if (SKMaps.getInstance().isFcdEnabled()) {
                SKLogging.writeLog("SKNavigationManager", "ENABLE FCD true", SKLogging.LOG_DEBUG);
                SKAltitudeRecorder altitudeRecorder = SKAltitudeRecorder.getInstance();
                SKLogging.writeLog("SKAltitudeRecorder", "@startAltitudeRecorder", SKLogging.LOG_DEBUG);
                altitudeRecorder.sensorManager = (SensorManager) mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensorList = altitudeRecorder.sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
                // Devices without a pressure sensor skip its registration; stopNavigation checks
                // for a null sensor before unregistering.
                if (sensorList != null && sensorList.size() > 0) {
                    SKLogging.writeLog("SKAltitudeRecorder", "register the pressure sensor ", SKLogging.LOG_DEBUG);
                    altitudeRecorder.barometerSensor = sensorList.get(0);
                    altitudeRecorder.sensorManager.registerListener(altitudeRecorder, altitudeRecorder.barometerSensor, SensorManager.SENSOR_DELAY_UI);
                }
                SKAccelerationRotationRecorder accelerationRecorder = SKAccelerationRotationRecorder.getInstance();
                SKLogging.writeLog("SKAccelerationRotationRecorder", "@startRecorder", SKLogging.LOG_DEBUG);
                accelerationRecorder.sensorManager = (SensorManager) mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
                accelerationRecorder.accelerometerSensor = accelerationRecorder.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                accelerationRecorder.magneticSensor = accelerationRecorder.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                accelerationRecorder.sensorManager.registerListener(accelerationRecorder, accelerationRecorder.magneticSensor, SensorManager.SENSOR_DELAY_UI);
                accelerationRecorder.sensorManager.registerListener(accelerationRecorder, accelerationRecorder.accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                SKLogging.writeLog("SKNavigationManager", "ENABLE FCD false", SKLogging.LOG_DEBUG);
            }
        }

        // Any unit not listed falls back to the kilometres and metres value, 2.
        switch (navigationSettings.getDistanceUnit()) {
            case DISTANCE_UNIT_KILOMETER_METERS:
                SKLogging.writeLog("SKNavigationManager", "Measurement unit km meters ", SKLogging.LOG_DEBUG);
                setmeasurementunit(2);
                break;
            case DISTANCE_UNIT_MILES_YARDS:
                SKLogging.writeLog("SKNavigationManager", "Measurement unit miles yard ", SKLogging.LOG_DEBUG);
                setmeasurementunit(3);
                break;
            case DISTANCE_UNIT_MILES_FEET:
                SKLogging.writeLog("SKNavigationManager", "Measurement unit miles feet ", SKLogging.LOG_DEBUG);
                setmeasurementunit(4);
                break;
            default:
                setmeasurementunit(2);
                break;
        }

        // The positioner must be selected before navigation starts; for file navigation the replay
        // starts right after selecting it.
        if (navigationSettings.getNavigationType() == SKNavigationSettings.SKNavigationType.SIMULATION) {
            SKLogging.writeLog("SKNavigationManager", "Simulation navigation ", SKLogging.LOG_DEBUG);
            selectpositioner(SKNavigationSettings.SKNavigationType.SIMULATION.getValue());
        } else if (navigationSettings.getNavigationType() == SKNavigationSettings.SKNavigationType.FILE) {
            selectpositioner(SKNavigationSettings.SKNavigationType.FILE.getValue());
            SKLogging.writeLog("SKNavigationManager", "File simulation " + navigationSettings.getFileNavigationPath(), SKLogging.LOG_DEBUG);
            startpositionreplay(navigationSettings.getFileNavigationPath());
        } else {
            SKLogging.writeLog("SKNavigationManager", "Real navigation ", SKLogging.LOG_DEBUG);
            selectpositioner(SKNavigationSettings.SKNavigationType.REAL.getValue());
        }

        if (mapView != null) {
            // setZoom has no effect while zooming is disabled, so zooming is enabled just for this
            // call and then disabled again to keep the user's setting.
            if (!mapView.getMapSettings().isMapZoomingEnabled()) {
                // if disabled the zoom could not be changed so temporary enable it
                mapView.getMapSettings().setMapZoomingEnabled(true);
                mapView.setZoom(SKUtils.getDefaultNavigationZoomLevelForRouteMode(mapView.getContext(),
                        SKRouteManager.getInstance().getCurrentRouteMode()));
                mapView.getMapSettings().setMapZoomingEnabled(false);
            } else {
                mapView.setZoom(SKUtils.getDefaultNavigationZoomLevelForRouteMode(mapView.getContext(), SKRouteManager.getInstance().getCurrentRouteMode()));
            }
            mapView.showCurrentPositionIconForCcp(navigationSettings.isCcpAsCurrentPosition());
            mapView.getMapSettings().setFollowPositions(true);
            // A pedestrian trail rotates the map with the device heading and shows the indicator;
            // otherwise the map follows the route direction.
            if (mapView.getMapSettings().getTrailSettings() != null && mapView.getMapSettings().getTrailSettings().isPedestrianTrailEnabled()) {
                mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROTATING_HEADING);
                mapView.showHeadingIndicator(true);
            } else {
                mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.ROUTE);
                mapView.showHeadingIndicator(false);
            }
        }
        setsplitroute(settings.isSplitRouteEnabled());
        setmatchedmode(true);
        // Auto-zoom is only switched on when speed zoom levels are given, and it is never switched
        // off here.
        if (settings.getZoomLevelConfigurations() != null) {
            setautozoom(true);
            setzoomlevelsforspeed(settings.getZoomLevelConfigurations());
        }

        // The mode is stored before navigate so getNavigationMode matches what the engine was
        // given.
        navigationMode = settings.getNavigationMode();
        navigate(navigationMode.getValue());
        // Route simulation starts last, after the navigation mode is active.
        if (settings.getNavigationType() == SKNavigationSettings.SKNavigationType.SIMULATION) {
            SKLogging.writeLog("SKNavigationManager", "Start route simulation ", SKLogging.LOG_DEBUG);
            startroutesimulation();
        }
    }

    /**
     * Stops navigation.
     */
    public final void stopNavigation() {
        SKLogging.writeLog("SKNavigationManager", "Exit navigation ", SKLogging.LOG_DEBUG);
        // Roads blocked during navigation are released without recalculation when navigation ends.
        unblockallroads(false);
        SKAltitudeRecorder altitudeRecorder = SKAltitudeRecorder.getInstance();
        SKLogging.writeLog("SKAltitudeRecorder", "@stopAltitudeRecorder" + altitudeRecorder.sensorManager + " " + altitudeRecorder.barometerSensor, SKLogging.LOG_DEBUG);
        // unregisterListener may throw IllegalArgumentException for a listener that was never
        // registered, which is ignored here.
        if (altitudeRecorder.sensorManager != null && altitudeRecorder.barometerSensor != null) {
            try {
                altitudeRecorder.sensorManager.unregisterListener(altitudeRecorder, altitudeRecorder.barometerSensor);
            } catch (IllegalArgumentException ignored) {
                // ignored
            }
        }
        // The recorder singletons are cleared so the next start creates fresh recorders with new
        // sensor registrations.
        SKAltitudeRecorder.instance = null;
        SKAccelerationRotationRecorder accelerationRecorder = SKAccelerationRotationRecorder.getInstance();
        SKLogging.writeLog("SKAccelerationRotationRecorder",
                "@stopRecorder" + accelerationRecorder.sensorManager + " " + accelerationRecorder.magneticSensor + " " + accelerationRecorder.magneticSensor, SKLogging.LOG_DEBUG);
        if (accelerationRecorder.sensorManager != null) {
            try {
                accelerationRecorder.sensorManager.unregisterListener(accelerationRecorder, accelerationRecorder.accelerometerSensor);
                accelerationRecorder.sensorManager.unregisterListener(accelerationRecorder, accelerationRecorder.magneticSensor);
            } catch (IllegalArgumentException ignored) {
                // ignored
            }
        }
        SKAccelerationRotationRecorder.instance = null;
        // Navigation is disabled in the engine before the positioner is switched back to real
        // positions.
        navigationMode = SKNavigationSettings.SKNavigationMode.DISABLED;
        navigate(navigationMode.getValue());
        setmatchedmode(false);
        state = null;
        // Settings are null if navigation was never started, so the simulation and debug steps are
        // skipped.
        if (settings != null) {
            if (settings.isShowRealGPSPositions()) {
                debugpositions(false, false);
            }
            boolean isSimulation = settings.getNavigationType() == SKNavigationSettings.SKNavigationType.SIMULATION;
            boolean isFileSimulation = settings.getNavigationType() == SKNavigationSettings.SKNavigationType.FILE;
            if (isSimulation) {
                stoproutesimulation();
            } else if (isFileSimulation) {
                stoppositionreplay();
            }
        }
        // The real positioner is selected even if navigation ran with simulation or file replay.
        selectpositioner(SKNavigationSettings.SKNavigationType.REAL.getValue());
        if (mapView != null) {
            // The trail settings are cleared, so a pedestrian trail must be set again before the
            // next navigation.
            mapView.getMapSettings().setTrailSettings(null);
            mapView.getMapSettings().setFollowPositions(false);
            mapView.getMapSettings().setHeadingMode(SKMapSettings.SKHeadingMode.NONE);
            // Resets the map to north-up without animation once following and heading modes are
            // turned off.
            mapView.animateToBearing(0, false, 0);
            mapView.requestRender();
        }
    }

    /**
     * Gets the navigation mode.
     *
     * @return the navigation mode
     */
    public final int getNavigationMode() {
        // Returns the numeric value of the mode, which is DISABLED until navigation starts and
        // after it stops.
        return this.navigationMode.getValue();
    }

    /**
     * Blocks roads for the next route computation.
     *
     * @param streetCoordinate the route coordinate
     */
    public final void blockRoad(double streetCoordinate) {
        blockroads(streetCoordinate);
    }

    /**
     * Unblocks all roads previously blocked.
     *
     * @param recalculate flag passed to the native unblock call
     */
    public final void unblockAllRoads(boolean recalculate) {
        unblockallroads(recalculate);
    }

    /**
     * Increases the simulation speed with the passed value.
     *
     * @param speed the simulation speed variation
     */
    public final void increaseSimulationSpeed(int speed) {
        increaseroutesimulationspeed(speed);
    }

    /**
     * Decreases the simulation speed with the passed value.
     *
     * @param speed the simulation speed variation
     */
    public final void decreaseSimulationSpeed(int speed) {
        decreaseroutesimulationspeed(speed);
    }

    /**
     * Formats the distance according to the set measurement unit.
     *
     * @param distance the distance to be formatted
     * @return the formatted distance
     */
    public final String formatDistance(int distance) {
        return formatdistancefordisplay(distance);
    }

    /**
     * Gets the current speed.
     *
     * @return the current speed
     */
    public final double getCurrentSpeed() {
        return getcurrentspeed();
    }

    /**
     * Gives a speed limit audio info.
     */
    public final void giveSpeedLimitAudioInfo() {
        sayspeedlimit();
    }

    /**
     * Sets the position of the arrow indicating the user's current position on screen.
     *
     * @param verPan vertical position
     * @param horPan horizontal position
     */
    public final void setMapNavigationPan(float verPan, float horPan) {
        setnavigationpan(verPan, horPan);
    }

    /**
     * Renders a visual advice (PNG image) inside the given filePath.
     *
     * @param crossingDescriptor SKCrossingDescriptor object containing the visual advice to be rendered
     * @param filePath             String regarding the path where the visual advice will be saved (PNG image)
     * @param visualAdviceColor  contains the colors which will be applied for the visual advice
     * @return the result of the rendering, or false if any of the parameters is null
     */
    public final boolean renderVisualAdviceImage(final SKCrossingDescriptor crossingDescriptor, String filePath, SKVisualAdviceColor visualAdviceColor) {
        // Null angle arrays are replaced with empty ones because the native renderer takes
        // non-null arrays.
        if (crossingDescriptor != null && filePath != null && visualAdviceColor != null) {
            return rendercrossingadviceinpngfile(crossingDescriptor.getCrossingType(), crossingDescriptor.getRouteAngle(), crossingDescriptor.isTurnToRight(),
                    crossingDescriptor.isDirectionUK(), crossingDescriptor.getAllowedRoutesAngles() != null ? crossingDescriptor.getAllowedRoutesAngles() : new float[0],
                    crossingDescriptor.getForbiddenRoutesAngles() != null ? crossingDescriptor.getForbiddenRoutesAngles() : new float[0], filePath,
                    visualAdviceColor.getAllowedStreetColor(), visualAdviceColor.getForbiddenStreetColor(), visualAdviceColor.getRouteStreetColor(), visualAdviceColor.getBackgroundColor());
        }
        return false;
    }

    /**
     * Notifies SKNavigationListener about a new navigation state.
     *
     * @param streetNames       {currentAdviceCurrentStreet, currentAdviceNextStreet, nextAdviceCurrentStreet, nextAdviceNextStreet, countryCode, currentAdviceVisualAdviceFile,
     *                          nextAdviceVisualAdviceFile, currentAdviceExitNumber, adviceInstruction}
     * @param audioAdvices      the audio advices of the current advice
     * @param indexes           {lastAdvice, currentAdviceTimeToDestination, currentAdviceDistanceToDestination, showSignPost, currentAdviceCurrentStreetType, currentAdviceNextStreetType,
     *                          currentAdviceDistanceToAdvice, nextAdviceDistanceToAdvice, nextAdviceCurrentStreetType, nextAdviceNextStreetType, distanceToDestination, adviceID,
     *                          currentAdviceKind, nextAdviceKind, currentStreetDirection, nextStreetDirection}
     * @param doubles           {currentSpeed, currentSpeedLimit}
     * @param firstCrossingDescriptor the first crossing descriptor
     * @param secondCrossingDescriptor the second crossing descriptor
     * @param nextViaPoints     the via points info
     * @param showVisualAdviceLicenseToast whether the last visual advice has been reached
     */
    private void updateroutestate(final String[] streetNames, final String[] audioAdvices, final int[] indexes, final double[] doubles, final SKCrossingDescriptor firstCrossingDescriptor,
                                  final SKCrossingDescriptor secondCrossingDescriptor, final ArrayList<SKViaPointInfo> nextViaPoints, final boolean showVisualAdviceLicenseToast) {
        // The handler is recreated lazily in case a callback arrives while it is null.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        final SKNavigationManager manager = this;
        // Native callbacks arrive on an engine thread, so the state is built and delivered on the
        // main thread; the arrays are read inside the runnable and must not be reused by the
        // caller.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                SKNavigationState state = new SKNavigationState();

                // The arrays have fixed layouts: streetNames needs at least 9 entries, indexes at
                // least 16 and doubles at least 2, or the runnable throws.
                String currentAdviceCurrentStreet = streetNames[0];
                String currentAdviceNextStreet = streetNames[1];
                String nextAdviceCurrentStreet = streetNames[2];
                String nextAdviceNextStreet = streetNames[3];

                if (currentAdviceCurrentStreet != null) {
                    currentAdviceCurrentStreet = SKUtils.replaceUnicodes(currentAdviceCurrentStreet);
                }
                if (currentAdviceNextStreet != null) {
                    currentAdviceNextStreet = SKUtils.replaceUnicodes(currentAdviceNextStreet);
                }
                if (nextAdviceCurrentStreet != null) {
                    nextAdviceCurrentStreet = SKUtils.replaceUnicodes(nextAdviceCurrentStreet);
                }
                if (nextAdviceNextStreet != null) {
                    nextAdviceNextStreet = SKUtils.replaceUnicodes(nextAdviceNextStreet);
                }

                state.setCurrentAdviceCurrentStreetName(currentAdviceCurrentStreet);
                state.setCurrentAdviceNextStreetName(currentAdviceNextStreet);
                state.setNextAdviceCurrentStreetName(nextAdviceCurrentStreet);
                state.setNextAdviceNextStreetName(nextAdviceNextStreet);

                state.setCountryCode(streetNames[4]);
                state.setCurrentAdviceVisualAdviceFile(streetNames[5]);
                state.setNextAdviceVisualAdviceFile(streetNames[6]);
                state.setCurrentAdviceExitNumber(streetNames[7]);
                state.setAdviceInstruction(streetNames[8]);

                state.setCurrentAdviceAudioAdvices(audioAdvices);

                // A value of 1 marks the last advice; once seen, the manager keeps the flag set
                // for every following state of this navigation.
                boolean lastVisualAdvice = indexes[0] == 1;
                state.setLastAdvice(lastVisualAdvice);
                if (lastVisualAdvice) {
                    manager.lastVisualAdvice = true;
                }

                state.setCurrentAdviceTimeToDestination(indexes[1]);
                state.setCurrentAdviceDistanceToDestination(indexes[2]);
                state.setShowSignPost(indexes[3] == 1);

                state.setCurrentAdviceCurrentOsmStreetType(SKNavigationState.SKStreetType.forInt(indexes[4]));
                state.setCurrentAdviceNextOsmStreetType(SKNavigationState.SKStreetType.forInt(indexes[5]));
                state.setCurrentAdviceDistanceToAdvice(indexes[6]);
                state.setNextAdviceDistanceToAdvice(indexes[7]);
                state.setNextAdviceCurrentOsmStreetType(SKNavigationState.SKStreetType.forInt(indexes[8]));
                state.setNextAdviceNextOsmStreetType(SKNavigationState.SKStreetType.forInt(indexes[9]));

                state.setDistanceToDestination(indexes[10]);
                state.setAdviceID(indexes[11]);

                int currentAdviceKind = indexes[12];
                int nextAdviceKind = indexes[13];

                // Advice kind 10 selects the roundabout direction, 4 the u-turn direction
                if (currentAdviceKind == 10) {
                    state.setCurrentStreetDirection(SKRouteAdvice.SKStreetDirection.DIRECTION_ROUNDABOUT);
                } else if (currentAdviceKind == 4) {
                    state.setCurrentStreetDirection(SKRouteAdvice.SKStreetDirection.DIRECTION_U_TURN);
                } else {
                    state.setCurrentStreetDirection(SKRouteAdvice.SKStreetDirection.forInt(indexes[14]));
                }

                if (nextAdviceKind == 10) {
                    state.setNextStreetDirection(SKRouteAdvice.SKStreetDirection.DIRECTION_ROUNDABOUT);
                } else if (nextAdviceKind == 4) {
                    state.setNextStreetDirection(SKRouteAdvice.SKStreetDirection.DIRECTION_U_TURN);
                } else {
                    state.setNextStreetDirection(SKRouteAdvice.SKStreetDirection.forInt(indexes[15]));
                }

                state.setCurrentSpeed(doubles[0]);
                state.setCurrentSpeedLimit(doubles[1]);

                state.setFirstCrossingDescriptor(firstCrossingDescriptor);
                state.setSecondCrossingDescriptor(secondCrossingDescriptor);
                state.setViaPointsInfo(nextViaPoints);

                // Once set, the flag stays true until a reroute or a new navigation start clears
                // it, so a later state whose toast flag is false cannot reset it.
                if (!manager.lastVisualAdvice) {
                    manager.lastVisualAdvice = showVisualAdviceLicenseToast;
                }
                state.setLastVisualAdvice(manager.lastVisualAdvice);

                // The soft reference may be cleared between the null check and the second get,
                // which then yields null.
                if (getListener() != null) {
                    listenerRef.get().onUpdateNavigationState(state);
                } else {
                    SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
                }
                // With no previous state, both advice views are reported as changed so the
                // listener draws them for the first time.
                if (manager.state == null) {
                    if (getListener() != null) {
                        listenerRef.get().onVisualAdviceChanged(true, true, state);
                    }
                } else {
                    boolean isNextAdviceChanged = false;
                    boolean isCurrentAdviceFileChanged = false;
                    boolean isNextAdviceFileChanged = false;
                    boolean isCountryChanged = false;
                    boolean isCurrentStreetTypeChanged = false;
                    boolean isNextStreetTypeChanged = false;
                    boolean isNewAdvice = false;
                    // compare the advice files, the country and the street types with the previous state
                    // and notify the listener if any of them changed
                    if (state.getCurrentAdviceVisualAdviceFile() != null) {
                        if (manager.state.getCurrentAdviceVisualAdviceFile() != null && !manager.state.getCurrentAdviceVisualAdviceFile().equals(state.getCurrentAdviceVisualAdviceFile())) {
                            isCurrentAdviceFileChanged = true;
                        }
                    }
                    // Unlike the current advice file, the next advice file is reported as changed
                    // when it appears, disappears or differs.
                    if (state.getNextAdviceVisualAdviceFile() != null) {
                        if (manager.state.getNextAdviceVisualAdviceFile() == null || !manager.state.getNextAdviceVisualAdviceFile().equals(state.getNextAdviceVisualAdviceFile())) {
                            isNextAdviceFileChanged = true;
                        }
                    } else if (manager.state.getNextAdviceVisualAdviceFile() != null || state.getNextAdviceVisualAdviceFile() != null) {
                        isNextAdviceFileChanged = true;
                    }

                    // A country change needs both codes to be non-null, and it marks both the
                    // current and the next advice as changed.
                    if (state.getCountryCode() != null && manager.state.getCountryCode() != null && !manager.state.getCountryCode().equals(state.getCountryCode())) {
                        isCountryChanged = true;
                    }

                    // Street types are enum constants, so identity comparison is enough; a null on
                    // either side counts as a change.
                    if (state.getCurrentAdviceNextOsmStreetType() != manager.state.getCurrentAdviceNextOsmStreetType()) {
                        isCurrentStreetTypeChanged = true;
                    }

                    if (state.getNextAdviceNextOsmStreetType() != manager.state.getNextAdviceNextOsmStreetType()) {
                        isNextStreetTypeChanged = true;
                    }

                    if (isCurrentAdviceFileChanged || isCountryChanged || isCurrentStreetTypeChanged) {
                        isNewAdvice = true;
                    }
                    if (isNextAdviceFileChanged || isCountryChanged || isNextStreetTypeChanged) {
                        isNextAdviceChanged = true;
                    }

                    if (isNewAdvice || isNextAdviceChanged) {
                        if (getListener() != null) {
                            listenerRef.get().onVisualAdviceChanged(isNewAdvice, isNextAdviceChanged, state);
                        }
                    }
                }
                // The new state becomes the baseline for the next comparison only after the
                // listener has been notified.
                manager.state = state;

            }
        });
    }

    /**
     * Updates the state during free drive navigation.
     *
     * @param allStreetNames          the streets names
     * @param streetTypes             the streets types
     * @param geographicalCoordinates the values passed to the listener
     */
    private void updatefreedrivestatecallback(final String[] allStreetNames, final int[] streetTypes, final double[] geographicalCoordinates) {
        SKLogging.writeLog("SKNavigationManager", "update free drive state callback", SKLogging.LOG_DEBUG);
        // Without a listener no runnable is posted and the event is only logged.
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        // Street name indexes 1, 0 and 2 are passed in that order; the listener's
                        // parameters depend on this order.
                        listenerRef.get().onFreeDriveUpdated(allStreetNames[1], allStreetNames[0], allStreetNames[2], SKNavigationState.SKStreetType.forInt(streetTypes[0]), geographicalCoordinates[0],
                                geographicalCoordinates[1]);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Notifies SKNavigationListener that the destination has been reached.
     */
    private void destinationreached() {
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        listenerRef.get().onDestinationReached();
                    }
                }
            });

        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Notifies when a re-routing starts.
     */
    private void reroutingcallback() {
        SKLogging.writeLog("SKNavigationManager", " reroutingcallback ", SKLogging.LOG_DEBUG);
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reroute clears the last visual advice flag so the new route can report it
                    // again.
                    lastVisualAdvice = false;
                    if (getListener() != null) {
                        listenerRef.get().onReRoutingStarted();
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Notifies about the advised speed being exceeded or not.
     *
     * @param belowAdvisedSpeed        flag passed to the listener
     * @param audioFiles               audioFiles
     * @param instruction              the instruction if the Advisor is not configured to use audio files
     */
    private void speedexceeded(final boolean belowAdvisedSpeed, final String[] audioFiles, final String instruction) {
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The route manager's advisor settings take priority; the init settings are the
            // fallback, and without either the event is dropped.
            SKAdvisorSettings advisorSettings = SKRouteManager.getInstance().getAdvisorSettings();
            if (advisorSettings == null) {
                advisorSettings = SKMaps.getInstance().getMapInitSettings().getAdvisorSettings();
            }
            if (advisorSettings == null) {
                SKLogging.writeLog("SKNavigationManager", "Speed exceeded callback: advisor settings are null", SKLogging.LOG_ERROR);
                return;
            }
            // The advisor type decides which listener method runs, so audio files and text
            // instructions are never delivered together.
            if (advisorSettings.getAdvisorType() == SKAdvisorSettings.SKAdvisorType.AUDIO_FILES) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener() != null) {
                            listenerRef.get().onSpeedExceededWithAudioFiles(audioFiles, belowAdvisedSpeed);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener() != null) {
                            listenerRef.get().onSpeedExceededWithInstruction(instruction, belowAdvisedSpeed);
                        }
                    }
                });
            }
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Notifies for a new advice.
     *
     * @param audioFiles   audio files
     * @param belowSpeed   flag passed to the listener with the audio files
     * @param instruction  the instruction if the Advisor is not configured to use audio files
     */
    private void signalnewadvice(final String[] audioFiles, final boolean belowSpeed, final String instruction) {
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            SKAdvisorSettings advisorSettings = SKRouteManager.getInstance().getAdvisorSettings();
            if (advisorSettings == null) {
                advisorSettings = SKMaps.getInstance().getMapInitSettings().getAdvisorSettings();
            }
            if (advisorSettings == null) {
                SKLogging.writeLog("SKNavigationManager", "Signal new advice callback: advisor settings are null", SKLogging.LOG_ERROR);
                return;
            }
            if (advisorSettings.getAdvisorType() == SKAdvisorSettings.SKAdvisorType.AUDIO_FILES) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener() != null) {
                            listenerRef.get().onSignalNewAdviceWithAudioFiles(audioFiles, belowSpeed);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getListener() != null) {
                            listenerRef.get().onSignalNewAdviceWithInstruction(instruction);
                        }
                    }
                });
            }
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Notifies SKNavigationListener when a via point is reached.
     *
     * @param indexOfStopPoint the index of via point which is reached
     */
    private void viaPointReachedCallback(final int indexOfStopPoint) {
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        listenerRef.get().onViaPointReached(indexOfStopPoint);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Called when an FCD trip is started.
     *
     * @param fcdTripId the FCD trip identifier.
     */
    private void fcdTripStartedCallback(final String fcdTripId) {
    }

    /**
     * Callback with all events related to tunnels.
     *
     * @param isTunnelExit whether it is tunnel exit event or not
     */
    private void tunnelevent(final boolean isTunnelExit) {
        if (listenerRef != null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        listenerRef.get().onTunnelEvent(isTunnelExit);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKNavigationManager", "No SKNavigationListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Traffic update callback.
     *
     * @param trafficValueType    the traffic value type
     * @param maxTrafficIncidents the maximum traffic incidents value
     * @param maxDetectedTraffic  the maximum detected traffic
     * @param maxdelayInTraffic   the maximum delay caused by the traffic
     */
    private void trafficUpdatedCallback(int trafficValueType, int maxTrafficIncidents, int maxDetectedTraffic, int maxdelayInTraffic) {
    }

    /**
     * Starts route simulation.
     *
     * @return true, if successful
     */
    private native boolean startroutesimulation();

    /**
     * Pauses route simulation.
     *
     * @return true, if successful
     */
    private native boolean pauseroutesimulation();

    /**
     * Resume route simulation.
     *
     * @return true, if successful
     */
    private native boolean resumeroutesimulation();

    /**
     * Stops route simulation.
     *
     * @return true, if successful
     */
    private native boolean stoproutesimulation();

    /**
     * Gets the default crossing img in png file.
     *
     * @return the default crossing img in png file
     */
    private native String getdefaultcrossingadviceinpngfile();

    /**
     * Renders crossing advice in a png file.
     *
     * @param crossingType                 the crossing type
     * @param incomingStreetDirectionAngle the route angle
     * @param isTurnToRight                whether it is turn to the right
     * @param isDirectionInUk              whether it is direction in the UK
     * @param allowedlanesAngles           the allowed routes angles
     * @param forbiddenlanesAngles         the forbidden routes angles
     * @param path                         the file path
     * @param allowedStreetColor           color for allowed in street
     * @param forbiddenStreetColor         color for forbidden in street
     * @param routeStreetColor             color for route in street
     * @param backgroundColor              background color
     * @return true if the rendering worked properly
     */
    private native boolean rendercrossingadviceinpngfile(int crossingType, float incomingStreetDirectionAngle, boolean isTurnToRight, boolean isDirectionInUk, float[] allowedlanesAngles, float[] forbiddenlanesAngles, String path, float[] allowedStreetColor,
                                                         float[] forbiddenStreetColor, float[] routeStreetColor, float[] backgroundColor);

    /**
     * Starts position replay.
     *
     * @param file the file containing the recorded locations
     * @return true, if successful
     */
    private native boolean startpositionreplay(String file);

    /**
     * Pauses position replay.
     *
     * @return true, if successful
     */
    private native boolean pausepositionreplay();

    /**
     * Resume position replay.
     *
     * @return true, if successful
     */
    private native boolean resumepositionreplay();

    /**
     * Stops position replay.
     *
     * @return true, if successful
     */
    private native boolean stoppositionreplay();

    /**
     * Set route simulation speed.
     *
     * @param speed the speed
     * @return true, if successful
     */
    private native boolean setroutesimulationspeed(int speed);

    /**
     * Select positioner.
     *
     * @param type the type
     * @return true, if successful
     */
    private native boolean selectpositioner(int type);

    /**
     * Sets the speed limit used in city.
     *
     * @param speedLimit the speed limit
     */
    private native void setspeedlimitincity(double speedLimit);

    /**
     * Sets the speed limit used outside city.
     *
     * @param speedLimit the speed limit
     */
    private native void setspeedlimitoutsidecity(double speedLimit);

    /**
     * Sets the navigation pan for the car center position on screen.
     *
     * @param verticalPan   the vertical pan
     * @param horizontalPan the horizontal pan
     */
    private native void setnavigationpan(float verticalPan, float horizontalPan);

    /**
     * Show street names as pop-ups on maps.
     *
     * @param showStreetNamesOnMap the show street names on map
     */
    private native void showstreetnamesaspopupsonroute(boolean showStreetNamesOnMap);

    /**
     * Activate route splitting in crossing adviser.
     *
     * @param enabled the new split route
     */
    private native void setsplitroute(boolean enabled);

    /**
     * Gets the split route status in crossing adviser.
     *
     * @return the split route status
     */
    private native boolean getsplitroutestatus();

    /**
     * Sets the navigation mode.
     *
     * @param enabled the navigation mode value
     */
    private native boolean navigate(int enabled);

    /**
     * Used for setting the default measurement unit for the navigation.
     *
     * @param measurement the measurement unit
     */
    private native void setmeasurementunit(int measurement);

    /**
     * Enables or disables the matched mode for the navigation.
     *
     * @param enable whether the matched mode is set or not
     */
    private native boolean setmatchedmode(boolean enable);

    /**
     * Used for starting file or simulation navigation with a specified
     * replay rate typed by user.
     *
     * @param metersPerSecond The simulation speed in m/s.
     * @return status of the change rate operation
     */
    private native boolean setreplayrate(double metersPerSecond);

    /**
     * Used for setting the auto-zoom setting for the navigation.
     *
     * @param enable whether the auto-zoom mode is enabled/disabled
     */
    private native void setautozoom(boolean enable);

    /**
     * Used for setting an array of SKZoomLevelConfiguration objects.
     *
     * @param speedZoomLevelConfigurations an array on zoom level configuration.
     */
    private native boolean setzoomlevelsforspeed(SKZoomLevelConfiguration[] speedZoomLevelConfigurations);

    /**
     * Used for setting the composite street name generation style setting for the navigation.
     *
     * @param enable whether the composite street name generation style is enabled /disabled
     */
    private native void setcompositestreetnamegeneration(boolean enable);

    /**
     * Used for getting the GPS accuracy.
     */
    private native int getgpsaccuracy();

    /**
     * Used for getting the used positioner.
     *
     * @return the positioner type
     */
    private native int getpositionerinuse();

    /**
     * Used for informing the engine about the current phone device orientation.
     *
     * @param orientation the orientation
     */
    private native void setdeviceorientation(int orientation);

    /**
     * Returns current speed.
     *
     * @return current speed
     */
    private native double getcurrentspeed();

    /**
     * Reroute with traffic.
     */
    private native void reroutewithtraffic();

    /**
     * Sets the callback methods called by the native navigation.
     *
     * @param className             the class name where the callback methods will be called
     * @param updateFreeDriveState  the callback method for free drive
     * @param updateRouteState      the callback method for route advice
     * @param reRouting             the callback method for rerouting
     * @param destinationReached    the callback method for destination reached
     * @param speedExceeded         the callback method for speed exceeded
     * @param signalNewAdvice       the callback method for new advice
     * @param viaPointReached       the callback method for via point reached event
     * @param fcdManagerTripStarted the callback method for FCD manager trip started
     * @param tunnelEvent           the callback method for tunnel event
     * @return the native status code
     */
    private native int setupnavigation(String className, String updateFreeDriveState, String updateRouteState, String reRouting, String destinationReached, String speedExceeded,
                                       String signalNewAdvice, String viaPointReached, String fcdManagerTripStarted, String tunnelEvent);

    /**
     * Sets a callback method to be notified of traffic situation updates.
     *
     * @param className           the class where the callback will be done
     * @param trafficUpdateMethod the callback method
     * @return the native status code
     */
    private native int settrafficcallbacks(String className, String trafficUpdateMethod);

    /**
     * Used for formatting distances for display for the UI.
     *
     * @param distance the distance
     * @return The formatted distance as string.
     */
    private native String formatdistancefordisplay(int distance);

    /**
     * Used for showing debug positions.
     */
    private native boolean debugpositions(boolean showDebugData, boolean showGpsPositions);

    /**
     * Block incident.
     *
     * @param id the id
     * @return true, if successful
     */
    private native boolean blockincident(int id);

    /**
     * Unblock incident.
     *
     * @param id the id
     * @return true, if successful
     */
    private native boolean unblockincident(int id);

    /**
     * Blocks roads from routing.
     *
     * @param routeCoordinate the route coordinate
     */
    private native void blockroads(double routeCoordinate);

    /**
     * Unblocks all roads.
     *
     * @param unblockIncidents flag for the native unblock call
     */
    private native void unblockallroads(boolean unblockIncidents);

    /**
     * Increase route simulation speed.
     *
     * @param speed the speed
     * @return true, if successful
     */
    private native boolean increaseroutesimulationspeed(int speed);

    /**
     * Decrease route simulation speed.
     *
     * @param speed the speed
     * @return true, if successful
     */
    private native boolean decreaseroutesimulationspeed(int speed);

    /**
     * Say speed limit.
     */
    private native void sayspeedlimit();

    /**
     * Sets the flag for using map in pre navigation mode.
     *
     * @param showRoutePreview the pre navigation flag
     */
    private native void setprenavigationflag(boolean showRoutePreview);

}
