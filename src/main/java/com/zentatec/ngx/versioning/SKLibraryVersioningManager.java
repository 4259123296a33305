/*
 * Serves build-time values from Config through one lazily created shared instance. Loading the
 * class first loads the ngnative native library.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.Config;

public class SKLibraryVersioningManager {

    static
    {
        System.loadLibrary("ngnative");
    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SKLibraryVersioningManager instance = null;

    public static SKLibraryVersioningManager getInstance()
    {
        if(instance == null)
        {
            synchronized (SKLibraryVersioningManager.class)
            {
                if(instance == null)
                {
                    instance = new SKLibraryVersioningManager();
                }
            }
        }
        return instance;
    }

    public String getMapVersionFileName()
    {
        return Config.VERSION_FILE_NAME;
    }

    /**
     * The URL check runs first, so a chunks URL containing "ng-dev" yields "test" even when the
     * version file name also contains "staging". Any other combination falls back to "production".
     */
    public String getEnvironment()
    {
        if(Config.MAP_CHUNKS_URL.contains("ng-dev"))
            return "test";
        if(getMapVersionFileName().contains("staging"))
            return "staging";
        return "production";
    }

    public String getLibraryType()
    {
        return Config.LIBRARY_TYPE;
    }

    public String isTrafficUsed()
    {
        return Config.TRAFFIC_USED;
    }

    public String getSDKVersion()
    {
        return Config.FRAMEWORK_VERSION;
    }

}
