/*
 * Lets an existing print subscriber prove a subscription with one of several login forms, then
 * records it and closes with RESULT_OK. When AppConstants.isBloomberg() is false, one
 * PrintSubLogin1 form picked by the intent's "type" index is shown. The form is submitted either
 * by linking the credentials to the signed-in user, by posting mSubscriberData in
 * WebServerRequest, or, for type 6, by logging in through loginUser. When it is true, a tabbed
 * ViewPager holds the forms and the values go through validateUserSubscriptions, then
 * LoginActivity if nobody is signed in, then addUserSubscriptions. The Done button and the
 * "doneCalled" local broadcast both enter through checkGdprConditions, which may open
 * DataPrivacyActivity first and then calls doneCalled. The fields type, position, bbType, the bb*
 * strings and mSubscriberData carry the form values from the submit step into the later callbacks.
 */
package core2.maz.com.core2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import core2.maz.com.core2.R;
import core2.maz.com.core2.apiclient.BConnectAPICallback;
import core2.maz.com.core2.apiclient.BConnectAPIClient;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.fragments.PrintSubLogin1;
import core2.maz.com.core2.gdpr.DataPrivacyActivity;
import core2.maz.com.core2.login.LoginActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.managers.ValidationManager;
import core2.maz.com.core2.managers.WebServiceManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.GetPrintSubStatusRequestModel;
import core2.maz.com.core2.model.LoginResponseModel;
import core2.maz.com.core2.model.PrintSubCredentialModel;
import core2.maz.com.core2.model.PrintSubDataModel;
import core2.maz.com.core2.model.RegisterUserModel;
import core2.maz.com.core2.model.SubscribeDataModel;
import core2.maz.com.core2.model.SubscriberDataModel;
import core2.maz.com.core2.model.UserModel;
import core2.maz.com.core2.model.ValidationError;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.requestmodel.AddSubscriptionModel;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;
import core2.maz.com.core2.utills.FillNearestIssueToDurationAsynkTask;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintSubActivity extends AppCompatActivity {

    /**
     * Request body posted by WebServerRequest and stored by callLoginUserApi. Its
     * "subscriberdata", "combo" and "publisherid" keys are rewritten on each submit. The object
     * itself is never replaced, so those three keys always hold the latest submission.
     */
    private JSONObject mSubscriberData = new JSONObject();
    /**
     * Login type code of the form being submitted, copied from SUBSCRIBER_LOGIN_TYPES by
     * checkValidation and doneCalled. onActivityResult reads it again, after another screen
     * returns, to choose which submit to finish.
     */
    private int type = 1;
    /**
     * In AppConstants.isBloomberg() mode, the value 1 builds a tab for every login type with
     * fragment mode 1 and provider "CDS". Any other value drops the last tab, uses mode 2 and
     * provider "QSS". onCreate replaces it with the intent's "type" extra, defaulting to 2.
     */
    private int bbType = 2;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Upper-cased from the "headerTitle" extra in onCreate; outside AppConstants.isBloomberg()
     * mode the "header" extra replaces it. It is passed to each fragment, used in analytics labels
     * and returned in the result intent.
     */
    private String headerTitle = "";
    /**
     * Holds the login type codes, kept in step with SUBSCRIBER_LOGIN_TYPE_NAMES so index i in both
     * lists describes the same tab or form. The codes 1 to 6 decide which form fields
     * checkValidation and doneCalled read.
     */
    private List<Integer> SUBSCRIBER_LOGIN_TYPES = null;
    private List<String> SUBSCRIBER_LOGIN_TYPE_NAMES = null;
    /**
     * Index into SUBSCRIBER_LOGIN_TYPES of the single form shown outside
     * AppConstants.isBloomberg() mode, taken from the "type" extra. WebServerRequest also uses it
     * to pick the failure label.
     */
    private int position = 0;
    /**
     * Set by WebServerRequest.doInBackground only when the response holds a non-empty start and
     * end date. onPostExecute reads them on the UI thread.
     */
    private String startDate;
    private String endDate;
    private FrameLayout printSubFragmentContainer;
    ProgressBar progressBar;
    /**
     * Copied from BConnectPreference just before addSub runs, because addSub sends both with
     * addUserSubscriptions.
     */
    String userKey, userId;
    private BConnectPreference bConnectPreference;
    ImageView toolBarHeader;
    TextView toolbarText;

    /**
     * Re-bound from the R.id.linLay_printSub layout each time a form is checked or submitted, so
     * they always point at the form currently on screen rather than keeping views from an earlier
     * tab.
     */
    EditText accountNumberEditText, firstNameEditText, lastNameEditText,
            address1EditText, address2EditText, cityEditText, stateEditText, zipCodeEditText,
            userEditText, passwordEditText, emailEditText, countryEditText;
    TextView rightButton;

    /**
     * Copies of the form values taken by doneCalled in AppConstants.isBloomberg() mode.
     * validateSub and, after LoginActivity returns, addSubscription build their request from these
     * copies instead of the views. They are only ever overwritten, so a field that one login type
     * does not fill keeps its value from an earlier submit.
     */
    private String bbaccount;
    private String bbname;
    private String bblast;
    private String bbadd1;
    private String bbadd2;
    private String bbcity;
    private String bbstate;
    private String bbzip;
    private String bbemail;
    private String bbcountry;

    /**
     * Full-screen overlay shown around the loginUser, link and WebServerRequest calls. The
     * separate progressBar is created in handleBloombergUI and used only by the
     * AppConstants.isBloomberg() requests.
     */
    private RelativeLayout progressContainer;
    private AQuery aQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_sub);
        aQuery = new AQuery(PrintSubActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppUtils.setToolBarAndStatusBarColor(toolbar, PrintSubActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        printSubFragmentContainer = findViewById(R.id.printSubFragmentContainer);
        viewPager = findViewById(R.id.viewpager);
        toolbarText = findViewById(R.id.toolbar_title);
        toolBarHeader = findViewById(R.id.toolBarHeader);
        // Re-applies AppUtils.changeStringCase to whatever title text the layout holds. The branch
        // below may replace that text.
        toolbarText.setText(AppUtils.changeStringCase(toolbarText.getText().toString()));
        if (AppConstants.isBloomberg()) {
            toolbarText.setVisibility(View.VISIBLE);
            toolBarHeader.setVisibility(View.GONE);
            toolbarText.setText("ALREADY A SUBSCRIBER");
        } else {
            toolbarText.setVisibility(View.GONE);
            toolBarHeader.setVisibility(View.VISIBLE);
        }
        // The logo is loaded through AQuery only when the cached feed and its logo are both
        // non-empty; otherwise the header image keeps whatever the layout gives it.
        Feed appFeed = CachingManager.getAppFeed();
        if (!AppUtils.isEmpty(appFeed)) {
            if (!AppUtils.isEmpty(appFeed.getLogo())) {
                aQuery.id(toolBarHeader).image(appFeed.getLogo());
            }
        }
        // headerTitle stays empty when the intent has no extras or the title is empty, and only a
        // non-empty title is upper-cased.
        if (getIntent() != null && getIntent().getExtras() != null) {
            headerTitle = getIntent().getExtras().getString("headerTitle");
            if (!TextUtils.isEmpty(headerTitle)) {
                headerTitle = headerTitle.toUpperCase();
            }
        }
        // Outside AppConstants.isBloomberg() mode the tab types and names come from the cached
        // subscriber metadata. If that metadata or its login types are null, both lists stay null.
        if (CachingManager.getSubscriberTypeMetaData() != null) {
            if (CachingManager.getSubscriberTypeMetaData().getLoginTypes() != null) {
                if (!AppConstants.isBloomberg()) {
                    SUBSCRIBER_LOGIN_TYPES = CachingManager.getSubscriberTypeMetaData().getLoginTypes();
                    SUBSCRIBER_LOGIN_TYPE_NAMES = CachingManager.getSubscriberTypeMetaData().getLoginTypeNames();
                }
            }
        }

        // AppConstants.isBloomberg() mode uses three fixed types instead of the metadata. The
        // ArrayList assignments are replaced at once by fixed-size Arrays.asList lists, so these
        // lists cannot be added to later.
        if (AppConstants.isBloomberg()) {
            SUBSCRIBER_LOGIN_TYPES = new ArrayList<>();
            SUBSCRIBER_LOGIN_TYPE_NAMES = new ArrayList<>();

            SUBSCRIBER_LOGIN_TYPES = Arrays.asList(1, 2, 3);
            SUBSCRIBER_LOGIN_TYPE_NAMES = Arrays.asList("Account Number", "Email & Zip", "Mailing Address");
        }
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(CachingManager.getPrimaryColor(CachingManager.getAppFeed(), PrintSubActivity.this));
        tabLayout.setSelectedTabIndicatorColor(CachingManager.getSecondaryColor(CachingManager.getAppFeed(), PrintSubActivity.this));
        int size;

        // bbType still has its field value of 2 here, because the intent's "type" extra is read
        // further down. So AppConstants.isBloomberg() mode always sizes the tab mode for two tabs.
        // The else branch reads the cached metadata again and needs it to be non-null.
        if (AppConstants.isBloomberg() && bbType == 2) {

            size = 2;
        } else {
            size = CachingManager.getSubscriberTypeMetaData().getLoginTypes().size();
        }

        // Phones scroll the tabs above two and tablets above five. For example, three login types
        // scroll on a phone but sit as fixed tabs on a tablet.
        if (AppUtils.isSmartPhone(PrintSubActivity.this)) {
            if (size > 2) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        } else {
            if (size > 5) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
        // The tabs are linked to the pager before any adapter exists. TabLayout rebuilds its tabs
        // when setupViewPager or setupViewPagerForType2 later attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);
        progressContainer = findViewById(R.id.progressBar);
        progressContainer.setVisibility(View.GONE);
        rightButton = findViewById(R.id.printSubRightButton);
        // Repeats the toolbar title and logo visibility choice made above; the result is the same
        // for both modes.
        checkBloomberg();
        if (AppConstants.isBloomberg()) {
            printSubFragmentContainer.setVisibility(View.GONE);
            Intent intent = getIntent();
            // The extra chooses the tab layout. Without it bbType keeps 2 and
            // setupViewPagerForType2 runs.
            if (intent.hasExtra("type")) {
                bbType = intent.getIntExtra("type", 2);
            }

            if (bbType == 1) {
                setupViewPager(viewPager);
            } else {
                setupViewPagerForType2(viewPager);
            }
        } else {
            // Outside AppConstants.isBloomberg() mode there are no tabs. One PrintSubLogin1 is
            // added to the container, and checkValidation and doneCalled read its fields through
            // position.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            // Unlike the guarded read above, this reads the extras directly, so the launching
            // intent must carry extras with a "type" index. The index must also be valid for
            // SUBSCRIBER_LOGIN_TYPES, which must be non-null here.
            position = getIntent().getExtras().getInt("type");
            headerTitle = getIntent().getStringExtra("header");
            toolbarText.setText(headerTitle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Example: with SUBSCRIBER_LOGIN_TYPES [1, 5, 6] and extra type 2, position is 2 and
            // the fragment is built for login type 6 in mode 1 with index 2.
            PrintSubLogin1 printSubLogin = PrintSubLogin1.newInstance(SUBSCRIBER_LOGIN_TYPES.get(position), 1, position, headerTitle);
            fragmentManager.beginTransaction().add(R.id.printSubFragmentContainer, printSubLogin, null).commit();
        }

        if (AppConstants.isBloomberg()) {
            // Runs after the pager is built because it sets the toolbar title and button text,
            // replacing the values set earlier in onCreate.
            handleBloombergUI();
        }
    }

    /**
     * Lets another component trigger the same path as the Done button through a local "doneCalled"
     * broadcast. It is only registered between onResume and onPause, so a broadcast sent while the
     * activity is paused is missed.
     */
    private BroadcastReceiver mDoneReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkGdprConditions();
        }
    };

    private void checkBloomberg() {
        if (AppConstants.isBloomberg()) {
            toolbarText.setVisibility(View.VISIBLE);
            toolBarHeader.setVisibility(View.GONE);
        } else {
            toolbarText.setVisibility(View.GONE);
            toolBarHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle after super also drops the fragment state super saved. On
        // recreation, onCreate builds the fragments from scratch instead of restoring old
        // instances next to new ones.
        outState.clear();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; the receiver must not be unregistered unless it
        // is registered, which this pairing ensures.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDoneReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers with the action string "doneCalled", which a sender must match exactly.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDoneReceiver, new IntentFilter("doneCalled"));
        super.onResume();
    }

    /**
     * Builds one tab per login type in fragment mode 1, each named from the matching entry of
     * SUBSCRIBER_LOGIN_TYPE_NAMES. With the three fixed AppConstants.isBloomberg() types this
     * gives three tabs, Account Number through Mailing Address.
     */
    private void setupViewPager(ViewPager viewPager) {
        checkBloomberg();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int size = SUBSCRIBER_LOGIN_TYPES.size();
        for (int i = 0; i < size; i++) {
            adapter.addFragment(PrintSubLogin1.newInstance(SUBSCRIBER_LOGIN_TYPES.get(i), 1, i, headerTitle), SUBSCRIBER_LOGIN_TYPE_NAMES.get(i));
        }
        viewPager.setAdapter(adapter);

    }

    /**
     * The loop stops at size - 1, so the last login type gets no tab. With [1, 2, 3] only "Account
     * Number" and "Email & Zip" appear, in fragment mode 2, which matches the tab count of 2 used
     * in onCreate.
     */
    private void setupViewPagerForType2(ViewPager viewPager) {
        checkBloomberg();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int size = SUBSCRIBER_LOGIN_TYPES.size();
        for (int i = 0; i < size - 1; i++) {
            adapter.addFragment(PrintSubLogin1.newInstance(SUBSCRIBER_LOGIN_TYPES.get(i), 2, i, headerTitle), SUBSCRIBER_LOGIN_TYPE_NAMES.get(i));
        }
        viewPager.setAdapter(adapter);
    }

    private void handleBloombergUI() {
        // The progressBar created here, and bConnectPreference, are used only by the
        // AppConstants.isBloomberg() paths. validateSub and onActivityResult read user ids from
        // bConnectPreference, so this must run before any submit in that mode.
        progressBar = AppUtils.addProgressBar(PrintSubActivity.this);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        bConnectPreference = BConnectPreference.get();

        // Without a signed-in user, submitting is step one of two: validateSub's success then
        // opens LoginActivity as the second step, so the button reads "Next" instead of finishing.
        if (!PersistentManager.isUserAuthenticationDone()) {
            toolbarText.setText("STEP 1 OF 2");
            rightButton.setText("Next");
        }
    }


    /**
     * Takes a View so it can be bound as a click handler; it closes the screen without setting a
     * result.
     */
    public void printSubBackCall(View view) {
        finish();
    }

    /**
     * Goes through the consent check rather than straight to doneCalled, so a missing consent is
     * asked for before anything is sent.
     */
    public void printSubDoneCall(View view) {
        checkGdprConditions();
    }

    /**
     * Returns true when the form on screen may be submitted, and puts error text and focus on
     * offending fields otherwise. Outside AppConstants.isBloomberg() mode the form is found
     * through position, otherwise through the current pager item. Any type code without a branch
     * ends at the final return false.
     */
    public boolean checkValidation() {
        if (!AppConstants.isBloomberg()) {
            // Storing the code in the field matters: onActivityResult and addSubscription later
            // read type instead of recomputing it.
            type = SUBSCRIBER_LOGIN_TYPES.get(position);


            // Types 1 and 4 share the account form. Only the account number is checked; the zip
            // field is bound but may be empty.
            if ((type == 1) || (type == 4)) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                zipCodeEditText = linearLayout.findViewById(R.id.zipCode1);
                ValidationError error = ValidationManager.validatePrintSubFields(accountNumberEditText.getText().toString());
                if (error != null) {
                    accountNumberEditText.setError(error.getValidationMessage());
                    accountNumberEditText.requestFocus();
                    return false;
                } else {
                    return true;
                }

            } else if (type == 2) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                emailEditText = linearLayout.findViewById(R.id.email2);
                zipCodeEditText = linearLayout.findViewById(R.id.zipCode2);
                String email = emailEditText.getText().toString();
                ValidationError error = ValidationManager.validateEmailId(email);
                if (error != null) {
                    emailEditText.setError(error.getValidationMessage());
                    emailEditText.requestFocus();
                    return false;
                } else {
                    return true;
                }
            } else if (type == 3) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                firstNameEditText = linearLayout.findViewById(R.id.firstName);
                lastNameEditText = linearLayout.findViewById(R.id.lastName);
                address1EditText = linearLayout.findViewById(R.id.address1);
                address2EditText = linearLayout.findViewById(R.id.address2);
                cityEditText = linearLayout.findViewById(R.id.city);
                stateEditText = linearLayout.findViewById(R.id.state);
                zipCodeEditText = linearLayout.findViewById(R.id.zipCode);
                emailEditText = linearLayout.findViewById(R.id.email3);

                // Passes only when all seven listed fields are non-empty; city is not part of this
                // check. On failure every field goes through its validator, so all empty ones show
                // errors. Focus ends on the last flagged field, since each requestFocus replaces
                // the one before. Example: first name and email empty gives two errors with focus
                // on email.
                if (firstNameEditText.getText().toString().equals("") || lastNameEditText.getText().toString().equals("") || address1EditText.getText().toString().equals("") || address2EditText.getText().toString().equals("") || stateEditText.getText().toString().equals("") || zipCodeEditText.getText().toString().equals("") || emailEditText.getText().toString().equals("")) {
                    ValidationError error = ValidationManager.validatePrintSubFields(firstNameEditText.getText().toString());
                    if (error != null) {
                        firstNameEditText.setError(error.getValidationMessage());
                        firstNameEditText.requestFocus();
                    }
                    ValidationError error1 = ValidationManager.validatePrintSubFields(lastNameEditText.getText().toString());
                    if (error1 != null) {
                        lastNameEditText.setError(error1.getValidationMessage());
                        lastNameEditText.requestFocus();
                    }
                    ValidationError error2 = ValidationManager.validatePrintSubFields(address1EditText.getText().toString());
                    if (error2 != null) {
                        address1EditText.setError(error2.getValidationMessage());
                        address1EditText.requestFocus();
                    }
                    ValidationError error3 = ValidationManager.validatePrintSubFields(address2EditText.getText().toString());
                    if (error3 != null) {
                        address2EditText.setError(error3.getValidationMessage());
                        address2EditText.requestFocus();
                    }
                    ValidationError error4 = ValidationManager.validatePrintSubFields(stateEditText.getText().toString());
                    if (error4 != null) {
                        stateEditText.setError(error4.getValidationMessage());
                        stateEditText.requestFocus();
                    }
                    ValidationError error5 = ValidationManager.validatePrintSubFields(zipCodeEditText.getText().toString());
                    if (error5 != null) {
                        zipCodeEditText.setError(error5.getValidationMessage());
                        zipCodeEditText.requestFocus();
                    }
                    ValidationError error6 = ValidationManager.validateEmailId(emailEditText.getText().toString());
                    if (error6 != null) {
                        emailEditText.setError(error6.getValidationMessage());
                        emailEditText.requestFocus();
                    }
                    return false;
                } else
                    return true;
            } else if (type == 5) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                userEditText = linearLayout.findViewById(R.id.user);
                passwordEditText = linearLayout.findViewById(R.id.password);

                // Type 5 needs both user and password; each empty one gets its own error.
                if (TextUtils.isEmpty(userEditText.getText().toString()) || TextUtils.isEmpty(passwordEditText.getText().toString())) {
                    ValidationError error = ValidationManager.validatePrintSubFields(userEditText.getText().toString());
                    if (error != null) {
                        userEditText.setError(error.getValidationMessage());
                        userEditText.requestFocus();
                    }
                    ValidationError error1 = ValidationManager.validatePrintSubFields(passwordEditText.getText().toString());
                    if (error1 != null) {
                        passwordEditText.setError(error1.getValidationMessage());
                        passwordEditText.requestFocus();
                    }
                    return false;
                } else
                    return true;
            } else if (type == 6) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                emailEditText = linearLayout.findViewById(R.id.email);
                passwordEditText = linearLayout.findViewById(R.id.password6);

                // Type 6 first needs both fields non-empty, and only then checks the email format,
                // so a bad address is reported after both are filled.
                if (TextUtils.isEmpty(emailEditText.getText().toString()) || TextUtils.isEmpty(passwordEditText.getText())) {
                    ValidationError error = ValidationManager.validatePrintSubFields(emailEditText.getText().toString());
                    if (error != null) {
                        emailEditText.setError(error.getValidationMessage());
                        emailEditText.requestFocus();
                    }
                    ValidationError error1 = ValidationManager.validatePrintSubFields(passwordEditText.getText().toString());
                    if (error1 != null) {
                        passwordEditText.setError(error1.getValidationMessage());
                        passwordEditText.requestFocus();
                    }
                    return false;
                } else {
                    String email = emailEditText.getText().toString();
                    ValidationError error = ValidationManager.validateEmailId(email);
                    if (error != null) {
                        emailEditText.setError(error.getValidationMessage());
                        emailEditText.requestFocus();
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } else {
            // In AppConstants.isBloomberg() mode the tab picks the type. The three fixed types
            // give 1 for the first tab, 2 for the second and 3 for the third.
            int curItem = viewPager.getCurrentItem();
            type = SUBSCRIBER_LOGIN_TYPES.get(curItem);

            switch (type) {
                case 1:
                    // Both bbType layouts check only the account number; the bbType 2 form also
                    // binds zipCode1 without checking it.
                    if (bbType == 1) {
                        LinearLayout linearLayout = findViewById(R.id.linLay_printSub);
                        accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                        Editable account = accountNumberEditText.getText();

                        ValidationError error = ValidationManager.validatePrintSubFields(account.toString());
                        if (error != null) {
                            accountNumberEditText.setError(error.getValidationMessage());
                            accountNumberEditText.requestFocus();
                            return false;
                        } else {
                            return true;
                        }
                    } else if (bbType == 2) {
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                        accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                        Editable account = accountNumberEditText.getText();
                        zipCodeEditText = linearLayout.findViewById(R.id.zipCode1);
                        Editable zip = zipCodeEditText.getText();
                        ValidationError error = ValidationManager.validatePrintSubFields(account.toString());
                        if (error != null) {
                            accountNumberEditText.setError(error.getValidationMessage());
                            accountNumberEditText.requestFocus();
                            return false;
                        } else {
                            return true;
                        }
                    }
                    // Reached only when bbType is neither 1 nor 2; the method then returns false.
                    break;
                case 2:
                    // Same rule as type 2 outside this mode: only the email format is checked.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    emailEditText = linearLayout.findViewById(R.id.email2);
                    Editable email = emailEditText.getText();
                    zipCodeEditText = linearLayout.findViewById(R.id.zipCode2);
                    Editable zip = zipCodeEditText.getText();
                    ValidationError error = ValidationManager.validateEmailId(email.toString());
                    if (error != null) {
                        emailEditText.setError(error.getValidationMessage());
                        emailEditText.requestFocus();
                        return false;
                    } else {
                        return true;
                    }

                case 3:
                    // Unlike the type 3 rule outside this mode, no field gets error text here, so
                    // a rejected submit shows nothing to the user.
                    LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linLay_printSub);

                    firstNameEditText = linearLayout1.findViewById(R.id.firstName);
                    Editable firstName = firstNameEditText.getText();
                    lastNameEditText = linearLayout1.findViewById(R.id.lastName);
                    Editable lastName = lastNameEditText.getText();
                    address1EditText = linearLayout1.findViewById(R.id.address1);
                    Editable address1 = address1EditText.getText();
                    address2EditText = linearLayout1.findViewById(R.id.address2);
                    Editable address2 = address2EditText.getText();
                    cityEditText = linearLayout1.findViewById(R.id.city);
                    Editable city = cityEditText.getText();
                    stateEditText = linearLayout1.findViewById(R.id.state);
                    Editable state = stateEditText.getText();
                    zipCodeEditText = linearLayout1.findViewById(R.id.zipCode);
                    Editable postal = zipCodeEditText.getText();
                    emailEditText = linearLayout1.findViewById(R.id.email3);
                    Editable mail = emailEditText.getText();
                    countryEditText = linearLayout1.findViewById(R.id.country);
                    Editable country = countryEditText.getText();
                    // fails only when every mailing address field is empty
                    if (firstName.toString().equals("") && lastName.toString().equals("") && address1.toString().equals("") && city.toString().equals("") && state.toString().equals("") && postal.toString().equals("") && mail.toString().equals("") && country.toString().equals("")) {
                        return false;
                    } else {
                        return true;
                    }
            }
        }
        // Shared result for unknown type codes and for the case 1 fall-through.
        return false;
    }


    /**
     * Performs the actual submit for the form on screen, re-checking its fields the same way
     * checkValidation does. Outside AppConstants.isBloomberg() mode a signed-in user's credentials
     * go to callLinkPrintStubCredentialToAppUser; otherwise they are written into mSubscriberData
     * and posted by WebServerRequest. In AppConstants.isBloomberg() mode the values are copied to
     * the bb* fields and validateSubscription starts. Without internet only an alert is shown.
     */
    public void doneCalled() {
        if (AppUtils.isInternetAvailableOnDevice()) {
            if (!AppConstants.isBloomberg()) {
                type = SUBSCRIBER_LOGIN_TYPES.get(position);


                // The link request is built before the branch; it is sent only by the signed-in
                // paths and unused otherwise.
                GetPrintSubStatusRequestModel getPrintSubStatusRequestModel = new GetPrintSubStatusRequestModel();
                PrintSubCredentialModel printSubCredentialModel = new PrintSubCredentialModel();
                printSubCredentialModel.setCombo(true);
                printSubCredentialModel.setPublisherid(AppConfig.AppId);

                if ((type == 1) || (type == 4)) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                    zipCodeEditText = linearLayout.findViewById(R.id.zipCode1);
                    ValidationError error = ValidationManager.validatePrintSubFields(accountNumberEditText.getText().toString());
                    if (error != null) {
                        accountNumberEditText.setError(error.getValidationMessage());
                        accountNumberEditText.requestFocus();
                        return;
                    } else if (PersistentManager.isUserAuthenticationDone()) {
                        // Sends the trimmed account and zip under the type code, with the
                        // remaining string slots empty.
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type, accountNumberEditText.getText().toString().trim(), zipCodeEditText.getText().toString().trim(), "", "", "");
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);
                    } else {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("account", accountNumberEditText.getText().toString().trim());
                            jsonObject.put("zipCode", zipCodeEditText.getText().toString().trim());
                            // The login type is sent as text of the real code, so the shared form
                            // sends "4" for type 4 and "1" for type 1.
                            jsonObject.put("logintype", type + "");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // A new task instance is needed each time because an AsyncTask can execute
                        // only once; it reads mSubscriberData as filled just above.
                        new WebServerRequest().execute();
                    }
                } else if (type == 2) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    emailEditText = linearLayout.findViewById(R.id.email2);
                    zipCodeEditText = linearLayout.findViewById(R.id.zipCode2);
                    String email = emailEditText.getText().toString();
                    ValidationError error = ValidationManager.validateEmailId(email);
                    if (error != null) {
                        emailEditText.setError(error.getValidationMessage());
                        emailEditText.requestFocus();
                        return;
                    } else if (PersistentManager.isUserAuthenticationDone()) {
                        // Sends the zip and email, with the account and remaining string slots
                        // empty.
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type, "", zipCodeEditText.getText().toString().trim(), emailEditText.getText().toString().trim(), "", "");
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);
                    } else {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("email", emailEditText.getText().toString().trim());
                            jsonObject.put("zipCode", zipCodeEditText.getText().toString());
                            jsonObject.put("logintype", "2");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        new WebServerRequest().execute();
                    }
                } else if (type == 3) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    firstNameEditText = linearLayout.findViewById(R.id.firstName);
                    lastNameEditText = linearLayout.findViewById(R.id.lastName);
                    address1EditText = linearLayout.findViewById(R.id.address1);
                    address2EditText = linearLayout.findViewById(R.id.address2);
                    cityEditText = linearLayout.findViewById(R.id.city);
                    stateEditText = linearLayout.findViewById(R.id.state);
                    zipCodeEditText = linearLayout.findViewById(R.id.zipCode);
                    emailEditText = linearLayout.findViewById(R.id.email3);
                    // Same seven-field rule and error marking as checkValidation's type 3 branch;
                    // a rejected form returns before any request is built.
                    if (firstNameEditText.getText().toString().equals("") || lastNameEditText.getText().toString().equals("") || address1EditText.getText().toString().equals("") || address2EditText.getText().toString().equals("") || stateEditText.getText().toString().equals("") || zipCodeEditText.getText().toString().equals("") || emailEditText.getText().toString().equals("")) {
                        ValidationError error = ValidationManager.validatePrintSubFields(firstNameEditText.getText().toString());
                        if (error != null) {
                            firstNameEditText.setError(error.getValidationMessage());
                            firstNameEditText.requestFocus();
                        }
                        ValidationError error1 = ValidationManager.validatePrintSubFields(lastNameEditText.getText().toString());
                        if (error1 != null) {
                            lastNameEditText.setError(error1.getValidationMessage());
                            lastNameEditText.requestFocus();
                        }
                        ValidationError error2 = ValidationManager.validatePrintSubFields(address1EditText.getText().toString());
                        if (error2 != null) {
                            address1EditText.setError(error2.getValidationMessage());
                            address1EditText.requestFocus();
                        }
                        ValidationError error3 = ValidationManager.validatePrintSubFields(address2EditText.getText().toString());
                        if (error3 != null) {
                            address2EditText.setError(error3.getValidationMessage());
                            address2EditText.requestFocus();
                        }
                        ValidationError error4 = ValidationManager.validatePrintSubFields(stateEditText.getText().toString());
                        if (error4 != null) {
                            stateEditText.setError(error4.getValidationMessage());
                            stateEditText.requestFocus();
                        }
                        ValidationError error5 = ValidationManager.validatePrintSubFields(zipCodeEditText.getText().toString());
                        if (error5 != null) {
                            zipCodeEditText.setError(error5.getValidationMessage());
                            zipCodeEditText.requestFocus();
                        }
                        ValidationError error6 = ValidationManager.validateEmailId(emailEditText.getText().toString());
                        if (error6 != null) {
                            emailEditText.setError(error6.getValidationMessage());
                            emailEditText.requestFocus();
                        }
                        return;
                    } else if (PersistentManager.isUserAuthenticationDone()) {
                        // Type 3 uses a constructor that takes the type as text plus eight trimmed
                        // address fields, including city, which the emptiness check above does not
                        // require.
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type + "", firstNameEditText.getText().toString().trim(), lastNameEditText.getText().toString().trim(),
                                address1EditText.getText().toString().trim(), address2EditText.getText().toString().trim(),
                                cityEditText.getText().toString().trim(), stateEditText.getText().toString().trim(), zipCodeEditText.getText().toString().trim(), emailEditText.getText().toString().trim());
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("firstname", firstNameEditText.getText().toString().trim());
                            jsonObject.put("lastname", lastNameEditText.getText().toString().trim());
                            jsonObject.put("address1", address1EditText.getText().toString().trim());
                            jsonObject.put("address2", address2EditText.getText().toString().trim());
                            jsonObject.put("city", cityEditText.getText().toString().trim());
                            jsonObject.put("state", stateEditText.getText().toString().trim());
                            jsonObject.put("zipCode", zipCodeEditText.getText().toString().trim());
                            jsonObject.put("email", emailEditText.getText().toString().trim());
                            jsonObject.put("logintype", "3");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new WebServerRequest().execute();
                    }
                } else if (type == 5) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    userEditText = linearLayout.findViewById(R.id.user);
                    passwordEditText = linearLayout.findViewById(R.id.password);

                    if (TextUtils.isEmpty(userEditText.getText().toString()) || TextUtils.isEmpty(passwordEditText.getText().toString())) {
                        ValidationError error = ValidationManager.validatePrintSubFields(userEditText.getText().toString());
                        if (error != null) {
                            userEditText.setError(error.getValidationMessage());
                            userEditText.requestFocus();
                        }
                        ValidationError error1 = ValidationManager.validatePrintSubFields(passwordEditText.getText().toString());
                        if (error1 != null) {
                            passwordEditText.setError(error1.getValidationMessage());
                            passwordEditText.requestFocus();
                        }
                        return;
                    } else if (PersistentManager.isUserAuthenticationDone()) {
                        // Sends the trimmed user and password in the last two string slots, with
                        // the others empty.
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type, "", "", "", userEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);
                    } else {

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("user", userEditText.getText().toString());
                            jsonObject.put("password", passwordEditText.getText().toString());
                            jsonObject.put("logintype", "5");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new WebServerRequest().execute();

                    }
                } else if (type == 6) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    emailEditText = linearLayout.findViewById(R.id.email);
                    passwordEditText = linearLayout.findViewById(R.id.password6);

                    if (TextUtils.isEmpty(emailEditText.getText().toString()) || TextUtils.isEmpty(passwordEditText.getText())) {
                        ValidationError error = ValidationManager.validatePrintSubFields(emailEditText.getText().toString());
                        if (error != null) {
                            emailEditText.setError(error.getValidationMessage());
                            emailEditText.requestFocus();
                        }
                        ValidationError error1 = ValidationManager.validatePrintSubFields(passwordEditText.getText().toString());
                        if (error1 != null) {
                            passwordEditText.setError(error1.getValidationMessage());
                            passwordEditText.requestFocus();
                        }
                        return;
                    } else {
                        String email = emailEditText.getText().toString();
                        ValidationError error = ValidationManager.validateEmailId(email);
                        if (error != null) {
                            emailEditText.setError(error.getValidationMessage());
                            emailEditText.requestFocus();
                            return;
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("email", emailEditText.getText().toString().trim());
                                jsonObject.put("password", passwordEditText.getText().toString().trim());
                                jsonObject.put("logintype", "6");
                                mSubscriberData.put("subscriberdata", jsonObject);
                                mSubscriberData.put("combo", true);
                                mSubscriberData.put("publisherid", AppConfig.AppId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            UserModel userModel = new UserModel(0, emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), "", "", "");
                            RegisterUserModel registerUserModel = new RegisterUserModel();
                            registerUserModel.setApp_user(userModel);
                            registerUserModel.setExternal(true);
                            // Passes the email as the username stored with the login data and
                            // "Email" as the event source.
                            callLoginUserApi(registerUserModel, 0, emailEditText.getText().toString().trim(), "Email");
                        }
                    }
                }
            } else {
                // In this mode no request is built here. The values are copied into the bb* fields
                // and validateSubscription uses the same number as the type code.
                int curItem = viewPager.getCurrentItem();
                type = SUBSCRIBER_LOGIN_TYPES.get(curItem);

                switch (type) {
                    case 1:
                        if (bbType == 1) {
                            LinearLayout linearLayout = findViewById(R.id.linLay_printSub);
                            accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                            Editable account = accountNumberEditText.getText();

                            ValidationError error = ValidationManager.validatePrintSubFields(account.toString());
                            if (error != null) {
                                accountNumberEditText.setError(error.getValidationMessage());
                                accountNumberEditText.requestFocus();
                                return;
                            } else {
                                // bbType 1 copies only the account; bbzip keeps any earlier value,
                                // but the bbType 1 request does not read it.
                                bbaccount = account.toString();
                                AppUtils.showProgressBar(progressBar);
                                validateSubscription(1);
                                // Disabling the button blocks a second submit while the request
                                // runs. Only the error callbacks and a cancelled login enable it
                                // again; the success path finishes the activity.
                                rightButton.setEnabled(false);
                            }
                        } else if (bbType == 2) {
                            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                            accountNumberEditText = linearLayout.findViewById(R.id.accNum);
                            Editable account = accountNumberEditText.getText();
                            zipCodeEditText = linearLayout.findViewById(R.id.zipCode1);
                            Editable zip = zipCodeEditText.getText();
                            ValidationError error = ValidationManager.validatePrintSubFields(account.toString());
                            if (error != null) {
                                accountNumberEditText.setError(error.getValidationMessage());
                                accountNumberEditText.requestFocus();
                                return;
                            } else {
                                // The zip is copied even if empty; validateSub sends it with the
                                // account for bbType 2.
                                bbzip = zip.toString();
                                bbaccount = account.toString();
                                AppUtils.showProgressBar(progressBar);
                                validateSubscription(1);
                                rightButton.setEnabled(false);
                            }
                        }

                        break;
                    case 2:
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                        emailEditText = linearLayout.findViewById(R.id.email2);
                        Editable email = emailEditText.getText();
                        zipCodeEditText = linearLayout.findViewById(R.id.zipCode2);
                        Editable zip = zipCodeEditText.getText();
                        ValidationError error = ValidationManager.validateEmailId(email.toString());
                        if (error != null) {
                            emailEditText.setError(error.getValidationMessage());
                            emailEditText.requestFocus();
                            return;
                        } else {
                            bbemail = email.toString();
                            // An empty zip is still copied, but validateSub leaves the postal code
                            // out when bbzip is empty.
                            bbzip = zip.toString();
                            AppUtils.showProgressBar(progressBar);
                            validateSubscription(2);
                            rightButton.setEnabled(false);
                        }

                        break;
                    case 3:
                        LinearLayout linearLayout1 = findViewById(R.id.linLay_printSub);

                        firstNameEditText = linearLayout1.findViewById(R.id.firstName);
                        Editable firstName = firstNameEditText.getText();
                        lastNameEditText = linearLayout1.findViewById(R.id.lastName);
                        Editable lastName = lastNameEditText.getText();
                        address1EditText = linearLayout1.findViewById(R.id.address1);
                        Editable address1 = address1EditText.getText();
                        address2EditText = linearLayout1.findViewById(R.id.address2);
                        Editable address2 = address2EditText.getText();
                        cityEditText = linearLayout1.findViewById(R.id.city);
                        Editable city = cityEditText.getText();
                        stateEditText = linearLayout1.findViewById(R.id.state);
                        Editable state = stateEditText.getText();
                        zipCodeEditText = linearLayout1.findViewById(R.id.zipCode);
                        Editable postal = zipCodeEditText.getText();
                        emailEditText = linearLayout1.findViewById(R.id.email3);
                        Editable mail = emailEditText.getText();
                        countryEditText = linearLayout1.findViewById(R.id.country);
                        Editable country = countryEditText.getText();
                        // Same all-empty rule as checkValidation: any one filled field lets the
                        // address go to validateSubscription.
                        if (firstName.toString().equals("") && lastName.toString().equals("") && address1.toString().equals("") && city.toString().equals("") && state.toString().equals("") && postal.toString().equals("") && mail.toString().equals("") && country.toString().equals("")) {
                            return;
                        } else {
                            bbname = firstName.toString();
                            bblast = lastName.toString();
                            bbadd1 = address1.toString();
                            bbadd2 = address2.toString();
                            bbcity = city.toString();
                            bbstate = state.toString();
                            bbzip = postal.toString();
                            bbemail = mail.toString();
                            bbcountry = country.toString();
                            AppUtils.showProgressBar(progressBar);
                            validateSubscription(3);
                            rightButton.setEnabled(false);
                        }
                        break;
                }
            }
        } else
            UiUtil.showAlertDialog(PrintSubActivity.this, getResources().getString(R.string.no_internet_msg), false);
    }

    /**
     * Sends loginRequestModel to loginUser with the overlay shown. On success it stores the
     * subscription when the response has both dates, saves the login, and shows a dialog whose OK
     * closes with RESULT_OK only when a subscription came back. A failed or empty response only
     * hides the overlay, and an error shows the message in an alert.
     */
    public void callLoginUserApi(RegisterUserModel loginRequestModel, final int sourceId, final String username, String eventSource) {
        progressContainer.setVisibility(View.VISIBLE);
        MazConnectAPIClient.getRequest().loginUser(loginRequestModel).enqueue(new MazConnectAPICallback<LoginResponseModel>() {
            @Override
            public void onSuccess(final LoginResponseModel loginResponse) {
                progressContainer.setVisibility(View.GONE);
                if (!AppUtils.isEmpty(loginResponse) && loginResponse.isSuccess()) {
                    Log.e(getClass().getSimpleName(), "onSuccess Response");

                    if (loginResponse.getSubscriberdata() != null) {
                        SubscriberDataModel subscriberDataModel = loginResponse.getSubscriberdata();
                        // Both dates must be non-empty before anything is stored; with either one
                        // empty the login is still saved but no print subscription is recorded.
                        if (!AppUtils.isEmpty(subscriberDataModel.getStartdate()) && !AppUtils.isEmpty(subscriberDataModel.getEnddate())) {
                            // Starts a task with the start date converted to milliseconds, then
                            // stores mSubscriberData with both dates and schedules the next
                            // validation date.
                            new FillNearestIssueToDurationAsynkTask(AppUtils.getMilliSecondsYearFormat(subscriberDataModel.getStartdate())).execute();
                            MeteringManager.clearCtaCahce(PrintSubActivity.this);
                            PurchaseHelper.getInstance().insertPrintSubscription(mSubscriberData.toString(), subscriberDataModel.getStartdate(), subscriberDataModel.getEnddate());
                            AppUtils.storeDateForPrintSubValidation(PrintSubActivity.this, AppUtils.getNextValidationDate());

                        }
                    }

                    // Runs for every successful login, with or without subscription data, keyed by
                    // "login", the username and the event source.
                    AppUtils.storeDataInSharedPreference(loginResponse, "login", username, eventSource);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrintSubActivity.this);
                    // Without subscriber data the dialog has an empty title and message but still
                    // waits for OK, since it cannot be cancelled.
                    alertDialog.setTitle(!AppUtils.isEmpty(loginResponse.getSubscriberdata()) ? loginResponse.getSubscriberdata().getUserMessageTitle() : "");
                    alertDialog.setMessage(!AppUtils.isEmpty(loginResponse.getSubscriberdata()) ? loginResponse.getSubscriberdata().getUserMessageDescription() : "");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes only when the response had subscriber data with both dates,
                            // the same condition used for storing above. Otherwise OK just closes
                            // the dialog and the form stays open.
                            if (!AppUtils.isEmpty(loginResponse.getSubscriberdata()) && !AppUtils.isEmpty(loginResponse.getSubscriberdata().getStartdate()) && !AppUtils.isEmpty(loginResponse.getSubscriberdata().getEnddate())) {
                                // When Utils.isEventToBeLogged() is false, the caller also gets
                                // isFromPrintSub, the header title and the current pager item in
                                // the result intent.
                                if (Utils.isEventToBeLogged()) {
                                    setResult(RESULT_OK);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("isFromPrintSub", true);
                                    intent.putExtra("headerTitle", headerTitle);
                                    intent.putExtra("viewPagerItem", viewPager.getCurrentItem());
                                    setResult(RESULT_OK, intent);
                                }
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    // A dialog shown for an activity that is finishing can fail to attach to its
                    // window, so it is skipped then.
                    if (!PrintSubActivity.this.isFinishing()) {
                        alert.show();
                    }

                }
            }

            @Override
            public void onError(String errors) {
                progressContainer.setVisibility(View.GONE);
                UiUtil.showAlertDialog(PrintSubActivity.this, errors, false);
            }
        });
    }

    /**
     * Wraps validateSub's checked exceptions. If one is thrown, nothing is sent, the exception is
     * only printed, and the progressBar and disabled button from doneCalled stay as they are.
     */
    private void validateSubscription(int loginType) {
        try {
            validateSub(loginType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the same request as validateSub from the bb* fields, for use after LoginActivity
     * returns. The type parameter hides the field of that name. The provider comes from bbType;
     * type 1 sends the account, plus the postal code unless bbType is 1. Type 2 sends the email
     * and a non-empty postal code. Any other type sends the whole address.
     */
    private void addSubscription(int type) {
        String provider;
        if (bbType == 1) {
            provider = "CDS";
        } else {
            provider = "QSS";
        }
        AddSubscriptionModel addSubscriptionModel = new AddSubscriptionModel();
        addSubscriptionModel.setProvider(provider);
        addSubscriptionModel.setType("PRINT");
        if (type == 1) {
            if (bbType == 1) {

                addSubscriptionModel.setSubscriptionId(bbaccount);
            } else {

                addSubscriptionModel.setSubscriptionId(bbaccount);
                addSubscriptionModel.setPostalCode(bbzip);
            }
        } else if (type == 2) {
            addSubscriptionModel.setSubscriptionEmail(bbemail);
            if (!TextUtils.isEmpty(bbzip)) {
                addSubscriptionModel.setPostalCode(bbzip);
            }
        } else {
            addSubscriptionModel.setFirstName(bbname);
            addSubscriptionModel.setLastName(bblast);
            addSubscriptionModel.setAddress1(bbadd1);
            addSubscriptionModel.setAddress2(bbadd2);
            addSubscriptionModel.setCity(bbcity);
            addSubscriptionModel.setState(bbstate);
            addSubscriptionModel.setPostalCode(bbzip);
            addSubscriptionModel.setSubscriptionEmail(bbemail);
            addSubscriptionModel.setCountry(bbcountry);

        }

        try {
            addSub(addSubscriptionModel);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the bb* fields and asks validateUserSubscriptions whether it matches
     * a subscription. On success the flow goes to LoginActivity under request code 1 when nobody
     * is signed in, otherwise straight to addSub with the same model. On error the button is
     * enabled again and the message shown.
     */
    private void validateSub(int type) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String provider = null;
        if (bbType == 1) {
            provider = "CDS";
        } else {
            provider = "QSS";
        }
        final AddSubscriptionModel addSubscriptionModel = new AddSubscriptionModel();
        addSubscriptionModel.setProvider(provider);
        addSubscriptionModel.setType("PRINT");
        // Example: bbType 2 with type 1 sends provider "QSS", type "PRINT", the account as
        // subscription id and bbzip as postal code.
        if (type == 1) {
            if (bbType == 1) {

                addSubscriptionModel.setSubscriptionId(bbaccount);
            } else {

                addSubscriptionModel.setSubscriptionId(bbaccount);
                addSubscriptionModel.setPostalCode(bbzip);
            }
        } else if (type == 2) {
            addSubscriptionModel.setSubscriptionEmail(bbemail);
            if (!TextUtils.isEmpty(bbzip)) {
                addSubscriptionModel.setPostalCode(bbzip);
            }
        } else {
            addSubscriptionModel.setFirstName(bbname);
            addSubscriptionModel.setLastName(bblast);
            addSubscriptionModel.setAddress1(bbadd1);
            addSubscriptionModel.setAddress2(bbadd2);
            addSubscriptionModel.setCity(bbcity);
            addSubscriptionModel.setState(bbstate);
            addSubscriptionModel.setPostalCode(bbzip);
            addSubscriptionModel.setSubscriptionEmail(bbemail);
            addSubscriptionModel.setCountry(bbcountry);

        }
        BConnectAPIClient.getRequest().validateUserSubscriptions(addSubscriptionModel).enqueue(new BConnectAPICallback<Object>(PrintSubActivity.this) {
            @Override
            public void onSuccess(Object o) {
                Log.d("Success", "onSuccess() called with: o = [" + o + "]");
                // Shows the request and raw response text as a toast on every success.
                AppUtils.showToast("Request: " + addSubscriptionModel.toString() + " Response: " + o.toString());
                AppUtils.hideProgressBar(progressBar);
                // The request is kept final so the signed-in branch can pass the same instance to
                // addSub. The signed-out branch continues in onActivityResult with a rebuilt one.
                if (!PersistentManager.isUserAuthenticationDone()) {
                    Intent intent = new Intent(PrintSubActivity.this, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromPrint", true);
                    bundle.putBoolean("isRegistrationWall", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    // Reads the ids just before addSub because addSub sends them with the request.
                    userId = bConnectPreference.getUserId();
                    userKey = bConnectPreference.getUserKey();

                    try {
                        addSub(addSubscriptionModel);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String errors) {
                rightButton.setEnabled(true);
                AppUtils.hideProgressBar(progressBar);
                Log.d("Error", "onError() called with: errors = [" + errors + "]");
                UiUtil.showAlertDialog(PrintSubActivity.this, errors, false);
            }
        });

    }

    /**
     * Sends the subscription with userKey and userId, which callers set from BConnectPreference
     * just before. On success AppUtils.getSub runs with the same model, the next validation date
     * is stored, and the activity closes with RESULT_OK. On error the button is enabled again and
     * the message shown.
     */
    private void addSub(final AddSubscriptionModel addSubscriptionModelp) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        BConnectAPIClient.getRequest().addUserSubscriptions(userKey, userId, addSubscriptionModelp).enqueue(new BConnectAPICallback<Object>(PrintSubActivity.this) {
            @Override
            public void onSuccess(Object o) {
                Log.d("Success", "onSuccess() called with: o = [" + o + "]");
                AppUtils.showToast("Request: " + addSubscriptionModelp.toString() + " Response: " + o.toString());
                try {
                    // A checked exception here is only printed; the remaining success steps and
                    // finish still run.
                    AppUtils.getSub(PrintSubActivity.this, addSubscriptionModelp);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                AppUtils.storeDateForPrintSubValidation(PrintSubActivity.this, AppUtils.getNextValidationDate());
                AppUtils.hideProgressBar(progressBar);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errors) {
                AppUtils.hideProgressBar(progressBar);
                rightButton.setEnabled(true);
                Log.d("Error", "onError() called with: errors = [" + errors + "]");
                UiUtil.showAlertDialog(PrintSubActivity.this, errors, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 616 is the request code checkGdprConditions uses for DataPrivacyActivity. Only RESULT_OK
        // goes on to doneCalled, which checks the form fields again before sending.
        if (requestCode == 616) {
            if (resultCode == RESULT_OK) {
                doneCalled();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                userId = bConnectPreference.getUserId();
                userKey = bConnectPreference.getUserKey();
                AppUtils.showProgressBar(progressBar);
                addSubscription(type);
            } else {
                rightButton.setEnabled(true);
            }
        } else {
            // Any other request code repeats the type 5 or type 6 submit with the values still in
            // the form; other types do nothing here.
            if (type == 5) {
                {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    userEditText = linearLayout.findViewById(R.id.user);
                    passwordEditText = linearLayout.findViewById(R.id.password);

                    // Unlike doneCalled, this type 5 path checks neither field before sending.
                    if (PersistentManager.isUserAuthenticationDone()) {

                        GetPrintSubStatusRequestModel getPrintSubStatusRequestModel = new GetPrintSubStatusRequestModel();
                        PrintSubCredentialModel printSubCredentialModel = new PrintSubCredentialModel();
                        printSubCredentialModel.setCombo(true);
                        printSubCredentialModel.setPublisherid(AppConfig.AppId);
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type, "", "", "", userEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);

                    } else {
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("user", userEditText.getText().toString());
                            jsonObject.put("password", passwordEditText.getText().toString());
                            jsonObject.put("logintype", "5");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new WebServerRequest().execute();
                    }
                }
            } else if (type == 6) {
                {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linLay_printSub);
                    emailEditText = linearLayout.findViewById(R.id.email);
                    passwordEditText = linearLayout.findViewById(R.id.password6);

                    String email = emailEditText.getText().toString();
                    ValidationError error = ValidationManager.validateEmailId(email);
                    if (error != null) {
                        emailEditText.setError(error.getValidationMessage());
                        emailEditText.requestFocus();
                        return;
                    }

                    if (PersistentManager.isUserAuthenticationDone()) {

                        GetPrintSubStatusRequestModel getPrintSubStatusRequestModel = new GetPrintSubStatusRequestModel();
                        PrintSubCredentialModel printSubCredentialModel = new PrintSubCredentialModel();
                        printSubCredentialModel.setCombo(true);
                        printSubCredentialModel.setPublisherid(AppConfig.AppId);
                        SubscribeDataModel subscribeDataModel = new SubscribeDataModel(type, "", "", emailEditText.getText().toString().trim(), "", passwordEditText.getText().toString());
                        printSubCredentialModel.setSubscriberdata(subscribeDataModel);
                        getPrintSubStatusRequestModel.setCredentials(printSubCredentialModel);
                        callLinkPrintStubCredentialToAppUser(getPrintSubStatusRequestModel);

                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("email", emailEditText.getText().toString().trim());
                            jsonObject.put("password", passwordEditText.getText().toString().trim());
                            jsonObject.put("logintype", "6");
                            mSubscriberData.put("subscriberdata", jsonObject);
                            mSubscriberData.put("combo", true);
                            mSubscriberData.put("publisherid", AppConfig.AppId);
                            Log.d("TAG", "printSubDoneCall: subscriber data prepared");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new WebServerRequest().execute();
                    }
                }
            }
        }
    }

    /**
     * Keeps fragments and titles in two lists filled together by addFragment, so index i of each
     * describes the same tab. The fragments are built up front in setupViewPager and
     * setupViewPagerForType2.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is attached
            // yet, so each tab keeps the instance created at setup.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from SUBSCRIBER_LOGIN_TYPE_NAMES, and TabLayout shows them as tab labels
            // through setupWithViewPager.
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Decides whether DataPrivacyActivity must run before the form is submitted. With consent
     * given, or no GDPR data cached, a missing third-party consent on data that lists third
     * parties opens it with type 2; otherwise the form is checked and submitted at once. The
     * privacy screen opens only if checkValidation passes, and its OK result reaches doneCalled
     * through request code 616.
     */
    private void checkGdprConditions() {
        GdprData gdprData = CachingManager.getGdprData();
        // This local type is the privacy screen type sent as an extra, separate from the login
        // type field.
        int type = 0;
        boolean beginActivity = true;
        Intent intent = new Intent(PrintSubActivity.this, DataPrivacyActivity.class);
        // without consent (and with GDPR data) the privacy screen opens with the default type
        if (PersistentManager.isGdprConsent() || AppUtils.isEmpty(gdprData)) {
            if (!PersistentManager.isThirdPartyGdprConsent() && !AppUtils.isEmpty(gdprData) && !AppUtils.isEmpty(gdprData.getPrivacy()) && !AppUtils.isEmpty(gdprData.getPrivacy().getThird_party())) {
                type = 2;
            } else {
                // In this direct path checkValidation runs here and again in the final condition,
                // which evaluates it before beginActivity, so the field checks run twice.
                if (checkValidation()) {
                    doneCalled();
                }
                beginActivity = false;
            }
        }
        // Example: consent given, third-party consent missing and GDPR data listing third parties
        // gives type 2 and a valid form opens the privacy screen. With third-party consent also
        // given, beginActivity is false and nothing starts here.
        if (checkValidation() && beginActivity) {
            intent.putExtra("type", type);
            startActivityForResult(intent, 616);
        }
    }

    /**
     * Posts mSubscriberData off the UI thread and shows the result in a dialog. A response with
     * both dates stores the print subscription, and OK then finishes with RESULT_OK. title,
     * message and datesNull pass the outcome from doInBackground to onPostExecute.
     */
    class WebServerRequest extends AsyncTask<Void, Void, Void> {
        String title, message;
        boolean datesNull = true;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the overlay appears before the
            // request starts.
            progressContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = AppConstants.getPrintSubUrl();
            try {
                // A null response leaves title and message null and datesNull true, so the dialog
                // opens empty and its OK only dismisses it.
                String response = WebServiceManager.callWebService(url, mSubscriberData.toString(), 0, 65000);
                if (response != null) {
                    Log.d("TAG", "doInBackground: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when a key is absent. The catch below then logs a failure
                    // event, and every field set before the throw keeps its value.
                    title = jsonObject.getString("userMessageTitle");
                    String description = jsonObject.getString("userMessageDescription");
                    String start = jsonObject.getString("startdate");
                    String end = jsonObject.getString("enddate");
                    message = description;
                    // Either date empty counts as failure. Both non-empty clears datesNull and
                    // saves them; for example start "a" with end "" is logged as a failure.
                    if (start.equals("") || end.equals("")) {
                        // The failure label uses SUBSCRIBER_LOGIN_TYPE_NAMES at position, the
                        // single form shown outside AppConstants.isBloomberg() mode, which is the
                        // only mode that starts this task.
                        GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Failure", headerTitle + " |  " + SUBSCRIBER_LOGIN_TYPE_NAMES.get(position));
                    } else {
                        datesNull = false;
                        startDate = start;
                        endDate = end;
                    }
                    // allAccess is stored only when the response has it; otherwise the stored
                    // value keeps what it held before.
                    if (jsonObject.has("allAccess")) {
                        PersistentManager.setPrintSubAllAccessValue(jsonObject.getBoolean("allAccess"));
                    }
                }
            } catch (Exception e) {
                GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Failure", headerTitle + " | " + SUBSCRIBER_LOGIN_TYPE_NAMES.get(position));
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so views and dialogs can be touched here.
            progressContainer.setVisibility(View.GONE);
            if (!datesNull) {
                // Same storing steps as a successful login: a task started from the start date in
                // milliseconds, the subscription saved with mSubscriberData, and the next
                // validation date stored.
                new FillNearestIssueToDurationAsynkTask(AppUtils.getMilliSecondsYearFormat(startDate)).execute();
                MeteringManager.clearCtaCahce(PrintSubActivity.this);
                PurchaseHelper.getInstance().insertPrintSubscription(mSubscriberData.toString(), startDate, endDate);
                AppUtils.storeDateForPrintSubValidation(PrintSubActivity.this, AppUtils.getNextValidationDate());
                if (Utils.isEventToBeLogged()) {
                    // The success label is indexed into AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES by
                    // the pager's current item, not by position as in the failure labels.
                    GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access", headerTitle + " | " + AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES[viewPager.getCurrentItem()]);
                }
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrintSubActivity.this);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only a stored subscription finishes the screen; otherwise OK just closes the
                    // dialog so the user can correct the form.
                    if (!datesNull) {
                        if (Utils.isEventToBeLogged()) {
                            setResult(RESULT_OK);
                        } else {
                            // The extras are added only when Utils.isEventToBeLogged() is false,
                            // in the same way as in callLoginUserApi.
                            Intent intent = new Intent();
                            intent.putExtra("isFromPrintSub", true);
                            intent.putExtra("headerTitle", headerTitle);
                            intent.putExtra("viewPagerItem", viewPager.getCurrentItem());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }

                }
            });

            AlertDialog alert = alertDialog.create();
            // Skipped when the activity is already finishing, since a dialog cannot attach to a
            // closing window.
            if (!PrintSubActivity.this.isFinishing()) {
                alert.show();
            }
        }
    }

    /**
     * Used when a user is already signed in: links the entered print credentials to the id from
     * Utils.getUserId instead of posting them through WebServerRequest. onError hides the
     * progress overlay and shows the error.
     */
    public void callLinkPrintStubCredentialToAppUser(final GetPrintSubStatusRequestModel getPrintSubStatusRequestModel) {
        progressContainer.setVisibility(View.VISIBLE);
        MazConnectAPIClient.getRequest().linkPrintSubCredentialToAppUser(Utils.getUserId(), getPrintSubStatusRequestModel).enqueue(new MazConnectAPICallback<PrintSubDataModel>() {
            @Override
            public void onSuccess(final PrintSubDataModel subDataModel) {
                progressContainer.setVisibility(View.GONE);
                // A null body only logs a failure event. The overlay is hidden but no dialog
                // appears, so the user sees no message.
                if (subDataModel == null) {
                    GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Failure", headerTitle + " | " + AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES[viewPager.getCurrentItem()]);
                } else {
                    // Only both dates empty counts as failure here. Example: start "a" with end ""
                    // fails in WebServerRequest but is stored as a subscription here.
                    final boolean datesNull = TextUtils.isEmpty(subDataModel.getStartdate()) && TextUtils.isEmpty(subDataModel.getEnddate());

                    if (datesNull) {
                        GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access Failure", headerTitle + " |  " + AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES[viewPager.getCurrentItem()]);
                    }
                    // Unlike WebServerRequest, the all-access flag is always overwritten,
                    // including on failure.
                    PersistentManager.setPrintSubAllAccessValue(subDataModel.isAllAccess());
                    if (!datesNull) {
                        new FillNearestIssueToDurationAsynkTask(AppUtils.getMilliSecondsYearFormat(subDataModel.getStartdate())).execute();
                        MeteringManager.clearCtaCahce(PrintSubActivity.this);
                        // Stores the response model together with the subscriber data that was
                        // sent, not mSubscriberData.
                        PurchaseHelper.getInstance().insertPrintSubscription(subDataModel, getPrintSubStatusRequestModel.getCredentials().getSubscriberdata());
                        AppUtils.storeDateForPrintSubValidation(PrintSubActivity.this, AppUtils.getNextValidationDate());
                        GoogleAnalyaticHandler.logEventToGA("Subscriptions", "Authenticated Access", headerTitle + " | " + AppConfig.SUBSCRIBER_LOGIN_TYPE_NAMES[viewPager.getCurrentItem()]);
                    }

                    // This dialog does not call setCancelable(false), so backing out closes it
                    // without finishing, just like OK on a failure.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrintSubActivity.this);
                    alertDialog.setTitle(subDataModel.getUserMessageTitle());
                    alertDialog.setMessage(subDataModel.getUserMessageDescription());

                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!datesNull) {
                                // Closes with a plain RESULT_OK, with no result intent extras,
                                // whatever Utils.isEventToBeLogged() returns.
                                setResult(RESULT_OK);
                                finish();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }

                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    if (!PrintSubActivity.this.isFinishing()) {
                        alert.show();
                    }
                }
            }

            @Override
            public void onError(String errors) {
                progressContainer.setVisibility(View.GONE);
                UiUtil.showAlertDialog(PrintSubActivity.this, errors, false);
            }
        });
    }
}
