/*
 * Shows a menu item's PDF in a MuPDF reader, downloading it to external storage first when no copy
 * exists, with a thumbnail strip, slide-away bars and a purchase call-to-action with a metered
 * countdown for locked items. initializeView either polls AppFeedManager.progressMap for a running
 * download, opens Pdfs/<identifier>.pdf, or starts DownloadTask, and a successful path ends in
 * setPDFView and createUI. onPause and onSaveInstanceState store the page one-based in
 * preferences, and createUI and onResume restore it. handleCta re-checks the lock after a
 * download, on resume and on each "purchase-success" broadcast, while FeedCountDown's remaining
 * time is saved on pause and destroy.
 */
package core2.maz.com.core2.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.facebook.CallbackManager;

import core2.maz.com.core2.R;
import core2.maz.com.core2.adapter.ThumbnailAdapter;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.CenterLayoutManager;
import core2.maz.com.core2.managers.FacebookManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.MenuAccess;
import core2.maz.com.core2.model.SplitterBean;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.purchases.google.GoogleBroadcastReceiver;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.PageTapListener;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.utills.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type Pdf viewer activity.
 */
public class PdfViewerActivity extends BaseActivity implements View.OnClickListener, GoogleBroadcastReceiver.IabBroadcastListener,PageTapListener {
    /**
     * The Tag.
     */
    String TAG = PdfViewerActivity.class.getSimpleName();

    /**
     * The Back button.
     */
    ImageButton mBackButton;
    /**
     * The Share button.
     */
    ImageButton mShareButton;
    /**
     * The Top bar.
     */
    RelativeLayout topBar, /**
     * The Share bar.
     */
    shareBar;
    /**
     * Frame holding the reader; its bottom margin is kept equal to the height of
     * webBottomContainer by handleMargins, so the page area ends where the bottom container
     * begins.
     */
    private RelativeLayout mPdfFrame;

