/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKWorldLayerManager. It keeps the world layers, and keeps their downloaded tiles on disk under the
 * maps folder, one file a tile holding the tile's URL: built by the Java layer for a layer with a
 * custom URL, otherwise from the layer's own tile server URL and image extension. Nothing is
 * downloaded while the world layers are disabled or the SDK is offline.
 */
package ngnative;

import com.zentatec.ngx.map.worldlayer.SKWorldLayerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(SKWorldLayerManager.class)
public class ShadowSKWorldLayerManager {

    private static final int STATUS_OK = 0;
    private static final int UNINITIALIZED = 1;
    private static final int LAYER_PRESENT = 2;
    private static final int LAYER_NOT_PRESENT = 3;
    private static final int INVALID_NAME = 4;
    private static final int INVALID_URL = 5;
    private static final int INVALID_TRANSPARENCY = 8;
    private static final int INVALID_ZOOM_LEVELS = 9;
    private static final int WORLD_LAYER_ERROR = 10;

    /** The layers by name. */
    static final Map<String, Layer> layers = new LinkedHashMap<>();
    public static boolean enabled;

    @RealObject
    private SKWorldLayerManager realManager;

    /** The Java layer's methods: told of a download, asked for a tile's URL, read back the URL. */
    private String downloadCallback;
    private String urlCallback;
    private String generatedUrlGetter;

    static void reset() {
        layers.clear();
        enabled = false;
    }

    /**
     * A world layer: its zoom levels, its tile server URL and image extension, and whether the Java
     * layer builds its tiles' URLs.
     */
    static final class Layer {
        final int minZoom;
        final int maxZoom;
        final String url;
        final String extension;
        final boolean customUrl;

        Layer(int minZoom, int maxZoom, String url, String extension, boolean customUrl) {
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
            this.url = url;
            this.extension = extension;
            this.customUrl = customUrl;
        }
    }

    @Implementation
    protected int setworldlayercallbacks(String className, String downloadCallback, String urlCallback) {
        this.downloadCallback = downloadCallback;
        this.urlCallback = urlCallback;
        return 0;
    }

    @Implementation
    protected int initgetgeneratedurl(String className, String getter) {
        generatedUrlGetter = getter;
        return 0;
    }

    @Implementation
    protected void enableworldlayer(boolean on) {
        enabled = on;
    }

    @Implementation
    protected int addworldlayer(String uniqueName, String tileServerURL, String dataSourceDirectory, int order, int bufferSize,
            float transparencyFactor, int adjustZoomLevel, int minZoomLevel, int maxZoomLevel, int maxCacheSizeOnDisk,
            int maxCacheTimeSpan, int maxSpanQueryInterval, String imageTileFileExtension, boolean useCustomUrl) {
        if (uniqueName == null || uniqueName.isEmpty()) {
            return INVALID_NAME;
        }
        if ((tileServerURL == null || tileServerURL.isEmpty()) && !useCustomUrl) {
            return INVALID_URL;
        }
        if (transparencyFactor < 0 || transparencyFactor > 1) {
            return INVALID_TRANSPARENCY;
        }
        if (minZoomLevel > maxZoomLevel) {
            return INVALID_ZOOM_LEVELS;
        }
        if (layers.containsKey(uniqueName)) {
            return LAYER_PRESENT;
        }
        layers.put(uniqueName, new Layer(minZoomLevel, maxZoomLevel, tileServerURL, imageTileFileExtension, useCustomUrl));
        return STATUS_OK;
    }

    @Implementation
    protected int removeworldlayer(String layer, int dataToRemove) {
        if (layers.remove(layer) == null) {
            return LAYER_NOT_PRESENT;
        }
        return removeworldlayerdata(layer, dataToRemove, null);
    }

    /**
     * Deletes the layer's tiles on disk.
     */
    @Implementation
    protected int removeworldlayerdata(String layer, int dataToRemove, int[] timeStamp) {
        File folder = folder(layer);
        if (!folder.exists()) {
            return LAYER_NOT_PRESENT;
        }
        deleteTree(folder);
        return STATUS_OK;
    }

    /**
     * The layers that have tiles on disk.
     */
    @Implementation
    protected String[] getworldlayerondisk() {
        List<String> onDisk = new ArrayList<>();
        File[] folders = folder("").listFiles();
        if (folders != null) {
            for (File folder : folders) {
                onDisk.add(folder.getName());
            }
        }
        return onDisk.toArray(new String[0]);
    }

    /**
     * Keeps on disk each tile that covers the Mercator box at the zoom, with its URL, then reports the
     * download; disabled or offline, nothing is downloaded.
     */
    @Implementation
    protected int downloadworldlayer(String layer, int minX, int minY, int maxX, int maxY, int dataToDownload, int zoomLevel) {
        Layer settings = layers.get(layer);
        if (!enabled) {
            return UNINITIALIZED;
        }
        if (settings == null) {
            return LAYER_NOT_PRESENT;
        }
        if (zoomLevel < settings.minZoom || zoomLevel > settings.maxZoom) {
            return INVALID_ZOOM_LEVELS;
        }
        if (!ShadowSKMaps.online) {
            return WORLD_LAYER_ERROR;
        }
        int[] tiles = Engine.tileRange(minX, minY, maxX, maxY, zoomLevel);
        for (int x = tiles[0]; x <= tiles[2]; x++) {
            for (int y = tiles[1]; y <= tiles[3]; y++) {
                String url;
                if (settings.customUrl) {
                    Engine.invoke(realManager, urlCallback, layer, zoomLevel, x, y);
                    url = (String) Engine.invoke(realManager, generatedUrlGetter);
                } else {
                    url = settings.url + "/" + zoomLevel + "/" + x + "/" + y + "." + settings.extension;
                }
                File tile = new File(folder(layer), zoomLevel + "/" + x + "/" + y);
                tile.getParentFile().mkdirs();
                try {
                    Files.write(tile.toPath(), url.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return INVALID_URL;
                }
            }
        }
        Engine.callbackOn(realManager, downloadCallback, layer, minX, minY, maxX, maxY, zoomLevel, dataToDownload);
        return STATUS_OK;
    }

    private static File folder(String layer) {
        return new File(ShadowSKMaps.mapsPath, "WorldLayers/" + layer);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
