package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;

/**
 * Model of a custom POI (marker) shown on the map.<br>
 * <ul>
 * Guidelines for creating custom data
 * <li>For each POI make sure you have set the unique id, location coordinate and category
 * 
 */
public class SKMapCustomPOI {

    /**
     * Type of custom POI.
     */
    public enum SKPoiType {

        /**
         * POI items added as search result from a category search
         */
        SK_POI_TYPE_CATEGORY_SEARCH(0),

        /** POI items added to show recent items on the map. */
        SK_POI_TYPE_RECENTS(2),

        /**
         * 
         * POI items added to show favorites on map. 
         */
        SK_POI_TYPE_FAVOURITES(4),

        /**
         * POI items added to display results of a local search
         */
        SK_POI_TYPE_LOCAL_SEARCH(1);

        /**
         * The value sent out is this explicit number, not the ordinal. Declaration order (0, 2, 4,
         * 1) differs from numeric order, so reordering the constants does not change any value.
         */
        private int value;

        SKPoiType(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * The identifier associated with this POI.
     */
    private int uniqueID;
    
    /** The location of type {@link SKCoordinate}. */
    private SKCoordinate location = new SKCoordinate();
    
    /**
     * The category of type {@link SKCategories.SKPOICategory}.
     */
    private SKCategories.SKPOICategory category = SKCategories.SKPOICategory.SKPOI_CATEGORY_UNKNOWN;
    
    /** type of custom POI. */
    private SKPoiType poiType;
    
    /** The minimum zoom level at which the marker will be displayed. */
    private int minZoomLevel;
    
    
    /**
     * Returns the identifier.
     * 
     * @return identifier
     */
    public int getUniqueID() {
        return uniqueID;
    }

    /**
     * Sets the unique identifier.
     */
    public void setUniqueID(final int id) {
        this.uniqueID = id;
    }

    /**
     * Gets the location of the custom POI.
     *
     * @return location
     */
    public SKCoordinate getLocation() {
        // Returns the stored object, so changing it moves this POI.
        return location;
    }

    /**
     * Sets the location of the custom POI.
     *
     * @param location location
     */
    public void setLocation(final SKCoordinate location) {
        // The field is set at construction and never assigned null by this class, so the else
        // branch is the normal path. It copies the latitude and longitude into the existing
        // object, so the caller's coordinate is not kept. A null argument throws a
        // NullPointerException there.
        if (this.location == null) {
            // Copies the coordinate rather than storing the caller's reference.
            this.location = SKCoordinate.copyOf(location);
        } else {
            this.location.setLatitude(location.getLatitude());
            this.location.setLongitude(location.getLongitude());
        }
    }

    /**
     * Gets the type of custom POI.
     */
    public SKPoiType getPoiType() {
        return poiType;
    }

    /**
     * Sets the type of custom POI.
     *
     * @param poiType pOI type
     */
    public void setPoiType(final SKPoiType poiType) {
        // No default is set, so the type stays null until this is called.
        this.poiType = poiType;
    }
    
    public SKCategories.SKPOICategory getCategory() {
        return category;
    }

    public void setCategory(SKCategories.SKPOICategory category) {
        this.category = category;
    }
    
    
    /**
     * Gets the min zoom level
     */
    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * Sets the min zoom level.
     *
     * @param minZoomLevel
     */
    public void setMinZoomLevel(int minZoomLevel) {
        // Defaults to 0; no range check is made.
        this.minZoomLevel = minZoomLevel;
    }

    @Override
    public String toString() {
        final StringBuilder buff = new StringBuilder();
        // The type stays null until setPoiType is called. The category and location must be non-null.
        buff.append("[ ID = ").append(uniqueID).append(", POI TYPE  = ").append(poiType != null ? poiType.getValue() : null).append(" Category =  ")
                .append(category.getValue()).append(" , location = {").append(location.getLatitude()).append(",").append(location.getLongitude())
                .append("} ] ");
        return buff.toString();
    }

}
