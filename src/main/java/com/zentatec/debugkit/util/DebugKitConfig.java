package com.zentatec.debugkit.util;

/**
 * Configuration constants used by DebugKit
 */
public class DebugKitConfig {

    /**
     * Key used to enable DebugKit
     */
    public static final String ENABLE_DEBUG_KIT_KEY = "enableDebugKit";
}