    /**
     * The Progress dialog.
     */
    ProgressDialog mProgressDialog;
    /**
     * The Download task.
     */
    DownloadTask downloadTask = null;
    /**
     * Feeds page thumbnails to thumbnailRecyclerView; it is created in createUI only when a
     * document opened, with this activity as its PageTapListener.
     */
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * The M doc view.
     */
    private MuPDFReaderView mDocView;
    /**
     * Target path Pdfs/<identifier>.pdf, fixed in initializeView; its name, e.g. "abc.pdf", is the
     * suffix of the "page" preference key written in onPause and onSaveInstanceState.
     */
    private File file;
    /**
     * The Pdf view.
     */
    LinearLayout pdfView;
    /**
     * Starts true because both bars are laid out visible; showView and hideView flip it before
     * animating, so a second tap during an animation does not start the same animation again.
     */
    private boolean mBarsVisible = true;
    /**
     * Set to true once a PDF has been handed to setPDFView; onBackPressed cancels the download and
     * deletes the file only while this is false.
     */
    private boolean downloadComplete;
    /**
     * The Core.
     */
    MuPDFCore core = null;
    /**
     * Kept so the polling timer and DownloadTask, which open the PDF later, can pass the same
     * bundle, and so onResume can look for the "FileName" key after a recreation.
     */
    private Bundle savedInstance;
    /**
     * The Thumbnail recycler view.
     */
    private RecyclerView thumbnailRecyclerView;
    /**
     * With isComeFromSearch, chooses between the search or saved screen label and the ordinary
     * screen event in onResume.
     */
    private boolean isComeFromSaved = false;
    private boolean isComeFromSearch = false;
    /**
     * The Context.
     */
    Context context;
    /**
     * The Web bottom container.
     */
    LinearLayout webBottomContainer;
    /**
     * The Horizontal layout managaer.
     */
    CenterLayoutManager horizontalLayoutManagaer;
    /**
     * Single countdown instance; showCounterForLockedFeed reuses it if present, and
     * stopFeedCounter cancels it and sets it back to null so the next start builds a fresh one.
     */
    private FeedCountDown feedCountDown;
    /**
     * Remaining milliseconds from the latest onTick, written to storage by stopFeedCounter when
     * the countdown is stopped before it finishes.
     */
    private long mPersistTime;
    /**
     * First set in onCreate from the purchase helper for getMenu(); handleCta sets it to true
     * whenever the item turns out locked, and analytics calls read it.
     */
    private boolean isLocked;
    private Menu menu;
    /**
     * Only created when another download of this item is in progress; onDestroy cancels it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept in a field because the PDF may be opened later from a timer or an
        // AsyncTask callback.
        savedInstance = savedInstanceState;
        AppUtils.setStatusBarColor(this);
        Intent intent = getIntent();
        // The launching intent must carry a Serializable Menu under "Menu"; the lines after this
        // use it without a null check.
        menu = (Menu) intent.getSerializableExtra("Menu");
        mPurchaseHelper = PurchaseHelper.getInstance();
        mFeed = CachingManager.getAppFeed();
        if (intent != null && intent.getExtras() != null) {
            isComeFromSaved = intent.getExtras().getBoolean("isSave", false);
            isComeFromSearch = intent.hasExtra("isSearch");
        }
        // parent is only used below to decide whether the consumed-feed event is sent.
        parent = AppFeedManager.getParent(menu.getIdentifier());
        initializeView();
        // The lock is judged on getMenu(), so an "apdf" item takes the lock state of its parent.
        isLocked = mPurchaseHelper.isLocked(getMenu());
        AnswersWrapper.logContentViewEvent(menu,"PDFOpen");
        GoogleAnalyaticHandler.setPdfStartTimeEvent(isLocked,menu);
        // Purchase success broadcasts re-run handleCta; onResume re-registers and onDestroy
        // unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPurchaseUpdateReceiver,
                new IntentFilter("purchase-success"));
        if (parent != null&&!isLocked) {
            // Consumed feeds are a comma-joined identifier list, so the event is sent at most once
            // per identifier; e.g. an empty list plus "a1" becomes ",a1", which splits into "" and
            // "a1" and then matches "a1".
            if (checkIAPExistAndPruchasedBoth(menu) && !Arrays.asList(PersistentManager.getConsumedFeed().split(",")).contains(menu.getIdentifier())) {
                GoogleAnalyaticHandler.sendMazInternalEvent(menu);
                PersistentManager.setConsumedFeed(PersistentManager.getConsumedFeed() + "," + menu.getIdentifier());
            }
        }
    }

    /**
     * Binds views and colours, prepares the progress dialog and a DownloadTask, then picks one of
     * three sources for the PDF: a download already tracked in progressMap, an existing file, or a
     * new download.
     */
    private void initializeView() {
        TextView textView = findViewById(R.id.title_text);
        textView.setText(menu.getTitle());
        topBar = findViewById(R.id.topBarPdf);
        // The primary colour is applied only when the feed defines one; the tab bar colour below
        // is applied without that check.
        if (CachingManager.getAppFeed().getPrimaryColor() != null)
            topBar.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getPrimaryColor()));
        shareBar = findViewById(R.id.sharePdf);
        shareBar.setBackgroundColor(CachingManager.getColor(CachingManager.getAppFeed().getTabBarColor()));
        mPdfFrame = findViewById(R.id.pdfFrame);
        thumbnailRecyclerView = findViewById(R.id.thumbnailRecyclerView);
        mBackButton = findViewById(R.id.backButton);
        mShareButton = findViewById(R.id.shareButton);
        mBackButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        webBottomContainer = findViewById(R.id.webBottomContainer);
        int secondaryColor = CachingManager.getColor(CachingManager.getAppFeed().getSecondaryColor());
        if (AppConstants.isBloomberg()) {
            mShareButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else
            mShareButton.setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY);
        initialiseCtaVariable();
        // The dialog starts indeterminate and becomes a 0 to 100 bar once a percentage is known,
        // either from progressMap or from DownloadTask progress.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Downloading");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        // An AsyncTask can run only once, so this instance serves the single download this screen
        // may start.
        downloadTask = new DownloadTask(this);
        horizontalLayoutManagaer
                = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailRecyclerView.setLayoutManager(horizontalLayoutManagaer);


        File folder = FileManager.getFolderOnExternalDirectory("Pdfs");
        file = new File(folder, menu.getIdentifier() + ".pdf");
        // Taken when progressMap holds an entry for this identifier whose value is not 100, i.e.
        // another component is still fetching this PDF; this screen then waits for it instead of
        // downloading again.
        if (AppFeedManager.progressMap != null && !AppFeedManager.progressMap.isEmpty() && AppFeedManager.progressMap.containsKey(menu.getIdentifier()) && AppFeedManager.progressMap.get(menu.getIdentifier()) != 100) {
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.show();
            // Polls every 2000 ms and applies the result on the UI thread. While progressMap has
            // any entries, the dialog shows this identifier's value. Once the map is empty, the
            // file is opened if present and the timer stops; if the file is not there, polling
            // continues, until onDestroy stops it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (AppFeedManager.progressMap != null && !AppFeedManager.progressMap.isEmpty()) {
                                mProgressDialog.setProgress(AppFeedManager.progressMap.get(menu.getIdentifier()));
                            } else {
                                mProgressDialog.dismiss();
                                thumbnailRecyclerView.setVisibility(View.VISIBLE);
                                File pdfFolder = FileManager.getFolderOnExternalDirectory("Pdfs");
                                File pdfFile = new File(pdfFolder, menu.getIdentifier() + ".pdf");
                                if (pdfFile.exists()) {
                                    setPDFView(pdfFile, savedInstance);
                                    downloadComplete = true;
                                    timer.cancel();
                                }
                            }
                        }
                    });
                }
            }, 0, 2000L);
        } else {
            // The file is already on disk; thumbnails stay hidden while the item is locked.
            if (file.exists()) {
                if (isLocked) {
                    thumbnailRecyclerView.setVisibility(View.GONE);
                } else {
                    thumbnailRecyclerView.setVisibility(View.VISIBLE);
                }
                setPDFView(file, savedInstance);
                downloadComplete = true;
            } else {
                thumbnailRecyclerView.setVisibility(View.GONE);
                // The request URL is the item's content URL with the stored signature appended
                // directly after it.
                downloadTask.execute(menu.getContentUrl() + PersistentManager.getSignature());
            }
        }

        // Cancelling the dialog stops the download and keeps downloadComplete false, so a
        // following back press deletes the partial file.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
                downloadComplete = false;
            }
        });

        // mDocView exists here only if the file was opened synchronously above; in the other two
        // paths it is created later.
        if (mDocView != null)
            mDocView.setLinksEnabled(true);

        // Each layout change of the bottom container re-applies its current height as the frame's
        // bottom margin.
        webBottomContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                handleMargins(v.getHeight());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Besides back and share, the three price text ids are the call-to-action buttons that
        // start the single purchase or one of two subscription flows.
        switch (v.getId()) {
            case R.id.backButton:
                exitView();
                break;
            case R.id.shareButton:
                AppUtils.sharePDF(menu, PdfViewerActivity.this, mPurchaseHelper, true);
                break;
            case R.id.tv_iap_price_text:
                performIapAction(v);
                break;
            case R.id.tv_subscriptionFirst_price_text:
                performFirstSubscriptionAction(v.getContext(), v);
                break;
            case R.id.tv_subscriptionSecond_price_text:
                performSecondSubscriptionAction(v.getContext(), v);
                break;
        }
    }

    /**
     * Exit view.
     */
    public void exitView() {
        // Routes through onBackPressed so the download cancel, file cleanup and analytics there
        // also run for the back button in the top bar.
        onBackPressed();
    }

    /**
     * Reuses a document kept across a configuration change if one exists; otherwise it opens the
     * file only when the intent action is ACTION_VIEW, and createUI runs in every case, even with
     * core still null.
     */
    private void setPDFView(File file, Bundle savedInstanceState) {
        if (core == null) {
            core = (MuPDFCore) getLastNonConfigurationInstance();
        }
        if (core == null) {
            Intent intent = getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                try {
                    // Any exception or OutOfMemoryError while opening is printed and leaves core
                    // null, so createUI later skips adding the reader.
                    core = new MuPDFCore(this, file.getAbsolutePath());
                } catch (Exception e) {
                    System.out.println(e);
                } catch (OutOfMemoryError e) {
                    System.out.println(e);
                }
                // Clears any search result held in SearchTaskResult before a newly opened document
                // is shown.
                SearchTaskResult.set(null);
            }
            // A document with no pages is treated as not opened.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        createUI();

    }

    /**
     * Builds a reader view subclass that keeps the thumbnail strip in step with the page, toggles
     * bars on tap and disables link highlighting, then restores the saved page.
     */
    private void createUI() {
        pdfView = findViewById(R.id.main_pdf_layout);
        mDocView =
                new MuPDFReaderView(this) {
                    @Override
                    protected void onMoveToChild(int i) {
                        if (core == null) return;
                        // Scrolls the thumbnail strip to the page the reader moved to.
                        thumbnailRecyclerView.smoothScrollToPosition(i);
                        super.onMoveToChild(i);
                    }

                    @Override
                    protected void onTapMainDocArea() {
                        super.onTapMainDocArea();
                        // Locked items never show the thumbnail strip; for others a tap slides it
                        // in or out, and the bars below toggle the same way.
                        if(isLocked){
                            thumbnailRecyclerView.setVisibility(View.GONE);
                        }else{
                            handleTouch();
                        }
                        if (!mBarsVisible) {
                            showView();
                        } else {
                            hideView();
                        }
                    }

                    @Override
                    protected void onChildSetup(int i, View v) {
                        // Link highlighting is switched off on every page view as it is set up.
                        super.onChildSetup(i, v);
                        ((MuPDFView) v).setLinkHighlighting(false);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Exceptions thrown during tap handling are swallowed and the tap is
                        // reported as not consumed.
                        try {
                            return super.onSingleTapUp(e);
                        } catch (Exception npe) {
                            return false;
                        }
                    }

                };
        // The file picker callback does nothing, and core is passed even when null.
        mDocView.setAdapter(new MuPDFPageAdapter(this, new FilePicker.FilePickerSupport() {
            @Override
            public void performPickFor(FilePicker filePicker) {
            }
        }, core));
        // A positive page stored under the shared PDF preferences key is copied into this
        // activity's own preferences first, so it takes precedence over a page saved earlier by
        // onPause.
        if (menu != null && !TextUtils.isEmpty(menu.getIdentifier())) {
            SharedPreferences pdfPreferences = getSharedPreferences(AppConstants.PDF_SHARED_PREFERENC_KEY, Context.MODE_PRIVATE);
            int pdpageNumber = pdfPreferences.getInt("page" + menu.getIdentifier() + ".pdf", 0);
            if (pdpageNumber > 0) {
                SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("page" + menu.getIdentifier() + ".pdf", pdpageNumber);
                editor.commit();
            }
        }
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // The key "page" + identifier + ".pdf" equals "page" + file.getName() used when saving,
        // since the file is named <identifier>.pdf.
        int pageNumber = preferences.getInt("page" + menu.getIdentifier() + ".pdf", 0);
        if (pageNumber < 0) {
            pageNumber = 0;
        }
        if (core != null) {
            // Stored pages are one-based; with 10 pages, a stored 5 shows index 4, 10 shows index
            // 9, 0 (nothing saved) stays at index 0, and 12 falls to the else branch and opens
            // index 0.
            if (pageNumber <= core.countPages()) {
                if (pageNumber != 0)
                    pageNumber--;
                mDocView.setDisplayedViewIndex(pageNumber);
            } else {
                mDocView.setDisplayedViewIndex(0);
            }
            pdfView.addView(mDocView);
            mDocView.setLinksEnabled(true);
            thumbnailAdapter = new ThumbnailAdapter(this, this, file.getAbsolutePath(), core, menu.getIdentifier());
            thumbnailRecyclerView.setAdapter(thumbnailAdapter);
            // After the decrement an in-range page is always below the page count, so only the
            // out-of-range case, e.g. 12 of 10, skips scrolling the strip.
            if (pageNumber < core.countPages())
                horizontalLayoutManagaer.scrollToPosition(pageNumber);
        }
    }

    /**
     * Parent menu of this item, looked up in onCreate.
     */
    private Menu parent;

    /**
     * Returns the item whose purchase state governs access: the parent for "apdf" items, the item
     * itself otherwise, and null when no menu was passed.
     */
    private Menu getMenu() {
        if (menu != null) {
            if ("apdf".equalsIgnoreCase(menu.getType())) {
                return AppFeedManager.getParent(menu.getIdentifier());
            } else {
                return menu;
            }
        }
        return null;
    }

    private void handleMargins(int bottom) {
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mPdfFrame.getLayoutParams());
        params.setMargins(0, 0, 0, bottom);
        mPdfFrame.setLayoutParams(params);
    }

    /**
     * Locks or unlocks the screen from the purchase state of getMenu(); when locked it counts a
     * view, then either hides the call-to-action under metering or clears all four rows (timer,
     * single purchase, two subscriptions), restyles them and fills in the rows that apply.
     */
    public void handleCta(Menu menu) {
        boolean isApdf = "apdf".equalsIgnoreCase(menu.getType());
        Menu ctaMenu = (getMenu());
        if (mPurchaseHelper.isLocked(ctaMenu)) {
            isLocked = true;
            thumbnailRecyclerView.setVisibility(View.GONE);
            mCtaMenu = ctaMenu;
            // The view is counted against the lock-governing item but keyed by this screen's own
            // item identifier.
            incrementViewCount(mCtaMenu,this.menu.getIdentifier());
            if (MeteringManager.isMeteringExist()) {
                mRootCtaLayout.setVisibility(View.GONE);
            } else {
                showCta();
                // Each row is reset to empty and hidden first, so a repeat call, e.g. after a
                // broadcast, starts from a blank state before the populate calls show what
                // applies.
                mRootCtaLayout.setBackgroundColor(getCtaBackGroundColor());
                time_view_layout.setVisibility(View.GONE);
                tv_time_view_left.setText("");
                tv_time_view_right.setText("");
                tv_time_view_price_text.setText("");
                tv_time_view_left.setVisibility(View.GONE);
                tv_time_view_right.setVisibility(View.GONE);
                tv_time_view_price_text.setVisibility(View.GONE);
                iap_layout.setVisibility(View.GONE);
                tv_iap_left.setText("");
                tv_iap_right.setText("");
                tv_iap_price_text.setText("");
                tv_iap_left.setVisibility(View.GONE);
                tv_iap_right.setVisibility(View.GONE);
                tv_iap_price_text.setVisibility(View.GONE);
                subscriptionFirstLayout.setVisibility(View.GONE);
                tv_subscriptionFirst_left.setText("");
                tv_subscriptionFirst_right.setText("");
                tv_subscriptionFirst_price_text.setText("");
                tv_subscriptionFirst_left.setVisibility(View.GONE);
                tv_subscriptionFirst_right.setVisibility(View.GONE);
                tv_subscriptionFirst_price_text.setVisibility(View.GONE);
                subscriptionSecondLayout.setVisibility(View.GONE);
                tv_subscriptionSecond_left.setText("");
                tv_subscriptionSecond_right.setText("");
                tv_subscriptionSecond_price_text.setText("");
                tv_subscriptionSecond_left.setVisibility(View.GONE);
                tv_subscriptionSecond_right.setVisibility(View.GONE);
                tv_subscriptionSecond_price_text.setVisibility(View.GONE);
                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_left.setTypeface(Typeface.DEFAULT_BOLD);
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_right.setTypeface(Typeface.DEFAULT_BOLD);
                tv_time_view_price_text.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTypeface(Typeface.DEFAULT_BOLD);
                tv_iap_left.setTextColor(getCtaTextColor());
                // Price texts use the background colour as text colour plus a stroke, so they
                // stand out from the surrounding labels.
                AppUtils.setCTAColorForTap(tv_iap_price_text);
                tv_iap_price_text.setTextColor(getCtaBackGroundColor());
                tv_iap_right.setTextColor(getCtaTextColor());
                setStrokeColor(tv_iap_price_text);
                tv_iap_price_text.setTypeface(Typeface.DEFAULT_BOLD);
                tv_subscriptionFirst_left.setTextColor(getCtaTextColor());
                AppUtils.setCTAColorForTap(tv_subscriptionFirst_price_text);
                tv_subscriptionFirst_price_text.setTextColor(getCtaBackGroundColor());
                tv_subscriptionFirst_right.setTextColor(getCtaTextColor());
                setStrokeColor(tv_subscriptionFirst_price_text);
                tv_subscriptionFirst_price_text.setTypeface(Typeface.DEFAULT_BOLD);
                tv_subscriptionSecond_left.setTextColor(getCtaTextColor());
                AppUtils.setCTAColorForTap(tv_subscriptionSecond_price_text);
                tv_subscriptionSecond_price_text.setTextColor(getCtaBackGroundColor());
                tv_subscriptionSecond_right.setTextColor(getCtaTextColor());
                setStrokeColor(tv_subscriptionSecond_price_text);
                tv_subscriptionSecond_price_text.setTypeface(Typeface.DEFAULT_BOLD);
                if (MeteringManager.isMeteringExist()) {
                    handleViewCount(mFeed.getCtaModel().getMetering());
                    populateSubscriptionSecondDetail(isApdf ? ctaMenu : menu);
                }else {
                    // Shows or resumes the countdown for a timed locked item.
                    showCounterForLockedFeed(ctaMenu);
                }
                // Special items are offered only the single purchase; other items get it when
                // AppFeedManager reports one available and also get the first subscription row.
                if (ctaMenu.isSpecial()) {
                    if (!MeteringManager.isMeteringExist()) {
                        populateInAppPurchaseDetail(ctaMenu);
                    }
                } else {
                    if (AppFeedManager.isIapAvail(ctaMenu) && ! MeteringManager.isMeteringExist()) {
                        populateInAppPurchaseDetail(ctaMenu);
                    }
                    populateSubscriptionFirstDetail(isApdf ? ctaMenu : menu);
                }
            }
        } else {
            // Unlocked items hide the call-to-action and bring the thumbnail strip back.
            mRootCtaLayout.setVisibility(View.GONE);
            thumbnailRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the timer row from the per-item stored unlock time: "" or "Locked" means no countdown
     * yet, "Expired" means the time ran out, and any other value is the remaining milliseconds to
     * resume from.
     */
    private void showCounterForLockedFeed(Menu ctaMenu) {
        String time = PersistentManager.getFeedUnLockedTime(ctaMenu.getIdentifier());
        MenuAccess menuAccess = ctaMenu.getMenuAccess();
        time_view_layout.setVisibility(View.VISIBLE);
        tv_time_view_left.setVisibility(View.GONE);
        tv_time_view_right.setVisibility(View.GONE);
        tv_time_view_price_text.setVisibility(View.GONE);
        if (time.equals("") || time.equals("Locked")) {
            if (menuAccess != null) {
                // The access time is in seconds and converted to milliseconds; e.g. 300 becomes
                // 300000, which is stored and used as the countdown length.
                long timed = menuAccess.getTimed();
                long millis = 0;
                timed = timed * 1000;
                if (timed != 0) {
                    tv_time_view_price_text.setVisibility(View.VISIBLE);
                    SplitterBean splitterBean = getRemainingTextData();
                    millis = timed;
                    // Storing the full length now makes a later visit take the resume branch
                    // instead of starting over.
                    PersistentManager.setFeedUnLockedTime(ctaMenu.getIdentifier(), String.valueOf(millis));
                    String text = AppUtils.convertSecondsToMinutes(millis);
                    tv_time_view_price_text.setText(text);
                    if (splitterBean != null && splitterBean.isDelimeterAvailable()) {
                        if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                            tv_time_view_left.setVisibility(View.VISIBLE);
                            tv_time_view_left.setText(splitterBean.getLeftContentPart());
                        }
                        if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                            tv_time_view_right.setVisibility(View.VISIBLE);
                            tv_time_view_right.setText(splitterBean.getRightContentPart());
                        }
                    }
                    // An existing countdown is reused as is, so its length is whatever it was
                    // first built with.
                    if (feedCountDown == null) {
                        feedCountDown = new FeedCountDown(millis, 1000);
                    }
                    feedCountDown.start();
                    GoogleAnalyaticHandler.meteringStartLogEvent(ctaMenu, ctaMenu);
                } else {
                    // An item without a timed allowance is marked "Locked" and gets no timer row.
                    PersistentManager.setFeedUnLockedTime(ctaMenu.getIdentifier(), "Locked");
                    time_view_layout.setVisibility(View.GONE);
                    tv_time_view_left.setVisibility(View.GONE);
                    tv_time_view_right.setVisibility(View.GONE);
                    tv_time_view_price_text.setVisibility(View.GONE);
                }
            }
        } else if (time.equals("Expired")) {
            tv_time_view_left.setVisibility(View.GONE);
            tv_time_view_right.setVisibility(View.GONE);
            tv_time_view_price_text.setVisibility(View.VISIBLE);
            tv_time_view_price_text.setText(getCompleteText());
        } else {
            // Resumes from the stored remaining time, e.g. "123000" restarts the countdown at
            // 123000 ms.
            long millis = Long.valueOf(time);
            String text = AppUtils.convertSecondsToMinutes(millis);
            SplitterBean splitterBean = getRemainingTextData();
            if (splitterBean != null && splitterBean.isDelimeterAvailable()) {
                if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                    tv_time_view_left.setVisibility(View.VISIBLE);
                    tv_time_view_left.setText(splitterBean.getLeftContentPart());
                }
                if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                    tv_time_view_right.setVisibility(View.VISIBLE);
                    tv_time_view_right.setText(splitterBean.getRightContentPart());
                }
            }
            tv_time_view_price_text.setVisibility(View.VISIBLE);
            tv_time_view_price_text.setText(text);
            if (feedCountDown == null) {
                feedCountDown = new FeedCountDown(millis, 1000);
            }
            feedCountDown.start();
            GoogleAnalyaticHandler.meteringStartLogEvent(ctaMenu, ctaMenu);
            // Within the last minute the time turns red; e.g. 45000 ms is red, 90000 ms uses the
            // normal colour.
            if (millis <= 60000) {
                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(Color.RED);
            } else {
                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(getCtaTextColor());
            }
        }
    }

    /**
     * The type Download task.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Context for the wake lock; exception records a failure so the finally block skips moving
         * the file and onPostExecute can check for lack of space; newfile is the temporary copy.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private Exception exception = null;
        private File newfile = null;

        /**
         * Instantiates a new Download task.
         *
         * @param context the context
         */
        public DownloadTask(Context context) {
            this.context = context;

        }

        /**
         * Streams the URL in sUrl[0] into TempPdfs/<identifier>.pdf, publishing percentages;
         * returns null on success or cancel and a message on a non-200 reply or exception, which
         * onPostExecute uses to tell success apart.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();

                File folder =  FileManager.getFolderOnExternalDirectory("TempPdfs");

                newfile = new File(folder, menu.getIdentifier() + ".pdf");

                output = new FileOutputStream(newfile);

                // Reads in 4096-byte chunks until read returns -1.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        // Returning on cancel leads AsyncTask to call onCancelled instead of
                        // onPostExecute.
                        input.close();
                        return null;
                    }
                    // total is a long so total * 100 cannot overflow for large files; e.g. 1048576
                    // of 4194304 bytes gives 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

            } catch (Exception e) {
                exception = e;
                // A non-null result marks failure; the text only goes to the log.
                return e.toString();
            } finally {
                try {
                    // The file in TempPdfs is moved into Pdfs when no exception was recorded, the
                    // temp file was created and the download was not cancelled. The early return
                    // on a non-200 response happens before the file exists, so nothing is moved
                    // in that case.
                    if (exception == null && newfile != null && !isCancelled()) {
                        File folder =  FileManager.getFolderOnExternalDirectory("Pdfs");
                        File finalFile = new File(folder,menu.getIdentifier()+".pdf");
                        newfile.renameTo(finalFile);
                    }
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                // The connection is closed on every exit, including the early return on a non-200
                // reply.
                if (connection != null)
                    connection.disconnect();
            }
            // Null here means the file was downloaded and moved into Pdfs.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // The partial wake lock keeps the CPU running during the download even if the screen
            // turns off; it is released in onPostExecute, or in onCancelled after a cancel.
            mWakeLock.acquire();
            // Shown on the UI thread before doInBackground starts.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            // Only this exact out-of-space message triggers the alert; other failures take the
            // logged path.
            if(exception != null && "write failed: ENOSPC (No space left on device)".equalsIgnoreCase(exception.getMessage())){
                UiUtil.showAlertDialog(PdfViewerActivity.this,"No space left on device, please delete downloaded issues from settings",true);
                return;
            }
            if (result != null) {
                Log.d(TAG, "onPostExecute: "+result);
            } else {
                thumbnailRecyclerView.setVisibility(View.VISIBLE);
                File folder = FileManager.getFolderOnExternalDirectory("Pdfs");
                File file = new File(folder, menu.getIdentifier() + ".pdf");
                setPDFView(file, savedInstance);
                downloadComplete = true;
                // Dropping the reference, together with downloadComplete, keeps onBackPressed from
                // cancelling or deleting the finished file.
                downloadTask = null;
            }
            handleCta(menu);
        }

        @Override
        protected void onCancelled() {
            mWakeLock.release();
        }
    }


    /**
     * Slides the top bar down from above and the share bar up from below over 200 ms; nothing
     * happens without an open document or when the bars already show.
     */
    private void showView() {
        if (core == null) {
            return;
        }
        if (!mBarsVisible) {
            mBarsVisible = true;
            // Starting at minus the bar height moves it in from just above its resting place.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -topBar.getHeight(), 0);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    topBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topBar.startAnimation(translateAnimation);
            translateAnimation = new TranslateAnimation(0, 0, shareBar.getHeight(), 0);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    shareBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareBar.startAnimation(translateAnimation);
        }
    }

    /**
     * Reverses showView: the top bar slides up and is hidden when the animation ends, the share
     * bar slides down and is hidden at once.
     */
    private void hideView() {
        if (mBarsVisible) {
            mBarsVisible = false;
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -topBar.getHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topBar.startAnimation(translateAnimation);
            translateAnimation = new TranslateAnimation(0, 0, 0, shareBar.getHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    shareBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareBar.startAnimation(translateAnimation);
        }
    }

    @Override
    public void pageTapCallback(int pageIndex) {

        mDocView.setDisplayedViewIndex(pageIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyaticHandler.setPdfEndTime(isLocked);
        if (!downloadComplete && downloadTask != null) {
            downloadTask.cancel(true);
            // E.g. an empty map, or one holding only other identifiers, deletes the file; a map
            // holding this identifier leaves it for that download.
            if (AppFeedManager.progressMap != null && !AppFeedManager.progressMap.isEmpty()) {
                if (!AppFeedManager.progressMap.containsKey(menu.getIdentifier())) {
                    File folder = FileManager.getFolderOnExternalDirectory("Pdfs");
                    File pdfFile = new File(folder, menu.getIdentifier() + ".pdf");
                    pdfFile.delete();
                }
            } else {
                File folder = FileManager.getFolderOnExternalDirectory("Pdfs");
                File pdfFile = new File(folder, menu.getIdentifier() + ".pdf");
                pdfFile.delete();
            }
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null && mDocView != null) {
            // onResume only restores the page when this key is present in the saved bundle.
            outState.putString("FileName", file.getName());
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the one-based page under "page" + file name, the same key onPause writes and
            // createUI reads.
            editor.putInt("page" + file.getName(), mDocView.getDisplayedViewIndex() + 1);
            editor.commit();
        }
    }

    /**
     * Stops the countdown and saves its remaining time, but only for a lock-governing item that
     * reports itself locked.
     */
    private void persistTimeOnSharedPreference() {
        Menu menu = getMenu();
        if (menu != null && menu != null && menu.isLocked()) {
            stopFeedCounter(menu);
        }
    }
    /**
     * Cancelling and nulling the countdown means the next showCounterForLockedFeed resumes from
     * the stored time; e.g. stopping with 123000 ms left stores "123000" unless AppUtils reports
     * the item expired.
     */
    private void stopFeedCounter(Menu menu) {
        if (feedCountDown != null) {
            feedCountDown.cancel();
            feedCountDown = null;
            if (!AppUtils.isExpired(menu, mPurchaseHelper)) {
                PersistentManager.setFeedUnLockedTime(menu.getIdentifier(), String.valueOf(mPersistTime));
            }
        }
    }

    private class FeedCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public FeedCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mPersistTime = millisUntilFinished;
            String time = AppUtils.convertSecondsToMinutes(millisUntilFinished);
            SplitterBean splitterBean = getRemainingTextData();
            if (splitterBean != null && splitterBean.isDelimeterAvailable()) {
                if (!TextUtils.isEmpty(splitterBean.getLeftContentPart())) {
                    tv_time_view_left.setVisibility(View.VISIBLE);
                    tv_time_view_left.setText(splitterBean.getLeftContentPart());
                }
                if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
                    tv_time_view_right.setVisibility(View.VISIBLE);
                    tv_time_view_right.setText(splitterBean.getRightContentPart());
                }
            }
            tv_time_view_price_text.setText(time);
            if (millisUntilFinished <= 60000) {
                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(Color.RED);
            } else {
                tv_time_view_left.setTextColor(getCtaTextColor());
                tv_time_view_right.setTextColor(getCtaTextColor());
                tv_time_view_price_text.setTextColor(getCtaTextColor());
            }
        }

        @Override
        public void onFinish() {
            PersistentManager.setFeedUnLockedTime(getMenu().getIdentifier(), "Expired");
            GoogleAnalyaticHandler.meteringExpiredLogEvent(menu);
            finish();
        }
    }

    @Override
    protected void onPause() {
        persistTimeOnSharedPreference();
        setRememberSpot();
        if (file != null && mDocView != null) {
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Log.d(TAG, "onPause: file "+file.getName());
            Log.d(TAG, "onPause: lastpage "+mDocView.getDisplayedViewIndex());
            editor.putInt("page" + file.getName(), mDocView.getDisplayedViewIndex() + 1);
            editor.commit();
        }
        super.onPause();
    }

    /**
     * A saved-list origin wins over lock state; e.g. a locked item from search gives "Search |
     * Locked | " plus its analytics title.
     */
    private String getSearchScreenLabel(boolean isComeFromSaved, boolean isLocked, Menu menu) {

        String label = "";
        if (isComeFromSaved) {
            label = "Saved | " + Utils.getTitleForAnalytics(menu);
        } else {
            if (isLocked) {
                label = "Search | Locked | " + Utils.getTitleForAnalytics(menu);
            } else {
                label = "Search | " + Utils.getTitleForAnalytics(menu);
            }

        }

        return label;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isComeFromSaved || isComeFromSearch) {
            GoogleAnalyaticHandler.logScreenView(getSearchScreenLabel(isComeFromSaved, isLocked, menu), "");

        } else
            GoogleAnalyaticHandler.screenNameLogEvent(menu, isLocked);

        if (TextUtils.isEmpty(PersistentManager.getMparticleMeteringCategoryInfo())) {
            sendTimeInFeedEvenInCaseOfPurePdf();
        }
        MeteringManager.resetDate(this);
        // Registered anew, so one registration stands however often the screen resumes;
        // onDestroy removes it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseUpdateReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mPurchaseUpdateReceiver,
                new IntentFilter("purchase-success"));
        // Runs only after a recreation. The one-based page saved for that file name by
        // onSaveInstanceState or onPause is shown again as a zero-based index.
        if (mDocView != null && savedInstance != null && savedInstance.containsKey("FileName")) {
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            int page = preferences.getInt("page" + savedInstance.getString("FileName"), 0);
            mDocView.setDisplayedViewIndex(page - 1);
        }
        // While a download runs there is no reader yet; onPostExecute calls handleCta when it
        // completes.
        if (mDocView != null) {
            handleCta(menu);
        }
    }

    @Override
    protected void onDestroy() {
        persistTimeOnSharedPreference();
        callRateUsBroadCastIntent();
        if (timer != null)
            timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPurchaseUpdateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request codes 1001 and 1002 are handled the same way and only for RESULT_OK; each
            // result goes to the callback manager when present, then to the purchase helper, and
            // to the base class only if the helper does not handle it.
            if (requestCode == 1001) {
                if (resultCode == Activity.RESULT_OK) {
                    if (mPurchaseHelper == null) return;
                    CallbackManager callbackManager= FacebookManager.getCallbackManager();
                    if(callbackManager!=null)
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    // Pass on the activity result to the helper for handling
                    if (!mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data,this)) {
                        // not handled, so handle it ourselves (here's where you'd
                        // perform any handling of activity results not related to in-app
                        // billing...
                        super.onActivityResult(requestCode, resultCode, data);
                    } else {
                        Log.d(getClass().getSimpleName(), "onActivityResult handled by GoogleIABHelper.");
                    }
                }
            }else if (requestCode == 1002) {
                if (resultCode == Activity.RESULT_OK) {
                    if (mPurchaseHelper == null) return;
                    CallbackManager callbackManager= FacebookManager.getCallbackManager();
                    if(callbackManager!=null)
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    // Pass on the activity result to the helper for handling
                    if (!mPurchaseHelper.handleActivityResultForGoogle(requestCode, resultCode, data,this)) {
                        // not handled, so handle it ourselves (here's where you'd
                        // perform any handling of activity results not related to in-app
                        // billing...
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                    else {
                        Log.d(getClass().getSimpleName(), "onActivityResult handled by GoogleIABHelper.");
                    }
                }
            }



    }

    @Override
    public void receivedBroadcast() {

    }

    /**
     * Slides the thumbnail strip out by its own height when visible and back in when hidden, over
     * 200 ms; it reads core, so it expects an open document.
     */
    private void handleTouch() {
        core.getPageSize(0);
        if (thumbnailRecyclerView.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, thumbnailRecyclerView.getHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    thumbnailRecyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    thumbnailRecyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            thumbnailRecyclerView.startAnimation(translateAnimation);
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, thumbnailRecyclerView.getHeight(), 0);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    thumbnailRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    thumbnailRecyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            thumbnailRecyclerView.startAnimation(translateAnimation);
        }
    }

    @Override
    protected int getLayoutResource() {
        // Layout resource that holds every view this activity looks up.
        return R.layout.activity_pdf_viewer;
    }

    /**
     * The M purchase update receiver.
     */
    private BroadcastReceiver mPurchaseUpdateReceiver = new BroadcastReceiver() {
        // Each "purchase-success" broadcast re-runs handleCta, so a completed purchase hides the
        // call-to-action and shows thumbnails again.
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCta(menu);
        }
    };

    private void setRememberSpot() {
        // Reports a one-based page with the total; e.g. index 0 of a 20-page document is saved as
        // page 1 of 20.
        if (mDocView != null && core != null) {
            int displayedViewIndex = mDocView.getDisplayedViewIndex();
            displayedViewIndex = displayedViewIndex + 1;
            int totalPages = core.countPages();
            RememberSpot.getInstance(this).setRememberSpotForItem(menu, displayedViewIndex, totalPages, null);
        }
    }
    private void sendTimeInFeedEvenInCaseOfPurePdf() {
        // The event name reflects the lock state held when the screen resumed.
        String timeInFeed = isLocked ? "Time in Feed (locked)" : "Time in Feed (unlocked)";
        GoogleAnalyaticHandler.TimeInFeedStartLogEvent(menu, timeInFeed);
    }

    @Override
    protected void onStop() {
        GoogleAnalyaticHandler.endTimeInFeedEvent();
        GoogleAnalyaticHandler.setPdfEndTime(isLocked);
        super.onStop();
    }

}
