package com.zentatec.ngx.map;

import java.util.Observable;

/**
 * class that holds information about camera 3d settings
 * 
 * 
 */
public class SK3DCameraSettings extends Observable {

	// the proximity center between look at point and the far plane
	private float	center		= 0.3f;

	// the tilt of the 3d map
	private float	tilt		= 15f;

	// the proximity distance between the eye and the far plane
	private float	distance	= 144;

	/**
	 * Function used to get the center parameter. Returns the proximity center
	 * between look at point and the far plane
	 *
	 * @return float
	 */
	public float getCenter() {
		return center;
	}

	/**
	 * Function used to set the center parameter. The proximity center between
	 * look at point and the far plane
	 *
	 * @param center
	 *            the center to set
	 */
	public void setCenter(float center) {
		this.center = center;
		// setChanged must come before notifyObservers, or Observable sends no notification.
		setChanged();
		// Observers tell which field changed by this string argument, so renaming it breaks any
		// observer that matches on it.
		notifyObservers("cameraSettingsCenter");
	}

	/**
	 * Function used to get the tilt parameter. Returns the tilt of the 3d map
	 * 
	 * @return float
	 */
	public float getTilt() {
		return tilt;
	}

	/**
	 * Function used to set the tilt parameter. The tilt of 3d map.
	 * 
	 * @param tilt
	 *            the tilt to set
	 */
	public void setTilt(float tilt) {
		this.tilt = tilt;
		setChanged();
		// Observers match on this key; keep it distinct from the center and distance keys.
		notifyObservers("cameraSettingsTilt");
	}

	/**
	 * Function used to get the distance parameter. Returns the proximity
	 * distance between the eye and the far plane
	 * 
	 * @return float
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * Function used to set the distance parameter. The proximity distance
	 * between the eye and the far plane.
	 * 
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(float distance) {
		this.distance = distance;
		setChanged();
		// Every setter notifies, even when the new value equals the old one.
		notifyObservers("cameraSettingsDistance");
	}

	/**
	 * Function used to obtain a textual representation of the object
	 * 
	 * @return eg.:SK3DCameraSettings [center=0.3, tilt=15.0, distance=144.0]
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SK3DCameraSettings [center=");
		builder.append(center);
		builder.append(", tilt=");
		builder.append(tilt);
		builder.append(", distance=");
		builder.append(distance);
		builder.append("]");
		return builder.toString();
	}

}
