package com.zentatec.ngx.tracks;

/**
 * The type of an element in the tracks tree: a trackpoint or a collection.
 * <p>
 * <br>
 */

public enum SKTrackElementType {

    /** Element is trackpoint */
    TRACK_POINT,
    /** Element is collection */
    COLLECTION
}
