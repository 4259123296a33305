package com.zentatec.ngx.positioner;

import android.location.Location;

import com.zentatec.ngx.SKCoordinate;

/**
 * Class holding a position of the device: its coordinate and the heading, speed, accuracies and
 * altitude that came with it.
 */
public class SKPosition {

    /**
     * the coordinate of the position
     */
    private SKCoordinate coordinate;

    /**
     * the heading, in degrees
     */
    private double heading;

    /**
     * the speed, in meters per second
     */
    private double speed;

    /**
     * the horizontal accuracy, in meters
     */
    private double horizontalAccuracy;

    /**
     * the vertical accuracy, in meters
     */
    private double verticalAccuracy;

    /**
     * the altitude, in meters
     */
    private double altitude;

    /**
     * Constructs a position with only a coordinate; heading, speed, accuracies and altitude are 0.
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     */
    public SKPosition(double latitude, double longitude) {
        // Heading, speed, accuracies and altitude keep Java's default 0, so a position built from
        // coordinates alone cannot be told apart from real zero readings.
        this.coordinate = new SKCoordinate(latitude, longitude);
    }

    /**
     * Constructs a position from an Android location
     *
     * @param location the location
     */
    public SKPosition(Location location) {
        // The location must not be null, since it is read before any other field is set. Its float
        // values widen to double. Each value is taken as Location returns it, without checking
        // whether the location has it.
        this(location.getLatitude(), location.getLongitude());
        this.heading = location.getBearing();
        this.speed = location.getSpeed();
        this.horizontalAccuracy = location.getAccuracy();
        this.verticalAccuracy = location.getVerticalAccuracyMeters();
        this.altitude = location.getAltitude();
    }

    /**
     * @return the coordinate of the position
     */
    public SKCoordinate getCoordinate() {
        // Returns the held coordinate. SKCoordinate has setters, so changes made through it alter
        // this position; SKCoordinate.copyOf gives a separate one.
        return coordinate;
    }

    /**
     * @return the heading, in degrees
     */
    public double getHeading() {
        return heading;
    }

    /**
     * @return the speed, in meters per second
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * @return the horizontal accuracy, in meters
     */
    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    /**
     * @return the vertical accuracy, in meters
     */
    public double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    /**
     * @return the altitude, in meters
     */
    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The coordinate is written through its own toString, nested inside these brackets.
        builder.append("SKPosition [coordinate=").append(coordinate).append(", heading=").append(heading)
                .append(", speed=").append(speed).append(", horizontalAccuracy=").append(horizontalAccuracy)
                .append(", verticalAccuracy=").append(verticalAccuracy).append(", altitude=").append(altitude).append("]");
        return builder.toString();
    }
}
