/*
 * Displays one article or web page in a WebView, either as a page of a swipeable pager or as a
 * section screen, and reports reading progress to analytics. onCreateView picks what to load from
 * the "menu" argument: a downloaded hpub or archived file when one exists (including offline saved
 * items), otherwise the menu's address, or an HTML wrapper for image links. initializeView then
 * configures the WebView, its clients and listeners, and starts the load. Scrolling computes a
 * read fraction that sizes a thin progress bar; the fraction is stored per article when the page
 * is paused or hidden and restored after each page finishes. Gestures, scale changes and page
 * script calls through the "Android" interface switch the host pager's swiping on and off, while
 * WebClient decides whether each link loads in place, jumps to a chapter or opens another
 * activity.
 */
package core2.maz.com.core2.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.moat.analytics.mobile.bbg.MoatFactory;
import com.moat.analytics.mobile.bbg.WebAdTracker;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.DefaultBrowserActivity;
import core2.maz.com.core2.activities.MainActivity;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.responsemodel.Book;
import core2.maz.com.core2.responsemodel.Chapter;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.CustomViewPager;
import core2.maz.com.core2.utills.ObservableWebView;
import core2.maz.com.core2.utills.Utils;
import core2.maz.com.core2.web.WebViewActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <h>WebViewFragment</h>
 * Generic Fragment to show the article. It shows an image url or a text article url
 * taken from the menu passed as an argument.
 */
