package com.zentatec.ngx.versioning;

/**
 * Interface used to receive the map versioning events
 */
public interface SKMapVersioningListener {

    /**
     * Called when a map version was set
     *
     * @param version the map version
     */
    void onMapVersionSet(int version);

    /**
     * Called when a newer map version was detected
     *
     * @param version the new map version
     */
    void onNewVersionDetected(int version);

    /**
     * Called when no newer map version was detected
     */
    void onNoNewVersionDetected();

    /**
     * Called when the download of the version file timed out
     */
    void onVersionFileDownloadTimeout();

}
