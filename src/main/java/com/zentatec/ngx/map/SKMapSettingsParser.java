package com.zentatec.ngx.map;

import com.zentatec.ngx.SKMaps;

/**
 * Class used to parse the map settings values from string type into types available in the library.
 */
class SKMapSettingsParser {

    /**
     * Gets the language in Object representation available in the library.
     * 
     * @param language
     *            the language in string expressing
     * @return the sk language
     */
    static SKMaps.SKLanguage parseLanguage(String language) {
        // Matching ignores case, so "EN" and "en" give the same language. Null, or any code not
        // listed, returns null rather than throwing, so callers must check the result.
        if (language != null) {
            if (language.equalsIgnoreCase("en")) {
                return SKMaps.SKLanguage.LANGUAGE_EN;
            } else if (language.equalsIgnoreCase("de")) {
                return SKMaps.SKLanguage.LANGUAGE_DE;
            } else if (language.equalsIgnoreCase("fr")) {
                return SKMaps.SKLanguage.LANGUAGE_FR;
            } else if (language.equalsIgnoreCase("it")) {
                return SKMaps.SKLanguage.LANGUAGE_IT;
            } else if (language.equalsIgnoreCase("es")) {
                return SKMaps.SKLanguage.LANGUAGE_ES;
            } else if (language.equalsIgnoreCase("ru")) {
                return SKMaps.SKLanguage.LANGUAGE_RU;
            } else if (language.equalsIgnoreCase("tr")) {
                return SKMaps.SKLanguage.LANGUAGE_TR;
            }
        }
        return null;
    }
}
