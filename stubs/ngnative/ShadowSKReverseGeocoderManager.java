/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the native of
 * SKReverseGeocoderManager. The answer is the place of the places table (see Places) nearest to the
 * coordinate, within 250 metres.
 */
package ngnative;

import com.zentatec.ngx.reversegeocode.SKReverseGeocoderManager;
import com.zentatec.ngx.search.SKSearchResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SKReverseGeocoderManager.class)
public class ShadowSKReverseGeocoderManager {

    @Implementation
    protected SKSearchResult reversegeocodeposition(float longitude, float latitude) {
        Places.Place nearest = null;
        for (Places.Place place : Places.ALL) {
            if (place.distanceTo(latitude, longitude) <= 250
                    && (nearest == null || place.distanceTo(latitude, longitude) < nearest.distanceTo(latitude, longitude))) {
                nearest = place;
            }
        }
        return nearest != null ? nearest.toResult() : null;
    }
}
