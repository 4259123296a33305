package com.zentatec.ngx.navigation;

/**
 * Class for advisor settings
 */
public class SKAdvisorSettings {

    /**
     * voice used for text to speech advice
     */
    private String advisorVoice = "en";

    /**
     * the advisor resource path, always ending with '/'
     */
    private String resourcePath = "";

    /**
     * the advisor configuration path, always ending with '/'
     */
    private String advisorConfigPath = "";

    /**
     * the advisor language
     */
    private SKAdvisorLanguage language = SKAdvisorLanguage.LANGUAGE_EN;

    /**
     * defines the type of the advisor: audio files or text to speech
     */
    private SKAdvisorType advisorType = SKAdvisorType.AUDIO_FILES;

    public SKAdvisorType getAdvisorType() {
        return advisorType;
    }

    /**
     * Stored without a null check. toString prints "null" in that case.
     */
    public void setAdvisorType(SKAdvisorType advisorType) {
        this.advisorType = advisorType;
    }

    /**
     * Get the value of resourcePath
     *
     * @return the resourcePath
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * Set the value of resourcePath
     *
     * @param resourcePath the resourcePath to be set
     */
    public void setResourcePath(String resourcePath) {
        // A null path is ignored and the previous value is kept. Otherwise a missing trailing '/'
        // is added, so "voices" becomes "voices/", as the field comment requires.
        if (resourcePath != null) {
            if (!resourcePath.endsWith("/")) {
                this.resourcePath = resourcePath + "/";
            } else {
                this.resourcePath = resourcePath;
            }
        }
    }

    /**
     * Get the value of advisorVoice
     *
     * @return the advisorVoice
     */
    public String getAdvisorVoice() {
        return advisorVoice;
    }

    /**
     * Set the value of advisorVoice
     *
     * @param advisorVoice the advisorVoice to be set
     */
    public void setAdvisorVoice(String advisorVoice) {
        // Stored as given. Unlike the path setters, null is accepted here.
        this.advisorVoice = advisorVoice;
    }

    /**
     * Get the value of language
     *
     * @return the language
     */
    public SKAdvisorLanguage getLanguage() {
        return language;
    }

    /**
     * Set the value of language
     *
     * @param language the language to be set
     */
    public void setLanguage(SKAdvisorLanguage language) {
        this.language = language;
    }

    /**
     * Get the advisor configuration path
     *
     * @return string the advisor configuration path
     */
    public String getAdvisorConfigPath() {
        return advisorConfigPath;
    }

    /**
     * Set the advisor configuration path
     *
     * @param advisorConfigPath the advisor configuration path
     */
    public void setAdvisorConfigPath(String advisorConfigPath) {

        // Same rule as setResourcePath: null keeps the old value, and a trailing '/' is appended
        // when absent.
        if (advisorConfigPath != null) {

            if (!advisorConfigPath.endsWith("/")) {
                this.advisorConfigPath = advisorConfigPath + "/";
            } else {
                this.advisorConfigPath = advisorConfigPath;
            }
        }
    }

    @Override
    public String toString() {

        return "SKAdvisorSettings [advisorVoice=" + advisorVoice + ", resourcePath=" + resourcePath + ", advisorConfigPath=" + advisorConfigPath + ", language=" + language +
                ", advisorType=" + advisorType + "]";
    }

    /**
     * types of advisor
     */
    public enum SKAdvisorType {

        /**
         * forInt matches these numbers, so changing one changes which type an int maps to.
         */
        AUDIO_FILES(1),
        TEXT_TO_SPEECH(2);

        private int value;

        private SKAdvisorType(int value) {

            this.value = value;
        }

        public final int getValue() {

            return value;
        }

        /**
         * Linear scan over all types. An unknown id throws IllegalArgumentException; no default is
         * returned.
         */
        public static SKAdvisorType forInt(int value) {

            for (SKAdvisorType e : SKAdvisorType.values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            throw new IllegalArgumentException("Invalid SKAdvisorType id : " + value);
        }
    }

    /**
     * advisor languages
     */
    public enum SKAdvisorLanguage {

        /**
         * forString matches these codes case-insensitively, so "EN_US" yields LANGUAGE_EN_US.
         */
        LANGUAGE_DA("da"), LANGUAGE_DE("de"), LANGUAGE_EN("en"), LANGUAGE_EN_US("en_us"), LANGUAGE_ES("es"), LANGUAGE_FR("fr"), LANGUAGE_HU("hu"), LANGUAGE_IT("it"), LANGUAGE_NL("nl"), LANGUAGE_PL(
                "pl"), LANGUAGE_PT("pt"), LANGUAGE_RO("ro"), LANGUAGE_RU("ru"), LANGUAGE_SV("sv"), LANGUAGE_TR("tr"), LANGUAGE_CH_CAN("ch_can"), LANGUAGE_CH_MAN("ch_man"), LANGUAGE_KOR(
                "kor"), LANGUAGE_ES_SA("es_sa"), LANGUAGE_FR_CAN("fr_can"), LANGUAGE_JAP("jap");

        private String value;

        private SKAdvisorLanguage(String value) {

            this.value = value;
        }

        public final String getValue() {

            return value;
        }

        /**
         * A null argument never matches, because equalsIgnoreCase(null) is false. It therefore
         * ends in the IllegalArgumentException, as an unknown code does.
         */
        public static SKAdvisorLanguage forString(String value) {

            for (SKAdvisorLanguage e : SKAdvisorLanguage.values()) {
                if (e.getValue().equalsIgnoreCase(value)) {
                    return e;
                }
            }
            throw new IllegalArgumentException("Invalid SKAdvisorLanguage id : " + value);
        }
    }

}
