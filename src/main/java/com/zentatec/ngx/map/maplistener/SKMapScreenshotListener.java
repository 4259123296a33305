package com.zentatec.ngx.map.maplistener;

import android.graphics.Bitmap;

/**
 * Interface used to receive the screenshots of the map
 */
public interface SKMapScreenshotListener {

    /**
     * Called when a requested screenshot is ready
     *
     * @param screenshot the image of the map
     */
    void onScreenshotReady(Bitmap screenshot);

}
