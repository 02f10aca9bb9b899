/*
 * Checks whether the app may write to external storage, and asks the user for it on Android 6.0
 * (API 23) and later when it is not yet granted.
 */
package core2.maz.com.core2.managers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.activities.BaseActivity;

public class PermissionManager {
    private static final String TAG = "PermissionManager";

    public static boolean isStoragePermissionGranted(BaseActivity activity,
                                                     int requestId) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                Log.d(TAG, activity.getResources().getString(R.string.txt_permission_granted));

                return true;
            } else {

                Log.d(TAG, activity.getResources().getString(R.string.txt_permission_revoked));

                // requestPermissions returns at once and shows the system dialog. The caller gets
                // false now and the answer later in the activity's onRequestPermissionsResult,
                // tagged with requestId.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestId);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.d(TAG, activity.getResources().getString(R.string.txt_permission_granted));

            return true;
        }

    }
}
