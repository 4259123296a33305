package com.zentatec.ngx;

import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.navigation.SKAdvisorSettings;
import com.zentatec.ngx.util.SKLogging;

import java.io.File;
import java.util.List;

/**
 * Mutable holder for the settings read at library start-up. Path getters add a trailing "/" on
 * read, so stored values may lack it; setters do no checking except the version file name and
 * chunks URL setters.
 */
public final class SKMapsInitSettings
{
    /**
     * Connections settings
     **/
    private int connectivityMode = SKMaps.CONNECTIVITY_MODE_ONLINE;

    /**
     * 104857600 bytes is 100 * 1024 * 1024, the 100MB default named in setCacheLimit.
     */
    private long cacheLimit = 104857600L;

    private String mapResourcesPath;

    private String mapsPath;

    /**
     * Starts empty rather than null, so getPreinstalledMapsPath returns "/" until set, unlike the
     * other path getters, which return null.
     */
    private String preinstalledMapsPath = "";

    private String mapResourcesZipFileName;

    /**
     * Zero until setRequestedMapVersion is called; no other value is implied here.
     */
    private int requestedMapVersion = 0;

    /**
     * Map details
     **/
    private String mapDetailLevel = SK_MAP_DETAIL_FULL; // full/light

    /**
     * Advisors
     **/
    private SKAdvisorSettings advisorSettings;

    /**
     * SSL Authentication certificate
     **/
    private String httpsCertificateName;

    /**
     * Map view style
     **/
    private SKMapViewStyle currentMapViewStyle;

    /**
     * The list reference is kept as given, so later changes by the caller show through this
     * getter.
     */
    private List<SKMapViewStyle> fastSwitchMapStyles;
    
    private String coreDumpPath;

    private String appName;

    private String appVersion;

    private String versionFileName;
    
    private String mapChunksUrl;
    
    /**
     * Defaults to false as an unset boolean field.
     */
    private boolean useMapOnly;

    /**
     * The type of the library detail map data packages
     */
    public static final String SK_MAP_DETAIL_FULL = "full/";

    /**
     * The type of the library detail map data packages
     */
    public static final String SK_MAP_DETAIL_LIGHT = "light/";

    /**
     * Gets the authentication certificate name.
     *
     * @return the authentication certificate name
     */
    public final String getHttpsCertificateName()
    {
        return httpsCertificateName;
    }

    /**
     * Sets the authentication certificate name.
     *
     * @param httpsCertificateName the new authentication certificate name
     */
    public final void setHttpsCertificateName(final String httpsCertificateName)
    {
        this.httpsCertificateName = httpsCertificateName;
    }

    /**
     * Gets the connectivity mode.
     *
     * @return the connectivity mode
     */
    public final int getConnectivityMode()
    {
        return connectivityMode;
    }

    /**
     * Sets the connectivity mode. Default is 1.
     *
     * @param connectivityMode the new connectivity mode
     */
    public final void setConnectivityMode(final int connectivityMode)
    {
        this.connectivityMode = connectivityMode;
    }

    /**
     * Gets the cache limit.
     *
     * @return the cache limit
     */
    public final long getCacheLimit()
    {
        return cacheLimit;
    }

    /**
     * Sets the cache limit. Default cache limit is 100MB
     *
     * @param cacheLimit the new cache limit
     */
    public final void setCacheLimit(final long cacheLimit)
    {
        this.cacheLimit = cacheLimit;
    }

    /**
     * Gets the map detail level.
     *
     * @return the map detail level
     */
    public final String getMapDetailLevel()
    {
        return mapDetailLevel;
    }

    /**
     * Sets the map detail level. The type of library detail map data packages. Two possible values: SKMapsInitSettings.SK_MAP_DETAIL_LIGHT or "light/" and
     * SKMapsInitSettings.SK_MAP_DETAIL_FULL or "full/".
     *
     * @param mapDetailLevel the new map detail level
     */
    public final void setMapDetailLevel(final String mapDetailLevel)
    {
        this.mapDetailLevel = mapDetailLevel;
    }

    /**
     * Gets the maps path.
     *
     * @return the maps path
     */
    public final String getMapsPath()
    {
        // A null maps path stays null; a set one such as "/sdcard/Maps" comes back as
        // "/sdcard/Maps/".
        return withTrailingSlash(mapsPath);
    }

