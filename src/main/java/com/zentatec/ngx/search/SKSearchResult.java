package com.zentatec.ngx.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKPOIData;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the data related to a search result.
 * <p>
 * <br>
 */

public class SKSearchResult implements Parcelable {

    /**
     * The Enum SKSearchResultType.
     */
    public enum SKSearchResultType {

        /** The country. */
        COUNTRY(0),
        /** The state. */
        STATE(1),
        /** The region. */
        REGION(2),
        /** The city. */
        CITY(3),
        /** The city sector. */
        CITY_SECTOR(4),
        /** The neighbourhood. */
        NEIGHBOURHOOD(5),
        /** The hamlet. */
        HAMLET(6),
        /** The zip. */
        ZIP(7),
        /** The street. */
        STREET(8),
        /** The poi. */
        POI(9),
        /** The house number. */
        HOUSE_NUMBER(10),
        /** The country code. */
        COUNTRY_CODE(12),
        /** The state code. */
        STATE_CODE(13),
        /** The last map type. */
        LAST_MAP_TYPE(14);

        /** The value. */
        private int value;

        /**
         * Instantiates a new sK search result type.
         *
         * @param value
         *            the value
         */
        private SKSearchResultType(int value) {

            this.value = value;
        }

        /**
         * Gets the value of the SKSearchResultType.
         *
         * @return the value
         */
        public final int getValue() {

            return value;
        }

        /**
         * For int.
         *
         * @param id
         *            the value
         * @return the SKSearchResultType
         */
        public static SKSearchResultType forInt(int id) {

            // Linear scan over all constants; ids are not contiguous (there is no 11), so the
            // ordinal cannot be used as the id.
            for (SKSearchResultType type : SKSearchResultType.values()) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            // Unknown ids fail loudly rather than mapping to a default, so a new native type value
            // must be added here first.
            throw new IllegalArgumentException("Invalid SKSearchResultType id : " + id);
        }
    }

    /** The address information for the search result, if any */
    private SKAddress address;

    /** Holds the result ID. */
    private long id;

    /**
     * Holds the name of result.
     */
    private String name;

    /**
     * List containing the parents of result.
     */
    private List<SKSearchResultParent> parentsList;

    /**
     * Holds the POI category.
     */
    private SKCategories.SKPOICategory category;

    /**
     * Holds the POI main category.
     */
    private SKCategories.SKPOIMainCategory mainCategory;

    /**
     * Holds the location (coordinates).
     */
    private SKCoordinate location;

    /**
     * Holds the result type.
     */
    private SKSearchResultType type;

    /**
     * Holds the offline package code.
     */
    private String offlinePackageCode;

    /**
     * Empty constructor
     */
    public SKSearchResult() {

    }

    public void setAddress(SKAddress address) {
        this.address = address;
    }

    public SKAddress getAddress() {
        return address;
    }

    /**
     * Constructor.
     *
     * @param source the parcel
     */
    public SKSearchResult(Parcel source) {

        // Field read order must match writeToParcel exactly: id, name, category, main category,
        // longitude, latitude, type, package code, parent count, parents.
        this.id = source.readLong();
        this.name = source.readString();
        this.category = SKCategories.SKPOICategory.forInt(source.readInt());
        // 0 stands for no main category, as for cities, streets and house numbers
        int main = source.readInt();
        this.mainCategory = main != 0 ? SKCategories.SKPOIMainCategory.forInt(main) : null;
        // Longitude is read before latitude because writeToParcel writes them in that order, while
        // SKCoordinate takes latitude first.
        double lon = source.readDouble();
        double lat = source.readDouble();
        this.location = new SKCoordinate(lat, lon);
        // forInt throws IllegalArgumentException on an unknown id, so a parcel with a type value
        // missing from the enum cannot be read back.
        this.type = SKSearchResultType.forInt(source.readInt());
        this.offlinePackageCode = source.readString();
        this.parentsList = new ArrayList<SKSearchResultParent>();

        // The parent count precedes the parents; a count of zero yields an empty list, not null.
        int parentCount = source.readInt();
        for (int i = 0; i < parentCount; i++) {
            SKSearchResultParent parent = (SKSearchResultParent) source
                    .readValue(SKSearchResultParent.class.getClassLoader());
            parentsList.add(parent);
        }
        // The address is not parcelled; it is rebuilt from the parents so it always matches them
        // after unparcelling.
        buildAddress();
    }

