package com.zentatec.ngx;

/**
 * Listener used to notify when the library was initialized
 */
public interface SKMapsInitializationListener
{

    /**
     * Called when the library initialization has finished.
     *
     * @param success the initialization result
     */
    void onLibraryInitialized(boolean success);

}