    /**
     * Sets the maps path.
     *
     * @param mapsPath the new maps path
     */
    public final void setMapsPath(final String mapsPath)
    {
        this.mapsPath = mapsPath;
    }

    /**
     * Gets the advisor settings.
     *
     * @return the advisor settings
     */
    public final SKAdvisorSettings getAdvisorSettings()
    {
        return advisorSettings;
    }

    /**
     * Sets the advisor settings. The settings for various advisors and advisor files
     *
     * @param advisorSettings the new advisor settings
     */
    public final void setAdvisorSettings(final SKAdvisorSettings advisorSettings)
    {
        this.advisorSettings = advisorSettings;
    }

    /**
     * Sets the current map view style.The current map view style
     *
     * @param currentMapViewStyle the new current map view style
     */
    public final void setCurrentMapViewStyle(final SKMapViewStyle currentMapViewStyle)
    {
        this.currentMapViewStyle = currentMapViewStyle;
        // The style is stored even when null; only the log line is skipped for null.
        if (this.currentMapViewStyle != null)
        {
            SKLogging.writeLog("SKMapsInitSettings", " Map style " + " " + currentMapViewStyle.toString(), SKLogging.LOG_DEBUG);
        }

    }

    /**
     * Gets the current map view style.
     *
     * @return the current map view style
     */
    public final SKMapViewStyle getCurrentMapViewStyle()
    {
        return currentMapViewStyle;
    }

    /**
     * Gets map resources path.
     *
     * @return the map resources path
     */
    public final String getMapResourcesPath()
    {
        return withTrailingSlash(mapResourcesPath);
    }

    /**
     * Sets the path to map resources. If the maps path is not set yet, it is set to mapResourcesPath + "Maps/".
     *
     * @param mapResourcesPath the new map resources path
     */
    public final void setMapResourcesPath(final String mapResourcesPath)
    {
        this.mapResourcesPath = mapResourcesPath;
        // Only fills the maps path if none was set, so calling setMapsPath first keeps the
        // caller's value, while calling it afterwards overwrites the derived one.
        if (this.mapResourcesPath != null && this.mapsPath == null)
        {
            // The slash-ended getter is used, so "/data/res" gives "/data/res/Maps/".
            setMapsPath(new StringBuilder(getMapResourcesPath()).append("Maps/").toString());
        }
    }

    /**
     * Gets preinstalled maps path.
     *
     * @return the preinstalled maps path
     */
    public final String getPreinstalledMapsPath()
    {
        return withTrailingSlash(preinstalledMapsPath);
    }

    /**
     * Sets the preinstalled maps path.
     *
     * @param preinstalledMapsPath the new preinstalled maps path
     */
    public final void setPreinstalledMapsPath(final String preinstalledMapsPath)
    {
        this.preinstalledMapsPath = preinstalledMapsPath;
    }

    /**
     * Gets the fast switch map styles.
     *
     * @return the fast switch map styles
     */
    public final List<SKMapViewStyle> getFastSwitchMapStyles()
    {
        return fastSwitchMapStyles;
    }

    /**
     * Sets the fast switch map styles.
     *
     * @param fastSwitchMapStyles the fast switch map styles
     */
    public final void setFastSwitchMapStyles(final List<SKMapViewStyle> fastSwitchMapStyles)
    {
        this.fastSwitchMapStyles = fastSwitchMapStyles;
    }

    /**
     * Gets the core dump path.
     *
     * @return the core dump path
     */
    public final String getCoreDumpPath()
    {
        return coreDumpPath;
    }

