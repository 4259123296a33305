package com.zentatec.ngx;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.navigation.SKAdvisorSettings;
import com.zentatec.ngx.routing.SKRouteManager;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;
import com.zentatec.ngx.versioning.SKVersioningManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * This class represents the main class that initializes the map framework and allows you to change the dial map framework parameters
 * like the offline cache, the language of the advisor, proxy settings etc
 * 
 */

public final class SKMaps implements SKPrepareMapTextureListener {

	/**
	 * the connectivity is set to online meaning that the engine will request the data from the server
	 */
	public static final byte CONNECTIVITY_MODE_ONLINE = 1;

	/**
	 * the connectivity is set to offline meaning that the engine will not request the data from the server; the data will be loaded from the
	 * local directory if it exists
	 */
	public static final byte CONNECTIVITY_MODE_OFFLINE = 2;

	public static boolean updateToLatestSDKVersion = false;

	/**
	 * The single instance of SKMaps
	 */
	private static SKMaps instance = null;

	/**
	 * The apiKey used to initialize the library
	 */
	private String apiKey;

	/**
	 * The userId used to initialize the library
	 */
	private String userId;

	/**
	 * The android application context used to initialize the library
	 */
	private Context context;

	/**
	 * Mac address of the current device
	 */
	private String macAddress;

	/**
	 * variable that chack if library was initialized or not
	 */
	private boolean initialized;

	/**
	 * the initialization listener for SKMaps initialization
	 */
	private SKMapsInitializationListener initializationListener;

	/**
	 * soft reference for download listener SKMapsDownloadListener
	 */
	private SoftReference<SKMapsDownloadListener> downloadListener;

	/**
	 * The current os version for the current device
	 */
	private String osVersion;

	/**
	 * The current device maker
	 */
	private String deviceMaker;

	/**
	 * The current device model
	 */
	private String deviceModel;

	private String mapResourcesPath;

	private boolean sendRequestParameters = true;

	/**
	 * The SkMaps Initialization settings used to initialize the SDK
	 */
	private SKMapsInitSettings mapInitSettings;

	private Handler handler;

	private SKMapViewStyle mapViewStyle;

	private SKMapViewStyle.SKMapStyleDetail styleDetail;

	private boolean fcdEnabled = false;

	static {
		System.loadLibrary("ngnative");
	}

	/**
	 * Instantiates a new sK maps.
	 */
	private SKMaps() {
		// The native side is told which class and method receive download events, in this case
		// downloadcallback below; renaming either breaks that link.
		setdownloadcallbacks("com/zentatec/ngx/SKMaps", "downloadcallback");
		// Download events are posted to the main looper, so listeners always run on the UI thread
		// whatever thread the native code calls from.
		handler = new Handler(Looper.getMainLooper());

	}

	/**
	 * Gets the single instance of SKMaps.
	 *
	 * @return single instance of SKMaps
	 */
	public static SKMaps getInstance() {
		// This lazy creation has no synchronization, so the first call is expected to come from a
		// single thread.
		if (instance == null) {
			instance = new SKMaps();
		}
		return instance;
	}

	/**
	 * Creates the main SKMap instance based on the current application context and the developer key. This method must be called before using any
	 * other SDK method.
	 * <p>
	 * The apiKey for SKMaps initialization is expected to be present in the AndroidManifest.xml file in the following way: <meta-data
	 * android:name="com.zentatec.ngx.API_KEY" android:value="the apiKey value"/> If the apiKey is not found in the manifest file, an exception
	 * will be thrown.
	 * 
	 * @param application
	 *            the android application context
	 */
	public final void initializeSKMaps(Application application, SKMapsInitializationListener initializationListener) {
		initializeSKMaps(application, initializationListener, null);
	}

