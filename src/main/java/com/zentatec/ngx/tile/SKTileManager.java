package com.zentatec.ngx.tile;

import java.util.Arrays;
import java.util.List;

/**
 * Handles the manager for existing tiles added to cache
 * <p>
 * <br>
 */
public final class SKTileManager {

    /** Tile Types. */
    public enum SKTileType {
        /** Tile type POI. */
        TILE_TYPE_POI(1),
        /** Tile type ROAD. */
        TILE_TYPE_ROAD(2),
        /** Tile type SHAPE. */
        TILE_TYPE_SHAPE(4),
        /** Tile type TEXT. */
        TILE_TYPE_TEXT(8),
        /** Tile type ALL. */
        TILE_TYPE_ALL(15);

        /** Defines the value. */
        private int value;

        /**
         * Instantiates a new tile type.
         *
         * @param value
         *            the value of the SKTileType
         */
        private SKTileType(int value) {

            // Values are single bits apart from ALL, so they can be OR-ed into the tileTypesMask
            // arguments; ALL (15) is 1|2|4|8.
            this.value = value;
        }

        /**
         * Gets the value of th SKTileType.
         *
         * @return the value
         */
        public final int getValue() {

            return value;
        }

        /**
         * For int.
         *
         * @param id
         *            the value
         * @return the SKTileType
         */
        public static SKTileType forInt(int id) {

            // Only exact values match, so a combined mask such as 3 (POI|ROAD) is rejected by
            // forInt; pass masks as plain ints instead.
            for (SKTileType type : SKTileType.values()) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid SKTileType id : " + id);
        }
    }

    /** Operation Types. */
    public enum SKOperationType {
        /** Iterate over tiles. */
        ENUMERATE(0),
        /** Iterate over tiles and download tiles that are not already available. */
        ENUMERATE_AND_DOWNLOAD(1),
        /** Tiles that exist. */
        EXIST(2),
        /** Tiles that do not exist. */
        NOT_EXIST(3);

        /** Defines the value. */
        private int value;

        /**
         * Instantiates a new SKOperationType.
         *
         * @param value
         *            the value of the tile
         */
        private SKOperationType(int value) {

            this.value = value;
        }

        /**
         * Gets the value of the SKOperationType.
         *
         * @return the value
         */
        public final int getValue() {

            return value;
        }