    /**
     * Sets the core dump path. The folder is created if it does not exist.
     *
     * @param coreDumpPath the new core dump path
     */
    public final void setCoreDumpPath(final String coreDumpPath)
    {
        // A null argument makes the File constructor throw NullPointerException before the field
        // changes. The mkdirs result is ignored, so the path is stored even if the folder could
        // not be created.
        File file = new File(coreDumpPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        this.coreDumpPath = coreDumpPath;
    }

    /**
     * Utility method used to format a given string in the following fashion: end it with a "/" to avoid entering wrong paths for Maps and Resources.
     *
     * @param s the path
     * @return the path ending with "/", or null if the path is null
     */
    private static String withTrailingSlash(final String s)
    {
        if (s != null)
        {
            // Adds at most one slash and leaves an already slash-ended path as it is; an empty
            // string becomes "/".
            return s.endsWith("/") ? s : s + "/";
        }
        return null;
    }

    /**
     * Returns the name of the application
     *
     * @return The name of the application
     */
    public final String getAppName()
    {
        return appName;
    }

    /**
     * Sets the application name
     *
     * @param appName String, application name
     */
    protected final void setAppName(String appName)
    {
        this.appName = appName;
    }

    /**
     * Returns the version of the application
     *
     * @return The version of the application
     */
    public final String getAppVersion()
    {
        return appVersion;
    }

    /**
     * Sets the application version
     *
     * @param appVersion String, application version
     */
    protected final void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    /**
     * Returns the name of the archive that contains the map resources
     *
     * @return The name of the archive that contains the map resources
     */
    public final String getMapResourcesZipFileName()
    {
        return mapResourcesZipFileName;
    }

    /**
     * Sets the name of the archive that contains the map resources
     *
     * @param mapResourcesZipFileName The name of the archive that contains the map resources
     */
    public final void setMapResourcesZipFileName(final String mapResourcesZipFileName)
    {
        this.mapResourcesZipFileName = mapResourcesZipFileName;
    }

    /**
     * Retrieves the requested map version
     *
     * @return The requested map version
     */
    public final int getRequestedMapVersion()
    {
        return requestedMapVersion;
    }

    /**
     * Sets the requested map version
     *
     * @param requestedMapVersion The requested map version
     */

    public final void setRequestedMapVersion(final int requestedMapVersion)
    {
        this.requestedMapVersion = requestedMapVersion;
    }

    /**
     * Gets the version file name
     *
     * @return The version file name
     */
    public final String getVersionFileName()
    {
        return versionFileName;
    }

    /**
     * Sets the version file name
     *
     * @param versionFileName String, the version file name
     * @return true if the value set is valid, false otherwise
     */
    public final boolean setVersionFileName(final String versionFileName)
    {
        boolean isSet = true;
        if (versionFileName == null)
        {
            this.versionFileName = null;
            SKLogging.writeLog("SKMapsInitSettings", "Version file name is null", SKLogging.LOG_ERROR);
            isSet = false;
        }
        else if (versionFileName.endsWith(".txt") && versionFileName.length() >= 4)
        {
            this.versionFileName = versionFileName;
        }
        else
        {
            // A rejected name clears the field to an empty string, not null, so the previous value
            // is lost either way; callers should check the returned flag.
            this.versionFileName = "";
            SKLogging.writeLog("SKMapsInitSettings", "Version file name does not have a valid .txt format", SKLogging.LOG_ERROR);
            isSet = false;
        }
        return isSet;
    }

    /**
     * Gets the chunks url
     *
     * @return The chunks url
     */
    public final String getMapChunksUrl()
    {
        return mapChunksUrl;
    }

    /**
     * Sets the map chunks url
     *
     * @param mapChunksUrl String, the chunks url
     * @return true if the value set is valid, false otherwise
     */
    public final boolean setMapChunksUrl(final String mapChunksUrl)
    {
        boolean isSet = true;
        if (mapChunksUrl == null)
        {
            this.mapChunksUrl = null;
            SKLogging.writeLog("SKMapsInitSettings", "Map chunks url is null", SKLogging.LOG_ERROR);
            isSet = false;
        }
        else if (mapChunksUrl.startsWith("http://") || mapChunksUrl.startsWith("https://") || mapChunksUrl.startsWith("ftp://"))
        {
            this.mapChunksUrl = mapChunksUrl;
        }
        else
        {
            // As with the version file, a rejected URL replaces any earlier value with an empty
            // string.
            this.mapChunksUrl = "";
            SKLogging.writeLog("SKMapsInitSettings", "Map Chunks URL does not have a valid format", SKLogging.LOG_ERROR);
            isSet = false;
        }
        return isSet;
    }

    /**
     * Gets whether only the map is used
     *
     * @return boolean, true if only the map is used, false otherwise
     */
    public final boolean isUseMapOnly()
    {
        return useMapOnly;
    }

    /**
     * Sets whether only the map is used
     *
     * @param useMapOnly the boolean value
     */
    public final void setUseMapOnly(final boolean useMapOnly)
    {
        this.useMapOnly = useMapOnly;
    }
}
