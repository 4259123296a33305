package com.zentatec.ngx.versioning;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitializationException;
import com.zentatec.ngx.util.SKLogging;

/**
 * This class is used to manage the changes in the map versions<br>
 * <br>
 * Use the reference to the unique instance of SKVersioningManager provided by the {@code getInstance()} method and add listeners.
 * <br>
 * Check if there is a new map version available by calling <br>
 * {@code checkNewVersion(int)}.
 *
 *
 */
public final class SKVersioningManager
{

    static
    {
        System.loadLibrary("ngnative");
    }

    /**
     * The unique instance of SKVersioningManager
     */
    private static volatile SKVersioningManager instance = null;

    /**
     * A reference to the listener that is called when the download of the meta data chunks finishes
     */
    private SKMetaDataListener metaDataListener;

    private SKMapVersioningListener mapUpdateListener;

    /**
     * True until the first explicit check or the first callback; it decides whether
     * newversioncallback may update the map.
     */
    private boolean atStartup = true;

    /**
     * The handler over which will be made the callbacks
     */
    private Handler handler;

    /**
     * The requested map version. By default is 0 - latest version will be used
     */
    private int requestedMapVersion = 0;

    private SKVersioningManager()
    {
        // The class path and method names must match this class and its callback methods exactly,
        // because native code looks them up by string.
        setversioncallbacks("com/zentatec/ngx/versioning/SKVersioningManager", "newversioncallback", "metadatacallback");
        // Callbacks arrive on a native thread; every listener call is posted to the main looper
        // through this handler.
        handler = new Handler(Looper.getMainLooper());

    }

