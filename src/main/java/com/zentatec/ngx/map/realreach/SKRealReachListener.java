package com.zentatec.ngx.map.realreach;

import com.zentatec.ngx.map.SKBoundingBox;

/**
 * Interface used to receive REAL REACH events
 */
public interface SKRealReachListener {

    /**
     * Reports that the calculation of a real reach polygon completed
     * @param boundingBox represents the bounding box of a real reach polygon for which
     * the calculation was completed
     */
    public void onRealReachCalculationCompleted(SKBoundingBox boundingBox);

}
