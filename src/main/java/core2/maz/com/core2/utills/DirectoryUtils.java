/*
 * Builds the folders and file handles for three debug logs; each file getter combines its
 * directory getter with a file name from Constant. Every call asks FileManager for the folder
 * again. Nothing here creates or writes the log files; it only returns File objects.
 */
package core2.maz.com.core2.utills;

import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.FileManager;

import java.io.File;

/**
 * Folders and files of the debug logs (API requests, analytics, Localytics) under the app's
 * external files directory, as FileManager.writeContentInFile expects them.
 */
public class DirectoryUtils {

    public static File getApiDetailDirectoryFileObject() {
        return FileManager.getFolderOnExternalDirectory(Constant.API_REQUEST_RESPONSE_LOG_FILE_DIRCTORY_NAME);
    }

    public static File getApiDetailLogFileObject() {
        // The returned File may not exist yet, so readers should check exists() before opening it.
        return new File(getApiDetailDirectoryFileObject(), Constant.API_REQUEST_RESPONSE__LOG_FILE_NAME);
    }

    public static File getAnalyticsDirectoryFileObject() {
        return FileManager.getFolderOnExternalDirectory(Constant.ANALYTICS_LOG_FILE_DIRCTORY_NAME);
    }

    public static File getAnalyticsLogFileObject() {
        return new File(getAnalyticsDirectoryFileObject(), Constant.ANALYTICS_LOG_FILE_NAME);
    }

    public static File getLocalyticsDirectoryFileObject() {
        return FileManager.getFolderOnExternalDirectory(Constant.LOCALYTICS_LOG_FILE_DIRCTORY_NAME);
    }

    public static File getLocalyticsLogFileObject() {
        return new File(getLocalyticsDirectoryFileObject(), Constant.LOCALYTICS_LOG_FILE_NAME);
    }
}
