package com.zentatec.ngx.trail;

import com.zentatec.ngx.SKCoordinate;

/**
 * Class used to represent a trail position which can be added on the map
 */
public class SKTrailPosition extends SKCoordinate {

	/**
	 * False unless set through the three-argument constructor or setPause.
	 */
	private boolean pause;

    /**
     * Constructs a new trail position with the given coordinates
     *
     * @param latitude
     * @param longitude
     */
    public SKTrailPosition(double latitude, double longitude) {
		super(latitude, longitude);
	}

    /**
     * Constructs a new trail position with the given coordinates
     *
     * @param latitude
     * @param longitude
     * @param pause
     */
    public SKTrailPosition(double latitude, double longitude, boolean pause) {
		super(latitude, longitude);
		this.pause = pause;
	}

    /**
     * Returns true if it is a pause point, false otherwise
     *
     * @return boolean
     */
    public boolean isPause() {
		return pause;
	}

    /**
     * Used to set a pause point
     *
     * @param pause
     */
    public void setPause(boolean pause) {
		this.pause = pause;
	}

	/**
	 * Only the pause flag is printed; the coordinates are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SKTrailPosition [pause=");
		builder.append(pause);
		builder.append("]");
		return builder.toString();
	}

}
