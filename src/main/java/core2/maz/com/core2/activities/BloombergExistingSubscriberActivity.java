/*
 * Offers two kinds of existing subscription and passes the choice to PrintSubActivity as its
 * "type" extra, with "Print" as the header title; cancel only closes the screen. Only a RESULT_OK
 * under the print-subscription request code is forwarded, together with the child's data. A
 * cancelled or failed lookup therefore leaves this screen open for another choice.
 */
package core2.maz.com.core2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.utills.AppUtils;

/**
 * "Already a subscriber?" on BConnect builds (LoginActivity and MembershipFragment open it, no
 * extras). The user picks the kind of subscription, and PrintSubActivity looks it up with that
 * kind as "type": 1 three ways (account number, email and zip, mailing address; provider CDS),
 * 2 two ways (provider QSS). When the subscription is linked (RESULT_OK) this screen answers
 * RESULT_OK too, which closes LoginActivity.
 */
public class BloombergExistingSubscriberActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bb_existing_subscriber);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbar, this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.bbTypePrint).setOnClickListener(this);
        findViewById(R.id.bbTypeOther).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbTypePrint:
                openPrintSub(1);
                break;
            case R.id.bbTypeOther:
                openPrintSub(2);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both options share one request code, and the result handler treats them the same, so it does
     * not need to tell the two kinds apart.
     */
    private void openPrintSub(int bbType) {
        Intent intent = new Intent(this, PrintSubActivity.class);
        intent.putExtra("type", bbType);
        intent.putExtra(Constant.HEADER_TITLE, "Print");
        startActivityForResult(intent, Constant.REQUEST_CODE_BB_PRINT_SUBSCRIPTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_BB_PRINT_SUBSCRIPTION && resultCode == RESULT_OK) {
            // The data is passed on unchanged, so the opener reads whatever PrintSubActivity
            // returned.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
