package com.zentatec.ngx.map;

/**
 * Listener to be notified when a new map frame has been captured
 */
public interface SKMapScreenCaptureListener {
    /**
     * A new map screen was captured
     *
     * @param width
     * @param height
     * @param path
     */
    void onNewMapScreenAvailable(int width, int height, String path);
}
