/*
 * Subclasses implement the click, save and deep-link callbacks. The concrete helpers decide, from
 * a section's items and its parent menu, whether MainActivity shows or hides the banner and the
 * call-to-action bar for one section id. Both helpers do nothing when the fragment is detached or
 * hosted by another activity.
 */
package core2.maz.com.core2.utills;

import android.support.v4.app.Fragment;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

/**
 * Base of the section fragments shown in MainActivity's tabs (lists, grids, modules). It names
 * the callbacks their adapters and the deep-link code call, and shows a section's banner and its
 * call-to-action bar through the host MainActivity.
 */
public abstract class AbstractBaseFrament extends Fragment {

    public abstract void onClickMenuItem(int position, String identifier);

    public abstract void onSaveMenuItemClick(int position, String identifier, boolean isSaved);

    public abstract void nodeCompleteListner(String nodePath);

    public abstract void onDeepLinkTypeForOther(String deepLink, int deepLinkType);

    public abstract void onDeepLinkEventType(String eventType);

    public abstract void onDeepLinkForHPub(String deepLink);

    public abstract void articleDoesNotExistOpenContentUrl(String contentUrl, String identifierOrTitle);

    /**
     * Whether the list is a feed's content (articles, videos...) rather than a list of menus: the
     * first item that is neither a header nor an ad is not a "menu".
     */
    protected boolean isFeedOpen(ArrayList<Menu> menus) {
        // A null list counts as not a feed, so the call-to-action bar stays hidden.
        if (menus == null) {
            return false;
        }
        for (Menu menu : menus) {
            // Headers and ads are skipped, and the first other item decides. For example, [header,
            // ad, article] is a feed and [header, menu, article] is not. A list of only headers
            // and ads is not a feed, while an item with a null type counts as feed content.
            if (!"header".equalsIgnoreCase(menu.getType()) && !"ad".equalsIgnoreCase(menu.getType())) {
                return !"menu".equalsIgnoreCase(menu.getType());
            }
        }
        return false;
    }

    /**
     * Shows the parent's banner in this section when it has a banner id, else hides the banner.
     */
    public void displayBannerHandling(Menu parent, int sectionIdentifier) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // Only the banner id is checked, so a null parent or a parent without an id hides the
        // banner.
        if (parent != null && parent.getBannerId() != null) {
            activity.showBanner(sectionIdentifier, parent);
        } else {
            activity.hideBanner(sectionIdentifier);
        }
    }

    /**
     * Shows the call-to-action bar for the parent when the list is a feed's content, the section
     * is visible (isVisible) and the parent is locked for this user; hides it otherwise.
     */
    public void displayCtaHandling(ArrayList<Menu> menus, Menu parent, int sectionIdentifier, boolean isVisible) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // All four conditions must hold, checked left to right: isFeedOpen runs before the lock
        // check, and mPurchaseHelper decides whether the parent is locked.
        if (isVisible && parent != null && isFeedOpen(menus) && activity.mPurchaseHelper.isLocked(parent)) {
            activity.handleCta(parent, sectionIdentifier);
        } else {
            activity.hideCta(sectionIdentifier);
        }
    }

    private MainActivity getMainActivity() {
        // getActivity returns null while the fragment is detached, and instanceof on null is
        // false, so both cases give null.
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
    }
}
