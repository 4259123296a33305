package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKCoordinateRegion;

/**
 * Interface used to receive the changes of the visible map region
 */
public interface SKMapRegionChangedListener {

    /**
     * Called when the visible region changed
     *
     * @param mapRegion the new region
     */
    void onMapRegionChanged(SKCoordinateRegion mapRegion);

    /**
     * Called when a gesture starts to change the visible region
     *
     * @param mapRegion the region when the change started
     */
    void onMapRegionChangeStarted(SKCoordinateRegion mapRegion);

    /**
     * Called when a change of the visible region ended
     *
     * @param mapRegion the region when the change ended
     */
    void onMapRegionChangeEnded(SKCoordinateRegion mapRegion);

}
