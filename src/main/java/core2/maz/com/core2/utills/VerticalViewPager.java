package core2.maz.com.core2.utills;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import core2.maz.com.core2.R;

/**
 * ViewPager that pages vertically. Touch coordinates are swapped so vertical drags drive its
 * horizontal paging, and the page transformer then draws the pages moving along Y.
 */
public class VerticalViewPager extends ViewPager {
    private Context context;

    public VerticalViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        init();
    }

    public VerticalViewPager(Context context) {
        super(context);

        this.context = context;
        init();
    }

    private void init() {
        // Passing true draws later pages first, so the incoming page sits behind the current one.
        setPageTransformer(true, new DepthPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps each coordinate proportionally onto the other axis and mutates ev in place. On a
     * 1080x1920 view, a touch at (0, 1920) becomes (1080, 0), so an upward drag reads as a
     * leftward one. Applying it twice restores the original point.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }


    /**
     * Positions at or below 0 belong to the current or leaving page, which is kept at full size.
     * Positive positions belong to the incoming page, which is faded and scaled.
     */
    public class DepthPageTransformer implements PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity, -1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1, 0]
                // Counteract the default slide transition
                view.setAlpha(1);
                // Cancels ViewPager's own horizontal slide so pages move only along Y.
                view.setTranslationX(view.getWidth() * -position);
                // Pages are shifted up by the action bar height in pixels, truncated to an int.
                int actionBarHeight = (int) context.getResources().getDimension(R.dimen.actionbar_height);
                view.setTranslationY(position * view.getHeight() - actionBarHeight);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                int actionBarHeight = (int) context.getResources().getDimension(R.dimen.actionbar_height);

                view.setTranslationY(view.getHeight() * position - actionBarHeight);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5, alpha is 0.5 and scale is 0.75 + 0.25 * 0.5 = 0.875. At 1 the
                // page is invisible at 0.75 scale.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }

    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                // set Y position to swipe in from top
                int actionBarHeight = (int) context.getResources().getDimension(R.dimen.actionbar_height);

                view.setTranslationY(position * view.getHeight() - actionBarHeight);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
