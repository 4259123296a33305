/*
 * Runs the search manager and the reverse geocoder against the SDK's test data: one-line, nearby
 * and multi-step address searches, online, offline and hybrid modes, cancelling, and passing
 * results through an Android Parcel. Each answer the listener gets is queued in received and taken
 * off in arrival order by results, which idles until one is there. A hybrid search that answers
 * twice is therefore read with two calls. Expected names and orders come from the fixed places
 * around Bolzano and Merano in that data.
 */
package com.zentatec.ngx.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.TestSdk;
import com.zentatec.ngx.reversegeocode.SKReverseGeocoderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final SKCoordinate BOLZANO = new SKCoordinate(46.4983, 11.3548);

    /**
     * One entry per listener call; a call with no matches still adds an empty list.
     */
    private final List<List<SKSearchResult>> received = new ArrayList<>();

    private SKSearchManager search;

    @Before
    public void setUp() {
        TestSdk.reset();
        assertTrue(TestSdk.start(null));
        // The listener keeps only the results and ignores whether the search timed out.
        search = new SKSearchManager((results, timedOut) -> received.add(results));
    }

    /**
     * Waits for at least one answer and removes the oldest, so successive calls consume answers in
     * the order they came.
     */
    private List<SKSearchResult> results() {
        TestSdk.idleUntil(() -> !received.isEmpty());
        return received.remove(0);
    }

    private static List<String> names(List<SKSearchResult> results) {
        return results.stream().map(SKSearchResult::getName).collect(Collectors.toList());
    }

    @Test
    public void onelineSearchNearestFirst() {
        // The term "MER" matches here by prefix: the first result is the city Merano, with Italy
        // as its country.
        SKOnelineSearchSettings settings = new SKOnelineSearchSettings("MER", SKSearchManager.SKSearchMode.OFFLINE);
        settings.setGpsCoordinates(BOLZANO);
        assertEquals(SKSearchStatus.SK_SEARCH_NO_ERROR, search.onelineSearch(settings));
        List<SKSearchResult> results = results();
        assertEquals("Merano", results.get(0).getName());
        assertEquals(SKSearchResult.SKSearchResultType.CITY, results.get(0).getType());
        assertEquals("Italy", results.get(0).getAddress().getCountry());

        // at Merano's station, the two nearest of the many names with an "o"
        settings.setSearchTerm("o");
        // From a point beside Merano's station, the station comes before the city, and the limit
        // of two cuts off the rest.
        settings.setGpsCoordinates(new SKCoordinate(46.6726, 11.1497));
        settings.setSearchResultsNumber(2);
        search.onelineSearch(settings);
        assertEquals(List.of("Stazione di Merano", "Merano"), names(results()));

        settings.setSearchTerm("Nowhere");
        search.onelineSearch(settings);
        // No match still produces a callback, with an empty list.
        assertTrue(results().isEmpty());

        settings.setSearchTerm("");
        // An empty term is refused synchronously through the returned status, so nothing is read
        // from received.
        assertEquals(SKSearchStatus.SK_SEARCH_MISSING_TERM, search.onelineSearch(settings));
    }

    @Test
    public void onlineSearchAndHybridFallback() {
        // the default mode is online, answered while the SDK is online
        SKOnelineSearchSettings online = new SKOnelineSearchSettings();
        // Default settings search online.
        online.setSearchTerm("Kurhaus");
        search.onelineSearch(online);
        assertEquals(List.of("Kurhaus"), names(results()));

        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_OFFLINE);
        SKOnelineSearchSettings settings = new SKOnelineSearchSettings("Merano", SKSearchManager.SKSearchMode.HYBRID);
        search.onelineSearch(settings);
        // offline, the online part finds nothing: that empty answer, then the offline one
        assertTrue(results().isEmpty());
        // The hybrid fallback rewrites the mode stored in the caller's settings to OFFLINE, so
        // reusing the object would search offline only.
        assertEquals(SKSearchManager.SKSearchMode.OFFLINE, settings.getSearchMode());
        assertEquals("Merano", results().get(0).getName());

        // after a hybrid nearby search that found something, an empty hybrid one-line search is the one rerun
        SKMaps.getInstance().setConnectivityMode(SKMaps.CONNECTIVITY_MODE_ONLINE);
        SKNearbySearchSettings nearby = new SKNearbySearchSettings();
        nearby.setSearchMode(SKSearchManager.SKSearchMode.HYBRID);
        nearby.setLocation(BOLZANO);
        nearby.setRadius((short) 1000);
        search.nearbySearch(nearby);
        assertFalse(results().isEmpty());
        SKOnelineSearchSettings nowhere = new SKOnelineSearchSettings("Nowhere", SKSearchManager.SKSearchMode.HYBRID);
        search.onelineSearch(nowhere);
        // Two empty answers arrive, one per part. Only the one-line settings are switched to
        // OFFLINE; the nearby settings keep HYBRID.
        assertTrue(results().isEmpty());
        assertTrue(results().isEmpty());
        assertEquals(SKSearchManager.SKSearchMode.OFFLINE, nowhere.getSearchMode());
        assertEquals(SKSearchManager.SKSearchMode.HYBRID, nearby.getSearchMode());
    }

    @Test
    public void nearbySearch() {
        SKNearbySearchSettings settings = new SKNearbySearchSettings();
        settings.setSearchMode(SKSearchManager.SKSearchMode.OFFLINE);
        settings.setLocation(BOLZANO);
        settings.setRadius((short) 1000);
        search.nearbySearch(settings);
        // Within 1000 m of Bolzano, the offline data holds these four places, reported in this
        // order.
        assertEquals(List.of("Hotel Greif", "Caffè Walther", "Farmacia Centrale", "Museo Archeologico"), names(results()));

        // a main category stands for its categories
        settings.setSearchCategories(new int[] {SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_FOOD.getValue()});
        // Giving the food main category selects its categories, so only the café remains, and it
        // reports that main category.
        search.nearbySearch(settings);
        List<SKSearchResult> food = results();
        assertEquals(List.of("Caffè Walther"), names(food));
        assertEquals(SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_FOOD, food.get(0).getMainCategory());

        settings.setSearchCategories(null);
        settings.setSearchType(SKNearbySearchSettings.SKSearchType.STREETS);
        settings.setSearchResultSortType(SKNearbySearchSettings.SKSearchResultSortType.MATCH_SORT);
        settings.setSearchTerm("via");
        search.nearbySearch(settings);
        // A street search ranked by match finds the one street whose name contains "via".
        assertEquals(List.of("Via Museo"), names(results()));

        // far from everything
        settings.setLocation(new SKCoordinate(45.0, 9.0));
        search.nearbySearch(settings);
        // No data lies near 45, 9, so the answer is empty.
        assertTrue(results().isEmpty());

        // without a listener the results go nowhere
        search.setSearchListener(null);
        settings.setLocation(BOLZANO);
        search.nearbySearch(settings);
        // With the listener removed, the search still runs but nothing reaches received.
        TestSdk.idleUntil(() -> true);
        assertTrue(received.isEmpty());
    }

    @Test
    public void multistepAddressSearch() {
        // Each level lists the children of the parentIndex result: country, state, city, then
        // postcodes, streets and house numbers.
        SKMultiStepSearchSettings settings = new SKMultiStepSearchSettings();
        settings.setOfflinePackageCode("IT");
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_COUNTRY);
        search.multistepSearch(settings);
        SKSearchResult italy = results().get(0);
        assertEquals("IT", italy.getOfflinePackageCode());

        settings.setParentIndex(italy.getId());
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_STATE);
        search.multistepSearch(settings);
        settings.setParentIndex(results().get(0).getId());
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_CITY);
        search.multistepSearch(settings);
        List<SKSearchResult> cities = results();
        assertEquals(List.of("Bolzano", "Merano"), names(cities));

        // Merano's id stays the parent for both the postcode and the street level; only the house
        // number level takes the street as its parent.
        settings.setParentIndex(cities.get(1).getId());
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_CITY_ZIP);
        search.multistepSearch(settings);
        assertEquals(List.of("39012"), names(results()));
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_STREET);
        search.multistepSearch(settings);
        SKSearchResult street = results().get(0);
        assertEquals("Corso Libertà", street.getName());
        // The street's address carries the postcode found one level up.
        assertEquals("39012", street.getAddress().getZipCode());

        settings.setParentIndex(street.getId());
        settings.setListLevel(SKSearchManager.SKListLevel.SK_LIST_LEVEL_HOUSENUMBER);
        search.multistepSearch(settings);
        SKSearchResult number = results().get(0);
        assertEquals("38", number.getName());
        assertEquals("Merano", number.getAddress().getCity());
    }

    @Test
    public void cancelledSearchGivesNoResults() {
        search.onelineSearch(new SKOnelineSearchSettings("Bolzano", SKSearchManager.SKSearchMode.OFFLINE));
        // Cancelling right after starting suppresses the answer entirely.
        search.cancelSearch();
        TestSdk.idleUntil(() -> true);
        assertTrue(received.isEmpty());
    }

    @Test
    public void reverseGeocoding() {
        SKReverseGeocoderManager geocoder = SKReverseGeocoderManager.getInstance();
        // A point near Corso Libertà 38 resolves to that house number with its street and city; a
        // point outside the data and a null coordinate both give null.
        SKSearchResult kurhaus = geocoder.reverseGeocodePosition(new SKCoordinate(46.6707, 11.1572));
        assertEquals("38", kurhaus.getName());
        assertEquals(SKSearchResult.SKSearchResultType.HOUSE_NUMBER, kurhaus.getType());
        assertEquals("Corso Libertà", kurhaus.getAddress().getStreet());
        assertEquals("Merano", kurhaus.getAddress().getCity());
        assertNull(geocoder.reverseGeocodePosition(new SKCoordinate(45.0, 9.0)));
        assertNull(geocoder.reverseGeocodePosition(null));
    }

    @Test
    public void resultsTravelBetweenComponents() {
        SKNearbySearchSettings settings = new SKNearbySearchSettings();
        settings.setSearchMode(SKSearchManager.SKSearchMode.OFFLINE);
        settings.setLocation(BOLZANO);
        // A radius of 100 m leaves the hotel first.
        settings.setRadius((short) 100);
        search.nearbySearch(settings);
        SKSearchResult hotel = results().get(0);
        // a house number has no main category
        SKSearchResult number = SKReverseGeocoderManager.getInstance().reverseGeocodePosition(new SKCoordinate(46.6707, 11.1572));

        // one made by the app, without parents
        SKSearchResult plain = new SKSearchResult();
        plain.setName("Plain");
        plain.setCategory(SKCategories.SKPOICategory.SKPOI_CATEGORY_UNKNOWN.getValue());
        plain.setLocation(BOLZANO);
        plain.setType(SKSearchResult.SKSearchResultType.CITY.getValue());

        Intent intent = new Intent().putExtra("result", hotel).putExtra("number", number)
                .putParcelableArrayListExtra("list", new ArrayList<>(List.of(plain, hotel)));
        // Checks that none of the results carries a file descriptor before the intent is
        // flattened.
        assertFalse(intent.hasFileDescriptors());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading starts where writing ended, so the position is reset to 0 before the intent is
        // recreated.
        parcel.setDataPosition(0);
        Bundle extras = Intent.CREATOR.createFromParcel(parcel).getExtras();
        // The unparcelled bundle needs a class loader that knows SKSearchResult before
        // getParcelable can rebuild the results.
        extras.setClassLoader(SKSearchResult.class.getClassLoader());
        SKSearchResult back = extras.getParcelable("result");
        SKSearchResult numberBack = extras.getParcelable("number");
        List<SKSearchResult> list = extras.getParcelableArrayList("list");
        // The results are already rebuilt, so the parcel can go back to the pool.
        parcel.recycle();

        // The results come back as new objects with the same id, name, category, location, parent
        // count and address.
        assertFalse(hotel == back);
        assertEquals(hotel.getId(), back.getId());
        assertEquals(hotel.getName(), back.getName());
        assertEquals(hotel.getCategory(), back.getCategory());
        assertEquals(hotel.getLocation().getLatitude(), back.getLocation().getLatitude(), 0);
        assertEquals(hotel.getParentsList().size(), back.getParentsList().size());
        assertEquals("Piazza Walther", back.getAddress().getStreet());
        assertEquals("38", numberBack.getName());
        // A missing main category stays null after the round trip.
        assertNull(numberBack.getMainCategory());
        assertEquals("Corso Libertà", numberBack.getAddress().getStreet());
        assertEquals("Plain", list.get(0).getName());
        // A result made without parents comes back with an empty parent list, and the list keeps
        // its order.
        assertTrue(list.get(0).getParentsList().isEmpty());
        assertEquals(hotel.getName(), list.get(1).getName());
    }
}
