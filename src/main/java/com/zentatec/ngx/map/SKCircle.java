package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

import java.util.Arrays;

/**
 * This class offers access to a model for a circle to be added on the map, based on the circle's center coordinate, color, radius and a number of
 * settings regarding the border of the area being drawn. This is the model for a single circle being displayed on map.
 */
public class SKCircle {

    /** id of the circle. */
    private int identifier;

    /* the geo-coordinate of the center of the circle */
    private SKCoordinate circleCenter;

    /* the radius of the circle */
    private float radius = 100;

    /* the fill color */
    private float[] color = {0.0f, 0.0f, 0.0f, 1.0f};

    /* the border color */
    private float[] outlineColor = {0.0f, 0.0f, 0.0f, 1.0f};

    /* the width of the border */
    private int outlineSize = 4;

    /* the series length of solid pixels in a dotted line */
    private int outlineDottedPixelsSolid = 6;

    /* the series length of skipped pixels in a dotted line */
    private int outlineDottedPixelsSkip;

    /*
     * the number of points which will form the border of the map object
     */
    private int numberOfPoints;

    /*
     * whether a masked object scale has been set
     */
    private boolean withMask;

    /*
     * the scale applied to masked objects
     */
    private float maskedObjectScale;

    /**
     * Gets the identifier of the circle.
     * 
     * @return Unique identifier of the circle.
     */
    public int getIdentifier() {
        // Unlike the comment above suggests, nothing in this class enforces uniqueness; the value
        // is whatever was last set, 0 by default.
        return this.identifier;
    }

    /**
     * Sets an identifier for the object.
     * 
     * @param identifier
     *            identifier of the circle.
     */
    public void setIdentifier(final int identifier) {
        this.identifier = identifier;
    }

    /**
     * Gets the coordinate where the circle is centered on map.
     * 
     * @return The coordinate.
     */
    public SKCoordinate getCircleCenter() {
        // Null until setCircleCenter is called; the stored reference is the caller's object, so
        // later changes to it show here.
        return this.circleCenter;
    }

    /**
     * Sets the coordinate where the circle is centered on map.
     * 
     * @param circleCenter
     *            The coordinate.
     */
    public void setCircleCenter(final SKCoordinate circleCenter) {
        // Keeps the given reference rather than a copy, unlike setColor and setOutlineColor.
        this.circleCenter = circleCenter;
    }

    /**
     * Gets the current radius of the circle.
     * 
     * @return The radius.
     */
    public float getRadius() {
        // Defaults to 100 until setRadius is called.
        return this.radius;
    }

    /**
     * Sets the radius of the circle.
     * 
     * @param radius
     *            {@link #radius}.
     */
    public void setRadius(final float radius) {
        // Any float is accepted, including zero and negative values.
        this.radius = radius;
    }

    /**
     * Gets the number of points which will form the border of the map object.
     * 
     * @return The number of points that form the circle border.
     */
    public int getNumberOfPoints() {
        // Defaults to 0 until set.
        return this.numberOfPoints;
    }

    /**
     * Sets the number of points which will form the border of the map object.
     * 
     * @param numberOfPoints
     *            The number of points that form the circle border.
     */
    public void setNumberOfPoints(final int numberOfPoints) {
        // No range check is made here.
        this.numberOfPoints = numberOfPoints;
    }

    /**
     * Gets the color of the circle.
     * 
     * @return The color of the circle.
     */
    public float[] getColor() {
        // Returns the stored array itself, so writing into it changes this circle's color. The
        // default holds four components: 0, 0, 0 and 1.
        return this.color;
    }

    /**
     * Sets the color of the circle. A copy of the given array is stored; a null array is ignored.
     * 
     * @param color
     *            The color of the circle.
     */
    public void setColor(final float[] color) {
        // A null argument leaves the previous color in place instead of clearing it.
        if (null != color) {
            // Copying means later changes to the caller's array do not reach this circle. The
            // length is kept as given and is not checked against the four-component default.
            this.color = Arrays.copyOf(color, color.length);
        }
    }

    /**
     * Gets the border color of the circle.
     * 
     * @return The border color of the circle.
     */
    public float[] getOutlineColor() {
        // Returns the stored array itself, so writes through it change the border color.
        return this.outlineColor;
    }

    /**
     * Sets the border color of the circle. A copy of the given array is stored; a null array is ignored.
     * 
     * @param outlineColor
     *            The border color of the circle.
     */
    public void setOutlineColor(final float[] outlineColor) {
        // A null argument leaves the previous border color unchanged.
        if (null != outlineColor) {
            // Stores a private copy of any length; later edits to the caller's array have no
            // effect.
            this.outlineColor = Arrays.copyOf(outlineColor, outlineColor.length);
        }
    }

    /**
     * Gets the width of the border.
     * 
     * @return The width of the border.
     */
    public int getOutlineSize() {
        // Defaults to 4 until set.
        return this.outlineSize;
    }

    /**
     * Sets the width of the border.
     * 
     * @param outlineSize
     *            The width of the border.
     */
    public void setOutlineSize(final int outlineSize) {
        this.outlineSize = outlineSize;
    }

    /**
     * Gets the series length of solid pixels in a dotted circle edge.
     * 
     * @return The number of pixels.
     */
    public int getOutlineDottedPixelsSolid() {
        // Defaults to 6. With the skip length at its default of 0, no pixels are skipped.
        return this.outlineDottedPixelsSolid;
    }

    /**
     * Sets the series length of solid pixels in a dotted circle edge.
     * 
     * @param outlineDottedPixelsSolid
     *            The number of pixels.
     */
    public void setOutlineDottedPixelsSolid(final int outlineDottedPixelsSolid) {
        this.outlineDottedPixelsSolid = outlineDottedPixelsSolid;
    }

    /**
     * Gets the series length of skipped pixels in a dotted circle edge.
     * 
     * @return The number of pixels.
     */
    public int getOutlineDottedPixelsSkip() {
        // Defaults to 0.
        return this.outlineDottedPixelsSkip;
    }

    /**
     * Sets the series length of skipped pixels in a dotted circle edge.
     * 
     * @param outlineDottedPixelsSkip
     *            The number of pixels.
     */
    public void setOutlineDottedPixelsSkip(final int outlineDottedPixelsSkip) {
        this.outlineDottedPixelsSkip = outlineDottedPixelsSkip;
    }

    /**
     * Gets the masked object scale.
     * 
     * @return The masked object scale.
     */
    public float getMaskedObjectScale() {
        // Reads 0 until setMaskedObjectScale is called; check isWithMask to tell an unset scale
        // from an explicit 0.
        return this.maskedObjectScale;
    }

    /**
     * Sets the masked object scale and marks the circle as masked.
     * 
     * @param maskedObjectScale
     *            The masked object scale.
     */
    public void setMaskedObjectScale(final float maskedObjectScale) {
        // The flag is set on every call and nothing in this class ever clears it, so once a scale
        // has been given the circle stays masked.
        withMask = true;
        this.maskedObjectScale = maskedObjectScale;
    }

    /**
     * Checks whether circle is masked.
     * 
     * @return <code>true</code> if the circle is masked, <code>false</code> otherwise.
     */
    public boolean isWithMask() {
        // True only after setMaskedObjectScale has been called at least once.
        return withMask;
    }
}
