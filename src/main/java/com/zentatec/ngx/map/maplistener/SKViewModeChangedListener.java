package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive the changes between the 2D and 3D view
 */
public interface SKViewModeChangedListener {

    /**
     * Called when the view mode of the map changed
     */
    void onViewModeChanged();

}
