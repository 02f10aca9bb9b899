// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFView (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

/**
 * A page view of the reader.
 */
public interface MuPDFView {

    /** Whether the page's links are drawn highlighted. */
    void setLinkHighlighting(boolean highlighting);
}
