/*
 * Shows rows already grouped into MosaicArticleModel entries. Each row's stored view type selects
 * a header, an ad picture, a DFP banner, or a single or double article layout. RowHolder wraps
 * each cell in ItemViews, so one binding path serves every non-DFP row. Click listeners are set
 * once per holder and look up the current row in rows at tap time. A bind with a payload refreshes
 * only the download state of the cells.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.RecyclerFragment;
import core2.maz.com.core2.model.ItemNAd;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MosaicArticleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "mosaic" section layout, as AppUtils.prepareModel groups the items: one article
 * across the row (picture a third of the screen tall), two articles side by side (a fifth), an
 * "ad"/"extra" picture, a DFP banner or a header. A tap on an article goes to the fragment's
 * onClickMenuItem with the article's index in the item list.
 */
public class MosaicFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type not listed here, DFP included only via its own check, gets the single-article
     * layout in onCreateViewHolder.
     */
    private static final int TYPE_TWO = 2;
    private static final int TYPE_AD = 6;
    private static final int TYPE_DFP = 7;
    private static final int TYPE_HEADER = 8;

    private final Activity activity;
    private final ArrayList<MosaicArticleModel> rows;
    /**
     * Screen height in pixels that picture heights are derived from in onCreateViewHolder.
     */
    private final int deviceHeight;
    private final RecyclerFragment fragment;

    /**
     * @param items the fragment's item list, which the rows were built from and index
     */
    public MosaicFragmentAdapter(Activity activity, ArrayList<ItemNAd> items, ArrayList<MosaicArticleModel> rows, int sectionIdentifier,
                                 int deviceHeight, RecyclerFragment fragment) {
        this.activity = activity;
        this.rows = rows;
        this.deviceHeight = deviceHeight;
        this.fragment = fragment;
    }

    /**
     * A mosaic row: one or two article cells, or the single picture or header of its item.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final ItemViews first;
        /**
         * Null for every row type except TYPE_TWO; both bind methods check for this.
         */
        final ItemViews second;

        RowHolder(View itemView, View firstCell, View secondCell) {
            super(itemView);
            first = new ItemViews(firstCell);
            second = secondCell == null ? null : new ItemViews(secondCell);
        }
    }

    @Override
    public int getItemCount() {
        // A null row list shows nothing.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DFP) {
            return new DfpAdHolder(parent);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View row = inflater.inflate(R.layout.header_row, parent, false);
            // Header and ad rows use the whole row as their single cell.
            RowHolder holder = new RowHolder(row, row, null);
            // Styled once at creation; a recycled header holder keeps the style.
            ItemViews.styleHeader(holder.first.title);
            return holder;
        }
        if (viewType == TYPE_AD) {
            View row = inflater.inflate(R.layout.ad_row, parent, false);
            RowHolder holder = new RowHolder(row, row, null);
            // An ad row taps through article1 and the row's position, like the first cell of an
            // article row.
            setClick(row, holder, false);
            return holder;
        }
        boolean two = viewType == TYPE_TWO;
        View row = inflater.inflate(two ? R.layout.mosaic_row_double : R.layout.mosaic_row_single, parent, false);
        View firstCell = row.findViewById(R.id.mosaicCell1);
        View secondCell = two ? row.findViewById(R.id.mosaicCell2) : null;
        RowHolder holder = new RowHolder(row, firstCell, secondCell);
        // For example, deviceHeight 1920 gives 1920 / 5 = 384 px for double rows and 1920 / 3 =
        // 640 px for single rows; integer division rounds down.
        int imageHeight = two ? deviceHeight / 5 : deviceHeight / 3;
        holder.first.image.getLayoutParams().height = imageHeight;
        setClick(firstCell, holder, false);
        if (two) {
            holder.second.image.getLayoutParams().height = imageHeight;
            setClick(secondCell, holder, true);
        }
        return holder;
    }

    private void setClick(View cell, final RowHolder holder, final boolean second) {
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the listener set once at creation follows the holder
                // through recycling. NO_POSITION, given while the row is removed or awaiting
                // layout, is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MosaicArticleModel row = rows.get(position);
                ItemNAd article = second ? row.getArticle2() : row.getArticle1();
                // Passes the index stored on the row, which indexes the fragment's item list, not
                // the adapter position.
                fragment.onClickMenuItem(second ? row.getSecondPosition() : row.getPosition(), ((Menu) article).getIdentifier());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DfpAdHolder) {
            ((DfpAdHolder) holder).bind(position);
            return;
        }
        RowHolder rowHolder = (RowHolder) holder;
        MosaicArticleModel row = rows.get(position);
        // Every non-DFP row, header and ad rows included, binds article1 as a Menu.
        rowHolder.first.bind((Menu) row.getArticle1(), activity);
        if (rowHolder.second != null) {
            rowHolder.second.bind((Menu) row.getArticle2(), activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full bind, and DFP holders always get one.
        if (payloads.isEmpty() || !(holder instanceof RowHolder)) {
            onBindViewHolder(holder, position);
            return;
        }
        RowHolder rowHolder = (RowHolder) holder;
        MosaicArticleModel row = rows.get(position);
        // Refreshes only the download state; pictures and text stay as they were.
        rowHolder.first.bindDownload((Menu) row.getArticle1(), activity);
        if (rowHolder.second != null) {
            rowHolder.second.bindDownload((Menu) row.getArticle2(), activity);
        }
    }
}
