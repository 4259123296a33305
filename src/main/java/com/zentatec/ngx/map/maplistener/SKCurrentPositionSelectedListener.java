package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive taps on the current position icon
 */
public interface SKCurrentPositionSelectedListener {

    /**
     * Called when the current position icon was tapped
     */
    void onCurrentPositionSelected();

}
