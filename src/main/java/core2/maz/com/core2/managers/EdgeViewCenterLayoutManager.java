/*
 * Sets up a horizontal centring carousel with snapping, and computes sizes once from the screen
 * width for the adapter to apply to each item.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Layout of the "edge" section layout: a horizontal carousel of items 85% of the screen wide, so
 * the neighbours show at the edges, that settles with one item in the middle. It gives the
 * adapter the item width and the image height (2:3 of the width).
 */
public class EdgeViewCenterLayoutManager extends CenterLayoutManager {

    private final int itemWidth;
    private final int imageHeight;

    public EdgeViewCenterLayoutManager(Context context) {
        super(context, HORIZONTAL, false, true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer arithmetic truncates. Example: a 1080 px wide screen gives 918 px items and 612
        // px image height. The values are not recomputed if the width later changes, for example
        // on rotation.
        itemWidth = metrics.widthPixels * 85 / 100;
        imageHeight = itemWidth * 2 / 3;
    }

    public int getWidthOfItemView() {
        return itemWidth;
    }

    public int getHeightOfImageView() {
        return imageHeight;
    }
}
