package com.zentatec.ngx.routing;

import com.zentatec.ngx.routing.SKRouteSettings.SKRouteMode;

/**
 * Settings for one alternative route mode. Restrictions stay null until they are set, and exactly
 * 1 route is requested by default.
 */
public class SKRouteAlternativeSettings {

    /**
     * route mode
     */
    private SKRouteMode routeMode;

    /**
     * route restrictions
     */
    private SKRouteRestrictions routeRestrictions;

    /**
     * if road slopes are used
     */
    private boolean roadSlopesUsed;

    /**
     * the number of routes in this mode
     */
    private int numberOfRoutesInThisMode = 1;

    /**
     * Create a new route alternative settings with given route mode. Road slopes are not used by default.
     *
     * @param mode the route mode
     */
    public SKRouteAlternativeSettings(SKRouteMode mode) {
        // Only the mode is set here; road slopes default to false and the route count to 1.
        this.routeMode = mode;
    }

    public SKRouteMode getRouteMode() {
        return routeMode;
    }

    public SKRouteRestrictions getRouteRestrictions() {
        return routeRestrictions;
    }

    public void setRouteRestrictions(SKRouteRestrictions routeRestrictions) {
        this.routeRestrictions = routeRestrictions;
    }

    /**
     * Set the route mode.
     *
     * @param routeMode the mode
     */
    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }

    public boolean isRoadSlopesUsed() {
        return roadSlopesUsed;
    }

    public void setRoadSlopesUsed(boolean roadSlopesUsed) {
        this.roadSlopesUsed = roadSlopesUsed;
    }

    public int getNumberOfRoutesInThisMode() {
        return numberOfRoutesInThisMode;
    }

    /**
     * Set the number of routes for this mode.
     *
     * @param numberOfRoutesInThisMode the number of routes for this mode
     */
    public void setNumberOfRoutesInThisMode(int numberOfRoutesInThisMode) {
        this.numberOfRoutesInThisMode = numberOfRoutesInThisMode;
    }

    @Override
    public String toString() {
        // roadSlopesUsed is printed twice in this string.
        return "SKRouteAlternativeSettings [routeMode=" + routeMode + ", routeRestrictions=" + routeRestrictions
                + ", roadSlopesUsed=" + roadSlopesUsed + ", numberOfRoutesInThisMode=" + numberOfRoutesInThisMode + ", roadSlopesUsed=" + roadSlopesUsed + "]";
    }
}
