package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKMapViewHolder;

/**
 * Interface used to receive the creation of the map surface
 */
public interface SKMapSurfaceCreatedListener {

    /**
     * Called when the map surface was created and the map can be used
     *
     * @param mapHolder the holder of the map
     */
    void onSurfaceCreated(SKMapViewHolder mapHolder);

}