	/**
	 * Creates the main SKMap instance based on the current application context and a set of initialization settings. This method must be called
	 * before using any other SDK method.
	 * 
	 * @param application
	 *            the android application context
	 * @param initializationListener
	 *            the listener that will be notified when the initialization event has finished
	 * @param settings
	 *            the initialization settings that provide a few setup options for the initialization process
	 */
	public final void initializeSKMaps(Application application, SKMapsInitializationListener initializationListener, SKMapsInitSettings settings) {
		if (!initialized) {
			// The flag is raised before any checks, so a repeated call while textures are still
			// being prepared takes the else branch instead of starting a second preparation; every
			// failure path below lowers it again before throwing.
			getInstance().setLibInitialized(true);
			if (application == null) {
				initialized = false;
				throw new SKMapsInitializationException(" SKMaps was not initialized. Please provide a valid Context !!!! ");
			}

			// A requested map version of 0 means none was given, so the versioning manager keeps
			// its own value.
			if (settings != null && settings.getRequestedMapVersion() != 0) {
				SKVersioningManager.getInstance().setRequestedMapVersion(settings.getRequestedMapVersion());
			}
			// The manifest is read only when no key was set earlier through setApiKey.
			if (apiKey == null) {
				PackageManager packageManager = application.getPackageManager();
				ApplicationInfo info = null;
				try {
					info = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
					Bundle bundle = info.metaData;
					if (bundle == null) {
						initialized = false;
						throw new SKDeveloperKeyException();
					}
					String key = bundle.getString("com.zentatec.ngx.API_KEY");
					if (TextUtils.isEmpty(key)) {
						initialized = false;
						throw new SKDeveloperKeyException();
					}
					this.apiKey = key;
					setdeveloperkey(this.apiKey);

				} catch (PackageManager.NameNotFoundException e) {
					SKLogging.writeLog("SKmaps", e.getMessage(), SKLogging.LOG_ERROR);
					initialized = false;
					throw new SKDeveloperKeyException();
				}

			}
			this.initializationListener = initializationListener;
			context = application;
			mapInitSettings = settings;
			if (mapInitSettings == null) {
				mapInitSettings = new SKMapsInitSettings();
			}

			mapResourcesPath = mapInitSettings.getMapResourcesPath();
			SharedPreferences prefs = context.getSharedPreferences("comZentatecNgxPrefsName", Context.MODE_PRIVATE);
			if (TextUtils.isEmpty(mapResourcesPath)) {
				StringBuilder pathBuilder = new StringBuilder();
				String path = null;

				// at least 50 MB of free space are required on the chosen storage
				if (getAvailableStorageBytes(Environment.getDataDirectory().getPath()) >= 52428800L) {
					if (context.getFilesDir() != null) {
						path = context.getFilesDir().getPath();
					}
				} else if (context.getExternalFilesDir(null) != null && getAvailableStorageBytes((context.getExternalFilesDir(null)).toString()) >= 52428800L) {
					path = context.getExternalFilesDir(null).toString();
				}
				// When neither storage has 50 MB, internal storage is still chosen, and external
				// storage only when there are no internal files directory. If both are missing,
				// path stays null and the default becomes "null/SKMaps/".
				if (path == null) {
					SKLogging.writeLog("SKmaps", "There is not enough memory on any storage, but return internal memory", SKLogging.LOG_DEBUG);
					if (context.getFilesDir() != null) {
						path = context.getFilesDir().getPath();
					} else if (context.getExternalFilesDir(null) != null) {
						path = context.getExternalFilesDir(null).toString();
					}
				}
				// A path saved by an earlier run takes precedence over the freshly computed
				// default, so the resources stay in one place across launches even if free space
				// changes.
				mapResourcesPath = prefs.getString("comZentatecNgxMapResourcesPathKey", pathBuilder.append(path).append("/SKMaps/").toString());
				SKLogging.writeLog("SKmaps", "Determines the path that is suitable for installing the library" + mapResourcesPath,
						SKLogging.LOG_DEBUG);
				if (TextUtils.isEmpty(mapResourcesPath)) {
					initialized = false;
					throw new SKMapsInitializationException(" SKMaps was not initialized. Please provide a valid path for the map resources !!!! ");
				}
			}
			// Saves whichever path was chosen, including one passed in the settings, so it becomes
			// the default that later runs read back.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("comZentatecNgxMapResourcesPathKey", mapResourcesPath);
			editor.commit();
			mapInitSettings.setMapResourcesPath(mapResourcesPath);
			SKLogging.writeLog("SKmaps", " Lib not initialized - start SKPrepareMapTextureThread ", SKLogging.LOG_DEBUG);
			// Initialization continues asynchronously in onMapTexturesPrepared, which this thread
			// calls back when it finishes.
			new SKPrepareMapTextureThread(context, mapInitSettings.getMapResourcesPath(), mapInitSettings.getMapResourcesZipFileName(), this)
					.start();

		} else if (context != null) {
			// A start is under way: the later listener hears its result too, once it ends.
			final SKMapsInitializationListener first = this.initializationListener;
			this.initializationListener = success -> {
				if (first != null) {
					first.onLibraryInitialized(success);
				}
				if (initializationListener != null) {
					initializationListener.onLibraryInitialized(success);
				}
			};
		} else {
			SKLogging.writeLog("SKmaps", " Lib initialized", SKLogging.LOG_DEBUG);
			if (initializationListener != null) {
				initializationListener.onLibraryInitialized(true);
			}
		}
	}

	private void notifyLibraryInitialized(boolean success) {
		if (initializationListener != null) {
			initializationListener.onLibraryInitialized(success);
		}
		// The context and listener are released once the result is reported, so any step that
		// needs the context must run before this call; a later call with the flag already raised
		// reports success at once to its own listener.
		context = null;
		initializationListener = null;
	}

	/**
	 * @return the VERSION FILE NAME
	 */
	public final String getVersionFileName() {
		return Config.VERSION_FILE_NAME;
	}

	/**
	 * @return the MAP CHUNKS URL
	 */
	public final String getMapChunksUrl() {
		return Config.MAP_CHUNKS_URL;
	}

	/**
	 * Gets the apiKey needed to be passed for SKMaps initialization.
	 *
	 * @return the apiKey
	 */
	public final String getApiKey() {
		return apiKey;
	}

	/**
	 * Sets the apiKey needed to be passed for SKMaps initialization.
	 * 
	 * @param key
	 *            to be set
	 *
	 */
	public final void setApiKey(String key) {
		this.apiKey = key;
		setdeveloperkey(this.apiKey);
	}

