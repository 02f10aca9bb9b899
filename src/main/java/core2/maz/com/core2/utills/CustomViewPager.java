/*
 * Lets the article page stop page swipes and keep horizontal drags over scrollable HTML inside the
 * web view. Both touch entry points are gated by pagingEnabled, and canScroll consults the public
 * flags that the article page keeps updated while the finger moves.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose swiping can be switched off, and that leaves a horizontal drag to the page
 * when the article's HTML under the finger can still scroll that way. The article page
 * (WebViewFragment) sets the public flags as the user touches and zooms.
 */
public class CustomViewPager extends ViewPager {

    /** Set by the article page: the touched HTML element can scroll further left. */
    public boolean webViewCanScrollLeft;
    /** Set by the article page: the touched HTML element can scroll further right. */
    public boolean webViewCanScrollRight;
    /** Set by the article page while its web view is zoomed in. */
    public boolean isWebViewZoomed;

    /**
     * When false, both touch methods return false before reaching ViewPager, so the pager neither
     * takes touches from its children nor moves by dragging.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns swiping between pages on or off; setCurrentItem still works while it is off.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuits: with paging off, super is never called, so ViewPager's drag tracking
        // never starts.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    /**
     * A drag to the right (dx > 0) reveals content on the left, so it belongs to the HTML when it
     * can scroll left; a drag to the left likewise when it can scroll right.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager asks canScroll before starting a page drag, and true makes it leave the
        // gesture to the child. For example, dx = 30 (finger moving right) with
        // webViewCanScrollLeft set returns true and the page stays put; dx = 0 falls through to
        // ViewPager's own check.
        if ((dx > 0 && webViewCanScrollLeft) || (dx < 0 && webViewCanScrollRight)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
