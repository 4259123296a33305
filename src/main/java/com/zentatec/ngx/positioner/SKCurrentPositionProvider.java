package com.zentatec.ngx.positioner;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zentatec.ngx.util.SKLogging;

/**
 * Bridges Android location updates to one SKCurrentPositionListener and remembers the most recent
 * fix so it can be replayed on demand.
 */
public class SKCurrentPositionProvider implements LocationListener {

    /**
     * Keeps the callback for position updates.
     */
    private SKCurrentPositionListener listener;
    /**
     * Obtained once in the constructor; every request and removal goes through this same instance.
     */
    private LocationManager locationManager;

    /**
     * Null until the first onLocationChanged, so requestUpdateFromLastPosition does nothing before
     * any fix arrives.
     */
    private SKPosition lastPosition;

    /**
     * SKCurrentPositionProvider constructor. It obtains the system location manager.
     * 
     * @param context
     *            Android context
     */
    public SKCurrentPositionProvider(Context context) {
        // Only the system service is fetched here; no updates flow until requestLocationUpdates is
        // called.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts to receive position updates.
     * 
     * @param gpsEnabled
     *            - update from GPS
     * @param networkEnabled
     *            - update from Network
     * @param androidInternalEnabled
     *            - update from the passive provider
     */
    public void requestLocationUpdates(boolean gpsEnabled, boolean networkEnabled, boolean androidInternalEnabled) {
        if (gpsEnabled) {
            // A minimum time and distance of 0 asks for every update the provider produces, with
            // no throttling.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }
        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
        if (androidInternalEnabled) {
            // All enabled providers report to this same object, so fixes from different sources
            // reach the listener interleaved in arrival order.
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, this);
        }
    }

    /**
     * Stops to receive position updates.
     */
    public void stopLocationUpdates() {
        SKLogging.writeLog("SKCurrentPositionProvider", "stopped receiving position updates", SKLogging.LOG_DEBUG);
        // Removes this listener from all providers at once, whichever ones were requested.
        locationManager.removeUpdates(this);
    }

    /**
     * Requests an update based on last known current position.
     */
    public void requestUpdateFromLastPosition() {
        // Replays the cached fix without asking the system for a new one; with no cached fix
        // nothing is delivered.
        if (lastPosition != null) {
            SKLogging.writeLog("SKCurrentPositionProvider", "update using last position: (" + lastPosition.getCoordinate().getLatitude() + ", " + lastPosition.getCoordinate().getLongitude() + ")", SKLogging.LOG_DEBUG);
            if (listener != null) {
                listener.onCurrentPositionUpdate(lastPosition);
            }
        }
    }

    /**
     * Sets the current position listener. It obtains current position updates via this listener.
     * 
     * @param listener
     *            callback for position updates
     */
    public void setCurrentPositionListener(SKCurrentPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The cache is updated even when no listener is set, so a listener attached later can
        // still get this fix through requestUpdateFromLastPosition.
        lastPosition = new SKPosition(location);
        if (listener != null) {
            listener.onCurrentPositionUpdate(lastPosition);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        SKLogging.writeLog("SKCurrentPositionProvider", "provider disabled: " + provider, SKLogging.LOG_DEBUG);
    }

    @Override
    public void onProviderEnabled(String provider) {
        SKLogging.writeLog("SKCurrentPositionProvider", "provider enabled: " + provider, SKLogging.LOG_DEBUG);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
