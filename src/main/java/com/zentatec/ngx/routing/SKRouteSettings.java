package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMercatorCoordinate;

import java.util.List;

/**
 * A SKRouteSettings object specifies all the attributes for a route calculation algorithm.
 */
public class SKRouteSettings {

    /**
     * Instantiates route settings with default values.
     */
    public SKRouteSettings() {
        super();
        // Both coordinates start as fresh (0, 0) objects rather than null, so the setters normally
        // update these instances in place instead of replacing them.
        startCoordinate = new SKCoordinate(0, 0);
        destinationCoordinate = new SKCoordinate(0, 0);
        // Defaults: EFFICIENT route mode, HYBRID connection mode, a 2000 m corridor that is
        // downloaded without waiting, one route returned, advices requested, the route exposed,
        // and extras such as country codes, extended points and slopes off.
        this.routeMode = SKRouteMode.EFFICIENT;
        this.routeConnectionMode = SKRouteConnectionMode.HYBRID;
        routeCorridorWidthInMeters = 2000;
        downloadRouteCorridor = true;
        waitForCorridorDownload = false;
        destinationIsPoint = true;
        requestCountryCodes = false;
        requestExtendedPoints = false;
        useRoadSlopes = false;
        maximumReturnedRoutes = 1;
        routeExposed = true;
        filterAlternatives = false;
        requestAdvices = true;
        // Mercator coordinates, alternative route modes and via points have no default and stay
        // null until set.
        routeRestrictions = new SKRouteRestrictions();
    }

    /**
     * Specifies the possible route connection modes
     */
    public enum SKRouteConnectionMode {
        /**
         * Flag that indicates that the route calculation should be done offline
         */
        OFFLINE(1),
        /**
         * Flag that indicates that the route calculation should be done online
         */
        ONLINE(0),
        /**
         * Flag that indicates that the route calculation should be done partially online and partially offline
         */
        HYBRID(2);

        /**
         * Instantiates a newly created SKRouteConnectionMode
         *
         * @param value
         * The value of the connectivity mode
         */
        SKRouteConnectionMode(final int value) {
            // This value is what getValue and forInt use, so each constant's number must stay
            // unique for forInt to map it back to one mode.
            this.value = value;
        }

        /**
         * The value for connectivity mode
         */
        private int value;

        /**
         * Gets the value of the route connectivity mode
         *
         * @return the value of the route connectivity mode
         */
        public final int getValue() {
            return this.value;
        }

        /**
         * Returns the connectivity mode corresponding to an integer
         *
         * @param val
         * The integer value
         * @return The connectivity mode
         */
        public static SKRouteConnectionMode forInt(final int val) {
            // Numeric values do not follow declaration order (ONLINE is 0, OFFLINE is 1). Look
            // modes up by value, never by ordinal.
            for (SKRouteConnectionMode item : values()) {
                if (item.value == val) {
                    return item;
                }
            }
            // An unknown value fails fast instead of mapping to a default mode.
            throw new IllegalArgumentException("Invalid SKRouteConnectionMode value : " + val);
        }
    }

    /**
     * Specifies the possible route modes
     */
    public enum SKRouteMode {

        /**
         * Flag indicating that the shortest route type should be calculated
         */
        CAR_SHORTEST(0),
        /**
         * Flag indicating that the fastest route type should be calculated
         */
        CAR_FASTEST(1),
        /**
         * Flag indicating that the eco route type should be calculated
         */
        EFFICIENT(2),
        /**
         * The pedestrian route type
         */
        PEDESTRIAN(3),
        /**
         * The fast bicycle route option
         */
        BICYCLE_FASTEST(4),
        /**
         * The short bicycle route option
         */
        BICYCLE_SHORTEST(5),
        /**
         * The quiet bicycle route option
         */
        BICYCLE_QUIETEST(6),
        /**
         * Flag indicating that the public transport route type should be calculated
         */
        BUS_FASTEST(12),
        /**
         * Mixed public transport and car route
         */
        CAR_BUS_FASTEST(13);
        /**
         * The route mode internal value
         */
        private int value;

        /**
         * Instantiates a new sKRoute mode.
         *
         * @param value
         * the value
         */
        private SKRouteMode(int value) {
            this.value = value;
        }

        /**
         * Returns route mode corresponding to a given integer.
         *
         * @param val
         * the integer value
         * @return the skRoute mode
         */
        public static SKRouteMode forInt(final int val) {
            // Linear search by value. Values have gaps (6 jumps to 12), so ordinals cannot be
            // used, and any number between 7 and 11 throws.
            for (SKRouteMode item : values()) {
                if (item.value == val) {
                    return item;
                }
            }
            // Unknown values throw rather than falling back to a mode.
            throw new IllegalArgumentException("Invalid SKRouteMode value : " + val);
        }

