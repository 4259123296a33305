package com.zentatec.ngx.navigation;

import java.util.Arrays;

/**
 * Class for visual advice colors
 */
public class SKVisualAdviceColor {

    /**
     * The color to paint the allowed street(s) for that junction
     */
    private float[] allowedStreetColor   = {0f, 0f, 0f, 0f};
    
    /**
     * The color to paint the forbidden street(s) for that junction
     */
    private float[] forbiddenStreetColor = {0f, 0f, 0f, 0f};
    
    /**
     * The color to paint the route streets for that junction
     */
    private float[] routeStreetColor     = {0f, 0f, 0f, 0f};
    
    /**
     * The color to paint the background
     */
    private float[] backgroundColor      = {0f, 0f, 0f, 0f};

    /**
     * @return the allowedStreetColor
     */
    public float[] getAllowedStreetColor() {

        // Returns the stored array itself. Writing into it changes this color without a setter
        // call.
        return allowedStreetColor;
    }

    /**
     * @param allowedStreetColor the allowedStreetColor to set
     */
    public void setAllowedStreetColor(float[] allowedStreetColor) {

        // Null is ignored and the previous color stays. Any other array is copied whatever its
        // length, which is not checked against the default four components.
        if (allowedStreetColor != null) {
            this.allowedStreetColor = Arrays.copyOf(allowedStreetColor, allowedStreetColor.length);
        }
    }

    /**
     * @return the forbiddenStreetColor
     */
    public float[] getForbiddenStreetColor() {

        return forbiddenStreetColor;
    }

    /**
     * @param forbiddenStreetColor the forbiddenStreetColor to set
     */
    public void setForbiddenStreetColor(float[] forbiddenStreetColor) {

        // Same rule as setAllowedStreetColor: null keeps the old value, and other arrays are
        // copied unchecked.
        if (forbiddenStreetColor != null) {
            this.forbiddenStreetColor = Arrays.copyOf(forbiddenStreetColor, forbiddenStreetColor.length);
        }
    }

    /**
     * @return the routeStreetColor
     */
    public float[] getRouteStreetColor() {

        return routeStreetColor;
    }

    /**
     * @param routeStreetColor the routeStreetColor to set
     */
    public void setRouteStreetColor(float[] routeStreetColor) {

        // Same rule: null keeps the old value, and other arrays are copied unchecked.
        if (routeStreetColor != null) {
            this.routeStreetColor = Arrays.copyOf(routeStreetColor, routeStreetColor.length);
        }
    }

    /**
     * @return the backgroundColor
     */
    public float[] getBackgroundColor() {

        return backgroundColor;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(float[] backgroundColor) {

        // Same rule: null keeps the old value, and other arrays are copied unchecked.
        if (backgroundColor != null) {
            this.backgroundColor = Arrays.copyOf(backgroundColor, backgroundColor.length);
        }
    }

}
