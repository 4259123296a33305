package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive errors of the map's GL initialization
 */
public interface SKGLInitializationListener {

    /**
     * Called when the GL initialization of the map failed
     *
     * @param message the reason of the failure
     */
    void onGLInitializationError(String message);

}