        /**
         * For int.
         *
         * @param id
         *            the value
         * @return the SKOperationType
         */
        public static SKOperationType forInt(int id) {

            for (SKOperationType type : SKOperationType.values()) {
                if (type.getValue() == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid SKOperationType id : " + id);
        }
    }

    /** The instance. */
    private static volatile SKTileManager instance = null;

    static {
        // Loads the native library when the class is first used; every native method below depends
        // on it.
        System.loadLibrary("ngnative");

    }

    /**
     * Gets the single instance of SKTileManager.
     *
     * @return single instance of SKTileManager
     */
    public static SKTileManager getInstance() {

        // Double-checked locking; this is only correct because the instance field is volatile, so
        // a half-built instance is never seen by another thread.
        if (instance == null) {
            synchronized (SKTileManager.class) {
                if (instance == null) {
                    instance = new SKTileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Constructor.
     */
    private SKTileManager() {

    }

    /**
     * Gets the tiles in bounding box.
     *
     * @param topLeftLon
     *            upper left longitude of the bounding box
     * @param topLeftLat
     *            upper left latitude of the bounding box
     * @param bottomRightLon
     *            lower right longitude of the bounding box
     * @param bottomRightLat
     *            lower right latitude of the bounding box
     * @param zoom
     *            the zoom level
     * @param operation
     *            the operation, which can be one of the following, and depending on it the returned array will contain: enumerate,
     *            existing or not existing tiles.
     * @param tileTypesMask
     *            the tile types mask
     * @param userData
     *            whether user data is to be included from the tiles
     * @return the tiles in bounding box
     */
    public final List<String> getTilesInBoundingBox(int topLeftLon, int topLeftLat, int bottomRightLon, int bottomRightLat, int zoom,
                    SKOperationType operation, int tileTypesMask, byte userData) {

        // The native array is wrapped by Arrays.asList, so the returned list is fixed-size.
        return Arrays.asList(gettilesinboundingbox(topLeftLon, topLeftLat, bottomRightLon, bottomRightLat, zoom, operation.getValue(),
                tileTypesMask, userData));
    }

    /**
     * Gets the specific tile.
     *
     * @param tileType
     *            type of the tile
     * @param tileID
     *            the ID of the tile
     * @param operationType
     *            the operation type
     * @param tileTypesMask
     *            mask for the tile types that can be included
     * @param userData
     *            define if the tile data should be mapped to user data
     * @return the specific tile
     */
    public final SKTileContent getSpecificTile(SKTileType tileType, int tileID, SKOperationType operationType, int tileTypesMask,
                    boolean userData) {

        // The enums are passed to native code as their id values, not as ordinals.
        return getspecifictile(tileType.getValue(), tileID, operationType.getValue(), tileTypesMask, userData);
    }

    /**
     * Gets the existing tile percentage.
     *
     * @param latitude
     *            the latitude
     * @param longitude
     *            the longitude
     * @param zoom
     *            the zoom
     * @param tileTypes
     *            the tile types
     * @return the existing tile percentage
     */
    public final float getExistingTilePercentage(double latitude, double longitude, int zoom, int tileTypes) {

        // The coordinates are narrowed to float, so precision is lost (about 7 significant
        // digits), and the type mask is narrowed to short, which keeps only the low 16 bits.
        return existingtilespercentage((float) latitude, (float) longitude, zoom, (short) tileTypes);
    }

    /**
     * Gets the text tile for road tile.
     *
     * @param roadTileID
     *            the road tile id
     * @param operationType
     *            the operation type
     * @param tileTypesMask
     *            the tile types mask
     * @return the text tile for road tile
     */
    public final String getTextTileForRoadTile(int roadTileID, SKOperationType operationType, int tileTypesMask) {

        return gettexttileforroadtile(roadTileID, operationType.getValue(), tileTypesMask);
    }

    /**
     * Gets the tilesinboundingbox.
     *
     * @param topLeftLon
     *            upper left longitude of the bounding box
     * @param topLeftLat
     *            upper left latitude of the bounding box
     * @param bottomRightLon
     *            lower right longitude of the bounding box
     * @param bottomRightLat
     *            lower right latitude of the bounding box
     * @param tilesZoom
     *            the tiles zoom
     * @param operationType
     *            the operation type
     * @param tileTypesMask
     *            the tile types mask
     * @param userData
     *            define if the tile data should be mapped to user data
     * @return the tiles in bounding box
     */
    private native String[] gettilesinboundingbox(int topLeftLon, int topLeftLat, int bottomRightLon, int bottomRightLat, int tilesZoom, int operationType, int tileTypesMask, byte userData);

    /**
     * Gets the specifictile.
     *
     * @param tileType
     *            the tile type
     * @param tile
     *            the tile
     * @param operationType
     *            the operation type
     * @param tileTypesMask
     *            the tile types mask
     * @param userData
     *            define if the tile data should be mapped to user data
     * @return the SKTileContent
     */
    private native SKTileContent getspecifictile(int tileType, int tile, int operationType, int tileTypesMask, boolean userData);

    /**
     * Gets the existingtilespercentage.
     *
     * @param latitude
     *            the latitude
     * @param longitude
     *            the longitude
     * @param zoom
     *            the zoom
     * @param tileTypes
     *            the tile types
     * @return the existingtilespercentage
     */
    private native float existingtilespercentage(float latitude, float longitude, int zoom, short tileTypes);

    /**
     * Gets the texttileforroadtile.
     *
     * @param roadTileID
     *            the road tile id
     * @param operationType
     *            the operation type
     * @param tileTypesMask
     *            the tile types mask
     * @return the string result
     */
    private native String gettexttileforroadtile(int roadTileID, int operationType, int tileTypesMask);
}
