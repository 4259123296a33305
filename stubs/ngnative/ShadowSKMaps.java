/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKMaps (the SDK start and its settings). It keeps what it is given and hands it back; unzipfile really
 * extracts the zip.
 */
package ngnative;

import com.zentatec.ngx.SKMaps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Implements(SKMaps.class)
public class ShadowSKMaps {

    /** SKMaps' download callback name. */
    static String downloadCallback;
    /** The developer key that was set. */
    public static String developerKey;
    /** The map resources folder that the engine was started with. */
    public static String resourcesPath;
    /** The folder of the downloaded maps that the engine was started with. */
    public static String mapsPath;
    /** The advisor's voice configuration folder, its resources folder and its visual configuration folder. */
    public static String[] advisorPaths;
    public static boolean online;
    public static int onlineConnectionDelay;
    public static boolean proxyEnabled;
    public static String proxyAddress;
    public static boolean fcdEnabled;
    /** The request parameters the SDK sends with its requests. */
    public static final Map<String, String> requestParameters = new HashMap<>();

    @RealObject
    private SKMaps realMaps;

    static void reset() {
        developerKey = null;
        resourcesPath = null;
        mapsPath = null;
        advisorPaths = null;
        online = false;
        onlineConnectionDelay = 0;
        proxyEnabled = false;
        proxyAddress = null;
        fcdEnabled = false;
        requestParameters.clear();
    }

    @Implementation
    protected int setdownloadcallbacks(String className, String method) {
        Engine.register(realMaps, method);
        downloadCallback = method;
        return 0;
    }

    @Implementation
    protected void setdeveloperkey(String apiKey) {
        developerKey = apiKey;
    }

    /**
     * The engine's form of the key: its SHA-256 digest in hex.
     */
    @Implementation
    protected String getdeveloperkey() {
        if (developerKey == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(developerKey.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Extracts the zip into the folder; the number of entries, or -1 for a missing or broken zip.
     */
    @Implementation
    protected int unzipfile(String filepath, String configfilespath) {
        File target = new File(configfilespath);
        int entries = 0;
        try (ZipFile zip = new ZipFile(filepath)) {
            for (Enumeration<? extends ZipEntry> all = zip.entries(); all.hasMoreElements(); entries++) {
                ZipEntry entry = all.nextElement();
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                    return -1;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return entries;
    }

    @Implementation
    protected void initadvisor(String configpath, String resourcepath, String resources, int mutefiles, String backwards) {
        advisorPaths = new String[] {configpath, resourcepath, resources};
    }

    @Implementation
    protected void init(String path, String key, String commonPath, String languagePath, String style, String mappingPath,
            String preinstalledMapsPath, String chunksUrl, String mapLanguage, float density, int detail, int maxTextureSize,
            boolean initializes, int maxAtlases, boolean texturedGlyps, int reserved, String routingFolderName, int shaderSimpleDayNight,
            String osrFileName, int roadNetworkCacheSize, int polygonNetworkCacheSize, int poiNetworkCacheSize, String versionfile,
            boolean multipleUpdatemaps, String shadersPath, int displayDensity, String navigationBackendUrl, String navigationRealisticViewAppId,
            String navigationRealisticViewVersion, String navigationClientId, String navigationClientVersion) {
        resourcesPath = path;
        mapsPath = mappingPath;
    }

    @Implementation
    protected void initmaponly(String resourcePath, String certificatePath, String path, String lang, String style, String clientdatapath,
            String preinstalledMapsPath, String chunks, String mapLanguage, float density, int detlevel, int maxttextureSize, boolean s,
            int maxatlas, boolean texturedGlyphs, int label, String overlaypath, int routemode, String bozenfile, int roadNetworkCacheSize,
            int polygonNetworkCacheSize, int poiNetworkCacheSize, String versionfile, boolean multiupdate, String shadersPath, int displayDensity) {
        resourcesPath = resourcePath;
        mapsPath = clientdatapath;
    }

    @Implementation
    protected void setrequestparameters(String[] key, String[] value) {
        for (int i = 0; i < key.length; i++) {
            requestParameters.put(key[i], value[i]);
        }
    }

    /**
     * The start's cache limit is the one the tile cache keeps (see ShadowStorageAndTiles).
     */
    @Implementation
    protected boolean setcachelimit(long size) {
        return ShadowStorageAndTiles.limitCache(size);
    }

    @Implementation
    protected void setonline(boolean mode) {
        online = mode;
    }

    @Implementation
    protected boolean getonline() {
        return online;
    }

    /**
     * The version file download that the start asks for (see ShadowSKVersioningManager).
     */
    @Implementation
    protected boolean updatemapversion(int type) {
        return ShadowSKVersioningManager.checkVersions();
    }

    @Implementation
    protected void setneedonlineconnectiondelay(int delay) {
        onlineConnectionDelay = delay;
    }

    /**
     * Frees what the start allocated; false when the engine was never started.
     */
    @Implementation
    protected boolean finalizelibrary() {
        boolean started = resourcesPath != null;
        resourcesPath = null;
        mapsPath = null;
        return started;
    }

    @Implementation
    protected boolean setproxy(int type, String mask, String ip, int port, boolean auth, String user, String password) {
        if (ip == null || ip.isEmpty() || port < 0 || port > 65535) {
            return false;
        }
        proxyAddress = ip + ":" + port;
        proxyEnabled = true;
        return true;
    }

    @Implementation
    protected boolean enableproxy(int type, boolean enabled) {
        proxyEnabled = enabled;
        return !enabled || proxyAddress != null;
    }

    @Implementation
    protected boolean enablefcd(boolean enabled) {
        fcdEnabled = enabled;
        return true;
    }
}
