package core2.maz.com.core2.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BaseActivity;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * The Saved tab: the items in CachingManager's saved list, newest first. A tap opens the item in
 * its viewer with the isSave extra, through BaseActivity.handleClickEvent, so locks and metering
 * apply as in any list. After a log-out (isLaunchLoginActivity) the tab offers the log-in screen
 * once when it is shown.
 */
public class SaveFragment extends Fragment {

    /**
     * Set after a log-out or when the last saved image was removed by a signed-out user; cleared
     * after a log-in.
     */
    public static boolean isLaunchLoginActivity;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private SaveAdapter adapter;
    private final ArrayList<Menu> savedItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.save_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.save_recycler);
        emptyText = (TextView) view.findViewById(R.id.save_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SaveAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        launchLoginIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshList();
            launchLoginIfNeeded();
        }
    }

    /**
     * Reads the saved list again; saving and removing happen on other screens.
     */
    public void refreshList() {
        savedItems.clear();
        ArrayList<Menu> saveItemList = CachingManager.getSaveItemList();
        if (saveItemList != null) {
            savedItems.addAll(saveItemList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyText != null) {
            emptyText.setVisibility(savedItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void launchLoginIfNeeded() {
        if (isLaunchLoginActivity && getUserVisibleHint() && getActivity() != null) {
            isLaunchLoginActivity = false;
            AppUtils.launchLoginActivity(getActivity(), true, true);
        }
    }

    /**
     * Opens the saved item with this identifier (after the log-in its opening asked for).
     */
    public void openSavedItem(String identifier) {
        for (int i = 0; i < savedItems.size(); i++) {
            if (TextUtils.equals(savedItems.get(i).getIdentifier(), identifier)) {
                openItem(i);
                return;
            }
        }
    }

    /**
     * Video, PDF and image items open their own viewers; everything else opens as an article.
     */
    private void openItem(int position) {
        if (!(getActivity() instanceof BaseActivity) || position < 0 || position >= savedItems.size()) {
            return;
        }
        Menu menu = savedItems.get(position);
        String type = menu.getType();
        int viewType;
        if ("vid".equalsIgnoreCase(type) || "live".equalsIgnoreCase(type) || "fake".equalsIgnoreCase(type)) {
            viewType = Constant.VIDEO_TYPE;
        } else if ("pdf".equalsIgnoreCase(type) || "apdf".equalsIgnoreCase(type)) {
            viewType = Constant.PDF_TYPE;
        } else if ("image".equalsIgnoreCase(type)) {
            viewType = Constant.IMAGE_TYPE;
        } else {
            viewType = Constant.WEB_TYPE;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        activity.handleClickEvent(menu.getIdentifier(), activity, new ArrayList<>(savedItems), position, viewType,
                Constant.IS_SAVE_KEY, true, false, true, null, Constant.ROW_CLICK_EVENT_TYPE, false);
    }

    private class SaveAdapter extends RecyclerView.Adapter<SaveViewHolder> {

        @Override
        public SaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_fragment_row, parent, false);
            return new SaveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SaveViewHolder holder, int position) {
            Menu menu = savedItems.get(position);
            holder.title.setText(menu.getTitle());
            Menu parent = AppFeedManager.getParent(menu.getIdentifier());
            String section = parent == null ? null : parent.getTitle();
            if (TextUtils.isEmpty(section)) {
                holder.section.setVisibility(View.GONE);
            } else {
                holder.section.setVisibility(View.VISIBLE);
                holder.section.setText(section);
            }
        }

        @Override
        public int getItemCount() {
            return savedItems.size();
        }
    }

    private class SaveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView section;

        SaveViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.save_row_title);
            section = (TextView) itemView.findViewById(R.id.save_row_section);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            openItem(getAdapterPosition());
        }
    }
}