        /**
         * Gets the value.
         *
         * @return the value
         */
        public final int getValue() {
            return value;
        }

    }

    /**
     * The start coordinate
     */
    private SKCoordinate startCoordinate;
    /**
     * The destination coordinate
     */
    private SKCoordinate destinationCoordinate;
    /**
     * The start mercator coordinate
     */
    private SKMercatorCoordinate startMercatorCoordinate;
    /**
     * The destination mercator coordinate
     */
    private SKMercatorCoordinate destinationMercatorCoordinate;
    /**
     * the alternative route modes
     */
    private List<SKRouteAlternativeSettings> alternativeRouteModes;
    /**
     * The route mode
     */
    private SKRouteMode routeMode;

    /**
     * The route connection mode
     */
    private SKRouteConnectionMode routeConnectionMode;
    /**
     * Flag indicating whether the corridor should be downloaded
     */
    private boolean downloadRouteCorridor;
    /**
     * Width of the route corridor in meters
     */
    private int routeCorridorWidthInMeters;
    /**
     * Flag indicating whether to wait for corridor downloads before route calculations
     */
    private boolean waitForCorridorDownload;
    /**
     * Flag indicating whether the destination is a point
     */
    private boolean destinationIsPoint;
    /**
     * Flag indicating whether to return the country codes along the route
     */
    private boolean requestCountryCodes;
    /**
     * Flag indicating whether to return the extended points along the route
     */
    private boolean requestExtendedPoints;
    /**
     * Flag indicating whether user wants to request advices
     */
    private boolean requestAdvices;
    /**
     * the list of via points
     */
    private List<SKViaPoint> viaPoints;
    /**
     * Flag indicating whether user wants to receive information about road slopes
     */
    private boolean useRoadSlopes;
    /**
     * the maximum number of returned routes
     */
    private int maximumReturnedRoutes;
    /**
     * the flag indicating whether the route must be exposed to matching
     */
    private boolean routeExposed;
    /**
     * the flag indicating whether alternative routes should be filtered
     */
    private boolean filterAlternatives;
    /**
     * route restrictions
     */
    private SKRouteRestrictions routeRestrictions;

    /**
     * Returns the coordinate of the starting point.
     *
     * @return the coordinate of the starting point
     */
    public SKCoordinate getStartCoordinate() {
        return startCoordinate;
    }

    /**
     * Sets the coordinate of the starting point.
     *
     * @param startCoordinate
     * the coordinate of the starting point
     */
    public void setStartCoordinate(SKCoordinate startCoordinate) {
        // The null branch is reached only if the field was cleared some other way; the constructor
        // always sets it to a fresh (0, 0) coordinate.
        if (this.startCoordinate == null) {
            // Stores a copy made by SKCoordinate.copyOf, so how the caller's object relates to the
            // stored one depends on that method.
            this.startCoordinate = SKCoordinate.copyOf(startCoordinate);
        } else {
            // The argument's latitude and longitude are copied into the instance this class
            // already holds, so the caller's object is not kept. A reference from an earlier
            // getStartCoordinate call sees the new values. A null argument throws
            // NullPointerException here.
            this.startCoordinate.setLatitude(startCoordinate.getLatitude());
            this.startCoordinate.setLongitude(startCoordinate.getLongitude());
        }
    }

    /**
     * Returns the coordinate of the destination point.
     *
     * @return the coordinate of the destination point
     */
    public SKCoordinate getDestinationCoordinate() {
        return destinationCoordinate;
    }

