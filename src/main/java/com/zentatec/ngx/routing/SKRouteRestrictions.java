/*
 * Collects the kinds of road a route computation should avoid: toll roads, highways, ferries and
 * two bicycle cases, each kept as its own boolean with a getter and a setter.
 * SKRouteAlternativeSettings can hold one of these for an alternative route.
 */
package com.zentatec.ngx.routing;

public class SKRouteRestrictions {

    /**
     * toll roads avoided
     */
    private boolean tollRoadsAvoided;

    /**
     * high ways avoided
     */
    private boolean highWaysAvoided;

    /**
     * ferries avoided
     */
    private boolean ferriesAvoided;

    /**
     * Bicycle walk avoided
     */
    private boolean bicycleWalkAvoided;

    /**
     * Bicycle carry avoided
     */
    private boolean bicycleCarryAvoided;

     /**
      * All five flags start false because this constructor sets none of them, so a new object
      * avoids nothing until the caller switches on only the avoidances it wants.
      */
     public SKRouteRestrictions() {
    }

    public void setTollRoadsAvoided(boolean tollRoadsAvoid) {
        this.tollRoadsAvoided = tollRoadsAvoid;
    }

    public boolean isTollRoadsAvoided() {
        return tollRoadsAvoided;
    }

    public boolean isHighWaysAvoided() {
        return highWaysAvoided;
    }

    public void setHighWaysAvoided(boolean highWaysAvoid) {
        this.highWaysAvoided = highWaysAvoid;
    }

    public boolean isFerriesAvoided() {
        return ferriesAvoided;
    }

    public void setFerriesAvoided(boolean avoidFerries) {
        this.ferriesAvoided = avoidFerries;
    }

    public boolean isBicycleWalkAvoided() {
        return bicycleWalkAvoided;
    }

    public void setBicycleWalkAvoided(boolean bicycleWalkAvoided) {
        this.bicycleWalkAvoided = bicycleWalkAvoided;
    }

    public boolean isBicycleCarryAvoided() {
        return bicycleCarryAvoided;
    }

    public void setBicycleCarryAvoided(boolean bicycleCarryAvoided) {
        this.bicycleCarryAvoided = bicycleCarryAvoided;
    }

    @Override
    public String toString() {
        // The ferry flag is printed under the label avoidFerries, not its field name, so a search
        // of the logs for ferriesAvoided will not find it.
        return "SKRouteRestrictions [tollRoadsAvoided=" + tollRoadsAvoided + ", highWaysAvoided=" + highWaysAvoided + ", avoidFerries=" + ferriesAvoided + ", bicycleWalkAvoided="
                + bicycleWalkAvoided + ", bicycleCarryAvoided=" + bicycleCarryAvoided + "]";
    }

}
