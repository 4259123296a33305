package com.zentatec.ngx.map.worldlayer;

/**
 * Class containing the configuration to be set for a world layer object
 */
public class SKWorldLayerSettings {

    /**
     * The numeric codes come from the native layer. forInt maps any code it does not know to
     * WORLD_LAYER_ERROR.
     */
    public enum SKWorldLayerStatus {
        STATUS_OK(0), UNINITIALIZED(1), LAYER_PRESENT(2), LAYER_NOT_PRESENT(3), INVALID_NAME(4), INVALID_URL(5), INVALID_ORDER_IDX(
                6), ORDER_IDX_PRESENT(7), INVALID_TRANSPARENCY(8), INVALID_ZOOM_LEVELS(
                9), WORLD_LAYER_ERROR(
                10), INVALID_INPUT(11);

        private int value;

        private SKWorldLayerStatus(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Does a linear search over the values; an unknown index never throws.
         */
        public static SKWorldLayerStatus forInt(int idx) {
            for (SKWorldLayerStatus e : SKWorldLayerStatus.values())
                if (e.value == idx)
                    return e;
            return SKWorldLayerStatus.WORLD_LAYER_ERROR;
        }
    }

    /**
     * Its values are passed to native code as data type codes.
     */
    public enum SKWorldLayerDataType {
        DATA_NONE(0), DATA_CACHE(1), DATA_PACKAGE(2), DATA_ALL(3), DATA_TYPE_ERROR(4);

        private int value;

        private SKWorldLayerDataType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Returns DATA_TYPE_ERROR for any integer it does not recognise.
         */
        public static SKWorldLayerDataType forInt(int idx) {
            for (SKWorldLayerDataType e : SKWorldLayerDataType.values())
                if (e.value == idx)
                    return e;
            return SKWorldLayerDataType.DATA_TYPE_ERROR;
        }
    }

    private String uniqueName;

    private String tileServerUrl;

    private int orderIdx;

    private int cacheSize;

    private float transparency;

    private int zoomAdjust;

    private int minZoomLevel;

    private int maxZoomLevel;

    /**
     * These defaults apply to both constructors, but the full constructor overwrites them,
     * including with null.
     */
    private String dateSourceDir = "";

    private int maxCacheSizeOnDisk = 0;

    private int maxCacheTimeSpan = 0;

    private int maxSpanQueryInterval = 0;

    private String requestParameters = "";
    
    /**
     * An empty extension is replaced with "png" when the layer is added.
     */
    private String imageFileExtension= "";
    
    private boolean useCustomUrl = false;

    /**
     * Constructs a new world layer settings object with the specified unique identifier name and tile server url
     * @param worldLayerUniqueName a unique identifier name for the world layer 
     * @param tileServerUrl
     */
    public SKWorldLayerSettings(String worldLayerUniqueName, String tileServerUrl) {
        this.uniqueName = worldLayerUniqueName;
        this.tileServerUrl = tileServerUrl;
        this.orderIdx = -2;
        this.cacheSize = 52428800;
        this.transparency = 1.0f;
        this.zoomAdjust = 0;
        this.minZoomLevel = 1;
        this.maxZoomLevel = 17;
    }

    /**
     * Constructs a new world layer settings object with the specified configuration
     * @param uniqueName
     * @param tileServerUrl
     * @param dateSourceDir
     * @param orderIdx
     * @param cacheSize
     * @param transparency
     * @param zoomAdjust
     * @param minZoomLevel
     * @param maxZoomLevel
     * @param maxCacheSizeOnDisk
     * @param maxCacheTimeSpan
     * @param maxSpanQueryInterval
     * @param imageFileExtension
     * @param useCustomUrl
     */
    public SKWorldLayerSettings(String uniqueName, String tileServerUrl, String dateSourceDir, int orderIdx,
            int cacheSize, float transparency, int zoomAdjust, int minZoomLevel, int maxZoomLevel,
            int maxCacheSizeOnDisk, int maxCacheTimeSpan, int maxSpanQueryInterval, String imageFileExtension,
            boolean useCustomUrl) {
        this.uniqueName = uniqueName;
        this.tileServerUrl = tileServerUrl;
        this.dateSourceDir = dateSourceDir;
        this.orderIdx = orderIdx;
        this.cacheSize = cacheSize;
        this.transparency = transparency;
        this.zoomAdjust = zoomAdjust;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
        this.maxCacheSizeOnDisk = maxCacheSizeOnDisk;
        this.maxCacheTimeSpan = maxCacheTimeSpan;
        this.maxSpanQueryInterval = maxSpanQueryInterval;
        this.imageFileExtension = imageFileExtension;
        this.useCustomUrl = useCustomUrl;
    }

