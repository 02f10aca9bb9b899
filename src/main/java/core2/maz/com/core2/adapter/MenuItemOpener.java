/*
 * Sends a tapped section item to the screen it opens, by one of three paths chosen in open:
 * deep-link items, items with a custom URL, and native items. openCustomUrl and openNatively each
 * read the item again from menus at position, so callers must pass the same list and index the tap
 * came from. Before any deep link is followed, the item is stored in the shared
 * AppConstants.currDeeplinkMenu. Last-viewed items that get opened are recorded in the
 * "LastViewed" preferences. Native content ends in MainActivity.handleClickEvent, with a viewer
 * code chosen by getClickCode.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.fragments.BaseFragment;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;

/**
 * Opens a tapped item of a section list the way the list fragments do (compare
 * RecyclerFragment.onRowClickedEvent, finalEndCaseHandling and selectItem): "deeplink" items
 * through MainActivity, items with a custom URL as a deep link (after the metering check when
 * locked), sub-menus as a new list in the section's BaseFragment, and content in its viewer
 * through MainActivity.handleClickEvent. The grid cells and the detail pages use it, as their
 * fragments have no routing of their own.
 */
public final class MenuItemOpener {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private MenuItemOpener() {
    }

    /**
     * @param section           the section's BaseFragment, which stacks a sub-menu's list
     * @param sectionIdentifier the section's page index
     * @param menus             the list shown; position indexes it
     */
    public static void open(MainActivity activity, BaseFragment section, int sectionIdentifier, ArrayList<Menu> menus, int position) {
        // ArrayList.get throws if position is outside menus, so the index must be the tapped row's
        // index in this list.
        Menu item = menus.get(position);
        // Deeplink-type items skip the custom-URL and metering checks entirely, even when they
        // also carry a custom URL.
        if ("deeplink".equals(item.getType())) {
            activity.deepLinkHandlingForHPub(item, position, activity);
        } else if (item.getCustomUrl() == null) {
            // Only a null custom URL opens natively; any non-null value is treated as an address.
            openNatively(activity, section, sectionIdentifier, menus, position);
        } else if (!MeteringManager.isMeteringExist() || !activity.isLocked(item)
                || activity.isMeteringConditionVerify(item.getIdentifier(), position, item.getType(), "deep_link_other_event_type", "", false)) {
            // Reached when metering is off, the item is not locked, or the metering check passes.
            // Because of short-circuiting, isMeteringConditionVerify runs only for locked items
            // while metering exists. If all three fail, open does nothing more.
            openCustomUrl(activity, section, sectionIdentifier, menus, position);
        }
    }

    /**
     * A last-viewed item reopens at its stored address. A register-type address needs a signed-in
     * user when sync is on, and then opens the item natively. Any other address is followed as a
     * deep link, and a last-viewed item is marked as viewed.
     */
    private static void openCustomUrl(MainActivity activity, BaseFragment section, int sectionIdentifier, ArrayList<Menu> menus, int position) {
        Menu item = menus.get(position);
        String id = item.getIdentifier();
        // Both the item's flag and the stored state for its identifier must hold. For example, a
        // last-viewed item whose state is not stored goes on to the register and deep-link paths
        // below.
        if (item.isLastViewed() && AppUtils.isLastView(activity, id)) {
            String lastViewUrl = AppUtils.getLastViewedUrl(activity, id);
            // Set before the deep link is followed, as on every other deep-link path in this
            // class.
            AppConstants.currDeeplinkMenu = item;
            // Uses the item's own custom URL when no address was stored.
            AppUtils.handleDeeplink(activity, lastViewUrl == null ? item.getCustomUrl() : lastViewUrl);
            return;
        }
        if (activity.isRegisterTypeCustomUrl(item)) {
            // Log-in is asked for only when the user is not authenticated and sync is on. In every
            // other case the item opens natively, and its custom URL is not followed.
            if (!PersistentManager.isUserAuthenticationDone() && AppUtils.isUserSyncOn()) {
                AppUtils.launchLoginActivity(activity, true, false);
            } else {
                openNatively(activity, section, sectionIdentifier, menus, position);
            }
            // Returning here keeps a register-type address from also being followed as a deep
            // link.
            return;
        }
        AppConstants.currDeeplinkMenu = item;
        AppUtils.handleDeeplink(activity, item.getCustomUrl());
        // The flag is stored only after the deep link has been started. It is keyed by the item
        // identifier, and commit writes it to disk before returning.
        if (item.isLastViewed()) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("LastViewed", Context.MODE_PRIVATE).edit();
            editor.putBoolean(id, true);
            editor.commit();
        }
    }

    /**
     * A sub-menu opens its stored last-viewed address if it has one, else its children as a new
     * list; content opens in the viewer of its type. Unknown types are ignored.
     */
    private static void openNatively(MainActivity activity, BaseFragment section, int sectionIdentifier, ArrayList<Menu> menus, int position) {
        Menu item = menus.get(position);
        String type = item.getType();
        // Sub-menus always return inside this branch, so they never reach getClickCode.
        if ("menu".equals(type)) {
            if (item.isLastViewed()) {
                String lastViewUrl = AppUtils.getLastViewedUrl(activity, item.getIdentifier());
                // A last-viewed sub-menu with no stored address goes on to show its children.
                if (lastViewUrl != null) {
                    AppConstants.currDeeplinkMenu = item;
                    AppUtils.handleDeeplink(activity, lastViewUrl);
                    return;
                }
            }
            ArrayList<Menu> children = AppFeedManager.getMenus(item.getIdentifier());
            // The comparison ignores case. A module layout gets the whole item and the activity;
            // other layouts get only the identifier.
            if ("module".equalsIgnoreCase(item.getLayout())) {
                section.replaceFragment(item.getTitle(), sectionIdentifier, children, item.getLayout(), item, activity);
            } else {
                section.replaceFragment(item.getTitle(), sectionIdentifier, children, item.getLayout(), item.getIdentifier());
            }
            return;
        }
        int clickCode = getClickCode(type);
        // 0 marks a type with no viewer, so unknown types do nothing.
        if (clickCode != 0) {
            activity.handleClickEvent(item.getIdentifier(), activity, menus, position, clickCode, "", false, false, true, null, "row_click", false);
        }
    }

    /**
     * The viewer code handleClickEvent takes for a content type: 10 web, 20 PDF, 30 video,
     * 40 image; 0 for types that open nothing.
     */
    private static int getClickCode(String type) {
        // The checks mix case-sensitive and case-insensitive matching. For example, "Article" maps
        // to the web viewer, but "Gallery" returns 0.
        if ("gallery".equals(type) || "article".equalsIgnoreCase(type) || "video".equals(type) || "hpub".equals(type)) {
            return Constant.WEB_TYPE;
        } else if ("image".equals(type)) {
            return Constant.IMAGE_TYPE;
        } else if ("pdf".equalsIgnoreCase(type) || "apdf".equalsIgnoreCase(type)) {
            return Constant.PDF_TYPE;
        } else if ("vid".equals(type) || "live".equalsIgnoreCase(type) || "fake".equals(type)) {
            return Constant.VIDEO_TYPE;
        }
        return 0;
    }
}
