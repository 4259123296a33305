/*
 * Holds what is known about one computed route: its mode, the estimated times with and without
 * traffic, its distance, flags for highways, toll roads and ferries, and info for each via point.
 * The protected constructor builds it from raw values and turns the int mode into an SKRouteMode.
 * The route id, the corridor download flag and the route summary are not set there; they keep
 * their defaults of 0, false and null until their setters are called. Every field can be changed
 * later through a setter.
 */
package com.zentatec.ngx.routing;

import com.zentatec.ngx.routing.SKRouteSettings.SKRouteMode;

import java.util.ArrayList;

public class SKRouteInfo {

    /**
     * route id
     */
    private int routeID;


    /**
     * flag which tells if the corridor has been downloaded
     */
    private boolean corridorDownloaded;

    /**
     * the route mode
     */
    private SKRouteMode mode;

    /**
     * estimated time (sec)
     */
    private int estimatedTime;

    /**
     * estimated time without traffic (sec)
     */
    private int estimatedTimeWithoutTraffic;

    /**
     * distance (m)
     */
    private int distance;

    /**
     * high way flag
     */
    private boolean containsHighWays;

    /**
     * toll road flag
     */
    private boolean containsTollRoads;

    /**
     * ferry lines flag
     */
    private boolean containsFerryLines;

    /**
     * info list for the via points
     */
    private ArrayList<SKViaPointInfo> viaPointsInfo;

    /**
     * tells what kind of roads this route contains
     */
    private String[] routeSummary;

    /**
     * Constructor with all the data on the part
     *
     * @param mode
     * @param estimatedTime
     * @param estimatedTimeWithoutTraffic
     * @param corridorID
     * @param distance
     * @param containsHighWays
     * @param containsTollRoads
     * @param containsFerryLines
     * @param containsPedestrianPaths
     * @param containsStairs
     * @param viaPointsInfo
     */
    protected SKRouteInfo(int mode, int estimatedTime, int estimatedTimeWithoutTraffic, int corridorID, int distance, boolean containsHighWays, boolean containsTollRoads,
                          boolean containsFerryLines, boolean containsPedestrianPaths, boolean containsStairs, ArrayList<SKViaPointInfo> viaPointsInfo) {
        // The mode arrives as a raw int and is mapped to its SKRouteMode by forInt, so the caller
        // must pass the number that the enum uses for that mode.
        this.mode = SKRouteSettings.SKRouteMode.forInt(mode);
        this.estimatedTime = estimatedTime;
        this.estimatedTimeWithoutTraffic = estimatedTimeWithoutTraffic;
        this.distance = distance;
        this.containsHighWays = containsHighWays;
        this.containsTollRoads = containsTollRoads;
        this.containsFerryLines = containsFerryLines;
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // through getViaPointsInfo, and a null list stays null.
        this.viaPointsInfo = viaPointsInfo;
    }

    public void setMode(SKRouteMode mode) {
        this.mode = mode;
    }

    public void setContainsHighWays(boolean containsHighWays) {
        this.containsHighWays = containsHighWays;
    }

    public void setContainsTollRoads(boolean containsTollRoads) {
        this.containsTollRoads = containsTollRoads;
    }

    public void setContainsFerryLines(boolean containsFerryLines) {
        this.containsFerryLines = containsFerryLines;
    }

    public int getRouteID() {
        return routeID;
    }

    /**
     * routeID stays 0 after construction because the constructor never assigns it; this setter is
     * the only place it gets a real value.
     */
    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }


    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public boolean isCorridorDownloaded() {
        return corridorDownloaded;
    }

    /**
     * corridorDownloaded starts false and changes only through this setter, since no constructor
     * argument feeds it.
     */
    public void setCorridorDownloaded(boolean corridorDownloaded) {
        this.corridorDownloaded = corridorDownloaded;
    }

    public SKRouteMode getMode() {
        return mode;
    }

    public boolean isContainsHighWays() {
        return containsHighWays;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isContainsTollRoads() {
        return containsTollRoads;
    }

    public boolean isContainsFerryLines() {
        return containsFerryLines;
    }

    public int getEstimatedTimeWithoutTraffic() {
        return estimatedTimeWithoutTraffic;
    }

    public void setEstimatedTimeWithoutTraffic(int estimatedTimeWithoutTraffic) {
        this.estimatedTimeWithoutTraffic = estimatedTimeWithoutTraffic;
    }

    public ArrayList<SKViaPointInfo> getViaPointsInfo() {
        return viaPointsInfo;
    }

    /**
     * This replaces the reference outright; the old list is not merged into the new one.
     */
    public void setViaPointsInfo(ArrayList<SKViaPointInfo> viaPointsInfo) {
        this.viaPointsInfo = viaPointsInfo;
    }

    /**
     * The array is kept by reference, unlike the playlist in SKRouteAdvice, which is copied, so
     * editing the array after this call changes the summary held here; it stays null until this
     * setter is called.
     */
    public void setRouteSummary(String[] routeSummary) {
        this.routeSummary = routeSummary;
    }

    public String[] getRouteSummary() {
        return routeSummary;
    }

    @Override
    public String toString() {
        // routeSummary is not part of this text. viaPointsInfo is printed by the list's own
        // toString, which shows each entry through its toString, or "null" when no list was given.
        return "SKRouteInfo [routeID=" + routeID + ", distance=" + distance + ", mode=" + mode + ", estimatedTime=" + estimatedTime + ", estimatedTimeWithoutTraffic=" + estimatedTimeWithoutTraffic
                + ", corridorDownloaded=" + corridorDownloaded + ", containsHighWays=" + containsHighWays + ", containsTollRoads=" + containsTollRoads + ", containsFerryLines=" + containsFerryLines
                + ", viaPointsInfo=" + viaPointsInfo + "]";
    }

}
