/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a WebView
 * under a toolbar tinted from the cached app feed. onCreate binds the views and colors the status
 * bar and toolbar. It then configures and loads the WebView only when a non-empty address is
 * present. MyWebViewClient shares the dialog field with the activity: it shows a progress dialog
 * as each page starts and dismisses it when the page finishes. The cancel text view leaves through
 * onBackPressed.
 */
package core2.maz.com.core2.gdpr;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.PrintSubActivity;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.UiUtil;

public class PrivacyWebActivity extends AppCompatActivity {
    public static final String TAG = PrintSubActivity.class.getSimpleName();
    /**
     * Progress dialog of the page currently loading; only MyWebViewClient writes and dismisses it.
     */
    Dialog dialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.toolBarHeader)
    ImageView toolBarHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before any bound field is used, because PrivacyWebActivity_ViewBinding fills
        // toolbar, webView, tv_cancel and toolBarHeader here.
        ButterKnife.bind(this);
        setStatusBarColor();
        setToolbar();
        toolBarHeader.setVisibility(View.GONE);
        String webviewUrl = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // A value stored under "url" that is not a String makes this cast throw
            // ClassCastException.
            webviewUrl = (String) extras.get("url");
        }
        // With no extras or an empty address, the WebView keeps its default settings and client
        // and nothing is loaded. Settings and client are set before loadUrl so that JavaScript and
        // the progress dialog apply to this first load.
        if (!AppUtils.isEmpty(webviewUrl)) {
            initWebView();
            webView.loadUrl(webviewUrl);
        }
    }

    /**
     * Uses the feed's primary color when a cached feed exists, otherwise the splash background
     * color resource.
     */
    private void setStatusBarColor() {
        Feed feed = CachingManager.getAppFeed();
        if (feed != null) {
            getWindow().setStatusBarColor(CachingManager.getPrimaryColor(feed, this));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(PrivacyWebActivity.this, R.color.kSplashBackgroundColor));
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Without a cached feed the toolbar keeps the background given by the layout.
        if (!AppUtils.isEmpty(CachingManager.getAppFeed())) {
            toolbar.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getPrimaryColor()));
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Together with the wide viewport, overview mode zooms out so the page's full width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @OnClick(R.id.tv_cancel)
    void cancelClick(View view) {
        // Only tv_cancel is bound to this handler, so the single case is the only one reached.
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // let the WebView itself load every link
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Kept in the field so onPageFinished can dismiss it; every page start, including
            // followed links, replaces the dialog of a page that has not finished.
            UiUtil.dismissDialog(dialog);
            dialog = UiUtil.showProgressDialog(PrivacyWebActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog that the matching onPageStarted stored in the activity's field.
            UiUtil.dismissDialog(dialog);
        }
    }
}
