package com.zentatec.ngx.navigation;

/**
 * Class which represents the zoom level configuration for a certain min/maximum speed interval
 */
public class SKZoomLevelConfiguration {

    /**
     * No check ties minSpeed to maxSpeed; the constructor and setters accept any floats, including
     * min above max, so callers must keep the interval consistent.
     */
    private float minSpeed;

    private float maxSpeed;

    /**
     * The zoom level is stored as given, with no range check, and is applied only while the speed
     * lies within this interval.
     */
    private float zoomLevel;

    /**
     * Public Constructor
     *
     * @param minSpeed  min speed
     * @param maxSpeed  max speed
     * @param zoomLevel specific zoom level
     */
    public SKZoomLevelConfiguration(float minSpeed, float maxSpeed, float zoomLevel) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.zoomLevel = zoomLevel;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public String toString() {
        // Gives a plain field dump for logging; changing the format can break anything that parses
        // these logs.
        return "SKZoomLevelConfiguration{" +
                "minSpeed=" + minSpeed +
                ", maxSpeed=" + maxSpeed +
                ", zoomLevel=" + zoomLevel +
                '}';
    }
}
