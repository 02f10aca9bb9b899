/*
 * Turns the article web screen's menu clicks into decisions and sends the outcome back through the
 * IWebView it was built with. Crop, share and save are gated the same way: when metering exists,
 * MeteringManager decides per item identifier; otherwise the view's lock state decides. Save also
 * checks connectivity and may send an unauthenticated user to login first. Deep-link and home
 * clicks use static state in AppFeedManager and AppConstants and end the screen with RESULT_OK.
 */
package core2.maz.com.core2.web;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.FileManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class WebViewPresenter implements IWebViewPresenter {
    /**
     * The view every handler reads from and reports to; set once in the constructor.
     */
    IWebView iWebView;

    public WebViewPresenter(IWebView iWebView) {
        this.iWebView = iWebView;
    }

    @Override
    public void performClickOnImageCropOption() {
        // The analytics event is logged before the gate, so it is recorded even when cropping is
        // refused.
        GoogleAnalyaticHandler.logEventToGA("Share", "Clippings (Scissors) Button");
        if (MeteringManager.isMeteringExist()) {
            boolean meteringEnabled = MeteringManager.isAllowedSavedAndSharingInCaseOfMetereing(false,
                    iWebView.getSelectedMenu().getIdentifier());
            if (meteringEnabled) {
                AnswersWrapper.logClipShareEvent(iWebView.getSelectedMenu());
                iWebView.cropArticle();
            } else {
                iWebView.showAlertDialog(R.string.msg_for_unable_to_crop );
            }
        } else {
            // Without metering, a locked article gets the same refusal message as a metering
            // denial.
            if (iWebView.isLocked()) {
                iWebView.showAlertDialog(R.string.msg_for_unable_to_crop );
            } else {
                AnswersWrapper.logClipShareEvent(iWebView.getSelectedMenu());
                iWebView.cropArticle();
            }
        }
    }

    @Override
    public void performClickOnShareArticle() {
        // Same gating as cropping, but with no analytics call and a share-specific refusal
        // message.
        if (MeteringManager.isMeteringExist()) {
            boolean meterignEnabled = MeteringManager
                    .isAllowedSavedAndSharingInCaseOfMetereing(false,
                            iWebView.getSelectedMenu().getIdentifier());
            if (meterignEnabled) {
                iWebView.shareArticle();
            } else {
                iWebView.showAlertDialog(R.string.feed_locked_share_msg );
            }
        } else {
            if (iWebView.isLocked()) {
                iWebView.showAlertDialog(R.string.feed_locked_share_msg );
            } else {
                iWebView.shareArticle();
            }
        }
    }

    @Override
    public void performClickOnSaveArticle() {
        // Connectivity is checked before the selected menu is read.
        if (!AppUtils.isInternetAvailableOnDevice()) {
            iWebView.showAlertDialog(R.string.no_internet_msg );
        } else {
            Menu menu = iWebView.getSelectedMenu();
            // Ad, extra and header items are ignored without any message; getType() must be
            // non-null here.
            if (menu.getType().equalsIgnoreCase("ad")
                    || menu.getType().equalsIgnoreCase("extra"))
                return;
            if ("ad".equalsIgnoreCase(menu.getType())) {
                return;
            }
            if ("header".equalsIgnoreCase(menu.getType())) {
                return;
            }
            if (MeteringManager.isMeteringExist()) {
                if (AppUtils.isInternetAvailableOnDevice()) {
                    // A guest who has not chosen to skip forever, has not already saved this item
                    // and has user sync on is sent to login; otherwise metering decides.
                    if (!PersistentManager.isUserAuthenticationDone()
                            && !PersistentManager.getForeverSkip()
                            && (CachingManager.getSaveList() == null || !CachingManager
                            .getSaveList().contains(
                                    menu.getIdentifier()))
                            && AppUtils.isUserSyncOn()) {
                        iWebView.goToBaseActivityLoginMethod();
                    } else {
                        boolean meterignEnabled = MeteringManager
                                .isAllowedSavedAndSharingInCaseOfMetereing(false,
                                        iWebView.getSelectedMenu().getIdentifier());
                        if (meterignEnabled) {
                            iWebView.handleSaveAction();
                        } else {
                            iWebView.showAlertDialog(R.string.feed_locked_save_msg );
                        }
                    }
                } else {
                    iWebView.showAlertDialog(R.string.no_internet_msg );
                }
            } else {
                if (!PersistentManager.isUserAuthenticationDone()
                        && !PersistentManager.getForeverSkip()
                        && (CachingManager.getSaveList() == null || !CachingManager
                        .getSaveList().contains(menu.getIdentifier()))
                        && AppUtils.isUserSyncOn()) {
                    // The non-metered path opens the dedicated login screen instead of the base
                    // activity's login method.
                    iWebView.goToLoginActivity();
                } else {
                    if (iWebView.isLocked()) {
                        iWebView.showAlertDialog(R.string.feed_locked_save_msg );
                    } else {
                        iWebView.handleSaveAction();
                    }
                }
            }
        }
    }

    @Override
    public void performClickToGoGigyaActivity() {
        iWebView.goToGigyaActivity();
    }

    @Override
    public void performClickOnContentMenuOption(String contentDeepLinkUrl) {
        if (contentDeepLinkUrl != null) {
            String menuIdentifier;
            // The link is split into segments, and when the last one is "item" the one before it
            // is the menu identifier. Example: segments ending in "a12", "item" give "a12"; any
            // other ending gives an empty identifier. The list needs at least one segment, and two
            // when it ends in "item".
            ArrayList<String> menuList = AppUtils.prepareCustomUrlList(contentDeepLinkUrl);
            if (menuList.get(menuList.size() - 1).equalsIgnoreCase("item")) {
                menuList.remove(menuList.size() - 1);
                menuIdentifier = menuList.get(menuList.size() - 1);
                menuList.remove(menuList.size() - 1);
            } else {
                menuIdentifier = "";
            }
            AppFeedManager.getItem(menuIdentifier);
            // index tracks the loop position so the first matching menu's page can be selected; on
            // a match the screen switches pages and stays open.
            int index = -1;
            for (Menu curMenu : iWebView.getMenuList()) {
                index++;
                if (curMenu != null
                        && curMenu.getIdentifier().equalsIgnoreCase(menuIdentifier)) {
                    iWebView.setCurrentItem(index);
                    return;
                }
            }
            // No page on this screen matches, so the link is stored in static state and the screen
            // ends with RESULT_OK.
            AppFeedManager.contentDeepLinkUrl = contentDeepLinkUrl;
            iWebView.setWebResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void performClickOnHomeMenuOption() {
        // The resume point is saved only when a deep-linked menu was opened and wants last-viewed
        // tracking; clearing the flag stores it once per access.
        if (AppConstants.currDeeplinkMenu != null && AppConstants.isDeeplinkAccessed) {
            if (AppConstants.currDeeplinkMenu.isLastViewed()) {
                String itemId = iWebView.getSelectedMenu().getIdentifier();
                SharedPreferences prefs = iWebView.getSharedPreferenceObject("LastViewed");
                SharedPreferences.Editor editor = prefs.edit();
                // The key is the deep-link menu identifier plus "url"; commit() writes
                // synchronously before the screen closes.
                editor.putString(AppConstants.currDeeplinkMenu.getIdentifier() + "url", AppUtils.getDeeplinkUrl(AppConstants.currDeeplinkMenu.getCustomUrl(), itemId));
                editor.commit();
                AppConstants.isDeeplinkAccessed = false;
            }
        }
        // Reached on every path, so the home option always reports RESULT_OK.
        iWebView.setWebResult(Activity.RESULT_OK);
    }

    @Override
    public File getPdfFilePath(String pdfName) {
        File parentFilePath = FileManager.getFolderOnExternalDirectory("Pdfs");
        // Only builds the path. Example: "guide" maps to guide.pdf in the external Pdfs folder.
        return new File(parentFilePath, pdfName + ".pdf");
    }

    @Override
    public void deletaPdfFile(String pdfName) {
        // delete() returns false when no file exists; the result is only logged.
        Log.d("WebPdf", "onBackPressed: " + getPdfFilePath(pdfName).delete());
    }
}
