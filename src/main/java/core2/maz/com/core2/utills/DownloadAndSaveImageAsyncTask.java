/*
 * Fetches one image URL into a file on a background thread. The constructor only resolves the
 * target path, and doInBackground hands off to the static saveUrlToFile. HandleSaveAsynkTask also
 * calls that helper directly, so it must keep working outside this task. The bytes are written
 * beside the target and renamed into place only after the whole stream has been read.
 */
package core2.maz.com.core2.utills;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import core2.maz.com.core2.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image of a saved article into a file, byte for byte as served. fileName is
 * either a full path (dir "") or a bare name inside dir. The quality argument of the callers (3)
 * is kept but not applied: the image is stored as the server sent it.
 */
public class DownloadAndSaveImageAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = DownloadAndSaveImageAsyncTask.class.getSimpleName();
    private static final int TIMEOUT = 30000;

    private final String imageUrl;
    private final File target;

    public DownloadAndSaveImageAsyncTask(String imageUrl, String fileName, int quality, String dir) {
        this.imageUrl = imageUrl;
        // A null or empty dir means fileName is used as given; for example, dir "/x/Archive" with
        // fileName "a.jpg" gives /x/Archive/a.jpg.
        this.target = TextUtils.isEmpty(dir) ? new File(fileName) : new File(dir, fileName);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return saveUrlToFile(imageUrl, target);
    }

    /**
     * GETs url (through AppConstants.resolveUrl) and writes the body to file, through a ".part"
     * file so a failed download leaves no half file. False on any failure or a non-200 answer.
     */
    static boolean saveUrlToFile(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            return false;
        }
        // The ".part" suffix keeps readers of the real file from ever seeing a partial download,
        // because the real name appears only through the rename.
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConstants.resolveUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any status other than 200, such as 204 or 404, returns before a folder or file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            File parent = file.getParentFile();
            // Missing folders are created so that opening the FileOutputStream does not fail; if
            // mkdirs fails, that surfaces as an IOException on the open.
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even when a read fails midway, and closing output before
                // the rename flushes it.
                output.close();
                input.close();
            }
            // renameTo returns false rather than throwing, so a failed rename is reported as a
            // failed download.
            return partFile.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            // Removes any partial data; deleting a .part that was never created just returns
            // false.
            partFile.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
