/*
 * Gives BaseItemAdapter the cover row layout and sizes each cover's picture from the coverWidth
 * the caller passes in. It hides the summary when the list holds sub-menus; all other binding and
 * tap handling is the base class's.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.view.View;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Rows of the "coverList" section layout: a centred cover of the given width at the item's aspect
 * ratio, with the title, the lock and the download state under it. Lists of content
 * (contentType 1, AppUtils.getContentType) also show each item's summary; lists of sub-menus
 * (0) do not.
 */
public class CoverListFragmentAdapter extends BaseItemAdapter {

    private final int contentType;
    private final int coverWidth;

    public CoverListFragmentAdapter(Context context, ArrayList<Menu> menus, int sectionIdentifier, RecyclerFragment fragment, int contentType, int coverWidth) {
        super(context, menus, fragment, sectionIdentifier);
        this.contentType = contentType;
        this.coverWidth = coverWidth;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.cover_list_row;
    }

    @Override
    protected void bindItemRow(ItemHolder holder, Menu menu, int position) {
        setImageHeightForWidth(holder.views, menu, coverWidth);
        // Only contentType 0 touches the summary here, hiding it; the cover layout must then
        // contain that view, as it is used without a null check.
        if (contentType == 0) {
            holder.views.summary.setVisibility(View.GONE);
        }
    }
}
