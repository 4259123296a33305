package com.zentatec.ngx.cache;

import com.zentatec.ngx.util.SKLogging;

/**
 * Singleton class used to hold and access the disk cache settings.
 *
 */
public final class SKTilesCacheManager {

	/**
	 * Volatile makes a fully constructed instance visible to threads that read it outside the lock
	 * in getInstance.
	 */
	private static volatile SKTilesCacheManager instance = null;

	static {
		// The native methods below resolve against this library, so it must be loaded before any
		// instance method runs.
		System.loadLibrary("ngnative");
	}

	/**
	 * Returns the singleton instance, creating it on first use.
	 * 
	 * @return The instance.
	 */
	public static SKTilesCacheManager getInstance() {
		// Double-checked locking: the lock is taken only while the instance is still null, and the
		// second check stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (SKTilesCacheManager.class) {
				if (instance == null) {
					instance = new SKTilesCacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Function used to set cache size limit.
	 * 
	 * @param sizeInBytes
	 *            - cache limit size.
	 */
	public final void setCacheSizeLimit(long sizeInBytes) {
		// The boolean returned by the native call is dropped, so callers cannot tell whether the
		// limit was accepted.
		setcachelimit(sizeInBytes);
	}

	/**
	 * Function used to retrieve cache size.
	 * 
	 * @return - cache size.
	 */
	public final long getCacheSize() {
		return getcachesize();
	}

	/**
	 * Function used to delete all the cache from disk.
	 */
	public final void deleteAllCache() {
		SKLogging.writeLog("SKTilesCacheManager", "Delete all cache", SKLogging.LOG_DEBUG);
		deleteallcache();
	}
	
	/**
	 * Function used to delete all the cached map data older than the specified
	 * time.
	 * 
	 * @param time
	 *            - the time limit.
	 */
	public final void deleteMapCacheOlderThan(long time) {
		// The time value goes to the native layer unchanged; this class does not check its unit or
		// its range.
		SKLogging.writeLog("SKTilesCacheManager", "Delete map cache older than  " + time, SKLogging.LOG_DEBUG);
		deletecacheolderthan(time);
	}

	private SKTilesCacheManager() {
	}

	private native boolean setcachelimit(long cacheLimit);

	private native long getcachesize();

	private native void deleteallcache();

	private native void deletecacheolderthan(long time);

}
