/*
 * Hosts a single WebView set up for ordinary web pages: JavaScript and DOM storage are on, pages
 * fit the screen width, and pinch zoom works without on-screen buttons. BrowserClient decides on
 * each navigation whether the WebView loads the URL or hands it to another app.
 * BrowserChromeClient drives the progress bar and, when allowed, the toolbar title.
 * isTitleFromPage is decided once in onCreate from the extras and read by every later title
 * callback.
 */
package core2.maz.com.core2.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AppUtils;

/**
 * The in-app browser. Extras: "web_url_key" the page to open, "is_link_open_on_article_click"
 * true for a link tapped inside an article (WebViewFragment) and false for an article opened by
 * its URL (MainActivity.callInternalWebActivity), "menu" the article (optional). Web links stay
 * in the page; other schemes (mailto:, tel:, market:...) go to the app that handles them. The
 * title is the article's for an article opened by its URL, else the page's own. Back walks the
 * page history before closing.
 */
public class DefaultBrowserActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * This starts true and is turned off only for an article opened by its URL that has a
     * non-empty title, so the page title never overwrites that title.
     */
    private boolean isTitleFromPage = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_browser);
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
        titleView = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.browserProgress);
        webView = findViewById(R.id.webView);

        Intent intent = getIntent();
        String url = intent.getStringExtra(Constant.WEB_URL_KEY);
        boolean isLinkFromArticle = intent.getBooleanExtra(Constant.IS_LINK_OPEN_FROM_ARTICLE_ON_CLICK, false);
        Menu menu = (Menu) intent.getSerializableExtra(Constant.MENU_KEY);
        // The flag is set before the load starts, so the first onReceivedTitle already sees it.
        if (!isLinkFromArticle && menu != null && !TextUtils.isEmpty(menu.getTitle())) {
            titleView.setText(menu.getTitle());
            isTitleFromPage = false;
        }
        // A missing URL closes the screen before the WebView is configured or asked to load.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new BrowserClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // This also runs when onCreate closed early on a missing URL, because webView was
            // assigned before that check.
            webView.destroy();
        }
        super.onDestroy();
    }

    private class BrowserClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https itself, so ordinary links and
            // redirects stay inside the page.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles the link; the page stays as it is.
            }
            // The result is true in both cases, so a URL with any other scheme is never loaded in
            // the WebView, even when no app opens it.
            return true;
        }
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows again as soon as the next page reports less.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (isTitleFromPage) {
                titleView.setText(title);
            }
        }
    }
}
