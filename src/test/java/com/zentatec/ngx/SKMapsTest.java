/*
 * Tests the SDK's start and its later settings under Robolectric. TestSdk resets and starts the
 * shared SKMaps instance, and the ShadowSKMaps and ShadowStorageAndTiles fields show which values
 * reached the engine. A start reads the API key from the manifest metadata and installs the
 * resources from a zip. It reports its result later, on the main looper. The cases cover a default
 * start, a resources path without a trailing slash, repeated start calls, settings before and
 * after destroySKMaps, the unzip helper, a missing key and a missing resources zip.
 */
package com.zentatec.ngx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ngnative.ShadowSKMaps;
import ngnative.ShadowStorageAndTiles;

@RunWith(RobolectricTestRunner.class)
public class SKMapsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // SKMaps.getInstance() hands out one shared instance, so without this reset a start from
        // an earlier test would leak into the next.
        TestSdk.reset();
    }

    @Test
    public void startsFromTheManifestKeyAndTheResourcesZip() {
        assertTrue(TestSdk.start(null));

        SKMaps maps = SKMaps.getInstance();
        assertTrue(maps.isSKMapsInitialized());
        assertEquals("example-api-key", maps.getApiKey());
        String resources = maps.getMapInitSettings().getMapResourcesPath();
        assertTrue(new File(resources, ".Shaders").isDirectory());
        assertTrue(new File(resources, "daystyle/daystyle.json").isFile());
        // the zip is removed once installed, and a marker keeps it from being installed again
        assertFalse(new File(resources, "SKMaps.zip").exists());
        assertTrue(new File(resources, ".installed.txt").exists());
        // The resources path already ends in a slash here, as this concatenation shows;
        // aResourcesPathWithoutItsSlash covers a path without one.
        assertEquals(resources + "daystyle/", maps.getMapInitSettings().getCurrentMapViewStyle().getResourceFolderPath());
        assertEquals("ngx example", maps.getMapInitSettings().getAppName());
        // The app name and version parameter are checked on the engine side through the shadow,
        // not only in the settings object.
        assertEquals("1.0", ShadowSKMaps.requestParameters.get("appVer"));
        assertEquals(resources + "Maps/", ShadowSKMaps.mapsPath);
        // the connectivity and cache limit of the settings reach the engine
        assertEquals(SKMaps.CONNECTIVITY_MODE_ONLINE, maps.getConnectivityMode());
        assertEquals(104857600L, ShadowStorageAndTiles.cacheLimit);
    }

    @Test
    public void aResourcesPathWithoutItsSlash() throws Exception {
        SKMapsInitSettings settings = new SKMapsInitSettings();
        String resources = folder.newFolder("resources").getPath();
        settings.setMapResourcesPath(resources);
        assertTrue(TestSdk.start(settings));
        // TemporaryFolder paths have no trailing slash, so this expects the SDK to insert "/"
        // before "Maps/".
        assertEquals(resources + "/Maps/", ShadowSKMaps.mapsPath);
    }

    @Test
    public void laterStartsAreAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        SKMaps maps = SKMaps.getInstance();
        // a call while the start installs hears its result too, once it ends
        maps.initializeSKMaps(app, initialized -> heard.add("first " + initialized));
        maps.initializeSKMaps(app, initialized -> heard.add("second " + initialized));
        assertTrue(heard.isEmpty());
        TestSdk.idleUntil(() -> heard.size() == 2);
        assertEquals(List.of("first true", "second true"), heard);
        // once started, at once
        maps.initializeSKMaps(app, initialized -> heard.add("third " + initialized));
        assertEquals("third true", heard.get(2));
    }

    @Test
    public void settingsAfterTheStart() {
        assertTrue(TestSdk.start(null));
        SKMaps maps = SKMaps.getInstance();

        maps.setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        assertEquals(SKMaps.CONNECTIVITY_MODE_OFFLINE, maps.getConnectivityMode());

        SKProxySettings proxy = new SKProxySettings();
        proxy.setIp("localhost");
        proxy.setPort(3128);
        // setProxy returns true when it is accepted; the disabled flag must then reach the engine.
        assertTrue(maps.setProxy(proxy));
        maps.enableProxy(false);
        assertFalse(ShadowSKMaps.proxyEnabled);

        maps.setOnlineConnectionNotificationDelay(1500);
        assertEquals(1500, ShadowSKMaps.onlineConnectionDelay);

        assertTrue(maps.enableFcd(true));
        assertTrue(maps.isFcdEnabled());

        // the engine's form of the key, not the plain key
        String obfuscated = maps.getObfuscatedApiKey();
        assertNotNull(obfuscated);
        assertNotEquals(maps.getApiKey(), obfuscated);

        // finalizeLibrary succeeds only while the SDK is started. After destroySKMaps it returns
        // false, and the setters throw SKMapsInitializationException instead of reaching the
        // engine.
        assertTrue(maps.finalizeLibrary());
        maps.destroySKMaps();
        assertFalse(maps.isSKMapsInitialized());
        assertFalse(maps.finalizeLibrary());
        assertThrows(SKMapsInitializationException.class, () -> maps.setConnectivityMode(SKMaps.CONNECTIVITY_MODE_ONLINE));
        assertThrows(SKMapsInitializationException.class, () -> maps.setProxy(proxy));
    }

    @Test
    public void unzipsAFile() throws Exception {
        File zip = folder.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry with no data checks that directories are created. The nested file
            // entry checks that its parent folder is made.
            out.putNextEntry(new ZipEntry("empty/"));
            out.putNextEntry(new ZipEntry("a/b.txt"));
            out.write("plain".getBytes("UTF-8"));
        }
        File target = folder.newFolder("out");

        // A non-negative result means success and a negative one means failure; both a corrupt
        // file and a missing file must count as failure.
        assertTrue(SKMaps.getInstance().unzipFile(zip.getPath(), target.getPath()) >= 0);
        assertEquals("plain", new String(Files.readAllBytes(new File(target, "a/b.txt").toPath()), "UTF-8"));
        assertTrue(new File(target, "empty").isDirectory());

        File broken = folder.newFile("broken.zip");
        Files.write(broken.toPath(), "not a zip".getBytes("UTF-8"));
        assertTrue(SKMaps.getInstance().unzipFile(broken.getPath(), target.getPath()) < 0);
        assertTrue(SKMaps.getInstance().unzipFile(new File(folder.getRoot(), "missing.zip").getPath(), target.getPath()) < 0);
    }

    @Test
    public void noApiKeyInTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        // Removes the key from Robolectric's package metadata. The start must then throw
        // SKDeveloperKeyException synchronously and leave the SDK unstarted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .remove("com.zentatec.ngx.API_KEY");

        assertThrows(SKDeveloperKeyException.class, () -> SKMaps.getInstance().initializeSKMaps(app, initialized -> { }));
        assertFalse(SKMaps.getInstance().isSKMapsInitialized());
    }

    @Test
    public void missingResourcesZip() {
        SKMapsInitSettings settings = new SKMapsInitSettings();
        // With a resources zip name that cannot be found, the start must report false and not
        // count as initialized.
        settings.setMapResourcesZipFileName("Missing.zip");

        assertFalse(TestSdk.start(settings));
        assertFalse(SKMaps.getInstance().isSKMapsInitialized());
    }
}
