package com.zentatec.ngx.navigation;

import com.zentatec.ngx.SKMaps;

import java.util.Arrays;

/**
 * Class for navigation settings
 */
public final class SKNavigationSettings {

    /**
     * Defaults to REAL navigation.
     */
    private SKNavigationType    navigationType              = SKNavigationType.REAL;

    /**
     * Defaults to kilometers and meters.
     */
    private SKMaps.SKDistanceUnitType distanceUnit          = SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS;

    /**
     * Both speed warning thresholds default to 0 until set. Their setters do no range check.
     */
    private double              speedWarningThresholdInCity;

    private double              speedWarningThresholdOutsideCity;

    /**
     * Split route mode is off by default.
     */
    private boolean             splitRouteEnabled;

    /**
     * Off by default.
     */
    private boolean             showRealGPSPositions;

    /**
     * Null until set. The setter accepts any value, including null.
     */
    private String              fileNavigationPath;

    /**
     * Defaults to -0.25. The horizontal alignment defaults to 0. Neither setter clamps its value.
     */
    private float               positionerVerticalAlignment = -0.25f;

    private float               positionerHorizontalAlignment;

    /**
     * Defaults to false, as the setter's comment states.
     */
    private boolean             ccpAsCurrentPosition        = false;

    /**
     * Defaults to false.
     */
    private boolean             showStreetNamesPopusOnRoute;

    /**
     * Defaults to true. It is the only street name flag enabled by default.
     */
    private boolean             enableReferenceStreetNames  = true;

    /**
     * Defaults to CAR navigation.
     */
    private SKNavigationMode    navigationMode              = SKNavigationMode.CAR;

    /**
     * Null until set. The array is stored and returned without copying, unlike the array setters
     * elsewhere in this package.
     */
    private SKZoomLevelConfiguration[] zoomLevelConfigurations;

    /**
     * Get the value of navigationMode
     *
     * @return the navigationMode
     */
    public final SKNavigationMode getNavigationMode() {

        return navigationMode;
    }

    /**
     * Set the value of navigationMode
     *
     * @param navigationMode the navigationMode to be set
     */
    public final void setNavigationMode(SKNavigationMode navigationMode) {

        // Stored as given; null is not rejected.
        this.navigationMode = navigationMode;
    }

    /**
     * Get the value of navigationType
     *
     * @return the navigationType
     */
    public final SKNavigationType getNavigationType() {

        return navigationType;
    }

    /**
     * Set the value of navigationType
     *
     * @param navigationType the navigationType to be set
     */
    public final void setNavigationType(SKNavigationType navigationType) {

        // Stored as given; null is not rejected.
        this.navigationType = navigationType;
    }

    /**
     * Get the value of speedWarningThresholdInCity
     *
     * @return the speedWarningThresholdInCity
     */
    public final double getSpeedWarningThresholdInCity() {

        return speedWarningThresholdInCity;
    }

    /**
     * Set the value of speedWarningThresholdInCity
     *
     * @param speedWarningThreshold the speedWarningThresholdInCity to be set
     */
    public final void setSpeedWarningThresholdInCity(double speedWarningThreshold) {

        // No range or sign check is made on the threshold.
        speedWarningThresholdInCity = speedWarningThreshold;
    }

    /**
     * Get the value of speedWarningThresholdOutsideCity
     *
     * @return the speedWarningThresholdOutsideCity
     */
    public final double getSpeedWarningThresholdOutsideCity() {

        return speedWarningThresholdOutsideCity;
    }

    /**
     * Set the value of speedWarningThresholdOutsideCity
     *
     * @param speedWarningThreshold the speedWarningThresholdOutsideCity to be set
     */
    public final void setSpeedWarningThresholdOutsideCity(double speedWarningThreshold) {

        this.speedWarningThresholdOutsideCity = speedWarningThreshold;
    }

    /**
     * Get the value of showRealGPSPositions
     *
     * @return the showRealGPSPositions
     */
    public final boolean isShowRealGPSPositions() {

        return showRealGPSPositions;
    }

    /**
     * Set the value of showRealGPSPositions
     *
     * @param showRealGPSPositions the showRealGPSPositions to be set
     */
    public final void setShowRealGPSPositions(boolean showRealGPSPositions) {

        this.showRealGPSPositions = showRealGPSPositions;
    }

