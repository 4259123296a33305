/*
 * Mutable value object that holds one snapshot of navigation progress: speed and speed limit,
 * country, the current and the following advice (street names, street types, distances, visual and
 * audio files), up to two crossing descriptors, via-point info and street directions. Every field
 * starts at its Java default (0, false or null) and is changed only through its setter. Nothing is
 * checked or derived, and no field depends on another. The one array field, the audio advices, is
 * copied on set, while the list, descriptors and enum values are kept by reference. SKStreetType
 * maps integer street codes to constants and falls back to UNDEFINED for any code it does not
 * list.
 */
package com.zentatec.ngx.navigation;

import com.zentatec.ngx.routing.SKRouteAdvice;
import com.zentatec.ngx.routing.SKViaPointInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class for navigation state values
 */
public class SKNavigationState {

    /**
     * Advice id
     */
    private int                                                           adviceID;

    /**
     * Current speed
     */
    private double                                                        currentSpeed;

    /**
     * Current speed limit
     */
    private double                                                        currentSpeedLimit;

    /**
     * The detected current country
     */
    private String                                                        countryCode;

    /**
     * True for the last advice
     */
    private boolean                                                       lastAdvice;

    /**
     * True if the sign post should be shown
     */
    private boolean                                                       showSignPost;

    /**
     * Current advice data: Current street name
     */
    private String                                                        currentAdviceCurrentStreetName;

    /**
     * Current advice data: Next street name
     */
    private String                                                        currentAdviceNextStreetName;

    /**
     * Current advice data: Current street type
     *
     * @see SKStreetType
     */
    private SKStreetType                                                  currentAdviceCurrentOsmStreetType;

    /**
     * Current advice data: Next street type
     */
    private SKStreetType                                                  currentAdviceNextOsmStreetType;

    /**
     * Distance to Advice (remaining to the advice occurrence) from current position
     */
    private int                                                           currentAdviceDistanceToAdvice;

    /**
     * Time to destination from advice position
     */
    private int                                                           currentAdviceTimeToDestination;

    /**
     * Distance to destination from advice position
     */
    private int                                                           currentAdviceDistanceToDestination;

    /**
     * The image file of the visual advice
     */
    private String                                                        currentAdviceVisualAdviceFile;

    /**
     * The collection of the audio advices files
     */
    private String[]                                                      currentAdviceAudioAdvices;

    /**
     * Exit number of the current advice
     */
    private String                                                        currentAdviceExitNumber;

    /**
     * The next advice street name
     */
    private String                                                        nextAdviceCurrentStreetName;

    /**
     * The next advice next street name
     */
    private String                                                        nextAdviceNextStreetName;

    /**
     * Distance to next advice (remaining to the advice occurrence) from current position
     */
    private int                                                           nextAdviceDistanceToAdvice;

    /**
     * The image file of the next advice
     */
    private String                                                        nextAdviceVisualAdviceFile;

    /**
     * Next advice data: Current street type
     */
    private SKStreetType                                                  nextAdviceCurrentOsmStreetType;

    /**
     * Next advice data: Next street type
     */
    private SKStreetType                                                  nextAdviceNextOsmStreetType;

    /**
     * The first crossing data
     *
     * @see SKCrossingDescriptor
     */
    private SKCrossingDescriptor                                          firstCrossingDescriptor;

    /**
     * The second crossing data
     */
    private SKCrossingDescriptor                                          secondCrossingDescriptor;

    /**
     * The distance to destination
     */
    private double                                                        distanceToDestination;

    /**
     * The advice instruction to be played
     */
    private String                                                        adviceInstruction;

    /**
     * Via-point details for the route, null until setViaPointsInfo is called; the list passed in
     * is kept as is, so later changes the caller makes to it show up here.
     */
    private ArrayList<SKViaPointInfo>                                     viaPointsInfo;

    /**
     * True for the last visual advice
     */
    private boolean                                                       lastVisualAdvice;

    /**
     * Direction of the current street
     */
    private SKRouteAdvice.SKStreetDirection                               currentStreetDirection;