public class WebViewFragment extends Fragment implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * Set to the current instance every time onCreateView runs and returned by getInstanse. When a
     * pager keeps several pages alive, it refers to the last one created, which need not be the
     * page on screen.
     */
    static WebViewFragment webviewFag;
    public static boolean webViewCanScroll;
    /**
     * WebView to display articles
     */
    public ObservableWebView webView;
    /**
     * Progress bar showing how far the article has been read
     */
    public View rememberSpot;
    /**
     * Variable to take context source
     */
    Context context = null;
    /**
     * Tracker for the Moat ads
     */
    WebAdTracker adTracker;
    /**
     * Variable to show the animation until the webview is loaded
     */
    ShimmerFrameLayout container;
    /**
     * Parent menu of the shown menu
     */
    Menu parent;
    private GestureDetectorCompat gestureDetector;
    private LinearLayout mContentView;
    private LinearLayout mBottomLayout;
    /**
     * FrameLayout to show the custom (full screen) views of the webview
     */
    private FrameLayout mFrameLayout;
    /**
     * Model class to show details about the menu
     */
    private Menu menu;
    /**
     * Book class to track the chapter and Sub chapter
     */
    private Book book;
    /**
     * Web client for Webview
     */
    private WebClient webClient;
    /**
     * Web chrome clinet for Webview
     */
    private WebViewChromeClient webViewChromeClient;
    private String fileUrl;
    /**
     * The address chosen in onCreateView. For a "web" menu that points at an image, it is replaced
     * by a whole HTML document that centres that image, and initializeView loads it as data rather
     * than as a URL.
     */
    private String mOriginalUrl;
    /**
     * Position of the article
     */
    private int position;
    /**
     * Variable to save the current the percentage
     */
    private float currentPercentage = 0;
    /**
     * Copied from setUserVisibleHint, which a pager may call before onCreateView. onCreateView
     * reads it to decide whether to send the open events itself.
     */
    private boolean isVisibleToUser = false;
    /**
     * Whether the url points to an image
     */
    private boolean isImage = false;
    Activity activity;
    /**
     * zoomed, firstRun and initScale are maintained by WebClient.onScaleChanged. onDown reads
     * zoomed to reset the pager's horizontal scroll flags before the page answers.
     */
    private boolean zoomed = false;
    private boolean firstRun = true;
    private float initScale = 1.0f;
    /**
     * Moat abalytics Bloomberg events
     */
    MoatFactory factory = MoatFactory.create();
    /**
     * Variable to know whether activity is stop or not
     */
    private boolean isStop = false;

    /**
     * All state arrives through the arguments ("menu", "position", "is_section_key",
     * "sectionIdentifier"), so the system can recreate the fragment with this constructor.
     */
    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState) {
        webviewFag = this;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.webview_fragment_layout, container, false);
        // The menu must be present: it is dereferenced below without a null check.
        menu = (Menu) getArguments().getSerializable("menu");
        parent = AppFeedManager.getParent(menu.getIdentifier());

        gestureDetector = new GestureDetectorCompat(getContext(), this);
        position = getArguments().getInt("position");

        // Any type other than "web" assumes the host is WebViewActivity, and the cast throws
        // otherwise. "web" pages can also live in MainActivity, as the banner call further down
        // shows.
        if (!menu.getType().equals("web")) {
            book = ((WebViewActivity) getActivity()).book;
        }

        // For a parent without an hpub URL, isWebViewDefault prefers the source URL and falls back
        // to the content URL when the source is empty; otherwise the preference is reversed. With
        // no parent, or an hpub parent, only the content URL is used.
        if (parent != null && parent.getHpubUrl() == null) {
            if (parent.isWebViewDefault()) {
                mOriginalUrl = TextUtils.isEmpty(menu.getSourceUrl()) ? menu.getContentUrl() : menu.getSourceUrl();
            } else {
                mOriginalUrl = TextUtils.isEmpty(menu.getContentUrl()) ? menu.getSourceUrl() : menu.getContentUrl();
            }
        } else {
            mOriginalUrl = menu.getContentUrl();
        }

        // A downloaded folder named after the parent holds one html file per menu identifier. For
        // menu "a1", an existing Hpubs/<parent>/a1.html is loaded instead of the network address.
        if (parent != null && FileManager.getFolderOnExternalDirectory("Hpubs/" + parent.getIdentifier()).listFiles().length != 0) {
            String folderPath = FileManager.getFolderOnExternalDirectory("Hpubs/" + parent.getIdentifier()).getAbsolutePath();
            File f = new File(folderPath + "/" + menu.getIdentifier() + ".html");
            if (f.exists()) {
                fileUrl = "file://" + f.getAbsolutePath();
            }
        }

        // For book content, the chapter at this page position names a file relative to the same
        // folder, and it replaces the previous match when present. Any failure, such as an index
        // out of range or a null parent, is printed and leaves fileUrl unchanged.
        if (book != null) {
            try {
                String chapterUrl = book.getChapters().get(position).getUrl();
                String folderPath = FileManager.getFolderOnExternalDirectory("Hpubs/" + parent.getIdentifier()).getAbsolutePath();
                File f = new File(folderPath + "/" + chapterUrl);
                if (f.exists()) {
                    fileUrl = "file://" + f.getAbsolutePath();
                }
            } catch (Exception E) {
                E.printStackTrace();
            }
        }

        // "web" menus always use the content URL, overriding the choice made above.
        if (menu.getType().equalsIgnoreCase("web")) {
            mOriginalUrl = menu.getContentUrl();
            if (!mOriginalUrl.startsWith("http")) {
                mOriginalUrl = "https://" + mOriginalUrl;
            }
            String lowerCaseUrl = mOriginalUrl.toLowerCase();
            // The extension is tested on the lower-cased address, so "photo.JPG" also counts as an
            // image.
            if (lowerCaseUrl.endsWith(".jpg") || lowerCaseUrl.endsWith(".jpeg") || lowerCaseUrl.endsWith(".png") || lowerCaseUrl.endsWith(".gif") ||
                    lowerCaseUrl.endsWith(".bmp") || lowerCaseUrl.endsWith(".tiff")) {
                isImage = true;
                mOriginalUrl = "<!doctype html> <html lang=\"en\"> <head> <meta charset=\"UTF-8\"> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <title>Centered Align</title> <style type=\"text/css\"> html,body,.mediaBox {width:100%;height:100%;margin:0;padding:0;background-color:#000;} .mediaBox {display:-webkit-box; display:-ms-flexbox; display:-webkit-flex; display:flex; -webkit-box-pack:center; -ms-flex-pack:center; -webkit-justify-content:center; justify-content:center; -webkit-box-align:center; -ms-flex-align:center; -webkit-align-items:center; align-items:center;} .mediaBox img {max-width:100%; max-height:100%;} </style> </head> <body> <div class=\"mediaBox\"><img src=\"" +
                        mOriginalUrl + "\"/></div> </body> </html>";
            }
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).hideBanner(999);
        }

        activity = getActivity();

        // Offline opening from the saved list: hpub menus look for output.html in their own
        // folder, and other menus look for <identifier>.html in Archive.
        if (!menu.getType().equals("web")) {
            if (((WebViewActivity) getActivity()).isComeFromSaveFragment && !AppUtils.isInternetAvailableOnDevice()) {
                if (menu.getType().equalsIgnoreCase("hpub")) {
                    String folderPath = FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier()).getAbsolutePath();
                    File f = new File(folderPath + "/" + "output.html");
                    if (f.exists()) {
                        fileUrl = "file://" + f.getAbsolutePath();
                    }
                } else {
                    try {
                        String folderPath = FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();
                        File f = new File(folderPath + "/" + menu.getIdentifier() + ".html");
                        if (f.exists()) {
                            fileUrl = "file://" + f.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        Log.e("morgan", e.getStackTrace().toString());
                    }

                }
            }
        }

        // A second offline fallback: any identifier in the caching manager's save list reads its
        // archived copy, however the screen was opened.
        if (!(CachingManager.getSaveItemList() == null)) {
            if (!CachingManager.getSaveItemList().isEmpty() && !AppUtils.isInternetAvailableOnDevice()) {
                String identifier = menu.getIdentifier();
                if (CachingManager.getSaveList().contains(identifier)) {
                    String folderPath = FileManager.getFolderOnExternalDirectory("Archive").getAbsolutePath();
                    File f = new File(folderPath + "/" + menu.getIdentifier() + ".html");

                    if (f.exists()) {
                        fileUrl = "file://" + f.getAbsolutePath();
                    }

                }
            }
        }

        context = getActivity();

        initializeView(view);
        // For a page that is already visible when its view is built, the open event and the GA
        // start event are sent here; later visibility changes go through setUserVisibleHint.
        // Articles opened from search or the saved list first override the shared section title.
        if (isVisibleToUser) {
            if (!isImage && getActivity() != null && menu != null && !menu.getType().equals("web")) {
                if (((WebViewActivity) getActivity()).isComeFromSearch) {
                    AppFeedManager.sectionTitle = "Search";
                }
                if (((WebViewActivity) getActivity()).isComeFromSaveFragment) {
                    AppFeedManager.sectionTitle = "Saved";
                }
            }
            if (menu != null) {
                AnswersWrapper.logContentViewEvent(menu, "ArticleOpen");
                sendEventToGA();
            }
        }
        return view;
    }

    /**
     * Returns webviewFag, which stays null until some instance has run onCreateView.
     */
    public static WebViewFragment getInstanse() {
        return webviewFag;
    }

    /**
     * Function to initialize the controls
     *
     * @param view
     */
    private void initializeView(View view) {

        // The bottom bar is looked up in the activity, not in this fragment's view, so it is null
        // in hosts that lack webBottomContainer.
        webView = (ObservableWebView) view.findViewById(R.id.webView);
        mBottomLayout = ((LinearLayout) getActivity().findViewById(R.id.webBottomContainer));
        mFrameLayout = (FrameLayout) view.findViewById(R.id.customViewContainer);
        mContentView = (LinearLayout) view.findViewById(R.id.rel);
        rememberSpot = (View) view.findViewById(R.id.webRememberSpot);
        container = (ShimmerFrameLayout) view.findViewById(R.id.webLoader);
        if (container != null) {
            container.setBaseAlpha(0.8f);
        }

        // The progress bar takes the feed's secondary colour, then black when
        // AppConstants.isBloomberg() holds. "web" menus hide the bar entirely.
        if (CachingManager.getAppFeed() != null) {
            rememberSpot.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getSecondaryColor()));
        }
        if (AppConstants.isBloomberg()) {
            rememberSpot.setBackgroundColor(Color.parseColor("#000000"));
        }
        if (menu.getType().equals("web")) {
            rememberSpot.setVisibility(View.GONE);
        }
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Top-level items (no parent) on API 21 and above may load http resources inside https
        // pages, and they get a 56dp bottom margin.
        if (parent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            setWebviewBottomMargin(Math.round(AppUtils.dipToPixels(context, 56.0f)));
        }

        webViewChromeClient = new WebViewChromeClient();
        webView.setWebChromeClient(webViewChromeClient);
        webClient = new WebClient();
        webView.setWebViewClient(webClient);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        Log.d("Parent value check  ", "" + parent);

        // Touches are passed to the gesture detector for onDown and double taps. Returning false
        // lets the WebView still scroll and zoom on the same events.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // A local file wins over the network address. The image wrapper goes through
        // loadDataWithBaseURL with a null base because it is markup, not a URL.
        if (fileUrl != null) {
            webView.loadUrl(fileUrl);
        } else if (mOriginalUrl != null) {
            if (!isImage) {
                // "extra" items shrink to their content height and are centred vertically.
                // checkNoScrollableContent switches them back to match_parent if the content
                // height is still zero after layout.
                if (menu != null && menu.getType().equalsIgnoreCase("extra")) {
                    mContentView.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    webViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    webView.setLayoutParams(webViewParams);
                }
                webView.loadUrl(mOriginalUrl);
            } else {
                webView.loadDataWithBaseURL(null, mOriginalUrl, "text/html", "UTF-8", null);
            }
        }

        // Checks mOriginalUrl even when a local file was loaded above.
        checkWebReader(mOriginalUrl);

        // Page scripts reach JavaScriptInterface through the global object named "Android", for
        // example Android.openGallery().
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "Android");

        /*
         * Hardware back key: go back in the web history, otherwise close the screen
         */
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every event other than ACTION_DOWN returns true, so the up events of all keys
                // stop at this listener. Back acts on its down event only.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // MainActivity is tried first. In a WebViewActivity host the cast throws
                        // and the catch branch calls that activity's back handling instead.
                        try {
                            ((MainActivity) getActivity()).onBackPressed();
                        } catch (ClassCastException e) {
                            ((WebViewActivity) getActivity()).onBackPressed();
                        }
                    }
                    return true;
                }
                return false;
            }
        });



        // The bar's length is the measured width times the read fraction: a 1080 px wide view read
        // to 0.25 gives a bar 270 px long and 2dp high. A fraction of zero or less, or NaN, hides
        // the bar; pages without a parent keep it hidden anyway.
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                currentPercentage = calculateProgression();
                if (currentPercentage > 0) {
                    if (isAdded()) {
                        int width = (int) (webView.getMeasuredWidth() * currentPercentage);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) AppUtils.dipToPixels(context, 2.0f));
                        rememberSpot.setLayoutParams(layoutParams);
                        if (parent == null)
                            rememberSpot.setVisibility(View.GONE);
                        else
                            rememberSpot.setVisibility(View.VISIBLE);
                    }
                } else {

                    rememberSpot.setVisibility(View.GONE);
                }
            }
        });

        gestureDetector.setOnDoubleTapListener(this);
        // Offline, cached responses are used even when stale, and the network is tried only when
        // nothing is cached.
        if (AppUtils.isInternetAvailableOnDevice()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private String getFileName() {
        File folder = FileManager.getFolderOnExternalDirectory("Hpubs" + menu.getIdentifier());
        File file = new File(folder, menu.getIdentifier() + ".s");
        return file.toString();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {

        // Only when kZoomableArticle is set. zoomIn returns false once the maximum scale is
        // reached; zoomBy(.1f) then scales to a tenth, limited by the minimum scale. Repeated
        // double taps therefore step in and then jump back out.
        if (isAdded()) {
            if (getResources().getBoolean(R.bool.kZoomableArticle) && !webView.zoomIn())
                webView.zoomBy(.1f);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    public void setValue(int newValue) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {


        // While zoomed, both directions are allowed first. The script result below then replaces
        // these flags with what the touched element allows.
        if (zoomed && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).viewPager.webViewCanScrollLeft = true;
            ((WebViewActivity) getActivity()).viewPager.webViewCanScrollRight = true;
        }
        // Touch coordinates are physical pixels, while elementFromPoint expects CSS pixels. For
        // example, x = 540 at density 3 becomes 180.
        float density = getResources().getDisplayMetrics().density;
        // Finds out whether the touched element can still scroll horizontally to the left or right
        String js =
                "(function(x, y) {" +
                        "    var elem = document.elementFromPoint(x, y);" +
                        "    while (elem != null && elem.tagName != 'HTML') {" +
                        "        var parent = elem.parentElement;" +
                        "        if (parent == null) break; /* no need to get any further */" +
                        "        if (elem.scrollWidth > elem.clientWidth) {" +
                        "            var css = window.getComputedStyle(elem);" +
                        "            if (css != null) {" +
                        "                if (css['overflow-x'] == 'scroll') {" +
                        "                    return {" +
                        "                        'left': (elem.scrollLeft > 0)," +
                        "                        'right': ((elem.scrollWidth - elem.scrollLeft) > elem.clientWidth)" +
                        "                    };" +
                        "                }" +
                        "            }" +
                        "        }" +
                        "        elem = parent;" +
                        "    }" +
                        "    return {" +
                        "        'left': false," +
                        "        'right': false" +
                        "    };" +
                        "})(" + motionEvent.getX() / density + ", " + motionEvent.getY() / density + ");";
        // evaluateJavascript runs the script asynchronously and delivers the returned object as
        // JSON text, whose booleans optString reads as "true" or "false". Any failure, including a
        // host that is not WebViewActivity, is logged and leaves the flags as they were.
        webView.evaluateJavascript(js, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                try {
                    JSONObject result = new JSONObject(value);
                    String left = result.optString("left");
                    String right = result.optString("right");
                    Log.e("Hello robin", left + right);

                    ((WebViewActivity) getActivity()).viewPager.webViewCanScrollLeft = left.equalsIgnoreCase("true");
                    ((WebViewActivity) getActivity()).viewPager.webViewCanScrollRight = right.equalsIgnoreCase("true");

                } catch (Exception e) {
                    Log.d("Exception", e.toString());
                }
            }
        });

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {


        return false;
    }

    /**
     * Returns true only when the host equals one of the two fixed template hosts, ignoring case. A
     * malformed URL or any parse failure gives false.
     */
    private boolean isMAZTemplateUrl(String urlStr) {
        boolean isMAZTemplate = false;
        try {
            URL url = new URL(urlStr);
            String hostStr = url.getHost();
            if (hostStr.equalsIgnoreCase("resources.publisher.example") || hostStr.equalsIgnoreCase("cloud.publisher.example")) {
                isMAZTemplate = true;
            }
        } catch (Exception e) {
            isMAZTemplate = false;
        }
        return isMAZTemplate;
    }

    /**
     * Opens the given link in the in-app browser
     *
     * @param url  link to open
     * @param menu Model class
     */
    private void callWebActivity(String url, Menu menu) {
        // The browser activity receives the link under "web_url_key", a flag marking it as opened
        // from an article click, and the menu serialized under "menu".
        Bundle bundle = new Bundle();
        bundle.putSerializable("menu", menu);
        Intent web = new Intent(context, DefaultBrowserActivity.class);
        web.putExtra("web_url_key", url);
        web.putExtra("is_link_open_on_article_click", true);
        web.putExtras(bundle);
        startActivity(web);
    }

    private void injectCSS() {
        try {
            // Runs as a javascript: URL in the current page. It sets the viewport to device width
            // with initial scale 1 and maximum scale 5, and adds a viewport meta tag to the head
            // when the page has none. Several WebClient callbacks call it, so the page's own
            // viewport setting is overwritten each time.
            webView.loadUrl("javascript:(function(scale){ " +
                    "var content = 'width=device-width, initial-scale=1, maximum-scale=5';" +
                    "var viewport = document.querySelector('meta[name=viewport]');" +
                    "if (viewport){" +
                    "viewport.content = content} else {" +
                    "viewport = document.createElement('meta');" +
                    "viewport.name = 'viewport';" +
                    "viewport.content = content;" +
                    "document.getElementsByTagName('head')[0].appendChild(viewport);" +
                    "}})(5);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a bottom container, the margin follows its measured height on every global layout,
     * because the listener is never removed. Without one, the margin is 0 px for images and 100 px
     * otherwise.
     */
    private void setBottomPaddingOFViewPager() {
        if (mBottomLayout != null) {
            mBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = mBottomLayout.getMeasuredHeight();
                    setWebviewBottomMargin(height);
                }
            });
        } else {
            setWebviewBottomMargin(isImage ? 0 : 100);
        }
    }

    /**
     * Casts the WebView's layout params to MarginLayoutParams, so it throws ClassCastException for
     * a parent whose params lack margins.
     */
    private void setWebviewBottomMargin(int height) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        marginLayoutParams.bottomMargin = height;
        webView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onPause() {

        // Saves and reports the fraction from the latest scroll before the WebView is paused, so
        // leaving the foreground always records progress.
        setRememberSpot();
        super.onPause();
        webView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // With metering on, only articles opened from the saved list count a view here, using the
        // menu's parent as the metered section. Section content is skipped.
        if (MeteringManager.isMeteringExist() && !isContentAsSectionFragment()) {
            boolean isSaved = getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSaveFragment;
            if (isSaved) {
                Menu menuParent = AppFeedManager.getParent(menu.getIdentifier());
                ((WebViewActivity) getActivity()).incrementViewCount(menuParent, menu.getIdentifier());
            }
        }
        webView.onResume();

        // A new Moat web tracker is created on every resume in non-staging builds that pass
        // isBloomberg(); onStop stops it.
        if (!AppConfig.IS_STAGING && AppConstants.isBloomberg()) {

            adTracker = factory.createWebAdTracker(webView);
            if (adTracker != null) adTracker.startTracking();
        }


        if (isVisibleToUser) {
            if (isContentAsSectionFragment()) {
                boolean isLocked = PurchaseHelper.getInstance().isLocked(menu);
                Menu menuParent = AppFeedManager.getParent(menu.getIdentifier());
                if (menuParent != null)
                    GoogleAnalyaticHandler.screenNameLogEvent(menuParent, isLocked);
            }
            // isStop is only ever set to true, in onStop. Once the fragment has been stopped,
            // every later resume of a visible page resends the GA start event.
            if (menu != null && isStop) {
                sendEventToGA();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Offline, only the flag is recorded: no analytics, no reload and no saved position.
        if (!AppUtils.isInternetAvailableOnDevice()) return;
        if (isVisibleToUser) {
            if (menu != null) {
                AnswersWrapper.logContentViewEvent(menu, "ArticleOpen");
                sendEventToGA();
                // Section pages pass their section id and a one-item list holding this menu to
                // MainActivity's back handling, so this path assumes a MainActivity host.
                if (getArguments() != null && getArguments().getBoolean("is_section_key")) {
                    int sectionID = getArguments().getInt("sectionIdentifier");
                    ArrayList<Menu> contentMenuList = new ArrayList<Menu>();
                    contentMenuList.add(menu);
                    ((MainActivity) getActivity()).handleBackButton(sectionID, contentMenuList);
                }
            }
        } else {
            if (webView != null) {
                if (isContentAsSectionFragment() && webView != null) {
                    // Content that fits in the view, meaning view height at least content height
                    // in pixels, counts as fully read and is reported as 100.
                    if (webView.getHeight() >= webView.getContentHeight() * webView.getResources().getDisplayMetrics().density) {
                        GoogleAnalyaticHandler.sendArticleViewInPercentageEvent(menu, 100, false, false);
                    } else {
                        int percent = (int) (currentPercentage * 100);
                        GoogleAnalyaticHandler.sendArticleViewInPercentageEvent(menu, percent, false, false);
                    }
                }
                // A page that leaves the screen is reloaded from the start, and then the fraction
                // from its last scroll is saved.
                webView.reload();
                setRememberSpot();
            }
        }
    }

    /**
     * Saves the persentage when we want to remember any article
     */
    private void setRememberSpot() {
        // Save the remember spot (vertical only)
        int percent = (int) (currentPercentage * 100);
        // Source flags are false for section content or a missing activity; otherwise they come
        // from WebViewActivity. The fraction is written with commit, synchronously, as text under
        // the menu identifier. For example, 0.4 is stored as "0.4" and reported as 40.
        boolean isArchive = isContentAsSectionFragment() ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSaveFragment;
        boolean isSearch = isContentAsSectionFragment() ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSearch;
        GoogleAnalyaticHandler.sendArticleViewInPercentageEvent(menu, percent, isArchive, isSearch);
        if (getActivity() != null) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("RememberSpot", Context.MODE_PRIVATE).edit();
            editor.putString(menu.getIdentifier(), String.valueOf(currentPercentage));
            editor.commit();
        }
    }

    /**
     * get the remeber spot set by user for a particular artice
     */
    private void getRememberSpot() {
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("RememberSpot", Context.MODE_PRIVATE);
            // A missing entry reads as "0" and scrolls to the top, and so does a fraction of 1.0
            // or more. Otherwise this inverts calculateProgression: content of 1000 CSS px at
            // density 2 is 2000 px, so with view height 800, top 0 and fraction 0.5 it scrolls to
            // 600.
            String percent = prefs.getString(menu.getIdentifier(), "0");
            float newPercent = Float.parseFloat(percent);
            if (newPercent >= 1.0) {
                webView.scrollTo(0, 0);
            } else {
                float scrolledHeight = (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density - webView.getHeight() - webView.getTop()) * newPercent;
                float scrollY = scrolledHeight + webView.getTop();
                int scrollPosition = Math.round(scrollY);
                webView.scrollTo(0, scrollPosition);
            }
        }
    }

    /**
     * Calculates how far the article has been scrolled
     *
     * @return scrolled part of the article as a fraction
     */
    private float calculateProgression() {
        // total height, or content height, from CSS pixels to the view's pixels
        float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;

        // height of the visible part of the view
        float viewPortHeight = webView.getHeight();

        // the current scrolling position
        float currentScroll = webView.getScrollY();

        // Fraction = (scrollY − top) / (content px − view height); scrollY 600, top 0, content
        // 2000 and view 800 give 0.5. When the content is no taller than the view, the divisor is
        // zero or negative.
        float webViewTop = webView.getTop();

        // currentScroll is "y"
        return (currentScroll - webViewTop) / (contentHeight - viewPortHeight);
    }

    @Override
    public void onStop() {
        // Marks the fragment as stopped so that a later onResume resends the view-start event. The
        // tracker is stopped before the superclass call.
        isStop = true;
        if (adTracker != null)
            adTracker.stopTracking();
        super.onStop();
    }

    /**
     * True only when the menu has a parent carrying an hpub URL. http links in such pages open in
     * DefaultBrowserActivity instead of loading in place.
     */
    private boolean isHpubCondition() {
        if (menu != null && parent != null && parent.getHpubUrl() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * function to remove the memory allocated to the webView after leaving from activity
     */
    @Override
    public void onDetach() {
        // Releases the WebView. Any failure, such as a view that was never created, is printed so
        // that detaching always completes.
        try {
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception E) {
            E.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * Starts the GA article view timer with the lock, source and swipe flags, then logs a screen.
     * Saved and search articles get a built label; all others use the menu's own screen event.
     * Swiped-in articles are checked at once for content that needs no scrolling.
     */
    private void sendEventToGA() {
        boolean isSection = isContentAsSectionFragment();
        boolean isArchive = isSection ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSaveFragment;
        boolean isSearch = isSection ? false : ((WebViewActivity) getActivity()).isComeFromSearch;
        boolean isArticleSwipe = isSection ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isArticleSwipe;
        boolean isLocked = isSection ? PurchaseHelper.getInstance().isLocked(menu) : ((WebViewActivity) getActivity()).isLocked;
        GoogleAnalyaticHandler.setArticleViewStartTimeEvent(isLocked, menu, isArchive, isSearch, isArticleSwipe);
        if (isArchive || isSearch) {
            String screenName = getSearchScreenLabel(isArchive, isLocked, menu);
            GoogleAnalyaticHandler.logScreenView(screenName, "");
        } else {
            GoogleAnalyaticHandler.screenNameLogEvent(menu, isLocked);
        }
        if (isArticleSwipe) {
            checkNoScrollableContent();
        }
    }


    /**
     * Saved takes priority over locked: a locked saved article is labelled "Saved | <title>",
     * while a locked search hit gets "Search | Locked | <title>".
     */
    private String getSearchScreenLabel(boolean saveFrag, boolean isLocked, Menu menu) {
        if (saveFrag) {
            return "Saved | " + Utils.getTitleForAnalytics(menu);
        } else if (isLocked) {
            return "Search | Locked | " + Utils.getTitleForAnalytics(menu);
        } else {
            return "Search | " + Utils.getTitleForAnalytics(menu);
        }
    }

    /**
     * Functio to check if its section or content
     *
     * @return true if the content is shown as a section
     */
    private boolean isContentAsSectionFragment() {
        // Reads the "is_section_key" argument and returns false when no arguments were set.
        return getArguments() != null && getArguments().getBoolean("is_section_key");
    }

    /**
     * Function to check if we open the article with webreader url then swiping must be blocked on that page
     *
     * @param url url passed to the web view
     */
    private void checkWebReader(String url) {
        // Empty addresses are ignored. Only non-web, non-image article pages change paging, and
        // any other address switches paging back on, so an earlier block does not carry over.
        if (AppUtils.isEmpty(url)) return;
        if (menu != null && !menu.getType().equals("web") && !isImage) {
            if (url.startsWith("http://www.publisher.example") && url.contains("/webreader/")) {
                ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(false);
            } else {
                ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(true);
            }
        }
    }

    /* After the next layout, reports the article as fully viewed when its content does not need scrolling
     */
    private void checkNoScrollableContent() {
        // Does nothing unless the page is visible.
        if (isVisibleToUser) {
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // An "extra" item sized to wrap its content whose content height is still zero
                    // is switched back to match_parent.
                    if (webView.getContentHeight() == 0 && menu != null
                            && menu.getType().equalsIgnoreCase("extra")) {
                        LinearLayout.LayoutParams webViewParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        webViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        webView.setLayoutParams(webViewParams);
                    }
                    // Visible height at least content height means nothing is left to scroll, so
                    // 100 is reported with the same source flags as setRememberSpot.
                    if (webView.getHeight() >= webView.getContentHeight() * webView.getResources().getDisplayMetrics().density) {
                        boolean isArchive = isContentAsSectionFragment() ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSaveFragment;
                        boolean isSearch = isContentAsSectionFragment() ? false : getActivity() == null ? false : ((WebViewActivity) getActivity()).isComeFromSearch;
                        GoogleAnalyaticHandler.sendArticleViewInPercentageEvent(menu, 100, isArchive, isSearch);
                    }
                    // The listener removes itself after the first layout, so each call reports at
                    // most once.
                    webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Methods are called from page script through "Android" on a WebView background thread, so
     * each one posts its work to the UI thread. openGallery/closeGallery and
     * openLightBox/closeLightBox are pairs that switch pager swiping and the progress bar off and
     * back on.
     */
    public class JavaScriptInterface {
        private Activity activity;

        public JavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void openGallery() {

            // For non-web menus it disables the activity's pager and collapses the toolbar. In
            // every case it also disables the pager found by R.id.web_pager, turns the content
            // background black and hides the progress bar.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!menu.getType().equals("web")) {
                        ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(false);
                        ((WebViewActivity) getActivity()).collapseToolBar();
                    }
                    mContentView.setBackgroundColor(Color.BLACK);
                    ((CustomViewPager) getActivity().findViewById(R.id.web_pager)).setPagingEnabled(false);
                    rememberSpot.setVisibility(View.GONE);
                }
            });

        }

        @JavascriptInterface
        public void closeGallery() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!menu.getType().equals("web")) {
                        ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(true);
                        ((WebViewActivity) getActivity()).expandToolbar();
                    }
                    // Reverses openGallery: white background, paging back on and the progress bar
                    // shown.
                    mContentView.setBackgroundColor(Color.WHITE);
                    ((CustomViewPager) getActivity().findViewById(R.id.web_pager)).setPagingEnabled(true);
                    rememberSpot.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void openLightBox() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Light boxes affect only non-web pages; web pages keep their swiping and bar
                    // as they are.
                    if (!menu.getType().equals("web")) {
                        ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(false);
                        rememberSpot.setVisibility(View.GONE);
                    }
                }
            });

        }

        @JavascriptInterface
        public void closeLightBox() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!menu.getType().equals("web")) {
                        ((WebViewActivity) getActivity()).viewPager.setPagingEnabled(true);
                        rememberSpot.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        @JavascriptInterface
        public boolean hasLightBox() {
            // Always returns true to the calling script.
            return true;
        }
    }

    /*
     * To handle the different WebView Progress
     */
    private class WebViewChromeClient extends WebChromeClient {
        /**
         * Content is revealed at 75% load progress rather than on finish. onPageStarted hides it
         * again, so every navigation shows the shimmer loader until that point.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 75) {
                container.stopShimmerAnimation();
                mContentView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // For a full-screen custom view such as HTML video, the article and, on non-web pages,
            // the toolbar and bottom bar are hidden. The view then fills a black frame.
            if (!menu.getType().equals("web")) {
                ((WebViewActivity) getActivity()).collapseToolBar();
                mBottomLayout.setVisibility(View.GONE);
            }
            mContentView.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.VISIBLE);

            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            mFrameLayout.setBackgroundColor(Color.BLACK);
            mFrameLayout.addView(view);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Restores what onShowCustomView hid: toolbar and bottom bar for non-web pages, then
            // the article, and the frame is hidden.
            if (!menu.getType().equals("web")) {
                ((WebViewActivity) getActivity()).expandToolbar();
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            mContentView.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
        }


    }


    /**
     * To handle all the links opened in web view
     */
    private class WebClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the URL. Offline, all navigation is
         * blocked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!AppUtils.isInternetAvailableOnDevice()) {
                return true;
            }
            // articleref links jump within the book's pager. Articles opened from the saved list
            // ignore them, and without chapters nothing happens.
            if (url.contains("articleref://")) {
                if (((WebViewActivity) getActivity()).isComeFromSaveFragment) {
                    return true;
                } else if (book != null && !book.getChapters().isEmpty()) {
                    int index = 0;
                    int lastSlash = url.lastIndexOf("/");
                    String subChapter = url.substring(lastSlash + 1);
                    if (subChapter.matches("^[0-9]*$")) {
                        ArrayList<Chapter> chapters = book.getChapters();
                        String hyphenatedUrl = url.substring(0, lastSlash) + "-" + url.substring(lastSlash + 1);
                        subChapter = hyphenatedUrl.substring(hyphenatedUrl.lastIndexOf("/") + 1);
                        int subIndex = 0;
                        for (Chapter chapter : chapters) {
                            if (chapter.getSubMetaData().equalsIgnoreCase(subChapter)) {
                                ((WebViewActivity) getActivity()).viewPager.setCurrentItem(subIndex);
                                return true;
                            }
                            subIndex++;
                        }
                    }

                    for (Chapter chapter : book.getChapters()) {
                        if (chapter.getMetadata().getIdentifier().equalsIgnoreCase(subChapter)) {
                            ((WebViewActivity) getActivity()).viewPager.setCurrentItem(index);
                            break;
                        }
                        index++;
                    }
                }

            } else if (url.contains("intent://")) {
                PackageManager pm = context.getPackageManager();
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    return true;
                }
                // A page's link opens only what a browser could: no component of its choosing.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // The intent starts only if some installed activity resolves it; otherwise the
                // link is silently dropped.
                List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
                if (resInfos != null && resInfos.size() > 0) {
                    context.startActivity(intent);
                }
            } else if (url.contains("http://") || url.contains("https://")) {

                // http and https links open in DefaultBrowserActivity for hpub content, or when a
                // template page links outside the template hosts. All other links return false and
                // load in place.
                if (isHpubCondition()) {
                    callWebActivity(url, menu);
                } else if (mOriginalUrl != null && isMAZTemplateUrl(mOriginalUrl) && !isMAZTemplateUrl(url)) {
                    callWebActivity(url, menu);
                } else {
                    return false;
                }
            }
            if (CachingManager.getSaveList() != null) {
                if (!CachingManager.getSaveList().isEmpty()) {
                    boolean isSaved = CachingManager.getSaveList().contains(menu.getIdentifier());
                }
            }
            // Every handled link, and any other scheme, ends here without loading in this WebView.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Checks for content that needs no scrolling, then restores the saved position 300 ms
            // later on the thread that created the Handler.
            checkNoScrollableContent();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRememberSpot();
                }
            }, 300);

            // Inject CSS when page is done loading
            if (isAdded()) {
                // Zoomable articles get their viewport replaced once the page has finished.
                if (getResources().getBoolean(R.bool.kZoomableArticle))
                    injectCSS();
            }
        }

        // TO handle the injection of javascript in web view
        @Override
        public void onLoadResource(WebView view, String url) {
            // Re-applies the viewport on every resource the page loads, while the fragment is
            // attached.
            super.onLoadResource(view, url);
            if (isAdded()) {
                if (getResources().getBoolean(R.bool.kZoomableArticle))
                    injectCSS();
            }
        }

        /*
         to handle injection of javascript in webview on api 23
          */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Also re-applies the viewport when the page first becomes visible, on API 23 and
            // above.
            super.onPageCommitVisible(view, url);
            if (isAdded()) {
                if (getResources().getBoolean(R.bool.kZoomableArticle))
                    injectCSS();
            }
        }

        @RequiresApi(api = 23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The bundled error page replaces the page only when the failing URL contains the
            // current URL, that is, the page itself and not some unrelated resource, and only for
            // items that have a parent.
            if (parent != null && webView != null && webView.getUrl() != null && request.getUrl().toString().contains(webView.getUrl())) {
                webView.loadUrl("file:///android_asset/myerrorpage.html");
            }
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Same rule as the request-based overload, for the callback that reports the failing
            // URL as a string.
            if (parent != null && webView != null && webView.getUrl() != null && failingUrl.contains(webView.getUrl())) {
                webView.loadUrl("file:///android_asset/myerrorpage.html");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // The first scale change records the initial scale and counts as zoomed. Later,
            // growing marks zoomed, and only shrinking below the initial scale clears it. With an
            // initial scale of 2.0: 2.5 is zoomed, 2.2 stays zoomed, and 1.8 is not zoomed. The
            // state is mirrored to viewPager.isWebViewZoomed.
            if (firstRun) {
                initScale = newScale;//tracking for first time
                firstRun = false;
                zoomed = true;
                if (getActivity() instanceof WebViewActivity)
                    ((WebViewActivity) getActivity()).viewPager.isWebViewZoomed = true;
            } else {
                if (newScale > oldScale) {
                    zoomed = true;//zoom in
                    if (getActivity() instanceof WebViewActivity)
                        ((WebViewActivity) getActivity()).viewPager.isWebViewZoomed = true;
                } else if (newScale < initScale) {
                    zoomed = false;//pinch zoom out
                    if (getActivity() instanceof WebViewActivity)
                        ((WebViewActivity) getActivity()).viewPager.isWebViewZoomed = false;
                }
            }
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation hides the article and shows the shimmer until WebViewChromeClient
            // sees 75% progress.
            mContentView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

}
