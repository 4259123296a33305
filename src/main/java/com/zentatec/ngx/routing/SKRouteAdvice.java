package com.zentatec.ngx.routing;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.navigation.SKNavigationState;

import java.util.Arrays;

/**
 * One navigation instruction as built from the values passed to the constructor, with raw ints
 * turned into enums.
 */
public class SKRouteAdvice {

    /**
     * id of the current advice
     */
    private int adviceID;

    /**
     * time to destination
     */
    private long timeToDestination;

    /**
     * distance to destination
     */
    private int distanceToDestination;

    /**
     * time to advice
     */
    private long timeToAdvice;

    /**
     * distance to advice
     */
    private int distanceToAdvice;

    /**
     * street name
     */
    private String streetName;

    /**
     * visual advice file
     */
    private String visualAdviceFile;

    /**
     * advice position
     */
    private SKCoordinate advicePosition;

    /**
     * advice instruction
     */
    private String adviceInstruction;

    /**
     * the play list with the sound files
     */
    private String[] audioFilePlaylist;

    /**
     * the currently type of the street
     */
    private SKNavigationState.SKStreetType currentStreetType;

    /**
     * the currently functional class of the street
     */
    private SKFunctionalClasification currentStreetFCClass;

    /**
     * the current street direction
     */
    private SKStreetDirection streetDirection;
    /**
     * The two time values arrive as int and are widened to long. The direction comes in two
     * parameters: adviceKind can override streetDirection.
     */
    public SKRouteAdvice(int adviceID, int timeToDestination, int distanceToDestination, int timeToAdvice, int distanceToAdvice,
                         int currentStreetType, String streetName, String visualAdviceFile, String adviceInstruction, double longitude, double latitude, String[] audioFilePlaylist,
                         int currentStreetFCClass, int adviceKind, int streetDirection) {
        this.adviceID = adviceID;
        this.timeToDestination = timeToDestination;
        this.distanceToDestination = distanceToDestination;
        this.timeToAdvice = timeToAdvice;
        this.distanceToAdvice = distanceToAdvice;
        this.streetName = streetName;
        this.visualAdviceFile = visualAdviceFile;
        this.adviceInstruction = adviceInstruction;
        // The parameters are in longitude, latitude order, but SKCoordinate takes latitude first.
        this.advicePosition = new SKCoordinate(latitude, longitude);
        // forInt turns the raw int into an enum, so the numeric value is not kept once mapped.
        this.currentStreetType = SKNavigationState.SKStreetType.forInt(currentStreetType);
        if (audioFilePlaylist != null) {
            // The playlist is copied so later changes to the caller's array are not seen here; a
            // null playlist leaves the field null.
            this.audioFilePlaylist = Arrays.copyOf(audioFilePlaylist, audioFilePlaylist.length);
        }
        this.currentStreetFCClass = SKFunctionalClasification.forInt(currentStreetFCClass);
        // A value of 10 in adviceKind means roundabout and 4 means U-turn. These differ from
        // the enum's own numbers, which are 11 and 7, so they must not be passed through forInt.
        if (adviceKind == 10) {
            this.streetDirection = SKStreetDirection.DIRECTION_ROUNDABOUT;
        } else if (adviceKind == 4) {
            this.streetDirection = SKStreetDirection.DIRECTION_U_TURN;
        } else {
            // Any other value falls back to the second parameter, and unknown numbers map to
            // DIRECTION_INVALID.
            this.streetDirection = SKStreetDirection.forInt(streetDirection);
        }
    }

    public SKNavigationState.SKStreetType getCurrentStreetType() {
        return currentStreetType;
    }

