package com.zentatec.ngx;

import com.zentatec.ngx.util.SKLogging;

/**
 * Manages the map storage paths through the native library.
 */
public final class SKStorageManager
{

    /**
     * The native library must load before any native method below is called; a load failure makes
     * first use of this class throw.
     */
    static
    {
        System.loadLibrary("ngnative");
    }

    /**
     * Adds a path. The absolute path where maps are stored
     *
     * @param filepath String, the path
     * @return the id associated for the storage
     */
    public final int addStoragePath(final String filepath)
    {
        int result = addmapstorage(filepath);
        SKLogging.writeLog("SKStorageManager", " The id for new storage is = " + result, SKLogging.LOG_DEBUG);
        return result;
    }

    /**
     * Deletes a path.
     *
     * @param storageId The path identifier ( id for storage )
     * @return the result of the delete operation
     */
    public final boolean removeStoragePath(final int storageId)
    {
        boolean result = deletemapstorage(storageId);
        SKLogging.writeLog("SKStorageManager", "Storage delete operation = " + result, SKLogging.LOG_DEBUG);
        return result;
    }

    /**
     * Changes the default map path.
     *
     * @param storageId The path identifier ( id for storage )
     * @return the result of the change operation
     */
    public final boolean changeStoragePath(final int storageId)
    {
        boolean result = changedefaultstorage(storageId);
        SKLogging.writeLog("SKStorageManager", "Storage change operation = " + result, SKLogging.LOG_DEBUG);
        return result;
    }

    /**
     * Adds an absolute path where maps are stored
     *
     * @param filepath String, the filepath
     * @return the id for the storage
     */
    private native int addmapstorage(String filepath);

    /**
     * Deletes a storage path
     *
     * @param storageId int, the path identifier
     * @return the result of the delete operation
     */
    private native boolean deletemapstorage(int storageId);

    /**
     * Sets the default storage path
     *
     * @param storageId The path identifier
     * @return the result of the change operation
     */
    private native boolean changedefaultstorage(int storageId);

}
