/*
 * Presents a subscription offer screen: it reads the cached app feed and login UI metadata once in
 * onCreateView, fills fixed offer slots from the feed's subscription list, colours views from
 * metadata over hardcoded defaults, and builds one tappable row per subscriber login type. Taps on
 * an offer price pass the IAP stored in that view's tag to PurchaseHelper, and the restore,
 * privacy-policy and terms views share the same onClick switch. Each onResume checks purchase,
 * single-sign-on, unified-login and Bloomberg state again to choose between the offers, an
 * active-subscription message, the login rows and a log-out button. Log-out either clears local
 * print-subscription data directly or calls the sign-out API and wipes stored user state when it
 * succeeds. initializeView must run before onResume or purchaseUpdate, because it assigns the
 * views and mPurchaseHelper that they use without null checks.
 */
package core2.maz.com.core2.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BloombergExistingSubscriberActivity;
import core2.maz.com.core2.activities.PrintSubActivity;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FacebookManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.IAP;
import core2.maz.com.core2.model.LogoutResponseModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.SubscriptionInfo;
import core2.maz.com.core2.model.Subscriptions;
import core2.maz.com.core2.model.UnifiedLoginColor;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.usersync.MeterSynUtils;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.Utils;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that one switch in onClick serves the restore view, the price
 * buttons and the policy and terms links. The OnDismissListener callback has an empty body.
 */