    /**
     * Get the distance unit used at navigation.
     *
     * @return the distanceUnit
     */
    public final SKMaps.SKDistanceUnitType getDistanceUnit() {

        return distanceUnit;
    }

    /**
     * Set the distance unit used at navigation.
     *
     * @param distanceUnit the distanceUnit to be set
     */
    public final void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {

        this.distanceUnit = distanceUnit;
    }

    /**
     * Get the value of fileNavigationPath
     *
     * @return the fileNavigationPath
     */
    public final String getFileNavigationPath() {

        return fileNavigationPath;
    }

    /**
     * Set the value of fileNavigationPath
     *
     * @param fileNavigationPath the fileNavigationPath to be set
     */
    public final void setFileNavigationPath(String fileNavigationPath) {

        // Stored as given. Nothing here checks that the navigation type is FILE.
        this.fileNavigationPath = fileNavigationPath;
    }

    /**
     * Returns whether split route mode is enabled
     *
     * @return splitRouteEnabled true if split route mode is enabled
     */
    public final boolean isSplitRouteEnabled() {

        return splitRouteEnabled;
    }

    /**
     * Activate or deactivate the split route mode. By default is false.
     *
     * @param splitRouteEnabled split route mode is enabled or disabled
     */
    public final void setSplitRouteEnabled(boolean splitRouteEnabled) {

        this.splitRouteEnabled = splitRouteEnabled;
    }

    /**
     * A position in the map view to align vertically the positioner when navigation begins.
     *
     * @return the positionerVerticalAlignment the vertical positioner
     */
    public final float getPositionerVerticalAlignment() {

        return positionerVerticalAlignment;
    }

    /**
     * Set the vertical position of the positioner inside the map when navigation begins.
     *
     * @param positionerVerticalAlignment the vertical position of the positioner
     */
    public final void setPositionerVerticalAlignment(float positionerVerticalAlignment) {

        // Stored without clamping to any range.
        this.positionerVerticalAlignment = positionerVerticalAlignment;
    }

    /**
     * A position in the map view to align horizontally the positioner when navigation begins.
     *
     * @return positionerHorizontalAlignment the horizontal offset
     */
    public final float getPositionerHorizontalAlignment() {

        return positionerHorizontalAlignment;
    }

    /**
     * Set the horizontal position of the positioner inside the map when navigation begins.
     *
     * @param positionerHorizontalAlignment the horizontal position of the positioner
     */
    public final void setPositionerHorizontalAlignment(float positionerHorizontalAlignment) {

        this.positionerHorizontalAlignment = positionerHorizontalAlignment;
    }

    /**
     * Set if the CCP current position marked on the map will be used as a start position for navigation if the
     * real current position cannot be found immediately. By default is false.
     *
     * @param ccpAsCurrentPosition true to use the CCP position
     */
    public final void setCcpAsCurrentPosition(boolean ccpAsCurrentPosition) {
        this.ccpAsCurrentPosition = ccpAsCurrentPosition;
    }

    /**
     * Return if the current position marked on the map will be used instead of an invalid current position
     *
     * @return ccpAsCurrentPosition true if is used, false otherwise
     */
    public final boolean isCcpAsCurrentPosition() {
        return ccpAsCurrentPosition;
    }

    /**
     * Array containing the configuration parameters for each level of zoom
     *
     * @return zoomLevelConfigurations the configuration parameters for zoom levels
     */
    public final SKZoomLevelConfiguration[] getZoomLevelConfigurations() {
        return zoomLevelConfigurations;
    }

    /**
     * Array containing the configuration parameters for each level of zoom.
     *
     * @param zoomLevelConfigurations the configuration parameters for zoom levels
     */
    public final void setZoomLevelConfigurations(SKZoomLevelConfiguration[] zoomLevelConfigurations) {
        // The caller's array is kept by reference. Later writes to it change these settings.
        this.zoomLevelConfigurations = zoomLevelConfigurations;
    }

    /**
     * Whether the street names are displayed as points of interest during navigation.
     * The default value of the enable flag is false.
     * @return showStreetNamesPopusOnRoute true if enabled otherwise false
     */
    public final boolean isShowStreetNamesPopusOnRoute() {
        return showStreetNamesPopusOnRoute;
    }

