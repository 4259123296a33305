package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the panning of the map
 */
public interface SKPanListener {

    /**
     * Called when the map is panned by a gesture
     */
    void onActionPan();

}
