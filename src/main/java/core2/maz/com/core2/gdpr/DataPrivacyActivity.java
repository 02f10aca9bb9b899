package core2.maz.com.core2.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.responsemodel.PrivacyItemData;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The GDPR consent screen over CachingManager.getGdprData(). Extra "type" picks the consent:
 * 0 the partner (first-party) consent, 2 the third-party consent; "skip" adds a "Not now"
 * button. Submitting stores the agree box in PersistentManager (setIsGdprConsent or
 * setIsThirdPartyGdprConsent) and answers RESULT_OK when agreed, with the caller's extras handed
 * back (LoginActivity reads its email, password and loginType from them), else RESULT_CANCELED.
 * Back and "Not now" answer RESULT_CANCELED and store nothing.
 */
public class DataPrivacyActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int TYPE_PARTNER = 0;
    public static final int TYPE_THIRD_PARTY = 2;

    private int type;
    private CheckBox agreeBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_PARTNER);
        boolean skip = intent.getBooleanExtra("skip", false);

        GdprData gdprData = CachingManager.getGdprData();
        PrivacyItemData item = null;
        if (gdprData != null && gdprData.getPrivacy() != null) {
            item = type == TYPE_THIRD_PARTY ? gdprData.getPrivacy().getThird_party() : gdprData.getPrivacy().getPartner();
        }
        // Nothing to consent to: the caller's flow goes on as if agreed, and nothing is stored.
        if (item == null) {
            setResult(RESULT_OK, getResultData());
            finish();
            return;
        }

        setContentView(R.layout.activity_data_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbar, this);
        if (!TextUtils.isEmpty(gdprData.getHeader_text())) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(gdprData.getHeader_text());
        }
        ((TextView) findViewById(R.id.privacyText)).setText(item.getText());

        final String url = item.getUrl();
        TextView readMore = findViewById(R.id.privacyReadMore);
        if (TextUtils.isEmpty(url)) {
            readMore.setVisibility(View.GONE);
        } else {
            readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent web = new Intent(DataPrivacyActivity.this, PrivacyWebActivity.class);
                    web.putExtra("url", url);
                    startActivity(web);
                }
            });
        }

        agreeBox = findViewById(R.id.privacyAgree);
        agreeBox.setChecked(type == TYPE_THIRD_PARTY ? PersistentManager.isThirdPartyGdprConsent() : PersistentManager.isGdprConsent());

        TextView submit = findViewById(R.id.privacySubmit);
        if (!TextUtils.isEmpty(gdprData.getSubmit_text())) {
            submit.setText(gdprData.getSubmit_text());
        }
        submit.setOnClickListener(this);

        TextView skipView = findViewById(R.id.privacySkip);
        if (skip) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacySubmit) {
            boolean agreed = agreeBox.isChecked();
            if (type == TYPE_THIRD_PARTY) {
                PersistentManager.setIsThirdPartyGdprConsent(agreed);
            } else {
                PersistentManager.setIsGdprConsent(agreed);
            }
            if (agreed) {
                setResult(RESULT_OK, getResultData());
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else if (v.getId() == R.id.privacySkip) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The extras the caller sent, handed back with the answer.
     */
    private Intent getResultData() {
        Intent data = new Intent();
        if (getIntent().getExtras() != null) {
            data.putExtras(getIntent().getExtras());
        }
        return data;
    }
}
