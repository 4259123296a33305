package com.zentatec.ngx;

/**
 * The SKMapsInitializationException this exception occurs when the InitializeSKMaps was not called before any map operation like adding a map in the layout
 * XML or anywhere else in the code.
 */
public class SKMapsInitializationException extends RuntimeException
{

    /**
     * Instantiates a new skmaps initialization exception.
     *
     * @param exceptionMessage the exception message
     */
    public SKMapsInitializationException(final String exceptionMessage)
    {
        super(exceptionMessage);
    }

    /**
     * Instantiates a new skmaps initialization exception.
     */
    public SKMapsInitializationException()
    {
        // Default message for use before initializeSKMaps has been called; it names the call that
        // fixes the state.
        super(
                "SKMaps was not initialized. "
                        + "In order to initialize it, please call: SKMaps.getInstance().initializeSKMaps(context, mapInitSettings)");
    }
}