    /**
     * Sets the coordinate of the destination point.
     *
     * @param destinationCoordinate
     * the destination coordinate
     */
    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        // Same pattern as setStartCoordinate: copy on first use, otherwise overwrite the held
        // instance field by field.
        if (this.destinationCoordinate == null) {
            this.destinationCoordinate = SKCoordinate.copyOf(destinationCoordinate);
        } else {
            // Copies values into the existing object, so earlier results of
            // getDestinationCoordinate change with it. A null argument throws
            // NullPointerException.
            this.destinationCoordinate.setLatitude(destinationCoordinate.getLatitude());
            this.destinationCoordinate.setLongitude(destinationCoordinate.getLongitude());
        }
    }

    /**
     * Returns the route mode.
     *
     * @return the route mode (see {@link SKRouteMode} for more information)
     */
    public SKRouteMode getRouteMode() {
        return routeMode;
    }

    /**
     * Sets the route mode.
     *
     * @param routeMode
     * the route mode (see {@link SKRouteMode} for more information) to be set
     */
    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }

    /**
     * Get the route alternative mode settings
     *
     * @return the list of alternative route settings
     */
    public List<SKRouteAlternativeSettings> getAlternativeRouteModes() {
        return alternativeRouteModes;
    }

    /**
     * Sets the route alternative mode settings
     *
     * @param alternativeRouteModes
     * The route alternative mode settings
     */
    public void setAlternativeRouteModes(List<SKRouteAlternativeSettings> alternativeRouteModes) {
        // The list is stored by reference and not copied, so later changes the caller makes to it
        // are visible here. Null is allowed.
        this.alternativeRouteModes = alternativeRouteModes;
    }

    /**
     * Returns the route connectivity mode.
     *
     * @return the route connectivity mode (see {@link SKRouteConnectionMode} for more information)
     */
    public SKRouteConnectionMode getRouteConnectionMode() {
        return routeConnectionMode;
    }

    /**
     * Sets the route connectivity mode.
     *
     * @param routeConnectionMode
     * the connectivity mode to be set
     */
    public void setRouteConnectionMode(SKRouteConnectionMode routeConnectionMode) {
        this.routeConnectionMode = routeConnectionMode;
    }

    /**
     * Returns whether the corridor should be downloaded.
     *
     * @return true, if the corridor should be downloaded
     */
    public boolean getDownloadRouteCorridor() {
        return downloadRouteCorridor;
    }

    /**
     * Sets whether the corridor should be downloaded.
     *
     * @param downloadRouteCorridor
     * true, if the corridor should be downloaded
     */
    public void setDownloadRouteCorridor(boolean downloadRouteCorridor) {
        this.downloadRouteCorridor = downloadRouteCorridor;
    }

    /**
     * Returns the width of the route corridor in meters.
     *
     * @return the width of the route corridor in meters
     */
    public int getRouteCorridorWidthInMeters() {
        return routeCorridorWidthInMeters;
    }

    /**
     * Sets the width of the route corridor in meters.
     *
     * @param routeCorridorWidthInMeters
     * the width of the route corridor in meters
     */
    public void setRouteCorridorWidthInMeters(int routeCorridorWidthInMeters) {
        // Stored as given, with no check on the range.
        this.routeCorridorWidthInMeters = routeCorridorWidthInMeters;
    }

    /**
     * Gets if should wait for corridor download.
     *
     * @return true, if should wait for corridor download
     */
    public boolean isWaitForCorridorDownload() {
        return waitForCorridorDownload;
    }

    /**
     * Sets the flag indicating if to wait for corridor download.
     *
     * @param waitForCorridorDownload
     * the flag indicating if to wait for corridor download
     */
    public void setWaitForCorridorDownload(boolean waitForCorridorDownload) {
        this.waitForCorridorDownload = waitForCorridorDownload;
    }

    /**
     * Returns whether the destination is a point.
     *
     * @return true, if the destination is a point
     */
    public boolean getDestinationIsPoint() {
        return destinationIsPoint;
    }

    /**
     * Sets whether the destination is a point.
     *
     * @param destinationIsPoint
     * true, if the destination is a point
     */
    public void setDestinationIsPoint(boolean destinationIsPoint) {
        this.destinationIsPoint = destinationIsPoint;
    }

    /**
     * Gets the flag indicating whether to add road slopes information.
     *
     * @return true, if should add road slopes information
     */
    public boolean isUseRoadSlopes() {
        return useRoadSlopes;
    }

    /**
     * Sets the flag indicating whether to add road slopes information.
     *
     * @param useRoadSlopes
     * true, if should add road slopes information
     */
    public void setUseRoadSlopes(boolean useRoadSlopes) {
        this.useRoadSlopes = useRoadSlopes;
    }

    /**
     * Gets the maximum number of returned routes.
     *
     * @return the maximum number of returned routes
     */
    public int getMaximumReturnedRoutes() {
        return maximumReturnedRoutes;
    }

    /**
     * Sets the maximum number of returned routes.
     *
     * @param maximumReturnedRoutes
     * the maximum number of returned routes
     */
    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
        // Stored without validation, so zero or negative counts reach the consumer unchanged.
        this.maximumReturnedRoutes = maximumReturnedRoutes;
    }

    /**
     * Checks if should return country codes along the route.
     *
     * @return true, if should return country codes along the route
     */
    public boolean isRequestCountryCodes() {
        return requestCountryCodes;
    }

    /**
     * Sets the flag indicating whether to return country codes along the route.
     *
     * @param requestCountryCodes
     * the flag indicating whether to return country codes along the route
     */
    public void setRequestCountryCodes(boolean requestCountryCodes) {
        this.requestCountryCodes = requestCountryCodes;
    }

    /**
     * Checks if to return extended points along the route.
     *
     * @return true, if should return extended points along the route
     */
    public boolean isRequestExtendedPoints() {
        return requestExtendedPoints;
    }

    /**
     * Sets the flag indicating whether to return the extended points.
     *
     * @param requestExtendedPoints
     * the flag indicating whether to return the extended points
     */
    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
        this.requestExtendedPoints = requestExtendedPoints;
    }

    /**
     * Checks if to request advices.
     *
     * @return true, if advices are requested
     */
    public boolean isRequestAdvices() {
        return requestAdvices;
    }

    /**
     * Sets the flag indicating whether if to request advices.
     *
     * @param requestAdvices
     * the flag indicating whether if to request advices
     */
    public void setRequestAdvices(boolean requestAdvices) {
        this.requestAdvices = requestAdvices;
    }

    /**
     * Gets the list of via points.
     *
     * @return the list of via points
     */
    public List<SKViaPoint> getViaPoints() {
        return viaPoints;
    }

    /**
     * Sets the list of via points.
     *
     * @param viaPoints
     * the list of via points.
     */
    public void setViaPoints(List<SKViaPoint> viaPoints) {
        // The list is stored by reference and not copied. Null means no via points were set.
        this.viaPoints = viaPoints;
    }

    /**
     * Gets the flag indicating whether the route calculated is meant to be exposed to matching module.
     *
     * @return the flag indicating whether the route calculated is meant to be exposed to matching module
     */
    public boolean isRouteExposed() {
        return routeExposed;
    }

    /**
     * Sets the flag indicating whether the route calculated is meant to be exposed to matching module.
     *
     * @param routeExposed
     * the flag indicating whether the route calculated is meant to be exposed to matching module
     */
    public void setRouteExposed(boolean routeExposed) {
        this.routeExposed = routeExposed;
    }

    /**
     * Gets the flag indicating whether the calculated alternative routes should be filtered.
     *
     * @return the flag indicating whether the calculated alternative routes should be filtered
     */
    public boolean isFilterAlternatives() {
        return filterAlternatives;
    }

    /**
     * Sets the flag indicating whether the calculated alternative routes should be filtered.
     *
     * @param filterAlternatives
     * the flag indicating whether the calculated alternative routes should be filtered
     */
    public void setFilterAlternatives(boolean filterAlternatives) {
        this.filterAlternatives = filterAlternatives;
    }

    /**
     * Gets the route restrictions.
     *
     * @return the route restrictions
     */
    public SKRouteRestrictions getRouteRestrictions() {
        return routeRestrictions;
    }

    /**
     * Sets the route restrictions.
     *
     * @param routeRestrictions
     * the route restrictions
     */
    public void setRouteRestrictions(SKRouteRestrictions routeRestrictions) {
        // Replaces the default SKRouteRestrictions object. Null is accepted.
        this.routeRestrictions = routeRestrictions;
    }

    /**
     * Gets the start mercator coordinate.
     *
     * @return the start mercator coordinate
     */
    public SKMercatorCoordinate getStartMercatorCoordinate() {
        return startMercatorCoordinate;
    }

    /**
     * Sets the start mercator coordinate.
     *
     * @param startMercatorCoordinate
     * the start mercator coordinate
     */
    public void setStartMercatorCoordinate(SKMercatorCoordinate startMercatorCoordinate) {
        this.startMercatorCoordinate = startMercatorCoordinate;
    }

    /**
     * Gets the destination mercator coordinate.
     *
     * @return the destination mercator coordinate
     */
    public SKMercatorCoordinate getDestinationMercatorCoordinate() {
        return destinationMercatorCoordinate;
    }

    /**
     * Sets the destination mercator coordinate.
     *
     * @param destinationMercatorCoordinate
     * the destination mercator coordinate
     */
    public void setDestinationMercatorCoordinate(SKMercatorCoordinate destinationMercatorCoordinate) {
        this.destinationMercatorCoordinate = destinationMercatorCoordinate;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names (countryCodesReturned, extendedPointsReturned,
        // exposeRoute, noOfRoutes), so search log output by these labels.
        return "SKRouteSettings [startCoordinate=" + startCoordinate + ", destinationCoordinate=" + destinationCoordinate
                + ", startMercatorCoordinate=" + startMercatorCoordinate + ", destinationMercatorCoordinate=" + destinationMercatorCoordinate
                + ", routeMode=" + routeMode + ", routeConnectionMode=" + routeConnectionMode + ", downloadRouteCorridor="
                + downloadRouteCorridor + ", routeCorridorWidthInMeters=" + routeCorridorWidthInMeters + ", waitForCorridorDownload="
                + waitForCorridorDownload + ", destinationIsPoint=" + destinationIsPoint + ", countryCodesReturned=" + requestCountryCodes
                + ", extendedPointsReturned=" + requestExtendedPoints + ", requestAdvices=" + requestAdvices + ", exposeRoute=" + routeExposed
                + ", noOfRoutes=" + maximumReturnedRoutes + ", alternativeRouteModes=" + alternativeRouteModes + ", viaPoints=" + viaPoints
                + ", useRoadSlopes=" + useRoadSlopes + ", routeRestrictions=" + routeRestrictions + ", filterAlternatives="+filterAlternatives
                + "]";
    }

}
