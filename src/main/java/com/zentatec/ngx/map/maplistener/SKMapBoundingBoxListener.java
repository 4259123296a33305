package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the map images rendered to a file
 */
public interface SKMapBoundingBoxListener {

    /**
     * Called when a requested map image was rendered
     *
     * @param requestId the id of the render request
     */
    void onBoundingBoxImageRendered(int requestId);

}
