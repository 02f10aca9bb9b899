/*
 * Shows a module section as one RecyclerView row per entry. Module rows throw away their cards and
 * rebuild them on every bind: one inflated card per story, placed in a vertical container or in
 * horizontal lines. All other entries go to DfpAdHolder. Each card looks up its story in menuList
 * by identifier. The index found drives both the feed binding through ItemViews and where a tap
 * goes. Card widths arrive in pixels from the caller, and pairGap separates cards that share a
 * line.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.ModuleAd;
import core2.maz.com.core2.responsemodel.ModuleResponseModel;
import core2.maz.com.core2.responsemodel.StoryResponseModel;
import core2.maz.com.core2.utills.AbstractBaseFrament;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a "module" section: one row per module, its stories as cards, and a DFP banner row for
 * each ModuleDfpAd. In a module the first story is a news card (newsWidth wide) or, in the first
 * module, a feature card across the screen (featureWidth); a "2up" story sits beside its pair
 * (twoUpWidth each); the other stories go two to a line as news-summary cards (newsSummaryWidth).
 * Cards show the feed item's picture, lock and download state when the story is in menuList, and
 * the story's title, tag, byline and summary. A tap goes to the fragment's onClickMenuItem, or to
 * articleDoesNotExistOpenContentUrl for a story that is not in the feed.
 */
public class ModularFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any entry that is not a ModuleResponseModel gets TYPE_DFP, so that type covers every other
     * ModuleAd subtype.
     */
    private static final int TYPE_MODULE = 0;
    private static final int TYPE_DFP = 3;

    private final Activity activity;
    private final List<? extends ModuleAd> modules;
    private final ArrayList<Menu> menuList;
    private final AbstractBaseFrament listener;
    private final int featureWidth;
    private final int newsWidth;
    private final int newsSummaryWidth;
    private final int twoUpWidth;
    private final int pairGap;

    /**
     * @param modules     module and DFP rows; null shows none
     * @param menuList    the feed items of all stories (CachingManager.getMenuList)
     * @param columnCount passed as 1 by its only caller; it changes nothing here
     */
    public ModularFragmentAdapter(Context context, List<? extends ModuleAd> modules, ArrayList<Menu> menuList, int sectionIdentifier,
                                  AbstractBaseFrament listener, int columnCount, int featureWidth, int newsWidth, int newsSummaryWidth, int twoUpWidth) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.modules = modules;
        this.menuList = menuList;
        this.listener = listener;
        this.featureWidth = featureWidth;
        this.newsWidth = newsWidth;
        this.newsSummaryWidth = newsSummaryWidth;
        this.twoUpWidth = twoUpWidth;
        // Read once from a dimension resource in pixels and truncated to an int.
        this.pairGap = (int) context.getResources().getDimension(R.dimen.dp20);
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // No null check is needed: RecyclerView asks for types only below getItemCount, which is 0
        // for a null list.
        return modules.get(position) instanceof ModuleResponseModel ? TYPE_MODULE : TYPE_DFP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DFP) {
            // DfpAdHolder builds its own view; this adapter only hands it the position at bind
            // time.
            return new DfpAdHolder(parent);
        }
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. The cards are
        // added at bind time, not here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DfpAdHolder) {
            ((DfpAdHolder) holder).bind(position);
            return;
        }
        LinearLayout cards = (LinearLayout) holder.itemView.findViewById(R.id.moduleCards);
        // A recycled row still holds the previous module's cards, so they are removed before
        // rebuilding.
        cards.removeAllViews();
        List<StoryResponseModel> stories = ((ModuleResponseModel) modules.get(position)).getStories();
        if (stories == null) {
            return;
        }
        // The line that still has a free second summary slot. Null means the next summary story
        // starts a new line.
        LinearLayout summaryLine = null;
        for (int i = 0; i < stories.size(); i++) {
            StoryResponseModel story = stories.get(i);
            // A 2up story wins over index 0, so a module that opens with a 2up story has no news
            // or feature card.
            if ("2up".equalsIgnoreCase(story.getaType())) {
                LinearLayout line = addLine(cards);
                addCard(line, story, twoUpWidth, false, story.getPair() != null);
                if (story.getPair() != null) {
                    addCard(line, story.getPair(), twoUpWidth, false, false);
                }
                // Reset so that a summary story after a pair starts a new line instead of joining
                // an older half-filled one.
                summaryLine = null;
            } else if (i == 0) {
                // Example with stories [A, B, C, D], none 2up, in module 0: A becomes a feature
                // card; B and C share a summary line; D starts a new line alone.
                addCard(cards, story, position == 0 ? featureWidth : newsWidth, true, false);
            } else if (summaryLine == null) {
                summaryLine = addLine(cards);
                // The first card on a summary line always gets the right gap, even when no second
                // story follows it, as with D in the example above.
                addCard(summaryLine, story, newsSummaryWidth, true, true);
            } else {
                addCard(summaryLine, story, newsSummaryWidth, true, false);
                summaryLine = null;
            }
        }
    }

    private LinearLayout addLine(LinearLayout cards) {
        LinearLayout line = new LinearLayout(cards.getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        // Lines wrap their content, so a line is as wide as its cards plus the gap.
        cards.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    /**
     * Adds one story card of the given width, its picture 16:9; gapAfter leaves room for a card
     * beside it.
     */
    private void addCard(LinearLayout parent, final StoryResponseModel story, int width, boolean showSummary, boolean gapAfter) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_card, parent, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = gapAfter ? pairGap : 0;
        parent.addView(card, params);

        ItemViews views = new ItemViews(card);
        // Any negative index means the story has no identifier or is not in menuList. That choice
        // picks both the cover-only binding and the content-URL tap.
        final int menuPosition = story.getIdentifier() == null ? -1 : AppUtils.getPositionByIdentifierForMenus(menuList, story.getIdentifier());
        if (menuPosition > -1) {
            views.bind(menuList.get(menuPosition), activity);
        } else {
            // Without a feed item, the story's own cover URL is used, or null when the story has
            // no cover.
            ItemViews.loadImage(activity, views.image, story.getTitleCover() == null ? null : story.getTitleCover().getUrl());
            views.lock.setVisibility(View.GONE);
        }
        // The height is 16:9 of the card width. For example, width 720 gives 720 * 9 / 16 = 405;
        // integer division rounds down.
        views.image.getLayoutParams().height = width * 9 / 16;
        // Set after ItemViews.bind, so the story's own title is the one shown.
        views.title.setText(story.getTitle());
        // Feature, news and summary cards show the summary. 2up cards pass null, which hides it.
        setOptionalText(views.summary, showSummary ? story.getSummary() : null);
        setOptionalText((TextView) card.findViewById(R.id.storyByLine), story.getByLine());
        setOptionalText((TextView) card.findViewById(R.id.storyTagLabel), story.getTagLabel());

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuPosition > -1) {
                    // menuPosition was captured at bind time. That is safe because the card is
                    // rebuilt, with a new listener, on every bind.
                    listener.onClickMenuItem(menuPosition, story.getIdentifier());
                } else {
                    listener.articleDoesNotExistOpenContentUrl(story.getContentUrl(), story.getTitle());
                }
            }
        });
    }

    private static void setOptionalText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no space in the card.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
