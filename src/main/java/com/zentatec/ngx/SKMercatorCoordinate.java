package com.zentatec.ngx;

/**
 * Class holding a coordinate in the map's Mercator projection, in whole units.
 */
public class SKMercatorCoordinate {

    /**
     * the x (easting) value
     */
    private int x;

    /**
     * the y (northing) value
     */
    private int y;

    /**
     * Constructs a Mercator coordinate
     *
     * @param x the x (easting) value
     * @param y the y (northing) value
     */
    public SKMercatorCoordinate(int x, int y) {
        // There are no setters, so x and y are fixed once built; fractional values must be
        // converted to int by the caller.
        this.x = x;
        this.y = y;
    }

    /**
     * @return the x (easting) value
     */
    public int getX() {
        return x;
    }

    /**
     * @return the y (northing) value
     */
    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example "SKMercatorCoordinate [x=120, y=-45]".
        builder.append("SKMercatorCoordinate [x=").append(x).append(", y=").append(y).append("]");
        return builder.toString();
    }
}
