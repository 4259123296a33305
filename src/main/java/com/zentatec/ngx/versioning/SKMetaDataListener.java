package com.zentatec.ngx.versioning;

/**
 * Interface used to receive the end of a metadata download
 */
public interface SKMetaDataListener {

    /**
     * Called when the metadata download finished
     *
     * @param status the status of the download
     */
    void onMetaDataDownloadFinished(int status);

}