    public static SKVersioningManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SKVersioningManager.class)
            {
                if (instance == null)
                {
                    instance = new SKVersioningManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is told the requested version, not the version read back, and only when the
     * native update reports success.
     */
    public final boolean updateMapsVersion(final int version)
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        boolean result = updatetoversion(version);
        SKLogging.writeLog("SKVersionManager", "Update to version = " + result, SKLogging.LOG_DEBUG);
        if (result && mapUpdateListener != null) {
            mapUpdateListener.onMapVersionSet(version);
        }
        // Runs even when the update failed, removing every local version except the current one.
        deleteLocalMapVersions();
        return result;

    }

    /**
     * Deletes every local map version other than the current one; a null list deletes nothing.
     */
    private void deleteLocalMapVersions()
    {
        int[] localMapVersions = getlocalmapversionlist();
        if(localMapVersions != null)
        {
            int localMapVersion = getlocalmapversion();
            for(int version : localMapVersions)
            {
                if(version != localMapVersion)
                {
                    SKLogging.writeLog("SKVersionManager", "@deleteLocalMapVersions -  Call delete for version " +  version, SKLogging.LOG_DEBUG);
                    deletemapversion(version);
                }
                else
                {
                    SKLogging.writeLog("SKVersionManager", "@deleteLocalMapVersions -  Current map version " +  localMapVersion, SKLogging.LOG_DEBUG);
                }
            }
        }
    }

    public final int getLocalMapVersion()
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        return getlocalmapversion();
    }

    public final int[] getLocalMapVersionArray()
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        return getlocalmapversionlist();
    }

    public final SKVersionInformation[] getRemoteMapVersionArray()
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        return getremotemapversionlist();
    }


    /**
     * Clearing atStartup first makes the resulting callback report only and never switch the map
     * version.
     */
    public final void checkNewVersion(final int versionNumber)
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        atStartup = false;
        updatemapversion(versionNumber);
    }

    /**
     * Starts the async meta data download for the given version
     *
     * @param version the version to be downloaded
     * @return true if the download begins, false otherwise
     * @throws SKMapsInitializationException if the method is called before initializing the {@link SKMaps}
     *                               instance
     */
    public final boolean downloadMetaData(final int version)
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        return downloadmetadata(version);
    }

    /**
     * Returns the download status of the meta data chunks.
     *
     * @param version the version to be checked for the download status
     * @return download status of the meta data chunks
     * @throws SKMapsInitializationException if the method is called before initializing the {@link SKMaps}
     *                               instance
     */
    public final int getMetaDataStatus(final int version)
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        return metadatastatus(version);
    }

    /**
     * Sets a listener for finishing download of a meta data chunk
     *
     * @param metaDataListener the listener to be called
     * @see SKMetaDataListener
     */
    public final void setMetaDataListener(final SKMetaDataListener metaDataListener)
    {
        this.metaDataListener = metaDataListener;
    }

    public final void setMapUpdateListener(final SKMapVersioningListener listener)
    {
        // Null clears the listener.
        SKLogging.writeLog("SKVersionManager", "setMapUpdateListener - " + listener, 3);
        this.mapUpdateListener = listener;
    }

    /**
     * Returns null when the remote list is null or has no entry with this number; when duplicates
     * exist, the first match wins.
     */
    public final SKVersionInformation getSKVersionInformation(int version)
    {
        if (!SKMaps.getInstance().isSKMapsInitialized()) {
            throw new SKMapsInitializationException();
        }
        // Stays null unless a remote entry with exactly this version number is found.
        SKVersionInformation result = null;

        final SKVersionInformation[] versionInfo = getremotemapversionlist();

        if(versionInfo != null)
        {

            for (SKVersionInformation versionInformation : versionInfo)
            {
                if (versionInformation.getVersionNumber() == version)
                {
                    result = versionInformation;
                    break;
                }

            }
        }
        return result;
    }

    /**
     * Invoked from native code by name, as registered in the constructor, so renaming it or
     * changing its signature breaks the callback without a compile error.
     */
    private void newversioncallback() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        int status = updatemapversionstatus();
        SKLogging.writeLog("SKVersionManager", " newversioncallback updatemapversionstatus=" + status, SKLogging.LOG_DEBUG);

        if (status == 0) {
            SKLogging.writeLog("SKVersionManager", "Version file update status = 0  success ", SKLogging.LOG_DEBUG);
        } else if (status == 1) {
            SKLogging.writeLog("SKVersionManager", "Version file update status = 1 in process", SKLogging.LOG_DEBUG);
        } else if (status == -1) {
            SKLogging.writeLog("SKVersionManager", "Version file update status = -1 nothing to update", SKLogging.LOG_DEBUG);
        } else if (status == -2) {
            SKLogging.writeLog("SKVersionManager", "Version file update status = -2 timeout ", SKLogging.LOG_DEBUG);
        }

        // The startup branch may switch the map version itself, while later checks only report to
        // the listener and leave the version unchanged.
        if (atStartup) {
            // the callback is for the request done at startup
            SKLogging.writeLog("SKVersionManager", "Request done at  startup ", SKLogging.LOG_DEBUG);

            // At startup a timeout is reported only when a listener is already set; otherwise it
            // is just logged and nothing is queued.
            if (status == -2) {// timeout for downloading the version file
                if (mapUpdateListener != null) {
                    SKLogging.writeLog("SKVersionManager", " Timeout for downloading the version file ", SKLogging.LOG_DEBUG);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapUpdateListener != null) {
                                mapUpdateListener.onVersionFileDownloadTimeout();
                            }
                        }
                    });
                } else {
                    SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                }
            } else if (status == 0 || status == -1) {

                int currentVersion = getlocalmapversion();
                boolean mapVersionSet = false;
                SKLogging.writeLog("SKVersionManager", "Current version is " + currentVersion, SKLogging.LOG_DEBUG);

                final SKVersionInformation[] mapVersions = getremotemapversionlist();

                // Version 0 means the map has no version yet; only then does mapVersionSet stay
                // false when the remote list is empty.
                if (currentVersion == 0) {


                    // the map does not have a version yet
                    // the map must be updated to the specified version or to the latest version
                    SKLogging.writeLog("SKVersionManager", "Current maps version is 0 => must update it to the requested maps version or to the last remote version if no requested map version has been specified", SKLogging.LOG_DEBUG);

                    if (mapVersions != null && mapVersions.length > 0) {
                        mapVersionSet = updateToRequestedOrLatestVersion(mapVersions);
                    }

                } else {
                    mapVersionSet = true;
                    SKLogging.writeLog("SKVersionManager", " Map has a version  = " + currentVersion + " mapVersionSet =" + mapVersionSet, SKLogging.LOG_DEBUG);

                    // A local version is kept unless another version was requested; a newer
                    // remote version is only told below, as a new version detected.
                    if (requestedMapVersion != 0 && requestedMapVersion != currentVersion && mapVersions != null && mapVersions.length > 0) {
                        // there is a remote version that might need to be downloaded
                        mapVersionSet = updateToRequestedOrLatestVersion(mapVersions);

                    }

                }

                SKLogging.writeLog("SKVersionManager", "mapVersionSet = " + mapVersionSet + ", mapUpdateListener = " + mapUpdateListener, 3);
                // The listener is checked again inside the Runnable because it may be replaced or
                // cleared before the main thread runs the post.
                if (mapVersionSet && mapUpdateListener != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapUpdateListener != null) {
                                // The local version is read when the Runnable runs, not when it
                                // was posted, so it reflects any change made in between.
                                mapUpdateListener.onMapVersionSet(getlocalmapversion());
                            } else {
                                SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                            }

                        }
                    });
                }

                if (mapVersions != null && mapVersions.length > 0) {
                    // Index 0 of the remote list is taken as the newest version; the order comes
                    // from the native list.
                    final int newVersion = mapVersions[0].getVersionNumber();

                    if (newVersion != getlocalmapversion()) {
                        // a new map version was detected, but the update should not be done at this time
                        SKLogging.writeLog("SKVersionManager", "A new map version was detected " + newVersion + " " + mapUpdateListener, SKLogging.LOG_DEBUG);

                        if (handler != null) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mapUpdateListener != null) {
                                        mapUpdateListener.onNewVersionDetected(newVersion);
                                    } else {
                                        SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                                    }
                                }

                            });
                        } else {
                            SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                        }
                    }
                }

            }

            // Cleared on every startup callback, whatever the status, so later callbacks always
            // take the non-startup branch.
            atStartup = false;
        } else {
            // the version file has been downloaded at another time than at startup
            SKLogging.writeLog("SKVersionManager", "Request was NOT done at startup ", SKLogging.LOG_DEBUG);

            if (status == 0) {
                final SKVersionInformation[] mapVersions = getremotemapversionlist();
                if (mapVersions != null && mapVersions.length > 0) {
                    final int newVersion = mapVersions[0].getVersionNumber();

                    // A new version is reported only when it differs from the local one; no update
                    // is done here.
                    if (newVersion != getlocalmapversion()) {
                        // a new map version was detected
                        SKLogging.writeLog("SKVersionManager", "A new map version was detected " + newVersion + " " + mapUpdateListener, SKLogging.LOG_DEBUG);

                        if (handler != null) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mapUpdateListener != null) {
                                        mapUpdateListener.onNewVersionDetected(newVersion);
                                    } else {
                                        SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                                    }
                                }

                            });
                        }
                    } else {
                        // no new map version detected
                        SKLogging.writeLog("SKVersionManager", "No new map version detected ", SKLogging.LOG_DEBUG);
                        if (handler != null) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mapUpdateListener != null) {
                                        mapUpdateListener.onNoNewVersionDetected();
                                    } else {
                                        SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                                    }
                                }

                            });
                        }
                    }
                } else {
                    // no version detected, could not get the remote versions
                    SKLogging.writeLog("SKVersionManager", " No version detected  could not get remote versions ", SKLogging.LOG_DEBUG);
                    if (mapUpdateListener != null) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mapUpdateListener != null) {
                                    mapUpdateListener.onNoNewVersionDetected();
                                }
                            }

                        });
                    } else {
                        SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                    }
                }
            } else if (status == -2) {// timeout for downloading the version file
                if (mapUpdateListener != null) {
                    SKLogging.writeLog("SKVersionManager", " Timeout for downloading the version file ", SKLogging.LOG_DEBUG);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapUpdateListener != null) {
                                mapUpdateListener.onVersionFileDownloadTimeout();
                            } else {
                                SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                            }
                        }
                    });
                }
            } else if (status == -1) {
                // nothing to update
                if (mapUpdateListener != null) {
                    SKLogging.writeLog("SKVersionManager", " No version detected  status = -1 ", SKLogging.LOG_DEBUG);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mapUpdateListener != null) {
                                mapUpdateListener.onNoNewVersionDetected();
                            } else {
                                SKLogging.writeLog("SKVersionManager", "No SKMapUpdateListener was set !!! ", SKLogging.LOG_WARNING);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Invoked from native code by the name registered in the constructor; status is forwarded
     * unchanged to the listener on the main thread.
     */
    private void metadatacallback(final int status) {
        SKLogging.writeLog("SKVersionManager", "Meta data callback " + status, SKLogging.LOG_DEBUG);

        if (metaDataListener != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // execute the call on the main thread
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (metaDataListener != null) {
                        metaDataListener.onMetaDataDownloadFinished(status);
                    }
                }
            });
        } else {
            SKLogging.writeLog("SKVersionManager", "No SKMetaDataListener was set !!! ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * Updates the map to the requested version. If the requested version is not available, or if it was not specified, the map will be updated to the last remote version
     *
     * @param mapVersions list of remote versions
     * @return true if the map was updated, false otherwise
     */
    private boolean updateToRequestedOrLatestVersion(final SKVersionInformation[] mapVersions) {
        // Expects a non-empty array; callers check the length before calling, because index 0 is
        // read without a check.
        boolean mapVersionSet = false;
        // 0 means no specific version was requested, so the first remote entry is used.
        if (requestedMapVersion == 0) {
            mapVersionSet = updatetoversion(mapVersions[0].getVersionNumber());
            SKLogging.writeLog("SKVersionManager", " Map was updated to latest remote version  = " + mapVersions[0].getVersionNumber() + " mapVersionSet=" + mapVersionSet, SKLogging.LOG_DEBUG);
        } else {
            boolean requestedVersionIsOnRemoteServer = false;
            // The loop does not stop at the first match; duplicates do not change the result.
            for (SKVersionInformation skVersionInformation : mapVersions) {
                if (skVersionInformation.getVersionNumber() == requestedMapVersion) {
                    requestedVersionIsOnRemoteServer = true;
                }
            }

            if (requestedVersionIsOnRemoteServer) {
                // Success depends only on the native update; for example, a request for 5 with
                // remote versions 7, 6 and 5 updates to 5.
                mapVersionSet = updatetoversion(requestedMapVersion);
                SKLogging.writeLog("SKVersionManager", " Map was updated to requested remote version  = " + requestedMapVersion + " mapVersionSet=" + mapVersionSet, SKLogging.LOG_DEBUG);
            } else {
                SKLogging.writeLog("SKVersionManager", " Map was not updated to requested remote version  = " + requestedMapVersion + " because it is not a valid map version", SKLogging.LOG_DEBUG);
                SKLogging.writeLog("SKVersionManager", " Updating the map version to the last remote version", SKLogging.LOG_DEBUG);
                // A request for a version the server does not list falls back to the first remote
                // entry; for example, a request for 4 with remote versions 7 and 6 updates to 7.
                mapVersionSet = updatetoversion(mapVersions[0].getVersionNumber());
                SKLogging.writeLog("SKVersionManager", " Map was updated to latest remote version  = " + mapVersions[0].getVersionNumber() + " mapVersionSet=" + mapVersionSet, SKLogging.LOG_DEBUG);
            }

        }
        return mapVersionSet;
    }

    /**
     * Gets the requested map version.
     *
     * @return the requested map version. By default is 0, meaning that last map version will be used
     */
    public final int getRequestedMapVersion() {
        return requestedMapVersion;
    }


    /**
     * Sets the map version you want to use. When a map version is requested, the {@link #requestedMapVersion} will get checked to see if is a valid map version.
     * If it is valid, it will be used, if it is not, the application will update the map version to the latest.<br>
     * <br>
     * If the requestedMapVersion will get set to 0, a map without a version will get the latest version from the remote server.
     *
     * @param requestedMapVersion the internally set requestedMapVersion represents the version of the map that you would like to set if it is available on the remote map server
     */
    public final void setRequestedMapVersion(final int requestedMapVersion) {
        // The value is not checked here; it is only compared against the remote list during the
        // startup callback.
        this.requestedMapVersion = requestedMapVersion;
    }



    private native int setversioncallbacks(String javaClassPath,
                                           String newVersionCallbackMethodName, String metaDataCallbackMethodName);

    /**
     * Starts checking for a new map version; the result is reported through newversioncallback
     *
     * @param versionNumber
     */
    private native boolean updatemapversion(final int versionNumber);

    /**
     * Gets the status of the version file update.
     *
     * @return -2 = timeout for downloading the version file<br>
     * 1 = in process<br>
     * 0 = success<br>
     * -1 = nothing to update <br>
     */
    private native int updatemapversionstatus();

    private native boolean updatetoversion(int version);

    private native boolean downloadmetadata(int version);

    private native int metadatastatus(int version);

    private native boolean updatetothirdpartyversion(int versionNumber);

    private native int[] getlocalmapversionlist();

    private native int getlocalmapversion();

    private native int[] getlocalmapversionlistthirdparty();

    private native int getlocalmapversionthirdparty();

    private native SKVersionInformation[] getremotemapversionlist();

    private native void deletemapversion(int version);

    private native void deletethirdpartymapversion(int version);

    private native int getrenderermapversion();
}
