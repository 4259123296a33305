package com.zentatec.ngx.tracks;

/**
 * Describes the type of the tracks file
 * <p>
 * <br>
 */

public enum SKTrackType {

    /** GPX type tracks */
    GPX,

    /** KML type tracks */
    KML,

    /** UNKNOWN type tracks */
    UNKNOWN
}
