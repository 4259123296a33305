package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the map's need for an internet connection
 */
public interface SKInternetConnectionListener {

    /**
     * Called when the map needs an internet connection to load its data
     */
    void onInternetConnectionNeeded();

}
