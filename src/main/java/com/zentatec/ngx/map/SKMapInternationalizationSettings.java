package com.zentatec.ngx.map;

import com.zentatec.ngx.SKMaps;

/**
 * Class that offers access to a model for settings to be specified when activating the map internationalisation.
 */
public class SKMapInternationalizationSettings {

    /**
     * Enum that defines the states of the map internationalisation.
     */
    public enum SKMapInternationalizationOption {

        /** No internationalisation. */
        MAP_INTERNATIONALIZATION_OPTION_NONE(0),

        /**
         * Local means the label in the country's language.
         */
        MAP_INTERNATIONALIZATION_OPTION_LOCAL(1),

        /**
         * Transliterated label.
         */
        MAP_INTERNATIONALIZATION_OPTION_TRANSLIT(2),

        /** International label. */
        MAP_INTERNATIONALIZATION_OPTION_INTL(3);

        /**
         * Each constant carries an explicit value that forInt maps back; declaration order happens
         * to match these values.
         */
        SKMapInternationalizationOption(final int val) {
            value = val;
        }

        private int value;

        public final int getValue() {
            return value;
        }

        /**
         * Linear scan over the four constants; any value that matches none of them throws
         * IllegalArgumentException instead of returning null.
         */
        public static SKMapInternationalizationOption forInt(final int id) {
            for (SKMapInternationalizationOption it : SKMapInternationalizationOption.values()) {
                if (it.value == id) {
                    return it;
                }
            }
            throw new IllegalArgumentException("Invalid SKMapInternationalizationOption id : " + id);
        }
    }

    /** The primary language. */
    private SKMaps.SKLanguage primaryLanguage = SKMaps.SKLanguage.LANGUAGE_LOCAL;

    /** The fallback language. */
    private SKMaps.SKLanguage fallbackLanguage = SKMaps.SKLanguage.LANGUAGE_LOCAL;

    /** The first label internationalisation options. */
    private SKMapInternationalizationOption firstLabelOption = SKMapInternationalizationOption.MAP_INTERNATIONALIZATION_OPTION_INTL;

    /** The second label internationalisation options. */
    private SKMapInternationalizationOption secondLabelOption = SKMapInternationalizationOption.MAP_INTERNATIONALIZATION_OPTION_LOCAL;

    /** Flag that enables displaying both labels. */
    private boolean showBothLabels;

    /**
     * Flag that enables using transliteration as backup.
     */
    private boolean backupTranslit;

    /**
     * Gets the primary language.
     *
     * @return the primary language
     */
    public SKMaps.SKLanguage getPrimaryLanguage() {
        return primaryLanguage;
    }

    /**
     * Sets the primary language.
     * 
     * @param primaryLanguage
     */
    public void setPrimaryLanguage(final SKMaps.SKLanguage primaryLanguage) {
        this.primaryLanguage = primaryLanguage;
    }

    /**
     * Gets the fallback language.
     *
     * @return the fallback language
     */
    public SKMaps.SKLanguage getFallbackLanguage() {
        return fallbackLanguage;
    }

    /**
     * Sets the fallback language.
     * 
     * @param fallbackLanguage
     */
    public void setFallbackLanguage(final SKMaps.SKLanguage fallbackLanguage) {
        this.fallbackLanguage = fallbackLanguage;
    }

    /**
     * Gets the internationalization option for the first label.
     *
     * @return internationalization option
     */
    public SKMapInternationalizationOption getFirstLabelOption() {
        return firstLabelOption;
    }

    /**
     * Sets the internationalization option for the first label.
     * 
     * @param firstLabelOption
     */
    public void setFirstLabelOption(final SKMapInternationalizationOption firstLabelOption) {
        // Null is accepted and stored as given.
        this.firstLabelOption = firstLabelOption;
    }

    /**
     * Gets the internationalization option for the second label.
     *
     * @return internationalization option
     */
    public SKMapInternationalizationOption getSecondLabelOption() {
        return secondLabelOption;
    }

    /**
     * Sets the internationalization option for the second label.
     * 
     * @param secondLabelOption
     */
    public void setSecondLabelOption(final SKMapInternationalizationOption secondLabelOption) {
        this.secondLabelOption = secondLabelOption;
    }

    /**
     * Checks whether both labels are displayed.
     *
     * @return {@code true} to display both labels, {@code false} otherwise
     */
    public boolean isShowBothLabels() {
        return showBothLabels;
    }

    /**
     * Sets whether both labels are displayed.
     * 
     * @param showBothLabels
     */
    public void setShowBothLabels(final boolean showBothLabels) {
        // Defaults to false, so only the first label's option is shown unless this is turned on.
        this.showBothLabels = showBothLabels;
    }

    /**
     * Checks whether transliteration is used as backup.
     *
     * @return {@code true} if transliteration is used as backup, {@code false} otherwise
     */
    public boolean isBackupTranslit() {
        return backupTranslit;
    }

    /**
     * Sets whether transliteration is used as backup.
     * 
     * @param backupTranslit
     */
    public void setBackupTranslit(final boolean backupTranslit) {
        // Defaults to false.
        this.backupTranslit = backupTranslit;
    }
}
