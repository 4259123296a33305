package com.zentatec.ngx.routing;

/**
 * Callbacks for a route computation. A successful computation delivers both
 * onRouteCalculationCompleted and onServerLikeRouteCalculationCompleted.
 */
public interface SKRouteListener {

    /**
     * Triggered automatically when a route has been successfully computed.
     *
     * @param skRouteInfo the object that contains all the information about the computed route: routeID, distance, estimated time, mode, contained streets
     */
    void onRouteCalculationCompleted(SKRouteInfo skRouteInfo);

    /**
     * This method is triggered automatically in case there are multiple alternatives computed
     */
    void onAllRoutesCompleted();

    /**
     * @param skRoutingErrorCode the error code
     */
    void onRouteCalculationFailed(SKRoutingErrorCode skRoutingErrorCode);

    /**
     * This method is triggered as JSON object (to use for offline purposes), together with "onRouteCalculationCompleted" method
     *
     * @param skRouteJsonAnswer the json message, containing all the information about the computed route
     */
    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer);

    /**
     * This callback is triggered on an online route computation or navigation, when the connection to the server is lost, before failure.
     *
     * @param progressInSeconds the exact progress of route computation, in seconds
     */
    void onOnlineRouteComputationHanging(int progressInSeconds);

    /**
     * Codes in the 600s come from route computation and codes in the 900s from cancellation or
     * connectivity.
     */
    enum SKRoutingErrorCode {
        /**
         * No route was found between start point and destination point
         */
        NO_RESULTS_FOUND(601),

        /**
         * Start point is the same as the end point
         */
        SAME_START_AND_DESTINATION(680),

        /**
         * Start point could not be snapped to the road
         * or start point is restricted -> no route
         */
        INVALID_START(681),

        /**
         * End point could not be snapped to the road
         * or end point is restricted -> no route
         */
        INVALID_DESTINATION(682),

        /**
         * Invalid route parameters
         */
        ROUTE_CANNOT_BE_CALCULATED(683),

        /**
         * Via points could not be snapped to the road
         */
        INVALID_VIA_POINT(684),

        /**
         * The route request takes too long and was timed out automatically
         */
        ROUTER_TIMEOUT(685),

        /**
         * Internal server error, no route found
         */
        INTERNAL_ERROR(690),

        /**
         * The calculation of route is cancelled
         */
        EXT_COMPUTATION_CANCELED(901),

        /**
         * Two or more alternatives are identical one to another
         */
        IDENTICAL_ALTERNATIVE(907),

        /**
         * The application is in offline mode and there is no cache for this route
         */
        APP_OFFLINE(909),

        /**
         * No internet connection
         */
        INTERNET_IS_TURNED_OFF(910);

        private int value;

        SKRoutingErrorCode(int value) {
            this.value = value;
        }

        /**
         * Any code not listed here, such as 999, is reported as ROUTE_CANNOT_BE_CALCULATED rather
         * than null.
         */
        public static SKRoutingErrorCode forInt(int errorCode) {
            for (SKRoutingErrorCode currentErrorCode : SKRoutingErrorCode.values()) {
                if (currentErrorCode.getValue() == errorCode) {
                    return currentErrorCode;
                }
            }
            return ROUTE_CANNOT_BE_CALCULATED;
        }

        public final int getValue() {
            return value;
        }

    }
}
