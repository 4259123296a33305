package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.search.SKAddress;
import com.zentatec.ngx.search.SKSearchResultParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that offers access to a POI model, which holds the <b>category, the name and the location</b>.
 */
public class SKMapPOI {

    /**
     * Item's category
     */
    private SKCategories.SKPOICategory category;
    /**
     * Item's name.
     */
    private String name;
    /**
     * Item's location.
     */
    private SKCoordinate location = new SKCoordinate();
    /**
     * Parents from which the address is built.
     */
    private List<SKSearchResultParent> parentsList;
    /**
     * Address built from the parents list.
     */
    private SKAddress address;

    /**
     * Instantiates a new sK map poi.
     * 
     * @param categoryID
     *            the category id
     * @param localizationKey
     *            the localization key
     * @param name
     *            the name
     * @param location
     *            the location
     * @param parentsList
     *            the parents list
     */
    protected SKMapPOI(int categoryID, int localizationKey, String name, SKCoordinate location, ArrayList<SKSearchResultParent> parentsList) {
        // localizationKey is accepted but not stored or used. forInt decides the category for the
        // given id.
        category = SKCategories.SKPOICategory.forInt(categoryID);
        this.name = name;
        // The location and the parents list are kept by reference. The location initialiser on the
        // field is overwritten here, so a null argument leaves the location null.
        this.location = location;
        this.parentsList = parentsList;
        // Must follow the parentsList assignment, since the address is derived from it. With a
        // null list the address stays null.
        buildAddress();
    }

    /**
     * Initialize a new SKMapPOI .
     * 
     * @param categoryID
     *            id of the category
     * @param name
     *            name of place where the POI is set
     * @param location
     *            coordinate of the POI
     * @param parentsList
     *            the parents list
     */
    public SKMapPOI(int categoryID, String name, SKCoordinate location, ArrayList<SKSearchResultParent> parentsList) {
        category = SKCategories.SKPOICategory.forInt(categoryID);
        this.name = name;
        this.location = location;
        this.parentsList = parentsList;
        buildAddress();
    }

    /**
     * Gets the address.
     * 
     * @return the address
     */
    public SKAddress getAddress() {
        return address;
    }

    /**
     * Sets the address.
     * 
     * @param address
     *            the new address
     */
    public void setAddress(SKAddress address) {
        // A later setParentsList with a non-null list discards this address and builds a new one.
        this.address = address;
    }

    /**
     * Builds the address.
     */
    private void buildAddress() {
        if (parentsList != null) {
            // A new address is built on each call. If two parents share a type, the later one in
            // the list overwrites the earlier one's field.
            address = new SKAddress();
            for (SKSearchResultParent parent : parentsList) {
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
                    // Parent types not listed above add nothing to the address.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Gets the POI category.
     * 
     * @return the POI category
     */
    public SKCategories.SKPOICategory getCategory() {
        return category;
    }

    /**
     * Sets the category.
     * 
     * @param categoryID
     *            the new category
     */
    public void setCategory(SKCategories.SKPOICategory categoryID) {
        this.category = categoryID;
    }

    /**
     * Gets the POI name.
     * 
     * @return the POI name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the POI location.
     * 
     * @return the POI location
     */
    public SKCoordinate getLocation() {
        return location;
    }

    /**
     * Sets the location.
     * 
     * @param location
     *            the new location
     */
    public void setLocation(SKCoordinate location) {
        // Keeps the given reference; no copy is made.
        this.location = location;
    }

    /**
     * Gets the parents list.
     * 
     * @return the parents list
     */
    public List<SKSearchResultParent> getParentsList() {
        // Returns the stored list; changing it does not update the address until setParentsList is
        // called again.
        return parentsList;
    }

    /**
     * Sets the parents list and rebuilds the address.
     * 
     * @param parentsList
     *            the new parents list
     */
    public void setParentsList(List<SKSearchResultParent> parentsList) {
        this.parentsList = parentsList;
        // Passing null keeps the address built from the previous list, because buildAddress only
        // runs when the list is non-null.
        buildAddress();
    }

    @Override
    public String toString() {
        return "SKMapPOI [category=" + category + ", name=" + name + ", location=" + location + ", parentsList=" + parentsList + ", address=" + address
                + "]";
    }

}
