/*
 * Subclasses the platform WebView only to pass each content scroll, after the base handling, to
 * one optional listener kept in a field. The listener gets the new horizontal and vertical offsets
 * and never the old ones.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports every scroll of its content to a listener, so the article screen can
 * draw its reading-progress bar.
 */
public class ObservableWebView extends WebView {

    /**
     * Hears the new scroll position, in pixels, after each scroll.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Checked on every scroll because the listener can be replaced or cleared at any time.
        // With none set, scrolling does only what the base WebView does.
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t);
        }
    }

    /**
     * Sets the listener; null stops the reports.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }
}