    /**
     * @return the unique identifier for the world layer 
     */
    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * Sets the unique identifier for the world layer
     * @param uniqueName the unique name of the world layer
     */
    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * @return the web address of the tile server
     */
    public String getTileServerURL() {
        return tileServerUrl;
    }

    /**
     * Sets a web address for the tile server
     * @param tileServerURL the web address of the tile server
     */
    public void setTileServerURL(String tileServerURL) {
        this.tileServerUrl = tileServerURL;
    }

    /**
     * @return the order index of the world layer
     *  concerning the displaying order among currently
     *  added map objects
     */
    public int getOrderIDx() {
        return orderIdx;
    }

    /**
     * Sets the order index of the world layer
     * @param orderIDx the order index to be set
     */
    public void setOrderIDx(int orderIDx) {
        this.orderIdx = orderIDx;
    }

    /**
     * @return the cache size for the world layer's data
     */
    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Sets the cache size for the world layer's data
     * @param cacheSize the cache size for the world layer's data
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * @return the transparency factor for the world layer data
     */
    public float getTrasnparency() {
        return transparency;
    }

    /**
     * Sets the transparency factor for the world layer data
     * @param trasnparency the transparency factor to be set for
     * the world layer data
     */
    public void setTrasnparency(float trasnparency) {
        this.transparency = trasnparency;
    }

    /**
     * @return the zoom level adjustment for the displayed data
     */
    public int getZoomAadjust() {
        return zoomAdjust;
    }

    /**
     * Sets the zoom level adjustment for the displayed data
     * @param zoomAadjust the zoom level adjustment
     */
    public void setZoomAadjust(int zoomAadjust) {
        this.zoomAdjust = zoomAadjust;
    }

    /**
     * @return the minimum zoom level for the world layer
     */
    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * Sets the minimum zoom level for the world layer
     * @param minZoomLevel the minimum zoom level
     */
    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
    }

    /**
     * @return the maximum zoom level for the world layer
     */
    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /**
     * Sets the maximum zoom level for the world layer
     * @param maxZoomLevel the maximum zoom level
     */
    public void setMaxZoomLevel(int maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
    }

    /**
     * @return the name of the directory used to download
     * the world layer's data
     */
    public String getDateSourceDir() {
        return dateSourceDir;
    }

    /**
     * Sets the name of the directory used to download
     * the world layer's data
     * @param dateSourceDir the name of the directory used
     * to download the world layer's data
     */
    public void setDateSourceDir(String dateSourceDir) {
        this.dateSourceDir = dateSourceDir;
    }

    public int getMaxCacheSizeOnDisk() {
        return maxCacheSizeOnDisk;
    }

    public void setMaxCacheSizeOnDisk(int maxCacheSizeOnDisk) {
        this.maxCacheSizeOnDisk = maxCacheSizeOnDisk;
    }

    public int getMaxCacheTimeSpan() {
        return maxCacheTimeSpan;
    }

    public void setMaxCacheTimeSpan(int maxCacheTimeSpan) {
        this.maxCacheTimeSpan = maxCacheTimeSpan;
    }

    public int getMaxSpanQueryInterval() {
        return maxSpanQueryInterval;
    }

    public void setMaxSpanQueryInterval(int maxSpanQueryInterval) {
        this.maxSpanQueryInterval = maxSpanQueryInterval;
    }

    /**
     * @return the zoom level adjustment for the displayed data
     */
    public int getZoomAdjust() {
        return zoomAdjust;
    }

    /**
     * Sets the zoom level adjustment for the displayed data
     * @param zoomAdjust the zoom level adjustment
     */
    public void setZoomAdjust(int zoomAdjust) {
        this.zoomAdjust = zoomAdjust;
    }

	/*
	@return  the current request parameters
	*/
	public String getRequestParameters()
	{
		return requestParameters;
	}
	
	/*
	Sets the parameters that should be appended to the end of the url 
	before making the request
	*/
	public void setRequestParameters(String requestParameters)
	{
		this.requestParameters = requestParameters;
	}

	/*
	@return the file extension of the tile images 
	*/
	public String getImageFileExtension()
	{
		return imageFileExtension;
	}
	
	/*
	Sets the file extension of the tile images
	*/
	public void setImageFileExtension(String imageFileExtension)
	{
		this.imageFileExtension = imageFileExtension;
	}
	

	/*
	Gets the flag indicating whether the url is generated by the app or
	it will be generated internally from the tile server url
	*/
	public boolean isUseCustomUrl()
	{
		return useCustomUrl;
	}
	
	/*
	Sets the flag indicating whether the url is generated by the app or
	it will be generated internally from the tile server url
	*/
	public void setUseCustomUrl(boolean useCustomUrl)
	{
		this.useCustomUrl = useCustomUrl;
	}
	
}
