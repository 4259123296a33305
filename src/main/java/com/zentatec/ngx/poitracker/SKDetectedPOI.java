package com.zentatec.ngx.poitracker;

/**
 * Class which represents the detected POI details
 */
public class SKDetectedPOI {

    /**
     * All three values are copied as given from the native callback arrays at matching indexes, so
     * a POI keeps its id together with its distances.
     */
    private int poiID;

    private int distance;

    /**
     * No relation to distance is enforced; the two values are kept side by side exactly as
     * reported.
     */
    private int referenceDistance;

    /**
     * Public constructor
     * @param poiID the POI id
     * @param distance the distance from the current position
     * @param referenceDistance the reference distance
     */
    public SKDetectedPOI(int poiID, int distance, int referenceDistance) {
        // Calls the Object constructor explicitly; it has no effect on the stored values.
        super();
        this.poiID = poiID;
        this.distance = distance;
        this.referenceDistance = referenceDistance;
    }

    /**
     * Returns the POI id
     * @return the POI id
     */
    public int getPoiID() {
        return poiID;
    }

    /**
     * Sets the POI id
     * @param poiID the POI id
     */
    public void setPoiID(int poiID) {
        this.poiID = poiID;
    }

    /**
     * Return the distance of the detected POI from the current location
     * @return the distance of the detected POI from the current location
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Sets the distance
     * @param distance the distance
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the reference distance
     * @return the reference distance
     */
    public int getReferenceDistance() {
        return referenceDistance;
    }

    /**
     * Sets the reference distance
     * @param referenceDistance the reference distance
     */
    public void setReferenceDistance(int referenceDistance) {
        this.referenceDistance = referenceDistance;
    }

    @Override
    public String toString() {
        return "SKDetectedPOI [poiID=" + poiID + ", distance=" + distance + ", referenceDistance="
                + referenceDistance + "]";
    }
}
