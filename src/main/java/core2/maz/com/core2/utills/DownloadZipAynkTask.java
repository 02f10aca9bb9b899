/*
 * Downloads one item's file and, for non-PDFs, unpacks it, reporting progress through
 * AppFeedManager.progressMap on the UI thread. onPreExecute puts 0, doInBackground picks the PDF
 * or zip path through isPdf, download and unzip call publishProgress, onProgressUpdate writes each
 * percent, and onPostExecute or onCancelled removes the entry. For zips the download covers 0 to
 * 90 and the unpack 90 to 98, while a PDF's download covers 0 to 98. The zip file is always
 * deleted after doInBackground, and a failed unpack deletes the partly filled folder.
 */
package core2.maz.com.core2.utills;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.model.Menu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an item for offline reading: a PDF into Pdfs/&lt;id&gt;.pdf, or an hpub issue or an
 * offline zip unpacked into Hpubs/&lt;id&gt;/ (book.json at the zip's root). While it runs,
 * AppFeedManager.progressMap holds the item's percent, 0 to 98 (its readers take 99 and up as
 * done). The entry is removed when the task ends, whatever the result, and a failed download
 * leaves no files. A download started by a save (isFromSave) runs without a progressMap entry.
 */
public class DownloadZipAynkTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String TAG = DownloadZipAynkTask.class.getSimpleName();
    /**
     * Applies to the connection and to each single read, not to the whole transfer, so a slow but
     * steady download never times out.
     */
    private static final int TIMEOUT = 65000;
    /** Share of the progress given to the download; unpacking takes the rest up to 98. */
    private static final int DOWNLOAD_SHARE = 90;

    private final String url;
    private final String identifier;
    /**
     * When true, no progressMap entry is ever created, updated or removed, so the item shows no
     * progress while a save downloads it.
     */
    private final boolean isFromSave;

    public DownloadZipAynkTask(String url, String identifier, boolean isFromSave) {
        this.url = url;
        this.identifier = identifier;
        this.isFromSave = isFromSave;
    }

    @Override
    protected void onPreExecute() {
        if (!isFromSave && identifier != null) {
            // Runs on the UI thread before doInBackground starts, so readers see 0 as soon as
            // execute() returns.
            AppFeedManager.progressMap.put(identifier, 0);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Returning false here still goes through onPostExecute, which removes the 0 entry put
        // earlier.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(identifier)) {
            return false;
        }
        if (isPdf()) {
            File pdf = new File(FileManager.getFolderOnExternalDirectory("Pdfs"), identifier + ".pdf");
            // A PDF needs no unpacking, so its download alone spans the whole 0 to 98 range.
            return download(pdf, 98);
        }
        File hpubs = FileManager.getFolderOnExternalDirectory("Hpubs");
        File zip = new File(hpubs, identifier + ".zip");
        File directory = new File(hpubs, identifier);
        try {
            if (!download(zip, DOWNLOAD_SHARE)) {
                return false;
            }
            if (!unzip(zip, directory)) {
                AppUtils.deleteRecursive(directory);
                return false;
            }
            return true;
        } finally {
            // Runs whether the unpack succeeded, failed or threw, so the zip is never left beside
            // the unpacked folder.
            zip.delete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only updates an entry that is still present, so a progress message handled after the
        // entry was removed does not recreate it.
        if (!isFromSave && AppFeedManager.progressMap.containsKey(identifier)) {
            AppFeedManager.progressMap.put(identifier, values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (!isFromSave) {
            // Removing the entry is how readers learn the task has ended; the map holds no result,
            // so success and failure look the same there.
            AppFeedManager.progressMap.remove(identifier);
        }
        if (!done) {
            Log.e(TAG, "download of " + identifier + " failed: " + url);
        }
    }

    @Override
    protected void onCancelled(Boolean done) {
        // cancel() leads here instead of to onPostExecute, so the entry is removed and a failure
        // is logged just the same.
        onPostExecute(false);
    }

    /** A pdf or apdf item (without an hpub), or a URL whose path ends in ".pdf". */
    private boolean isPdf() {
        // The feed item is checked first; the URL test below handles items the feed does not know
        // or whose type does not match. For example, type "pdf" with an hpub URL falls through to
        // the URL test.
        Menu menu = AppFeedManager.getItem(identifier);
        if (menu != null && menu.getHpubUrl() == null
                && ("pdf".equalsIgnoreCase(menu.getType()) || "apdf".equalsIgnoreCase(menu.getType()))) {
            return true;
        }
        // The query and fragment are cut off first, so "x/file.PDF?t=1" counts as a PDF while
        // "x/get?f=a.pdf" does not.
        String path = url.split("[?#]")[0];
        return path.toLowerCase().endsWith(".pdf");
    }

    /**
     * GETs the URL into file (through a ".part" file), publishing progress from 0 to share.
     */
    private boolean download(File file, int share) {
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConstants.resolveUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            // getContentLength returns -1 when the server sends no length; the total > 0 check
            // then skips progress, but the download still completes.
            long total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[8192];
                long received = 0;
                int lastPercent = -1;
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (isCancelled()) {
                        // Cancellation is checked once per buffer, so the loop stops within one 8
                        // KiB read; the finally blocks close both streams and delete the .part
                        // file.
                        return false;
                    }
                    output.write(buffer, 0, read);
                    received += read;
                    if (total > 0) {
                        // Multiplying before dividing keeps precision, and long keeps the product
                        // from overflowing. For example, 450,000 of 1,000,000 bytes with share 90
                        // gives 40. Publishing only on change limits this to about share + 1
                        // messages.
                        int percent = (int) (received * share / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            return partFile.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            return false;
        } finally {
            // After a successful rename the .part no longer exists, so this delete only matters
            // after a failure or cancellation.
            partFile.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Unpacks zip into directory, publishing progress from DOWNLOAD_SHARE to 98. Entries that
     * would land outside the directory make the whole zip fail.
     */
    private boolean unzip(File zip, File directory) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }
        long total = zip.length();
        ZipInputStream input = null;
        try {
            // Canonical paths resolve ".." and symlinks, and the trailing separator keeps a
            // sibling folder such as "<id>2/" from passing the prefix test meant for "<id>/".
            String root = directory.getCanonicalPath() + File.separator;
            FileInputStream fileInput = new FileInputStream(zip);
            input = new ZipInputStream(fileInput);
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                File target = new File(directory, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    Log.e(TAG, "zip entry outside its folder: " + entry.getName());
                    // Returning false makes doInBackground delete the whole folder, so files
                    // unpacked before the bad entry are removed too.
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before, or without, an entry for its folder, so the
                // parents are created for each file.
                target.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(target);
                try {
                    int read;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one file.
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } finally {
                    output.close();
                }
                if (total > 0) {
                    // The underlying file stream's position counts compressed bytes consumed, so
                    // progress follows the zip's size. For example, halfway through a
                    // 1,000,000-byte zip gives 90 + 500,000 * 8 / 1,000,000 = 94. The stream reads
                    // ahead into a buffer, so the figure is approximate.
                    publishProgress(DOWNLOAD_SHARE + (int) (fileInput.getChannel().position() * (98 - DOWNLOAD_SHARE) / total));
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip failed: " + zip, e);
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
    }
}
