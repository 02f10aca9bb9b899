/*
 * Shows the sign-in and sign-up screen, picks one of several layouts from the launch extras, and
 * hands validation and network work to LoginPresenter through the ILoginView callbacks it
 * implements. onCreate reads the extras into flags and styles the screen from cached login
 * metadata. It then runs one of four setup methods, most of which end in setData, and adds one row
 * per cached print-subscriber login type. Facebook, Twitter and email account creation first open
 * a consent screen when consent is still due. Results from child screens, the Facebook callback
 * manager and the Twitter client all arrive in onActivityResult. The outcome goes back to the
 * caller through setResult, mainly in onDismiss and in the skip, cancel and back handlers.
 */
package core2.maz.com.core2.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BloombergExistingSubscriberActivity;
import core2.maz.com.core2.activities.ForgotPasswordActivity;
import core2.maz.com.core2.activities.PrintSubActivity;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FacebookManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.UnifiedLoginColor;
import core2.maz.com.core2.model.UnifiedLoginStrings;
import core2.maz.com.core2.model.UnifiedLoginUrls;
import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.requestmodel.AdditionalProviderData;
import core2.maz.com.core2.requestmodel.GoogleModel;
import core2.maz.com.core2.responsemodel.AfterExistSubLoginResponseModel;
import core2.maz.com.core2.responsemodel.AfterNewSubPurchaseResponseModel;
import core2.maz.com.core2.responsemodel.BBLoginResponse;
import core2.maz.com.core2.responsemodel.ExistingSubscriberResponseModel;
import core2.maz.com.core2.responsemodel.FirstSaveResponseModel;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.responsemodel.ResetPasswordResponse;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.UiUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class LoginActivity extends AppCompatActivity implements DialogInterface.OnDismissListener,ILoginView {
    /**
     * Request codes for screens started from here. 611, 612 and 613 come back from the consent
     * screen for Facebook, Twitter and email login. 751 is used for the forgot-password screen.
     * 10003 relaunches this activity as a registration wall. 812 is for the existing-subscriber
     * screen.
     */
    private static final int REQUEST_CODE_FACEBOOK_POLICY=611;
    private static final int REQUEST_CODE_TWITTER_POLICY=612;
    private static final int REQUEST_CODE_LOGIN_POLICY=613;
    private static final int REQUEST_CODE_PRINTSUB=751;
    private static final int REQUEST_CODE_REGISTRATION_WALL =10003;
    private static final int REQUEST_CODE_FOR_BLOOMBERG_ACCOUNT =812;


    @BindView(R.id.linLay_facebook)
    LinearLayout linLay_facebook;


    @BindView(R.id.textViewLogInWithEmail)
    TextView login;
    @BindView(R.id.textViewCreateAccount)
    TextView createAccount;
    @BindView(R.id.listViewLoginOptions)
    LinearLayout linearLayout;
    @BindView(R.id.editTextLoginEmail)
    EditText loginEmail;
    @BindView(R.id.editTextLoginPassword)
    EditText loginPassword;
    @BindView(R.id.textViewDonotHaveAccount)
    TextView textViewNotHaveAccount;
    @BindView(R.id.textViewHaveAccount)
    TextView textViewHaveAccount;
    @BindView(R.id.tv_cancel)
    TextView cancel;
    @BindView(R.id.fbContainer)
    LinearLayout fbContainer;
    @BindView(R.id.emailContainer)
    LinearLayout emailContainer;
    @BindView(R.id.emailBackground)
    RelativeLayout emailBackground;
    @BindView(R.id.image_email_header)
    ImageView emailHeader;
    @BindView(R.id.textViewFacebookPrivacyPolicy)
    TextView fbPrivacy;
    @BindView(R.id.txt_email_header)
    TextView txt_email_header;
    @BindView(R.id.tv_otherLoginOptions)
    TextView otherLoginOptions;
    @BindView(R.id.tv_terms_of_use)
    TextView tv_terms_of_use;
    @BindView(R.id.textViewEmailForgotPassword)
    TextView textViewEmailForgotPassword;
    @BindView(R.id.login_container)
    LinearLayout loginContainer;

    private AQuery aQuery;
    public
    Dialog dialog;
    /**
     * The flags down to isFromPrint are copied from the launch extras in onCreate and default to
     * false when an extra is absent.
     */
    private boolean isFirstSave = false;
    private boolean isRegistrationWall = false;
    private boolean isFromPrintSubs = false;
    private boolean  isNewSubscriber = false;
    private boolean  isFromPrint = false;
    /**
     * A value of -1 means the caller passed no position, so getIntentObjectSendToPreviousActivity
     * returns null and no result data is sent back.
     */
    private int selectedMenuItemPositon = -1;
    private String eventType = "";
    private String identifier = "";
    private String deepLinkContentUrl = "";
    /**
     * Set only in setData from the response model's allow-skip value. It decides whether the skip
     * menu item shows, whether cancel asks for confirmation, and what onBackPressed clears.
     */
    private boolean isSkip = false;
    /**
     * Set by the skip dialogs before the result intent is built, so the returned bundle carries
     * is_skipped_pressed only after an explicit skip.
     */
    private boolean isSkippedPress = false;
    private boolean isComingFromSaveFragment = false;
    private boolean isComingFromSetting = false;
    private boolean isFromPrintSub = false;
    private BConnectPreference bConnectPreference;
    private MenuItem skip;
    private String headerTitle;
    private boolean isComingFromBb = false;
    private int viewPagerItem;
    private TwitterAuthClient mTwitterAuthClient;

    private int loginType;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolBarHeader)
    ImageView toolBarHeader;
    /**
     * Created in onCreate, before ButterKnife binds the views, and used by the click handlers and
     * onActivityResult for all presenter calls.
     */
    public LoginPresenter loginPresenter;
    /**
     * Filled by passCoreExceptionObjectToView and used up in onDismiss, which shows its message
     * and sets it back to null.
     */
    public CoreException coreException;
    /**
     * Read once when the activity object is built, so later changes to the cache are not seen
     * here. It may be null, and each use below checks for that.
     */
    LoginUiMetaData loginUiMetaData=CachingManager.getLoginUiMetaData();
    @BindView(R.id.printSubLoginButton)
    TextView mPrintSubLoginButton;
    @BindView(R.id.restore_border_top)
    View restoreBorderTop;
    @BindView(R.id.linLay_twitter)
    LinearLayout linLay_twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays closed until showCreateAccountDialog
        // asks for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);
        loginPresenter = new LoginPresenter(this);
        AppUtils.setStatusBarColor(this);
        ButterKnife.bind(this);
        setFinishOnTouchOutside(false);
        aQuery = new AQuery(this);
        bConnectPreference=BConnectPreference.get();
        // Each extra falls back to false, 0, -1 or null when missing. So eventType, identifier and
        // deepLinkContentUrl become null, not empty, when the intent has extras but lacks those
        // keys.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            isFromPrintSub = bundle.getBoolean("isFromPrintSub",false);
            headerTitle = bundle.getString("headerTitle");
            viewPagerItem = bundle.getInt("viewPagerItem");
            isFirstSave=bundle.getBoolean("isFirstSave");
            isComingFromBb = bundle.getBoolean("isBb",false);
            isRegistrationWall=bundle.getBoolean("isRegistrationWall");
            isFromPrintSubs=bundle.getBoolean("isFromPrintSubs");
            isNewSubscriber=bundle.getBoolean("isNewSubscriber");
            isFromPrint = bundle.getBoolean("isFromPrint");
            selectedMenuItemPositon = bundle.getInt("position", -1);
            eventType = bundle.getString("event_type");
            identifier = bundle.getString("identifier");
            isComingFromSaveFragment = bundle.getBoolean("is_comimg_from_save_fragment",false);
            isComingFromSetting = bundle.getBoolean("is_comimg_from_setting",false);
            deepLinkContentUrl = bundle.getString("deep_link_content_url");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar takes the feed's primary color, and AQuery loads the feed logo only when a
        // logo value exists.
        final Feed appFeed = CachingManager.getAppFeed();
        if (!AppUtils.isEmpty(appFeed))
            toolbar.setBackgroundColor(CachingManager.getColor(appFeed.getPrimaryColor()));

        if(!AppUtils.isEmpty(appFeed) && !AppUtils.isEmpty(appFeed.getLogo()))
            aQuery.id(toolBarHeader).image(appFeed.getLogo());

        // On a fresh start the Facebook callback is set up. A recreated activity skips this call
        // and relies on whatever FacebookManager already holds.
        if (savedInstanceState == null) {
            FacebookManager.initializeFacebookCallback(this);
        }

        // The Twitter client must exist before any click or result arrives, because
        // handleTwitterButtonClick and onActivityResult use mTwitterAuthClient without a null
        // check.
        handleTwitterIntegration();
        setColors();

        // The flags have a fixed order: first-save beats new-subscriber, and new-subscriber beats
        // registration-wall. For example, extras with both isNewSubscriber and isRegistrationWall
        // true get the new-subscriber setup. Only the final branch hides the social and email
        // sections outright.
        if (isFirstSave) {
            setFirstSaveData();
        } else if (isNewSubscriber) {
            setAfterNewSubPurchaseData();

        } else if(isRegistrationWall){
            setAfterExistingSubsLogin();

        } else {
            setExistingSubscriberData();
        }

        // Runs after setFirstSaveData, so this barrier header replaces the header text that
        // setData wrote.
        if(isFirstSave && isComingFromBb && loginUiMetaData != null && loginUiMetaData.getBarrierHeaderText() != null){
            txt_email_header.setText(loginUiMetaData.getBarrierHeaderText());
        }

        if(loginUiMetaData != null && loginUiMetaData.getUnifiedLoginColor() != null){
            setPrintSubLoginButtonBackground(loginUiMetaData.getUnifiedLoginColor());
        }

        // Builds one row per entry in loginTypes and labels it with the name at the same index.
        // The loop runs loginTypes.size() times, so the names list needs at least that many
        // entries for get(i) to succeed.
        if (CachingManager.getSubscriberTypeMetaData() != null && CachingManager.getSubscriberTypeMetaData().getLoginTypeNames() != null && !CachingManager.getSubscriberTypeMetaData().getLoginTypeNames().isEmpty() ) {
            if (CachingManager.getSubscriberTypeMetaData().getLoginTypes() != null && ! CachingManager.getSubscriberTypeMetaData().getLoginTypes().isEmpty()) {
                final ArrayList<Integer> loginTypes = CachingManager.getSubscriberTypeMetaData().getLoginTypes();
                final ArrayList<String> subscriberLoginTypeNames = CachingManager.getSubscriberTypeMetaData().getLoginTypeNames();
                for (int i = 0; i < loginTypes.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.login_option_items, null);
                    TextView textView = (TextView) view.findViewById(R.id.login_title);
                    View border = view.findViewById(R.id.border);
                    if(loginUiMetaData!=null){
                        if (loginUiMetaData.getUnifiedLoginColor()!=null){
                            textView.setTextColor(CachingManager.getColor(loginUiMetaData.getUnifiedLoginColor().getTxtButtonColor()));
                        }
                        if(loginUiMetaData.getUnifiedLoginColor()!=null && loginUiMetaData.getUnifiedLoginColor().getBorderColor()!=null){
                            border.setBackgroundColor(CachingManager.getColor(loginUiMetaData.getUnifiedLoginColor().getBorderColor()));
                        }
                    }
                    textView.setText(subscriberLoginTypeNames.get(i));
                    // Each row is tagged with its display name so the view can be found by that
                    // name.
                    view.setTag(subscriberLoginTypeNames.get(i));
                    linearLayout.addView(view);
                    // A final copy of the loop index lets the click listener use it. The index
                    // becomes the "type" extra, so the first row opens PrintSubActivity with type
                    // 0, the second with type 1, and so on.
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LoginActivity.this, PrintSubActivity.class);
                            intent.putExtra("type", position);
                            intent.putExtra("header", subscriberLoginTypeNames.get(position));
                            Bundle bundle = new Bundle();
                            bundle.putString("headerTitle", "Print");
                            intent.putExtras(bundle);
                            // This request code is handled in onActivityResult. There it either
                            // reopens this screen as a registration wall or just finishes.
                            startActivityForResult(intent, Constant.PRINT_SUB_THROUGH_LOGIN);
                        }
                    });

                }
            }
        }else {
            // With no cached login-type names, only the options header and its top border are
            // hidden. The row container stays visible but empty.
            otherLoginOptions.setVisibility(View.GONE);
            restoreBorderTop.setVisibility(View.GONE);
        }
        // This runs after the setup methods, so in the flagged build the rows are hidden even if a
        // setup method left them visible, and the dedicated print-sub button takes their place. In
        // any other build that button is hidden.
        if (AppConstants.isBloomberg())
        {
            linearLayout.setVisibility(View.GONE);
            restoreBorderTop.setVisibility(View.GONE);
        }else
        {
            mPrintSubLoginButton.setVisibility(View.GONE);
        }

    }

    /**
     * Clearing the saved instance state of the activity
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing after super drops everything super stored. Typed email, password and view state
        // are therefore not restored when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Update the print subscription button drawable according to the login colors
     * @param unifiedLoginColor
     */
    private void setPrintSubLoginButtonBackground(UnifiedLoginColor unifiedLoginColor) {
        // The text and border use the text-button and border colors, and the fill uses the
        // highlight color, matching the dynamic rows built in onCreate.
        mPrintSubLoginButton.setTextColor(CachingManager.getColor(unifiedLoginColor.getTxtButtonColor()));
        // One dp is converted to pixels and used as the stroke width.
        int strokeWidth = (int) AppUtils.dipToPixels(this, 1);
        // getCurrent returns the drawable for the current state when the background is a state
        // list, otherwise the drawable itself. The cast requires that drawable to be a
        // GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) mPrintSubLoginButton.getBackground().getCurrent();
        gradientDrawable.setStroke(strokeWidth, CachingManager.getColor(unifiedLoginColor.getBorderColor()));
        gradientDrawable.setColor(CachingManager.getColor(unifiedLoginColor.getBgHighlightColor()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Right and left padding of the layout
     */
    private int getLeftRightPadding() {

        return (int) getResources().getDimension(R.dimen.dp5);
    }

    /**
     * Bottom padding according to the device orientation
     */
    private int getBottomPadding() {
        // Portrait, where the height is greater than the width, gets dp0. Landscape or square gets
        // dp20. For example, 1080x1920 gives dp0 and 1920x1080 gives dp20.
        DisplayMetrics metrics = AppUtils.getDisplayMetrics(this);
        if (metrics.heightPixels > metrics.widthPixels) {
            return (int) getResources().getDimension(R.dimen.dp0);
        } else {
            return (int) getResources().getDimension(R.dimen.dp20);
        }
    }
    private void handleTwitterIntegration(){
        // A single client is kept so the instance that starts authorize is also the one that
        // receives onActivityResult, which completes the pending callback.
        mTwitterAuthClient = new TwitterAuthClient();

    }
    private void handleTwitterButtonClick(){

        // On success it reads the token and secret from the session manager's active session, not
        // from twitterSessionResult. It then shows progress and asks a new client for the email.
        // Both outcomes of the email request continue to handleTwitterApiCall with the same three
        // arguments. A failed authorize only prints the stack trace.
        mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                TwitterSession session = Twitter.getSessionManager().getActiveSession();
                final TwitterAuthToken authToken = session.getAuthToken();
                final String token = authToken.token;
                final String secret = authToken.secret;
                // Progress is shown before the email request, so it stays visible through either
                // email callback and into the presenter call.
                loginPresenter.showProgressDialog();
                new TwitterAuthClient().requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        Log.i("Email", "RESULT:"+result.data);
                        // The email is stored before the presenter call so it is already saved
                        // when handleTwitterApiCall starts.
                        PersistentManager.setFBEmail(result.data);
                        loginPresenter.handleTwitterApiCall(token, secret,4);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // When the email can't be fetched the login still goes ahead. Nothing is
                        // stored, so an email saved earlier through setFBEmail stays in place.
                        Log.i("Email", "RESULT:");
                        loginPresenter.handleTwitterApiCall(token, secret,4);
                    }
                });

            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }
        });

    }
    private void setColors() {
        // The defaults are a black header, white button text, black background, black buttons and
        // links, and a light grey border. Each default is replaced only by a non-empty configured
        // value, and only the text-button color is trimmed.
        String headerColor = "#000000";
        String buttonTextColor = "#ffffff";
        String bgColor = "#000000";
        String buttonColor = "#000000";
        String socialLinkColor = "#000000";
        String borderColor = "#cccccc";
        if (loginUiMetaData!=null && loginUiMetaData.getUnifiedLoginColor() != null) {
            UnifiedLoginColor unifiedLoginColor = loginUiMetaData.getUnifiedLoginColor();

            if (unifiedLoginColor.getHeaderTextColor() != null && !unifiedLoginColor.getHeaderTextColor().isEmpty()) {
                headerColor = unifiedLoginColor.getHeaderTextColor();
            }
            if (unifiedLoginColor.getButtonTextColor() != null && !unifiedLoginColor.getButtonTextColor().isEmpty()) {
                buttonTextColor = unifiedLoginColor.getButtonTextColor();
            }
            if (unifiedLoginColor.getBgColor() != null && !unifiedLoginColor.getBgColor().isEmpty()) {
                bgColor = unifiedLoginColor.getBgColor();
            }
            if (unifiedLoginColor.getButtonColor() != null && !unifiedLoginColor.getButtonColor().isEmpty()) {
                buttonColor = unifiedLoginColor.getButtonColor();
            }
            if (!TextUtils.isEmpty(unifiedLoginColor.getTxtButtonColor())) {
                socialLinkColor = unifiedLoginColor.getTxtButtonColor().trim();
            }
            if (!TextUtils.isEmpty(unifiedLoginColor.getBorderColor())) {
                borderColor = unifiedLoginColor.getBorderColor();
            }
            // Both backgrounds use the raw configured values without the empty checks above, and
            // only when a color object exists. Without one, the layout's own backgrounds stay.
            loginContainer.setBackgroundColor(CachingManager.getColor(unifiedLoginColor.getBgColor()));
            linearLayout.setBackgroundColor(CachingManager.getColor(unifiedLoginColor.getBgHighlightColor()));
        }
        txt_email_header.setTextColor(CachingManager.getColor(headerColor));
        otherLoginOptions.setTextColor(CachingManager.getColor(headerColor));
        createAccount.setTextColor(CachingManager.getColor(buttonTextColor));
        login.setTextColor(CachingManager.getColor(buttonTextColor));
        tv_terms_of_use.setTextColor(CachingManager.getColor(socialLinkColor));
        fbPrivacy.setTextColor(CachingManager.getColor(socialLinkColor));
        textViewHaveAccount.setTextColor(CachingManager.getColor(socialLinkColor));
        textViewNotHaveAccount.setTextColor(CachingManager.getColor(socialLinkColor));
        textViewEmailForgotPassword.setTextColor(CachingManager.getColor(socialLinkColor));
        restoreBorderTop.setBackgroundColor(CachingManager.getColor(borderColor));
        // Both email buttons share the button color. setButtonBackgroundColor applies it whatever
        // the background's drawable type.
        setButtonBackgroundColor(createAccount,CachingManager.getColor(buttonColor));
        setButtonBackgroundColor(login,CachingManager.getColor(buttonColor));
    }


    /**
     * No URL object is passed. The options header and rows are hidden only when the new-subscriber
     * model exists. Without the model the layout defaults remain and isSkip stays false, so skip
     * is never offered.
     */
    private void setAfterNewSubPurchaseData() {

        if(loginUiMetaData!=null && loginUiMetaData.getAfterNewSubPurchaseResponseModel()!=null){
            AfterNewSubPurchaseResponseModel afterNewSubPurchaseResponseModel =loginUiMetaData.getAfterNewSubPurchaseResponseModel();
            setData(afterNewSubPurchaseResponseModel.getUnifiedLoginStrings(),
                    null,
                    afterNewSubPurchaseResponseModel.isEm(),
                    afterNewSubPurchaseResponseModel.isFb(),
                    afterNewSubPurchaseResponseModel.isTw(),
                    afterNewSubPurchaseResponseModel.isAllowSkip(),
                    afterNewSubPurchaseResponseModel.getHeaderImage());

            otherLoginOptions.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Unlike the other setup methods, this one hides the options header even when the model is
     * missing. In the flagged build it also hides the print-sub button, which onCreate would
     * otherwise leave showing.
     */
    private void setAfterExistingSubsLogin() {
        if(loginUiMetaData!=null && loginUiMetaData.getAfterExistSubLoginResponseModel()!=null){
            AfterExistSubLoginResponseModel afterExistSubLoginResponseModel =loginUiMetaData.getAfterExistSubLoginResponseModel();
            setData(afterExistSubLoginResponseModel.getUnifiedLoginStrings(),
                    null,
                    afterExistSubLoginResponseModel.isEm(),
                    afterExistSubLoginResponseModel.isFb(),
                    afterExistSubLoginResponseModel.isTw(),
                    afterExistSubLoginResponseModel.isAllowSkip(),
                    afterExistSubLoginResponseModel.getHeaderImage());
        }
        otherLoginOptions.setVisibility(View.GONE);
        if (AppConstants.isBloomberg()){
            mPrintSubLoginButton.setVisibility(View.GONE);
        }

    }

    private void setFirstSaveData() {

        if(loginUiMetaData!=null && loginUiMetaData.getFirstSaveResponseModel()!=null){
            FirstSaveResponseModel firstSaveResponseModel =loginUiMetaData.getFirstSaveResponseModel();
            UnifiedLoginStrings unifiedLoginStrings=firstSaveResponseModel.getUnifiedLoginStrings();
            // setData receives null for its URL argument, so the unifiedLoginUrls value read here
            // is not passed on.
            UnifiedLoginUrls unifiedLoginUrls= loginUiMetaData.getUnifiedLoginUrls();
            setData(unifiedLoginStrings,
                    null,
                    firstSaveResponseModel.isEm(),
                    firstSaveResponseModel.isFb(),
                    firstSaveResponseModel.isTw(),
                    firstSaveResponseModel.isAllowSkip(),
                    firstSaveResponseModel.getHeaderImage());
        }

    }

    /**
     * The social and email sections are hidden first, leaving only the header, image and print-sub
     * options. setData is not called, so isSkip stays false and the skip item stays hidden.
     */
    private void setExistingSubscriberData() {
        fbContainer.setVisibility(View.GONE);
        emailContainer.setVisibility(View.GONE);
        if(loginUiMetaData!=null && loginUiMetaData.getExistingSubscriberResponseModel()!=null){
            ExistingSubscriberResponseModel existingSubscriberResponseModel = loginUiMetaData.getExistingSubscriberResponseModel();
            if(!AppUtils.isEmpty(existingSubscriberResponseModel) && !AppUtils.isEmpty(existingSubscriberResponseModel.getUnifiedLoginStrings())){
                UnifiedLoginStrings unifiedLoginStrings = existingSubscriberResponseModel.getUnifiedLoginStrings();
                if(!AppUtils.isEmpty(unifiedLoginStrings.getLoginHeader())){
                    String header = unifiedLoginStrings.getLoginHeader();
                    otherLoginOptions.setText(header);
                }

                if(!AppUtils.isEmpty(existingSubscriberResponseModel.getHeaderImage())){
                    String headerBg = existingSubscriberResponseModel.getHeaderImage();
                    Glide.with(this).load(headerBg).into(emailHeader);
                }
            }
        }

    }

    /**
     * Only shape, gradient and plain color drawables are recolored. Any other background type,
     * such as a state list or bitmap, is left as it is.
     */
    private void setButtonBackgroundColor(TextView textView, int color) {
        Drawable background = textView.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }


    @Override
    public void showCreateAccountDialog(){

        // The email form is made visible before the keyboard is requested for loginEmail.
        // SHOW_IMPLICIT is only a hint the system may ignore.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emailContainer.setVisibility(View.VISIBLE);
        imm.showSoftInput(loginEmail,
                InputMethodManager.SHOW_IMPLICIT);

    }
    @OnClick({R.id.textViewCreateAccount, R.id.textViewLogInWithEmail, R.id.textViewEmailForgotPassword, R.id.textViewFacebookPrivacyPolicy, R.id.tv_cancel,R.id.linLay_facebook,R.id.textViewHaveAccount,R.id.textViewDonotHaveAccount,R.id.tv_terms_of_use, R.id.linLay_twitter})
    public
    void onClick(final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (view.getId()) {
             case R.id.textViewCreateAccount:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                 // Both email buttons trim their input and hide the keyboard first. The third
                 // argument is 1 for the create-account button and 0 for the login button.
                 loginPresenter.handleLogInSignupWithEmail(loginEmail.getText().toString().trim(),
                         loginPassword.getText().toString().trim(),1);

                break;
            case R.id.textViewEmailForgotPassword:
                loginPresenter.performClickToShowForgotPasswordDialog();
                break;
            case R.id.textViewLogInWithEmail:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                loginPresenter.handleLogInSignupWithEmail(loginEmail.getText().toString().trim(),
                        loginPassword.getText().toString().trim(),0);
                break;
            case R.id.textViewFacebookPrivacyPolicy:
                loginPresenter.performClickToOpenFaceBookPrivacyPolicy();
                break;
            case R.id.textViewHaveAccount:
                loginPresenter.handleClickOnHaveAccount();
                break;
            case R.id.textViewDonotHaveAccount:
                loginPresenter.handleClickOnDoNotHaveAccount();
                break;
            case R.id.tv_terms_of_use:
                loginPresenter.performClickToOpenTermsOfUse();
                break;
            case R.id.linLay_facebook:
                // Consent check: if partner consent is missing and partner data exists, the
                // consent screen opens with type 0. If partner consent is settled but third-party
                // consent is missing and third-party data exists, it opens with type 2. Otherwise
                // login starts at once; for example, null GDPR data makes both conditions true and
                // goes straight to login. On RESULT_OK, onActivityResult restarts the Facebook
                // login.
                Intent fbIntent = new Intent(this, DataPrivacyActivity.class);
                int fbType = 0;
                GdprData gdprData = CachingManager.getGdprData();
                boolean isFbIntent = true;
                // Ask for GDPR consent first, unless it was given or there is nothing to consent to
                if (PersistentManager.isGdprConsent() || AppUtils.isEmpty(gdprData) || AppUtils.isEmpty(gdprData.getPrivacy()) || AppUtils.isEmpty(gdprData.getPrivacy().getPartner())){
                    if (PersistentManager.isThirdPartyGdprConsent() || AppUtils.isEmpty(gdprData) || AppUtils.isEmpty(gdprData.getPrivacy()) || AppUtils.isEmpty(gdprData.getPrivacy().getThird_party())){
                        loginPresenter.performClickOnFacebookButton();
                        isFbIntent = false;
                    } else {
                        fbType = 2;
                    }
                } else {
                    fbType = 0;
                }
                if (isFbIntent) {
                    fbIntent.putExtra("type", fbType);
                    startActivityForResult(fbIntent, REQUEST_CODE_FACEBOOK_POLICY);
                }
                break;
            case R.id.linLay_twitter:
                // Uses the same consent check as the Facebook branch and callDataPrivacyPolicy, so
                // all three must change together. Here a granted consent resumes through
                // handleTwitterButtonClick.
                Intent twitterIntent = new Intent(this, DataPrivacyActivity.class);
                int twitterType = 0;
                boolean isTwitterIntent = true;
                GdprData twitterGdprData = CachingManager.getGdprData();
                if (PersistentManager.isGdprConsent() || AppUtils.isEmpty(twitterGdprData) || AppUtils.isEmpty(twitterGdprData.getPrivacy()) || AppUtils.isEmpty(twitterGdprData.getPrivacy().getPartner())){
                    if (PersistentManager.isThirdPartyGdprConsent() || AppUtils.isEmpty(twitterGdprData) || AppUtils.isEmpty(twitterGdprData.getPrivacy()) || AppUtils.isEmpty(twitterGdprData.getPrivacy().getThird_party())){
                        handleTwitterButtonClick();
                        isTwitterIntent = false;
                    } else {
                        twitterType = 2;
                    }
                } else {
                    twitterType = 0;
                }
                if (isTwitterIntent) {
                    twitterIntent.putExtra("type", twitterType);
                    startActivityForResult(twitterIntent, REQUEST_CODE_TWITTER_POLICY);
                }
                break;
            case R.id.tv_cancel:
                // On a registration wall that can't be skipped, the user must confirm leaving, and
                // confirming clears the stored purchase record. Everywhere else cancel simply
                // finishes.
                if (isRegistrationWall && !isSkip) {
                    showCancelPrintSubDialog();
                } else {
                    LoginActivity.this.finish();
                }
                break;

        }
    }

    @Override
    public void clickOnHaveAccount() {
        // Switches to login mode. It is the mirror of clickOnDoNotHaveAccount, and each leaves
        // exactly one of login and createAccount visible, with the forgot-password link shown only
        // for login.
        login.setVisibility(View.VISIBLE);
        createAccount.setVisibility(View.GONE);
        textViewHaveAccount.setVisibility(View.GONE);
        textViewNotHaveAccount.setVisibility(View.VISIBLE);
        textViewEmailForgotPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickOnDoNotHaveAccount() {
        login.setVisibility(View.GONE);
        createAccount.setVisibility(View.VISIBLE);
        textViewHaveAccount.setVisibility(View.VISIBLE);
        textViewNotHaveAccount.setVisibility(View.GONE);
        textViewEmailForgotPassword.setVisibility(View.GONE);
    }

    @Override
    public void cancelLoginDialog() {
        // The result intent is null when no position extra was passed, and setResult accepts that.
        setResult(RESULT_CANCELED, getIntentObjectSendToPreviousActivity());
        finish();
    }

    @Override
    public void openEmailPrivacyPolicy() {
        // Reads the metadata straight from the cache, not from the field, so the cached metadata
        // and its URL object must be non-null here. An empty URL opens nothing.
        String policyUrl = CachingManager.getLoginUiMetaData().getUnifiedLoginUrls().getPolicyUrl();
        if(!AppUtils.isEmpty(policyUrl)){
            AppUtils.openIntentForURL(this,policyUrl);
        }
    }

    @Override
    public void openTermsOfUse() {
        String termsUrl = CachingManager.getLoginUiMetaData().getUnifiedLoginUrls().getTermsUrl();
        if(!AppUtils.isEmpty(termsUrl)){
            AppUtils.openIntentForURL(this,termsUrl);
        }
    }

    @Override
    public void openFacebookPrivacyPolicy() {
        // Opens the same policy URL as openEmailPrivacyPolicy.
        String policyUrl = CachingManager.getLoginUiMetaData().getUnifiedLoginUrls().getPolicyUrl();
        if(!AppUtils.isEmpty(policyUrl)){

            AppUtils.openIntentForURL(this,policyUrl);
        }
    }

    @Override
    public void showForgotPasswordDialog() {
        // The reset type starts at 1. If reset metadata exists and the external API is not in use,
        // it becomes 2 when multiple options are configured. Otherwise, if a web URL is
        // configured, that page opens in the browser and the type becomes 0. For example, metadata
        // with isExtForgotPasswordAPI true keeps type 1 and opens the in-app screen.
        if (!AppConstants.isBloomberg()){
            String currentEnteredEmail= loginEmail.getText().toString();
            ResetPasswordResponse resetPasswordResponse=CachingManager.getRestorePasswordMetaData();
            int resetPasswordType= 1;
            if(!AppUtils.isEmpty(resetPasswordResponse) && !resetPasswordResponse.isExtForgotPasswordAPI()) {
                if (resetPasswordResponse.isShowMultipleForgotPassword()) {
                    resetPasswordType = 2;
                } else if(!AppUtils.isEmpty(resetPasswordResponse.getExtForgotPasswordWebUrl())){
                    AppUtils.openIntentForURL(this, resetPasswordResponse.getExtForgotPasswordWebUrl());
                    resetPasswordType = 0;
                }
            }
            // 0 means the reset page was already opened in the browser
            if (resetPasswordType!=0)
            {
                Intent intent=new Intent(this,ForgotPasswordActivity.class);
                final Bundle bundle=new Bundle();
                // The entered email is prefilled, and an empty field is sent as an empty string,
                // not null.
                bundle.putString("emailText",AppUtils.isEmpty(currentEnteredEmail)?"":currentEnteredEmail);
                bundle.putInt("resetPasswordType",resetPasswordType);
                intent.putExtras(bundle);
                // The result comes back under REQUEST_CODE_PRINTSUB, and onActivityResult shows
                // its heading and message in showResetPasswordDialog.
                startActivityForResult(intent,REQUEST_CODE_PRINTSUB);
            }
        }
        else {
            // The flagged build always opens a fixed web page instead of any in-app reset screen.
            AppUtils.openIntentForURL(this, "https://login.bloomberg.com/iframe/password/forgot");
        }
    }


    private void showResetPasswordDialog(String title,String content)
    {
        // A single OK button closes the dialog. Nothing else depends on it.
        AlertDialog.Builder alertBuilder= new AlertDialog.Builder(this);
        alertBuilder.setTitle(title)
                .setMessage(content)
                .setNegativeButton(getString(R.string.txt_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
    }



    /**
     * Builds data for the caller only when a position extra was given. It returns the position,
     * event type, identifier and deep-link URL so the caller can resume what started the login,
     * and adds is_skipped_pressed only when a skip was chosen.
     */
    private Intent getIntentObjectSendToPreviousActivity() {
        Intent intentToSendResultBasedOnLoginProcess = null;
        if (selectedMenuItemPositon != -1) {
            intentToSendResultBasedOnLoginProcess = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", selectedMenuItemPositon);
            bundle.putString("event_type", eventType);
            bundle.putString("identifier", identifier);
            bundle.putString("deep_link_content_url", deepLinkContentUrl);
            if (isSkippedPress)
                bundle.putBoolean("is_skipped_pressed", true);
            intentToSendResultBasedOnLoginProcess.putExtras(bundle);
        }
        return intentToSendResultBasedOnLoginProcess;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With a pending exception it shows the message and stays open, and the preference is
        // cleared for any code other than 2008. The exception is then reset so the next dismiss
        // takes the success path. equalsIgnoreCase requires the exception code to be non-null.
        if (coreException != null) {
            if (!coreException.getExceptionCode().equalsIgnoreCase("2008")) {
                bConnectPreference.clear();
            }
            Toast.makeText(this, coreException.getExceptionMessage(), Toast.LENGTH_SHORT).show();
            coreException = null;
        } else {
            // On success RESULT_OK is set before any further work, so it is in place when finish
            // runs below.
            setResult(RESULT_OK, getIntentObjectSendToPreviousActivity());
            if (AppConstants.isBloomberg())
            {
                // A pending store purchase saved in private preferences is sent once after login.
                // The model is built only when the active flag is set and a token exists, and the
                // flag is then cleared with a synchronous commit so the purchase is not sent
                // again.
                SharedPreferences bbPrefs = getSharedPreferences("BBDigitalSub", Context.MODE_PRIVATE);
                Boolean hasActiveSub = bbPrefs.getBoolean("activeSub", false);
                String token = null;
                AddSubscriptionModel model = null;
                if (hasActiveSub){
                    token = bbPrefs.getString("token", null);
                    if (token != null){
                        model = new AddSubscriptionModel();
                        model.setProvider("GOOGLE");
                        model.setType("DIGITAL");
                        model.setSubscriptionId(token);
                        AdditionalProviderData additionalProviderData = new AdditionalProviderData();
                        GoogleModel googleModel = new GoogleModel();
                        googleModel.setPackageName(bbPrefs.getString("package", null));
                        googleModel.setProductId(bbPrefs.getString("productId", null));
                        additionalProviderData.setGoogle(googleModel);
                        model.setAdditionalProviderData(additionalProviderData);
                        AppUtils.addBBDigitalSub(this, model);
                        bbPrefs.edit().putBoolean("activeSub", false).commit();
                    }
                }
                // The next validation date is stored before getSub runs. getSub receives the model
                // even when it is null, meaning no pending purchase was found.
                AppUtils.storeDateForPrintSubValidation(this, AppUtils.getNextValidationDate());
                // Encoding and hashing errors from getSub are only printed, and the activity
                // finishes either way.
                try {
                    AppUtils.getSub(this, model);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            finish();
        }
    }

    @Override
    public void showToastOnUiThread(final String message) {
        // Posting to the UI thread lets the presenter call this from any thread. On the UI thread
        // itself it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showAlertDialog(int stringID) {
        // Both overloads pass false to UiUtil. The int version first turns the resource id into
        // its string.
        UiUtil.showAlertDialog(this, getResources().getString(stringID),false);

    }

    @Override
    public void showAlertDialog(String message) {
        UiUtil.showAlertDialog(this, message,false);

    }

    @Override
    public void showAlertDialogWithListener(int stringID) {
        UiUtil.showAlertDialogWithListener(this, getResources().getString(stringID),null);

    }


    @Override
    public void onBackPressed() {
        // On a registration wall that can't be skipped, with no completed login and an active
        // print subscription, back clears the purchase record just as confirming the cancel dialog
        // does, but without asking.
        if (isRegistrationWall && !isSkip && !PersistentManager.isUserAuthenticationDone() && PurchaseSynUtils.isPrintSubActive()){
            isFromPrintSub = false;
            PurchaseSynUtils.savePurchasesRecord(null);
        }
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the data.
        LoginActivity.this.setResult(RESULT_CANCELED,getIntentObjectSendToPreviousActivity());
        super.onBackPressed();
    }

    @Override
    public void facebookButtonClick() {
        // Requests the public_profile and email read permissions. The answer returns through
        // onActivityResult into the Facebook CallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
    }

    @Override
    public boolean checkIfFromPrintSub() {
        return isFromPrintSub;
    }

    @Override
    public boolean isLoginSkip() {
        return isSkip;
    }

    @Override
    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public int getViewPagerItem() {
        return viewPagerItem;
    }

    @Override
    public void callDataPrivacyPolicy(Bundle bundle) {
        // Same consent check as the Facebook click. When no consent is due it calls the presenter
        // at once with email, password and loginType from the bundle. Otherwise the whole bundle
        // is added to the consent intent, and the consent screen must return those values for
        // REQUEST_CODE_LOGIN_POLICY to complete the call.
        Intent intent = new Intent(this, DataPrivacyActivity.class);
        int type = 0;
        boolean isPartner = false;
        GdprData gdprData = CachingManager.getGdprData();
        if (PersistentManager.isGdprConsent() || AppUtils.isEmpty(gdprData) || AppUtils.isEmpty(gdprData.getPrivacy()) || AppUtils.isEmpty(gdprData.getPrivacy().getPartner())){
            if (PersistentManager.isThirdPartyGdprConsent() || AppUtils.isEmpty(gdprData) || AppUtils.isEmpty(gdprData.getPrivacy()) || AppUtils.isEmpty(gdprData.getPrivacy().getThird_party())) {
                loginPresenter.makeCreateLoginCall(bundle.getString("email"), bundle.getString("password"), bundle.getInt("loginType"));
            } else {
                type = 2;
                isPartner = true;
            }
        } else {
            isPartner = true;
        }
        if (isPartner) {
            intent.putExtra("type", type);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_POLICY);
        }
    }

    @Override
    public void saveUserData(BBLoginResponse bloginResponse) {
        // The user key and id are stored first, the email only when present, and the logged-in
        // flag last.
        bConnectPreference.setUserKey(bloginResponse.getUserKey());
        bConnectPreference.setUserId(bloginResponse.getUserId());
        if(bloginResponse.getEmail()!=null)
            PersistentManager.setFBEmail(bloginResponse.getEmail());
        bConnectPreference.setBConnectIsLogin(true);
    }

    @Override
    public void updateLoginTypeValueInActivity(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void passCoreExceptionObjectToView(CoreException loginCoreException) {
        // A null argument is ignored, so it never wipes an exception already waiting for
        // onDismiss.
        if (loginCoreException != null)
            coreException = loginCoreException;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK triggers the screen-specific handling. The Facebook callback manager,
        // when set up, and the Twitter client still receive every result, whatever the code or
        // outcome.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_PRINTSUB:
                    if(!AppUtils.isEmpty(data) && !AppUtils.isEmpty(data.getExtras())){
                        final Bundle bundle=data.getExtras();
                        String responseHeading=bundle.getString("heading");
                        String responseMessage=bundle.getString("message");
                        showResetPasswordDialog(responseHeading,responseMessage);
                    }
                    break;
                case REQUEST_CODE_FACEBOOK_POLICY:
                    loginPresenter.performClickOnFacebookButton();
                    break;
                case REQUEST_CODE_TWITTER_POLICY:
                    handleTwitterButtonClick();
                    break;
                case REQUEST_CODE_LOGIN_POLICY:
                    if(!AppUtils.isEmpty(data) && !AppUtils.isEmpty(data.getExtras())){
                        final Bundle bundle=data.getExtras();
                        loginPresenter.makeCreateLoginCall(bundle.getString("email"), bundle.getString("password"), bundle.getInt("loginType"));
                    }
                    break;
                // If the user is still not authenticated after the print-sub screen, this activity
                // relaunches itself as a non-new registration wall, carrying isFromPrintSub,
                // headerTitle and viewPagerItem from the returned data. This instance finishes in
                // both cases.
                case Constant.PRINT_SUB_THROUGH_LOGIN:
                    if (!PersistentManager.isUserAuthenticationDone()) {
                        final Intent intent = new Intent(this, LoginActivity.class);
                        final Bundle bundle = new Bundle();
                        if (!AppUtils.isEmpty(data) && !AppUtils.isEmpty(data.getExtras())) {
                            final Bundle returnedBundle = data.getExtras();
                            bundle.putBoolean("isFromPrintSub", returnedBundle.getBoolean("isFromPrintSub"));
                            bundle.putString("headerTitle", returnedBundle.getString("headerTitle"));
                            bundle.putInt("viewPagerItem", returnedBundle.getInt("viewPagerItem"));
                        }
                        bundle.putBoolean("isRegistrationWall", true);
                        bundle.putBoolean("isFromPrintSubs", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_REGISTRATION_WALL);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                    finish();
                    break;
                case REQUEST_CODE_FOR_BLOOMBERG_ACCOUNT:
                    finish();
                    break;
            }
        }

        CallbackManager callbackManager = FacebookManager.getCallbackManager();
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the switch so the pending Twitter authorize callback completes, whatever
        // the request code.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // menu_login's skip item must have an action view, because clicks are read from that view
        // and not through onOptionsItemSelected.
        skip = menu.findItem(R.id.skip);
        skip.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First save gets the dialog with temporary and permanent skip. Registration wall
                // or new subscriber get the single-choice dialog. Any other case does nothing on
                // click.
                if (isFirstSave)
                    showSaveDialog();
                else if(isRegistrationWall) {
                    showAfterSubscriberLogin();

                } else if (isNewSubscriber)
                {
                    showAfterSubscriberLogin();
                }

            }
        });

        // The rules run in order, and later ones win. For example, coming from settings as a new
        // subscriber shows cancel and then hides it. No rule makes skip visible, so it shows only
        // when isSkip is true and neither the save/settings rule nor the first-save barrier rule
        // hid it.
        if (isComingFromSaveFragment || isComingFromSetting) {
            skip.setVisible(false);
            cancel.setVisibility(View.VISIBLE);
        }
        if ((isRegistrationWall && isSkip) || (isNewSubscriber)){
            cancel.setVisibility(View.GONE);
        }
        if ((isFromPrintSubs || isFromPrint) && isSkip){
            cancel.setVisibility(View.VISIBLE);
        }
        if (isFirstSave && isComingFromBb)
            skip.setVisible(false);
        if (!isSkip)
            skip.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    private void showSaveDialog() {
        // Both skip choices set isSkippedPress before building the result so the bundle marks the
        // skip. They differ only in whether the temporary or the permanent skip flag is saved.
        // "Don't skip" just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Are you sure want to skip?");
        alert.setMessage("You can go into the settings at any time to complete this step.");
        alert.setNeutralButton("Yes Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSkippedPress = true;
                final Intent intent = getIntentObjectSendToPreviousActivity();
                setResult(RESULT_OK, intent);
                PersistentManager.setTempSkip(true);
                LoginActivity.this.finish();
            }
        }).setNegativeButton("Don't skip", null).setPositiveButton("Skip Forever", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSkippedPress = true;
                final Intent intent = getIntentObjectSendToPreviousActivity();
                setResult(RESULT_OK, intent);
                PersistentManager.setForeverSkip(true);
                LoginActivity.this.finish();
            }
        }).show();
    }

    private void showAfterSubscriberLogin() {

        // "Yes Skip" finishes without calling setResult, so the caller gets the last result set,
        // which by default is RESULT_CANCELED.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Are you sure want to skip?");
        alert.setMessage("You can go into the settings at any time to complete this step.");
        alert.setNeutralButton("Yes Skip", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSkippedPress = true;
                LoginActivity.this.finish();
            }
        }).setNegativeButton("Don't skip", null).show();
    }

    private void showCancelPrintSubDialog(){
        // The dialog can't be dismissed by tapping outside, so the user must choose. Confirming
        // clears the stored purchase record before finishing.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle("Are you sure want to Cancel?");
        alert.setMessage("In order to successfully log in you need to complete this step.");

        alert.setNeutralButton("Yes, Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isFromPrintSub = false;
                PurchaseSynUtils.savePurchasesRecord(null);
                LoginActivity.this.finish();
            }
        }).setNegativeButton("Don’t Cancel", null).show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setData(UnifiedLoginStrings unifiedLoginStrings,
                         UnifiedLoginUrls unifiedLoginUrls,
                         boolean isEm,boolean isFb,
                         boolean isTw,boolean isAllowSkip, String headerImage) {
        // Null strings keep the layout's own text. Button and account labels are trimmed, but the
        // two headers are not.
        if (unifiedLoginStrings!=null)
        {
            if (unifiedLoginStrings.getTxtSignUp()!=null)
                createAccount.setText(unifiedLoginStrings.getTxtSignUp().trim());
            if (unifiedLoginStrings.getTxtLogin()!=null)
                login.setText(unifiedLoginStrings.getTxtLogin().trim());
            if (unifiedLoginStrings.getLoginHeader()!=null)
                txt_email_header.setText(unifiedLoginStrings.getLoginHeader());
            if (unifiedLoginStrings.getTxtExistingAccount()!=null)
                textViewHaveAccount.setText(unifiedLoginStrings.getTxtExistingAccount().trim());
            if (unifiedLoginStrings.getTxtNoAccount()!=null)
                textViewNotHaveAccount.setText(unifiedLoginStrings.getTxtNoAccount().trim());
            if(unifiedLoginStrings.getSubscriberHeader()!= null)
                otherLoginOptions.setText(unifiedLoginStrings.getSubscriberHeader());
        }
        if (headerImage!= null && !headerImage.isEmpty())
            Glide.with(this).load(headerImage).into(emailHeader);

        // Each flag hides its own section. The shared social container is hidden only when both
        // Facebook and Twitter are off.
        if (!isEm){
            emailContainer.setVisibility(View.GONE);
        }
        if (!isFb){
            linLay_facebook.setVisibility(View.GONE);
        }
        if (!isTw){
            linLay_twitter.setVisibility(View.GONE);
        }
        if (!isFb && !isTw){
            fbContainer.setVisibility(View.GONE);
        }
        // onCreateOptionsMenu reads this value after onCreate, so the skip item's visibility
        // reflects whichever setup method called setData.
        isSkip = isAllowSkip;
        // An active print subscription, or single sign-on with email enabled, hides the other
        // login options, their header and their border.
        if (PurchaseSynUtils.isPrintSubActive()){
            linearLayout.setVisibility(View.GONE);
            otherLoginOptions.setVisibility(View.GONE);
            restoreBorderTop.setVisibility(View.GONE);
        }
        if (CachingManager.isSingleSignOn() && isEm){
            linearLayout.setVisibility(View.GONE);
            otherLoginOptions.setVisibility(View.GONE);
            restoreBorderTop.setVisibility(View.GONE);
        }

    }

    /**
     * The regular build opens PrintSubActivity without waiting for a result. The flagged build
     * opens the existing-subscriber screen for a result, and its RESULT_OK makes onActivityResult
     * finish this activity.
     */
    public void printSubLoginCall(View view) {
        if (!AppConstants.isBloomberg()) {
            Intent intent = new Intent(LoginActivity.this, PrintSubActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("headerTitle", "Print");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(LoginActivity.this, BloombergExistingSubscriberActivity.class);
            startActivityForResult(intent,REQUEST_CODE_FOR_BLOOMBERG_ACCOUNT);

        }
    }

    @Override
    public Activity getLoginActivity() {
        // Gives the presenter an Activity reference for calls that need a Context or Activity.
        return  LoginActivity.this;
    }

}
