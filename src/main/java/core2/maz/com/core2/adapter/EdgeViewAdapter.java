/*
 * Gives BaseItemAdapter the edge row layout and sizes each new row from the width and picture
 * height the caller passes in. Every item in the carousel therefore gets the same box, whatever
 * the item's own picture proportions.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.ItemNAd;

import java.util.ArrayList;

/**
 * Items of the "edge" section layout, side by side in EdgeViewCenterLayoutManager's carousel:
 * each as wide and its picture as tall as that layout manager says.
 */
public class EdgeViewAdapter extends BaseItemAdapter {

    private final int itemWidth;
    private final int imageHeight;

    /**
     * @param flag passed as false by its only caller; its meaning is not visible in the code and
     *             it changes nothing here
     */
    public EdgeViewAdapter(Context context, ArrayList<ItemNAd> items, int itemWidth, int imageHeight, RecyclerFragment fragment, int sectionIdentifier, boolean flag) {
        super(context, items, fragment, sectionIdentifier);
        this.itemWidth = itemWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.edge_row;
    }

    @Override
    protected void sizeItemRow(ItemHolder holder, ViewGroup parent, int viewType) {
        holder.itemView.getLayoutParams().width = itemWidth;
        // The picture height is fixed per adapter, unlike the card and full-tile adapters, which
        // compute it from the width for each item; the sizes change only with a new adapter.
        holder.views.image.getLayoutParams().height = imageHeight;
    }
}
