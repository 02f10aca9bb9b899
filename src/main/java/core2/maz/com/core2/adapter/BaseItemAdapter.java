/*
 * Maps a flat list of feed items to RecyclerView rows and routes their taps to the hosting
 * fragment. getItemViewType sorts each item into a DFP, header, picture or ordinary row.
 * onCreateViewHolder builds a holder once per row and wires its listeners, which look the item up
 * by its current adapter position at tap time. onBindViewHolder fills the row through ItemViews
 * and, for ordinary rows only, through the subclass's bindItemRow hook. Every non-DFP item must be
 * a Menu, since it is cast without a check.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AbstractBaseFrament;
import core2.maz.com.core2.utills.AppUtils;

import java.util.List;

/**
 * Base of the section list adapters. It shows a list of feed items, one row each: DFP ads as
 * banner rows, "header" items as header rows, "ad" and "extra" items as picture rows, and every
 * other item in the subclass's row layout through ItemViews. A tap on a row goes to the
 * fragment's onClickMenuItem, the save icon to its onSaveMenuItemClick. A change notice with a
 * payload (the fragments' download progress) rebinds only the download state. The view types
 * avoid 4, which RecyclerFragment.onProgressUpdate reads as "the next row".
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * From this class, getItemLayout only ever receives view types other than these header, ad and
     * DFP values.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    static final int TYPE_AD = 2;
    static final int TYPE_DFP = 3;

    protected final Activity activity;
    /**
     * Held by reference, not copied: the adapter shows the caller's list, so any change to it must
     * be followed by a notify call.
     */
    protected final List<? extends ItemNAd> items;
    protected final AbstractBaseFrament listener;
    protected final int sectionIdentifier;

    /**
     * @param context  the hosting MainActivity
     * @param items    the rows; null shows none
     * @param listener the fragment that handles taps
     */
    protected BaseItemAdapter(Context context, List<? extends ItemNAd> items, AbstractBaseFrament listener, int sectionIdentifier) {
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
        this.items = items;
        this.listener = listener;
        this.sectionIdentifier = sectionIdentifier;
    }

    /**
     * The layout of an ordinary item row of the given view type.
     */
    protected abstract int getItemLayout(int viewType);

    /**
     * Sizes a new item row; by default the layout's own sizes stand.
     */
    protected void sizeItemRow(ItemHolder holder, ViewGroup parent, int viewType) {
    }

    /**
     * Binds what an item row shows beyond ItemViews; nothing by default.
     */
    protected void bindItemRow(ItemHolder holder, Menu menu, int position) {
    }

    /**
     * A tap on an item or picture row.
     */
    protected void onItemClick(Menu menu, int position) {
        listener.onClickMenuItem(position, menu.getIdentifier());
    }

    /**
     * A tap on a row's share icon; rows that have one are served by a subclass.
     */
    protected void onShareClick(Menu menu) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // DFP ads are checked first. Any other item is cast to Menu and its type compared ignoring
        // case, so "Extra" gives TYPE_AD; a null or unknown type falls through to TYPE_ITEM.
        ItemNAd item = items.get(position);
        if (item.isDfpAd()) {
            return TYPE_DFP;
        }
        String type = ((Menu) item).getType();
        if ("header".equalsIgnoreCase(type)) {
            return TYPE_HEADER;
        }
        if ("ad".equalsIgnoreCase(type) || "extra".equalsIgnoreCase(type)) {
            return TYPE_AD;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DFP) {
            return new DfpAdHolder(parent);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // Header rows return here, before any listener is wired, so they never react to taps.
            ItemHolder holder = new ItemHolder(inflater.inflate(R.layout.header_row, parent, false));
            ItemViews.styleHeader(holder.views.title);
            return holder;
        }
        final ItemHolder holder = new ItemHolder(inflater.inflate(viewType == TYPE_AD ? R.layout.ad_row : getItemLayout(viewType), parent, false));
        // Picture rows keep ad_row's own sizes; only the other row types go through sizeItemRow.
        if (viewType != TYPE_AD) {
            sizeItemRow(holder, parent, viewType);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at creation, so a moved holder
                // reports its current row; NO_POSITION, during removal or before layout, drops the
                // tap.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick((Menu) items.get(position), position);
                }
            }
        });
        // Save and share icons are optional in the layouts, and only rows that have them get
        // listeners; the last argument to onSaveMenuItemClick is always false here.
        if (holder.views.save != null) {
            holder.views.save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onSaveMenuItemClick(position, ((Menu) items.get(position)).getIdentifier(), false);
                    }
                }
            });
        }
        if (holder.views.share != null) {
            holder.views.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onShareClick((Menu) items.get(position));
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DfpAdHolder) {
            ((DfpAdHolder) holder).bind(position);
            return;
        }
        Menu menu = (Menu) items.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.views.bind(menu, activity);
        // Header and picture rows get only ItemViews.bind; the subclass hook runs only for
        // TYPE_ITEM rows.
        if (getItemViewType(position) == TYPE_ITEM) {
            bindItemRow(itemHolder, menu, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Any non-empty payload, whatever it holds, rebinds only an item row's download state and
        // leaves the rest untouched. A DFP holder or an empty payload list gets the full bind.
        if (!payloads.isEmpty() && holder instanceof ItemHolder) {
            ((ItemHolder) holder).views.bindDownload((Menu) items.get(position), activity);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Sets an item image's height from the width it is shown at and the item's cover size
     * (AppUtils.getHeightAndWidth, 750x1000 when unknown).
     */
    protected static void setImageHeightForWidth(ItemViews views, Menu menu, int width) {
        // Layouts without an image view are left alone.
        if (views.image == null) {
            return;
        }
        // The height is width × size[1] / size[0] in integer maths: a size of {750, 1000} and a
        // width of 300 give 300 × 1000 / 750 = 400. Math.max keeps a zero first entry from
        // dividing by zero.
        int[] size = AppUtils.getHeightAndWidth(menu.getWidth(), menu.getHeight());
        ViewGroup.LayoutParams params = views.image.getLayoutParams();
        params.width = width;
        params.height = width * size[1] / Math.max(1, size[0]);
        views.image.setLayoutParams(params);
    }
}
