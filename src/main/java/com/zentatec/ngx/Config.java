package com.zentatec.ngx;

/**
 * This class contains the different configurations of the framework.
 *
 */
public class Config {

        /**
         * Framework version
         */
        public static final String FRAMEWORK_VERSION = "3.2";

        /**
         * TOR url
         */
        public static final String TOR_URL = "https://tors.example";

        /**
         * Url to map chunks
         */
        public static String MAP_CHUNKS_URL = "https://cache.example/ngxmaps/versioned/";

        /**
         * Url for third party map chunks
         */
        public static final String THIRD_PARTY_MAP_CHUNKS_URL = "";

        /**
         * Type of the libraries build
         */
        public static final String LIBRARY_TYPE = "publicSDK";

        /**
         * Determines if the libraries are production ready
         */
        public static final String IS_PRODUCTION = "true";

        /**
         * Determines if TRAFFIC is used or not
         */
        public static final String TRAFFIC_USED = "false";

        /**
         * Name browser service url
         */
        public static final String NAME_BROWSER_SERVICE_URL = "NBngx";

        /**
         * Name browser service version
         */
        public static final String NAME_BROWSER_SERVICE_VERSION = "27_0";

        /**
         * Route service url
         */
        public static final String ROUTING_SERVICE_URL = "RSngx";

        /**
         * Route service version
         */
        public static final String ROUTING_SERVICE_VERSION = "27_0";

        /**
         * Name of the version file
         */
        public static String VERSION_FILE_NAME = "version3_android_3_1_https.txt";

}