    /**
     * Direction of the next street
     */
    private SKRouteAdvice.SKStreetDirection                               nextStreetDirection;

    /**
     * Zero until set, because int fields default to 0, so a reader cannot tell an unset id from an
     * advice id of 0.
     */
    public int getAdviceID() {

        return adviceID;
    }

    /**
     * Stored as given with no range check; negative ids are accepted.
     */
    public void setAdviceID(int adviceID) {

        this.adviceID = adviceID;
    }

    /**
     * Null until setCountryCode is called.
     */
    public String getCountryCode() {

        return countryCode;
    }

    /**
     * Kept exactly as passed, including null or an empty string; no case or format change is
     * applied.
     */
    public void setCountryCode(String countryCode) {

        this.countryCode = countryCode;
    }

    /**
     * Returns 0.0 until a speed is set.
     */
    public double getCurrentSpeed() {

        return currentSpeed;
    }

    /**
     * Any double, including a negative value or NaN, is stored without checks.
     */
    public void setCurrentSpeed(double currentSpeed) {

        this.currentSpeed = currentSpeed;
    }

    /**
     * Independent of currentSpeed; this class never compares the two, so any over-limit test has
     * to be done by whoever reads the state.
     */
    public double getCurrentSpeedLimit() {

        return currentSpeedLimit;
    }

    public void setCurrentSpeedLimit(double currentSpeedLimit) {

        this.currentSpeedLimit = currentSpeedLimit;
    }

    /**
     * False by default, so a freshly built state is not treated as carrying the last advice.
     */
    public boolean isLastAdvice() {

        return lastAdvice;
    }

    public void setLastAdvice(boolean lastAdvice) {

        this.lastAdvice = lastAdvice;
    }

    /**
     * False by default, so no sign post is requested until a setter turns it on.
     */
    public boolean isShowSignPost() {

        return showSignPost;
    }

    public void setShowSignPost(boolean showSignPost) {

        this.showSignPost = showSignPost;
    }

    /**
     * Null until set; the current-advice and next-advice street names are separate fields with no
     * link between them.
     */
    public String getCurrentAdviceCurrentStreetName() {

        return currentAdviceCurrentStreetName;
    }

    public void setCurrentAdviceCurrentStreetName(String currentAdviceCurrentStreetName) {

        this.currentAdviceCurrentStreetName = currentAdviceCurrentStreetName;
    }

    public String getCurrentAdviceNextStreetName() {

        return currentAdviceNextStreetName;
    }

    public void setCurrentAdviceNextStreetName(String currentAdviceNextStreetName) {

        this.currentAdviceNextStreetName = currentAdviceNextStreetName;
    }

    /**
     * Can return null until set, even though SKStreetType.forInt itself never returns null.
     */
    public SKStreetType getCurrentAdviceCurrentOsmStreetType() {

        return currentAdviceCurrentOsmStreetType;
    }

    public void setCurrentAdviceCurrentOsmStreetType(SKStreetType currentAdviceCurrentOsmStreetType) {

        this.currentAdviceCurrentOsmStreetType = currentAdviceCurrentOsmStreetType;
    }

    public SKStreetType getCurrentAdviceNextOsmStreetType() {

        // Null until set, like the other street type fields.
        return currentAdviceNextOsmStreetType;
    }

    public void setCurrentAdviceNextOsmStreetType(SKStreetType currentAdviceNextOsmStreetType) {

        this.currentAdviceNextOsmStreetType = currentAdviceNextOsmStreetType;
    }

    /**
     * Zero until set; held as an int, while the overall distance to destination is a double.
     */
    public int getCurrentAdviceDistanceToAdvice() {

        return currentAdviceDistanceToAdvice;
    }

    public void setCurrentAdviceDistanceToAdvice(int currentAdviceDistanceToAdvice) {

        this.currentAdviceDistanceToAdvice = currentAdviceDistanceToAdvice;
    }

    public int getCurrentAdviceTimeToDestination() {

        return currentAdviceTimeToDestination;
    }

    /**
     * Stored as given; nothing ties it to currentAdviceDistanceToDestination or to
     * distanceToDestination.
     */
    public void setCurrentAdviceTimeToDestination(int currentAdviceTimeToDestination) {

        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
    }

