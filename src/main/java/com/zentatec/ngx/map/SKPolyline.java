package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object that can be added to the map to draw a line through a list of coordinates
 */
public class SKPolyline {

    private int identifier;

    /**
     * getNodes returns this list itself, so changes made through it reach the polyline. setNodes
     * keeps the caller's list as is, null included.
     */
    private List<SKCoordinate> nodes = new ArrayList<SKCoordinate>();

    // red, green, blue, alpha
    private float[] color = new float[] { 0f, 0f, 0f, 1f };

    // red, green, blue, alpha
    private float[] outlineColor = new float[] { 0f, 0f, 0f, 1f };

    private int lineSize = 4;

    private int outlineSize = 4;

    /**
     * Only drawn as dashes when the skip is above 0. With solid 6 and skip 4, each dash is 6 px
     * and each gap 4 px.
     */
    private int outlineDottedPixelsSolid = 6;

    /**
     * A skip of 0 draws the outline as a solid line by default.
     */
    private int outlineDottedPixelsSkip = 0;

    /**
     * Identifier of the polyline
     *
     * @return
     */
    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * List of SKCoordinates the line goes through
     *
     * @return
     */
    public List<SKCoordinate> getNodes() {
        return nodes;
    }

    public void setNodes(List<SKCoordinate> nodes) {
        this.nodes = nodes;
    }

    /**
     * Array of 4 floats representing the line color, (red, green, blue, alpha)
     *
     * @return
     */
    public float[] getColor() {
        return color;
    }

    /**
     * The array is copied, so later writes to the caller's array do not change the line. Null is
     * ignored and keeps the previous color. The length is not checked. getColor returns the held
     * array, so writes to it do change the line.
     */
    public void setColor(float[] color) {
        if (color != null) {
            this.color = Arrays.copyOf(color, color.length);
        }
    }

    /**
     * Array of 4 floats representing the line outline color, (red, green, blue, alpha)
     *
     * @return
     */
    public float[] getOutlineColor() {
        return outlineColor;
    }

    /**
     * Same rules as setColor: copied on set, null ignored, length unchecked, and the held array is
     * returned by the getter.
     */
    public void setOutlineColor(float[] outlineColor) {
        if (outlineColor != null) {
            this.outlineColor = Arrays.copyOf(outlineColor, outlineColor.length);
        }
    }

    /**
     * Gets the line width
     *
     * @return
     */
    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    /**
     * Gets the outline width
     *
     * @return
     */
    public int getOutlineSize() {
        return outlineSize;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    /**
     * Gets the outline number of solid pixels between dashes
     *
     * @return
     */
    public int getOutlineDottedPixelsSolid() {
        return outlineDottedPixelsSolid;
    }

    public void setOutlineDottedPixelsSolid(int outlineDottedPixelsSolid) {
        this.outlineDottedPixelsSolid = outlineDottedPixelsSolid;
    }

    /**
     * Gets the outline number of skipped pixels between dashes
     *
     * @return
     */
    public int getOutlineDottedPixelsSkip() {
        return outlineDottedPixelsSkip;
    }

    public void setOutlineDottedPixelsSkip(int outlineDottedPixelsSkip) {
        this.outlineDottedPixelsSkip = outlineDottedPixelsSkip;
    }
}
