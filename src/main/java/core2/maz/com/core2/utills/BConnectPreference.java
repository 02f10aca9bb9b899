/*
 * Keeps the BConnect sign-in state in its own private SharedPreferences file, reached through a
 * lazily created singleton. Every getter and setter opens the file afresh through MyApplication's
 * context, so the instance holds no state of its own and any caller sees the last applied value.
 * Setters use apply(), so the disk write happens later, but reads in the same process see the new
 * value at once.
 */
package core2.maz.com.core2.utills;

import android.content.Context;
import android.content.SharedPreferences;

import core2.maz.com.core2.application.MyApplication;

/**
 * The BConnect (Bloomberg variant) session: whether the user is signed in to BConnect, the user
 * key and id it returned, and whether an active subscription was found. Kept in the
 * "BConnectPreference" SharedPreferences file.
 */
public class BConnectPreference {

    private static final String PREFERENCE_FILE = "BConnectPreference";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_IS_ACTIVE_SUB = "isActiveSub";
    private static final String KEY_USER_KEY = "userKey";
    private static final String KEY_USER_ID = "userId";

    /**
     * Created on the first get() call; it carries no fields, so it only serves as the shared
     * access point for the methods below.
     */
    private static BConnectPreference instance;

    private BConnectPreference() {
    }

    /**
     * The one instance. Never null.
     */
    public static synchronized BConnectPreference get() {
        if (instance == null) {
            instance = new BConnectPreference();
        }
        return instance;
    }

    /**
     * Depends on MyApplication's context already being set, so every accessor needs the
     * application to have been created first.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public boolean getBConnectIsLogin() {
        return preferences().getBoolean(KEY_IS_LOGIN, false);
    }

    public void setBConnectIsLogin(boolean isLogin) {
        preferences().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public boolean getIsActiveSub() {
        return preferences().getBoolean(KEY_IS_ACTIVE_SUB, false);
    }

    public void setIsActiveSub(boolean isActiveSub) {
        preferences().edit().putBoolean(KEY_IS_ACTIVE_SUB, isActiveSub).apply();
    }

    public String getUserKey() {
        // An absent key gives the empty default instead of null, so callers can test with isEmpty
        // alone.
        return preferences().getString(KEY_USER_KEY, "");
    }

    public void setUserKey(String userKey) {
        preferences().edit().putString(KEY_USER_KEY, userKey).apply();
    }

    public String getUserId() {
        return preferences().getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences().edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * Forgets the whole session (log-out, or a failed BConnect log-in).
     */
    public void clear() {
        // Removes all four keys in one edit, so afterwards the getters return their defaults:
        // false, false and two empty strings.
        preferences().edit().clear().apply();
    }
}
