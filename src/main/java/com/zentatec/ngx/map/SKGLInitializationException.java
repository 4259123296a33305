package com.zentatec.ngx.map;

/**
 * Exception signalling a failed GL initialisation.
 * 
 */
class SKGLInitializationException extends RuntimeException {

    /**
     * Instantiates the exception with the given message.
     * @param message
     */
    SKGLInitializationException(String message) {

        // Unchecked and package-private, so callers outside this package cannot catch it by type.
        super(message);
    }
}
