package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKScreenPoint;

/**
 * Interface used to receive taps on the map
 */
public interface SKMapTapListener {

    /**
     * Called on a single tap where no map object was selected
     *
     * @param point the tapped screen point
     */
    void onSingleTap(SKScreenPoint point);

    /**
     * Called on a double tap
     *
     * @param point the tapped screen point
     */
    void onDoubleTap(SKScreenPoint point);

    /**
     * Called on a long press
     *
     * @param point the pressed screen point
     */
    void onLongPress(SKScreenPoint point);

}
