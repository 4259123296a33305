package com.zentatec.ngx;

/**
 * Exception thrown when the developer key is missing.
 * 
 */
public class SKDeveloperKeyException extends RuntimeException {

    /**
     * Takes no arguments, so the message is the same for every throw.
     */
    public SKDeveloperKeyException() {
        // Passes the same text to super so the stored message matches getMessage.
        super("Developer key was not set.");
    }

    /**
     * Always returns the fixed text, even if the message passed to super were changed.
     */
    @Override
    public String getMessage() {
        // Keep this text in step with the constructor's text.
        return "Developer key was not set.";
    }

}
