/*
 * Gives BaseItemAdapter the row layout for the text section; BaseItemAdapter does the binding of
 * rows.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Rows of the "text" section layout: title and summary without pictures, with the lock and the
 * download state. It shows the plain item list (no DFP rows), so a row's position is its index
 * in that list.
 */
public class TextAdapter extends BaseItemAdapter {

    public TextAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, RecyclerFragment fragment) {
        // Unlike ListViewAdapter, the list passed here holds only Menu items, and the context
        // comes first.
        super(context, menus, fragment, sectionIdentifier);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Returns the same layout whatever viewType is asked for.
        return R.layout.text_row;
    }
}
