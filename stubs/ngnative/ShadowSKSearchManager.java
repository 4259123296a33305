/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the natives of
 * SKSearchManager. Searches run over the places table (see Places): one-line by the term, nearby by the
 * term, types, categories and radius, multi-step level by level under a parent. An online search stands
 * in for the search server too: it answers from the same table while the SDK is online and finds
 * nothing while it is offline. The finish callback is posted after the search call returns.
 */
package ngnative;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.search.SKSearchManager;
import com.zentatec.ngx.search.SKSearchResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@Implements(SKSearchManager.class)
public class ShadowSKSearchManager {

    private static final int NO_ERROR = 0;
    private static final int MISSING_TERM = 4;
    /** The multi-step list levels: the types of places they list. */
    private static final int[] LEVEL_TYPES = {Places.COUNTRY, Places.STATE, Places.CITY, Places.STREET, Places.HOUSE_NUMBER, Places.ZIP};

    @RealObject
    private SKSearchManager realManager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String finishCallback;
    private int maxResults;
    private List<SKSearchResult> results = new ArrayList<>();
    private Runnable pending;

    @Implementation
    protected void setngxsearchcallback(String className, String methodName) {
        finishCallback = methodName;
    }

    @Implementation
    protected void setsearchmaxresultnumber(int numberOfResults) {
        maxResults = numberOfResults;
    }

    /**
     * The places whose name holds the term, nearest to the coordinate first.
     */
    @Implementation
    protected int onelinesearch(int geocoder, boolean online, float latitude, float longitude, String countryCode, String term) {
        if (term == null || term.trim().isEmpty()) {
            return MISSING_TERM;
        }
        finish(online, Places.ALL.stream().filter(place -> matches(place, term))
                .sorted(Comparator.comparingDouble(place -> place.distanceTo(latitude, longitude))));
        return NO_ERROR;
    }

    /**
     * The POIs (search type 1), streets (2) or both (3) within the radius of the coordinate, holding the
     * term, of the categories; by distance (sort 1) or by how the name matches the term (sort 0).
     */
    @Implementation
    protected int nearbysearch(double longitude, double latitude, int radius, String term, int searchType, boolean online, int sortType,
            int[] categories) {
        Comparator<Places.Place> order = sortType == 1 ? Comparator.comparingDouble(place -> place.distanceTo(latitude, longitude))
                : Comparator.comparing((Places.Place place) -> !place.name.toLowerCase(Locale.ROOT).startsWith(lower(term)))
                        .thenComparing(place -> place.name);
        finish(online, Places.ALL.stream()
                .filter(place -> (place.type == Places.POI && (searchType & 1) != 0 && inCategories(place, categories))
                        || (place.type == Places.STREET && (searchType & 2) != 0))
                .filter(place -> place.distanceTo(latitude, longitude) <= radius && matches(place, term)).sorted(order));
        return NO_ERROR;
    }

    /**
     * The places of the list level under the parent (any parent for countries) holding the term, with
     * the offline package code.
     */
    @Implementation
    protected boolean multistepsearch(String packageCode, long parent, String term, short level) {
        if (level < 0 || level >= LEVEL_TYPES.length) {
            return false;
        }
        finish(false, Places.ALL.stream().filter(place -> place.type == LEVEL_TYPES[level] && matches(place, term)
                && (level == 0 || place.ancestors().stream().anyMatch(ancestor -> ancestor.id == parent))));
        for (SKSearchResult result : results) {
            result.setOfflinePackageCode(packageCode);
        }
        return true;
    }

    @Implementation
    protected void cancelsearch() {
        handler.removeCallbacks(pending);
        results = new ArrayList<>();
    }

    @Implementation
    protected SKSearchResult[] getsearchresults() {
        return results.toArray(new SKSearchResult[0]);
    }

    /**
     * Keeps the places found, at most the number asked for, and posts the finish callback.
     */
    private void finish(boolean online, java.util.stream.Stream<Places.Place> found) {
        results = online && !ShadowSKMaps.online ? new ArrayList<>() : found.limit(maxResults > 0 ? maxResults : Long.MAX_VALUE)
                .map(Places.Place::toResult).collect(Collectors.toList());
        handler.removeCallbacks(pending);
        pending = () -> Engine.invoke(realManager, finishCallback, false);
        handler.post(pending);
    }

    private static boolean matches(Places.Place place, String term) {
        return term == null || place.name.toLowerCase(Locale.ROOT).contains(lower(term));
    }

    private static String lower(String term) {
        return term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean inCategories(Places.Place place, int[] categories) {
        for (int category : categories) {
            if (category == place.category) {
                return true;
            }
        }
        return categories.length == 0;
    }
}
