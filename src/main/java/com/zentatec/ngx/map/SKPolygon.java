package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object that can be added to the map to draw a polygon area
 */
public class SKPolygon {

    private int identifier;

    /**
     * The getter and setter share this list by reference; setNodes can also store null.
     */
    private List<SKCoordinate> nodes = new ArrayList<SKCoordinate>();

    // red, green, blue, alpha
    private float[] color = new float[] { 0f, 0f, 0f, 1f };

    // red, green, blue, alpha
    private float[] outlineColor = new float[] { 0f, 0f, 0f, 1f };

    private int outlineSize = 4;

    private int outlineDottedPixelsSolid = 6;

    /**
     * A skip of 0 draws the outline as a solid line by default.
     */
    private int outlineDottedPixelsSkip = 0;

    /**
     * Used only after setMaskedObjectScale is called, which also sets withMask.
     */
    private float maskedObjectScale;
    
    private boolean withMask;

    public SKPolygon() {

    }

    /**
     * Identifier of the polygon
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
     * List of SKCoordinates forming the polygon edges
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
     * Array of 4 floats representing the polygon content color, (red, green, blue, alpha)
     * 
     * @return
     */
    public float[] getColor() {
        return color;
    }

    /**
     * A null argument is ignored. The array is copied with its length unchecked, so anything other
     * than 4 values is kept as given.
     */
    public void setColor(float[] color) {
        if (color != null) {
            this.color = Arrays.copyOf(color, color.length);
        }
    }

    /**
     * Array of 4 floats representing the polygon outline color, (red, green, blue, alpha)
     * 
     * @return
     */
    public float[] getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(float[] outlineColor) {
        if (outlineColor != null) {
            this.outlineColor = Arrays.copyOf(outlineColor, outlineColor.length);
        }
    }
    
    /**
     * Gets the polygon outline width
     * 
     * @return
     */
    public int getOutlineSize() {
        return outlineSize;
    }
    
    /**
     * Sets the polygon outline width
     * 
     * @param outlineSize
     *            width of the outline
     */
    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;
    }

    /**
     * Gets the polygon outline number of solid pixels between dashes
     * 
     * @return
     */
    public int getOutlineDottedPixelsSolid() {
        return outlineDottedPixelsSolid;
    }

    /**
     * Sets the polygon outline number of solid pixels between dashes
     * 
     * @param outlineDottedPixelsSolid
     *            number of solid pixels between dashes
     */
    public void setOutlineDottedPixelsSolid(int outlineDottedPixelsSolid) {
        this.outlineDottedPixelsSolid = outlineDottedPixelsSolid;
    }

    /**
     * Gets the polygon outline number of skiped pixels between dashes
     * 
     * @return
     */
    public int getOutlineDottedPixelsSkip() {
        return outlineDottedPixelsSkip;
    }

    /**
     * Sets the polygon outline number of skiped pixels between dashes
     * 
     * @param outlineDottedPixelsSkip
     *            number of skiped pixels between dashes
     */
    public void setOutlineDottedPixelsSkip(int outlineDottedPixelsSkip) {
        this.outlineDottedPixelsSkip = outlineDottedPixelsSkip;
    }

    /**
     * Get the polygon masked object scale
     * 
     * @return
     */
    public float getMaskedObjectScale() {
        return maskedObjectScale;
    }

    /**
     * Set the size of the object that should be masked; also enables the mask
     * 
     * @param maskedObjectScale
     */
    public void setMaskedObjectScale(float maskedObjectScale) {
        this.withMask = true;
        this.maskedObjectScale = maskedObjectScale;
    }
    
    public boolean isWithMask() {
        return withMask;
    }
    
}
