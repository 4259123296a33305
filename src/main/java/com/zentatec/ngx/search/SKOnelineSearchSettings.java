package com.zentatec.ngx.search;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;

/**
 * Input for a one-line search. Every constructor creates a coordinate, which SKSearchManager reads
 * as the user position. The other defaults are MAP_SEARCH_OSM, ONLINE, 20 results and LANGUAGE_EN.
 */
public class SKOnelineSearchSettings {

    /**
     * The type of geocoder used by the search method. To set it, use
     * "setOnlineGeocoder" method.
     */
    public static enum SKGeocoderType {
        /**
         * SKSearchManager passes these ints to the native search as the geocoder type, and forInt
         * maps them back.
         */
        MAP_SEARCH_GOOGLE(1), MAP_SEARCH_OSM(2);

        private int value;

        private SKGeocoderType(int value) {
            this.value = value;
        }

        /**
         * Returns a SKGeocoderType for the given int.
         *
         * @param value the id of the searched SKGeocoderType
         * @return the SKGeocoderType
         */
        public static SKGeocoderType forInt(int value) {
            // Linear scan over the constants. An unknown value throws IllegalArgumentException
            // instead of returning null.
            for (SKGeocoderType geocoderType : values())
                if (geocoderType.getValue() == value) {
                    return geocoderType;
                }
            throw new IllegalArgumentException("Invalid GeocoderType id : " + value);
        }

        public final int getValue() {
            return this.value;
        }
    }

    /** The country code when the search is performed */
    private String countryCode;

    /** The type of geocoder used by the search */
    private SKGeocoderType onlineGeocoder = SKGeocoderType.MAP_SEARCH_OSM;

    /** The search mode (online, offline or hybrid). */
    private SKSearchManager.SKSearchMode searchMode = SKSearchManager.SKSearchMode.ONLINE;

    /** The user coordinates used by the search method. */
    private SKCoordinate gpsCoordinates;

    /** The search term set by the user */
    private String searchTerm;

    /** The maximum search results number to be returned. */
    private int searchResultsNumber = 20;

    /** The language of the POI names in search results list. */
    private SKMaps.SKLanguage searchLanguage = SKMaps.SKLanguage.LANGUAGE_EN;

    /**
     * Default constructor
     */
    public SKOnelineSearchSettings() {
        gpsCoordinates = new SKCoordinate();
    }

    /**
     * Constructor which contains required parameters for one line search
     *
     * @param searchTerm
     *            the search term
     * @param searchMode
     *            the search mode
     */
    public SKOnelineSearchSettings(String searchTerm, SKSearchManager.SKSearchMode searchMode) {
        // Geocoder, language and result limit keep their defaults (MAP_SEARCH_OSM, LANGUAGE_EN,
        // 20).
        this.searchTerm = searchTerm;
        this.searchMode = searchMode;
        gpsCoordinates = new SKCoordinate();
    }

    /**
     * Constructor which contains required parameters for one line search
     *
     * @param searchTerm
     *            the search term
     * @param searchMode
     *            the search mode
     * @param onlineGeocoder
     *            the type of the geocoder used for the search
     */
    public SKOnelineSearchSettings(String searchTerm, SKSearchManager.SKSearchMode searchMode, SKGeocoderType onlineGeocoder) {
        // A null onlineGeocoder is stored as is. SKSearchManager.onelineSearch reads its value, so
        // it must be non-null by then.
        this.searchTerm = searchTerm;
        this.searchMode = searchMode;
        this.onlineGeocoder = onlineGeocoder;
        gpsCoordinates = new SKCoordinate();
    }

    /**
     * Gets the country code where the search is performed.
     *
     * @return the country code, or an empty string if none is set
     */
    public String getCountryCode() {
        return countryCode != null ? countryCode : "";
    }

    /**
     * Sets the country code where the search is performed.
     *
     * @param countryCode the countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Gets the search mode.
     *
     * @return the search mode (online, offline or hybrid)
     */
    public SKSearchManager.SKSearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * Sets the search mode.
     *
     * @param searchMode the search mode (online, offline or hybrid)
     */
    public void setSearchMode(SKSearchManager.SKSearchMode searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Gets the search term.
     *
     * @return the search term
     */
    public String getSearchTerm() {
        // An unset term reads as "" rather than null.
        return searchTerm != null ? searchTerm : "";
    }

    /**
     * Sets the search term.
     *
     * @param searchTerm the new search term
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Gets the search results number.
     *
     * @return the search results number
     */
    public int getSearchResultsNumber() {
        return searchResultsNumber;
    }

    /**
     * Sets the search results number. Default is 20.
     *
     * @param searchResultsNumber the new search results number
     */
    public void setSearchResultsNumber(int searchResultsNumber) {
        // No bounds are enforced on the stored limit.
        this.searchResultsNumber = searchResultsNumber;
    }

    /**
     * Gets the type of geocoder to be used by the geocoding method.
     */
    public SKGeocoderType getOnlineGeocoder() {
        return onlineGeocoder;
    }

    /**
     * Sets the type of geocoder to be used by the geocoding method. Default
     * is MAP_SEARCH_OSM.
     *
     * @param onlineGeocoder the online geocoder type
     */
    public void setOnlineGeocoder(SKGeocoderType onlineGeocoder) {
        this.onlineGeocoder = onlineGeocoder;
    }

    /**
     * Gets the user coordinates used by the search method.
     *
     * @return the user coordinates
     */
    public SKCoordinate getGpsCoordinates() {
        return gpsCoordinates;
    }

    /**
     * Sets the user coordinates used by the search method.
     *
     * @param gpsCoordinates the user coordinates
     */
    public void setGpsCoordinates(SKCoordinate gpsCoordinates) {
        // Latitude and longitude are copied into the held coordinate, so later changes to the
        // argument do not reach these settings. While a coordinate is held, a null argument throws
        // NullPointerException.
        if (this.gpsCoordinates == null) {
            this.gpsCoordinates = SKCoordinate.copyOf(gpsCoordinates);
        } else {
            this.gpsCoordinates.setLatitude(gpsCoordinates.getLatitude());
            this.gpsCoordinates.setLongitude(gpsCoordinates.getLongitude());
        }
    }

    /**
     * Gets the search language.
     *
     * @return the search language
     */
    public SKMaps.SKLanguage getSearchLanguage() {
        return searchLanguage;
    }

    /**
     * Sets the language of the search results. Default is LANGUAGE_EN.
     *
     * @param searchLanguage the language of the search results
     */
    public void setSearchLanguage(SKMaps.SKLanguage searchLanguage) {
        this.searchLanguage = searchLanguage;
    }

    @Override
    public String toString() {
        // Raw fields are printed, so an unset term or country code shows as "null".
        return "SKOnelineSearchSettings [onlineGeocoder=" + onlineGeocoder + ", " + "searchMode=" + searchMode + ", gpsCoordinates=" + gpsCoordinates
                + ", countryCode=" + countryCode + ", searchTerm=" + searchTerm + ", maxSearchResultsNumber=" + searchResultsNumber + ", searchLanguage="
                + searchLanguage + "]";
    }
}
