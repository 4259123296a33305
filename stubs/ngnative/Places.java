/*
 * Stand-in for the map data of the native engine library ngnative, which is not part of this
 * project: a small plain table of named places (a country with its code and extent, a state, two
 * cities with their zips, streets, house numbers and POIs), each with its coordinate and its parent.
 * A street with an extent is a tunnel, the box it runs through. Search, reverse
 * geocoding and the map's own POIs read it.
 */
package ngnative;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.search.SKSearchResult;
import com.zentatec.ngx.search.SKSearchResultParent;
import com.zentatec.ngx.util.SKGeoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Places {

    static final int COUNTRY = 0;
    static final int STATE = 1;
    static final int CITY = 3;
    static final int ZIP = 7;
    static final int STREET = 8;
    static final int POI = 9;
    static final int HOUSE_NUMBER = 10;

    /**
     * A named place of the map.
     */
    static final class Place {
        final long id;
        final String name;
        final int type;
        final double latitude;
        final double longitude;
        final long parent;
        /** The POI category id, 0 for places that are not POIs. */
        final int category;
        /** A country's ISO code; null for other places. */
        final String code;
        /** The area the place covers, {south, west, north, east}; null for a point. */
        final double[] extent;

        Place(long id, String name, int type, double latitude, double longitude, long parent, int category) {
            this(id, name, type, latitude, longitude, parent, category, null, null);
        }

        Place(long id, String name, int type, double latitude, double longitude, long parent, int category, String code,
                double[] extent) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.parent = parent;
            this.category = category;
            this.code = code;
            this.extent = extent;
        }

        boolean covers(double latitude, double longitude) {
            return extent != null && latitude >= extent[0] && longitude >= extent[1] && latitude <= extent[2] && longitude <= extent[3];
        }

        double distanceTo(double latitude, double longitude) {
            return SKGeoUtils.calculateAirDistanceBetweenCoordinates(this.longitude, this.latitude, longitude, latitude);
        }

        /**
         * The place's ancestors, nearest first.
         */
        List<Place> ancestors() {
            List<Place> ancestors = new ArrayList<>();
            for (Place place = byId(parent); place != null; place = byId(place.parent)) {
                ancestors.add(place);
            }
            return ancestors;
        }

        SKSearchResultParent[] parents() {
            List<Place> ancestors = ancestors();
            SKSearchResultParent[] parents = new SKSearchResultParent[ancestors.size()];
            for (int i = 0; i < parents.length; i++) {
                parents[i] = new SKSearchResultParent((int) ancestors.get(i).id, ancestors.get(i).type, ancestors.get(i).name);
            }
            return parents;
        }

        SKSearchResult toResult() {
            SKSearchResult result = new SKSearchResult();
            result.setId(id);
            result.setName(name);
            result.setType(type);
            result.setLocation(new SKCoordinate(latitude, longitude));
            result.setCategory(category);
            result.setParentsList(parents());
            return result;
        }
    }

    static final List<Place> ALL = Arrays.asList(
            new Place(1, "Italy", COUNTRY, 41.9028, 12.4964, 0, 0, "IT", new double[] {35.49, 6.63, 47.09, 18.52}),
            new Place(2, "Trentino-Alto Adige", STATE, 46.4336, 11.1693, 1, 0),
            new Place(3, "Bolzano", CITY, 46.4983, 11.3548, 2, 0),
            new Place(4, "39100", ZIP, 46.4983, 11.3548, 3, 0),
            new Place(5, "Merano", CITY, 46.6713, 11.1525, 2, 0),
            new Place(6, "39012", ZIP, 46.6713, 11.1525, 5, 0),
            new Place(10, "Via Museo", STREET, 46.4995, 11.3510, 4, 0),
            new Place(11, "Piazza Walther", STREET, 46.4980, 11.3544, 4, 0),
            new Place(12, "Corso Libertà", STREET, 46.6705, 11.1580, 6, 0),
            new Place(13, "Galleria Küchelberg", STREET, 46.6785, 11.1555, 6, 0, null, new double[] {46.674, 11.147, 46.683, 11.164}),
            new Place(20, "43", HOUSE_NUMBER, 46.4997, 11.3505, 10, 0),
            new Place(21, "7", HOUSE_NUMBER, 46.4981, 11.3547, 11, 0),
            new Place(22, "38", HOUSE_NUMBER, 46.6706, 11.1570, 12, 0),
            new Place(30, "Museo Archeologico", POI, 46.4997, 11.3505, 10, 144),
            new Place(31, "Hotel Greif", POI, 46.4981, 11.3547, 11, 126),
            new Place(32, "Caffè Walther", POI, 46.4978, 11.3540, 11, 56),
            new Place(33, "Farmacia Centrale", POI, 46.4986, 11.3536, 11, 165),
            new Place(34, "Kurhaus", POI, 46.6706, 11.1570, 12, 39),
            new Place(35, "Stazione di Merano", POI, 46.6726, 11.1497, 6, 194));

    private Places() {
    }

    static Place byId(long id) {
        for (Place place : ALL) {
            if (place.id == id) {
                return place;
            }
        }
        return null;
    }

    /**
     * The place of the type whose extent holds the coordinate, a country or a tunnel (a street); null
     * where none does.
     */
    static Place covering(int type, double latitude, double longitude) {
        for (Place place : ALL) {
            if (place.type == type && place.covers(latitude, longitude)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The code of the country whose extent holds the coordinate; "" outside every country of the table.
     */
    static String countryCode(double latitude, double longitude) {
        Place country = covering(COUNTRY, latitude, longitude);
        return country != null ? country.code : "";
    }

    /**
     * The place of the type nearest to the coordinate within the distance in metres; null when there is
     * none.
     */
    static Place nearest(double latitude, double longitude, int type, double within) {
        Place nearest = null;
        for (Place place : ALL) {
            if (place.type == type && place.distanceTo(latitude, longitude) <= within
                    && (nearest == null || place.distanceTo(latitude, longitude) < nearest.distanceTo(latitude, longitude))) {
                nearest = place;
            }
        }
        return nearest;
    }
}
