// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFReaderView (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * The document reader: shows one page at a time from its adapter. A swipe, or a tap near the left or right edge,
 * moves to the previous or next page; a tap elsewhere is {@link #onTapMainDocArea()}. Subclasses hear each move in
 * {@link #onMoveToChild(int)} and each new page view in {@link #onChildSetup(int, View)}.
 */
public class MuPDFReaderView extends FrameLayout implements GestureDetector.OnGestureListener {

    /** A tap within this fraction of the width from an edge turns the page. */
    private static final float TAP_PAGE_MARGIN = 0.2f;

    private final GestureDetector gestureDetector;
    private Adapter adapter;
    private int current;
    private View child;
    private boolean linksEnabled;

    public MuPDFReaderView(Activity activity) {
        super(activity);
        gestureDetector = new GestureDetector(activity, this);
    }

    /** Sets the pages and shows the current one. */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        child = null;
        showCurrent();
    }

    /** The index of the page shown. */
    public int getDisplayedViewIndex() {
        return current;
    }

    /** Shows page i; an index outside the adapter's pages changes nothing. */
    public void setDisplayedViewIndex(int i) {
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            current = i;
            showCurrent();
            onMoveToChild(i);
        }
    }

    /** Whether taps follow links. The plain pages carry no links, so this changes nothing visible. */
    public void setLinksEnabled(boolean enabled) {
        linksEnabled = enabled;
    }

    /** Called after the reader moved to page i. */
    protected void onMoveToChild(int i) {
    }

    /** Called for a tap that doesn't turn the page. */
    protected void onTapMainDocArea() {
    }

    /** Called with each page view the reader puts up, before it is shown. */
    protected void onChildSetup(int i, View v) {
    }

    private void showCurrent() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            child = null;
            return;
        }
        child = adapter.getView(current, child, this);
        onChildSetup(current, child);
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go only to the gesture detector, so pages never zoom; MuPDF's reader view also
        // scales pages with a pinch.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float margin = getWidth() * TAP_PAGE_MARGIN;
        if (e.getX() < margin) {
            setDisplayedViewIndex(current - 1);
        } else if (e.getX() > getWidth() - margin) {
            setDisplayedViewIndex(current + 1);
        } else {
            onTapMainDocArea();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging does nothing here; MuPDF's reader view pans the page under the finger.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /** A mostly sideways fling turns the page: leftwards to the next, rightwards to the previous. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            setDisplayedViewIndex(velocityX < 0 ? current + 1 : current - 1);
            return true;
        }
        return false;
    }
}
