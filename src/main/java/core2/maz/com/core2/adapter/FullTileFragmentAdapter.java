/*
 * Gives BaseItemAdapter the full-tile row layout and a tile width computed once from the column
 * count. It sizes each picture from that width when a row is bound, and hands share taps to the
 * owning RecyclerFragment.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * Tiles of the "fullTile" section layout: the picture as wide as a column of the staggered grid
 * (the screen width over the column count) at the item's own aspect ratio, the title over it, and
 * the lock, download state and save and share icons below.
 */
public class FullTileFragmentAdapter extends BaseItemAdapter {

    private final RecyclerFragment fragment;
    private final int tileWidth;

    public FullTileFragmentAdapter(Activity activity, ArrayList<ItemNAd> items, RecyclerFragment fragment, int sectionIdentifier, int columnCount) {
        super(activity, items, fragment, sectionIdentifier);
        this.fragment = fragment;
        // Math.max guards a column count of 0 against division by zero: a helper result of 1080
        // with 2 columns gives 540, and with 0 columns stays 1080.
        this.tileWidth = AppUtils.getFullTileColumnWidth(columnCount, activity) / Math.max(1, columnCount);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.full_tile_row;
    }

    @Override
    protected void bindItemRow(ItemHolder holder, Menu menu, int position) {
        setImageHeightForWidth(holder.views, menu, tileWidth);
    }

    @Override
    protected void onShareClick(Menu menu) {
        fragment.handleShare(menu);
    }
}
