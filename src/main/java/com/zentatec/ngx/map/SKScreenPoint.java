package com.zentatec.ngx.map;

/**
 * Class holding the coordinates of a screen point<b>(pixel-coordinates). See
 * also <code>{@link com.zentatec.ngx.SKCoordinate}</code>.
 */
public class SKScreenPoint {

    /**
     * Pixel coordinates are floats, so sub-pixel positions are kept as given.
     */
    private float x;

    private float y;

    /**
     * Constructs an empty SKScreenPoint object
     */
    public SKScreenPoint() {

    }

    /**
     * Constructs an SKScreenPoint object starting from the coordinates of the
     * point
     *
     * @param x the x coordinate, in screen-pixels
     * @param y the y coordinate, in screen-pixels
     */
    public SKScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the x coordinate, in screen-pixels
     *
     * @return the x coordinate of the point
     */
    public float getX() {
        return x;
    }

    /**
     * Sets the x coordinate
     *
     * @param x the x coordinate to be set, in screen-pixels
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * Gets the y coordinate, in screen-pixels
     *
     * @return the y coordinate of the point
     */
    public float getY() {
        return y;
    }

    /**
     * Sets the y coordinate
     *
     * @param y the y coordinate to be set, in screen-pixels
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * Used for logging and debugging, in the form "SKScreenPoint [x=1.0, y=2.0]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SKScreenPoint [x=").append(x).append(", y=").append(y).append("]");
        return builder.toString();
    }

}