public class MembershipFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Shown by setSubscriptionActive, and hidden again by the single-sign-on log-out branch of
     * printSubLoginCall.
     */
    public TextView mTextViewSubActive;
    /**
     * Five offer slots. updateSubscriptionView fills slots 2 to 5 from subscription indexes 0 to
     * 3. setSubscriptionActive hides all five slots.
     */
    private RelativeLayout mRelativeLayoutSubsContainer1, mRelativeLayoutSubsContainer2, mRelativeLayoutSubsContainer3, mRelativeLayoutSubsContainer4, mRelativeLayoutSubsContainer5;
    private TextView mTextViewSubsPrice1, mTextViewSubsPrice2, mTextViewSubsPrice3, mTextViewSubsPrice4, mTextViewSubsPrice5;
    private TextView mTextViewSubsLeftLabel1, mTextViewSubsLeftLabel2, mTextViewSubsLeftLabel3, mTextViewSubsLeftLabel4, mTextViewSubsLeftLabel5;
    private TextView mTextViewSubsRightLabel1, mTextViewSubsRightLabel2, mTextViewSubsRightLabel3, mTextViewSubsRightLabel4, mTextViewSubsRightLabel5;
    private TextView mTextViewSubscriptionInfo, mTextViewMembershipOptions, mTextViewMembershipInfo, mTextViewMembershipPrivacyPolicy, mTextViewMembershipTermsOfUse;
    private TextView restore;
    private TextView margin1, margin2;
    /**
     * Cached app feed, read once in onCreateView. It may be null, so readers check it before use.
     */
    private Feed mFeed;
    /**
     * Taken from the "sectionIdentifier" argument. It stays 0 when the fragment has no arguments.
     */
    private int sectionIdentifier;
    /**
     * Singleton assigned in initializeView. onResume, purchaseUpdate and printSubLoginCall
     * dereference it without a null check.
     */
    private PurchaseHelper mPurchaseHelper;
    private RelativeLayout mPrintSubLayout;
    private LinearLayout linearLayout;
    private TextView mPrintSubLoginButton;
    private TextView loginHeaderTextView;
    private View restoreBorderBottom, restoreBorderTop;
    private ImageView mImageViewLogo;
    private RelativeLayout mRelativeLayoutSubsRootContainer;
    private LinearLayout mRootLayout;
    private ScrollView mScrollView;
    private BConnectPreference bConnectPreference;
    private boolean isLogin;
    /**
     * Login UI metadata taken from CachingManager at view creation. Every text and colour override
     * in this class is guarded against it being null or empty.
     */
    private LoginUiMetaData loginUiMetaData;

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay. State arrives through arguments instead.
     */
    public MembershipFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.membership_frag_layout, container, false);

        // Both cached objects must be loaded before initializeView, which reads them to pick
        // texts, colours and offers.
        mFeed = CachingManager.getAppFeed();
        loginUiMetaData = CachingManager.getLoginUiMetaData();

        GoogleAnalyaticHandler.logScreenView("Subscribe Window", "");
        // Without arguments, sectionIdentifier keeps its default of 0.
        if (getArguments() != null)
            sectionIdentifier = getArguments().getInt("sectionIdentifier");
        initializeView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView, so mScrollView is already assigned. A subsection host
        // gets a 56 dp bottom margin, converted to pixels and rounded.
        if (getArguments() != null && getArguments().getBoolean("isSubSection")) {
            setBottomMargin(Math.round(AppUtils.dipToPixels(getActivity(), 56)));
        }
    }

    /**
     * Required by DialogInterface.OnDismissListener. Dismissal needs no action here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Binds every view field first and then configures texts, visibility, colours, the logo and
     * the login rows. The later steps dereference those fields, so they must follow the
     * findViewById calls.
     */
    private void initializeView(View rootView) {
        restoreBorderBottom = rootView.findViewById(R.id.restore_border_bottom);
        restoreBorderTop = rootView.findViewById(R.id.restore_border_top);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.listViewLoginOptions);
        mScrollView = (ScrollView) rootView.findViewById(R.id.backgroundScrollView);
        mRootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
        mRelativeLayoutSubsContainer1 = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsContainer1);
        mRelativeLayoutSubsContainer2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsContainer2);
        mRelativeLayoutSubsContainer3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsContainer3);
        mRelativeLayoutSubsContainer4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsContainer4);
        mRelativeLayoutSubsContainer5 = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsContainer5);
        mRelativeLayoutSubsRootContainer = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSubsRootContainer);
        mTextViewSubActive = (TextView) rootView.findViewById(R.id.activeSubText);
        mTextViewSubsPrice1 = (TextView) rootView.findViewById(R.id.textViewSubsPrice1);
        mTextViewSubsPrice2 = (TextView) rootView.findViewById(R.id.textViewSubsPrice2);
        mTextViewSubsPrice3 = (TextView) rootView.findViewById(R.id.textViewSubsPrice3);
        mTextViewSubsPrice4 = (TextView) rootView.findViewById(R.id.textViewSubsPrice4);
        mTextViewSubsPrice5 = (TextView) rootView.findViewById(R.id.textViewSubsPrice5);
        mTextViewSubsLeftLabel1 = (TextView) rootView.findViewById(R.id.textViewSubsLeftLabel1);
        mTextViewSubsLeftLabel2 = (TextView) rootView.findViewById(R.id.textViewSubsLeftLabel2);
        mTextViewSubsLeftLabel3 = (TextView) rootView.findViewById(R.id.textViewSubsLeftLabel3);
        mTextViewSubsLeftLabel4 = (TextView) rootView.findViewById(R.id.textViewSubsLeftLabel4);
        mTextViewSubsLeftLabel5 = (TextView) rootView.findViewById(R.id.textViewSubsLeftLabel5);
        mTextViewSubsRightLabel1 = (TextView) rootView.findViewById(R.id.textViewSubsRightLabel1);
        mTextViewSubsRightLabel2 = (TextView) rootView.findViewById(R.id.textViewSubsRightLabel2);
        mTextViewSubsRightLabel3 = (TextView) rootView.findViewById(R.id.textViewSubsRightLabel3);
        mTextViewSubsRightLabel4 = (TextView) rootView.findViewById(R.id.textViewSubsRightLabel4);
        mTextViewSubsRightLabel5 = (TextView) rootView.findViewById(R.id.textViewSubsRightLabel5);
        mTextViewMembershipPrivacyPolicy = (TextView) rootView.findViewById(R.id.textViewMembershipPrivacyPolicy);
        mTextViewMembershipTermsOfUse = (TextView) rootView.findViewById(R.id.textViewMembershipTermsOfUse);
        mTextViewMembershipOptions = (TextView) rootView.findViewById(R.id.textViewMembershipOptions);
        mTextViewSubscriptionInfo = (TextView) rootView.findViewById(R.id.textViewSubscriptionInfo);
        mTextViewMembershipInfo = (TextView) rootView.findViewById(R.id.textViewMembershipInfo);
        restore = (TextView) rootView.findViewById(R.id.tvRestore);
        // Each level of the metadata chain is checked in turn. If any level is empty, the restore
        // text from the layout stays.
        if (!AppUtils.isEmpty(loginUiMetaData) && !AppUtils.isEmpty(loginUiMetaData.getNewSub())
                && !AppUtils.isEmpty(loginUiMetaData.getNewSub().getStrings())
                && !AppUtils.isEmpty(loginUiMetaData.getNewSub().getStrings().getRestorePurchaseButtonText())) {
            restore.setText(loginUiMetaData.getNewSub().getStrings().getRestorePurchaseButtonText());
        }
        restore.setOnClickListener(this);
        margin1 = (TextView) rootView.findViewById(R.id.border1);
        margin2 = (TextView) rootView.findViewById(R.id.border2);
        mTextViewMembershipPrivacyPolicy.setOnClickListener(this);
        mTextViewMembershipTermsOfUse.setOnClickListener(this);

        mImageViewLogo = (ImageView) rootView.findViewById(R.id.imageViewLogo);

        // A null feed counts as not all-access, so the duration-based text is shown.
        boolean isLinkSub;
        if (mFeed != null) {
            isLinkSub = mFeed.isSubscriptionAllAccess();
        } else {
            isLinkSub = false;
        }
        if (isLinkSub) {
            mTextViewSubscriptionInfo.setText(getResources().getString(R.string.text_subs_all_access));
        } else {
            mTextViewSubscriptionInfo.setText(getResources().getString(R.string.text_subs_duraion_based));
        }

        // Offers are filled before the digital-subscriber check, so setSubscriptionActive can hide
        // the slots that were just made visible.
        updateSubscriptionsInUI();

        mPurchaseHelper = PurchaseHelper.getInstance();
        // An active digital subscription replaces the offer slots with the active-subscription
        // text.
        if (mPurchaseHelper.checkOnlyDigitalSubscriber()) {
            setSubscriptionActive();
        }

        mPrintSubLayout = (RelativeLayout) rootView.findViewById(R.id.printSubLogin);
        // The print-subscriber block appears only when user sync is on.
        if (AppUtils.isUserSyncOn()) {
            mPrintSubLayout.setVisibility(View.VISIBLE);
        } else {
            mPrintSubLayout.setVisibility(View.GONE);
        }
        // The row list of login types is hidden under unified login. onResume may change this
        // again.
        if (!PersistentManager.isUnifiedLogin()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        // Both views are looked up inside the print-subscriber block, not the root. setColors
        // needs them, which is why setColors runs only after these lines.
        mPrintSubLoginButton = (TextView) mPrintSubLayout.findViewById(R.id.printSubLoginButton);
        loginHeaderTextView = (TextView) mPrintSubLayout.findViewById(R.id.loginText);
        if (!AppUtils.isEmpty(loginUiMetaData) && !AppUtils.isEmpty(loginUiMetaData.getFirstSaveResponseModel()) &&
                !AppUtils.isEmpty(loginUiMetaData.getFirstSaveResponseModel().getUnifiedLoginStrings()) &&
                !AppUtils.isEmpty(loginUiMetaData.getFirstSaveResponseModel().getUnifiedLoginStrings().getSubscriberHeader())) {
            loginHeaderTextView.setText(loginUiMetaData.getFirstSaveResponseModel().getUnifiedLoginStrings().getSubscriberHeader());
        }
        setColors();

        // A header image URL from the new-subscription metadata wins. A value of one character or
        // less falls through to the feed logo. With neither, the logo view is hidden.
        String header = null;
        if (loginUiMetaData != null && loginUiMetaData.getNewSub() != null) {
            header = loginUiMetaData.getNewSub().getHeaderImage();
        }
        if (header != null && header.length() > 1) {
            Glide.with(this)
                    .load(header)
                    .into(mImageViewLogo);
        } else {
            if (!AppUtils.isEmpty(CachingManager.getAppFeed()) && CachingManager.getAppFeed().getLogo() != null) {
                Glide.with(this)
                        .load(CachingManager.getAppFeed().getLogo())
                        .into(mImageViewLogo);
            } else {
                mImageViewLogo.setVisibility(View.GONE);
            }
        }

        bConnectPreference = BConnectPreference.get();
        isLogin = PersistentManager.isUserAuthenticationDone();
        if (!AppUtils.isEmpty(loginUiMetaData) && !AppUtils.isEmpty(loginUiMetaData.getNewSub())
                && !AppUtils.isEmpty(loginUiMetaData.getNewSub().getStrings())
                && !AppUtils.isEmpty(loginUiMetaData.getNewSub().getStrings().getLoginHeader())) {
            mTextViewMembershipOptions.setText(loginUiMetaData.getNewSub().getStrings().getLoginHeader());
        }

        // Rows are built only when both the names list and the types list are non-empty. The loop
        // runs over loginTypes but reads names by the same index, so the names list must be at
        // least as long or get(i) throws.
        if (CachingManager.getSubscriberTypeMetaData() != null && CachingManager.getSubscriberTypeMetaData().getLoginTypeNames() != null && !CachingManager.getSubscriberTypeMetaData().getLoginTypeNames().isEmpty()
                && CachingManager.getSubscriberTypeMetaData().getLoginTypes() != null && !CachingManager.getSubscriberTypeMetaData().getLoginTypes().isEmpty()) {
            ArrayList<Integer> loginTypes = CachingManager.getSubscriberTypeMetaData().getLoginTypes();
            final ArrayList<String> subscriberLoginTypeNames = CachingManager.getSubscriberTypeMetaData().getLoginTypeNames();


            for (int i = 0; i < loginTypes.size(); i++) {
                // Each row is inflated without a parent and then appended to linearLayout in list
                // order.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.login_option_items, null);
                TextView tv = (TextView) v.findViewById(R.id.login_title);
                View view = v.findViewById(R.id.border);
                // The text colour is applied whenever the unified colour block exists. The border
                // colour needs its own non-null check.
                if (loginUiMetaData != null) {
                    if (loginUiMetaData.getUnifiedLoginColor() != null) {
                        tv.setTextColor(CachingManager.getColor(loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor()));
                    }
                    if (loginUiMetaData.getUnifiedLoginColor() != null && loginUiMetaData.getUnifiedLoginColor().getBorderColor() != null) {
                        view.setBackgroundColor(CachingManager.getColor(loginUiMetaData.getUnifiedLoginColor().getBorderColor()));
                    }
                }
                tv.setText(subscriberLoginTypeNames.get(i));
                // The row is tagged with its display name.
                v.setTag(subscriberLoginTypeNames.get(i));

                linearLayout.addView(v);
                // A final copy of i lets the anonymous listener capture it. The extra "type"
                // carries the row position, not the value at loginTypes.get(i).
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Under single sign-on, a tap opens the login screen directly instead of
                        // PrintSubActivity.
                        if (CachingManager.isSingleSignOn()) {
                            AppUtils.launchLoginActivity(getActivity(), false, true);
                        } else {
                            Intent intent = new Intent(getActivity(), PrintSubActivity.class);
                            intent.putExtra("type", finalI);
                            intent.putExtra("header", subscriberLoginTypeNames.get(finalI));
                            Bundle b = new Bundle();
                            b.putString("headerTitle", "Print");
                            intent.putExtras(b);
                            // This request code is handled in onActivityResult, which sends users
                            // who are still unauthenticated on to LoginActivity.
                            startActivityForResult(intent, Constant.PRINT_SUB_THROUGH_LOGIN);
                        }
                    }
                });
            }
            // The row container takes the highlight colour only when the metadata supplies a
            // non-empty value.
            if (CachingManager.getLoginUiMetaData() != null && CachingManager.getLoginUiMetaData().getUnifiedLoginColor() != null && !TextUtils.isEmpty(CachingManager.getLoginUiMetaData().getUnifiedLoginColor().getBgHighlightColor())) {
                linearLayout.setBackgroundColor(CachingManager.getColor(CachingManager.getLoginUiMetaData().getUnifiedLoginColor().getBgHighlightColor()));
            }
        }

        // Bloomberg builds hide the login rows and the top restore border. Other builds hide the
        // print login button, which updatePrintSubscriptionStatusOnUI may show again.
        if(AppConstants.isBloomberg()) {
            linearLayout.setVisibility(View.GONE);
            restoreBorderTop.setVisibility(View.GONE);
        } else {
            mPrintSubLoginButton.setVisibility(View.GONE);
        }

    }

    /**
     * Reorders the list returned by getSubscriptions and then fills slots in that order.
     * handlePurchaseSubsClick relies on this order to map a slot back to its subscription.
     */
    private void updateSubscriptionsInUI() {
        if (AppUtils.isEmpty(mFeed)) {
            return;
        }
        // A null or empty list leaves every slot in its layout state.
        ArrayList<Subscriptions> subscriptions = mFeed.getSubscriptions();
        if (subscriptions != null && subscriptions.size() > 0) {
            // remove plus add keeps the size unchanged, so the captured size stays valid for both
            // loops.
            int size = subscriptions.size();

            // Move the default subscription to the front
            for (int i = 0; i < size; i++) {
                // Only the first default entry is moved, because of the break. For example, [A,
                // B(default), C] becomes [B, A, C]. B then fills slot 2, A slot 3 and C slot 4. A
                // default already at index 0 is removed and put back in the same place.
                Subscriptions subsDefault = subscriptions.get(i);
                if (subsDefault.isDefault()) {
                    Subscriptions subs = subscriptions.get(i);
                    subscriptions.remove(i);
                    subscriptions.add(0, subs);
                    break;
                }
            }

            // Indexes above 3 reach the default branch of updateSubscriptionView, so a fifth or
            // later subscription gets no slot.
            for (int i = 0; i < size; i++) {
                updateSubscriptionView(i, subscriptions.get(i));
            }
        }
    }

    private void setBottomMargin(int marginInPixels) {
        // The cast requires the ScrollView's parent to supply margin-capable layout params.
        // setLayoutParams is called again so the new margin triggers a layout pass.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams();
        p.bottomMargin = marginInPixels;
        mScrollView.setLayoutParams(p);
    }

    /**
     * Starts from fixed default colours. Metadata values replace them only when the unified colour
     * block is present. The result is then pushed onto the root, the offer container, the borders,
     * the labels and the price buttons.
     */
    private void setColors() {
        // A one-dp border width in pixels, truncated to int, used for the print login button
        // stroke.
        int borderWidth = (int) AppUtils.dipToPixels(getActivity(), 1f);
        int backgroundColor, highlightColor, disclaimerColor, purButtonColor, purNameColor, headerTextColor;
        int borderColor, buttonTextColor;
        highlightColor = Color.parseColor("#FFFFFF");
        backgroundColor = CachingManager.getColor("#F1F1F5");
        borderColor = Color.parseColor("#FFFFFF");
        buttonTextColor = Color.parseColor("#000000");
        disclaimerColor = Color.parseColor("#929292");
        purButtonColor = Color.parseColor("#929292");
        // purNameColor and headerTextColor are black unless the metadata supplies them, like the
        // other colours' visible defaults.
        purNameColor = Color.parseColor("#000000");
        headerTextColor = Color.parseColor("#000000");
        UnifiedLoginColor unifiedLoginColor = null;
        UnifiedLoginColor colors = null;
        // With no metadata or no unified colour block, every view below gets the defaults above.
        if (!AppUtils.isEmpty(loginUiMetaData) && !AppUtils.isEmpty(loginUiMetaData.getUnifiedLoginColor())) {
            unifiedLoginColor = loginUiMetaData.getUnifiedLoginColor();
            // The button text colour is set directly on four views. It does not go through a local
            // variable.
            if (unifiedLoginColor.getTxtButtonColor() != null) {
                mPrintSubLoginButton.setTextColor(CachingManager.getColor(unifiedLoginColor.getTxtButtonColor()));
                restore.setTextColor(CachingManager.getColor(unifiedLoginColor.getTxtButtonColor()));
                mTextViewMembershipTermsOfUse.setTextColor(CachingManager.getColor(unifiedLoginColor.getTxtButtonColor()));
                mTextViewMembershipPrivacyPolicy.setTextColor(CachingManager.getColor(unifiedLoginColor.getTxtButtonColor()));
            }
            if (unifiedLoginColor.getBgHighlightColor() != null) {
                restore.setBackgroundColor(CachingManager.getColor(unifiedLoginColor.getBgHighlightColor()));
            }

            // When the new-subscription colour block exists, its three values replace the defaults
            // with no emptiness check. The unified colours below are each checked first.
            if (loginUiMetaData.getNewSub() != null) {
                colors = loginUiMetaData.getNewSub().getColors();
            }
            if (!AppUtils.isEmpty(unifiedLoginColor.getBgColor())) {
                backgroundColor = CachingManager.getColor(unifiedLoginColor.getBgColor());
            }
            if (!AppUtils.isEmpty(unifiedLoginColor.getBgHighlightColor())) {
                highlightColor = CachingManager.getColor(unifiedLoginColor.getBgHighlightColor());
            }
            if (!AppUtils.isEmpty(unifiedLoginColor.getBorderColor())) {
                borderColor = CachingManager.getColor(unifiedLoginColor.getBorderColor());
            }
            if (!AppUtils.isEmpty(unifiedLoginColor.getHeaderTextColor())) {
                headerTextColor = CachingManager.getColor(unifiedLoginColor.getHeaderTextColor());
            }
            if (!AppUtils.isEmpty(unifiedLoginColor.getButtonTextColor())) {
                buttonTextColor = CachingManager.getColor(unifiedLoginColor.getButtonTextColor());
            }
            if (colors != null) {
                purNameColor = CachingManager.getColor(colors.getPurNameColor());
                purButtonColor = CachingManager.getColor(colors.getPurButtonColor());
                disclaimerColor = CachingManager.getColor(colors.getDisclaimerText());
            }
        }
        // Applied after all overrides, so each view gets either its default or its metadata
        // colour.
        mRootLayout.setBackgroundColor(backgroundColor);
        mRelativeLayoutSubsRootContainer.setBackgroundColor(highlightColor);
        // getCurrent takes the drawable for the button's present state. The cast requires that
        // drawable to be a GradientDrawable, or a ClassCastException follows. The highlight colour
        // becomes its fill and the border colour its stroke.
        GradientDrawable background = (GradientDrawable) mPrintSubLoginButton.getBackground().getCurrent();
        background.setStroke(borderWidth, borderColor);
        background.setColor(highlightColor);
        margin1.setBackgroundColor(borderColor);
        margin2.setBackgroundColor(borderColor);

        // Both headers share one colour. All ten offer labels share purNameColor.
        mTextViewMembershipOptions.setTextColor(headerTextColor);
        loginHeaderTextView.setTextColor(headerTextColor);
        mTextViewSubsLeftLabel1.setTextColor(purNameColor);
        mTextViewSubsRightLabel1.setTextColor(purNameColor);

        mTextViewSubsLeftLabel2.setTextColor(purNameColor);
        mTextViewSubsRightLabel2.setTextColor(purNameColor);

        mTextViewSubsLeftLabel3.setTextColor(purNameColor);
        mTextViewSubsRightLabel3.setTextColor(purNameColor);

        mTextViewSubsLeftLabel4.setTextColor(purNameColor);
        mTextViewSubsRightLabel4.setTextColor(purNameColor);

        mTextViewSubsLeftLabel5.setTextColor(purNameColor);
        mTextViewSubsRightLabel5.setTextColor(purNameColor);

        mTextViewSubscriptionInfo.setTextColor(disclaimerColor);
        mTextViewMembershipInfo.setTextColor(disclaimerColor);

        // Each price button gets tap colouring and then a new fill colour for the first state of
        // its selector.
        AppUtils.setColorForTap(mTextViewSubsPrice1);
        setStrokeColor(mTextViewSubsPrice1, purButtonColor);
        AppUtils.setColorForTap(mTextViewSubsPrice2);
        setStrokeColor(mTextViewSubsPrice2, purButtonColor);
        AppUtils.setColorForTap(mTextViewSubsPrice3);
        setStrokeColor(mTextViewSubsPrice3, purButtonColor);
        AppUtils.setColorForTap(mTextViewSubsPrice4);
        setStrokeColor(mTextViewSubsPrice4, purButtonColor);
        AppUtils.setColorForTap(mTextViewSubsPrice5);
        setStrokeColor(mTextViewSubsPrice5, purButtonColor);
        // The restore borders share the border colour with the two margin views.
        restoreBorderBottom.setBackgroundColor(borderColor);
        restoreBorderTop.setBackgroundColor(borderColor);
    }

    /**
     * Despite its name, this changes the fill colour, not the stroke, of the first child of the
     * view's state list. The background must be a StateListDrawable whose first child is a
     * GradientDrawable, or a cast fails.
     */
    public void setStrokeColor(View view, int color) {
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        // Child 0 is the first state listed in the selector.
        GradientDrawable gradientDrawableChecked = (GradientDrawable) children[0];
        gradientDrawableChecked.setColor(color);
    }

    /**
     * Picks a colour string and passes it to CachingManager.getColor. With a feed, it uses the CTA
     * button colour, or the default_cta_text_color resource when the CTA model is missing or its
     * colour is empty. With no feed, primaryColor is null and null is passed on.
     */
    public int getCtaButtonBackgroundColor() {
        String primaryColor = CachingManager.getAppFeed() == null ? null : CachingManager.getAppFeed().getPrimaryColor();
        Feed feed = CachingManager.getAppFeed();
        return CachingManager.getColor((feed != null) ? (feed.getCtaModel() == null || TextUtils.isEmpty(feed.getCtaModel().getButtonColor()) ? getResources().getString(R.string.default_cta_text_color) : feed.getCtaModel().getButtonColor()) : primaryColor);
    }

    /**
     * Fills the slot that matches index with the label, price, IAP tag and click listener. Index 0
     * goes to slot 2, up to index 3 in slot 5. Right labels are only ever made visible here.
     * Nothing in this class hides them again.
     */
    public void updateSubscriptionView(int index, Subscriptions subs) {
        // The left label is this duration text followed by a space and the feed's subscription
        // label.
        String durationString = AppUtils.getDurationStringForMembership(subs.getDuration());
        IAP iap = subs.getIap();
        String identifier = iap.getIdentifier();

        boolean isDefault = subs.isDefault();

        int freeTrial = subs.getFreeTrial();
        String freeTrialStr = AppUtils.getFreeTrialText(freeTrial);
        String priceText = null;
        float price = iap.getPrice();
        // Non-Amazon builds look up a store price string by SKU. A null from that lookup, or any
        // Amazon build, falls back to the raw price.
        if (!AppConstants.isAmazon) {
            priceText = getLocalPrice(subs);
        }
        // The fallback uses float string conversion. For example, 4.99f gives "$ 4.99" and 5f
        // gives "$ 5.0".
        if (priceText == null) {
            priceText = "$ " + price;
        }

        // Each case repeats the same steps for one slot. Only the views it touches differ.
        switch (index) {
            case 0:
                mRelativeLayoutSubsContainer2.setVisibility(View.VISIBLE);
                mTextViewSubsLeftLabel2.setText(durationString + " " + mFeed.getSubscriptionLabel());
                mTextViewSubsPrice2.setText(priceText);
                // The IAP is stored as the tag so that onClick can hand it to
                // handlePurchaseSubsClick.
                mTextViewSubsPrice2.setTag(iap);
                mTextViewSubsPrice2.setOnClickListener(this);
                // Re-reading the free trial gives the same values as computed above.
                freeTrial = subs.getFreeTrial();

                freeTrialStr = AppUtils.getFreeTrialText(freeTrial);
                // A default offer always shows a right label: the best-value text when the trial
                // is 0 or less, otherwise the trial text. A non-default offer shows one only when
                // the trial text is non-empty.
                if (isDefault) {
                    mTextViewSubsRightLabel2.setVisibility(View.VISIBLE);
                    mTextViewSubsRightLabel2.setText(freeTrial <= 0 ? getBestValue() : freeTrialStr);
                } else {

                    if (freeTrialStr != null && !freeTrialStr.isEmpty()) {
                        mTextViewSubsRightLabel2.setVisibility(View.VISIBLE);
                        mTextViewSubsRightLabel2.setText(freeTrialStr);
                    }
                }
                break;

            case 1:
                mRelativeLayoutSubsContainer3.setVisibility(View.VISIBLE);
                mTextViewSubsLeftLabel3.setText(durationString + " " + mFeed.getSubscriptionLabel());
                mTextViewSubsPrice3.setText(priceText);
                mTextViewSubsPrice3.setTag(iap);
                mTextViewSubsPrice3.setOnClickListener(this);
                freeTrial = subs.getFreeTrial();


                if (isDefault) {
                    freeTrialStr = AppUtils.getFreeTrialText(freeTrial);
                    mTextViewSubsRightLabel3.setVisibility(View.VISIBLE);
                    mTextViewSubsRightLabel3.setText(freeTrial <= 0 ? getBestValue() : freeTrialStr);
                } else {
                    if (freeTrialStr != null && !freeTrialStr.isEmpty()) {
                        mTextViewSubsRightLabel3.setVisibility(View.VISIBLE);
                        mTextViewSubsRightLabel3.setText(freeTrialStr);
                    }
                }
                break;

            case 2:
                mRelativeLayoutSubsContainer4.setVisibility(View.VISIBLE);
                mTextViewSubsLeftLabel4.setText(durationString + " " + mFeed.getSubscriptionLabel());
                mTextViewSubsPrice4.setText(priceText);
                mTextViewSubsPrice4.setTag(iap);
                mTextViewSubsPrice4.setOnClickListener(this);
                freeTrial = subs.getFreeTrial();


                if (isDefault) {
                    freeTrialStr = AppUtils.getFreeTrialText(freeTrial);
                    mTextViewSubsRightLabel4.setVisibility(View.VISIBLE);
                    mTextViewSubsRightLabel4.setText(freeTrial <= 0 ? getBestValue() : freeTrialStr);
                } else {
                    if (freeTrialStr != null && !freeTrialStr.isEmpty()) {
                        mTextViewSubsRightLabel4.setVisibility(View.VISIBLE);
                        mTextViewSubsRightLabel4.setText(freeTrialStr);
                    }
                }
                break;

            case 3:
                mRelativeLayoutSubsContainer5.setVisibility(View.VISIBLE);
                mTextViewSubsLeftLabel5.setText(durationString + " " + mFeed.getSubscriptionLabel());
                mTextViewSubsPrice5.setText(priceText);
                mTextViewSubsPrice5.setTag(iap);
                mTextViewSubsPrice5.setOnClickListener(this);
                freeTrial = subs.getFreeTrial();


                if (isDefault) {
                    freeTrialStr = AppUtils.getFreeTrialText(freeTrial);
                    mTextViewSubsRightLabel5.setVisibility(View.VISIBLE);
                    mTextViewSubsRightLabel5.setText(freeTrial <= 0 ? getBestValue() : freeTrialStr);
                } else {
                    if (freeTrialStr != null && !freeTrialStr.isEmpty()) {
                        mTextViewSubsRightLabel5.setVisibility(View.VISIBLE);
                        mTextViewSubsRightLabel5.setText(freeTrialStr);
                    }
                }
                break;

            // Index 4 and above are ignored.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Price slots 2 to 5 pass positions 0 to 3, the same indexes
        // updateSubscriptionView used. Slot 1 passes -1, which selects the default-subscription
        // path.
        switch (view.getId()) {
            case R.id.tvRestore:
                handleRestorePurchases();
                // The toast appears as soon as handleRestorePurchases returns, without checking
                // any result.
                Toast.makeText(getActivity(), "Restore operation finished", Toast.LENGTH_SHORT).show();
                break;
            case R.id.textViewSubsPrice1:
                handlePurchaseSubsClick((IAP) view.getTag(), -1);
                break;

            case R.id.textViewSubsPrice2:
                handlePurchaseSubsClick((IAP) view.getTag(), 0);
                break;

            case R.id.textViewSubsPrice3:
                handlePurchaseSubsClick((IAP) view.getTag(), 1);
                break;

            case R.id.textViewSubsPrice4:
                handlePurchaseSubsClick((IAP) view.getTag(), 2);
                break;

            case R.id.textViewSubsPrice5:
                handlePurchaseSubsClick((IAP) view.getTag(), 3);
                break;
            // Opens the policy URL only when the metadata chain yields a non-empty value.
            case R.id.textViewMembershipPrivacyPolicy:
                String policyUrl = loginUiMetaData == null || loginUiMetaData.getUnifiedLoginUrls() == null ? null : loginUiMetaData.getUnifiedLoginUrls().getPolicyUrl();
                // An empty or absent URL does nothing.
                if (!AppUtils.isEmpty(policyUrl)) {
                    AppUtils.openIntentForURL(getActivity(), policyUrl);
                }
                break;
            // Same guard as the policy link. A missing terms URL makes the tap do nothing.
            case R.id.textViewMembershipTermsOfUse:
                String termsUrl = loginUiMetaData == null || loginUiMetaData.getUnifiedLoginUrls() == null ? null : loginUiMetaData.getUnifiedLoginUrls().getTermsUrl();
                if (!AppUtils.isEmpty(termsUrl)) {
                    AppUtils.openIntentForURL(getActivity(), termsUrl);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when mPurchaseHelper has not yet been assigned. The string names the source
     * screen for fetchAllPurchases.
     */
    private void handleRestorePurchases() {
        if (mPurchaseHelper != null) {
            mPurchaseHelper.fetchAllPurchases("Sub Window");
        }
    }

    /**
     * Hides every offer slot and the info text and shows the active message. It never shows them
     * again. updateSubscriptionsInUI re-shows slots 2 to 5 when it refills them.
     */
    public void setSubscriptionActive() {
        mTextViewSubActive.setVisibility(View.VISIBLE);
        mTextViewSubscriptionInfo.setVisibility(View.GONE);
        mRelativeLayoutSubsContainer1.setVisibility(View.GONE);
        mRelativeLayoutSubsContainer2.setVisibility(View.GONE);
        mRelativeLayoutSubsContainer3.setVisibility(View.GONE);
        mRelativeLayoutSubsContainer4.setVisibility(View.GONE);
        mRelativeLayoutSubsContainer5.setVisibility(View.GONE);
    }

    /**
     * Fills a SubscriptionInfo and stores it with PersistentManager before starting the purchase
     * for the IAP's identifier. The purchase flow therefore always runs after the info is saved.
     */
    private void handlePurchaseSubsClick(IAP iap, int position) {
        SubscriptionInfo subsInfo = new SubscriptionInfo();
        subsInfo.setCategoryName("Subscriptions");
        subsInfo.setScreenName("Sub Window");
        // The identifier is always stored as an empty string here, not the IAP identifier.
        subsInfo.setIdentifier("");

        // Position -1 scans every subscription. If several are marked default, the last one sets
        // price and label. The label here is the free-trial text, not a duration.
        if (position == -1) {
            String duration = "";
            if (mFeed != null && mFeed.getSubscriptions() != null && mFeed.getSubscriptions().size() > 0) {
                ArrayList<Subscriptions> subArr = mFeed.getSubscriptions();
                for (Subscriptions sub : subArr) {
                    if (sub.isDefault()) {
                        subsInfo.setPrice(sub.getIap().getPrice());
                        int freeTrial = sub.getFreeTrial();
                        duration = AppUtils.getFreeTrialText(freeTrial);
                    }
                }
            }
            subsInfo.setLable(duration);
        } else {
            // The price comes from the tapped IAP. The label comes from the feed entry at the same
            // position, which lines up with the slot because of the reordering in
            // updateSubscriptionsInUI.
            subsInfo.setPrice(iap.getPrice());
            String durationString = "";
            if (null != mFeed && null != mFeed.getSubscriptions()) {
                // A position past the end of the list would throw. The positions 0 to 3 passed in
                // come only from filled slots.
                Subscriptions subscriptions = mFeed.getSubscriptions().get(position);
                durationString = AppUtils.getDuration(subscriptions.getDuration());
                subsInfo.setLable(durationString);
            }
        }
        PersistentManager.setSubscriptionInfo(subsInfo);
        PurchaseHelper.getInstance().startPurchaseProcess(getActivity(), iap.getIdentifier(), "subs");
    }

    @Override
    public void onResume() {
        // Refreshes print, login and subscription visibility each time the screen returns, for
        // example after a purchase or login activity.
        updatePrintSubscriptionStatusOnUI();
        super.onResume();
    }

    /**
     * Chooses the state of the print login button from the first matching case: Bloomberg with an
     * active subscription, an active print subscription, or an authenticated single-sign-on or
     * unified user. Otherwise it resets the row visibility. Offers are then refilled, and the
     * three checks at the end can still hide the rows or the button.
     */
    public void updatePrintSubscriptionStatusOnUI() {
        boolean showPrintSubsContainer = false;
        // The offers are hidden for a digital-only subscriber, or under single sign-on with the
        // print all-access flag set.
        if (mPurchaseHelper.checkOnlyDigitalSubscriber() || (AppUtils.isSingleSignOn() && PersistentManager.getPrintSubAllAccessValue())) {
            showPrintSubsContainer = true;
        }
        if (AppConstants.isBloomberg()) {
            BConnectPreference pref = BConnectPreference.get();
            // Applies only when the offers stay visible and the Bloomberg preference reports an
            // active subscription. The button is then shown but disabled.
            if (!showPrintSubsContainer && pref != null && pref.getIsActiveSub()) {
                TextView textView = (TextView) mPrintSubLayout.findViewById(R.id.printSubLoginButton);
                textView.setVisibility(View.VISIBLE);
                textView.setEnabled(false);
                final String buttonTextColor = (!AppUtils.isEmpty(loginUiMetaData) && !AppUtils.isEmpty(loginUiMetaData.getUnifiedLoginColor())
                        && !AppUtils.isEmpty(loginUiMetaData.getUnifiedLoginColor().getButtonTextColor()))
                        ? loginUiMetaData.getUnifiedLoginColor().getButtonTextColor() : "#000000";
                // Dim the button text colour with a 0x55 alpha
                final String[] split = ((buttonTextColor.length()) < 7 ? "#000000" : buttonTextColor).split("#");
                // The colour must start with '#', or split[1] throws. For example, "#FF336699"
                // gives "#55336699" after dropping its own alpha, "#336699" also gives
                // "#55336699", and anything shorter than 7 characters becomes "#55000000".
                textView.setTextColor(Color.parseColor((split[1].length() > 6 ? "#55" + (split[1].substring(2)) : "#55" + split[1])));
                textView.setText("YOU HAVE AN ACTIVE SUBSCRIPTION");
            }
        } else if (mPurchaseHelper.isPrintSubActive()) {
            // Tag "2" marks the button as log-out for printSubLoginCall.
            TextView textView = (TextView) mPrintSubLayout.findViewById(R.id.printSubLoginButton);
            textView.setVisibility(View.VISIBLE);
            textView.setTag("2");
            textView.setText("LOG OUT");
        } else if ((AppUtils.isSingleSignOn() || PersistentManager.isUnifiedLogin()) && PersistentManager.isUserAuthenticationDone()) {
            // Same log-out setup for an authenticated single-sign-on or unified-login user.
            TextView textView = (TextView) mPrintSubLayout.findViewById(R.id.printSubLoginButton);
            textView.setVisibility(View.VISIBLE);
            textView.setTag("2");
            textView.setText("LOG OUT");
        } else {
            // Visibility is reset only when the print block is currently gone, so a visible block
            // keeps its state.
            if (mPrintSubLayout.getVisibility() == View.GONE) {
                if (AppUtils.isUserSyncOn()) {
                    mPrintSubLayout.setVisibility(View.VISIBLE);

                } else {
                    mPrintSubLayout.setVisibility(View.GONE);
                }
                if (!PersistentManager.isUnifiedLogin()) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
            // Without any active print or login state, a leftover print all-access flag causes a
            // print log-out.
            if (PersistentManager.getPrintSubAllAccessValue()) {
                mPurchaseHelper.logOutPrintSub();
            }
        }
        // Refilling shows the offers again, so setSubscriptionActive must come after it to hide
        // them.
        updateSubscriptionsInUI();
        if (showPrintSubsContainer) {
            setSubscriptionActive();
        }

        // These checks run after the branches above, so they take effect last. When both
        // conditions hold, the single-sign-on check wins and the button stays hidden.
        if (PurchaseSynUtils.isPrintSubActive()) {
            linearLayout.setVisibility(View.GONE);
        }
        if (PersistentManager.isUnifiedLogin() && PersistentManager.isUserAuthenticationDone()) {
            linearLayout.setVisibility(View.GONE);
            mPrintSubLoginButton.setVisibility(View.VISIBLE);
        }

        if (CachingManager.isSingleSignOn() && PersistentManager.isUserAuthenticationDone()) {
            linearLayout.setVisibility(View.GONE);
            mPrintSubLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the store price for the IAP's SKU, or null when the price list has no entry. The
     * price list itself must not be null.
     */
    private String getLocalPrice(Subscriptions subscription) {
        String skuId = subscription.getIap().getIdentifier();
        return CachingManager.getPriceList().get(skuId);
    }

    /**
     * Acts on the button's tag: "1" opens the print login screen and "2" logs out. The tag must be
     * set, because equals is called on it. Bloomberg builds always open the existing-subscriber
     * screen instead.
     */
    public void printSubLoginCall(View view) {
        if( !AppConstants.isBloomberg()) {
            if (view.getTag().equals("1")) {
                Intent intent = new Intent(getActivity(), PrintSubActivity.class);
                Bundle b = new Bundle();
                b.putString("headerTitle", "Print");
                intent.putExtras(b);
                startActivity(intent);
            } else if (view.getTag().equals("2")) {
                // The print subscription is logged out first in every branch.
                mPurchaseHelper.logOutPrintSub();
                ((TextView) view).setTransformationMethod(null);
                // Retagging to "1" makes the next tap open the login screen. Clearing the
                // transformation method removes any text transformation, such as all caps.
                view.setTag("1");
                // Single sign-on clears only local data: Facebook data, the print table, the
                // saved-items file named with the app id, and both cached save lists. It then
                // refills the offers.
                if (AppUtils.isSingleSignOn()) {
                    PersistentManager.clearFBData();
                    mPurchaseHelper.deleteAllRecordFromPrintSubTable();
                    MyApplication.getAppContext().deleteFile("Save" + AppConfig.AppId);
                    if (null != CachingManager.getSaveList() && !CachingManager.getSaveList().isEmpty()) {
                        CachingManager.getSaveItemList().clear();
                        CachingManager.getSaveList().clear();
                    }
                    mTextViewSubActive.setVisibility(View.GONE);
                    updateSubscriptionsInUI();
                } else if (PersistentManager.isUserAuthenticationDone()) {
                    // An authenticated user goes through the server sign-out. The UI changes only
                    // in its success callback.
                    logoutFromApp();
                } else {
                    // An unauthenticated user just gets the login rows back.
                    mPrintSubLoginButton.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            startActivity(new Intent(getActivity(), BloombergExistingSubscriberActivity.class));
        }
    }

    /**
     * Results for 1001 and 1002 are handled the same way, and only for RESULT_OK. The second if is
     * not chained to the first, so a 1001 result is also tested against PRINT_SUB_THROUGH_LOGIN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // Nothing is forwarded when mPurchaseHelper is missing.
                if (mPurchaseHelper == null)
                    return;
                // The Facebook callback manager sees the result first. super is called only when
                // PurchaseHelper reports that it did not handle the result.
                CallbackManager callbackManager = FacebookManager.getCallbackManager();
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
                if (!mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data, getActivity())) {

                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(getClass().getSimpleName(), "onActivityResult handled by GoogleIABHelper.");
                }
            }
        }
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (mPurchaseHelper == null)
                    return;
                CallbackManager callbackManager = FacebookManager.getCallbackManager();
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
                if (!mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data, getActivity())) {

                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(getClass().getSimpleName(), "onActivityResult handled by GoogleIABHelper.");
                }
            }
        } else if (requestCode == Constant.PRINT_SUB_THROUGH_LOGIN) {
            // After the print login screen, a user who is still unauthenticated is sent on to
            // LoginActivity with registration-wall flags.
            if (resultCode == Activity.RESULT_OK) {
                if (!PersistentManager.isUserAuthenticationDone()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    // Extras are copied only when present. Missing keys come through as false,
                    // null or 0, following the Bundle defaults.
                    if (!AppUtils.isEmpty(data) && !AppUtils.isEmpty(data.getExtras())) {
                        Bundle printSubBundle = data.getExtras();
                        b.putBoolean("isFromPrintSub", printSubBundle.getBoolean("isFromPrintSub"));
                        b.putString("headerTitle", printSubBundle.getString("headerTitle"));
                        b.putInt("viewPagerItem", printSubBundle.getInt("viewPagerItem"));
                    }
                    // These two flags are set whether or not any extras were copied.
                    b.putBoolean("isRegistrationWall", true);
                    b.putBoolean("isFromPrintSubs", true);
                    intent.putExtras(b);
                    startActivityForResult(intent, Constant.LOGIN_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Only calls super.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    private String getBestValue() {

        // Falls back to "(best value)" when any level of the metadata chain is missing or the text
        // is empty.
        return (CachingManager.getLoginUiMetaData() == null ||
                CachingManager.getLoginUiMetaData().getNewSub() == null
                || CachingManager.getLoginUiMetaData().getNewSub().getStrings() == null || TextUtils.isEmpty(CachingManager.getLoginUiMetaData().getNewSub().getStrings().getBestVal())) ? "(best value)" : CachingManager.getLoginUiMetaData().getNewSub().getStrings().getBestVal();
    }

    private void logoutFromApp() {
        RegisterUserModel registerUserModel = new RegisterUserModel();
        // The stored Facebook email identifies the user. It goes into the model and is also passed
        // separately to the sign-out call.
        registerUserModel.setApp_user(new UserModel(5, PersistentManager.getFBEmail(), "", "", "", ""));
        callSignOutApi(registerUserModel, PersistentManager.getFBEmail());
    }

    private void callSignOutApi(final RegisterUserModel registerUserModel, String email) {
        // The consent flags are sent as true when set, and as null rather than false otherwise.
        MazConnectAPIClient.getRequest()
                .signOut(registerUserModel.getPlatform(), registerUserModel.getAuth_token(),
                        email, AppConstants.APP_ID, Utils.getAndroidId(getActivity()), PersistentManager.isGdprConsent() ? true : null, PersistentManager.isThirdPartyGdprConsent() ? true : null)
                .enqueue(new MazConnectAPICallback<LogoutResponseModel>() {
                    @Override
                    public void onSuccess(LogoutResponseModel response) {
                        // Treats only a non-empty response with success set as a log-out. Any
                        // other response at most shows its error text.
                        if (!AppUtils.isEmpty(response) && response.success) {
                            Log.e(getClass().getSimpleName(), "onSuccess Response");

                            // The UI switches back to the login rows before the local state is
                            // wiped.
                            mPrintSubLoginButton.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);

                            // Clears consent, the Facebook session when a token exists, the
                            // saved-items file and lists, the user id and auth token, purchase
                            // records and print user info, then refreshes purchases and clears the
                            // Bloomberg preferences.
                            PersistentManager.setIsGdprConsent(false);
                            PersistentManager.setIsThirdPartyGdprConsent(false);
                            if (!AppUtils.isEmpty(PersistentManager.getFBToken())) {
                                LoginManager.getInstance().logOut();
                            }
                            PersistentManager.clearFBData();
                            MyApplication.getAppContext().deleteFile("Save" + AppConfig.AppId);
                            GoogleAnalyaticHandler.sendLogoutEventToGA();
                            if (null != CachingManager.getSaveList() && !CachingManager.getSaveList().isEmpty()) {
                                CachingManager.getSaveItemList().clear();
                                CachingManager.getSaveList().clear();
                            }
                            PersistentManager.setUserId(0);
                            PersistentManager.setAuthToken("");
                            PurchaseSynUtils.savePurchasesRecord(null);
                            PersistentManager.setPrintSubUserInfo("");
                            PurchaseHelper.getInstance().fetchAllPurchases("");
                            BConnectPreference.get().clear();

                            // A static flag on SaveFragment is set for the next time that fragment
                            // is shown.
                            SaveFragment.isLaunchLoginActivity = true;

                            // A returned auth token is stored as a temporary user, and a meter
                            // sync is then requested.
                            if(!TextUtils.isEmpty(response.getAuth_token())) {
                                PersistentManager.setTempUserAuthToken(response.getAuth_token());
                                PersistentManager.setTempUserId(String.valueOf(response.getUser_id()));
                                MeterSynUtils.callRequestForGetMeterSyn();
                            }
                        } else {
                            if (!AppUtils.isEmpty(response) && !AppUtils.isEmpty(response.getError())) {
                                Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Transport failures are shown as a toast, and the UI stays unchanged.
                        AppUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Runs the Bloomberg login-wall hook and then hides the offers under the same condition
     * onResume uses. Unlike onResume, it does not refill the slots first.
     */
    public void purchaseUpdate() {
        PurchaseHelper.getInstance().callLoginWallInCaseOfBloomberg(getActivity());
        boolean showPrintSubsContainer = false;
        if (mPurchaseHelper.checkOnlyDigitalSubscriber() || (AppUtils.isSingleSignOn() && PersistentManager.getPrintSubAllAccessValue())) {
            showPrintSubsContainer = true;
        }
        if (showPrintSubsContainer) {
            setSubscriptionActive();
        }
    }


}
