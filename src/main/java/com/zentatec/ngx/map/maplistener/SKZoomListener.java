package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the zooming of the map
 */
public interface SKZoomListener {

    /**
     * Called when the map is zoomed by a gesture
     */
    void onActionZoom();

}
