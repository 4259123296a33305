package com.zentatec.ngx.search;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;

import java.util.Arrays;

/**
 * Input for a nearby search. The default constructor sets a new SKCoordinate, LANGUAGE_EN, ONLINE,
 * POIS, PROXIMITY_SORT and 20 results. The radius stays 0, and the search term and categories stay
 * null.
 */
public class SKNearbySearchSettings {

    /** The radius where the nearby search is performed. */
    private short radius;

    /** The search term of the nearby search. */
    private String searchTerm;

    /** The coordinate where the search is performed. */
    private SKCoordinate location;

    /** The search mode (online, offline or hybrid). */
    private SKSearchManager.SKSearchMode searchMode;

    /** The type of the search (POI, Street or POI & Street). */
    private SKSearchType searchType;

    /**
     * The type of sorting the search results (by match or by proximity).
     */
    private SKSearchResultSortType searchResultSortType;

    /** The maximum search results number to be returned. */
    private int searchResultsNumber;

    /**
     * The categories to which the nearby search is restricted.
     */
    private int[] searchCategories;

    /** The language of the POI names in search results list. */
    private SKMaps.SKLanguage searchLanguage;

    /**
     * Default constructor
     */
    public SKNearbySearchSettings() {
        location = new SKCoordinate();
        searchLanguage = SKMaps.SKLanguage.LANGUAGE_EN;
        searchMode = SKSearchManager.SKSearchMode.ONLINE;
        searchType = SKSearchType.POIS;
        searchResultSortType = SKSearchResultSortType.PROXIMITY_SORT;
        searchResultsNumber = 20;
    }

    /**
     * The type of the search (POIs, Streets or POIs & Streets).
     */
    public static enum SKSearchType {
        /**
         * SKSearchManager passes these ints to the native nearby search, so renumbering them
         * changes what is searched.
         */
        POIS(1), STREETS(2), POIS_AND_STREETS(3);

        private int value;

        private SKSearchType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * The type of sorting the search results (by match or by proximity).
     */
    public enum SKSearchResultSortType {
        /**
         * These ints go to the native nearby search as the sort type, so their values must stay as
         * they are.
         */
        MATCH_SORT(0), PROXIMITY_SORT(1);
        private int value;

        private SKSearchResultSortType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Gets the radius.
     *
     * @return the radius
     */
    public short getRadius() {
        // A short caps the radius at -32768..32767. SKSearchManager widens it to int unchanged.
        return radius;
    }

    /**
     * Sets the radius where the nearby search is performed.
     *
     * @param radius the new radius
     */
    public void setRadius(short radius) {
        this.radius = radius;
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
     * Gets the location.
     *
     * @return the location
     */
    public SKCoordinate getLocation() {
        return location;
    }

    /**
     * Sets the coordinate where the search is performed.
     *
     * @param location the new location
     */
    public void setLocation(SKCoordinate location) {
        // The held coordinate is updated in place rather than replaced, so later changes to the
        // argument object do not reach these settings. While a coordinate is held, a null argument
        // throws NullPointerException.
        if (this.location == null) {
            this.location = SKCoordinate.copyOf(location);
        } else {
            this.location.setLatitude(location.getLatitude());
            this.location.setLongitude(location.getLongitude());
        }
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
     * Gets the type of the search (POIs, Streets or POIs & Streets)
     *
     * @return the search type
     */
    public SKSearchType getSearchType() {
        return searchType;
    }

    /**
     * Sets the type of the search (POIs, Streets or POIs & Streets). Default
     * is SKSearchType.POIS == 1.
     *
     * @param searchType the search type to set
     */
    public void setSearchType(SKSearchType searchType) {
        this.searchType = searchType;
    }

    /**
     * Gets the type of sorting the search results (by match or by proximity).
     *
     * @return the search result sort type
     */
    public SKSearchResultSortType getSearchResultSortType() {
        return searchResultSortType;
    }

    /**
     * Sets the type of sorting the search results (by match or by proximity). Default is SKSearchResultSortType.PROXIMITY_SORT == 1.
     *
     * @param searchResultSortType the new search result sort type
     */
    public void setSearchResultSortType(SKSearchResultSortType searchResultSortType) {
        this.searchResultSortType = searchResultSortType;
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
        this.searchResultsNumber = searchResultsNumber;
    }

    /**
     * Gets the search categories.
     *
     * @return the search categories
     */
    public int[] getSearchCategories() {
        // Returns the held array itself, so writing to it changes these settings.
        return searchCategories;
    }

    /**
     * Sets the search categories.
     *
     * @param searchCategories the new search categories
     */
    public void setSearchCategories(int[] searchCategories) {
        // Arrays.copyOf keeps later changes to the caller's array out of these settings. A null
        // argument leaves any earlier categories in place.
        if (searchCategories != null) {
            this.searchCategories = Arrays.copyOf(searchCategories, searchCategories.length);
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
        // Arrays.toString prints "null" when no categories were set.
        return "SKNearbySearchSettings [radius=" + radius + ", searchTerm=" + searchTerm + ", location=" + location + ", searchMode=" + searchMode
                + ", searchType=" + searchType + ", searchResultSortType=" + searchResultSortType + ", maxSearchResultsNumber=" + searchResultsNumber
                + ", searchCategories=" + Arrays.toString(searchCategories) + ", searchLanguage=" + searchLanguage + "]";
    }
}
