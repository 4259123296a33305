/*
 * Stand-in for the native engine library ngnative, which is not part of this project: the POI
 * category table of SKUtils. It is built from SKCategories.SKPOICategory, each category under the main
 * category that a small plain table of name words gives it.
 */
package ngnative;

import com.zentatec.ngx.SKCategories;
import com.zentatec.ngx.map.SKPOIData;
import com.zentatec.ngx.util.SKUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(SKUtils.class)
public class ShadowSKUtils {

    /**
     * The words of a category's name that put it under a main category, for main categories 1 (food)
     * to 9 (transport); a category that matches none is a service (6).
     */
    private static final String[][] MAIN_CATEGORY_WORDS = {
            {"FOOD", "FOOD2", "RESTAURANT", "CAFE", "BAKERY", "ICECREAM", "COFFEE", "TEA", "DELI", "BBQ", "CANDY", "MEAL"},
            {"HOSPITAL", "PHARMACY", "DENTIST", "DOCTOR", "DOCTORS", "HEALTH", "CHEMIST", "VETERINARY", "OPTICIAN", "NURSING"},
            {"PARK", "GARDEN", "ZOO", "AQUARIUM", "MUSEUM", "ATTRACTION", "THEATRE", "CINEMA", "MOVIE", "STADIUM", "SPORTS", "GOLF",
                    "POOL", "PLAYGROUND", "VIEWPOINT", "GALLERY", "PICNIC", "NATURE", "GYM", "FITNESS", "PEAK", "CONCERT", "LIBRARY"},
            {"BAR", "PUB", "NIGHTCLUB", "NIGHT", "CLUB", "CASINO", "DANCE", "STRIPCLUB", "BIERGARTEN"},
            {"POLICE", "POST", "TOWNHALL", "CITYHALL", "GOVERNMENT", "COURTHOUSE", "EMBASSY", "SCHOOL", "COLLEGE", "UNIVERSITY",
                    "WORSHIP", "CHURCH", "TEMPLE", "SYNAGOGUE", "CEMETERY", "FIRE", "PRISON", "TOILETS", "PUBLIC", "INFORMATION"},
            {},
            {"SHOP", "MALL", "STORE", "SUPERMARKET", "CLOTHES", "SHOES", "BOOKS", "GIFT", "GIFTS", "JEWELRY", "FLORIST", "ELECTRONICS",
                    "FURNITURE", "HARDWARE", "KIOSK", "BOUTIQUE", "FASHION", "TOYS", "WINE", "ALCOHOL", "CONVENIENCE", "DEPARTMENT"},
            {"HOTEL", "HOSTEL", "MOTEL", "LODGING", "GUEST", "CAMPING", "CAMPSITE", "CHALET", "CARAVAN", "HUT", "RVPARK"},
            {"AIRPORT", "AERODROME", "FERRYTERMINAL", "HELIPAD", "STATION", "BUS", "TAXI", "TRAM", "SUBWAY", "PARKING", "FUEL",
                    "EVCHARGNG", "RENTAL", "SHARING", "TERMINAL", "HALT"}};

    /**
     * One entry a category id (the first constant declared with that id), with its main category.
     */
    @Implementation
    protected static Map<Integer, SKPOIData> getpoidatamap() {
        Map<Integer, SKPOIData> table = new HashMap<>();
        for (SKCategories.SKPOICategory category : SKCategories.SKPOICategory.values()) {
            if (category.getValue() == 0 || table.containsKey(category.getValue())) {
                continue;
            }
            String name = category.name().substring("SKPOI_CATEGORY_".length());
            SKPOIData data = new SKPOIData();
            data.setTypeId(category.getValue());
            data.setCategoryName(name.toLowerCase(Locale.ROOT));
            data.setNames(new String[] {name.replace('_', ' ').toLowerCase(Locale.ROOT)});
            data.setCategoryId(mainCategory(name));
            data.setTextureId(category.getValue());
            table.put(category.getValue(), data);
        }
        return table;
    }

    private static int mainCategory(String name) {
        List<String> words = Arrays.asList(name.split("_"));
        for (int main = 0; main < MAIN_CATEGORY_WORDS.length; main++) {
            for (String word : MAIN_CATEGORY_WORDS[main]) {
                if (words.contains(word)) {
                    return main + 1;
                }
            }
        }
        return SKCategories.SKPOIMainCategory.SKPOI_MAIN_CATEGORY_SERVICES.getValue();
    }
}
