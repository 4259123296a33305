package com.zentatec.ngx.tracks;

/**
 * Describes a track point
 * <p>
 * <br>
 */

public class SKTracksPoint {

    /**
     * The latitude
     */
    private double latitude;

    /**
     * The longitude
     */
    private double longitude;

    /**
     * The elevation
     */
    private double elevation;

    /**
     * The course
     */
    private int course;

    /**
     * The timestamp
     */
    private String timestamp;

    /**
     * Constructor initializing the tracks point
     *
     * @param latitude  the point coordinate latitude
     * @param longitude the point coordinate longitude
     * @param elevation the point elevation
     * @param course  the point course
     * @param timestamp the timestamp of the point
     */
    public SKTracksPoint(double latitude, double longitude, double elevation, int course,
            String timestamp) {

        // Plain value holder with no range checks, so any latitude, longitude or course is
        // accepted as given.
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.course = course;
        // The timestamp is kept as an unparsed string exactly as supplied.
        this.timestamp = timestamp;
    }

    /**
     * Gets the point coordinate latitude
     *
     * @return the point coordinate latitude
     */
    public double getLatitude() {

        return latitude;
    }

    /**
     * Sets the point coordinate latitude
     *
     * @param latitude the point coordinate latitude
     */
    public void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    /**
     * Gets the point coordinate longitude
     *
     * @return the point coordinate longitude
     */
    public double getLongitude() {

        return longitude;
    }

    /**
     * Sets the point coordinate longitude
     *
     * @param longitude the point coordinate longitude
     */
    public void setLongitude(double longitude) {

        this.longitude = longitude;
    }

    /**
     * Gets the point elevation
     *
     * @return the point elevation
     */
    public double getElevation() {

        return elevation;
    }

    /**
     * Sets the point elevation
     *
     * @param elevation the point elevation
     */
    public void setElevation(double elevation) {

        this.elevation = elevation;
    }

    /**
     * Gets the point course
     *
     * @return the point course
     */
    public int getCourse() {

        return course;
    }

    /**
     * Sets the point course
     *
     * @param direction the point course
     */
    public void setCourse(int direction) {

        // The parameter is named direction but sets the course field.
        this.course = direction;
    }

    /**
     * Gets the timestamp of the point
     *
     * @return the timestamp of the point
     */
    public String getTimestamp() {

        return timestamp;
    }

    /**
     * Sets the timestamp of the point
     *
     * @param timestamp the timestamp of the point
     */
    public void setTimestamp(String timestamp) {

        this.timestamp = timestamp;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Used for debugging only; the output format is not parsed anywhere in this code.
        return "SKTracksPoint [latitude=" + latitude + ", longitude=" + longitude + ", elevation="
                + elevation + ", course=" + course + ", timestamp="
                + timestamp + "]";
    }

}
