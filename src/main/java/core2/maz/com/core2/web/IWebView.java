/*
 * View contract for the article web screen: the presenter reads the selected menu, lock state and
 * menu list through it and sends back dialogs, navigation and result codes.
 */
package core2.maz.com.core2.web;

import android.content.SharedPreferences;

import core2.maz.com.core2.model.Menu;

import java.util.ArrayList;

public interface IWebView {
    Menu getSelectedMenu();

    boolean isLocked();

    void shareArticle();

    void cropArticle();

    void showAlertDialog(int resourceId);

    void goToGigyaActivity();

    void goToBaseActivityLoginMethod();

    void handleSaveAction();


    void goToLoginActivity();

    void setWebResult(int resultCode);

    ArrayList<Menu> getMenuList();

    void setCurrentItem(int position);

    SharedPreferences getSharedPreferenceObject(String preferenceName);
}
