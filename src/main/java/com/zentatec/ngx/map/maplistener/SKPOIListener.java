package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKMapCustomPOI;
import com.zentatec.ngx.map.SKMapPOI;
import com.zentatec.ngx.map.SKPOICluster;

/**
 * Interface used to receive taps on POIs
 */
public interface SKPOIListener {

    /**
     * Called when a cluster of POIs was tapped
     *
     * @param poiCluster the tapped cluster
     */
    void onPOIClusterSelected(SKPOICluster poiCluster);

    /**
     * Called when a custom POI was tapped
     *
     * @param customPoi the tapped custom POI
     */
    void onCustomPOISelected(SKMapCustomPOI customPoi);

    /**
     * Called when a POI of the map was tapped
     *
     * @param mapPOI the tapped POI
     */
    void onMapPOISelected(SKMapPOI mapPOI);

}
