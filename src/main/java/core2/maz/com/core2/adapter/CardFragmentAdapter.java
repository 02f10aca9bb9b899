/*
 * Gives BaseItemAdapter the card row layout and one card width worked out from the screen at
 * construction. Every row created is set to that width, each bind sizes the picture from it at the
 * item's own proportions, and share taps go to the owning RecyclerFragment.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Cards of the "cards" section layout, side by side in CardViewCenterLayoutManager's carousel:
 * each 80% of the screen wide, with its picture, title, lock, download state and save and share
 * icons.
 */
public class CardFragmentAdapter extends BaseItemAdapter {

    private final RecyclerFragment fragment;
    private final int cardWidth;

    public CardFragmentAdapter(Activity activity, ArrayList<ItemNAd> items, RecyclerFragment fragment, int sectionIdentifier) {
        super(activity, items, fragment, sectionIdentifier);
        this.fragment = fragment;
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 80 / 100 = 864 pixels per card.
        this.cardWidth = activity.getResources().getDisplayMetrics().widthPixels * 80 / 100;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.card_row;
    }

    @Override
    protected void sizeItemRow(ItemHolder holder, ViewGroup parent, int viewType) {
        holder.itemView.getLayoutParams().width = cardWidth;
    }

    @Override
    protected void bindItemRow(ItemHolder holder, Menu menu, int position) {
        setImageHeightForWidth(holder.views, menu, cardWidth);
    }

    @Override
    protected void onShareClick(Menu menu) {
        fragment.handleShare(menu);
    }
}
