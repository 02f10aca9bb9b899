// Stand-in for MuPDF's com.artifex.mupdfdemo.FilePicker (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

/**
 * Picks a file for a PDF form field. The stand-in's plain pages have no form fields, so no pick is ever asked
 * for; the app only supplies the {@link FilePickerSupport}.
 */
public abstract class FilePicker {

    /** Runs a pick for the reader (the app's activity). */
    public interface FilePickerSupport {

        void performPickFor(FilePicker picker);
    }
}
