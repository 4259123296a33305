package com.zentatec.ngx.routing;

import com.zentatec.ngx.positioner.SKPosition;

/**
 * A route position that carries extra per-point attributes; only latitude and longitude are passed
 * to the parent.
 */
public class SKExtendedRoutePosition extends SKPosition {

    /**
     * surface type
     */
    private int surfaceType;

    /**
     * elevation
     */
    private int elevation;

    /**
     * on/off stairs
     */
    private boolean stairs;

    /**
     * Create a new extended route position object
     * @param latitude latitude
     * @param longitude longitude
     * @param surfaceType surface type
     * @param elevation elevation
     * @param stairs true to activate stairs, false otherwise
     */
    public SKExtendedRoutePosition(double latitude, double longitude, int surfaceType, int elevation, boolean stairs) {
         // Heading, speed and accuracy are left to whatever the SKPosition(latitude, longitude)
         // constructor sets.
         super(latitude, longitude);
        this.surfaceType = surfaceType;
        this.elevation = elevation;
        this.stairs = stairs;
    }

    public int getSurfaceType() {
        return surfaceType;
    }

    public void setSurfaceType(int surfaceType) {
        this.surfaceType = surfaceType;
    }

    public int getElevation() {
        return elevation;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public boolean isStairs() {
        return stairs;
    }

    public void setStairs(boolean stairs) {
        this.stairs = stairs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only the extra fields, not the coordinate from the parent class.
        sb.append("SKExtendedRoutePosition [surfaceType=").append(surfaceType).append(", elevation=")
                .append(elevation).append(", isStairs=").append(stairs).append("]");
        return sb.toString();
    }
}
