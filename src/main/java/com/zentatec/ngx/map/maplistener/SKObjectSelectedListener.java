package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive taps on the shapes drawn on the map
 */
public interface SKObjectSelectedListener {

    /**
     * Called when a shape was tapped
     *
     * @param id the identifier of the shape
     */
    void onObjectSelected(int id);

}
