package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * Class that offers access to a model for a map region consisting of the <b>center coordinate</b> and the <b>current zoom level</b>.
 */
public class SKCoordinateRegion {

    /* the coordinate of the center of the region */
    private SKCoordinate center = new SKCoordinate();

    /* the current zoom level */
    private float zoomLevel;

    /**
     * The center starts as a fresh coordinate object, so getCenter is non-null until a null is
     * passed in.
     */
    public SKCoordinateRegion() {

    }

    /**
     * Both values are stored as given; the center is kept by reference and may be null.
     */
    public SKCoordinateRegion(SKCoordinate center, float zoomLevel) {
        this.center = center;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Returns the center of the region.
     */
    public SKCoordinate getCenter() {
        return this.center;
    }

    /**
     * Sets the center of the region.
     */
    public void setCenter(SKCoordinate center) {
        // Keeps the given reference; no copy is made.
        this.center = center;
    }

    /**
     * Returns the current zoom level.
     */
    public float getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Sets the current zoom level
     */
    public void setZoomLevel(final float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public String toString() {
        return "SKCoordinateRegion [center=" + center + ", zoomLevel=" + zoomLevel + "]";
    }

}
