/*
 * Holds one row view and its ItemViews, found once at creation so each rebind of a recycled row
 * reuses them.
 */
package core2.maz.com.core2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView row that shows one feed item through ItemViews.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    public final ItemViews views;

    public ItemHolder(View itemView) {
        super(itemView);
        views = new ItemViews(itemView);
    }
}
