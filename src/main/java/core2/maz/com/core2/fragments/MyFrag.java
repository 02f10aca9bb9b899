/*
 * Base fragment that, after each detach, clears the support Fragment's private
 * mChildFragmentManager field through reflection, so the old child manager is dropped. Among its
 * listener callbacks, only the content-URL one does anything; the others are empty.
 */
package core2.maz.com.core2.fragments;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AbstractBaseFrament;

import java.lang.reflect.Field;

public class MyFrag extends AbstractBaseFrament {
    /**
     * Looked up once when the class loads; it stays null if the lookup fails, and onDetach then
     * skips the reset.
     */
    private static final Field sChildFragmentManagerField;

    public Menu cta = null;

    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // field not present in this support library version; reset is skipped
        }
        sChildFragmentManagerField = f;
    }

    @Override
    public void onDetach() {
        // Detaching finishes in the framework first, and only then is the field cleared.
        super.onDetach();

        if (sChildFragmentManagerField != null) {
            try {
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                // ignored: resetting the child fragment manager is best effort
            }
        }
    }

    @Override
    public void articleDoesNotExistOpenContentUrl(String contentUrl, String extraTitle) {
        // Opens the internal web view only while attached and for a non-empty URL.
        if (getActivity() != null && !TextUtils.isEmpty(contentUrl))
            MainActivity.callInternalWebActivity(contentUrl, (MainActivity) getActivity(), extraTitle);
    }

    @Override
    public void onDeepLinkEventType(String eventType) {
    }

    @Override
    public void onClickMenuItem(int position, String encMenuIdentifier) {
    }

    @Override
    public void onDeepLinkForHPub(String notificationArticleID) {

    }

    @Override
    public void onDeepLinkTypeForOther(String deepLink, int deepLinkType) {
    }

    @Override
    public void nodeCompleteListner(String nodePath) {

    }

    @Override
    public void onSaveMenuItemClick(int position, String currentMenuItem, boolean isSaved) {

    }

}
