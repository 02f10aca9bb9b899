/*
 * Centres the target item on smooth scroll by overriding how far LinearSmoothScroller moves.
 * Subclasses that pass snapToCentre also get a LinearSnapHelper. It is attached when the list is
 * attached to a window and removed when the list is detached, so the helper's lifetime follows the
 * list's window lifetime.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll stops with the target item in the middle of the list
 * instead of at its edge (the PDF viewer's thumbnail strip follows the current page this way).
 * The carousel subclasses also snap a fling to the item nearest the middle.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Fixed at construction; the public constructor always passes false, so only subclasses can
     * turn snapping on.
     */
    private final boolean snapToCentre;
    /**
     * Set only when this manager attached the helper itself, so detach removes only a helper it
     * owns.
     */
    private LinearSnapHelper snapHelper;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(context, orientation, reverseLayout, false);
    }

    protected CenterLayoutManager(Context context, int orientation, boolean reverseLayout, boolean snapToCentre) {
        super(context, orientation, reverseLayout);
        this.snapToCentre = snapToCentre;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made per call, because a scroller is started once for one target.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centre of the box minus centre of the view; snapPreference is ignored. Example:
                // box 0..1000, view 100..300 gives 500 - 200 = 300, so the view moves 300 px and
                // ends at 400..600.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView takes one fling listener; one already there is left in place.
        if (snapToCentre && view.getOnFlingListener() == null) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Also runs when the list gets another layout manager, which must not inherit the snap.
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }
}
