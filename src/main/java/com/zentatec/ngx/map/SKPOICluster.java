/*
 * Holds the ids of custom POIs and the map POI objects grouped in one cluster, with a flag telling
 * whether it is a custom POI cluster.
 */
package com.zentatec.ngx.map;

import java.util.List;

/**
 * Contains a list of custom POIs and map POIs.
 */
public class SKPOICluster {

    private List<Integer> customPOIs;

    private List<SKMapPOI> mapPOIs;

    private boolean customPOICluster;

    /**
     * Leaves both lists null and the flag false until the protected setters fill them.
     */
    public SKPOICluster() {

    }

    /**
     * Stores the given lists as they are, without copying them.
     */
    public SKPOICluster(List<Integer> customPOIsIDList, List<SKMapPOI> mapPOIsList, boolean customPOICluster) {
        customPOIs = customPOIsIDList;
        mapPOIs = mapPOIsList;
        this.customPOICluster = customPOICluster;
    }

    /**
     * A list of custom POIs
     * 
     * @return
     */
    public List<Integer> getCustomPOIsList() {
        return customPOIs;
    }

    protected void setCustomPOIsList(List<Integer> customPOIs) {
        this.customPOIs = customPOIs;
    }

    /**
     * A list of map POIs
     * 
     * @return
     */
    public List<SKMapPOI> getMapPOIsList() {
        return mapPOIs;
    }

    protected void setMapPOIsList(List<SKMapPOI> mapPOIs) {
        this.mapPOIs = mapPOIs;
    }

    public boolean isCustomPOICluster() {
        return customPOICluster;
    }

    protected void setCustomPOICluster(boolean customPOICluster) {
        this.customPOICluster = customPOICluster;
    }

}
