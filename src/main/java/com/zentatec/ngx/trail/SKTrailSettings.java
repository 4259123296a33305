package com.zentatec.ngx.trail;

import java.util.Arrays;

/**
 * Class used to set trail settings
 */
public class SKTrailSettings {

    private boolean dotted;

    /**
     * Stays null unless a non-null array is given; getColor may then return null.
     */
    private float[] color;

    private int size;

    private boolean pedestrianTrailEnabled = false;

    private boolean trailPoints = false;

    private int smoothLevel = 0;

    /**
     * Default constructor used to create a SKTrailSettings instance
     */
    public SKTrailSettings() {

    }

    /**
     * Constructs a trail settings given with the specified details
     *
     * @param dotted
     * @param color
     * @param size
     */
    public SKTrailSettings(boolean dotted, float[] color, int size) {
        this.dotted = dotted;
        this.size = size;
        if (color != null) {
            // A copy is kept so later changes to the caller's array do not alter these settings.
            this.color = Arrays.copyOf(color, color.length);
        }
    }

    /**
     * Returns true if the trail is drawn dotted, false otherwise
     *
     * @return boolean
     */
    public boolean isDotted() {
        return dotted;
    }

    /**
     * Used to set the trail to be drawn dotted
     *
     * @param dotted
     */
    public void setDotted(boolean dotted) {
        this.dotted = dotted;
    }

    /**
     * Returns an array representing trail color
     *
     * @return float[]
     */
    public float[] getColor() {
        // The stored array itself is returned, so a caller can change it in place.
        return color;
    }

    /**
     * Used to set trail color
     *
     * @param color
     */
    public void setColor(float[] color) {
        // A null color is ignored and the previous color is kept, so it cannot be cleared here.
        if (color != null) {
            this.color = Arrays.copyOf(color, color.length);
        }
    }

    /**
     * Returns trails size
     *
     * @return int
     */
    public int getSize() {
        return size;
    }

    /**
     * Used to set trail size
     *
     * @param size
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Used to enable smooth pedestrian trails
     *
     * @param pedestrianTrailEnabled
     * @param smoothLevel              value between [0-10]
     */
    public void setPedestrianTrailEnabled(boolean pedestrianTrailEnabled, int smoothLevel) {
        this.pedestrianTrailEnabled = pedestrianTrailEnabled;
        // The smooth level is clamped into 0..10: 15 becomes 10 and -3 becomes 0.
        if (smoothLevel > 10) {
            this.smoothLevel = 10;
        } else if (smoothLevel < 0) {
            this.smoothLevel = 0;
        } else {
            this.smoothLevel = smoothLevel;
        }
    }

    /**
     * Returns smooth level.
     * <p/>
     * Smooth Level between [0-10]
     *
     * @return int
     */
    public int getSmoothLevel() {
        return smoothLevel;
    }

    /**
     * Returns true if smooth pedestrian trails are enabled
     *
     * @return boolean
     */
    public boolean isPedestrianTrailEnabled() {
        return pedestrianTrailEnabled;
    }

    /**
     * Returns true if trail points are draw, false otherwise
     *
     * @return
     */
    public boolean isTrailPoints() {
        return trailPoints;
    }

    /**
     * Used to set if trail points will be draw or not
     *
     * @param trailPoints
     */
    public void setTrailPoints(boolean trailPoints) {
        this.trailPoints = trailPoints;
    }

    /**
     * trailPoints is not printed.
     */
    @Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SKTrailType{");
		builder.append("dotted=");
		builder.append(dotted);
		builder.append(", color=");
		builder.append(Arrays.toString(color));
		builder.append(", size=");
		builder.append(size);
		builder.append(", pedestrianTrail=");
		builder.append(pedestrianTrailEnabled);
		builder.append(", smoothLevel=");
		builder.append(smoothLevel);
		builder.append('}');
		return builder.toString();
	}
}
