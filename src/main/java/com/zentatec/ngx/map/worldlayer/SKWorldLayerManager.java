package com.zentatec.ngx.map.worldlayer;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.util.SKLogging;

/**
 * Manager class for the world layer functionality
 */
public final class SKWorldLayerManager {

    private static volatile SKWorldLayerManager instance = null;

    private SKWorldLayerListener worldLayerListener;

    private SKMapSurfaceView mapView;

    private Handler handler;

    private String generatedUrl = "";

    private String tileServerUrl = "";

    private String requestParameters = "";

    private String imageFileExtension = "";

    /**
     * The native callbacks are registered by class path and method name, so renaming
     * worldlayerdownload, worldlayergenerateurl or getgeneratedurl, or moving this class, breaks
     * the lookup.
     */
    private SKWorldLayerManager() {
        setworldlayercallbacks("com/zentatec/ngx/map/worldlayer/SKWorldLayerManager", "worldlayerdownload",
                 "worldlayergenerateurl");
        initgetgeneratedurl("com/zentatec/ngx/map/worldlayer/SKWorldLayerManager",
                "getgeneratedurl");
        // Listener events are posted to the main looper, so listeners always run on the UI thread
        // whatever thread the native code calls from.
        handler = new Handler(Looper.getMainLooper());
       
    }

    static {
        System.loadLibrary("ngnative");
    }

    /**
     * Returns singleton instance
     * @return the singleton instance
     */
    public static SKWorldLayerManager getInstance() {
        // Double-checked locking on the volatile field creates at most one instance.
        if (instance == null) {
            synchronized (SKWorldLayerManager.class) {
                if (instance == null) {
                    instance = new SKWorldLayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets a listener to receive world layer events
     * @param worldLayerListener the listener to be set
     */
    public final void setWorldLayerListener(SKWorldLayerListener worldLayerListener) {
        this.worldLayerListener = worldLayerListener;
    }

    /**
     * Sets reference to the SKMapSurfaceView object
     * @param mapView the reference to the map view
     */
    public final void setMapView(SKMapSurfaceView mapView) {
        this.mapView = mapView;
    }

    /**
     * Enables the download functionality for the world layer data
     */
    public final void enableWorldLayer() {
        enableworldlayer(true);
        SKLogging.writeLog("SKWorldLayerManager", " @enableWorldLayer called", SKLogging.LOG_DEBUG);
    }

    /**
     * Disables the download functionality for the world layer data
     */
    public final void disableWorldLayer() {
        enableworldlayer(false);
        SKLogging.writeLog("SKWorldLayerManager", " @disableWorldLayer called", SKLogging.LOG_DEBUG);
    }

    /**
     * Adds a world layer into the engine
     * @param settings the world layer data to be added
     */
    public final void addWorldLayer(SKWorldLayerSettings settings) {
        // Stays -1 when settings is null, and forInt maps -1 to WORLD_LAYER_ERROR in the log.
        int status = -1;
        if (settings != null) {
            // These values are kept on the manager and used later to build tile URLs, so the last
            // added layer decides URL generation for all layers.
            tileServerUrl = settings.getTileServerURL();
            imageFileExtension = settings.getImageFileExtension();
            requestParameters = settings.getRequestParameters();
            // Only "png" and "jpg" are accepted; anything else, including null or empty, falls
            // back to "png".
            if (imageFileExtension == null || imageFileExtension.equals("")
                    || !(imageFileExtension.equals("png") || imageFileExtension.equals("jpg"))) {
                imageFileExtension = "png";
            }
            status = addworldlayer(settings.getUniqueName(), tileServerUrl, settings.getDateSourceDir(),
                    settings.getOrderIDx(), settings.getCacheSize(), settings.getTrasnparency(), settings.getZoomAadjust(),
                    settings.getMinZoomLevel(), settings.getMaxZoomLevel(), settings.getMaxCacheSizeOnDisk(),
                    settings.getMaxCacheTimeSpan(), settings.getMaxSpanQueryInterval(), imageFileExtension,
                    settings.isUseCustomUrl());
        }
        SKLogging.writeLog("SKWorldLayerManager",
                " @addWorldLayer called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(status), SKLogging.LOG_DEBUG);
    }

    /**
     * @param layerName
     *                   a string value representing the name of the world layer
     * @param dataType
     *                  the data type value of the world layer
     */
    public final void removeWorldLayer(String layerName, SKWorldLayerSettings.SKWorldLayerDataType dataType) {
        // The native removal runs inside the log statement, so it only happens through this call.
        // A null dataType throws before removal.
        SKLogging
                .writeLog(
                        "SKWorldLayerManager",
                        " @removeWorldLayer called with SKWorldLayerStatus ="
                                + SKWorldLayerSettings.SKWorldLayerStatus.forInt(removeworldlayer(layerName,
                                        dataType.getValue())),
                        SKLogging.LOG_DEBUG);

    }

    /**
     * @param layerName
     *                   the name of the world layer
     * @param dataType
     *                  the data type value of the world layer
     * @param timeStamps
     *                  a list of time stamp values
     */
    public final void removeWorldLayerData(String layerName, SKWorldLayerSettings.SKWorldLayerDataType dataType,
            int[] timeStamps) {

        // The native removal happens inside the log argument, and a null dataType throws first.
        SKLogging.writeLog("SKWorldLayerManager",
                " @removeWorldLayerData called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(removeworldlayerdata(layerName,
                                dataType.getValue(), timeStamps)),
                SKLogging.LOG_DEBUG);

    }

    public final String[] getWorldLayerOnDisk() {
        return getworldlayerondisk();
    }

    /**
     * Downloads a WORLD LAYER to disk
     * @param layerName the name of the world layer
     * @param boundingBox the bounding box for the area to download
     * @param dataType the data type value of the world layer
     * @param zoomLevel the zoom level
     */
    public final void downloadWorldLayer(String layerName, SKBoundingBox boundingBox, int dataType, int zoomLevel) {
        // Requires setMapView to have been called, or this throws. The corners are converted to
        // Mercator and then truncated to int for the native call.
        double[] topLeftMercator = mapView.gpsToMercator(new SKCoordinate(boundingBox.getTopLeft().getLatitude(),
                boundingBox.getTopLeft().getLongitude()));
        double topLeftX = topLeftMercator[0];
        double topLeftY = topLeftMercator[1];
        double[] bottomRightMercator = mapView.gpsToMercator(new SKCoordinate(boundingBox.getBottomRight().getLatitude(),
                boundingBox.getBottomRight().getLongitude()));
        double bottomRightX = bottomRightMercator[0];
        double bottomRightY = bottomRightMercator[1];
        // The download starts inside the log argument, and its status is logged as well.
        SKLogging.writeLog(
                "SKWorldLayerManager",
                " @downloadWorldLayer called with SKWorldLayerStatus ="
                        + SKWorldLayerSettings.SKWorldLayerStatus.forInt(downloadworldlayer(layerName, (int) topLeftX,
                                (int) topLeftY, (int) bottomRightX, (int) bottomRightY, dataType, zoomLevel)),
                SKLogging.LOG_DEBUG);
    }

    /**
     * Function called from JNI code
     * @param layerName name of the world layer that was downloaded
     * @param topLeftX
     * @param topLeftY
     * @param bottomRightX
     * @param bottomRightY
     * @param zoomLevel
     * @param dataTypeDownloaded an integer value representing the the data type value of the world layer
     */
    protected final void worldlayerdownload(final String layerName, int topLeftX, int topLeftY, int bottomRightX,
            int bottomRightY, final int zoomLevel, final int dataTypeDownloaded) {
        // Runs on the native caller's thread. The bounding box is built here, and only delivery is
        // posted to the main thread.
        if (worldLayerListener != null) {
            // The handler is recreated lazily in case it is null.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            SKCoordinate topLeftCoord = mapView.mercatorToGps(topLeftX, topLeftY);
            SKCoordinate bottomRightCoord = mapView.mercatorToGps(bottomRightX, bottomRightY);
            final SKBoundingBox boundingBox = new SKBoundingBox(topLeftCoord, bottomRightCoord);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The listener is checked again because it may be cleared between posting and
                    // running.
                    if (worldLayerListener != null) {
                        SKLogging.writeLog("SKWorldLayerManager", "@onWorldLayerDownloadedcalled ", SKLogging.LOG_DEBUG);
                        worldLayerListener.onWorldLayerDownloaded(layerName, boundingBox, zoomLevel, dataTypeDownloaded);
                    } else {
                        SKLogging.writeLog("SKWorldLayerManager", "@onWorldLayer LISTENER NOT SET  ", SKLogging.LOG_WARNING);
                    }

                }
            });

        }

    }
    