    /**
     * Enable or disable the street names displayed as points of interest during navigation.
     * The default value of the enable flag is false.
     * @param showStreetNamesPopusOnRoute true to enable
     */
    public final void setShowStreetNamesPopusOnRoute(boolean showStreetNamesPopusOnRoute) {
        this.showStreetNamesPopusOnRoute = showStreetNamesPopusOnRoute;
    }

    /**
     * Enable or disable the reference street names generation.
     * Default value of the flag is true.
     * @param enableReferenceStreetNames true to enable
     */
    public final void setEnableReferenceStreetNames(boolean enableReferenceStreetNames) {
        this.enableReferenceStreetNames = enableReferenceStreetNames;
    }

    /**
     * Return how the reference street name generation is enabled or disabled.
     * It returns true if enabled otherwise false.
     * @return enableReferenceStreetNames information about reference street names generation
     */
    public final boolean isEnableReferenceStreetNames() {
        return enableReferenceStreetNames;
    }

    @Override
    public final String toString() {

        // Arrays.toString prints "null" when no zoom level configurations were set.
        return "SKNavigationSettings [navigationType=" + navigationType + ", distanceUnitType=" + distanceUnit + ", speedWarningThresholdInCity=" + speedWarningThresholdInCity +
                ", speedWarningThresholdOutsideCity=" + speedWarningThresholdOutsideCity + ", splitRouteEnabled=" + splitRouteEnabled + ", showRealGPSPositions=" +
                showRealGPSPositions + ", fileNavigationPath=" + fileNavigationPath + ", positionerVerticalAlignment=" + positionerVerticalAlignment +
                ", positionerHorizontalAlignment=" + positionerHorizontalAlignment + ", ccpAsCurrentPosition=" + ccpAsCurrentPosition + ", showStreetNamesPopusOnRoute=" +
                showStreetNamesPopusOnRoute + ", enableReferenceStreetNames=" + enableReferenceStreetNames + ", navigationMode=" + navigationMode +
                ", zoomLevelConfigurations=" + Arrays.toString(zoomLevelConfigurations) + "]";
    }

    /**
     * Defines the navigation modes. Existent values: DISABLED, CAR, BIKE, PEDESTRIAN.
     */
    public enum SKNavigationMode {

        /**
         * The values 0, 1, 2 and 4 look like bit flags. forInt only matches exact values, so a
         * combined value such as 3 throws.
         */
        DISABLED(0x00),
        CAR(0x01),
        BIKE(0x02),
        PEDESTRIAN(0x04);

        private int value;

        private SKNavigationMode(int value) {

            this.value = value;
        }

        /**
         * Get a navigation mode from an int value
         *
         * @param value int value of a SKNavigationMode
         *
         * @return the corresponding SKNavigationMode
         */
        public static SKNavigationMode forInt(int value) {

            // Linear scan over all modes. An unknown value throws IllegalArgumentException.
            for (SKNavigationMode e : SKNavigationMode.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            throw new IllegalArgumentException("Invalid SKNavigationMode id : " + value);
        }

        /**
         * Get int value of the SKNavigationMode
         *
         * @return int value of the SKNavigationMode
         */
        public final int getValue() {

            return value;
        }
    }

    /**
     * Defines the navigation type: real, from a file or simulation.
     */
    public enum SKNavigationType {

        /**
         * Values 0 to 2 are consecutive. forInt matches them exactly.
         */
        REAL(0x00),
        FILE(0x01),
        SIMULATION(0x02);

        private int value;

        private SKNavigationType(int value) {

            this.value = value;
        }

        /**
         * Get a type from an int value
         *
         * @param value int value of a SKNavigationType
         *
         * @return the corresponding SKNavigationType
         */
        public static SKNavigationType forInt(int value) {

            // Linear scan over all types. An unknown value throws IllegalArgumentException.
            for (SKNavigationType e : SKNavigationType.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            throw new IllegalArgumentException("Invalid SKNavigationType id : " + value);
        }

        /**
         * Get int value of the SKNavigationType
         *
         * @return int value of the SKNavigationType
         */
        public final int getValue() {

            return value;
        }
    }

}
