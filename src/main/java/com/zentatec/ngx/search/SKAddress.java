/*
 * Holds one address as thirteen independent, nullable strings, from country down to house number
 * plus country and state codes, and carries it between Android components as a Parcelable. Values
 * come in through the field constructor or the setters, none of which check or normalise anything.
 * writeToParcel writes the thirteen strings in one fixed sequence, and CREATOR hands an incoming
 * parcel to the Parcel constructor, which reads them back in that same sequence. The two sequences
 * must stay aligned, or every later field lands in the wrong slot.
 */
package com.zentatec.ngx.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are mutable: each setter replaces its field in place, so an object shared between
 * callers sees every change.
 */
public class SKAddress implements Parcelable {

    /**
     * Country
     */
    private String country;

    /**
     * State or equivalent.
     */
    private String state;

    /**
     * Region or equivalent.
     */
    private String region;

    /**
     * City
     */
    private String city;

    /**
     * Zip code.
     */
    private String zipCode;

    /**
     * Sector in city.
     */
    private String citySector;

    /**
     * Neighborhood.
     */
    private String neighborhood;

    /**
     * Hamlet.
     */
    private String hamlet;

    /**
     * Street.
     */
    private String street;

    /**
     * Point of interest.
     */
    private String poi;

    /**
     * House number.
     */
    private String houseNumber;

    /**
     * Country code.
     */
    private String countryCode;

    /**
     * State code.
     */
    private String stateCode;

    /**
     * Default constructor
     */
    public SKAddress() {

    }

    /**
     * 
     * @param country
     *            Country
     * @param state
     *            State or equivalent
     * @param region
     *            Region or equivalent
     * @param city
     *            City
     * @param zipCode
     *            Zip code
     * @param citySector
     *            Sector in city
     * @param neighborhood
     *            Neighborhood
     * @param hamlet
     *            Hamlet
     * @param street
     *            Street
     * @param poi
     *            Point of interest
     * @param houseNumber
     *            House number
     * @param countryCode
     *            Country code
     * @param stateCode
     *            State code
     */
    public SKAddress(final String country, final String state, final String region, final String city, final String zipCode, final String citySector,
                    final String neighborhood, final String hamlet, final String street, final String poi, final String houseNumber, final String countryCode,
                    final String stateCode) {
        // All thirteen parameters are Strings, so swapping two arguments compiles without
        // complaint; the order is country, state, region, city, zip code, city sector,
        // neighborhood, hamlet, street, poi, house number, country code, state code, matching the
        // parcel order.
        this.country = country;
        this.state = state;
        this.region = region;
        this.city = city;
        this.zipCode = zipCode;
        this.citySector = citySector;
        this.neighborhood = neighborhood;
        this.hamlet = hamlet;
        this.street = street;
        this.poi = poi;
        this.houseNumber = houseNumber;
        this.countryCode = countryCode;
        this.stateCode = stateCode;
    }

    /**
     * Like every getter here, returns the field exactly as stored, null included, with no
     * empty-string fallback.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Like every setter here, stores the value without checks, so null or empty text is kept and
     * later written to the parcel as given.
     */
    public void setCountry(final String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(final String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCitySector() {
        return citySector;
    }

    public void setCitySector(final String citySector) {
        this.citySector = citySector;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(final String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getHamlet() {
        return hamlet;
    }

    public void setHamlet(final String hamlet) {
        this.hamlet = hamlet;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(final String poi) {
        this.poi = poi;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(final String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(final String stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // StringBuilder.append(String) writes the text null for unset fields, so a
        // default-constructed address prints as SKAddress [country=null, state=null, ...
        // stateCode=null].
        builder.append("SKAddress [country=").append(country).append(", state=").append(state).append(", region=").append(region).append(", city=")
                        .append(city).append(", zipCode=").append(zipCode).append(", citySector=").append(citySector).append(", neighborhood=")
                        .append(neighborhood).append(", hamlet=").append(hamlet).append(", street=").append(street).append(", poi=").append(poi)
                        .append(", houseNumber=").append(houseNumber).append(", countryCode=").append(countryCode).append(", stateCode=").append(stateCode)
                        .append("]");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; every field is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes go through the getters, so a subclass overriding one changes what is written,
        // while the Parcel constructor assigns the fields directly. Parcel.writeString accepts
        // null and readString gives it back as null, so unset fields survive the round trip.
        dest.writeString(getCountry());
        dest.writeString(getState());
        dest.writeString(getRegion());
        dest.writeString(getCity());
        dest.writeString(getZipCode());
        dest.writeString(getCitySector());
        dest.writeString(getNeighborhood());
        dest.writeString(getHamlet());
        dest.writeString(getStreet());
        dest.writeString(getPoi());
        dest.writeString(getHouseNumber());
        dest.writeString(getCountryCode());
        dest.writeString(getStateCode());
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds an SKAddress from a
     * parcel.
     */
    public static final Parcelable.Creator<SKAddress> CREATOR = new Parcelable.Creator<SKAddress>() {

        @Override
        public SKAddress createFromParcel(final Parcel source) {
            // Delegates to the Parcel constructor, which consumes thirteen strings starting at the
            // parcel's current position.
            return new SKAddress(source);
        }

        @Override
        public SKAddress[] newArray(final int size) {
            // The returned array has the requested length with every slot null.
            return new SKAddress[size];
        }
    };

    /**
     * Created an SKAddress object from parcel information
     * 
     * @param source
     *            the source parcel
     */
    public SKAddress(final Parcel source) {
        // Reads mirror writeToParcel one for one; if a single write were dropped, each later read
        // would take the next field's value, so region would receive the city.
        country = source.readString();
        state = source.readString();
        region = source.readString();
        city = source.readString();
        zipCode = source.readString();
        citySector = source.readString();
        neighborhood = source.readString();
        hamlet = source.readString();
        street = source.readString();
        poi = source.readString();
        houseNumber = source.readString();
        countryCode = source.readString();
        // Reading stateCode last leaves the parcel position just past the thirteenth string, where
        // any data written after this address begins.
        stateCode = source.readString();

    }
}
