/*
 * Looks up every view a row layout may carry once, then binds a Menu into whichever of them exist:
 * text, the Glide picture, the lock from the purchase state, the save icon from the cached save
 * list, and the download controls. bind does all of it and ends with bindDownload, which can also
 * be called alone to refresh progress. Its click listeners call bindDownload again after a
 * successful download action.
 */
package core2.maz.com.core2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import core2.maz.com.core2.R;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.FontManger;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.utills.AppUtils;

import java.io.File;

/**
 * The views that show one feed item in a row, cell or page, and their binding: title, summary,
 * image, lock, saved state and the download state (AppUtils.handleDownloadIcon, with taps that
 * start or delete the download). Each view is looked up by id in the given root; one a layout
 * lacks stays null and is skipped, so every row layout shares this code.
 */
public class ItemViews {

    /**
     * Public so adapters can size the picture or hide the summary themselves.
     */
    public final TextView title;
    public final TextView summary;
    public final ImageView image;
    public final View lock;
    public final ImageView save;
    public final View share;
    private final View downloadState;
    private final ProgressBar progressBar;
    private final ImageView ivDownload;
    private final ImageView ivDelete;
    private final ImageView ivTimer;
    private final LinearLayout viewOffline;
    private final TextView percentage;

    public ItemViews(View root) {
        title = (TextView) root.findViewById(R.id.itemTitle);
        summary = (TextView) root.findViewById(R.id.itemSummary);
        image = (ImageView) root.findViewById(R.id.itemImage);
        lock = root.findViewById(R.id.itemLock);
        save = (ImageView) root.findViewById(R.id.saveIcon);
        share = root.findViewById(R.id.shareIcon);
        downloadState = root.findViewById(R.id.downloadState);
        progressBar = (ProgressBar) root.findViewById(R.id.downloadProgress);
        ivDownload = (ImageView) root.findViewById(R.id.ivDownload);
        ivDelete = (ImageView) root.findViewById(R.id.ivDelete);
        ivTimer = (ImageView) root.findViewById(R.id.ivTimer);
        viewOffline = (LinearLayout) root.findViewById(R.id.viewOffline);
        percentage = (TextView) root.findViewById(R.id.downloadPercentage);
    }

    /**
     * Shows the whole item. The activity must be the MainActivity (the download helpers need it).
     */
    public void bind(Menu menu, Activity activity) {
        if (title != null) {
            title.setText(menu.getTitle());
        }
        if (summary != null) {
            summary.setText(menu.getSummary());
            // An empty or null summary collapses the view, so no space is kept for it in the row.
            summary.setVisibility(TextUtils.isEmpty(menu.getSummary()) ? View.GONE : View.VISIBLE);
        }
        if (image != null) {
            loadImage(activity, image, menu.getImage());
        }
        if (lock != null) {
            lock.setVisibility(isLocked(menu) ? View.VISIBLE : View.GONE);
        }
        if (save != null) {
            // A missing save list counts as not saved; membership is by item identifier, so the
            // icon shows filled only for ids in that list.
            boolean saved = CachingManager.getSaveList() != null && CachingManager.getSaveList().contains(menu.getIdentifier());
            CachingManager.setSaveOrUnSavedIcon(save, saved, saved ? R.drawable.img_save_filled_icon : R.drawable.img_save_white, activity);
        }
        bindDownload(menu, activity);
    }

    /**
     * Shows only the download state; the partial rebind used for progress updates. Items that
     * cannot be downloaded (no hpub or download URL and not a PDF) show none.
     */
    public void bindDownload(final Menu menu, final Activity activity) {
        if (downloadState == null) {
            return;
        }
        if (!isDownloadable(menu)) {
            downloadState.setVisibility(View.GONE);
            return;
        }
        // A layout that has downloadState must also have the bar, percentage, icons and offline
        // view, as they are used below without null checks.
        downloadState.setVisibility(View.VISIBLE);
        AppUtils.handleDownloadIcon(menu, progressBar, ivDownload, ivDelete, ivTimer, viewOffline, percentage, activity);
        // The helper sets the bar's progress but shows only the percentage; the bar follows it.
        progressBar.setVisibility(percentage.getVisibility());
        // The label is rebuilt from the bar's progress: progress 42 shows 42%.
        percentage.setText(progressBar.getProgress() + "%");

        // New listeners are made on every bind so they capture the current menu; a recycled row
        // never acts for the item it showed before.
        View.OnClickListener download = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row redraws itself only when the helper returns true; otherwise the icons
                // stay as they were.
                if (AppUtils.handleDownLoadAction(menu, activity)) {
                    bindDownload(menu, activity);
                }
            }
        };
        ivDownload.setOnClickListener(download);
        // The timer icon starts the same action as the download icon.
        ivTimer.setOnClickListener(download);
        View.OnClickListener delete = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline view or the delete icon opens the helper's dialog for the
                // item's downloaded file or folder.
                AppUtils.showDialog(getDownloadedFile(menu), viewOffline, ivDownload, menu.getTitle(), activity);
            }
        };
        viewOffline.setOnClickListener(delete);
        ivDelete.setOnClickListener(delete);
    }

    /**
     * Items of type "menu" carry their own lock; any other item is locked through its parent (none
     * known: unlocked, as BaseClass.isLocked has it).
     */
    public static boolean isLocked(Menu menu) {
        // Example: an article is locked only if AppFeedManager finds a parent for its identifier
        // and the purchase helper reports that parent locked.
        Menu checked = "menu".equalsIgnoreCase(menu.getType()) ? menu : AppFeedManager.getParent(menu.getIdentifier());
        return checked != null && PurchaseHelper.getInstance().isLocked(checked);
    }

    /**
     * Loads a picture with Glide; an empty address clears the view.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any load still pending on a recycled view, so an older picture
            // cannot land after the empty one.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        } else {
            // Glide.with ties the load to the context's lifecycle.
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Gives a header row's text the feed's header font, colour and capitals.
     */
    public static void styleHeader(TextView header) {
        Context context = header.getContext();
        Typeface typeface = FontManger.getTypeface(FontManger.getHeaderFontName(context));
        // A missing typeface or colour leaves the layout's own.
        if (typeface != null) {
            header.setTypeface(typeface);
        }
        String color = FontManger.getHeaderColor(context);
        if (!TextUtils.isEmpty(color)) {
            try {
                header.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // an unreadable colour keeps the layout's colour
            }
        }
        // Caps are always set, so a false setting also turns off caps the layout may have had.
        header.setAllCaps(FontManger.isHeaderCaps(context));
    }

    private static boolean isDownloadable(Menu menu) {
        // Deep links are never downloadable, even with a URL; a PDF type qualifies without any
        // URL.
        return !"deeplink".equalsIgnoreCase(menu.getType())
                && (menu.getHpubUrl() != null || menu.getDownloadUrl() != null
                || "pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType()));
    }

    /**
     * Where a download is kept: Pdfs/<id>.pdf for PDFs, else the folder Hpubs/<id>.
     */
    private static File getDownloadedFile(Menu menu) {
        if ("pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType())) {
            return new File(FileManager.getFolderOnExternalDirectory("Pdfs"), menu.getIdentifier() + ".pdf");
        }
        // Hpub downloads resolve to a folder, not a file, so the delete dialog gets the whole
        // folder; item 42 gives Hpubs/42.
        return FileManager.getFolderOnExternalDirectory("Hpubs/" + menu.getIdentifier());
    }
}
