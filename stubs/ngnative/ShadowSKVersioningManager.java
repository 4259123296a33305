/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKVersioningManager. The map versions are a small plain table, newest first; the engine keeps the
 * versions installed and the current one. Checking for versions and downloading metadata are simulated
 * downloads, framed by SKMaps' download callback, that fail while the engine is offline.
 */
package ngnative;

import com.zentatec.ngx.Config;
import com.zentatec.ngx.versioning.SKVersionInformation;
import com.zentatec.ngx.versioning.SKVersioningManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

@Implements(SKVersioningManager.class)
public class ShadowSKVersioningManager {

    /** The map versions on the server, newest first. */
    static final int[] VERSIONS = {20261201, 20261101, 20261001};

    /** The versioning manager's callback names: a version file arrived, a metadata download ended. */
    private static String newVersionCallback;
    private static String metadataCallback;
    /** The installed versions and the current one (0 for none). */
    private static final TreeSet<Integer> local = new TreeSet<>();
    private static int current;
    /** The status of the last version file download: 0 new versions, -1 nothing new, -2 timeout. */
    private static int status;
    /** The status of each version's metadata download: 0 downloaded, -1 failed. */
    private static final Map<Integer, Integer> metadata = new TreeMap<>();

    @RealObject
    private SKVersioningManager realManager;

    static void reset() {
        local.clear();
        current = 0;
        status = 0;
        metadata.clear();
    }

    @Implementation
    protected int setversioncallbacks(String className, String newVersion, String metaData) {
        newVersionCallback = newVersion;
        metadataCallback = metaData;
        Engine.register(realManager, newVersion, metaData);
        return 0;
    }

    /**
     * Downloads the version file: a timeout while offline, otherwise whether the newest version is
     * newer than the current one; then tells the versioning manager.
     */
    @Implementation
    protected boolean updatemapversion(int versionNumber) {
        return checkVersions();
    }

    static boolean checkVersions() {
        status = !download() ? -2 : VERSIONS[0] != current ? 0 : -1;
        if (newVersionCallback != null) {
            Engine.callback(newVersionCallback);
        }
        return status != -2;
    }

    /**
     * A simulated download framed by SKMaps' download callback; false when it fails while offline.
     */
    private static boolean download() {
        Engine.callback(ShadowSKMaps.downloadCallback, true, true);
        if (!ShadowSKMaps.online) {
            Engine.callback(ShadowSKMaps.downloadCallback, true, false);
            return false;
        }
        Engine.callback(ShadowSKMaps.downloadCallback, false, true);
        return true;
    }

    @Implementation
    protected int updatemapversionstatus() {
        return status;
    }

    /**
     * Installs a listed version and makes it current; false for a version not listed.
     */
    @Implementation
    protected boolean updatetoversion(int version) {
        if (info(version) == null) {
            return false;
        }
        local.add(version);
        current = version;
        return true;
    }

    @Implementation
    protected int getlocalmapversion() {
        return current;
    }

    @Implementation
    protected int[] getlocalmapversionlist() {
        return local.descendingSet().stream().mapToInt(Integer::intValue).toArray();
    }

    @Implementation
    protected void deletemapversion(int version) {
        local.remove(version);
    }

    @Implementation
    protected SKVersionInformation[] getremotemapversionlist() {
        SKVersionInformation[] list = new SKVersionInformation[VERSIONS.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = info(VERSIONS[i]);
        }
        return list;
    }

    private static SKVersionInformation info(int version) {
        for (int listed : VERSIONS) {
            if (listed == version) {
                return new SKVersionInformation(version, 1, 1, Config.TOR_URL, Config.ROUTING_SERVICE_URL, Config.ROUTING_SERVICE_VERSION,
                        Config.NAME_BROWSER_SERVICE_URL, Config.NAME_BROWSER_SERVICE_VERSION, "full");
            }
        }
        return null;
    }

    /**
     * Downloads a listed version's metadata and reports the end; false for a version not listed.
     */
    @Implementation
    protected boolean downloadmetadata(int version) {
        if (info(version) == null) {
            return false;
        }
        metadata.put(version, download() ? 0 : -1);
        Engine.callback(metadataCallback, metadata.get(version));
        return true;
    }

    /**
     * 0 once the version's metadata was downloaded, -1 otherwise.
     */
    @Implementation
    protected int metadatastatus(int version) {
        return metadata.getOrDefault(version, -1);
    }
}
