package com.zentatec.ngx.tracks;

/**
 * The type of a GPX element.
 * <p>
 * <br>
 */

public enum SKGPXElementType {

    /** <gpx> */
    GPX_ROOT,
    /** <rte> */
    RTE,
    /** <trk> */
    TRK,
    /** <trkseg> */
    TRK_SEG,
    /** <trkpt> */
    TRK_POINT,
    /** <rtept> */
    ROUTE_POINT,
    /** <wpt> */
    WAYPOINT
}
