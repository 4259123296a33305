package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * class that holds information about bounding box - coordinate for top left corner and bottom right corner of the map
 * 
 * 
 */
public class SKBoundingBox {

    /**
     * Constructor for SKBoundingBox.
     *
     * @param topLeft     the top left coordinate for the bounding box
     * @param bottomRight the bottom right coordinate for the bounding box
     */
    public SKBoundingBox(SKCoordinate topLeft, SKCoordinate bottomRight) {
        // Fields are stored as given; the constructor does not check that topLeft is really above
        // and to the left of bottomRight, nor that either is non-null.
        super();
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * the top left coordinate
     */
    private SKCoordinate topLeft;

    /**
     * the bottom right coordinate
     */
    private SKCoordinate bottomRight;

    /**
     * Function used to get the top left coordinate
     *
     * @return the top left coordinate
     */
    public SKCoordinate getTopLeft() {
        // Returns the stored coordinate itself, so a caller's changes to it change this box.
        return topLeft;
    }

    /**
     * Function used to set the top left coordinate
     *
     * @param topLeft the top left coordinate
     */
    public void setTopLeft(SKCoordinate topLeft) {
        this.topLeft = topLeft;
    }

    /**
     * Function used to get the bottom right coordinate
     *
     * @return the bottom right coordinate
     */
    public SKCoordinate getBottomRight() {
        return bottomRight;
    }

    /**
     * Function used to set the bottom right coordinate
     *
     * @param bottomRight the bottom right coordinate
     */
    public void setBottomRight(SKCoordinate bottomRight) {
        this.bottomRight = bottomRight;
    }

    /**
     * Function used to obtain a textual representation of the object.
     *
     * @return textual representation of the object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SKBoundingBox [topLeft=");
        sb.append(topLeft);
        sb.append(", bottomRight=");
        sb.append(bottomRight);
        sb.append("]");
        return sb.toString();
    }
}
