package com.zentatec.ngx.poitracker;

import com.zentatec.ngx.SKCoordinate;

/**
 * Class which represents a tracked POI
 */
public class SKTrackablePOI {

	private int id;
	private int type;
	/**
	 * This stays null after the empty constructor, and SKPOITrackerManager would then throw
	 * NullPointerException when it reads latitude and longitude.
	 */
	private SKCoordinate coordinate;
	private double heading;
	private String street;

	/**
	 * Empty constructor
	 */
	public SKTrackablePOI() {
	}

	/**
	 * Public constructor
	 * @param id the POI id
	 * @param type the POI type
	 * @param latitude the POI latitude
	 * @param longitude the POI longitude
	 * @param heading the POI direction angle
	 * @param street the POI street
	 */
	public SKTrackablePOI(int id, int type, double latitude, double longitude, double heading, String street) {
		this.id = id;
		this.type = type;
		// Builds a new coordinate, while the other constructor keeps the caller's coordinate
		// object.
		coordinate = new SKCoordinate(latitude, longitude);
		this.heading = heading;
		this.street = street;
	}

	/**
	 * Public constructor
	 * @param id the POI id
	 * @param type the POI type
	 * @param coordinate the POI coordinate
	 * @param heading the POI direction angle
	 * @param street the POI street
	 */
	public SKTrackablePOI(int id, int type, SKCoordinate coordinate, double heading, String street) {
		this.id = id;
		this.type = type;
		// The caller's object is stored without copying, so later changes to it also change this
		// POI.
		this.coordinate = coordinate;
		this.heading = heading;
		this.street = street;
	}

	/**
	 * Returns the POI id
	 * @return the POI id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the POI id
	 * @param id the POI id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the POI type
	 * @return the POI type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the POI type
	 * @param type the POI type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the POI coordinate
	 * @return the POI coordinate
	 */
	public SKCoordinate getCoordinate() {
		return coordinate;
	}

	/**
	 * Sets the POI coordinate
	 * @param coordinate the POI coordinate
	 */
	public void setCoordinate(SKCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * Returns the POI direction angle
	 * @return the POI direction angle
	 */
	public double getHeading() {
		return heading;
	}

	/**
	 * Sets the POI direction angle
	 * @param heading the POI direction angle
	 */
	public void setHeading(double heading) {
		this.heading = heading;
	}

	/**
	 * Returns the POI street
	 * @return the POI street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * Sets the POI street
	 * @param street the POI street
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	@Override
	public String toString() {
		return "SKTrackablePOI [id=" + id + ", type=" + type + ", coordinate=" + coordinate + ", heading=" + heading + ", street=" + street + "]";
	}
}
