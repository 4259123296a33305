package com.zentatec.ngx.util;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.map.SKBoundingBox;

/**
 * This class provides the necessary methods to compute different types of calculation & conversion on geographical
 * coordinates
 */
public final class SKGeoUtils {

    /**
     * Represents the earth's radius in meters
     */
    private static final int EARTH_RADIUS = 6367444;

    /**
     * Number of feet in a mile
     */
    public static final int FEETINMILE = 5280;

    /**
     * Number of meters in a kilometre
     */
    public static final int METERSINKM = 1000;

    /**
     * Converter from meters to feet
     */
    public static final double METERSTOFEET = 3.2808399;

    /**
     * Converter from meters to yards
     */
    public static final double METERSTOYARDS = 1.0936133;

    /**
     * Number of yards in a mile
     */
    public static final int YARDSINMILE = 1760;

    /**
     * Private constructor on purpose
     */
    private SKGeoUtils() {

    }

    /**
     * Convert value from meters per second to kilometers per hour or miles per hour depending of distance unit used in
     * navigation
     *
     * @param speedInMetersPerSecond
     * @param distanceUnitType
     * @return
     */
    public static int getSpeedByUnit(double speedInMetersPerSecond, SKMaps.SKDistanceUnitType distanceUnitType) {
        double speed;
        // Any unit other than kilometers/meters, including null, is treated as miles.
        if (distanceUnitType == SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS) {
            // km/h
            speed = speedInMetersPerSecond * 3.6;
        } else {
            // mph
            speed = speedInMetersPerSecond * 2.2369;
        }
        // Rounded to the nearest whole unit: 10 m/s gives 36 km/h or 22 mph.
        return (int) Math.round(speed);
    }

    /**
     * Computes the area as a bounding rectangle for a point (represented through its latitude and longitude) and a
     * radius in meters
     *
     * @param latitude
     * @param longitude
     * @param radiusInMeters
     * @return
     */
    public static SKBoundingBox getBoundingBoxForPointAndRadius(double latitude, double longitude,
                                                                double radiusInMeters) {
        // The longitude span is widened by 1/cos(latitude) because meridians converge; near the
        // poles the cosine nears zero and the span grows without bound.
        double topLeftLongitude = longitude
                - Math.toDegrees(radiusInMeters / EARTH_RADIUS / Math.cos(Math.toRadians(latitude)));
        double bottomRightLongitude = longitude
                + Math.toDegrees(radiusInMeters / EARTH_RADIUS / Math.cos(Math.toRadians(latitude)));
        // One radian of arc is EARTH_RADIUS meters, so 1000 m is about 0.009 degrees of latitude.
        double topLeftLatitude = latitude + Math.toDegrees(radiusInMeters / EARTH_RADIUS);
        double bottomRightLatitude = latitude - Math.toDegrees(radiusInMeters / EARTH_RADIUS);
        return new SKBoundingBox(new SKCoordinate(topLeftLatitude, topLeftLongitude), new SKCoordinate(
                bottomRightLatitude, bottomRightLongitude));
    }

    /**
     * Calculates air distance between given coordinates
     *
     * @param coord1
     * @param coord2
     * @return the computed distance
     */
    public static double calculateAirDistanceBetweenCoordinates(SKCoordinate coord1, SKCoordinate coord2) {
        // The coordinates are passed longitude first, matching the x/y order of the overload.
        return calculateAirDistanceBetweenCoordinates(coord1.getLongitude(), coord1.getLatitude(),
                coord2.getLongitude(), coord2.getLatitude());
    }

    /**
     * Calculates air distance between given x1,y1 and x2,y2 coordinates represented by longitude and latitude
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return distance between given two sets of coordinates
     */
    public static double calculateAirDistanceBetweenCoordinates(double x1, double y1,
                                                                double x2, double y2) {
        double dy = 0;
        x1 = x1 * (Math.PI / 180);
        x2 = x2 * (Math.PI / 180);
        y1 = y1 * (Math.PI / 180);
        y2 = y2 * (Math.PI / 180);

        // spherical law of cosines
        dy = (Math.cos(Math.PI / 2 - y1) * Math.cos(Math.PI / 2 - y2)) + (Math.sin(Math.PI / 2 - y1) * Math.sin(Math.PI / 2
                - y2) * Math.cos(x2 - x1));
        // Rounding can push the cosine just outside [-1, 1], where acos returns NaN; both ends are
        // clamped.
        if (dy <= -1.0) {
            dy = -1;
        }
        // Identical points give dy of 1 and a distance of 0.
        return Math.max(0, Math.acos(dy > 1 ? 1 : dy) * EARTH_RADIUS);
    }
}
