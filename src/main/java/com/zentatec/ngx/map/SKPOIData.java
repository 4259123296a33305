package com.zentatec.ngx.map;

import java.util.Arrays;

/**
 * The type, the category and the custom texture of a POI, used in displaying a custom POI on the map.
 */
public class SKPOIData {

    private int typeId;

    private String categoryName;

    private int categoryId;

    private String[] names;

    private int textureId;

    /**
     * Used for POI collision detection, as the getter's comment says.
     */
    private int priority;

    public SKPOIData() {
    }

    /**
     * Get the type ID of the POI.
     * 
     * @return
     */
    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Get the name of the category in which the POI is placed.
     * 
     * @return
     */
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Get the ID of the category in which the POI is placed.
     *
     * @return
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Get the names of the POI type
     * 
     * @return
     */
    public String[] getNames() {
        return names;
    }

    /**
     * A null argument is ignored and keeps the earlier names. A non-null array is copied, so later
     * changes by the caller do not affect this object.
     */
    public void setNames(String[] names) {
        if (names != null) {
            this.names = Arrays.copyOf(names, names.length);
        }
    }

    /**
     * Get the ID of the texture used to display the POI
     * 
     * @return
     */
    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /**
     * Get the priority of the custom POI or POI type for the POI Collision detection
     * 
     * @return
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "SKPOIData [typeId=" + typeId + ", categoryName=" + categoryName + ", categoryId=" + categoryId + ", names=" + Arrays.toString(names) + ", priority="
                + priority + ", textureId=" + textureId + "]";
    }
}
