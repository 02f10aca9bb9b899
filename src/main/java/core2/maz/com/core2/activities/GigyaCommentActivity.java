package core2.maz.com.core2.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.GoogleAnalyticConstant;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The comments screen opened from the article and image viewers. The comment service it was
 * built on is not part of this app, so the screen only says that comments are unavailable; the
 * close button leaves it.
 */
public class GigyaCommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gigya_comment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbar, this);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GoogleAnalyaticHandler.logScreenView(GoogleAnalyticConstant.GIGYA, "");
    }
}
