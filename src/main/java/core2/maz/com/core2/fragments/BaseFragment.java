/*
 * Acts as a tab's navigator. Each open call builds a child fragment whose class and arguments
 * depend on the layout, pushes it onto the tab's stack in MainActivity.mStacks, and shows it in
 * base_container through the child fragment manager. The stack belongs to the activity, is keyed
 * by tab index and is created empty on first access, so it outlives this fragment's view. Going
 * back means the levels above are popped and replaceFragment(Fragment) shows the new top. Showing
 * is skipped while the view is absent, and onViewCreated later shows whatever is on top.
 */
package core2.maz.com.core2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The container of one top-level section tab in MainActivity. Each menu level opened in the tab
 * is pushed onto the tab's stack in MainActivity.mStacks and shown in this fragment's child
 * manager; the fragment shown is always the top of that stack. A menu's layout picks the child:
 * "module" a ModularFragment, "grid" a GridFragment, "detail" a DetailViewFragment, "imageChooser"
 * an ImageChooserFragment, any other layout (list, edge, cards, fullTile, text, coverList,
 * mosaic) a RecyclerFragment. Children read "list", "parentId", "title" and, for modules,
 * "menuIdentifier" and "articleId".
 */
public class BaseFragment extends Fragment {

    private static final String LAYOUT_KEY = "layout";

    /**
     * The tab index. The children copy it from here.
     */
    public int sectionIdentifier;
    /**
     * Taken from onAttach or from an activity passed to an open call. While it is null, getStack
     * returns null, so nothing is pushed or shown.
     */
    private MainActivity mainActivity;

