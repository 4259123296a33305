package com.zentatec.ngx.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.zentatec.ngx.map.SKMapViewStyle;
import com.zentatec.ngx.map.SKPOIData;
import com.zentatec.ngx.routing.SKRouteSettings;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class provides helper methods used within the application and not only within
 */
public final class SKUtils {

    /**
     * Map containing the poi categories(key) and the details of each category(POI_data)
     */
    private static Map<Integer, SKPOIData> poiDataMap;
    /**
     * Map containing the poi categories(key) and the list of subcategories for each main category
     */
    private static Map<Integer, List<Integer>> subcategoryMap;

    static {
        System.loadLibrary("ngnative");
    }

    private SKUtils() {
    }

    /**
     * Check if "Do not keep activities" developer setting is on
     *
     * @param context
     *            Android context
     * @return
     */
    public static boolean isDestroyActivitySettingOn(Context context) {
        // Any non-zero value of the setting counts as on.
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Gets the detail level for map view style based on a device's CPU and Android version
     *
     * @return
     */
    public static SKMapViewStyle.SKMapStyleDetail getStyleDetailForDevice() {
        SKMapViewStyle.SKMapStyleDetail styleDetail;
        int coreNumber = countCpuCores();
        // A single core, or a failed count, always gives LOW.
        if (coreNumber < 2) {
            styleDetail = SKMapViewStyle.SKMapStyleDetail.LOW;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            styleDetail = SKMapViewStyle.SKMapStyleDetail.LOW;
        } else {
        	// The frequency is in MHz; -1 when unreadable, which falls into LOW.
        	int cpuFreq = readMaxCpuFrequency();
        	// Up to 1000 MHz always gives LOW; 1001..1500 MHz gives LOW up to Jelly Bean, then
        	// MEDIUM for at most four cores and HIGH for more; above 1500 MHz gives MEDIUM up to
        	// Jelly Bean and HIGH after.
        	if (cpuFreq <= 1000) {
        		styleDetail = SKMapViewStyle.SKMapStyleDetail.LOW;
        	} else if (cpuFreq <= 1500){
        		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
        			styleDetail = SKMapViewStyle.SKMapStyleDetail.LOW;
        		} else{
        			if(coreNumber <= 4) {
        				styleDetail = SKMapViewStyle.SKMapStyleDetail.MEDIUM;
        			} else {
        				styleDetail = SKMapViewStyle.SKMapStyleDetail.HIGH;
        			}
        		}
        	} else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
        		styleDetail = SKMapViewStyle.SKMapStyleDetail.MEDIUM;
        	} else{
        		styleDetail = SKMapViewStyle.SKMapStyleDetail.HIGH;
        	}
        }
		SKLogging.writeLog("SKUtils", "Return calculated device type " + styleDetail, SKLogging.LOG_DEBUG);
		return styleDetail;
	}

	/**
	 * Returns the available frequency from /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq
	 * @return
	 */
	private static int readMaxCpuFrequency() {
		int maxCpuFrequency = -1;
		RandomAccessFile freqReader = null;
		try {
			// Only cpu0 is read; the file holds the maximum in kHz.
			freqReader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
			String line;

			while((line = freqReader.readLine()) != null){
				// kHz is divided by 1000 to get MHz: 1500000 becomes 1500. A non-numeric line
				// throws NumberFormatException, which is not caught here.
				if(Integer.parseInt(line) > 0 && Integer.parseInt(line)/1000 > maxCpuFrequency){
					maxCpuFrequency = Integer.parseInt(line)/1000;
				}
			}

		} catch (FileNotFoundException e) {
			SKLogging.writeLog("SKUtils", " File is not found  /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", SKLogging.LOG_ERROR);
			Log.e("SKUtils", "FileNotFoundException occured when readCPUDeviceInfo was called. ", e);
		} catch (IOException e) {
			Log.e("SKUtils", "IOException occured when readCPUDeviceInfo was called. ", e);
		} finally{
			if(freqReader != null){
				try {
					freqReader.close();
				} catch (IOException e) {
					Log.e("SKUtils", "IOException occured when readCPUDeviceInfo was called -> Error closing the reader ", e);
				}
			}
		}

		return maxCpuFrequency;
	}

	/**
	 * Counts the number of CPU cores
	 * 
	 * @return
	 */
	private static int countCpuCores() {
		int cores;
		try {
			// listFiles returns null when the directory cannot be read; the resulting exception
			// makes the count fall back to 1.
			cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
		} catch (Exception e) {
			cores = 1;
		}
		return cores;
	}

	/** Used for counting CPU cores */
	private static class CpuFilter implements FileFilter {
		@Override
		public boolean accept(File pathname) {
			// Only single-digit names match, so cpu10 and above are not counted.
			if (Pattern.matches("cpu[0-9]", pathname.getName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns a POI map containing the poi categories(key) and their details(values)
	 *
	 * @return
	 */
	native static private Map<Integer, SKPOIData> getpoidatamap();

    /**
     * Replaces comma-below characters with their cedilla equivalents
     *
     * @param input
     * @return
     */
    public static String replaceUnicodes(String input) {
        String returnString = input;
        returnString = returnString.replace("\u021B", "\u0163");
        returnString = returnString.replace("\u021A", "\u0162");
        returnString = returnString.replace("\u0218", "\u015E");
        returnString = returnString.replace("\u0219", "\u015F");
        return returnString;
    }

    /**
     * Initialises the map with POI categories and the details for each category(localised names,id, icon id)
     */
    private static void initPoiMaps() {
        // The maps are built only once; this check is not synchronized, so concurrent first calls
        // may each build them.
        if (poiDataMap == null) {
            poiDataMap = getpoidatamap();
            subcategoryMap = new HashMap<Integer, List<Integer>>();

            for (Map.Entry<Integer, SKPOIData> entry : poiDataMap.entrySet()) {
                SKPOIData poiData = entry.getValue();
                // Texture ids above 1000 are stored shifted down by 1000, in the shared map
                // itself.
                if (poiData.getTextureId() > 1000) {
                    poiData.setTextureId(poiData.getTextureId() - 1000);
                }
                // The subcategory map groups each POI key under its category id.
                List<Integer> subcategories = subcategoryMap.get(poiData.getCategoryId());
                if (subcategories == null) {
                    subcategories = new ArrayList<Integer>();
                    subcategoryMap.put(poiData.getCategoryId(), subcategories);
                }
                // The key itself is added, so a category whose own entry lists itself contains its
                // own id.
                subcategories.add(entry.getKey());
            }
        }

    }

	/**
	 * Returns a POI map containing the poi categories(key) and their details(values)
	 * 
	 * @return
	 */
	public static Map<Integer, SKPOIData> getCategoriesMap() {
		initPoiMaps();
		return poiDataMap;
	}

	/**
	 * Returns the details for a specific POI category(can be null)
	 * 
	 * @param categoryId
	 *            - the id of POI Category
	 * @return
	 */
	public static SKPOIData getMainCategoryForCategory(int categoryId) {
		initPoiMaps();
		if (poiDataMap != null) {
			// Null for an unknown id.
			return poiDataMap.get(categoryId);
		}
		return null;

	}

	/**
	 * Returns the list of subcategories IDs for a specific POI category (can be null)
	 * 
	 * @param parentCategoryId
	 *            - the id of POI Category
	 * @return
	 */
	public static List<Integer> getSubcategoriesForCategory(int parentCategoryId) {

		initPoiMaps();
		if (subcategoryMap != null) {
			return subcategoryMap.get(parentCategoryId);
		}
		return null;
	}

    /**
     * Gets the SKDisplayDensity which corresponds to one of the Android densities
     *
     * @param
     * @return
     */
    public static SKMapViewStyle.SKDisplayDensity getDisplayDensity(float density) {
        SKMapViewStyle.SKDisplayDensity returnedDensity;
        // Each bound is inclusive: 1.5 maps to MEDIUM and 2.0 to HIGH.
        if (density <= 1) {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.REGULAR;
        } else if (density <= 1.35f) {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.LOW;
        } else if (density <= 1.5f) {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.MEDIUM;
        } else if (density <= 2) {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.HIGH;
        } else if (density <= 3) {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.HD;
        } else {
            returnedDensity = SKMapViewStyle.SKDisplayDensity.FULL_HD;
        }
        return returnedDensity;

    }

    /**
     * Method for getting the default navigation zoom level for the device based on the route mode
     *
     * @param context
     * @param routeMode
     * @return
     */
	public static float getDefaultNavigationZoomLevelForRouteMode(Context context, SKRouteSettings.SKRouteMode routeMode) {

		float navigationZoomLevel;
		// The larger zoom is used only for pedestrian routes on screens of at least 6.9 inches.
		if (routeMode == SKRouteSettings.SKRouteMode.PEDESTRIAN && computeScreenDiagonal(context) >= 6.9f) {
			navigationZoomLevel = 17.8f;
		} else {
			navigationZoomLevel = 17.5f;
		}
		return navigationZoomLevel;
	}

	/**
	 * Method for computing the screen diagonal size
	 * @param context
	 */
	private static double computeScreenDiagonal(Context context){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		// On API 14-16 the raw size is read by reflection because the metrics exclude system bars;
		// on failure the metrics size is kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception ignored) {
			}
		}

		// From API 17 the real size includes system decorations; on failure the earlier values
		// remain.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				width = realSize.x;
				height = realSize.y;
			} catch (Exception e) {
			}
		}

		// Pixels over dpi gives inches per side: 1080 px at 480 dpi is 2.25 in.
		double wi = (double) width / displayMetrics.xdpi;
		double hi = (double) height / displayMetrics.ydpi;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		// Diagonal by Pythagoras: sides 3 and 4 inches give 5.
		return Math.sqrt(x + y);
	}

}
