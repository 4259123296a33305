package com.zentatec.ngx.search;

import java.util.List;

/**
 * Receives search results from SKSearchManager; calls arrive on the main thread.
 */
public interface SKSearchListener {


    /**
     * This method is called when the search results are available.
     *
     * @param searchResultsList - the list of the search results
     * @param timedOut          - the flag reported by the native search finish callback
     */
    public void onReceivedSearchResults(List<SKSearchResult> searchResultsList, boolean timedOut);


}
