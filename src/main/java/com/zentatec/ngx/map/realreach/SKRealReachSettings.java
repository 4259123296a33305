package com.zentatec.ngx.map.realreach;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.routing.SKRouteSettings;

import java.util.Arrays;

/**
 * Class used to specify real reach properties used when a real reach
 * calculation is made
 */
public class SKRealReachSettings {

    private float range;

    private float[] consumption;

    private SKCoordinate location;

    private boolean roundTrip;

    private SKRouteSettings.SKRouteConnectionMode connectionMode;

    private SKRealReachVehicleType transportMode;

    private SKRealReachMeasurementUnit measurementUnit;

    /**
     * Default constructor
     */
    public SKRealReachSettings() {
        connectionMode = SKRouteSettings.SKRouteConnectionMode.OFFLINE;
        transportMode = SKRealReachVehicleType.PEDESTRIAN;
        measurementUnit = SKRealReachMeasurementUnit.SECOND;
        // An empty array rather than null, so toString and callers of getConsumption never see
        // null unless it is replaced.
        consumption = new float[0];
    }

    /**
     * Get the transport mode
     * @return the vehicle type
     */
    public SKRealReachVehicleType getTransportMode() {
        return transportMode;
    }

    /**
     * Set the transport mode
     * @param transportMode the vehicle type
     */
    public void setTransportMode(SKRealReachVehicleType transportMode) {
        this.transportMode = transportMode;
    }

    /**
     * Get the measurement unit
     * @return the measurement unit
     */
    public SKRealReachMeasurementUnit getMeasurementUnit() {
        return measurementUnit;
    }

    /**
     * Set the measurement unit
     * @param measurementUnit the measurement unit
     */
    public void setMeasurementUnit(SKRealReachMeasurementUnit measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    /**
     * Get the range
     * @return the range
     */
    public float getRange() {
        return range;
    }

    /**
     * Set the range
     * @param range the range
     */
    public void setRange(float range) {
        this.range = range;
    }

    /**
     * Get the center of the polygon
     * @return the center
     */
    public SKCoordinate getLocation() {
        return location;
    }

    /**
     * Sets the center of the polygon around which the real reach will be calculated
     * @param location the new location for the center of the polygon around
     * which the real reach will be calculated
     */
    public void setLocation(SKCoordinate location) {
        // The first call stores a copy, and later calls overwrite that same object in place, so
        // the caller's coordinate is never kept and a coordinate returned earlier by getLocation
        // changes with it. A null argument is not guarded here.
        if (this.location == null) {
            this.location = SKCoordinate.copyOf(location);
        } else {
            this.location.setLongitude(location.getLongitude());
            this.location.setLatitude(location.getLatitude());
        }
    }

    /**
     * Get the array of charge loss values
     * @return the charge loss value array
     */
    public float[] getConsumption() {
        // Returns the internal array, so caller edits reach these settings even though the setter
        // copies.
        return consumption;
    }

    /**
     * Set the array of charge loss values
     * @param consumption the array of charge loss values
     */
    public void setConsumption(float[] consumption) {
        // A null argument is ignored and the previous values are kept; anything else is stored as
        // a defensive copy.
        if (consumption != null) {
            this.consumption = Arrays.copyOf(consumption, consumption.length);
        }
    }

    /**
     * Check if the route for which the polygon will be
     * calculated is to be a round trip or not
     * @return true if the route will be a round trip, false otherwise
     */
    public boolean isRoundTrip() {
        return roundTrip;
    }

    /**
     * Sets the roundTrip attribute indicating if the route for which
     * the polygon will be calculated will be a round trip or not
     * @param roundTrip indicates if the route will be a round trip or not
     */
    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    /**
     * Get the connection mode to be used by the engine in order to determine the real reach
     * @return the connection mode used by the engine, can be online or offline
     */
    public SKRouteSettings.SKRouteConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Sets the engine connection mode used to determine the route
     * @param connectionMode the new connection mode to be used by the engine, can be online or offline
     */
    public void setConnectionMode(SKRouteSettings.SKRouteConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    @Override
    public String toString() {
        return "SKRealReachSettings [connectionMode=" + connectionMode + ", transportMode=" + transportMode
                + ", measurementUnit=" + measurementUnit + ", range=" + range + ", location=" + location
                + ", consumption=" + Arrays.toString(consumption) + ", isRoundTrip=" + roundTrip + "]";
    }

    /**
     * Enumeration containing the supported RealReach measurement units
     */
    public enum SKRealReachMeasurementUnit {
        /**
         * The integer values are fixed codes read through getValue, so reordering the constants
         * does not change them but editing the numbers does.
         */
        SECOND(0), METER(1), MILIWATT_HOURS(2);

        private int value;

        private SKRealReachMeasurementUnit(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Enumeration containing the supported RealReach transport modes
     */
    public enum SKRealReachVehicleType {
        /**
         * The integer codes are exposed through getValue and must stay stable for whatever reads
         * them.
         */
        CAR(0), BICYCLE(1), PEDESTRIAN(2);

        private int value;

        private SKRealReachVehicleType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
