/*
 * Paints the line_divider drawable under each visible row of a RecyclerView, on top of the rows.
 */
package core2.maz.com.core2.utills;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import core2.maz.com.core2.R;

// Draws a divider below every child, including the last one.
public class SimpleDividerIncludingLastItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerIncludingLastItemDecoration(Resources resources) {
        mDivider = resources.getDrawable(R.drawable.line_divider);
    }

    /**
     * Runs after the children are drawn, and no space is reserved for the divider, so it covers
     * whatever lies just below each row. Example: a child bottom of 200 px, a bottom margin of 8
     * px and an intrinsic height of 2 px give bounds from 208 to 210.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are counted, so rows off screen get no divider.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
