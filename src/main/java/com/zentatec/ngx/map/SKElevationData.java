package com.zentatec.ngx.map;

/**
 * Class that stores information about the elevation of a position.<br/>
 */
public class SKElevationData {

    /**
     * Indicates that the elevation value is valid.
     */
    public static final int SK_ELEVATION_STATUS_SUCCESS = 0;

    /**
     * Indicates that there are no terrain tiles for the position.
     */
    public static final int SK_ELEVATION_STATUS_NO_TILES_FOR_POSITION = 1;

    /**
     * Indicates that the terrain tile for the position is missing.
     */
    public static final int SK_ELEVATION_STATUS_TILE_MISSING = 2;

    /**
     * Indicates that the terrain tile for the position is being downloaded.
     */
    public static final int SK_ELEVATION_STATUS_TILE_DOWNLOADING = 3;
    
    /**
     * Signals a status that matches none of the constants above.
     */
    public static final int SK_ELEVATION_STATUS_UNDEFINED = -1;

    private int status;

    private float elevation;

    private int terrainTileId;

    /**
     * None of the values are validated; the status is stored even if it matches no constant above.
     */
    public SKElevationData(final int status, final float elevation, final int terrainTileId) {
        super();
        this.status = status;
        this.elevation = elevation;
        this.terrainTileId = terrainTileId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SKElevationData [status=");
        builder.append(status);
        builder.append(", elevation=");
        builder.append(elevation);
        builder.append(", terrainTileId=");
        builder.append(terrainTileId);
        builder.append("]");
        return builder.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * The elevation is meaningful only when the status is SK_ELEVATION_STATUS_SUCCESS.
     */
    public float getElevation() {
        return elevation;
    }

    public void setElevation(final float elevation) {
        this.elevation = elevation;
    }

    public int getTerrainTileId() {
        return terrainTileId;
    }

    public void setTerrainTileId(final int terrainTileId) {
        this.terrainTileId = terrainTileId;
    }
}
