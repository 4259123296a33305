package com.zentatec.ngx.search;

import com.zentatec.ngx.SKMaps;

/*
 * Class used to specify the search parameters for the multistepSearch method.
 */
public class SKMultiStepSearchSettings {

    /**
     * the list level which indicates the current position where the search is
     * performed - country, state, etc.
     *
     * @see com.zentatec.ngx.search.SKSearchManager.SKListLevel
     */
    private SKSearchManager.SKListLevel listLevel;

    /**
     * the package code from where the search results should be provided
     */
    private String offlinePackageCode;

    /**
     * the index of the current address place - the corresponding index from the
     * previous step's address items list
     */
    private long parentIndex;

    /**
     * the input text given by the user in the current step of the address
     * search
     */
    private String searchTerm;

    /**
     * the maximum number of address items to be returned of this list (default
     * value is 20)
     */
    private int maxSearchResultsNumber = 20;

    /**
     * the language of the search results (default value is LANGUAGE_EN)
     *
     * @see SKMaps.SKLanguage
     */
    private SKMaps.SKLanguage searchLanguage = SKMaps.SKLanguage.LANGUAGE_EN;

    /**
     * Gets the list's level.
     *
     * @return the list's level.
     */
    public SKSearchManager.SKListLevel getListLevel() {
        // There is no default, so this stays null until set. SKSearchManager.multistepSearch reads
        // its value, so it must be set before that search starts.
        return listLevel;
    }

    /**
     * Sets the level of the list (country, state, city, street, houseNumber,
     * city/zip code)
     *
     * @param listLevel the level of the list
     */
    public void setListLevel(SKSearchManager.SKListLevel listLevel) {
        this.listLevel = listLevel;
    }

    /**
     * Gets the offline package code.
     *
     * @return the offline package code
     */
    public String getOfflinePackageCode() {
        // May return null; SKSearchManager passes it to the native search unchanged.
        return offlinePackageCode;
    }

    /**
     * Sets the offline package code.
     *
     * @param offlinePackageCode the new offline package code
     */
    public void setOfflinePackageCode(String offlinePackageCode) {
        this.offlinePackageCode = offlinePackageCode;
    }

    /**
     * Gets the index of the current address place
     *
     * @return the corresponding index from the previous step's address items list
     */
    public long getParentIndex() {
        // Defaults to 0 when never set.
        return parentIndex;
    }

    /**
     * Sets the index of the current address place
     *
     * @param parentIndex the corresponding index from the previous step's address items list
     */
    public void setParentIndex(long parentIndex) {
        this.parentIndex = parentIndex;
    }

    /**
     * Gets the input text given by the user in the current step of the address search
     *
     * @return the search term
     */
    public String getSearchTerm() {
        // Unlike the other settings classes, this getter can return null.
        // SKSearchManager.multistepSearch substitutes an empty string.
        return searchTerm;
    }

    /**
     * Sets the input text given by the user in the current step of the address search
     *
     * @param searchTerm the input text given by the user
     */
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * Gets the maximum number of address items to be returned
     *
     * @return the maximum number of address items to be returned
     */
    public int getMaxSearchResultsNumber() {
        return maxSearchResultsNumber;
    }

    /**
     * Sets the maximum number of address items to be returned (default value is 20)
     *
     * @param maxSearchResultsNumber the maximum number of address items to be returned
     */
    public void setMaxSearchResultsNumber(int maxSearchResultsNumber) {
        // Stored without bounds checks; zero or negative values are kept.
        this.maxSearchResultsNumber = maxSearchResultsNumber;
    }

    /**
     * Gets the language of the search results.
     *
     * @return the search results language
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
        return "SKMultiStepSearchSettings [listLevel=" + listLevel + ", offlinePackageCode=" + offlinePackageCode + ", parentIndex=" + parentIndex
                + ", searchTerm=" + searchTerm + ", maxSearchResultsNumber=" + maxSearchResultsNumber + ", searchLanguage=" + searchLanguage + "]";
    }
}
