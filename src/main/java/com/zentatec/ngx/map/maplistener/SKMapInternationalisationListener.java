package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the result of the map internationalisation settings
 */
public interface SKMapInternationalisationListener {

    /**
     * Called when the internationalisation settings were applied
     *
     * @param result the status returned by the map
     */
    void onInternationalisationCalled(int result);

}
