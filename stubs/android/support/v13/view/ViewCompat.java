// Stand-in for support-v13's android.support.v13.view.ViewCompat (support-v13 is not served by any reachable registry).
package android.support.v13.view;

/**
 * View helpers of support-v13. Everything the app calls (setNestedScrollingEnabled) is inherited from
 * support-compat's {@link android.support.v4.view.ViewCompat}.
 */
public class ViewCompat extends android.support.v4.view.ViewCompat {

    private ViewCompat() {
    }
}