	/**
	 * Gets the userId used in request parameters of internal server calls.
	 *
	 * @return the userId
	 */

	public final String getUserId() {
		return this.userId;
	}

	/**
	 * Returns the Sha-512 hash of a specific string
	 * 
	 * @param str
	 *            - string to be hashed
	 * @return string representing the hash of the paramed string
	 */
	private static String sha512Hex(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			digest.update(str.getBytes());
			byte[] bytes = digest.digest();
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Each byte becomes its hex digits without padding, for example 0x0A gives "a", so
				// the output length varies from input to input.
				stringBuilder.append(Integer.toHexString(bytes[i] & 0xFF));
			}
			return stringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.e("SKmaps", "No such algorithm exception " + e.getLocalizedMessage());
			// On failure an empty string is returned, which leaves that identifier segment empty.
			return "";
		}
	}

	/**
	 * Gets the obfuscated apiKey needed to be passed for SKMaps initialization.
	 *
	 * @return the api key obfuscated
	 */
	public final String getObfuscatedApiKey() {
		return getdeveloperkey();
	}

	/**
	 * Returns the boolean value which indicates if the library was initialized successfully.
	 *
	 * @return boolean isLibInitialized
	 */
	public final boolean isSKMapsInitialized() {
		return this.initialized;
	}

	/**
	 * Indicates whether the library is initialized or not
	 * 
	 * @param isLibInitialized
	 *            - whether the library is initialized
	 */
	public final void setLibInitialized(boolean isLibInitialized) {
		this.initialized = isLibInitialized;
	}

	/**
	 * Sets the connectivity mode offline or online for the map framework. When the the connectivity mode is offline, all the requests to the
	 * server are not sent.
	 * 
	 * @param mode
	 *            the connectivity mode
	 */
	public final void setConnectivityMode(byte mode) {
		if (!isSKMapsInitialized()) {
			throw new SKMapsInitializationException();
		}
		// Any value other than CONNECTIVITY_MODE_ONLINE, including values outside the two
		// constants, switches to offline.
		if (mode == CONNECTIVITY_MODE_ONLINE) {
			this.setonline(true);
		} else {
			this.setonline(false);
		}
	}

	/**
	 * Gets the current connectivity mode.
	 * 
	 * @return the connectivity mode
	 */
	public final byte getConnectivityMode() {
		if (!isSKMapsInitialized()) {
			throw new SKMapsInitializationException();
		}
		return this.getonline() ? CONNECTIVITY_MODE_ONLINE : CONNECTIVITY_MODE_OFFLINE;
	}

	/**
	 * Sets the time that needs to pass before the need online connection notification is sent.
	 * 
	 * @param milliseconds
	 *            the time that passes until the notification needs to be sent
	 */
	public final void setOnlineConnectionNotificationDelay(int milliseconds) {
		if (!isSKMapsInitialized()) {
			throw new SKMapsInitializationException();
		}
		this.setneedonlineconnectiondelay(milliseconds);
	}

	/**
	 * Deallocate all objects that were allocated before by the framework.
	 * 
	 * @return true if the operation was successful, false otherwise
	 */
	public final boolean finalizeLibrary() {
		// Returns false without calling native code when the library was never initialized.
		return isSKMapsInitialized() ? this.finalizelibrary() : false;
	}

	/**
	 * Sets the proxy server used for network requests.
	 * 
	 * @param proxySettings
	 *            the proxy settings
	 * @return true if the operation was successful, false otherwise
	 */
	public final boolean setProxy(SKProxySettings proxySettings) {
		if (!isSKMapsInitialized()) {
			throw new SKMapsInitializationException();
		}
		boolean auth = false;
		// Authentication is requested only when both the user and the password are non-empty.
		if (!"".equals(proxySettings.getUser()) && !"".equals(proxySettings.getPassword())) {
			auth = true;
		}
		return setproxy(proxySettings.getProxyType(), proxySettings.getMask(), proxySettings.getIp(), proxySettings.getPort(), auth,
				proxySettings.getUser(), proxySettings.getPassword());
	}

	/**
	 * Sets whether the proxy server used for network requests is enabled or not.
	 * 
	 * @param enabled
	 *            whether the proxy is enabled or not
	 */
	public final void enableProxy(boolean enabled) {
		if (!isSKMapsInitialized()) {
			throw new SKMapsInitializationException();
		}
		enableproxy(0, enabled);
	}

	/**
	 * The download listener that will be notified about the download state.
	 * 
	 * @param downloadListener
	 */
	public final void setDownloadListener(final SKMapsDownloadListener downloadListener) {
		this.downloadListener = null;
		if (downloadListener != null) {
			this.downloadListener = new SoftReference<SKMapsDownloadListener>(downloadListener);
		} else {
			this.downloadListener = null;
		}
	}

	/**
	 * The listener is held softly and may be collected, so a null result means no listener is
	 * notified.
	 */
	private SKMapsDownloadListener getDownloadListener() {
		return downloadListener != null ? downloadListener.get() : null;
	}

	/**
	 * The registered callback for the download events, called from native code
	 * 
	 * @param isFinished
	 *            when true, result tells whether the download is running or has failed; when false, the download has finished
	 * @param result
	 *            if true the download is running, otherwise it failed
	 */
	@SuppressWarnings("unused")
	private void downloadcallback(final boolean isFinished, final boolean result) {
		final SKMapsDownloadListener listener = getDownloadListener();
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					if (isFinished) {
						if (result) {
							listener.onDownloading();
						} else {
							listener.onDownloadFailed();
						}
					} else {
						listener.onDownloadFinished();
					}
				}
			});
		}
	}

	/**
	 * Extracts the provided zip file at the location specified by the target path parameter.
	 * 
	 * @param zipFilePath
	 *            the absolute path of the zip file to be extracted
	 * @param targetPath
	 *            the path to where the zip file will be extracted
	 * @return the result code of the native unzip operation
	 */
	public final int unzipFile(String zipFilePath, String targetPath) {
		return unzipfile(zipFilePath, targetPath);
	}

	/**
	 * Marks the library as not initialized.
	 * 
	 */
	public final void destroySKMaps() {
		// Only the flag changes; native resources remain allocated until finalizeLibrary is
		// called.
		this.initialized = false;
	}

	public final SKMapsInitSettings getMapInitSettings() {
		return mapInitSettings;
	}

	/**
	 * Gets the available free space in bytes on the storage containing the given path.
	 * 
	 * @return the available storage bytes
	 */
	private static long getAvailableStorageBytes(String path) {
		StatFs statFs = null;
		long availableMemory = 0;
		try {
			statFs = new StatFs(path);
		} catch (IllegalArgumentException e) {
			SKLogging.writeLog("SKmaps", "Exception when creating StatF ; message = " + e, SKLogging.LOG_DEBUG);
		}

		if (statFs != null) {
			Method getAvailableBytesMethod;
			try {
				// getAvailableBytes is looked up by reflection so the code also runs on platforms
				// where it does not exist; the block count times block size is the fallback. The
				// product is computed in long so it cannot overflow int.
				getAvailableBytesMethod = statFs.getClass().getMethod("getAvailableBytes");
			} catch (NoSuchMethodException e) {
				getAvailableBytesMethod = null;
				SKLogging.writeLog("SKmaps", "Exception at getAvailableMemorySize method = " + e.getMessage(), SKLogging.LOG_DEBUG);
			}
			if (getAvailableBytesMethod != null) {
				try {
					SKLogging.writeLog("SKmaps", "Using new API for getAvailableMemorySize method !!!", SKLogging.LOG_DEBUG);
					availableMemory = (Long) getAvailableBytesMethod.invoke(statFs);
					return availableMemory;
				} catch (IllegalAccessException e) {
					Log.e("SKmaps", "IllegalAccessException in getAvailableMemorySize ", e);
				} catch (InvocationTargetException e) {
					Log.e("SKmaps", "InvocationTarget in getAvailableMemorySize ", e);
				}
				availableMemory = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
			} else {
				availableMemory = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
			}
		}
		return availableMemory;
	}

	@Override
	public final void onMapTexturesPrepared(boolean successful) {
		SKLogging.writeLog("SKmaps", "onMapTexturesPrepared - " + successful, SKLogging.LOG_DEBUG);
		// On failure the flag is lowered and the listener is told, and none of the native setup
		// below runs.
		if (!successful) {  //the initialization went wrong and the maps cannot be loaded
			this.initialized = successful;
			notifyLibraryInitialized(successful);
		} else {
			SKMaps.updateToLatestSDKVersion = false;
			SKLogging.writeLog("SKmaps", " INITIALIZE SK MAPS WITH SETTINGS ", SKLogging.LOG_DEBUG);
			// Values from the settings replace the static Config defaults only when they are
			// non-null, and the public getters then return the replaced values.
			Config.VERSION_FILE_NAME = mapInitSettings.getVersionFileName() == null ? Config.VERSION_FILE_NAME : mapInitSettings.getVersionFileName();
			Config.MAP_CHUNKS_URL = mapInitSettings.getMapChunksUrl() == null ? Config.MAP_CHUNKS_URL : mapInitSettings.getMapChunksUrl();
			boolean mapOnlyMode = mapInitSettings.isUseMapOnly();

			SKLogging.writeLog("SKmaps", "versionFileName = " + Config.VERSION_FILE_NAME, SKLogging.LOG_DEBUG);

			SKMapViewStyle defaultDayStyle = mapInitSettings.getCurrentMapViewStyle();
			if (defaultDayStyle == null) {
				defaultDayStyle = new SKMapViewStyle(mapInitSettings.getMapResourcesPath() + "daystyle/", "daystyle.json");
				mapInitSettings.setCurrentMapViewStyle(defaultDayStyle);
			}
			mapViewStyle = defaultDayStyle;
			// When the style does not set a detail level, one is derived from the device.
			styleDetail = mapViewStyle.getStyleDetail() == null ? SKUtils.getStyleDetailForDevice() : mapViewStyle.getStyleDetail();
			SKAdvisorSettings advisorSettings = mapInitSettings.getAdvisorSettings();
			if (advisorSettings == null) {
				SKLogging.writeLog("SKmaps", "initializeLibraryWithSettings - SKAdvisorSettings is null! creating it!", SKLogging.LOG_DEBUG);
				advisorSettings = new SKAdvisorSettings();
			}
			// Missing advisor values get defaults under the resources path, with English as the
			// language and "en" as the voice.
			if (TextUtils.isEmpty(advisorSettings.getAdvisorConfigPath())) {
				advisorSettings.setAdvisorConfigPath(mapInitSettings.getMapResourcesPath() + "Advisor");
			}
			if (TextUtils.isEmpty(advisorSettings.getResourcePath())) {
				advisorSettings.setResourcePath(mapInitSettings.getMapResourcesPath() + "Advisor/" + "Languages");
			}
			if (advisorSettings.getLanguage() == null) {
				advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_EN);
			}

			if (TextUtils.isEmpty(advisorSettings.getAdvisorVoice())) {
				advisorSettings.setAdvisorVoice("en");
			}

			SKLogging.writeLog("SKmaps", "initializeLibraryWithSettings - SKAdvisorSettings =  " + advisorSettings, SKLogging.LOG_DEBUG);

			// The advisor settings end both paths with '/', so a resource path ".../Advisor/Languages"
			// with voice "en" gives ".../Advisor/Languages/en/advisor_configfiles/".
			String voiceConfigPath = new StringBuilder(advisorSettings.getResourcePath()).append(advisorSettings.getAdvisorVoice()).append("/")
					.append("advisor_configfiles/").toString();
			String configPath = new StringBuilder(advisorSettings.getAdvisorConfigPath()).append("Visual/").toString();

			// init advisor
			initadvisor(voiceConfigPath, advisorSettings.getAdvisorConfigPath(), configPath, 0, advisorSettings.getLanguage().getValue());

			mapInitSettings.setAdvisorSettings(advisorSettings);

			String commonPath = new StringBuilder(mapInitSettings.getMapResourcesPath()).append("/.Common/").toString();
			String resourceFolderPath = mapViewStyle.getResourceFolderPath();
			String styleName = mapViewStyle.getStyleFileName();
			SKLogging.writeLog("SKmaps", "Map style json file " + resourceFolderPath + styleName + " styleDetail = " + styleDetail,
					SKLogging.LOG_DEBUG);

			// 144703488 bytes is 138 MiB, used for HIGH detail, and 100663296 bytes is 96 MiB,
			// used otherwise. The polygon cache is 64 MiB (67108864) and the POI cache is 16 MiB
			// (16777216).
			int roadCacheSize = styleDetail == SKMapViewStyle.SKMapStyleDetail.HIGH ? 144703488 : 100663296;
			SKLogging.writeLog("SKmaps", "Style detail = " + styleDetail + " Road Cache " + roadCacheSize
					+ " POI cache = 16777216  SHAPE CACHE 67108864", SKLogging.LOG_DEBUG);

			String routingPath = new StringBuilder(mapInitSettings.getMapResourcesPath()).append(".Routing/")
					.toString();

			String shadersPath = new StringBuilder(mapInitSettings.getMapResourcesPath()).append(".Shaders/").toString();

			// The display density falls back to the device metrics and needs the context, which is
			// still set at this point.
			SKMapViewStyle.SKDisplayDensity density = mapViewStyle.getDisplayPixelDensity() == null ? SKUtils.getDisplayDensity(context.getResources()
					.getDisplayMetrics().density) : mapViewStyle.getDisplayPixelDensity();
			String certificateName = mapInitSettings.getHttpsCertificateName();
			if (TextUtils.isEmpty(certificateName)) {
				certificateName = "cert.pem";
			}

			if (TextUtils.isEmpty(certificateName)) {
				this.initialized = false;
				throw new SKMapsInitializationException(" SKMaps was not initialized. Please provide a valid path for the map resources !!!! ");
			}
			if (mapInitSettings.getPreinstalledMapsPath() == null || TextUtils.isEmpty(mapInitSettings.getPreinstalledMapsPath())) {
				mapInitSettings.setPreinstalledMapsPath(mapInitSettings.getMapResourcesPath() + "/PreinstalledMaps");
			}
			// drop the trailing separator
			mapResourcesPath = mapResourcesPath.substring(0, mapResourcesPath.length() - 1);
			SKLogging.writeLog("SKmaps", "CurrentMapResources Path=" + mapResourcesPath, SKLogging.LOG_DEBUG);

			// always honor the mapOnly settings
			if (mapOnlyMode) {
				initmaponly(mapResourcesPath, certificateName, commonPath, resourceFolderPath, resourceFolderPath + "/" + styleName,
						mapInitSettings.getMapsPath(), mapInitSettings.getPreinstalledMapsPath(),
						Config.MAP_CHUNKS_URL + mapInitSettings.getMapDetailLevel(), "", 1,
						0, 0, true, 7, true, styleDetail.getValue(),
						routingPath, styleDetail.getValue(), "OSM.txt", roadCacheSize, 67108864, 16777216,
						Config.VERSION_FILE_NAME, true, shadersPath, density.getValue());

			} else {
				init(mapResourcesPath, certificateName, commonPath, resourceFolderPath, resourceFolderPath + "/" + styleName,
						mapInitSettings.getMapsPath(), mapInitSettings.getPreinstalledMapsPath(), Config.MAP_CHUNKS_URL + mapInitSettings.getMapDetailLevel(), "", 1,
						0, 0, true, 7, true,
						styleDetail.getValue(), routingPath, styleDetail.getValue(), "OSM.txt", roadCacheSize, 67108864,
						16777216, Config.VERSION_FILE_NAME, true, shadersPath, density.getValue(),
						Config.TOR_URL, Config.ROUTING_SERVICE_URL, Config.ROUTING_SERVICE_VERSION, Config.NAME_BROWSER_SERVICE_URL,
						Config.NAME_BROWSER_SERVICE_VERSION);
			}

			String proxyHost = System.getProperty("http.proxyHost");
			String proxyPort = System.getProperty("http.proxyPort");
			String proxyUser = System.getProperty("http.proxyUser");
			String proxyPassword = System.getProperty("http.proxyPassword");

			SKProxySettings proxySettings = null;
			// A proxy is configured only from a non-empty http.proxyHost system property;
			// otherwise any proxy is turned off. A non-numeric port makes parseInt throw.
			if (proxyHost != null && !"".equals(proxyHost)) {
				proxySettings = new SKProxySettings();
				if (proxyPort != null && !"".equals(proxyPort)) {
					proxySettings.setPort(Integer.parseInt(proxyPort));
				}
				proxySettings.setIp(proxyHost);
				proxySettings.setAuthentication(proxyUser, proxyPassword);
			} else {
				// Only whether a password exists is logged, masked as "****", never its value.
				SKLogging.writeLog("SKmaps", "found proxyUser: " + proxyUser + ", proxyPassword: " + (proxyPassword != null ? "****" : null), SKLogging.LOG_DEBUG);
			}

			if (proxySettings != null) {
				boolean auth = false;
				if (!"".equals(proxySettings.getUser()) && !"".equals(proxySettings.getPassword())) {
					auth = true;
				}
				setproxy(0, "", proxySettings.getIp(), proxySettings.getPort(), auth, proxySettings.getUser(), proxySettings.getPassword());
			} else {
				enableproxy(0, false);
			}

			// cache
			setcachelimit(mapInitSettings.getCacheLimit());
			setonline(mapInitSettings.getConnectivityMode() == CONNECTIVITY_MODE_ONLINE);
			if (mapInitSettings.getConnectivityMode() == SKMaps.CONNECTIVITY_MODE_ONLINE) {
				SKLogging.writeLog("SKMaps - Connectivity", " Connectivity = online", SKLogging.LOG_DEBUG);
			} else {
				SKLogging.writeLog("SKMaps - Connectivity", " Connectivity = offline", SKLogging.LOG_DEBUG);
			}

			// getting primary key from initialisation
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = null;
			String simSerial = null;
			String randomId = null;

			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
					macAddress = wifiManager.getConnectionInfo().getMacAddress();
				}
			} catch (SecurityException e) {
				Log.e("SKmaps", "The app doesn't have android.permission.ACCESS_WIFI_STATE in manifest", e);
			}

			// try to get infos as id and serial

			if (telephonyManager != null) {
				// Reading the device identifiers may throw SecurityException without the
				// permission. In that case a random UUID is stored once in ".Common/.randomId.txt"
				// and read back on later runs, so the id stays stable.
				try {
					deviceId = telephonyManager.getDeviceId();
					simSerial = telephonyManager.getSimSerialNumber();
				} catch (SecurityException e) {
					Log.e("SKmaps", " SecurityException " + e.getLocalizedMessage(), e);
					FileWriter fileWriter = null;
					FileReader fileReader = null;
					BufferedReader bufferedReader = null;
					BufferedWriter bufferedWriter = null;
					File randomIdFile;
					String randomIDFilePath = new StringBuilder(mapInitSettings.getMapResourcesPath()).append("/.Common/")
							.toString();
					try {// try to create new randomId (.txt) file
						randomIdFile = new File(randomIDFilePath + "/.randomId.txt");
						if (!randomIdFile.exists()) {
							randomId = UUID.randomUUID().toString();
							fileWriter = new FileWriter(randomIdFile.getAbsoluteFile());
							bufferedWriter = new BufferedWriter(fileWriter);
							bufferedWriter.write(randomId);

							bufferedWriter.close();
							// The file was already written above, so createNewFile returns false
							// here and only the logged result is affected.
							boolean returnFileSucces = randomIdFile.createNewFile();
							SKLogging.writeLog("SKmaps", "RandomId file created succesfully=" + returnFileSucces, SKLogging.LOG_DEBUG);
						} else {// or try to get the randomId from the existing file
							fileReader = new FileReader(randomIdFile);
							bufferedReader = new BufferedReader(fileReader);
							randomId = bufferedReader.readLine();
							bufferedReader.close();
							fileReader.close();
						}

					} catch (IOException e1) {
						Log.e("SKmaps", " Failed installing files " + e1.getLocalizedMessage(), e1);
					} finally {
						try {
							if (fileWriter != null) {
								fileWriter.close();
							}
						} catch (IOException e1) {
							Log.e("SKmaps", " IOException " + e1.getLocalizedMessage(), e1);
						}
					}
				}
			}
			// Android id of the device
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// The user id has the form mac;randomId;android or mac;deviceId;sim;android. Each part
			// is the SHA-512 hex of the raw value, and the part is left empty when the value is
			// missing.
			StringBuilder builder = new StringBuilder();

			if (macAddress != null && macAddress.length() > 0) {
				builder.append(sha512Hex(macAddress));
			}

			builder.append(";");

			if (randomId != null) {
				builder.append(sha512Hex(randomId));
			} else {
				if (deviceId != null && deviceId.length() > 0) {
					builder.append(sha512Hex(deviceId));
				}

				builder.append(";");

				if (simSerial != null && simSerial.length() > 0) {
					builder.append(sha512Hex(simSerial));
				}
			}

			builder.append(";");

			// This one android id value is excluded and left as an empty segment, just like a null
			// or empty id.
			if (androidId != null && !androidId.equals("9774d56d682e549c") && androidId.length() > 0) {
				builder.append(sha512Hex(androidId));
			}

			SKLogging.writeLog("SKmaps", "UID = " + builder.toString(), SKLogging.LOG_DEBUG);
			this.userId = builder.toString();

			// Five parallel arrays: the key at each index pairs with the value at the same index
			// sent to the native side.
			String[] keys = new String[5];
			String[] values = new String[5];

			// request params to query templates server
			keys[0] = "osName";
			keys[1] = "osVer";
			keys[2] = "appName";
			keys[3] = "appVer";

			values[0] = "android";
			values[1] = Build.VERSION.RELEASE;

			String appName = "";
			String appVer = "";
			try {
				appName = context.getResources().getString(context.getApplicationInfo().labelRes);
				appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				// A missing versionName or app name resource stops initialization with an
				// exception, while a missing package only leaves the name and version empty.
				if (appVer == null) {
					this.initialized = false;
					throw new SKMapsInitializationException(
							" SKMaps was not initialized. Please add in AndroidManifest.xml  android:versionName !!!! ");
				}
			} catch (Resources.NotFoundException e) {
				Log.e("SKmaps", "NotFoundException in initializeRequestParameters", e);
				this.initialized = false;
				throw new SKMapsInitializationException(" SKMaps was not initialized. Please add in strings.xml app_name key !!!! ");
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("SKmaps", "NameNotFoundException in initializeRequestParameters", e);
			}

			this.mapInitSettings.setAppName(appName);
			this.mapInitSettings.setAppVersion(appVer);

			values[2] = appName;
			values[3] = appVer;

			keys[4] = "uid";
			values[4] = this.userId;
			// send requests
			if (sendRequestParameters) {
				setrequestparameters(keys, values);
			}

			// update maps
			boolean updateMapsSuccessfull = updatemapversion(3);
			SKLogging.writeLog("SKmaps", "Map version updated at initialisation =" + updateMapsSuccessfull, SKLogging.LOG_DEBUG);

			// init FCD
			String appId = this.mapInitSettings.getAppName();
			String appVersion = this.mapInitSettings.getAppVersion();

			DisplayMetrics displayMetrics = new DisplayMetrics();

			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int orientation;

			// The display rotation is mapped to the SDK orientation values, and UNKNOWN is used
			// for anything unexpected.
			switch (windowManager.getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_0:
					orientation = SKMapSurfaceView.SKOrientationType.PORTRAIT.getValue();
					break;
				case Surface.ROTATION_90:
					orientation = SKMapSurfaceView.SKOrientationType.LANDSCAPE_RIGHT.getValue();
					break;
				case Surface.ROTATION_180:
					orientation = SKMapSurfaceView.SKOrientationType.PORTRAIT_UPSIDEDOWN.getValue();
					break;
				case Surface.ROTATION_270:
					orientation = SKMapSurfaceView.SKOrientationType.LANDSCAPE_LEFT.getValue();
					break;
				default:
					orientation = SKMapSurfaceView.SKOrientationType.UNKNOWN.getValue();
			}

			this.osVersion = Build.VERSION.RELEASE;
			this.deviceMaker = Build.MANUFACTURER;
			this.deviceModel = Build.MODEL;
			String locale = Locale.getDefault().getLanguage();

			String sessionId = "";
			String path = mapInitSettings.getMapResourcesPath();
			SKLogging.writeLog(
					"SKmaps",
					"INITIALIZE FCD  accountKey=" + sessionId + " locale= " + locale + " macAddress=" + macAddress + " osName=android" + " osVersion="
							+ osVersion + " deviceMaker =" + deviceMaker + " deviceModel=" + deviceModel + " orientation= " + orientation
							+ "  appid=" + userId + " appName=" + appId + " appVersion=" + appVersion + " serverUrl=" + Config.TOR_URL + "/tor",
					0
			);

			// Floating car data is initialized with an empty session key, then disabled at once
			// through enableFcd so the cached flag matches the native state.
			initfcd(sessionId, locale, path, Config.TOR_URL + "/tor", this.userId, "android", osVersion, deviceMaker, deviceModel, orientation, userId,
					appId, appVersion);
			enableFcd(false);

			// routing
			SKRouteManager.getInstance().setAdvisorSettings(mapInitSettings.getAdvisorSettings());
			SKLogging.writeLog("SKmaps", "PASSED INITALIZE WITH SETTINGS", SKLogging.LOG_DEBUG);

			// Must stay last, because it clears the context that every earlier step in this method
			// reads.
			notifyLibraryInitialized(true);
		}
	}

	/**
	 * Enables or disables the current connection for floating car data purpose
	 * 
	 * @param enable
	 *            the flag indicating whether the connection is enabled or not
	 * @return the result of the native call
	 */
	public final boolean enableFcd(final boolean enable) {
		// The flag is cached on the Java side and set before the native call, so isFcdEnabled
		// reflects the last request even if the native call fails.
		fcdEnabled = enable;
		return enablefcd(enable);
	}

	/**
	 * Queries whether the current connection for floating car data purpose is active or not
	 * 
	 * @return whether the fcd connection is enabled
	 */
	public final boolean isFcdEnabled() {
		return fcdEnabled;
	}

	/**
	 * Registers request parameters
	 */
	private native void setrequestparameters(String[] key, String[] value);

	private native boolean setcachelimit(long size);

	private native void setonline(boolean mode);

	private native void registercoredump(String path);

	private native boolean getonline();

	private native boolean finalizelibrary();

	private native boolean setproxy(int type, String mask, String ip, int port, boolean auth, String user, String password);

	private native boolean enableproxy(int type, boolean enabled);

	private native int revisionnumber();

	private native void init(String path, String certificateName, String commonPath, String languagePath, String style, String mappingPath,
			String preinstalledMapsPath, String chunksUrl, String mapLanguage, float density, int detail, int maxTextureSize,
			boolean initializes, int maxAtlases, boolean texturedGlyphs, int reserved, String routingFolderName, int shaderSimpleDayNight,
			String osrFileName, int roadNetworkCacheSize, int polygonNetworkCacheSize, int poiNetworkCacheSize, String versionfile,
			boolean multipleUpdatemaps, String shadersPath, int displayDensity, String torUrl, String routingServiceUrl,
			String routingServiceVersion, String nameBrowserServiceUrl, String nameBrowserServiceVersion);

	private native void initfcd(String sessionKey, String locale, String macAddress, String url, String uid, String osName, String osVers,
			String deviceMaker, String model, int orientation, String appID, String appName, String appVersion);

	private native void initadvisor(String voiceConfigPath, String advisorConfigPath, String visualConfigPath, int muteFiles, String language);

	private native void setdeveloperkey(String apiKey);

	private native String getdeveloperkey();

	private native int setdownloadcallbacks(String callback, String method);

	private native boolean updatemapversion(int type);

	private native int unzipfile(String filepath, String configfilespath);

	private native void setneedonlineconnectiondelay(int delay);

	private native int getdefaultmaprepokey();

	private native void initmaponly(String path, String certificateName, String commonPath, String languagePath, String style, String mappingPath,
			String preinstalledMapsPath, String chunksUrl, String mapLanguage, float density, int detail, int maxTextureSize, boolean initializes,
			int maxAtlases, boolean texturedGlyphs, int reserved, String routingFolderName, int shaderSimpleDayNight, String osrFileName, int roadNetworkCacheSize,
			int polygonNetworkCacheSize, int poiNetworkCacheSize, String versionfile, boolean multipleUpdatemaps, String shadersPath, int displayDensity);

	/**
	 * Enables or disables the floating car data connection
	 *
	 * @param enabled
	 *            - <code>true</code> to enable, <code>false</code> to disable
	 */
	private native boolean enablefcd(boolean enabled);

	/**
	 * The languages supported by the library
	 */
	public enum SKLanguage {
		LANGUAGE_LOCAL(0),
		LANGUAGE_EN(1),
		LANGUAGE_DE(2),
		LANGUAGE_FR(3),
		LANGUAGE_IT(4),
		LANGUAGE_ES(5),
		LANGUAGE_RU(6),
		LANGUAGE_TR(7);

		private int value;

		SKLanguage(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}

		/**
		 * Looks up the constant whose value matches, and throws IllegalArgumentException for ids
		 * outside 0 to 7.
		 */
		public static SKLanguage forInt(int i) {
			for (SKLanguage language : values()) {
				if (language.value == i) {
					return language;
				}
			}
			throw new IllegalArgumentException("Invalid SKLanguage id : " + i);
		}
	}

	/**
	 * The distance unit types
	 */
	public enum SKDistanceUnitType {
		DISTANCE_UNIT_KILOMETER_METERS(0),
		DISTANCE_UNIT_MILES_FEET(1),
		DISTANCE_UNIT_MILES_YARDS(2);

		private int value;

		SKDistanceUnitType(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}

		/**
		 * Looks up the constant whose value matches, and throws IllegalArgumentException for ids
		 * outside 0 to 2.
		 */
		public static SKDistanceUnitType forInt(int i) {
			for (SKDistanceUnitType type : values()) {
				if (type.value == i) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid SKDistanceUnitType id : " + i);
		}
	}
}
