/*
 * Hosts MembershipFragment in a screen whose toolbar takes the cached feed's primary colour and
 * logo. onCreate stores the caller's position, event type, identifier and deep-link URL, which
 * onResume hands back with RESULT_OK once preferences report an active subscription, unless the
 * screen was opened from settings. While resumed, a local "purchase-success" broadcast asks the
 * fragment to refresh, and results for request codes 1001 and 1002 are passed on to it. Cancel and
 * Back both finish without setting a result.
 */
package core2.maz.com.core2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.AQuery;

import core2.maz.com.core2.R;
import core2.maz.com.core2.fragments.MembershipFragment;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.BConnectPreference;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener{

    private AQuery aQuery;
    private Feed mFeed;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolBarHeader)
    ImageView toolBarHeader;

    private String eventType = "", identifier = "", deepLinkContentUrl = "";
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_layout);
        ButterKnife.bind(this);

        GoogleAnalyaticHandler.logScreenView("Subscribe Window", "");

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt gives 0 for a missing key, so extras without "position" still set
            // position to 0 and a result bundle is later returned.
            position = bundle.getInt("position");
            eventType = bundle.getString("event_type");
            identifier = bundle.getString("identifier");
            deepLinkContentUrl = bundle.getString("deep_link_content_url");
        }
        aQuery = new AQuery(this);

        mFeed = CachingManager.getAppFeed();
        setStatusBarColor();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (!AppUtils.isEmpty(mFeed)) {
            int primaryColor = CachingManager.getColor(mFeed.getPrimaryColor());
            toolbar.setBackgroundColor(primaryColor);
        }
        if (!AppUtils.isEmpty(mFeed) && !AppUtils.isEmpty(mFeed.getLogo()))
            aQuery.id(toolBarHeader).image(mFeed.getLogo());

        init();
    }

    private void setStatusBarColor() {
        if (mFeed != null) {
            getWindow().setStatusBarColor(CachingManager.getPrimaryColor(mFeed, this));
        } else {
            int defaultColor = ContextCompat.getColor(this, R.color.kSplashBackgroundColor);
            getWindow().setStatusBarColor(defaultColor);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after the superclass has written into the bundle drops saved view and fragment
        // state, so a recreated activity builds everything again in onCreate.
        outState.clear();
    }

    private void init() {
        loadMembershipFragment();
    }

    private void loadMembershipFragment() {
        MembershipFragment mMembermentFragment = new MembershipFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // commitAllowingStateLoss lets the fragment be placed even after state was saved,
        // accepting that the transaction may not survive a restore; with outState cleared,
        // onCreate adds a new fragment anyway.
        transaction.replace(R.id.f_container, mMembermentFragment).commitAllowingStateLoss();
    }


    @OnClick(R.id.tv_cancel)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // Registered on every resume and removed in onPause, so purchase broadcasts reach the
        // fragment only while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPurchaseUpdateReceiver, new IntentFilter("purchase-success"));
        Intent intent = getIntent();
        boolean isSettings = false;
        if (intent.hasExtra("isSettings")) {
            isSettings = intent.getBooleanExtra("isSettings", false);
        }
        BConnectPreference prefs = BConnectPreference.get();
        // From settings the screen stays open even for a subscriber; otherwise an active
        // subscription closes it at once. With position -1 the result carries no data; otherwise
        // it echoes the four launch values, so position 3 comes back as position 3.
        if (!isSettings && prefs.getIsActiveSub()) {
            Intent resultIntent = null;
            if (position != -1) {
                resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("event_type", eventType);
                bundle.putString("identifier", identifier);
                bundle.putString("deep_link_content_url", deepLinkContentUrl);
                resultIntent.putExtras(bundle);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store answers this activity, which started the fragment's purchase: the fragment records it.
        MembershipFragment mFragment = (MembershipFragment) getSupportFragmentManager().findFragmentById(R.id.f_container);
        if (mFragment != null && (requestCode == 1001 || requestCode == 1002))
            mFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards to the hosted fragment and does nothing when the container holds none.
     */
    public void printSubLoginCall(View view) {
        MembershipFragment mFragment = (MembershipFragment) getSupportFragmentManager().findFragmentById(R.id.f_container);
        if (mFragment != null)
            mFragment.printSubLoginCall(view);
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Local broadcasts arrive on the main thread; the refresh is skipped when the container holds
     * no fragment.
     */
    private BroadcastReceiver mPurchaseUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MembershipFragment mFragment = (MembershipFragment) getSupportFragmentManager().findFragmentById(R.id.f_container);
            if (!AppUtils.isEmpty(mFragment))
                mFragment.purchaseUpdate();
        }
    };
}