    public void setCurrentStreetType(SKNavigationState.SKStreetType currentStreetType) {
        this.currentStreetType = currentStreetType;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public long getTimeToDestination() {
        return timeToDestination;
    }

    public int getDistanceToDestination() {
        return distanceToDestination;
    }

    public long getTimeToAdvice() {
        return timeToAdvice;
    }

    public int getDistanceToAdvice() {
        return distanceToAdvice;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getVisualAdviceFile() {
        return visualAdviceFile;
    }

    public SKCoordinate getAdvicePosition() {
        return advicePosition;
    }

    public String getAdviceInstruction() {
        return adviceInstruction;
    }

    protected void setAdviceInstruction(String adviceInstruction) {
        this.adviceInstruction = adviceInstruction;
    }

    public SKFunctionalClasification getCurrentStreetFCClass() {
        return currentStreetFCClass;
    }

    public void setCurrentStreetFCClass(SKFunctionalClasification currentStreetFCClass) {
        this.currentStreetFCClass = currentStreetFCClass;
    }

    public SKStreetDirection getStreetDirection() {
        return streetDirection;
    }

    public void setStreetDirection(SKStreetDirection streetDirection) {
        this.streetDirection = streetDirection;
    }

    @Override
    public String toString() {
        return "SKRouteAdvice [adviceID=" + adviceID + ", timeToDestination=" + timeToDestination + ", distanceToDestination=" + distanceToDestination + ", timeToAdvice=" + timeToAdvice
                + ", distanceToAdvice=" + distanceToAdvice + ", streetName=" + streetName + ", visualAdviceFile=" + visualAdviceFile + ", advicePosition=" + advicePosition
                + ", adviceInstruction=" + adviceInstruction + ", audioFilePlaylist=" + Arrays.toString(audioFilePlaylist) + ", currentStreetType=" + currentStreetType + ", currentStreetFCClass="
                + currentStreetFCClass + ", streetDirection=" + streetDirection + "]";
    }

    /**
     * The numbers must match the values forInt receives from streetDirection; an unmatched value
     * becomes DIRECTION_INVALID rather than failing.
     */
    public enum SKStreetDirection {
        /**
         * Street direction undefined
         */
        DIRECTION_INVALID(-1),

        /**
         * Straight ahead
         */
        DIRECTION_STRAIGHT_AHEAD(0),

        /**
         * Keep slightly right
         */
        DIRECTION_SLIGHT_RIGHT(1),

        /**
         * Keep slightly left
         */
        DIRECTION_SLIGHT_LEFT(2),

        /**
         * Turn left
         */
        DIRECTION_LEFT(3),

        /**
         * Turn right
         */
        DIRECTION_RIGHT(4),

        /**
         * Turn hard right
         */
        DIRECTION_HARD_RIGHT(5),

        /**
         * Turn hard left
         */
        DIRECTION_HARD_LEFT(6),

        /**
         * Do u-turn
         */
        DIRECTION_U_TURN(7),

        /**
         * Follow T-junction
         */
        DIRECTION_T_STREET(8),

        /**
         * Split: Keep straight on
         */
        DIRECTION_BIFURCATION(9),

        /**
         * Ignore angle: Always use this direction
         */
        DIRECTION_IGNORE_AGLE(10),

        /**
         * Roundabout
         */
        DIRECTION_ROUNDABOUT(11);

        private int value;

        SKStreetDirection(int value) {
            this.value = value;
        }

        /**
         * Returns the SKStreetDirection associated with enum identifier
         *
         * @param typeValue the identifier value
         * @return the corresponding SKStreetDirection
         */
        public static SKStreetDirection forInt(int typeValue) {
            // A linear scan over the values, which is fine for 13 constants. The first match wins,
            // so the values must stay unique.
            for (SKStreetDirection currentValue : SKStreetDirection.values()) {
                if (currentValue.getValue() == typeValue) {
                    return currentValue;
                }
            }
            return DIRECTION_INVALID;
        }

        public final int getValue() {
            return value;
        }

    }

    /**
     * Unknown functional class numbers, including negative ones and anything above 4, map to
     * FC_INVALID.
     */
    public enum SKFunctionalClasification {
        /**
         * Invalid functional class
         */
        FC_INVALID(0),

        /**
         * Highway
         */
        FC1(1),

        /**
         * National road
         */
        FC2(2),

        /**
         * Regional or District road.
         */
        FC3(3),

        /**
         * Local road of high importance
         */
        FC4(4);

        private int value;

        SKFunctionalClasification(int value) {
            this.value = value;
        }

        /**
         * Returns the SKFunctionalClasification associated with enum identifier
         *
         * @param typeValue the identifier value
         * @return the corresponding SKFunctionalClasification
         */
        public static SKFunctionalClasification forInt(int typeValue) {
            for (SKFunctionalClasification currentValue : SKFunctionalClasification.values()) {
                if (currentValue.getValue() == typeValue) {
                    return currentValue;
                }
            }
            return FC_INVALID;
        }

        public final int getValue() {
            return value;
        }
    }

}
