package com.zentatec.ngx.map.worldlayer;

import com.zentatec.ngx.map.SKBoundingBox;

/**
 * Interface used to receive the world layer events
 */
public interface SKWorldLayerListener {

    /**
     * Called when the data of a world layer was downloaded
     *
     * @param layerName the name of the layer
     * @param box       the downloaded bounding box
     * @param zoomLevel the downloaded zoom level
     * @param dataType  the type of the downloaded data
     */
    void onWorldLayerDownloaded(String layerName, SKBoundingBox box, int zoomLevel, int dataType);

    /**
     * Called when the URL of a world layer image was generated
     *
     * @param worldLayerName the name of the layer
     * @param url            the generated URL
     */
    void onWorldLayerGenerateImageUrl(String worldLayerName, String url);

}
