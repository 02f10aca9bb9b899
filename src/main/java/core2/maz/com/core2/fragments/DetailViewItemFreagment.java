/*
 * Builds one pager page from its arguments and hands the work on. ItemViews fills the views, the
 * parent DetailViewFragment handles saving, and MenuItemOpener opens the item inside the
 * grandparent BaseFragment's tab. All pages share the section's list and each indexes it by its
 * own position. refreshItem redraws only the download state.
 */
package core2.maz.com.core2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.adapter.ItemViews;
import core2.maz.com.core2.adapter.MenuItemOpener;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * One page of the detail section (DetailViewFragment): the item's picture filling the page with
 * its title, summary, lock, download state and save icon. A tap on the page opens the item;
 * the save icon asks the section to save or unsave it. Arguments: "list" (the section's items),
 * "position" (this page's index in it) and "sectionIdentifier".
 */
public class DetailViewItemFreagment extends Fragment {

    /** The save icon, which the section switches between saved and unsaved. */
    public ImageView saveIcon;

    /**
     * The whole section list is shared; getMenu picks this page's item by position and throws if
     * position is outside the list.
     */
    private ArrayList<Menu> menus;
    private int position;
    private int sectionIdentifier;
    private ItemViews views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_view_item, container, false);
        // The arguments are read without a null check, so the page must always be created with
        // them.
        menus = (ArrayList<Menu>) getArguments().getSerializable("list");
        position = getArguments().getInt("position");
        sectionIdentifier = getArguments().getInt("sectionIdentifier");

        views = new ItemViews(view);
        // Kept in a public field so the parent section can switch the icon directly.
        saveIcon = views.save;
        views.bind(getMenu(), getActivity());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem();
            }
        });
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes through the parent only when it is a DetailViewFragment; under any
                // other parent the tap does nothing.
                if (getParentFragment() instanceof DetailViewFragment) {
                    ((DetailViewFragment) getParentFragment()).onSaveMenuItemClick(position, getMenu().getIdentifier(), false);
                }
            }
        });
        return view;
    }

    /**
     * Opens this page's item, as the section does for its default item.
     */
    public void openDefaultSectionHandling() {
        openItem();
    }

    /**
     * Shows the current download state again (progress updates).
     */
    public void refreshItem() {
        // Skipped before onCreateView has run, or after the page has lost its activity.
        if (views != null && getActivity() != null) {
            views.bindDownload(getMenu(), getActivity());
        }
    }

    private Menu getMenu() {
        return menus.get(position);
    }

    /**
     * The page sits in the detail section, which sits in the section's BaseFragment.
     */
    private void openItem() {
        Fragment detailSection = getParentFragment();
        // Needs the nesting page, then detail section, then BaseFragment. The activity is cast to
        // MainActivity, so the page must live in one.
        if (getActivity() != null && detailSection != null && detailSection.getParentFragment() instanceof BaseFragment) {
            MenuItemOpener.open((MainActivity) getActivity(), (BaseFragment) detailSection.getParentFragment(), sectionIdentifier, menus, position);
        }
    }
}
