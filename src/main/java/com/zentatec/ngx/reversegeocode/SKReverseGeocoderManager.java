package com.zentatec.ngx.reversegeocode;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.search.SKSearchResult;
import com.zentatec.ngx.util.SKLogging;

/**
 * The class which handles the reverse geocoding.
 */
public class SKReverseGeocoderManager {

    /**
     * Single instance of the reverse geocoder manager
     */
    private static volatile SKReverseGeocoderManager instance = null;

    /*
     * load the jni library
     */
    static {
        // Loaded before any native call in this class can run.
        System.loadLibrary("ngnative");
    }

    /**
     * @return the reverse geocoder manager instance
     */
    public static SKReverseGeocoderManager getInstance() {
        // Double-checked locking; volatile keeps a partly built instance from being seen by other
        // threads.
        if (instance == null) {
            synchronized (SKReverseGeocoderManager.class) {
                if (instance == null) {
                    instance = new SKReverseGeocoderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reverse geocodes the given position
     *
     * @param skCoordinate the coordinate
     * @return the search result, or null if the coordinate is null
     */
    public SKSearchResult reverseGeocodePosition(SKCoordinate skCoordinate) {
        if (skCoordinate == null) {
            return null;
        } else {
            SKLogging.writeLog("SKReverseGeocoderManager", "Reverse geocoding " + skCoordinate.getLatitude() + " " + skCoordinate.getLongitude(), SKLogging.LOG_DEBUG);
            // The native call takes longitude first and uses float, so the coordinate loses
            // precision beyond about 7 significant digits.
            return reversegeocodeposition((float) skCoordinate.getLongitude(), (float) skCoordinate.getLatitude());
        }
    }

    /**
     * @param lon
     * @param lat
     */
    private native SKSearchResult reversegeocodeposition(float lon, float lat);
}
