package com.zentatec.ngx;

/**
 * Called on the main thread by SKPrepareMapTextureThread.
 */
interface SKPrepareMapTextureListener
{

    /**
     * Method called when the textures package is prepared.
     */
    void onMapTexturesPrepared(boolean prepared);
}
