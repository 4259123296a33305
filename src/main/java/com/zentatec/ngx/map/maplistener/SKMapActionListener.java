package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKScreenPoint;

/**
 * Interface used to receive the touch actions on the map
 */
public interface SKMapActionListener {

    /**
     * Called when a finger touches the map
     *
     * @param point the touched screen point
     */
    void onMapActionDown(SKScreenPoint point);

    /**
     * Called when a finger leaves the map
     *
     * @param point the released screen point
     */
    void onMapActionUp(SKScreenPoint point);

    /**
     * Called when the map is rotated by a gesture
     */
    void onRotateMap();

}
