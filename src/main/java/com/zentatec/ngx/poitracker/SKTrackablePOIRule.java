package com.zentatec.ngx.poitracker;

/**
 * Class which holds the conditions under which a detected POI is signalled as a warning
 */
public class SKTrackablePOIRule {

    /**
     * the maximum route distance to the POI, in meters
     */
    private int routeDistance;

    /**
     * the maximum aerial distance to the POI, in meters
     */
    private int aerialDistance;

    /**
     * the maximum number of turns to the POI
     */
    private int numberOfTurns;

    /**
     * the maximum GPS accuracy, in meters
     */
    private int maxGPSAccuracy;

    /**
     * the minimum speed from which the distance after a turn is ignored
     */
    private double minSpeedIgnoreDistanceAfterTurn;

    /**
     * the maximum distance after a turn, in meters
     */
    private int maxDistanceAfterTurn;

    /**
     * whether the POI is eliminated after a u-turn
     */
    private boolean eliminateIfUTurn;

    /**
     * whether an audio warning is played for the POI
     */
    private boolean playAudioWarning;

    /**
     * Constructs a rule with all conditions 0 or false
     */
    public SKTrackablePOIRule() {
    }

    /**
     * @return the maximum route distance to the POI, in meters
     */
    public int getRouteDistance() {
        // Every getter returns the stored field and every setter stores its argument unchanged,
        // with no range or sign check.
        return routeDistance;
    }

    /**
     * @param routeDistance the maximum route distance to the POI, in meters
     */
    public void setRouteDistance(int routeDistance) {
        // A new rule holds 0 here; all other limits are 0 and both flags are false until set.
        this.routeDistance = routeDistance;
    }

    /**
     * @return the maximum aerial distance to the POI, in meters
     */
    public int getAerialDistance() {
        return aerialDistance;
    }

    /**
     * @param aerialDistance the maximum aerial distance to the POI, in meters
     */
    public void setAerialDistance(int aerialDistance) {
        this.aerialDistance = aerialDistance;
    }

    /**
     * @return the maximum number of turns to the POI
     */
    public int getNumberOfTurns() {
        return numberOfTurns;
    }

    /**
     * @param numberOfTurns the maximum number of turns to the POI
     */
    public void setNumberOfTurns(int numberOfTurns) {
        this.numberOfTurns = numberOfTurns;
    }

    /**
     * @return the maximum GPS accuracy, in meters
     */
    public int getMaxGPSAccuracy() {
        return maxGPSAccuracy;
    }

    /**
     * @param maxGPSAccuracy the maximum GPS accuracy, in meters
     */
    public void setMaxGPSAccuracy(int maxGPSAccuracy) {
        this.maxGPSAccuracy = maxGPSAccuracy;
    }

    /**
     * @return the minimum speed from which the distance after a turn is ignored
     */
    public double getMinSpeedIgnoreDistanceAfterTurn() {
        return minSpeedIgnoreDistanceAfterTurn;
    }

    /**
     * @param minSpeedIgnoreDistanceAfterTurn the minimum speed from which the distance after a turn is ignored
     */
    public void setMinSpeedIgnoreDistanceAfterTurn(double minSpeedIgnoreDistanceAfterTurn) {
        // The only non-integer limit. It goes with maxDistanceAfterTurn: per the field comments,
        // that distance is ignored from this speed up.
        this.minSpeedIgnoreDistanceAfterTurn = minSpeedIgnoreDistanceAfterTurn;
    }

    /**
     * @return the maximum distance after a turn, in meters
     */
    public int getMaxDistanceAfterTurn() {
        return maxDistanceAfterTurn;
    }

    /**
     * @param maxDistanceAfterTurn the maximum distance after a turn, in meters
     */
    public void setMaxDistanceAfterTurn(int maxDistanceAfterTurn) {
        this.maxDistanceAfterTurn = maxDistanceAfterTurn;
    }

    /**
     * @return whether the POI is eliminated after a u-turn
     */
    public boolean isEliminateIfUTurn() {
        return eliminateIfUTurn;
    }

    /**
     * @param eliminateIfUTurn whether the POI is eliminated after a u-turn
     */
    public void setEliminateIfUTurn(boolean eliminateIfUTurn) {
        // Both flags default to false, so a rule that should drop the POI on a u-turn or play
        // audio must set them.
        this.eliminateIfUTurn = eliminateIfUTurn;
    }

    /**
     * @return whether an audio warning is played for the POI
     */
    public boolean isPlayAudioWarning() {
        return playAudioWarning;
    }

    /**
     * @param playAudioWarning whether an audio warning is played for the POI
     */
    public void setPlayAudioWarning(boolean playAudioWarning) {
        this.playAudioWarning = playAudioWarning;
    }
}