    /**
     * Replaces any address previously set through setAddress. Only the last parent of each type
     * wins, because a later one overwrites the field. LAST_MAP_TYPE falls to the default branch
     * and is ignored.
     */
    private void buildAddress() {
        address = new SKAddress();
        // Guards the case where no parents list was ever set; the result is then an empty address.
        if (parentsList != null) {
            for (SKSearchResultParent parent : parentsList) {
                // A parent with a null type would throw NullPointerException here, since switching
                // on a null enum throws.
                switch (parent.getParentType()) {
                    case CITY:
                        address.setCity(parent.getParentName());
                        break;
                    case CITY_SECTOR:
                        address.setCitySector(parent.getParentName());
                        break;
                    case COUNTRY:
                        address.setCountry(parent.getParentName());
                        break;
                    case COUNTRY_CODE:
                        address.setCountryCode(parent.getParentName());
                        break;
                    case HAMLET:
                        address.setHamlet(parent.getParentName());
                        break;
                    case HOUSE_NUMBER:
                        address.setHouseNumber(parent.getParentName());
                        break;
                    case NEIGHBOURHOOD:
                        address.setNeighborhood(parent.getParentName());
                        break;
                    case POI:
                        address.setPoi(parent.getParentName());
                        break;
                    case REGION:
                        address.setRegion(parent.getParentName());
                        break;
                    case STATE:
                        address.setState(parent.getParentName());
                        break;
                    case STATE_CODE:
                        address.setStateCode(parent.getParentName());
                        break;
                    case STREET:
                        address.setStreet(parent.getParentName());
                        break;
                    case ZIP:
                        address.setZipCode(parent.getParentName());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Gets the search result type.
     *
     * @return the type
     */
    public SKSearchResultType getType() {

        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType(int type) {

        // Takes the raw int and converts it; an unknown value throws and leaves the previous type
        // in place.
        this.type = SKSearchResultType.forInt(type);
    }

    /**
     * Gets the result name.
     *
     * @return the name
     */
    public String getName() {

        return name;
    }

    /**
     * Sets the name of result.
     *
     * @param name the new name
     */
    public void setName(String name) {

        this.name = name;
    }

    /**
     * Gets the result ID.
     *
     * @return the id
     */
    public long getId() {

        return id;
    }

    /**
     * Sets the result ID.
     *
     * @param id the id
     */
    public void setId(long id) {

        this.id = id;
    }

    /**
     * Gets the list of parents.
     *
     * @return the parents list
     */
    public List<SKSearchResultParent> getParentsList() {

        return parentsList;
    }

    /**
     * Sets the parents list.
     *
     * @param parentsList the new parents list
     */
    public void setParentsList(SKSearchResultParent[] parentsList) {

        // Arrays.asList wraps the array, so the list is fixed-size and later writes to the array
        // show through it.
        this.parentsList = Arrays.asList(parentsList);
        // Keeps the address in step with the new parents.
        buildAddress();
    }

    /**
     * Gets the POI category.
     *
     * @return the category
     */
    public SKCategories.SKPOICategory getCategory() {

        return category;
    }

    /**
     * Sets the POI category.
     *
     * @param category the new category
     */
    public void setCategory(int category) {
        // Unknown ids throw here before any field changes.
        this.category = SKCategories.SKPOICategory.forInt(category);
        // setting the main category and texture id
        if (this.category != SKCategories.SKPOICategory.SKPOI_CATEGORY_UNKNOWN) {
            SKPOIData mainCategoryData = SKUtils.getMainCategoryForCategory(category);
            if (mainCategoryData != null) {
                this.mainCategory = SKCategories.SKPOIMainCategory.forInt(mainCategoryData.getCategoryId());
                setTextureID(mainCategoryData.getTextureId());
            }
        }
    }

    /**
     * Get the POI main category.
     *
     * @return the mainCategory
     */
    public SKCategories.SKPOIMainCategory getMainCategory() {

        return mainCategory;
    }

    /**
     * Gets the result location.
     *
     * @return the location
     */
    public SKCoordinate getLocation() {

        return location;
    }

    /**
     * Sets the result location.
     *
     * @param location the new location
     */
    public void setLocation(SKCoordinate location) {

        this.location = location;
    }

    /**
     * Sets the texture id.
     *
     * @param textureId the new texture id
     */
    private void setTextureID(int textureId) {

        // intentionally empty
    }

    /**
     * Gets the offline package code.
     *
     * @return the offlinePackageCode
     */
    public String getOfflinePackageCode() {

        return offlinePackageCode;
    }

    /**
     * Sets the offline package code.
     *
     * @param offlinePackageCode the new offline package code
     */
    public void setOfflinePackageCode(String offlinePackageCode) {

        SKLogging.writeLog(SKSearchResult.class.getSimpleName(), "Offline package code "
                + offlinePackageCode, Log.VERBOSE);
        this.offlinePackageCode = offlinePackageCode;
    }

    public static final Parcelable.Creator<SKSearchResult> CREATOR = new Parcelable.Creator<SKSearchResult>() {

        @Override
        public SKSearchResult createFromParcel(final Parcel source) {
            return new SKSearchResult(source);
        }

        @Override
        public SKSearchResult[] newArray(final int size) {
            return new SKSearchResult[size];
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {

        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(name);
        // category, location and type must be non-null here or this throws
        // NullPointerException; a result made by the empty constructor cannot be written until
        // they are set. A result without a main category writes 0 for it.
        dest.writeInt(category.getValue());
        dest.writeInt(mainCategory != null ? mainCategory.getValue() : 0);
        // Longitude goes first; the parcel constructor reads it back in the same order.
        dest.writeDouble(location.getLongitude());
        dest.writeDouble(location.getLatitude());
        dest.writeInt(type.getValue());
        dest.writeString(offlinePackageCode);
        // A null list is written as a count of zero, as the parcel constructor always reads one.
        dest.writeInt(parentsList != null ? parentsList.size() : 0);
        if (parentsList != null) {
            for (SKSearchResultParent skSearchResultParent : parentsList) {
                dest.writeValue(skSearchResultParent);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SKSearchResult [id=" + id + ", type=" + type + ", name=" + name + ", parentsList="
                + parentsList + ", category=" + category + ", mainCategory=" + mainCategory
                + ", location=" + location + ", offlinePackageCode=" + offlinePackageCode
                + ", address=" + address + "]";
    }

}
