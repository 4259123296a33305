package com.zentatec.ngx.positioner;

/**
 * Receives every position the provider gets from the system; set on a provider through
 * setCurrentPositionListener.
 */
public interface SKCurrentPositionListener {

    /**
     * Called each time the current position changes.
     * 
     * @param skPosition
     *            the current position
     */
    public void onCurrentPositionUpdate(SKPosition skPosition);
}
