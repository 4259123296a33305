package com.zentatec.ngx.search;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.util.SKLogging;
import com.zentatec.ngx.util.SKUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts native searches and hands their results to the listener. Only the most recent nearby and
 * oneline settings are kept, for the hybrid retry in searchfinishcallback.
 */
public class SKSearchManager {

    /**
     * The search mode (online, offline or hybrid).
     * The hybrid mode is available for nearby search and oneline search.
     */
    public static enum SKSearchMode {
        /**
         * Only ONLINE and HYBRID make usesNetwork return true.
         */
        OFFLINE(1), ONLINE(2), HYBRID(3);

        private int value;

        private SKSearchMode(int value) {
            this.value = value;
        }

        /**
         * Returns a SKSearchMode enum for the given int.
         *
         * @param value the Integer value of the searched SKSearchMode
         * @return the SKSearchMode enum
         */
        public static SKSearchMode forInt(int value) {
            // An unknown value throws IllegalArgumentException instead of returning null.
            for (SKSearchMode searchMode : values()) {
                if (searchMode.getValue() == value) {
                    return searchMode;
                }
            }
            throw new IllegalArgumentException("Invalid SKSearchMode id : " + value);
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * The level of the list.
     */
    public enum SKListLevel {
        /**
         * multistepSearch passes getValue() cast to short as the native list level.
         */
        SK_LIST_LEVEL_COUNTRY(0), SK_LIST_LEVEL_STATE(1), SK_LIST_LEVEL_CITY(2), SK_LIST_LEVEL_STREET(3), SK_LIST_LEVEL_HOUSENUMBER(4), SK_LIST_LEVEL_CITY_ZIP(5);

        private int value;

        private SKListLevel(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Returns a SKListLevel for the given int.
         *
         * @param value the id of the searched SKListLevel
         * @return the SKListLevel enum
         */
        public static SKListLevel forInt(int value) {
            // An unknown value throws IllegalArgumentException.
            for (SKListLevel listLevel : values())
                if (listLevel.getValue() == value) {
                    return listLevel;
                }
            throw new IllegalArgumentException("Invalid SKListLevel id : " + value);
        }
    }

    private SKSearchListener searchListener;
    /** Handler used to deliver the search results on the main thread */
    private Handler handler;
    private SKNearbySearchSettings nearbySettings;
    private SKOnelineSearchSettings onelineSettings;

    /**
     * Instantiates a new SKSearchManager object .
     *
     * @param callback the callback
     */
    public SKSearchManager(SKSearchListener callback) {
        searchListener = callback;
        // Native code calls back by this class path and method name. Renaming searchfinishcallback
        // or moving this class breaks result delivery, even though no Java caller exists.
        setngxsearchcallback("com/zentatec/ngx/search/SKSearchManager", "searchfinishcallback");
        // Results are posted to the listener on the main thread through this handler.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sets the search listener.
     *
     * @param searchListener the new search listener
     */
    public void setSearchListener(SKSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Performs a one line address search.
     *
     * @param onelineSettings the oneline search settings. See {@link com.zentatec.ngx.search.SKOnelineSearchSettings}
     * @return the SKSearchStatus enum indicating the result of the search initiation
     */
    public SKSearchStatus onelineSearch(SKOnelineSearchSettings onelineSettings) {
        // Limit and language are pushed to the native side before the search starts, so they apply
        // to this call.
        setsearchmaxresultnumber(onelineSettings.getSearchResultsNumber());
        setsearchlanguage(onelineSettings.getSearchLanguage().getValue());
        // Kept so that a HYBRID search that finds nothing can be rerun offline from the callback;
        // an earlier nearby search is no longer the one to rerun.
        this.onelineSettings = onelineSettings;
        this.nearbySettings = null;
        // Coordinates are narrowed to float for this native call, which keeps only about seven
        // significant digits.
        int status = onelinesearch(onelineSettings.getOnlineGeocoder().getValue(), usesNetwork(onelineSettings.getSearchMode()), (float)
                onelineSettings.getGpsCoordinates().getLatitude(), (float) onelineSettings.getGpsCoordinates().getLongitude(),
                onelineSettings.getCountryCode(), onelineSettings.getSearchTerm());
        SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "ONE LINE SEARCH RESULT " + SKSearchStatus.forInt(status), SKLogging.LOG_DEBUG);
        return SKSearchStatus.forInt(status);
    }

    /**
     * Performs a nearby search. (searches points of interest and/or streets
     * around a given location).
     *
     * @param nearbySettings the nearby search settings. See {@link com.zentatec.ngx.search.SKNearbySearchSettings}
     */
    public SKSearchStatus nearbySearch(SKNearbySearchSettings nearbySettings) {
        SKLogging.writeLog(SKSearchManager.class.getSimpleName(), " Nearby search object =  " + nearbySettings.toString(), SKLogging.LOG_DEBUG);
        setsearchmaxresultnumber(nearbySettings.getSearchResultsNumber());
        setsearchlanguage(nearbySettings.getSearchLanguage().getValue());
        List<Integer> searchCategoryList = new ArrayList<Integer>();
        // Without categories, an empty array is passed to the native search.
        if (nearbySettings.getSearchCategories() != null) {
            for (int searchCategory : nearbySettings.getSearchCategories()) {
                // main categories are expanded into their subcategories
                if (searchCategory <= SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_TRANSPORT.getValue()) {
                    searchCategoryList.addAll(SKUtils.getSubcategoriesForCategory(searchCategory));
                } else {
                    // Values above the transport main category pass through unchanged.
                    searchCategoryList.add(searchCategory);
                }
            }
        }

        // Unboxed into a primitive array because the native signature takes int[].
        int[] categories = new int[searchCategoryList.size()];
        int i = 0;
        for (Integer searchCategory : searchCategoryList) {
            categories[i++] = searchCategory;
        }

        this.nearbySettings = nearbySettings;
        this.onelineSettings = null;
        // Longitude comes before latitude here, matching the native parameter order.
        int status = nearbysearch(nearbySettings.getLocation().getLongitude(), nearbySettings.getLocation().getLatitude(), nearbySettings.getRadius(),
                nearbySettings.getSearchTerm(), nearbySettings.getSearchType().getValue(), usesNetwork(nearbySettings.getSearchMode()), nearbySettings
                        .getSearchResultSortType().getValue(), categories);
        SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Nearby Search result " + SKSearchStatus.forInt(status), SKLogging.LOG_DEBUG);
        return SKSearchStatus.forInt(status);
    }

    /**
     * Performs an address search in steps - the user can start from a
     * previous selected address item.
     *
     * @param multiStepSettings the multi step search settings. See {@link com.zentatec.ngx.search.SKMultiStepSearchSettings}
     */
    public void multistepSearch(SKMultiStepSearchSettings multiStepSettings) {
        SKLogging.writeLog(SKSearchManager.class.getSimpleName(), " multiStepSearch object = " + multiStepSettings.toString(), SKLogging.LOG_DEBUG);
        setsearchmaxresultnumber(multiStepSettings.getMaxSearchResultsNumber());
        setsearchlanguage(multiStepSettings.getSearchLanguage().getValue());
        // A null term is sent as "".
        String searchTerm = multiStepSettings.getSearchTerm() != null ? multiStepSettings.getSearchTerm() : "";
        // A multistep search is not rerun offline, and no earlier search is rerun in its place.
        this.nearbySettings = null;
        this.onelineSettings = null;
        // The list level must be set; a null level throws NullPointerException here.
        multistepsearch(multiStepSettings.getOfflinePackageCode(), multiStepSettings.getParentIndex(), searchTerm,
                (short) multiStepSettings.getListLevel().getValue());
    }


    /**
     * Cancels the current search.
     */
    public void cancelSearch() {
        cancelsearch();
    }

    /**
     * Called from native code only. hasTimedOut is forwarded to the listener unchanged.
     */
    private void searchfinishcallback(boolean hasTimedOut) {
        final SKSearchResult[] found = getsearchresults();
        final List<SKSearchResult> searchResults = found != null ? Arrays.asList(found) : null;
        SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Search finish callback called  size = " + (searchResults != null ? searchResults.size() : null), SKLogging.LOG_DEBUG);
        if (searchResults == null) {
            SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Search results list is null", SKLogging.LOG_ERROR);
        } else if (searchResults.isEmpty()) {
            // hybrid searches without results are repeated offline
            if (nearbySettings != null && nearbySettings.getSearchMode() == SKSearchMode.HYBRID) {
                SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Nearby search result list is empty. Start nearbySearch in OFFLINE mode ", SKLogging.LOG_DEBUG);
                // Switching the caller's own settings object to OFFLINE stops the rerun from
                // retrying again, and the caller sees the changed mode afterward. Only the
                // settings of the latest search are kept.
                nearbySettings.setSearchMode(SKSearchMode.OFFLINE);
                nearbySearch(nearbySettings);
            } else if (onelineSettings != null && onelineSettings.getSearchMode() == SKSearchMode.HYBRID) {
                SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Oneline search result list is empty. Start oneline search in OFFLINE mode ",
                        SKLogging.LOG_DEBUG);
                onelineSettings.setSearchMode(SKSearchMode.OFFLINE);
                onelineSearch(onelineSettings);
            }
        }
        // The listener is notified even when an offline rerun was just started, so it receives the
        // empty hybrid result as well.
        if (searchListener != null) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again on the main thread, so clearing it before the
                    // post runs drops these results.
                    if (searchListener != null) {
                        searchListener.onReceivedSearchResults(searchResults, hasTimedOut);
                    }
                }
            });
        } else {
            SKLogging.writeLog(SKSearchManager.class.getSimpleName(), "Search finish callback called  SKSearchListener was not set ", SKLogging.LOG_WARNING);
        }
    }

    /**
     * HYBRID starts on the network; the offline rerun happens in searchfinishcallback when nothing
     * comes back.
     */
    private static boolean usesNetwork(SKSearchMode searchMode) {
        return searchMode == SKSearchMode.ONLINE || searchMode == SKSearchMode.HYBRID;
    }

    /**
     * Set the callback for the native search finish method
     */
    private native void setngxsearchcallback(String className, String methodName);


    /**
     * Sets the geocoder to be used for one line address search
     */
    private native void setgeocoder(String geocoder);


    /**
     * Sets the maximum number of search results
     */
    private native void setsearchmaxresultnumber(int numberOfResults);

    /**
     * Sets the search language
     */
    private native void setsearchlanguage(int language);

    /**
     * Receives the resulting list of the search and provides it as an array
     * of objects
     */
    private native SKSearchResult[] getsearchresults();

    /**
     * Performs a one line address search.
     */
    private native int onelinesearch(int onlineGeocoderType, boolean useOnlineSearch, float gpsLatitude, float gpsLongitude, String countryCode,
                                     String searchTerm);

    /**
     * Performs a address search using address fields
     */
    @SuppressWarnings("unused")
    private native int addresssearch(String houseNumber, String street, String city, String state, String country, boolean useOnlineSearch);

    /**
     * Performs a nearby search. (searches points of interest and/or streets
     * around a given location).
     */
    private native int nearbysearch(double coordinateLongitude, double coordinateLatitude, int radius, String searchTerm, int searchType,
                                    boolean useOnlineSearch, int sortType, int[] categories);

    /**
     * Performs an address search in steps where user can start from a
     * previous selected address item.
     */
    private native boolean multistepsearch(String packageCode, long itemId, String searchTerm, short level);

    /**
     * Cancels the current search.
     */
    private native void cancelsearch();

    static {
        // Loaded once when the class initializes, before any native method can be called.
        System.loadLibrary("ngnative");
    }

}
