/*
 * Adds a view type of its own on top of BaseItemAdapter's: position 0, when it is an ordinary
 * item, becomes the single type with its own layout, while the rest use the regular cell layout.
 * Picture sizes are fixed per type when a holder is created, so RecyclerView's per-type recycling
 * keeps them right. Taps are resolved here, through a guarded call to MenuItemOpener with the host
 * activity, the parent fragment, the section id and the whole list.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.fragments.BaseFragment;
import core2.maz.com.core2.fragments.GridFragment;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Cells of the "grid" section layout (two columns). The first item spans the row as a "single"
 * cell, its picture singleWidth x singleHeight beside the title; the others are "regular" cells,
 * the picture regularWidth x regularHeight above the title. Lists of content (contentType 1) show
 * the first item's summary. GridFragment has no routing of its own: a tap opens the item here
 * through MenuItemOpener.
 */
public class GridFragmentAdapter extends BaseItemAdapter {

    /**
     * Must not clash with any view type BaseItemAdapter returns, or single and regular cells would
     * be recycled into each other.
     */
    private static final int TYPE_SINGLE = 5;

    private final int regularWidth;
    private final int regularHeight;
    private final int singleWidth;
    private final int singleHeight;
    private final ArrayList<Menu> menus;
    private final GridFragment fragment;
    private final int contentType;

    /**
     * The layout manager and list are the caller's; the cells need neither.
     */
    public GridFragmentAdapter(Context context, int regularWidth, int regularHeight, int singleWidth, int singleHeight, ArrayList<Menu> menus,
                               int sectionIdentifier, GridFragment fragment, int contentType, GridLayoutManager gridLayoutManager, RecyclerView recyclerView) {
        super(context, menus, fragment, sectionIdentifier);
        this.regularWidth = regularWidth;
        this.regularHeight = regularHeight;
        this.singleWidth = singleWidth;
        this.singleHeight = singleHeight;
        this.menus = menus;
        this.fragment = fragment;
        this.contentType = contentType;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // An ad or other non-item row at position 0 keeps its base type, so the first cell is
        // single only when it is a real item.
        return position == 0 && viewType == TYPE_ITEM ? TYPE_SINGLE : viewType;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == TYPE_SINGLE ? R.layout.grid_single_row : R.layout.grid_row;
    }

    @Override
    protected void sizeItemRow(ItemHolder holder, ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams params = holder.views.image.getLayoutParams();
        params.width = viewType == TYPE_SINGLE ? singleWidth : regularWidth;
        params.height = viewType == TYPE_SINGLE ? singleHeight : regularHeight;
    }

    @Override
    protected void bindItemRow(ItemHolder holder, Menu menu, int position) {
        // The regular layout may lack a summary, hence the null check; for sub-menu lists
        // (contentType 0) it is hidden, while content lists leave it untouched here.
        if (holder.views.summary != null && contentType == 0) {
            holder.views.summary.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(Menu menu, int position) {
        // Chosen by position, not view type; both branches open the item the same way.
        if (position == 0) {
            singleViewClickEvent(menu, position);
        } else {
            regularViewClickEvent(menu, position);
        }
    }

    /**
     * Opens the first, full-width item.
     */
    public void singleViewClickEvent(Menu menu, int position) {
        open(position);
    }

    /**
     * Opens any other item.
     */
    public void regularViewClickEvent(Menu menu, int position) {
        open(position);
    }

    private void open(int position) {
        // A tap arriving after the fragment is detached finds no activity or parent and is
        // ignored; otherwise the casts require a MainActivity host and a BaseFragment parent.
        if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
            MenuItemOpener.open((MainActivity) fragment.getActivity(), (BaseFragment) fragment.getParentFragment(), sectionIdentifier, menus, position);
        }
    }
}
