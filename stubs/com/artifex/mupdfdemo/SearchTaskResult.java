// Stand-in for MuPDF's com.artifex.mupdfdemo.SearchTaskResult (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

/**
 * The current text-search hit of the reader; the app clears it when it opens a document.
 */
public class SearchTaskResult {

    private static SearchTaskResult current;

    /**
     * Private and empty; MuPDF's result is built from the text, page number and hit boxes.
     */
    private SearchTaskResult() {
    }

    /** Sets the current hit; null clears it. */
    public static void set(SearchTaskResult result) {
        current = result;
    }
}
