/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKStorageManager, SKTilesCacheManager and SKTileManager. Storage paths are a table of ids; the map's
 * tiles are files under the maps folder, one a tile and type, sized and deleted for real, the oldest
 * first once the cache is past its one limit, which the SDK's start or the cache manager sets. A tile's
 * id is its quadtree index: (4^zoom - 1) / 3 + y * 2^zoom + x. Tiles exist up to zoom 15, the last
 * whose ids fit the API's int; a deeper zoom is served by the zoom-15 tiles.
 */
package ngnative;

import com.zentatec.ngx.SKStorageManager;
import com.zentatec.ngx.cache.SKTilesCacheManager;
import com.zentatec.ngx.tile.SKTileContent;
import com.zentatec.ngx.tile.SKTileManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShadowStorageAndTiles {

    private static final int ENUMERATE_AND_DOWNLOAD = 1;
    private static final int EXIST = 2;
    private static final int NOT_EXIST = 3;
    /** The deepest zoom that has tiles. */
    private static final int MAX_TILE_ZOOM = 15;

    /** The storage paths by id. */
    private static final Map<Integer, String> storages = new LinkedHashMap<>();
    private static int lastStorage;
    /** The cache limit in bytes; none before the SDK's start or the cache manager sets one. */
    public static long cacheLimit = Long.MAX_VALUE;
    /** The last time a download was stamped with, so that each is younger than the one before. */
    private static long lastStamp;

    private ShadowStorageAndTiles() {
    }

    static void reset() {
        storages.clear();
        lastStorage = 0;
        cacheLimit = Long.MAX_VALUE;
    }

    private static File maps() {
        return new File(ShadowSKMaps.mapsPath);
    }

    /**
     * The file of the tile for a type of the mask.
     */
    private static File tile(long id, int type) {
        return new File(maps(), "tiles/" + id + "." + type);
    }

    private static long tileId(int zoom, int x, int y) {
        return ((1L << (2 * zoom)) - 1) / 3 + (long) y * (1L << zoom) + x;
    }

    /**
     * Whether the tile's files exist for every type of the mask.
     */
    private static boolean exists(long id, int mask) {
        for (int type = 1; type <= 8; type <<= 1) {
            if ((mask & type) != 0 && !tile(id, type).isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * "Downloads" the tile for every type of the mask: its file holds its id.
     */
    private static void download(long id, int mask) {
        for (int type = 1; type <= 8; type <<= 1) {
            if ((mask & type) != 0) {
                File file = tile(id, type);
                file.getParentFile().mkdirs();
                try {
                    Files.write(file.toPath(), ("tile " + id + " type " + type).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
                file.setLastModified(lastStamp);
            }
        }
        trim();
    }

    /**
     * Keeps the limit and trims the cache to it; false, and nothing changes, for a negative limit.
     */
    static boolean limitCache(long limit) {
        if (limit < 0) {
            return false;
        }
        cacheLimit = limit;
        trim();
        return true;
    }

    /**
     * Deletes the oldest files until the cache fits the limit.
     */
    private static void trim() {
        List<File> files = files(maps());
        long size = files.stream().mapToLong(File::length).sum();
        if (size <= cacheLimit) {
            return;
        }
        files.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            if (size <= cacheLimit) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    private static List<File> files(File folder) {
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        for (File child : children != null ? children : new File[0]) {
            if (child.isDirectory()) {
                files.addAll(files(child));
            } else {
                files.add(child);
            }
        }
        return files;
    }

    @Implements(SKStorageManager.class)
    public static class ShadowSKStorageManager {

        /**
         * A new id for a folder that exists or can be made and can be written; -1 otherwise.
         */
        @Implementation
        protected int addmapstorage(String path) {
            File folder = path != null ? new File(path) : null;
            if (folder == null || !(folder.isDirectory() || folder.mkdirs()) || !folder.canWrite()) {
                return -1;
            }
            storages.put(++lastStorage, folder.getPath());
            return lastStorage;
        }

        @Implementation
        protected boolean deletemapstorage(int id) {
            return storages.remove(id) != null;
        }

        /**
         * The maps are kept in the storage of the id from now on.
         */
        @Implementation
        protected boolean changedefaultstorage(int id) {
            String path = storages.get(id);
            if (path != null) {
                ShadowSKMaps.mapsPath = path + "/";
            }
            return path != null;
        }
    }

    @Implements(SKTilesCacheManager.class)
    public static class ShadowSKTilesCacheManager {

        @Implementation
        protected boolean setcachelimit(long limit) {
            return limitCache(limit);
        }

        @Implementation
        protected long getcachesize() {
            return files(maps()).stream().mapToLong(File::length).sum();
        }

        @Implementation
        protected void deleteallcache() {
            files(maps()).forEach(File::delete);
        }

        /**
         * Deletes the files last changed before the time, in milliseconds since 1970.
         */
        @Implementation
        protected void deletecacheolderthan(long time) {
            for (File file : files(maps())) {
                if (file.lastModified() < time) {
                    file.delete();
                }
            }
        }
    }

    @Implements(SKTileManager.class)
    public static class ShadowSKTileManager {

        /**
         * The ids of the tiles that cover the Mercator box at the zoom: all, all once downloaded, those
         * on disk or those not on disk, by the operation.
         */
        @Implementation
        protected String[] gettilesinboundingbox(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY, int zoom, int operation,
                int mask, byte userData) {
            zoom = Math.min(zoom, MAX_TILE_ZOOM);
            int[] range = Engine.tileRange(topLeftX, topLeftY, bottomRightX, bottomRightY, zoom);
            List<String> ids = new ArrayList<>();
            for (int y = range[1]; y <= range[3]; y++) {
                for (int x = range[0]; x <= range[2]; x++) {
                    long id = tileId(zoom, x, y);
                    if (operation == ENUMERATE_AND_DOWNLOAD) {
                        download(id, mask);
                    }
                    if ((operation != EXIST && operation != NOT_EXIST) || exists(id, mask) == (operation == EXIST)) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
            return ids.toArray(new String[0]);
        }

        /**
         * The content of the tile's file of the type, downloaded first when asked; null when it is not
         * on disk.
         */
        @Implementation
        protected SKTileContent getspecifictile(int type, int id, int operation, int mask, boolean userData) {
            if (operation == ENUMERATE_AND_DOWNLOAD) {
                download(id, type);
            }
            File file = tile(id, type);
            try {
                return file.isFile() ? new SKTileContent(id, Files.readAllBytes(file.toPath())) : null;
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * The share, in percent, of the 3 by 3 tiles around the coordinate's tile at the zoom that are on
         * disk for the types.
         */
        @Implementation
        protected float existingtilespercentage(float latitude, float longitude, int zoom, short types) {
            zoom = Math.min(zoom, MAX_TILE_ZOOM);
            double[] mercator = Engine.toMercator(longitude, latitude);
            int[] center = Engine.tileRange(mercator[0], mercator[1], mercator[0], mercator[1], zoom);
            int present = 0;
            int all = 0;
            for (int y = center[1] - 1; y <= center[1] + 1; y++) {
                for (int x = center[0] - 1; x <= center[0] + 1; x++) {
                    if (x >= 0 && y >= 0 && x < (1 << zoom) && y < (1 << zoom)) {
                        all++;
                        present += exists(tileId(zoom, x, y), types) ? 1 : 0;
                    }
                }
            }
            return 100f * present / all;
        }

        /**
         * The path of the text tile of the road tile's area, downloaded first when asked; null when it is
         * not on disk.
         */
        @Implementation
        protected String gettexttileforroadtile(int roadTileId, int operation, int mask) {
            if (operation == ENUMERATE_AND_DOWNLOAD) {
                download(roadTileId, SKTileManager.SKTileType.TILE_TYPE_TEXT.getValue());
            }
            File text = tile(roadTileId, SKTileManager.SKTileType.TILE_TYPE_TEXT.getValue());
            return text.isFile() ? text.getPath() : null;
        }
    }
}
