package com.zentatec.ngx.navigation;

import java.util.Arrays;

/**
 * Class for holding crossing details
 */
public class SKCrossingDescriptor {

    /**
     * Descriptor for a simple crossing type when more than 2 streets converge at a point
     */
    public final static byte CROSSING_TYPE_SIMPLE = 0;
    /**
     * Descriptor for a complex crossing type when a roundabouts or traffic circles are encountered
     */
    public final static byte CROSSING_TYPE_CIRCLE = 1;
    /**
     * Descriptor for a complex crossing type when an u-turn (a crossing way to be entered in the opposite direction of the one being travelled) is
     * encountered
     */
    public final static byte CROSSING_TYPE_UTURN  = 2;

    /**
     * Type of the crossing
     */
    private int     crossingType;
    /**
     * Angle between north direction and the followed route
     */
    private float   routeAngle;
    /**
     * When true we turn to the right (if UK mode is active) odd case: if direction is not UK).so we turn to the left
     */
    private boolean turnToRight;
    /**
     * If UK mode is active
     */
    private boolean directionUK;
    /**
     * Angles towards allowed routes in current crossing
     */
    private float[] allowedRoutesAngles;
    /**
     * Angles towards forbidden routes in current crossing
     */
    private float[] forbiddenRoutesAngles;

    /**
     * Crossing descriptor constructor
     *
     * @param type              - Crossing type
     * @param angleToRoute      - angle between north direction and the followed route
     * @param turnToRight       - when true we turn to the right (if UK mode is active) odd case: if direction is not UK). So we turn to the left
     * @param isUKDrivingSide   - if UK mode is active
     * @param allowedRoutes     - angles towards allowed routes in current crossing
     * @param forbiddenRoutes   - angles towards forbidden routes in current crossing
     */
    public SKCrossingDescriptor(int type, float angleToRoute, boolean turnToRight, boolean isUKDrivingSide, float[] allowedRoutes,
            float[] forbiddenRoutes) {

        // The type is stored without checking it against the CROSSING_TYPE constants, which are
        // bytes while the field is an int.
        crossingType = type;
        routeAngle = angleToRoute;
        this.turnToRight = turnToRight;
        directionUK = isUKDrivingSide;
        // Arrays are copied, so later writes to the caller's array do not change this descriptor.
        // A null argument leaves the field null.
        if (allowedRoutes != null) {
            allowedRoutesAngles = Arrays.copyOf(allowedRoutes, allowedRoutes.length);
        }
        if (forbiddenRoutes != null) {
            forbiddenRoutesAngles = Arrays.copyOf(forbiddenRoutes, forbiddenRoutes.length);
        }
    }

    /**
     * @return the crossingType
     */
    public int getCrossingType() {

        return crossingType;
    }

    /**
     * @param crossingType the crossingType to set
     */
    public void setCrossingType(int crossingType) {

        this.crossingType = crossingType;
    }

    /**
     * @return the routeAngle
     */
    public float getRouteAngle() {

        return routeAngle;
    }

    /**
     * @param routeAngle the routeAngle to set
     */
    public void setRouteAngle(float routeAngle) {

        this.routeAngle = routeAngle;
    }

    /**
     * @return the turnToRight
     */
    public boolean isTurnToRight() {

        return turnToRight;
    }

    /**
     * @param turnToRight the turnToRight to set
     */
    public void setTurnToRight(boolean turnToRight) {

        this.turnToRight = turnToRight;
    }

    /**
     * @return the directionUK
     */
    public boolean isDirectionUK() {

        return directionUK;
    }

    /**
     * @param directionUK the directionUK to set
     */
    public void setDirectionUK(boolean directionUK) {

        this.directionUK = directionUK;
    }

    /**
     * @return the allowedRoutesAngles
     */
    public float[] getAllowedRoutesAngles() {

        // Returns the stored array itself, not a copy. Writing into it changes this descriptor.
        return allowedRoutesAngles;
    }

    /**
     * @param allowedRoutesAngles the allowedRoutesAngles to set
     */
    public void setAllowedRoutesAngles(float[] allowedRoutesAngles) {

        // Null is ignored and the current angles stay. This setter cannot reset the field back to
        // null.
        if (allowedRoutesAngles != null) {
            this.allowedRoutesAngles = Arrays.copyOf(allowedRoutesAngles, allowedRoutesAngles.length);
        }
    }

    /**
     * @return the forbiddenRoutesAngles
     */
    public float[] getForbiddenRoutesAngles() {

        // Returns the stored array itself. It may be null when the constructor received null.
        return forbiddenRoutesAngles;
    }

    /**
     * @param forbiddenRoutesAngles the forbiddenRoutesAngles to set
     */
    public void setForbiddenRoutesAngles(float[] forbiddenRoutesAngles) {

        // Null is ignored, the same as setAllowedRoutesAngles. Any other array is copied.
        if (forbiddenRoutesAngles != null) {
            this.forbiddenRoutesAngles = Arrays.copyOf(forbiddenRoutesAngles, forbiddenRoutesAngles.length);
        }
    }

    @Override
    public String toString() {

        // Arrays.toString prints "null" for an angle array that was never set.
        return "SKCrossingDescriptor [crossingType=" + crossingType + ", routeAngle=" + routeAngle + ", turnToRight=" + turnToRight + ", directionUK=" + directionUK +
                ", allowedRoutesAngles=" + Arrays.toString(allowedRoutesAngles) + ", forbiddenRoutesAngles=" + Arrays.toString(forbiddenRoutesAngles) + "]";
    }

}
