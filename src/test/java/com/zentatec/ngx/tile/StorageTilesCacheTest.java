/*
 * Exercises tile listing, the tile cache and storage paths on Bolzano's box. Before each test,
 * setUp resets the SDK and starts it with default settings. In these tests, listing with
 * ENUMERATE_AND_DOWNLOAD is the step that puts tiles on disk. So the existence, cache and storage
 * checks each download first, then inspect the tiles folder under the active maps path.
 */
package com.zentatec.ngx.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKStorageManager;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.cache.SKTilesCacheManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTilesCacheTest {

    /** Bolzano's box in Mercator metres. */
    private static final int LEFT = 1262000;
    private static final int TOP = 5860000;
    private static final int RIGHT = 1266000;
    private static final int BOTTOM = 5856000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SKTileManager tiles = SKTileManager.getInstance();

    @Before
    public void setUp() {
        TestSdk.reset();
        assertTrue(TestSdk.start(null));
    }

    /**
     * Every listing in this class goes through here, so all compare the same box, zoom 14 and road
     * tile type, and differ only in the operation.
     */
    private List<String> tilesOf(SKTileManager.SKOperationType operation) {
        return SKTileManager.getInstance().getTilesInBoundingBox(LEFT, TOP, RIGHT, BOTTOM, 14, operation,
                SKTileManager.SKTileType.TILE_TYPE_ROAD.getValue(), (byte) 0);
    }

    @Test
    public void tilesOfABox() {
        // at zoom 14 a tile is some 2.4 km wide: two columns, three rows
        List<String> all = tilesOf(SKTileManager.SKOperationType.ENUMERATE);
        assertEquals(6, all.size());
        // Plain enumeration must not download: EXIST still finds nothing. That is what lets the
        // later EXIST check show that ENUMERATE_AND_DOWNLOAD stored the tiles.
        assertTrue(tilesOf(SKTileManager.SKOperationType.EXIST).isEmpty());

        assertEquals(all, tilesOf(SKTileManager.SKOperationType.ENUMERATE_AND_DOWNLOAD));
        assertEquals(all, tilesOf(SKTileManager.SKOperationType.EXIST));
        assertTrue(tilesOf(SKTileManager.SKOperationType.NOT_EXIST).isEmpty());
        // tiles exist up to zoom 15, whose ids fit an int; deeper zooms list those
        List<String> deep = tiles.getTilesInBoundingBox(LEFT, TOP, RIGHT, BOTTOM, 17, SKTileManager.SKOperationType.ENUMERATE, 2, (byte) 0);
        assertEquals(tiles.getTilesInBoundingBox(LEFT, TOP, RIGHT, BOTTOM, 15, SKTileManager.SKOperationType.ENUMERATE, 2, (byte) 0), deep);
        // Parsing the last id throws NumberFormatException if a listed id falls outside int range,
        // so this line acts as an assertion itself.
        Integer.parseInt(deep.get(deep.size() - 1));

        int id = Integer.parseInt(all.get(0));
        SKTileContent content = tiles.getSpecificTile(SKTileManager.SKTileType.TILE_TYPE_ROAD, id,
                SKTileManager.SKOperationType.ENUMERATE, 2, false);
        assertEquals(id, content.getTileId());
        assertTrue(content.getData().length > 0);
        // The POI type of the same id yields null, so the content lookup depends on the tile type
        // as well as the id.
        assertNull(tiles.getSpecificTile(SKTileManager.SKTileType.TILE_TYPE_POI, id, SKTileManager.SKOperationType.ENUMERATE, 1, false));

        // of the nine tiles around Bolzano's centre, those of the box are there
        float share = tiles.getExistingTilePercentage(46.4983, 11.3548, 14, SKTileManager.SKTileType.TILE_TYPE_ROAD.getValue());
        assertTrue(String.valueOf(share), share > 0 && share < 100);
        // Nothing was downloaded at zoom 12, so the share is exactly 0; the delta of 0 makes the
        // float comparison exact.
        assertEquals(0, tiles.getExistingTilePercentage(46.4983, 11.3548, 12, 2), 0);

        // The text tile stays null until it is asked for with ENUMERATE_AND_DOWNLOAD, which
        // returns the path of a file on disk.
        assertNull(tiles.getTextTileForRoadTile(id, SKTileManager.SKOperationType.ENUMERATE, 8));
        assertTrue(new File(tiles.getTextTileForRoadTile(id, SKTileManager.SKOperationType.ENUMERATE_AND_DOWNLOAD, 8)).isFile());
    }

    @Test
    public void tileCache() throws Exception {
        SKTilesCacheManager cache = SKTilesCacheManager.getInstance();
        tilesOf(SKTileManager.SKOperationType.ENUMERATE_AND_DOWNLOAD);
        long size = cache.getCacheSize();
        assertTrue(size > 0);

        // the oldest tiles go first
        File maps = new File(SKMaps.getInstance().getMapInitSettings().getMapsPath(), "tiles");
        File[] files = maps.listFiles();
        // Stamping times by index makes file i older than file i+1, whatever order listFiles
        // returns them in.
        for (int i = 0; i < files.length; i++) {
            files[i].setLastModified(1_000_000_000_000L + i * 1000L);
        }
        // The cut-off 1_000_000_002_500 lies between the stamps of files 2 and 3 (…002_000 and
        // …003_000), so files 0, 1 and 2 are removed.
        cache.deleteMapCacheOlderThan(1_000_000_002_500L);
        assertEquals(files.length - 3, maps.listFiles().length);
        // With files 3 to 5 left, a limit of file 5's size fits only one file. Evicting the oldest
        // first then leaves only file 5, the newest stamp.
        cache.setCacheSizeLimit(files[5].length());
        assertEquals(1, maps.listFiles().length);
        assertTrue(files[5].exists());
        // the limit holds for later downloads; a negative one is refused and changes nothing
        tilesOf(SKTileManager.SKOperationType.ENUMERATE_AND_DOWNLOAD);
        assertEquals(1, maps.listFiles().length);
        cache.setCacheSizeLimit(-1);
        assertEquals(1, maps.listFiles().length);
        // deleteAllCache empties the tiles folder, which reads back as a cache size of zero.
        cache.deleteAllCache();
        assertEquals(0, cache.getCacheSize());
    }

    @Test
    public void storagePaths() throws Exception {
        SKStorageManager storage = new SKStorageManager();
        File card = folder.newFolder("card");
        // A new path gets a positive id and -1 signals refusal. The path below is refused because
        // its parent is a regular file, so it cannot be a directory.
        int id = storage.addStoragePath(card.getPath());
        assertTrue(id > 0);
        File blocked = folder.newFile("file");
        assertEquals(-1, storage.addStoragePath(new File(blocked, "maps").getPath()));

        // the maps go to the storage now
        assertTrue(storage.changeStoragePath(id));
        tilesOf(SKTileManager.SKOperationType.ENUMERATE_AND_DOWNLOAD);
        // Once the card is the active storage, the box's six tiles land in the card's own tiles
        // folder.
        assertEquals(6, new File(card, "tiles").listFiles().length);

        assertTrue(storage.removeStoragePath(id));
        // Removing twice fails the second time, and an id that was never handed out cannot be
        // selected.
        assertFalse(storage.removeStoragePath(id));
        assertFalse(storage.changeStoragePath(id + 7));
        // Removing a storage path forgets it but leaves its folder on disk.
        assertTrue(Files.isDirectory(card.toPath()));
    }
}
