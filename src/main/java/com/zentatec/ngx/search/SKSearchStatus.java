package com.zentatec.ngx.search;

/**
 * Identifies the status of a search operation.
 * <p>
 * <br>
 */

public enum SKSearchStatus {

    /** The search finished with success */
    SK_SEARCH_NO_ERROR(0),
    /** The search component is missing */
    SK_SEARCH_NO_COMPONENT(1),
    /** The mandatory map information is missing */
    SK_SEARCH_NO_MAP_INFORMATION(2),
    /** Missing file */
    SK_SEARCH_MISSING_FILE(3),
    /** The search term is missing */
    SK_SEARCH_MISSING_TERM(4),
    /** The language code is missing */
    SK_SEARCH_MISSING_LANGUAGE_CODE(5),
    /** Unknown error */
    SK_SEARCH_UNKNOWN_ERROR(6),
    /** Invalid search ID */
    SK_SEARCH_INVALID_SEARCH_ID(7),
    /** The search category is missing */
    SK_SEARCH_MISSING_SEARCH_CATEGORY(8),
    /** No search request accepted */
    SK_SEARCH_NO_SEARCH_REQUEST_ACCEPTED(9);

    /** The value. */
    private int     value;

    /**
     * Instantiates a new sK search status.
     *
     * @param value the value
     */
    private SKSearchStatus(int value) {

        this.value = value;
    }

    /**
     * Gets the value of the SkSearchStatus.
     *
     * @return the value
     */
    public final int getValue() {

        return value;
    }

    /**
     * For int.
     *
     * @param value the value
     * @return the sK search status
     */
    public static SKSearchStatus forInt(int value) {

        // Linear scan; the ids here happen to equal the ordinals, but the mapping goes through the
        // value so reordering the constants stays safe.
        for (SKSearchStatus status : SKSearchStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        // Any code outside 0..9 is rejected with an exception instead of being mapped to the
        // unknown error.
        throw new IllegalArgumentException("Invalid SKSearchStatus id : " + value);
    }
}
