/*
 * Shows an issue's cover and runs a download-then-read flow by polling shared progress instead of
 * receiving callbacks. onResume, taps and each poll call updateDownloadState, which reads the
 * issue's entry in AppFeedManager.progressMap. While the entry exists, it reschedules itself on
 * the handler. Once the entry is gone, it chooses Read or Download according to whether book.json
 * exists. waitingForDownload ties a tap to that end state, so the issue opens automatically only
 * after a download this screen started or joined. onPause drops the pending poll, and onResume
 * resumes polling.
 */
package core2.maz.com.core2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.constants.GoogleAnalyticConstant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DownloadZipAynkTask;
import core2.maz.com.core2.utills.UiUtil;
import core2.maz.com.core2.web.WebViewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The cover of an hpub issue that is not on the device yet (AppUtils.handleDeeplink opens it for
 * result 5001). Extras: "menu" the issue, "menu1" the article asked for, "position" its index
 * among the issue's articles. "Download" fetches the issue (hpubUrl + signature) with
 * DownloadZipAynkTask into Hpubs/&lt;issue id&gt;/, showing the progress the task keeps in
 * AppFeedManager.progressMap (a download already running is followed, not restarted); a locked
 * issue is refused. Once book.json is there the issue opens in WebViewActivity (menu, position,
 * menus, item_type), and a RESULT_OK from the reader is passed on to the caller.
 */
