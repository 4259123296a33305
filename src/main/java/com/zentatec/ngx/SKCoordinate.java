package com.zentatec.ngx;

/**
 * Class holding a geographical coordinate given by its latitude and longitude, in degrees (WGS84).
 */
public class SKCoordinate {

    /**
     * the latitude of the coordinate
     */
    private double latitude;

    /**
     * the longitude of the coordinate
     */
    private double longitude;

    /**
     * Constructs a coordinate at latitude 0, longitude 0
     */
    public SKCoordinate() {

    }

    /**
     * Constructs a coordinate
     *
     * @param latitude  the latitude, in degrees
     * @param longitude the longitude, in degrees
     */
    public SKCoordinate(double latitude, double longitude) {
        // Values are stored as given, with no range check against ±90 or ±180 degrees.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns an independent copy of the given coordinate
     *
     * @param coordinate the coordinate to copy
     * @return the copy, or null for a null coordinate
     */
    public static SKCoordinate copyOf(SKCoordinate coordinate) {
        // Both fields are plain doubles, so the new object shares nothing with the old one:
        // setters on either leave the other unchanged. Null gives null.
        return coordinate == null ? null : new SKCoordinate(coordinate.latitude, coordinate.longitude);
    }

    /**
     * @return the latitude, in degrees
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @param latitude the latitude to set, in degrees
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @return the longitude, in degrees
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set, in degrees
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example "SKCoordinate [latitude=46.4983, longitude=11.3548]".
        builder.append("SKCoordinate [latitude=").append(latitude).append(", longitude=").append(longitude).append("]");
        return builder.toString();
    }
}