    /**
     * Function called from the JNI code
     * @param worldLayerName name of the world layer for which an URL has to be generated
     * @param zoomLevel the zoom level at which the url will be generated
     * @param x the x tile number
     * @param y the y tile number
     */
    protected final void worldlayergenerateurl(final String worldLayerName, int zoomLevel, int x, int y) {
        // Builds tileServerUrl/zoom/x/y.ext followed by requestParameters. For example, zoom 3, x
        // 4, y 2 with "png" gives ".../3/4/2.png" with the parameters appended directly, not after
        // "?".
        if (tileServerUrl != null) {
            // Kept in a field so that native code can read it back through getgeneratedurl, which
            // the constructor registers.
            generatedUrl = tileServerUrl + "/" + zoomLevel + "/" + x + "/" + y + "." + imageFileExtension
                    + requestParameters;
        }
        if (worldLayerListener != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // The URL of this tile, kept before a later tile request overwrites generatedUrl.
            final String tileUrl = generatedUrl;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (worldLayerListener != null) {
                        worldLayerListener.onWorldLayerGenerateImageUrl(worldLayerName, tileUrl);
                    }
                }
            });
        }
    }

    /**
     * Called from native code by name and returns the URL built most recently.
     */
    protected final String getgeneratedurl() {
        return generatedUrl;
    }

    /**
     * @return the tile server url of the last added world layer
     */
    public final String getCustomTileServerUrl() {
        return tileServerUrl;
    }

    private native int addworldlayer(String uniqueName, String tileServerURL, String dataSourceDirectory, int order,
            int bufferSize, float transparencyFactor, int adjustZoomLevel, int minZoomLevel, int maxZoomLevel,
            int maxCacheSizeOnDisk, int maxCacheTimeSpan, int maxSpanQueryInterval, String imageTileFileExtension,
            boolean useCustomUrl);

    private native int removeworldlayer(String layerToRemoveName, int dataToRemove);

    private native int removeworldlayerdata(String layer, int dataToRemove, int[] timeStamp);

    private native void enableworldlayer(boolean enabled);

    private native int downloadworldlayer(String layerToDownloadName, int downloadMinMercX, int downloadMinMercY,
            int downloadMaxMercX, int downloadMaxMercY, int dataToDownload, int downloadZoomLevel);

    private native int setworldlayercallbacks(String className, String downloadMethodName, String generateUrlMethodName);

    private native String[] getworldlayerondisk();

    private native int initgetgeneratedurl(String className, String methodName);
    

}
