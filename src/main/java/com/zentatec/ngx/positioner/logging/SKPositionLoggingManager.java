package com.zentatec.ngx.positioner.logging;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.navigation.SKNavigationSettings;

/**
 * The class which handles the position logging
 */
public final class SKPositionLoggingManager {

    /**
     * single instance of the position logging manager
     */
    private static volatile SKPositionLoggingManager instance = null;

    /**
     * private constructor
     */
    private SKPositionLoggingManager() {
    }

    /**
     * Double-checked locking over the volatile field, the same pattern as the other managers.
     */
    public static SKPositionLoggingManager getInstance() {
        if (instance == null) {
            synchronized (SKPositionLoggingManager.class) {
                if (instance == null) {
                    instance = new SKPositionLoggingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts writing a file, with the name "fileName", using the format specified in "typeOfFile"
     *
     * @param fileName
     * @param typeOfFile
     */
    public final boolean startLoggingPositions(String fileName, SPositionLoggingType typeOfFile) {
        // A null name returns false before any native logging state is touched.
        if (fileName == null) {
            return false;
        }
        String typeFile;
        // Every type other than LOG, including null, is written as GPX.
        if (typeOfFile == SPositionLoggingType.SK_POSITION_LOGGING_TYPE_LOG) {
            typeFile = ".log";
        } else {
            typeFile = ".gpx";
        }
        String normalFilename = fileName + typeFile;
        String simFilename = null;
        // LOG also starts a second, simulation log beside the real one, for example "trip" gives
        // "trip.sim.log" and "trip.log". GPX writes only "trip.gpx".
        if (typeOfFile == SPositionLoggingType.SK_POSITION_LOGGING_TYPE_LOG) {
            simFilename = fileName + ".sim" + typeFile;
            // Any open simulation log is stopped first so that starting again replaces it.
            stoploggingpositions(SKNavigationSettings.SKNavigationType.SIMULATION.getValue());
            // The result of the simulation start is ignored; the method reports only the real
            // log's outcome.
            startloggingpositions(simFilename, SKNavigationSettings.SKNavigationType.SIMULATION.getValue());
        }
        // The real log is stopped before being restarted, so a second call switches files instead
        // of stacking them.
        stoploggingpositions(SKNavigationSettings.SKNavigationType.REAL.getValue());
        return startloggingpositions(normalFilename, SKNavigationSettings.SKNavigationType.REAL.getValue());
    }

    /**
     * Pauses position logging. Can only be called if startLoggingPositions was previously called with success.
     *
     * @return true on success; false otherwise
     */
    public final boolean pauseLoggingPositions() {
        // Pause, resume and stop act only on the REAL log; a simulation log begun by
        // startLoggingPositions keeps its own state.
        return pauseloggingpositions(SKNavigationSettings.SKNavigationType.REAL.getValue());
    }

    /**
     * Resumes position logging after it was previously paused. Can only be called if pauseLoggingPositions was previously called with success.
     *
     * @return true on success; false otherwise
     */
    public final boolean resumeLoggingPositions() {
        return resumeloggingpositions(SKNavigationSettings.SKNavigationType.REAL.getValue());
    }

    /**
     * Stops position logging. Can only be used if startLoggingPositions was previously called.
     */
    public final boolean stopLoggingPositions() {
        return stoploggingpositions(SKNavigationSettings.SKNavigationType.REAL.getValue());
    }

    /**
     * Adds a waypoint to the current position logging file. Can only be used if startLoggingPositions was previously called.
     *
     * @return true on success, false otherwise
     */
    public final boolean addWayPointToCurrentLoggingFile(SKCoordinate skCoordinate) {
        if (skCoordinate == null) {
            return false;
        } else {
            // Longitude comes before latitude in the native signature. Altitude is passed as 0,
            // with no description or name.
            return addpoiloggingpositions(skCoordinate.getLongitude(), skCoordinate.getLatitude(), 0, null, null, SKNavigationSettings.SKNavigationType.REAL.getValue());
        }
    }

    /**
     * Starts writing a file, with the name "fileName", for the given navigation type
     *
     * @param fileName
     * @param navigationType
     */
    private native boolean startloggingpositions(String fileName, int navigationType);

    /**
     * Adds a waypoint to the opened logging file. Can only be called if startLoggingPositions was previously called with success.
     *
     * @param longitude
     * @param latitude
     * @param altitude
     * @param description
     * @param name
     * @param navigationType
     */
    private native boolean addpoiloggingpositions(double longitude, double latitude, double altitude, String description, String name, int navigationType);

    /**
     * Pauses position logging. Can only be called if startLoggingPositions was previously called with success.
     *
     * @param navigationType
     */
    private native boolean pauseloggingpositions(int navigationType);

    /**
     * Resumes position logging after it was previously paused. Can only be called if pauseLoggingPositions was previously called with success.
     *
     * @param navigationType
     */
    private native boolean resumeloggingpositions(int navigationType);


    /**
     * Stops position logging. Can only be used if startLoggingPositions was previously called.
     *
     * @param navigationType
     */
    private native boolean stoploggingpositions(int navigationType);


    /**
     * Position logging types
     */

    public enum SPositionLoggingType {
        /* log logging format */
        SK_POSITION_LOGGING_TYPE_LOG(0),

        /* GPX logging format */
        SK_POSITION_LOGGING_TYPE_GPX(1);

        /**
         * Not used by startLoggingPositions, which chooses the extension by comparing the constant
         * itself.
         */
        private int value;

        SPositionLoggingType(int value) {
            this.value = value;

        }

        public final int getValue() {
            return value;
        }

    }
}
