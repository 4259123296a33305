/*
 * Drives map version selection, version checks and metadata downloads. Every versioning and
 * download callback is recorded as a short string in one list, so each test can assert the exact
 * order. The callbacks arrive later, so tests wait with idleUntil for the expected count or entry
 * before asserting. setUp resets without starting the SDK; every test but the last starts it
 * itself.
 */
package com.zentatec.ngx.versioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsDownloadListener;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.SKMapsInitializationException;
import com.zentatec.ngx.TestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersioningTest {

    /**
     * Both listeners write to this list, so their calls interleave in one ordered log.
     */
    private final List<String> heard = new ArrayList<>();

    private final SKMapVersioningListener listener = new SKMapVersioningListener() {
        @Override
        public void onMapVersionSet(int version) {
            heard.add("set " + version);
        }

        @Override
        public void onNewVersionDetected(int version) {
            heard.add("new " + version);
        }

        @Override
        public void onNoNewVersionDetected() {
            heard.add("no new");
        }

        @Override
        public void onVersionFileDownloadTimeout() {
            heard.add("timeout");
        }
    };

    private final SKMapsDownloadListener downloads = new SKMapsDownloadListener() {
        @Override
        public void onDownloading() {
            heard.add("downloading");
        }

        @Override
        public void onDownloadFailed() {
            heard.add("download failed");
        }

        @Override
        public void onDownloadFinished() {
            heard.add("download finished");
        }
    };

    @Before
    public void setUp() {
        TestSdk.reset();
    }

    @Test
    public void startSelectsTheRequestedVersion() {
        SKMapsInitSettings settings = new SKMapsInitSettings();
        settings.setRequestedMapVersion(20261101);
        // The listener is set before the start, so the version set during start is heard.
        SKVersioningManager.getInstance().setMapUpdateListener(listener);
        assertTrue(TestSdk.start(settings));
        TestSdk.idleUntil(() -> heard.size() == 2);
        // the requested version is set, and a newer one is there
        assertEquals(List.of("set 20261101", "new 20261201"), heard);
        assertEquals(20261101, SKVersioningManager.getInstance().getLocalMapVersion());

        // a later start keeps the map's version and tells of the newer one
        SKMaps.getInstance().destroySKMaps();
        // Clearing the singleton field makes the next getInstance build a fresh manager, so no
        // listener or state carries over from the first start.
        ReflectionHelpers.setStaticField(SKVersioningManager.class, "instance", null);
        heard.clear();
        SKVersioningManager.getInstance().setMapUpdateListener(listener);
        // Started with no requested version, the SDK still reports 20261101, so the version chosen
        // earlier survives the restart.
        assertTrue(TestSdk.start(null));
        TestSdk.idleUntil(() -> heard.size() == 2);
        assertEquals(List.of("set 20261101", "new 20261201"), heard);
    }

    @Test
    public void mapVersions() {
        assertTrue(TestSdk.start(null));
        SKVersioningManager versions = SKVersioningManager.getInstance();
        versions.setMapUpdateListener(listener);
        SKMaps.getInstance().setDownloadListener(downloads);
        // A start without a requested version leaves no local map version, which reads as 0.
        assertEquals(0, versions.getLocalMapVersion());
        assertEquals(3, versions.getRemoteMapVersionArray().length);

        // The version file is downloaded first, so the download listener's start and finish come
        // before the verdict.
        versions.checkNewVersion(0);
        TestSdk.idleUntil(() -> heard.contains("new 20261201"));
        assertEquals(List.of("downloading", "download finished", "new 20261201"), heard);

        heard.clear();
        assertTrue(versions.updateMapsVersion(20261001));
        assertTrue(versions.updateMapsVersion(20261201));
        assertEquals(List.of("set 20261001", "set 20261201"), heard);
        // older local versions are deleted
        assertArrayEquals(new int[] {20261201}, versions.getLocalMapVersionArray());
        // The information returned carries the same version number it was asked for.
        assertEquals(20261201, versions.getSKVersionInformation(20261201).getVersionNumber());

        heard.clear();
        // With 20261201 now local, the same check finds nothing newer.
        versions.checkNewVersion(0);
        TestSdk.idleUntil(() -> heard.contains("no new"));
        // the listener cleared hears nothing
        versions.setMapUpdateListener(null);
        versions.checkNewVersion(0);
        // Five entries mean the second check's download started and finished, while no verdict was
        // heard with the listener cleared.
        TestSdk.idleUntil(() -> heard.size() == 5);
        assertEquals(List.of("downloading", "download finished", "no new", "downloading", "download finished"), heard);
        versions.setMapUpdateListener(listener);

        // an unknown version
        assertFalse(versions.updateMapsVersion(19990101));
        // An unknown version has no information, and the failed update leaves the local version as
        // it was.
        assertNull(versions.getSKVersionInformation(19990101));
        assertEquals(20261201, versions.getLocalMapVersion());

        // offline the version file cannot be downloaded
        heard.clear();
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        versions.checkNewVersion(0);
        TestSdk.idleUntil(() -> heard.contains("timeout"));
        // Offline, the download fails and the check ends in a timeout instead of a verdict.
        assertEquals(List.of("downloading", "download failed", "timeout"), heard);
    }

    @Test
    public void metadata() {
        assertTrue(TestSdk.start(null));
        SKVersioningManager versions = SKVersioningManager.getInstance();
        List<Integer> finished = new ArrayList<>();
        // Collects each value the metadata listener receives, in order.
        versions.setMetaDataListener(finished::add);
        // The status moves from -1 before the download to 0 after it, matching the value the
        // listener receives.
        assertEquals(-1, versions.getMetaDataStatus(20261101));
        assertTrue(versions.downloadMetaData(20261101));
        TestSdk.idleUntil(() -> !finished.isEmpty());
        assertEquals(List.of(0), finished);
        assertEquals(0, versions.getMetaDataStatus(20261101));
        // A version number the manager does not know is refused at once.
        assertFalse(versions.downloadMetaData(12));
    }

    @Test
    public void versioningBeforeTheSdkStarted() {
        // Without a started SDK, both reading the version and checking for a new one throw
        // SKMapsInitializationException rather than returning defaults.
        assertThrows(SKMapsInitializationException.class, () -> SKVersioningManager.getInstance().getLocalMapVersion());
        assertThrows(SKMapsInitializationException.class, () -> SKVersioningManager.getInstance().checkNewVersion(1));
    }
}
