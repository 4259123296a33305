package com.zentatec.ngx.tile;

/**
 * The content of a map tile: its id and its data.
 */
public class SKTileContent {

    /**
     * the id of the tile
     */
    private int tileId;

    /**
     * the data of the tile
     */
    private byte[] data;

    /**
     * Constructs the content of a tile
     *
     * @param tileId the id of the tile
     * @param data   the data of the tile
     */
    public SKTileContent(int tileId, byte[] data) {
        this.tileId = tileId;
        // Keeps the caller's array, null included. getData returns that same array, so writes on
        // either side are shared.
        this.data = data;
    }

    /**
     * @return the id of the tile
     */
    public int getTileId() {
        return tileId;
    }

    /**
     * @return the data of the tile
     */
    public byte[] getData() {
        return data;
    }
}
