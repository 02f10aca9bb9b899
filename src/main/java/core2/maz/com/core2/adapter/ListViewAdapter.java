/*
 * Gives BaseItemAdapter the row layout for the list section. Binding and the mixing of ad rows
 * happen in BaseItemAdapter, so this class only picks the layout.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.ItemNAd;

import java.util.ArrayList;

/**
 * Rows of the "list" section layout: a thumbnail beside the title, the lock and the download
 * state, with ad rows mixed in.
 */
public class ListViewAdapter extends BaseItemAdapter {

    /**
     * @param flag passed as false by its only caller; its meaning is not visible in the code and
     *             it changes nothing here
     */
    public ListViewAdapter(ArrayList<ItemNAd> items, Activity activity, RecyclerFragment fragment, int sectionIdentifier, boolean flag) {
        // The flag is dropped, so true and false build the same adapter; the superclass takes the
        // activity before the item list.
        super(activity, items, fragment, sectionIdentifier);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Returns the same layout whatever viewType is asked for.
        return R.layout.list_row;
    }
}
