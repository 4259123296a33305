package com.zentatec.ngx.poitracker;

import java.util.List;

/**
 * Interface used by the POI Tracker to notify its listener
 */
public interface SKPOITrackerListener {

    /**
     * Called to notify the app that the radius in which the POIs are extracted has changed
     *
     * @param latitude  the center latitude
     * @param longitude the center longitude
     * @param radius    the radius
     */
    void onUpdatePOIsInRadius(double latitude, double longitude, int radius);

    /**
     * Called when tracked POIs were detected
     *
     * @param poiType      the type of the detected POIs
     * @param detectedPOIs the detected POIs
     */
    void onReceivedPOIs(SKTrackablePOIType poiType, List<SKDetectedPOI> detectedPOIs);
}
