package com.zentatec.ngx.search;

import com.zentatec.ngx.SKMaps;

/**
 * Input for an address search. Each string getter turns a null field into an empty string, so
 * callers get no null from them. toString shows the raw fields, so unset ones print as "null"
 * there.
 */
public class SKAddressSearchSettings {

	/** The language of the POI names in search results list. */
	private SKMaps.SKLanguage searchLanguage = SKMaps.SKLanguage.LANGUAGE_EN;

	/** The search mode (online, offline or hybrid). */
	private SKSearchManager.SKSearchMode searchMode = SKSearchManager.SKSearchMode.ONLINE;

	/** The maximum search results number to be returned. */
	private int maxSearchResultsNumber = 20;

	/** The code of the country where the search is performed. */
	private String countryCode;

	/** The name of the state where the search is performed. */
	private String state;

	/** The name of the city where the search is performed. */
	private String city;

	/** The name of the street where the search is performed. */
	private String street;

	/** The house number where the search is performed. */
	private String houseNumber;

	/**
	 * Keeps the field defaults: LANGUAGE_EN, ONLINE mode and at most 20 results.
	 */
	public SKAddressSearchSettings() {
	}

	/**
	 * Constructor which contains required parameters for an address search call
	 * 
	 * @param countryCode
	 *            The code of the country where the search is performed.
	 * @param state
	 *            The name of the state where the search is performed.
	 * @param city
	 *            The name of the city where the search is performed.
	 * @param street
	 *            The name of the street where the search is performed.
	 * @param houseNumber
	 *            The house number where the search is performed.
	 * @param maxSearchResultsNumber
	 *            The maximum search results number to be returned.
	 */
	public SKAddressSearchSettings(String countryCode, String state, String city, String street, String houseNumber, int maxSearchResultsNumber) {
		// Search mode and language keep their defaults (ONLINE, LANGUAGE_EN). The result limit is
		// stored without any range check.
		this.countryCode = countryCode;
		this.state = state;
		this.city = city;
		this.street = street;
		this.houseNumber = houseNumber;
		this.maxSearchResultsNumber = maxSearchResultsNumber;
	}

	/**
	 * Constructor which contains all parameters of an address search call
	 * 
	 * @param countryCode
	 *            The code of the country where the search is performed.
	 * @param state
	 *            The name of the state where the search is performed.
	 * @param city
	 *            The name of the city where the search is performed.
	 * @param street
	 *            The name of the street where the search is performed.
	 * @param houseNumber
	 *            The house number where the search is performed.
	 * @param searchMode
	 *            The search mode (online, offline or hybrid).
	 * @param maxSearchResultsNumber
	 *            The maximum search results number to be returned.
	 */
	public SKAddressSearchSettings(String countryCode, String state, String city, String street, String houseNumber, SKSearchManager.SKSearchMode searchMode,
			int maxSearchResultsNumber) {
		// Only the language keeps its default here. A null searchMode is stored as is.
		this.countryCode = countryCode;
		this.state = state;
		this.city = city;
		this.street = street;
		this.houseNumber = houseNumber;
		this.searchMode = searchMode;
		this.maxSearchResultsNumber = maxSearchResultsNumber;
	}

	/**
	 * Gets the country code.
	 * 
	 * @return the country code
	 */
	public String getCountryCode() {
		// An unset country code reads as "" rather than null. The same rule holds for state, city,
		// street and house number.
		return countryCode != null ? countryCode : "";
	}

	/**
	 * Sets the country code.
	 * 
	 * @param countryCode
	 *            the new country code
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Gets the state name.
	 * 
	 * @return the state
	 */
	public String getState() {
		return state != null ? state : "";
	}

	/**
	 * Sets the state name.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Gets the city name.
	 * 
	 * @return the city
	 */
	public String getCity() {
		return city != null ? city : "";
	}

	/**
	 * Sets the city name.
	 * 
	 * @param city
	 *            the new city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Gets the street.
	 * 
	 * @return the street
	 */
	public String getStreet() {
		return street != null ? street : "";
	}

	/**
	 * Sets the street.
	 * 
	 * @param street
	 *            the new street
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * Gets the house number.
	 * 
	 * @return the house number
	 */
	public String getHouseNumber() {
		return houseNumber != null ? houseNumber : "";
	}

	/**
	 * Sets the house number.
	 * 
	 * @param houseNumber
	 *            the new house number
	 */
	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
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
	 * @param searchMode
	 *            the search mode (online, offline or hybrid)
	 */
	public void setSearchMode(SKSearchManager.SKSearchMode searchMode) {
		this.searchMode = searchMode;
	}

	/**
	 * Gets the maximum search results number to be returned.
	 * 
	 * @return the maximum search results number to be returned
	 */
	public int getMaxSearchResultsNumber() {
		// No bounds are enforced, so zero or negative values come back exactly as stored.
		return maxSearchResultsNumber;
	}

	/**
	 * Sets the maximum search results number to be returned.
	 * 
	 * @param maxSearchResultsNumber
	 *            the maximum search results number to be returned
	 */
	public void setMaxSearchResultsNumber(int maxSearchResultsNumber) {
		this.maxSearchResultsNumber = maxSearchResultsNumber;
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
	 * Sets the search language.
	 * 
	 * @param searchLanguage
	 *            the new search language
	 */
	public void setSearchLanguage(SKMaps.SKLanguage searchLanguage) {
		// A null language is stored as is.
		this.searchLanguage = searchLanguage;
	}

	@Override
	public String toString() {
		return "SKAddressSearchSettings [countryCode=" + countryCode + ", state=" + state + ", city=" + city + ", street=" + street + ", houseNumber="
				+ houseNumber + ", searchLanguage=" + searchLanguage + ", searchMode=" + searchMode + ", maxSearchResultsNumber=" + maxSearchResultsNumber
				+ "]";
	}
}
