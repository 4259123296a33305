package com.zentatec.ngx.positioner;

/**
 * The class which handles the heading and positioning of the device
 */
public final class SKPositionerManager {

    /**
     * single instance of the positioner manager
     */
    private static volatile SKPositionerManager instance = null;

    static {
        // The native methods below need this library loaded before first use, which is why the
        // load sits in the static initializer.
        System.loadLibrary("ngnative");
    }

    /**
     * Returns the SKPositionerManager instance
     *
     * @return the positioner manager instance
     */
    public static SKPositionerManager getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (SKPositionerManager.class) {
                if (instance == null) {
                    instance = new SKPositionerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets a new GPS position
     *
     * @param currentPosition the new position
     */
    public final void reportNewGPSPosition(SKPosition currentPosition) {
        // Unpacks the position into plain doubles for the native call; a null position or
        // coordinate throws a NullPointerException here. The boolean result of the native call is
        // discarded.
        reportnewposition(currentPosition.getCoordinate().getLatitude(), currentPosition.getCoordinate().getLongitude(), currentPosition.getHeading(), currentPosition.getSpeed(),
                currentPosition.getHorizontalAccuracy(), currentPosition.getVerticalAccuracy(), currentPosition.getAltitude());
    }

    /**
     * @param isLowAccuracy
     * @return the last valid GPS position, that was set with "reportNewGPSPosition" method. Different to "reportNewGPSPosition" this is an ON DEMMAND method, useful for getting the position in
     * various application modules.
     */
    public final SKPosition getCurrentGPSPosition(boolean isLowAccuracy) {
        // Returns whatever the native engine holds as the last reported position; it is not read
        // from the Android location manager.
        return getcurrentposition(isLowAccuracy);
    }

    /**
     * Reports a new position to the native engine
     * @param latitude
     * @param longitude
     * @param heading
     * @param speed
     * @param hdop horizontal accuracy
     * @param vdop vertical accuracy
     * @param altitude
     */
    private native boolean reportnewposition(double latitude, double longitude, double heading, double speed, double hdop, double vdop, double altitude);

    private native SKPosition getcurrentposition(boolean isLowAccuracy);

}
