package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive taps on the compass
 */
public interface SKCompassListener {

    /**
     * Called when the compass was tapped
     */
    void onCompassSelected();

}