    public int getCurrentAdviceDistanceToDestination() {

        return currentAdviceDistanceToDestination;
    }

    public void setCurrentAdviceDistanceToDestination(int currentAdviceDistanceToDestination) {

        this.currentAdviceDistanceToDestination = currentAdviceDistanceToDestination;
    }

    public String getCurrentAdviceVisualAdviceFile() {

        return currentAdviceVisualAdviceFile;
    }

    public void setCurrentAdviceVisualAdviceFile(String currentAdviceVisualAdviceFile) {

        this.currentAdviceVisualAdviceFile = currentAdviceVisualAdviceFile;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this state's
     * contents.
     */
    public String[] getCurrentAdviceAudioAdvices() {

        return currentAdviceAudioAdvices;
    }

    public void setCurrentAdviceAudioAdvices(String[] currentAdviceAudioAdvices) {

        // A null argument is ignored and the previous array stays in place, so this setter cannot
        // clear the field back to null.
        if (currentAdviceAudioAdvices != null) {
            // Copying keeps later edits to the caller's array out of this state; for example,
            // after passing {"a","b"} and then changing the caller's first element, the stored
            // array is still {"a","b"}.
            this.currentAdviceAudioAdvices = Arrays.copyOf(currentAdviceAudioAdvices, currentAdviceAudioAdvices.length);
        }
    }

    public String getNextAdviceCurrentStreetName() {

        return nextAdviceCurrentStreetName;
    }

    public void setNextAdviceCurrentStreetName(String nextAdviceCurrentStreetName) {

        this.nextAdviceCurrentStreetName = nextAdviceCurrentStreetName;
    }

    public String getNextAdviceNextStreetName() {

        return nextAdviceNextStreetName;
    }

    public void setNextAdviceNextStreetName(String nextAdviceNextStreetName) {

        this.nextAdviceNextStreetName = nextAdviceNextStreetName;
    }

    /**
     * Distance to the advice after the current one; nothing keeps it larger than the current
     * advice distance.
     */
    public int getNextAdviceDistanceToAdvice() {

        return nextAdviceDistanceToAdvice;
    }

    public void setNextAdviceDistanceToAdvice(int nextAdviceDistanceToAdvice) {

        this.nextAdviceDistanceToAdvice = nextAdviceDistanceToAdvice;
    }

    public String getNextAdviceVisualAdviceFile() {

        return nextAdviceVisualAdviceFile;
    }

    public void setNextAdviceVisualAdviceFile(String nextAdviceVisualAdviceFile) {

        this.nextAdviceVisualAdviceFile = nextAdviceVisualAdviceFile;
    }

    public SKStreetType getNextAdviceCurrentOsmStreetType() {

        // Null until set; the next-advice types are separate from the current-advice types and are
        // not filled from them.
        return nextAdviceCurrentOsmStreetType;
    }

    public void setNextAdviceCurrentOsmStreetType(SKStreetType nextAdviceCurrentOsmStreetType) {

        this.nextAdviceCurrentOsmStreetType = nextAdviceCurrentOsmStreetType;
    }

    public SKStreetType getNextAdviceNextOsmStreetType() {

        return nextAdviceNextOsmStreetType;
    }

    public void setNextAdviceNextOsmStreetType(SKStreetType nextAdviceNextOsmStreetType) {

        this.nextAdviceNextOsmStreetType = nextAdviceNextOsmStreetType;
    }

    /**
     * Null until set; together with the second descriptor, this lets a state hold up to two
     * crossings at once.
     */
    public SKCrossingDescriptor getFirstCrossingDescriptor() {

        return firstCrossingDescriptor;
    }

    public void setFirstCrossingDescriptor(SKCrossingDescriptor firstCrossingDescriptor) {

        // Stores the reference, not a copy, so later setter calls on the same descriptor object
        // change what this state returns.
        this.firstCrossingDescriptor = firstCrossingDescriptor;
    }

    public SKCrossingDescriptor getSecondCrossingDescriptor() {

        return secondCrossingDescriptor;
    }

    public void setSecondCrossingDescriptor(SKCrossingDescriptor secondCrossingDescriptor) {

        // Also kept by reference, and it can be set without a first descriptor being present.
        this.secondCrossingDescriptor = secondCrossingDescriptor;
    }

    public double getDistanceToDestination() {

        return distanceToDestination;
    }

    /**
     * A double, unlike the int current-advice distances, so fractional values pass through
     * unchanged.
     */
    public void setDistanceToDestination(double distanceToDestination) {

        this.distanceToDestination = distanceToDestination;
    }

    /**
     * A String rather than a number, so exit labels that are not purely numeric can be held; null
     * until set.
     */
    public String getCurrentAdviceExitNumber() {

        return currentAdviceExitNumber;
    }

    public void setCurrentAdviceExitNumber(String currentAdviceExitNumber) {

        this.currentAdviceExitNumber = currentAdviceExitNumber;
    }

    /**
     * The text form of the advice; null until set, and not derived from the audio advices or the
     * street names.
     */
    public String getAdviceInstruction() {

        return adviceInstruction;
    }

    public void setAdviceInstruction(String adviceInstruction) {

        this.adviceInstruction = adviceInstruction;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this state.
     */
    public ArrayList<SKViaPointInfo> getViaPointsInfo() {

        return viaPointsInfo;
    }

    /**
     * Null is accepted and clears the list; the reference is kept rather than copied.
     */
    public void setViaPointsInfo(ArrayList<SKViaPointInfo> viaPointsInfo) {

        this.viaPointsInfo = viaPointsInfo;
    }

    /**
     * Kept apart from lastAdvice; each flag has its own setter and neither updates the other.
     */
    public boolean isLastVisualAdvice() {
        return lastVisualAdvice;
    }

    public void setLastVisualAdvice(boolean lastVisualAdvice) {

        this.lastVisualAdvice = lastVisualAdvice;
    }

    /**
     * Null until setCurrentStreetDirection is called.
     */
    public SKRouteAdvice.SKStreetDirection getCurrentStreetDirection() {

        return currentStreetDirection;
    }

    /**
     * @param currentStreetDirection the currentStreetDirection to set
     */
    public void setCurrentStreetDirection(SKRouteAdvice.SKStreetDirection currentStreetDirection) {

        // Stored by reference with no null check, so passing null clears the direction.
        this.currentStreetDirection = currentStreetDirection;
    }

    /**
     * @return the nextStreetDirection
     */
    public SKRouteAdvice.SKStreetDirection getNextStreetDirection() {

        // Null until set; it is independent of currentStreetDirection.
        return nextStreetDirection;
    }

    /**
     * @param nextStreetDirection the nextStreetDirection to set
     */
    public void setNextStreetDirection(SKRouteAdvice.SKStreetDirection nextStreetDirection) {

        // Like the current direction, null is accepted and no check is made.
        this.nextStreetDirection = nextStreetDirection;
    }

    @Override
    public String toString() {

        // Arrays.toString prints the audio advices as, for example, [a, b] or as null. The
        // descriptors and the via-point list use their own toString output, and the last visual
        // advice flag is labelled isLastVisualAdvice.
        return "SKNavigationState [adviceID=" + adviceID + ", currentSpeed=" + currentSpeed + ", currentSpeedLimit=" + currentSpeedLimit + ", countryCode=" + countryCode +
                ", lastAdvice=" + lastAdvice + ", showSignPost=" + showSignPost + ", currentAdviceCurrentStreetName=" + currentAdviceCurrentStreetName +
                ", currentAdviceNextStreetName=" + currentAdviceNextStreetName + ", currentAdviceCurrentOsmStreetType=" + currentAdviceCurrentOsmStreetType +
                ", currentAdviceNextOsmStreetType=" + currentAdviceNextOsmStreetType + ", currentAdviceDistanceToAdvice=" + currentAdviceDistanceToAdvice +
                ", currentAdviceTimeToDestination=" + currentAdviceTimeToDestination + ", currentAdviceDistanceToDestination=" + currentAdviceDistanceToDestination +
                ", currentAdviceVisualAdviceFile=" + currentAdviceVisualAdviceFile + ", currentAdviceAudioAdvices=" + Arrays.toString(currentAdviceAudioAdvices) +
                ", currentAdviceExitNumber=" + currentAdviceExitNumber + ", nextAdviceCurrentStreetName=" + nextAdviceCurrentStreetName + ", nextAdviceNextStreetName=" +
                nextAdviceNextStreetName + ", nextAdviceDistanceToAdvice=" + nextAdviceDistanceToAdvice + ", nextAdviceVisualAdviceFile=" + nextAdviceVisualAdviceFile +
                ", nextAdviceCurrentOsmStreetType=" + nextAdviceCurrentOsmStreetType + ", nextAdviceNextOsmStreetType=" + nextAdviceNextOsmStreetType +
                ", distanceToDestination=" + distanceToDestination + ", firstCrossingDescriptor=" + firstCrossingDescriptor + ", secondCrossingDescriptor=" +
                secondCrossingDescriptor + ", adviceInstruction=" + adviceInstruction + ", viaPointsInfo=" + viaPointsInfo + ", isLastVisualAdvice=" + lastVisualAdvice +
                ", currentStreetDirection=" + currentStreetDirection + ", nextStreetDirection=" + nextStreetDirection + "]";
    }

    /**
     * Street types
     */
    public enum SKStreetType {

        /**
         * Codes 0x00 to 0x1a run without gaps from 0 to 26. UNDEFINED is also the fallback of
         * forInt, so forInt(0) and any unknown code both return it.
         */
        UNDEFINED(0x00000000),
        BRIDLEWAY(0x00000001),
        CONSTRUCTION(0x00000002),
        CROSSING(0x00000003),
        CYCLEWAY(0x00000004),
        FERRY(0x00000005),
        FOOTWAY(0x00000006),
        FORD(0x00000007),
        LIVING_STREET(0x00000008),
        MOTORWAY(0x00000009),
        MOTORWAY_LINK(0x0000000a),
        PATH(0x0000000b),
        PEDESTRIAN(0x0000000c),
        PRIMARY(0x0000000d),
        PRIMARY_LINK(0x0000000e),
        RESIDENTIAL(0x0000000f),
        ROAD(0x00000010),
        SECONDARY(0x00000011),
        SECONDARY_LINK(0x00000012),
        SERVICE(0x00000013),
        STEPS(0x00000014),
        TERTIARY(0x00000015),
        TERTIARY_LINK(0x00000016),
        TRACK(0x00000017),
        TRUNK(0x00000018),
        TRUNK_LINK(0x00000019),
        UNCLASSIFIED(0x0000001a),
        /**
         * After UNCLASSIFIED the codes jump to 0x136 (310) and continue with gaps. Each code must
         * stay unique, because forInt returns the first constant whose value matches.
         */
        FERRYPED(0x00000136),
        RESIDENTIAL_LIMITED(0x00000137),
        UNPAVED_TRACK(0x00000179),
        PERMISSIVE(0x0000017A),
        DESTINATION(0x0000017B),
        PIER(0x0000017C),
        TRAIN_FERRY(0x00000187);

        /**
         * The integer street code that forInt maps from and getValue returns.
         */
        private int value;

        private SKStreetType(int value) {

            this.value = value;
        }

        /**
         * Get a street type from an int value
         *
         * @param value int value of a streetType
         *
         * @return the corresponding streetType, or UNDEFINED if none matches
         */
        public static SKStreetType forInt(int value) {

            // Scans the 34 constants one by one in declaration order; for example, forInt(0x0d)
            // checks 14 constants before returning PRIMARY.
            for (SKStreetType e : SKStreetType.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            // An unknown code maps to UNDEFINED instead of throwing; for example, forInt(0x1b)
            // returns UNDEFINED because no constant has the value 27.
            return UNDEFINED;
        }

        /**
         * Get the int value of a streetType
         *
         * @return int value of the streetType
         */
        public final int getValue() {

            // Because every code is unique, forInt(x.getValue()) gives back x for each constant.
            return value;
        }
    }

}
