/*
 * Maps integer codes, such as those passed to the native POI signal callback, to the tracker's POI
 * types by searching the declared constants.
 */
package com.zentatec.ngx.poitracker;

/**
 * Enum which represents the trackable POI types
 */
public enum SKTrackablePOIType {
    INVALID(-1),
    SPEEDCAM(0);

    private int value;

    SKTrackablePOIType(int value) {
        this.value = value;
    }

    public static SKTrackablePOIType forInt(int value) {
        for (SKTrackablePOIType r : SKTrackablePOIType.values()) {
            if (r.getValue() == value) return r;
        }
        // Codes other than -1 and 0 throw rather than returning INVALID; for example, forInt(5)
        // raises IllegalArgumentException.
        throw new IllegalArgumentException("Invalid SKTrackablePOIType id : " + value);
    }

    public final int getValue() {
        return value;
    }
}
