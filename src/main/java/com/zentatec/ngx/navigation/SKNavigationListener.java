package com.zentatec.ngx.navigation;

/**
 * Listener for navigation events
 */
public interface SKNavigationListener {

    /**
     * Notifies that the destination has been reached
     */
    void onDestinationReached();

    /**
     * Notifies that re-routing has started
     */
    void onReRoutingStarted();

    /**
     * Notifies about updates while navigating in Free Drive mode
     *
     * @param currentStreetName - the current street name
     * @param nextStreetName    - the next street name
     * @param countryCode       - the country code of the current position
     * @param type              - the type of current street
     * @param longitude         - the current longitude coordinate
     * @param latitude          - the current latitude coordinate
     */
    void onFreeDriveUpdated(String currentStreetName, String nextStreetName, String countryCode, SKNavigationState.SKStreetType type, double longitude,
            double latitude);

    /**
     * Notifies that the navigation state has been updated
     *
     * @param navigationState the current navigation state
     */
    void onUpdateNavigationState(SKNavigationState navigationState);

    /**
     * Notifies that a new advice has been triggered
     *
     * @param instruction the actual instruction in text format
     */
    void onSignalNewAdviceWithInstruction(String instruction);

    /**
     * Notifies that a new advice has been triggered
     *
     * @param audioFiles a string array which contains the audio files that will be played
     * @param specialSoundFilePlayed true when a special sound notification is played
     */
    void onSignalNewAdviceWithAudioFiles(String[] audioFiles, boolean specialSoundFilePlayed);

    /**
     * Notifies that the speed limit has been exceeded
     *
     * @param instruction - the warning to be played
     * @param inCity      - true when you are in city, false when you are outside city
     */
    void onSpeedExceededWithInstruction(String instruction, boolean inCity);

    /**
     * Notifies that the speed limit has been exceeded
     *
     * @param audioFiles - files to be played
     * @param inCity     - true when you are in city, false when you are outside city
     */
    void onSpeedExceededWithAudioFiles(String[] audioFiles, boolean inCity);

    /**
     * Notifies that a via point has been reached
     *
     * @param obsoleteParameter - via point related value
     */
    void onViaPointReached(int obsoleteParameter);

    /**
     * Notifies that the system is getting inside tunnel or getting outside tunnel
     *
     * @param isTunnelActive - true when we get inside the tunnel false when we get outside tunnel
     */
    void onTunnelEvent(boolean isTunnelActive);

    /**
     * Notifies that a change of the image shown should occur
     *
     * @param visibility      - the visible state of the image
     * @param imagePath       - flag related to the image shown
     * @param navigationState - the navigation state containing the current advice
     */
    void onVisualAdviceChanged(boolean visibility, boolean imagePath, SKNavigationState navigationState);

}
