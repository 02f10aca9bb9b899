/*
 * Connects the settings screen's views to fields of a SettingActivity and sends every clickable
 * entry's clicks to that activity's single onClick method. The constructor looks up each view by
 * id under a root view, stores it in the activity's field, and for clickable entries also keeps
 * the view in a private field of its own and attaches a debouncing listener. unbind reverses this
 * by nulling the activity's fields and then detaching and dropping each stored listener view. The
 * expected order is one construction on the UI thread followed by at most one unbind, since a
 * second unbind throws.
 */
package core2.maz.com.core2.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import core2.maz.com.core2.R;

/**
 * Holds the activity and the clickable views between binding and unbinding, so unbind needs no
 * fresh lookups.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind; a null value is how unbind detects
     * that it already ran.
     */
    private SettingActivity target;

    /**
     * These thirteen fields hold the views that got click listeners, so unbind can still reach
     * them to detach the listeners after the activity's own fields are nulled.
     */
    private View view2131296994;
    private View view2131296995;
    private View view2131297133;
    private View view2131296858;
    private View view2131297064;
    private View view2131297135;
    private View view2131296993;
    private View view2131296449;
    private View view2131296655;
    private View view2131296996;
    private View view2131296997;
    private View view2131297139;
    private View view2131297105;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so every id in the whole window can be
        // found; the activity's content view must already be set, or the first required lookup
        // fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // Stored before any lookup so unbind has the target even though the remaining lookups run
        // after it.
        this.target = target;

        // One local that each clickable entry reuses: find, cast into the activity field, keep in
        // a private field, then attach a listener.
        View view;
        // Utils.findRequiredViewAsType throws IllegalStateException, naming the quoted field, when
        // the id is absent under source or the view has another type, so a layout missing any of
        // these ids aborts binding.
        target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbarContainer, "field 'toolbarContainer'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.tv_save_content = Utils.findRequiredViewAsType(source, R.id.tv_save_content, "field 'tv_save_content'", TextView.class);
        target.view_create_account = Utils.findRequiredView(source, R.id.view_create_account, "field 'view_create_account'");
        target.rel_create_account = Utils.findRequiredViewAsType(source, R.id.rel_create_account, "field 'rel_create_account'", RelativeLayout.class);
        // Finding and casting are split here because the same View object is needed both as the
        // typed activity field and as the untyped listener holder.
        view =Utils.findRequiredView(source, R.id.textViewSettingLogIn, "field 'login' and method 'onClick'");
        target.login = Utils.castView(view, R.id.textViewSettingLogIn, "field 'login'", TextView.class);
        view2131296994 = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener below forwards to the same target.onClick, which therefore has to
                // tell entries apart by the passed view, most likely by its id.
                target.onClick(v);
            }
        });
        view =Utils.findRequiredView(source, R.id.textViewSettingLogout, "field 'logout' and method 'onClick'");
        target.logout = Utils.castView(view, R.id.textViewSettingLogout, "field 'logout'", TextView.class);
        view2131296995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_subscriptions = Utils.findRequiredViewAsType(source, R.id.tv_subscriptions, "field 'tv_subscriptions'", TextView.class);
        view =Utils.findRequiredView(source, R.id.tv_subscription_settings, "field 'tv_subscription_settings' and method 'onClick'");
        target.tv_subscription_settings = Utils.castView(view, R.id.tv_subscription_settings, "field 'tv_subscription_settings'", TextView.class);
        view2131297133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view =Utils.findRequiredView(source, R.id.restore, "field 'restore' and method 'onClick'");
        target.restore = Utils.castView(view, R.id.restore, "field 'restore'", TextView.class);
        view2131296858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
        view =Utils.findRequiredView(source, R.id.tvFAQ, "field 'tvFAQ' and method 'onClick'");
        target.tvFAQ = Utils.castView(view, R.id.tvFAQ, "field 'tvFAQ'", TextView.class);
        view2131297064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View with no cast, because it only needs to be found, not typed.
        target.viewFAQ = Utils.findRequiredView(source, R.id.view_faq, "field 'viewFAQ'");
        view =Utils.findRequiredView(source, R.id.tv_technical_support, "field 'tv_technical_support' and method 'onClick'");
        target.tv_technical_support = Utils.castView(view, R.id.tv_technical_support, "field 'tv_technical_support'", TextView.class);
        view2131297135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.view_technical_support = Utils.findRequiredView(source, R.id.view_technical_support, "field 'view_technical_support'");
        view =Utils.findRequiredView(source, R.id.textViewSettingFeedback, "field 'feedback' and method 'onClick'");
        target.feedback = Utils.castView(view, R.id.textViewSettingFeedback, "field 'feedback'", TextView.class);
        view2131296993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener and no private holder, so unbind only nulls the field for this view.
        target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
        view =Utils.findRequiredView(source, R.id.deletePdf, "field 'deletePdf' and method 'onClick'");
        target.deletePdf = Utils.castView(view, R.id.deletePdf, "field 'deletePdf'", TextView.class);
        view2131296449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linLay_data = Utils.findRequiredViewAsType(source, R.id.linLay_data, "field 'linLay_data'", LinearLayout.class);
        // The whole LinearLayout row is the click target here, not a TextView inside it, so taps
        // anywhere in the row reach onClick.
        view =Utils.findRequiredView(source, R.id.linLay_location, "field 'linLay_location' and method 'onClick'");
        target.linLay_location = Utils.castView(view, R.id.linLay_location, "field 'linLay_location'", LinearLayout.class);
        view2131296655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.tv_countryName = Utils.findRequiredViewAsType(source, R.id.tv_countryName, "field 'tv_countryName'", TextView.class);
        target.tv_legal = Utils.findRequiredViewAsType(source, R.id.tv_legal, "field 'tv_legal'", TextView.class);
        // Privacy policy and terms follow the same click pattern; their id names differ from their
        // field names, so searching by field name will not find the layout id.
        view =Utils.findRequiredView(source, R.id.textViewSettingPrivacyPolicy, "field 'privacyPolicy' and method 'onClick'");
        target.privacyPolicy = Utils.castView(view, R.id.textViewSettingPrivacyPolicy, "field 'privacyPolicy'", TextView.class);
        view2131296996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view =Utils.findRequiredView(source, R.id.textViewSettingTermsAndCondition, "field 'terms' and method 'onClick'");
        target.terms = Utils.castView(view, R.id.textViewSettingTermsAndCondition, "field 'terms'", TextView.class);
        view2131296997 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linLay_testing = Utils.findRequiredViewAsType(source, R.id.linLay_testing, "field 'linLay_testing'", LinearLayout.class);
        // The testing option gets a listener whether or not its containing linLay_testing is
        // visible; showing or hiding it is left to the activity.
        view =Utils.findRequiredView(source, R.id.tv_testing_option, "field 'tv_testing_option' and method 'onClick'");
        target.tv_testing_option = Utils.castView(view, R.id.tv_testing_option, "field 'tv_testing_option'", TextView.class);
        view2131297139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view =Utils.findRequiredView(source, R.id.tv_maz, "field 'tv_maz' and method 'onClick'");
        target.tv_maz = Utils.castView(view, R.id.tv_maz, "field 'tv_maz'", TextView.class);
        view2131297105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The progressBarDialog id fills the progressContainer field, so the layout id and the
        // field name differ.
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressBarDialog, "field 'progressContainer'", RelativeLayout.class);
        // Last lookup; if it throws, the listeners above are already attached while the
        // constructor has still failed.
        target.view_subscription = Utils.findRequiredView(source, R.id.view_subscription, "field 'view_subscription'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must call unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so the bindings count as released from this point,
        // even while the cleanup below is still running.
        this.target = null;

        // Nulling the fields drops the activity's references to the views, so the activity no
        // longer holds views it has finished with; any field access after this gets null.
        target.toolbarContainer = null;
        target.toolbar_title = null;
        target.tv_save_content = null;
        target.view_create_account = null;
        target.rel_create_account = null;
        target.login = null;
        target.logout = null;
        target.tv_subscriptions = null;
        target.tv_subscription_settings = null;
        target.restore = null;
        target.tv_help = null;
        target.tvFAQ = null;
        target.viewFAQ = null;
        target.tv_technical_support = null;
        target.view_technical_support = null;
        target.feedback = null;
        target.line_view = null;
        target.deletePdf = null;
        target.linLay_data = null;
        target.linLay_location = null;
        target.tv_data = null;
        target.tv_location = null;
        target.tv_countryName = null;
        target.tv_legal = null;
        target.privacyPolicy = null;
        target.terms = null;
        target.linLay_testing = null;
        target.tv_testing_option = null;
        target.tv_maz = null;
        target.progressContainer = null;
        target.view_subscription = null;

        // Each anonymous listener captured target, so a view left with its listener would keep the
        // activity reachable; detaching first and then nulling the holder releases both links.
        view2131296994.setOnClickListener(null);
        view2131296994 = null;
        view2131296995.setOnClickListener(null);
        view2131296995 = null;
        view2131297133.setOnClickListener(null);
        view2131297133 = null;
        view2131296858.setOnClickListener(null);
        view2131296858 = null;
        view2131297064.setOnClickListener(null);
        view2131297064 = null;
        view2131297135.setOnClickListener(null);
        view2131297135 = null;
        view2131296993.setOnClickListener(null);
        view2131296993 = null;
        view2131296449.setOnClickListener(null);
        view2131296449 = null;
        view2131296655.setOnClickListener(null);
        view2131296655 = null;
        view2131296996.setOnClickListener(null);
        view2131296996 = null;
        view2131296997.setOnClickListener(null);
        view2131296997 = null;
        view2131297139.setOnClickListener(null);
        view2131297139 = null;
        view2131297105.setOnClickListener(null);
        view2131297105 = null;
    }
}