public class CoverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This code is private to this screen; onActivityResult checks the reader's answer against it.
     */
    private static final int REQUEST_CODE_READER = 5001;
    /**
     * This is the delay between progress checks, so the bar updates at most twice a second.
     */
    private static final long PROGRESS_POLL_MS = 500;

    private Menu issue;
    private Menu article;
    private int position;

    private TextView actionButton;
    private View progressContainer;
    private ProgressBar progressBar;
    private TextView percentage;
    /** True from a tap on Download until the download ends; the issue then opens. */
    private boolean waitingForDownload;
    /**
     * The handler is created while the activity is constructed on the main thread, so posted polls
     * run on the main thread and may touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            updateDownloadState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        issue = (Menu) intent.getSerializableExtra(Constant.MENU_KEY);
        article = (Menu) intent.getSerializableExtra("menu1");
        position = intent.getIntExtra(Constant.POSITION_KEY, 0);
        // Calling finish inside onCreate means onResume never runs, so the view fields left
        // unassigned here are never used.
        if (issue == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cover);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        AppUtils.setToolBarAndStatusBarColor(toolbar, this);
        findViewById(R.id.backButton).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(issue.getTitle());
        ((TextView) findViewById(R.id.coverTitle)).setText(issue.getTitle());
        ((TextView) findViewById(R.id.coverDate)).setText(issue.getCoverDate());
        ImageView cover = findViewById(R.id.coverImage);
        if (!TextUtils.isEmpty(issue.getImage())) {
            Glide.with(this).load(issue.getImage()).into(cover);
        }
        actionButton = findViewById(R.id.coverAction);
        actionButton.setOnClickListener(this);
        progressContainer = findViewById(R.id.coverProgressContainer);
        progressBar = findViewById(R.id.coverProgress);
        percentage = findViewById(R.id.coverPercentage);
        // The screen view is logged with the issue's lock state at the moment the screen opens.
        GoogleAnalyaticHandler.screenNameLogEvent(issue, PurchaseHelper.getInstance().isLocked(issue));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDownloadState();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(progressPoll);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.coverAction:
                // Whether the issue is downloaded is checked again on each tap rather than taken
                // from the button label.
                if (isDownloaded()) {
                    openIssue();
                } else {
                    startDownload();
                }
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        if (!AppUtils.isInternetAvailableOnDevice()) {
            UiUtil.showAlertDialog(this, getString(R.string.no_internet_msg), false);
            return;
        }
        if (PurchaseHelper.getInstance().isLocked(issue)) {
            UiUtil.showAlertDialog(this, getString(R.string.feed_locked_download_msg), false);
            return;
        }
        // An issue with no hpub URL does nothing and shows no message.
        if (TextUtils.isEmpty(issue.getHpubUrl())) {
            return;
        }
        // A download already tracked in progressMap is not restarted. This screen only starts
        // waiting on it, so several screens can follow one download.
        if (!AppFeedManager.progressMap.containsKey(issue.getIdentifier())) {
            // onPreExecute puts the issue in progressMap before this call returns.
            new DownloadZipAynkTask(issue.getHpubUrl() + AppFeedManager.getSignature(), issue.getIdentifier(), false)
                    .executeOnExecutor(DownloadZipAynkTask.THREAD_POOL_EXECUTOR);
            // Analytics counts only downloads started here, not downloads this screen joined.
            GoogleAnalyaticHandler.logEventToGA(GoogleAnalyticConstant.DOWNLOADS, GoogleAnalyticConstant.DOWNLOAD, issue.getTitle());
        }
        // The flag is set before the state update, so the end of this download, seen on a later
        // poll, either opens the issue or reports the failure.
        waitingForDownload = true;
        updateDownloadState();
    }

    /**
     * Shows the running download's progress and checks again shortly; without a download, offers
     * Read or Download, and opens the issue when a download asked for here has just ended.
     */
    private void updateDownloadState() {
        // Clearing any pending poll first means onResume, a tap and the poll itself never leave
        // more than one scheduled check.
        handler.removeCallbacks(progressPoll);
        Integer progress = AppFeedManager.progressMap.get(issue.getIdentifier());
        if (progress != null) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            percentage.setText(getString(R.string.screens_cover_progress, progress));
            // The button stays disabled during the download, so a tap cannot start a second task
            // for the same issue.
            actionButton.setEnabled(false);
            actionButton.setText(R.string.screens_cover_download);
            handler.postDelayed(progressPoll, PROGRESS_POLL_MS);
            return;
        }
        progressContainer.setVisibility(View.GONE);
        actionButton.setEnabled(true);
        boolean downloaded = isDownloaded();
        actionButton.setText(downloaded ? R.string.screens_cover_read : R.string.screens_cover_download);
        // The flag is cleared before acting, so each finished download opens the reader or shows
        // the failure toast exactly once.
        if (waitingForDownload) {
            waitingForDownload = false;
            if (downloaded) {
                openIssue();
            } else {
                // If the map entry is gone and book.json is still missing, the download counts as
                // failed.
                Toast.makeText(this, R.string.screens_cover_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isDownloaded() {
        // A folder without book.json, such as one left by an unfinished download, counts as not
        // downloaded.
        File folder = FileManager.getFolderOnExternalDirectory("Hpubs/" + issue.getIdentifier());
        return new File(folder, "book.json").exists();
    }

    /**
     * The reader over the issue's articles, starting at the one asked for.
     */
    private void openIssue() {
        ArrayList<Menu> menus = AppFeedManager.getMenus(issue.getIdentifier());
        Menu selected = article;
        int selectedPosition = position;
        // When no article was asked for, the position is clamped into the article list. For
        // example, position 7 with 3 articles opens index 2, and -1 opens index 0.
        if (selected == null) {
            if (menus.isEmpty()) {
                // An issue with no articles opens the issue itself at position 0.
                selected = issue;
                selectedPosition = 0;
            } else {
                selectedPosition = Math.max(0, Math.min(position, menus.size() - 1));
                selected = menus.get(selectedPosition);
            }
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(Constant.MENU_KEY, selected);
        intent.putExtra(Constant.POSITION_KEY, selectedPosition);
        // The article list extra is sent only when the list has entries.
        if (!menus.isEmpty()) {
            intent.putExtra(Constant.MENUS_KEY, menus);
        }
        intent.putExtra(Constant.ITEM_TYPE, true);
        intent.setAction(Intent.ACTION_VIEW);
        startActivityForResult(intent, REQUEST_CODE_READER);
    }

    /**
     * The reader answers RESULT_OK when it leaves for the home screen or for a link
     * (AppFeedManager.contentDeepLinkUrl); the caller then takes over.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_READER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