    /**
     * A tab for the given top-level section, at the given index.
     */
    public static BaseFragment newInstance(int sectionIdentifier, Menu section) {
        BaseFragment fragment = new BaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.SECTION_IDENTIFIER_KEY, sectionIdentifier);
        bundle.putString(Constant.IDENTIFIER, section.getIdentifier());
        bundle.putString("title", section.getTitle());
        bundle.putString(LAYOUT_KEY, section.getLayout());
        fragment.setArguments(bundle);
        // Also set directly so the field is right before onCreate runs. After recreation, onCreate
        // restores it from the arguments.
        fragment.sectionIdentifier = sectionIdentifier;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host provides mStacks. Under any other activity, mainActivity stays
        // null and the tab stays empty.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionIdentifier = getArguments().getInt(Constant.SECTION_IDENTIFIER_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_fragment, container, false);
    }

    /**
     * The first time the tab's view exists its section is pushed as the root level. Later, and
     * after a deep link filled the stack while the tab was away, the top of the stack is shown.
     * The root is pushed a moment later: a deep link clears the stack, switches to the tab (which
     * creates this view) and then fills the stack itself, starting with the section.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Stack<Fragment> stack = getStack(sectionIdentifier, null);
        // A null stack means no MainActivity is known yet, so the tab shows nothing.
        if (stack == null) {
            return;
        }
        if (stack.isEmpty()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    Bundle arguments = getArguments();
                    // The stack is checked again here because it may have been filled between the
                    // post and this run.
                    if (!stack.isEmpty()) {
                        show(stack.peek());
                    } else if (arguments != null) {
                        String identifier = arguments.getString(Constant.IDENTIFIER);
                        // AppFeedManager.getMenus gives the section's child menus. The root level
                        // then goes through push like any later level.
                        replaceFragment(arguments.getString("title"), sectionIdentifier, AppFeedManager.getMenus(identifier),
                                arguments.getString(LAYOUT_KEY), identifier);
                    }
                }
            });
        } else {
            show(stack.peek());
        }
    }

    /**
     * The visibility the pager gives this tab is passed to the level on screen, which re-applies
     * its toolbar flags, banner and CTA when it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Stack<Fragment> stack = getStack(sectionIdentifier, null);
        // Skipped when the top level is not added or has no view yet. It is told only once it can
        // update its toolbar, banner and CTA.
        if (stack != null && !stack.isEmpty() && stack.peek().isAdded() && stack.peek().getView() != null) {
            stack.peek().setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Opens a menu level, identified by its identifier, in tab position.
     */
    public void replaceFragment(String title, int position, ArrayList<Menu> menus, String layout, String identifier) {
        // position picks the stack, so it can name a tab other than this fragment's own
        // sectionIdentifier.
        push(position, createFragment(title, position, menus, layout, identifier, null), null);
    }

    /**
     * Opens a menu level, given as a menu (module layouts come this way).
     */
    public void replaceFragment(String title, int position, ArrayList<Menu> menus, String layout, Menu menu, MainActivity activity) {
        // A null menu gives a null identifier, which a module level then receives as
        // menuIdentifier.
        push(position, createFragment(title, position, menus, layout, menu == null ? null : menu.getIdentifier(), null), activity);
    }

    /**
     * Opens a menu level that then opens the article articleId (a deep link to an item).
     */
    public void replaceFragment(String title, int position, ArrayList<Menu> menus, String layout, String articleId, MainActivity activity, String menuIdentifier) {
        // articleId goes into the new level's arguments under ARTICLE_ID_KEY, for that level to
        // open.
        push(position, createFragment(title, position, menus, layout, menuIdentifier, articleId), activity);
    }

    /**
     * Opens an intermediate menu level while a deep link walks its path.
     */
    public void replaceAndFragment(String title, String identifier, int position, ArrayList<Menu> menus, String layout, MainActivity activity) {
        push(position, createFragment(title, position, menus, layout, identifier, null), activity);
    }

    /**
     * Shows a fragment that is already on the tab's stack (after the levels above it were popped).
     */
    public void replaceFragment(Fragment fragment) {
        // Leaves the stack untouched. The fragment should already be its top, or the next
        // onViewCreated shows a different level.
        show(fragment);
    }

    private Fragment createFragment(String title, int position, ArrayList<Menu> menus, String layout, String identifier, String articleId) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt(Constant.SECTION_IDENTIFIER_KEY, position);
        // Layouts are compared ignoring case, and a null layout matches none of them, so it gets a
        // RecyclerFragment. Module levels get menuIdentifier but no list; every other layout gets
        // the list and parentId.
        if (Constant.MODULE_KEY.equalsIgnoreCase(layout)) {
            fragment = new ModularFragment();
            bundle.putString("menuIdentifier", identifier);
        } else {
            if ("grid".equalsIgnoreCase(layout)) {
                fragment = new GridFragment();
            } else if ("detail".equalsIgnoreCase(layout)) {
                fragment = new DetailViewFragment();
            } else if ("imageChooser".equalsIgnoreCase(layout)) {
                fragment = new ImageChooserFragment();
            } else {
                fragment = new RecyclerFragment();
            }
            // A null list becomes an empty one, so the child's "list" argument is never null.
            bundle.putSerializable(Constant.LIST_KEY, menus == null ? new ArrayList<Menu>() : menus);
            bundle.putString("parentId", identifier);
        }
        if (articleId != null) {
            bundle.putString(Constant.ARTICLE_ID_KEY, articleId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void push(int position, Fragment fragment, MainActivity activity) {
        Stack<Fragment> stack = getStack(position, activity);
        if (stack == null) {
            return;
        }
        // Pushed even when the view is absent, so onViewCreated later shows this level as the top.
        stack.push(fragment);
        show(fragment);
    }

    /**
     * Shows the fragment in this tab's container. A tab that is not attached shows the top of its
     * stack once its view is created.
     */
    private void show(Fragment fragment) {
        if (fragment == null || !isAdded() || getView() == null) {
            return;
        }
        // Skips the transaction when the container already holds this fragment, e.g. when
        // onViewCreated and the posted run both show the same top.
        if (getChildFragmentManager().findFragmentById(R.id.base_container) == fragment) {
            return;
        }
        // commitAllowingStateLoss lets a push happen after onSaveInstanceState, e.g. during a deep
        // link. The cost is that this change is not kept in the saved state.
        getChildFragmentManager().beginTransaction().replace(R.id.base_container, fragment).commitAllowingStateLoss();
    }

    private Stack<Fragment> getStack(int position, MainActivity activity) {
        if (activity != null) {
            mainActivity = activity;
        }
        if (mainActivity == null || mainActivity.mStacks == null) {
            return null;
        }
        // Keyed by tab index. A new empty stack is stored at once, so later calls for the same tab
        // share it.
        Stack<Fragment> stack = mainActivity.mStacks.get(position);
        if (stack == null) {
            stack = new Stack<>();
            mainActivity.mStacks.put(position, stack);
        }
        return stack;
    }
}
