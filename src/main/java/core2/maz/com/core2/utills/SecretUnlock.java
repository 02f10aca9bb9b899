/*
 * Keeps a secret unlock code in a private SharedPreferences file behind a lazily created single
 * instance, and can resend the stored code through SecretUnlockRequest to have it checked.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.content.SharedPreferences;

public class SecretUnlock {
    SharedPreferences secretData;
    private static SecretUnlock mInstance = null;
    Context context;


    /**
     * The context passed on the first call is kept for the life of the instance; contexts passed
     * later are ignored.
     */
    public static SecretUnlock getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SecretUnlock(context);
        }
        return mInstance;
    }

    public SecretUnlock(Context context) {
        this.context = context;
        secretData = this.context.getSharedPreferences("mSecretData", 0);
    }

    public String getSecretCode() {
        return secretData.getString("code", "");
    }

    /**
     * Only the key's presence is checked; the stored value is not examined.
     */
    public boolean isCodeValid() {
        if (secretData.contains("code")) {
            return true;
        }
        return false;
    }

    public void setSecretCode(String code) {
        SharedPreferences.Editor editor = secretData.edit();
        editor.putString("code", code);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void revokeCode() {
        SharedPreferences.Editor editor = secretData.edit();
        // clear removes every entry in the file, not only the code.
        editor.clear();
        editor.commit();
    }


    public void requestSecretCode() {
        if (isCodeValid()) {
            String secretCode = secretData.getString("code","");
            // The false flag marks a background recheck: it shows no toast, and a rejected code
            // triggers the sync-complete broadcast.
            SecretUnlockRequest secretUnlockRequest = new SecretUnlockRequest(context, secretCode, false);
            secretUnlockRequest.execute();
        }
    }
}
