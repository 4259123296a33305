package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMercatorCoordinate;

/**
 * This class is used to store information about the via point that can be passed along with route calculation requests. 
 */
public class SKViaPoint {
    
    /**
     * the unique id of the via point
     */
    private int uniqueId;
    /**
     * the coordinate of the via point
     */
    private SKCoordinate position;
    /**
     * the mercator coordinate of the via point
     */
    private SKMercatorCoordinate mercatorPosition;
    /**
     * The flag indicating whether a notification is requested when this via point is traversed.
     */
    private boolean notified = true;
    
    /**
     * Instantiates a new via point.
     *
     * @param viaPointId
     * the via point id
     * @param position
     * the position
     */
    public SKViaPoint(int viaPointId, SKCoordinate position) {
        // Only the geographic position is set here, and mercatorPosition stays null. The notified
        // flag keeps its default of true.
        super();
        this.uniqueId = viaPointId;
        // The coordinate is stored by reference, so later changes to the caller's object show
        // through getPosition.
        this.position = position;
    }
    
    /**
     * Instantiates a new via point.
     *
     * @param viaPointId
     * the via point id
     * @param notified
     * the notification flag
     * @param x
     * the x coordinate
     * @param y
     * the y coordinate
     */
    public SKViaPoint(int viaPointId, boolean notified, int x, int y) {
        // Only the mercator position is set here, and position stays null. A via point therefore
        // carries one of the two forms depending on which constructor built it.
        super();
        this.uniqueId = viaPointId;
        this.mercatorPosition = new SKMercatorCoordinate(x, y);
        this.notified = notified;
    }
    
    /**
     * Instantiates a new via point.
     *
     * @param viaPointId
     * the via point id
     * @param latitude
     * the latitude
     * @param longitude
     * the longitude
     */
    private SKViaPoint(int viaPointId, double latitude, double longitude) {
        // This private constructor delegates to the public one, so the new point carries only a
        // geographic position and notified stays true.
        this(viaPointId, new SKCoordinate(latitude, longitude));
    }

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
    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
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
    public void setPosition(SKCoordinate position) {
        this.position = position;
    }

    /**
     * Gets the mercator coordinate of the via point.
     *
     * @return the mercator coordinate of the via point
     */
    public SKMercatorCoordinate getMercatorPosition() {
        return mercatorPosition;
    }

    /**
     * Sets the mercator coordinate of the via point.
     *
     * @param mercatorPosition
     * the mercator coordinate of the via point
     */
    public void setMercatorPosition(SKMercatorCoordinate mercatorPosition) {
        this.mercatorPosition = mercatorPosition;
    }
    
    /**
     * Gets the flag indicating whether a notification is requested when this via point is traversed.
     *
     * @return the flag indicating whether a notification is requested when this via point is traversed
     */
    public boolean isNotified() {
        return notified;
    }

    /**
     * Sets the flag indicating whether a notification is requested when this via point is traversed.
     *
     * @param confirmNotified
     * the flag indicating whether a notification is requested when this via point is traversed
     */
    public void setNotified(boolean confirmNotified) {
        // The parameter name differs from the field, but this simply overwrites the notification
        // flag.
        this.notified = confirmNotified;
    }

    @Override
    public String toString() {
        return "SKViaPoint [uniqueId=" + uniqueId + ", position=" + position + ", mercatorPosition=" + mercatorPosition + ", notified="
                + notified + "]";
    }

}
