package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;

/**
 * This class is used to store information about a via point of a calculated route.
 */
public class SKViaPointInfo {


    /**
     * the unique id of the via point
     */
    private int uniqueId;
    /**
     * the estimated time of arrival towards this via point
     */
    private int estimatedTimeOfArrival;
    /**
     * the distance towards this via point
     */
    private int distanceToViaPoint;
    /**
     * the coordinates of the via point
     */
    private SKCoordinate position;
    /**
     * the matched coordinates of the via point
     */
    private SKCoordinate matchedPosition;

    /**
     * Gets the unique id of the via point.
     *
     * @return the unique id of the via point
     */
    public int getUniqueId() {
        return uniqueId;
    }
    
    /**
     * Sets the unique id of the via point.
     *
     * @param uniqueId
     * the unique id of the via point 
     */
    public void setUniqueId(final int uniqueId) {
        this.uniqueId = uniqueId;
    }
    
    /**
     * Gets the relative estimated time of arrival towards this via point .
     *
     * @return the relative estimated time of arrival towards this via point 
     */
    public int getEstimatedTimeOfArrival() {
        return estimatedTimeOfArrival;
    }
    
    /**
     * Sets the relative estimated time of arrival towards this via point.
     *
     * @param estimatedTimeOfArrival
     * the relative estimated time of arrival towards this via point
     */
    public void setEstimatedTimeOfArrival(final int estimatedTimeOfArrival) {
        // According to the accessor docs, the ETA is relative and not a clock time. No unit is
        // enforced here.
        this.estimatedTimeOfArrival = estimatedTimeOfArrival;
    }
    
    /**
     * Gets the distance to the via point.
     *
     * @return the distance to the via point
     */
    public int getDistanceToViaPoint() {
        return distanceToViaPoint;
    }
    
    /**
     * Sets the distance to the via point.
     *
     * @param distanceToViaPoint
     * the distance to the via point
     */
    public void setDistanceToViaPoint(final int distanceToViaPoint) {
        // Stored as given; the unit is decided by whoever supplies the value.
        this.distanceToViaPoint = distanceToViaPoint;
    }
    
    /**
     * Gets the position of the via point.
     *
     * @return the position of the via point 
     */
    public SKCoordinate getPosition() {
        return position;
    }
    
    /**
     * Sets the position of the via point.
     *
     * @param position
     * the position of the via point
     */
    public void setPosition(final SKCoordinate position) {
        this.position = position;
    }
    
    /**
     * Gets the matched position of the via point.
     *
     * @return the matched position of the via point
     */
    public SKCoordinate getMatchedPosition() {
        return matchedPosition;
    }
    
    /**
     * Sets the matched position of the via point.
     *
     * @param matchedPosition
     * the matched position of the via point
     */
    public void setMatchedPosition(final SKCoordinate matchedPosition) {
        this.matchedPosition = matchedPosition;
    }

    /**
     * Instantiates a new via point info.
     *
     * @param uniqueId
     * the unique id of the via point
     * @param eta
     * the ETA of the via point
     * @param distance
     * the distance to the via point
     * @param posLat
     * the position latitude of the via point
     * @param posLon
     * the position longitude of the via point
     * @param matchedLat
     * the matched latitude of the via point
     * @param matchedLon
     * the matched longitude of the via point
     */
    public SKViaPointInfo(final int uniqueId, final int eta, final int distance,
            final float posLat, final float posLon, final float matchedLat, final float matchedLon) {
        // Constructor arguments come after the accessors. It builds the position objects from
        // float coordinates, so both position and matchedPosition are always non-null after
        // construction.
        this.uniqueId = uniqueId;
        this.estimatedTimeOfArrival = eta;
        this.distanceToViaPoint = distance;
        // The float latitude and longitude are widened to the coordinate constructor's types. This
        // keeps float precision, so the low digits can differ from the double source value.
        this.position = new SKCoordinate(posLat, posLon);
        // The matched position is kept separately from the requested position, so the two can
        // differ.
        this.matchedPosition = new SKCoordinate(matchedLat, matchedLon);
    }


    @Override
    public String toString() {
        return "SKViaPointInfo [uniqueId=" + uniqueId + ", estimatedTimeOfArrival="
                + estimatedTimeOfArrival + ", distanceToViaPoint=" + distanceToViaPoint + ","
                + " position=" + position + ", matchedPosition=" + matchedPosition + "]";
    }

}
