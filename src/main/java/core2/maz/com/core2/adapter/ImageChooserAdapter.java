/*
 * Gives BaseItemAdapter one row layout and picks each row's size when its holder is created:
 * always the screen width, and fixedHeight unless the list is short enough to share out the list's
 * height. Taps bypass the base routing and go to the fragment.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.ImageChooserFragment;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Rows of the image chooser section: each item's picture across the screen with its title over
 * it, fixedHeight tall. A list of at most fillScreenCount rows is stretched to fill the list's
 * height (its fragment then pins the toolbar). A tap goes to the fragment's onRowClickedEvent.
 */
public class ImageChooserAdapter extends BaseItemAdapter {

    private final ImageChooserFragment fragment;
    private final int screenWidth;
    private final int fillScreenCount;
    private final int fixedHeight;

    public ImageChooserAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, ImageChooserFragment fragment,
                               int screenWidth, int fillScreenCount, int fixedHeight) {
        super(context, menus, fragment, sectionIdentifier);
        this.fragment = fragment;
        this.screenWidth = screenWidth;
        this.fillScreenCount = fillScreenCount;
        this.fixedHeight = fixedHeight;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.image_chooser_row;
    }

    @Override
    protected void sizeItemRow(ItemHolder holder, ViewGroup parent, int viewType) {
        int height = fixedHeight;
        // Example: 3 rows, fillScreenCount 4 and a list 1800 pixels tall give 600 each, or
        // fixedHeight if that is larger; before layout the list's height is 0, so rows created
        // then keep fixedHeight.
        if (getItemCount() > 0 && getItemCount() <= fillScreenCount && parent.getHeight() > 0) {
            height = Math.max(fixedHeight, parent.getHeight() / getItemCount());
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The width is the screen width passed in, not the parent's.
        params.width = screenWidth;
        params.height = height;
    }

    @Override
    protected void onItemClick(Menu menu, int position) {
        fragment.onRowClickedEvent(menu, position);
    }
}
