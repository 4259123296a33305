package com.zentatec.ngx;

/**
 * Interface to notify the state of downloading the maps.
 * 
 */

public interface SKMapsDownloadListener {

    /**
     * downloading maps
     */
    public void onDownloading();

    /**
     * downloading maps failed
     */
    public void onDownloadFailed();

    /**
     * downloading maps finished.
     */
    public void onDownloadFinished();


}
