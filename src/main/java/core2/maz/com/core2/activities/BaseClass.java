/*
 * Gives the content screens their shared call-to-action bar and access logic. Subclasses supply
 * the bar's views and the abstract metering and log-in hooks, and this class fills in colours,
 * texts and purchase actions from the feed's CtaModel. The feed is read lazily through
 * getCtaModel, so every colour and text getter falls back to resource defaults or empty texts when
 * no feed or model is cached. The populate methods store the menu in each button's tag, and the
 * tap handlers read that tag back, so a row must be populated before its button can act on a menu.
 * Every purchase and access check goes through getPurchaseHelper.
 */
package core2.maz.com.core2.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.Constant;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.GoogleAnalyaticHandler;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.model.CtaModel;
import core2.maz.com.core2.model.Feed;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.SplitterBean;
import core2.maz.com.core2.purchases.PurchaseHelper;
import core2.maz.com.core2.purchases.google.GoogleIapManager;
import core2.maz.com.core2.utills.AppUtils;

import java.util.regex.Pattern;

/**
 * Root of the content screens (BaseActivity and through it MainActivity and the viewers). It owns
 * the CTA bar's views, colours and texts (the feed's CtaModel, texts split on Constant.DELEMETER),
 * the in-app purchase and the two subscription rows with their actions, and the lock, expiry and
 * metering decisions the screens ask before opening an item.
 */
public abstract class BaseClass extends AppCompatActivity {

    /**
     * These views are never looked up here. Subclasses must assign them before any populate method
     * runs; populateSubscriptionRow returns early only when the row layout itself is null, not
     * when its text views are.
     */
    protected RelativeLayout mRootCtaLayout, time_view_layout, iap_layout, subscriptionFirstLayout, subscriptionSecondLayout;
    protected View mTopView, mBottomView;
    protected TextView tv_time_view_left, tv_time_view_right, tv_time_view_price_text;
    protected TextView tv_iap_left, tv_iap_right, tv_iap_price_text;
    protected TextView tv_subscriptionFirst_left, tv_subscriptionFirst_right, tv_subscriptionFirst_price_text;
    protected TextView tv_subscriptionSecond_left, tv_subscriptionSecond_right, tv_subscriptionSecond_price_text;

    /**
     * This is the cached feed. Once it is non-null it is kept, because getCtaModel fetches from
     * CachingManager only while it is null, so a newer feed is seen only if a subclass reassigns
     * this field.
     */
    protected Feed mFeed;
    /**
     * Public because fragments read it from MainActivity. Set here so that subclasses which do not
     * assign it themselves (ImageViewActivity) still have one.
     */
    public PurchaseHelper mPurchaseHelper = PurchaseHelper.getInstance();
    protected Menu mCtaMenu;

    protected abstract void showCta();

    public abstract void hideCta();

    protected abstract void updateViewCounter(String identifier);

    public abstract String getResetAfterDate(Context context, int days);

    public abstract void incrementViewCount(Menu menu, String eventType);

    protected abstract boolean isViewedCountEqualToFreeViews();

    /**
     * This is called only from isMeteringConditionVerify, and only while user sync is on. A true
     * result sends the user to log-in instead of opening the item.
     */
    protected abstract boolean isViewedCountEqualToRegisterAfter(String eventType);

    public abstract void launchLoginActivity(int position, String eventType, String identifier, String deepLinkContentUrl);

    /**
     * The feed is loaded on the first call. The result is null when neither the field nor the
     * cache holds a feed, and every CTA getter reads null as "use the defaults".
     */
    private CtaModel getCtaModel() {
        if (mFeed == null) {
            mFeed = CachingManager.getAppFeed();
        }
        return mFeed == null ? null : mFeed.getCtaModel();
    }

    /**
     * Feed colour strings are converted through CachingManager.getColor. A missing model or an
     * empty string falls back to the home_cta_background colour resource.
     */
    public int getCtaBackGroundColor() {
        CtaModel ctaModel = getCtaModel();
        if (ctaModel != null && !TextUtils.isEmpty(ctaModel.getBgColor())) {
            return CachingManager.getColor(ctaModel.getBgColor());
        }
        return ContextCompat.getColor(this, R.color.home_cta_background);
    }

    public int getCtaTextColor() {
        CtaModel ctaModel = getCtaModel();
        if (ctaModel != null && !TextUtils.isEmpty(ctaModel.getTextColor())) {
            return CachingManager.getColor(ctaModel.getTextColor());
        }
        // The default text colour is a string resource that is parsed on every call, not a colour
        // resource.
        return Color.parseColor(getString(R.string.default_cta_text_color));
    }

    /**
     * The button colour frames the bar and fills the price buttons; without one the text colour is
     * used.
     */
    public int getCtaBorderColor() {
        CtaModel ctaModel = getCtaModel();
        if (ctaModel != null && !TextUtils.isEmpty(ctaModel.getButtonColor())) {
            return CachingManager.getColor(ctaModel.getButtonColor());
        }
        return getCtaTextColor();
    }

    /**
     * "You have ^ free articles left" gives left "You have", right "free articles left" and the
     * value "You have free articles left". Without a delimiter both parts are empty and the value
     * is the whole text, which then fills the slot on its own.
     */
    private SplitterBean getSplitterBean(String text) {
        SplitterBean splitterBean = new SplitterBean();
        if (text == null) {
            text = "";
        }
        if (text.contains(Constant.DELEMETER)) {
            // The limit of 2 splits on the first delimiter only, so for a text with two delimiters
            // the right part still contains the second one. Pattern.quote makes split match the
            // delimiter literally rather than as a regular expression.
            String[] parts = text.split(Pattern.quote(Constant.DELEMETER), 2);
            splitterBean.setDelimeterAvailable(true);
            splitterBean.setLeftContentPart(parts[0].trim());
            splitterBean.setRightContentPart(parts.length > 1 ? parts[1].trim() : "");
            // Unlike the split, the value replaces every delimiter and then collapses runs of
            // whitespace, so the joined text has single spaces between words.
            splitterBean.setValue(text.replace(Constant.DELEMETER, " ").replaceAll("\\s+", " ").trim());
        } else {
            splitterBean.setDelimeterAvailable(false);
            splitterBean.setLeftContentPart("");
            splitterBean.setRightContentPart("");
            splitterBean.setValue(text.trim());
        }
        return splitterBean;
    }

    /**
     * Each of these four getters returns a bean even without a model. A null text becomes empty,
     * which gives no delimiter, empty parts and an empty value.
     */
    public SplitterBean getFullTextData() {
        CtaModel ctaModel = getCtaModel();
        return getSplitterBean(ctaModel == null ? null : ctaModel.getFullText());
    }

    public SplitterBean getRemainingTextData() {
        CtaModel ctaModel = getCtaModel();
        return getSplitterBean(ctaModel == null ? null : ctaModel.getRemainingText());
    }

    public SplitterBean getCompleteTextData() {
        CtaModel ctaModel = getCtaModel();
        return getSplitterBean(ctaModel == null ? null : ctaModel.getCompletedText());
    }

    public SplitterBean getLockedText() {
        CtaModel ctaModel = getCtaModel();
        return getSplitterBean(ctaModel == null ? null : ctaModel.getLockedText());
    }

    /**
     * The completed text as one line, shown in the time slot once a timed access has expired.
     */
    public String getCompleteText() {
        return getCompleteTextData().getValue();
    }

    /**
     * Null is never locked. Everything else follows PurchaseHelper.isLocked.
     */
    public boolean isLocked(Menu menu) {
        if (menu == null) {
            return false;
        }
        return getPurchaseHelper().isLocked(menu);
    }

    /**
     * Expiry is decided by AppUtils.isExpired, using the same purchase helper that the lock check
     * uses.
     */
    public boolean isExpired(Menu menu) {
        return AppUtils.isExpired(menu, getPurchaseHelper());
    }

    /**
     * Asked before a locked item opens while metering is on. A subscriber, or an item already
     * counted in this period, may open. When the registration wall is due the log-in screen opens
     * (request 60, the same arguments come back in its result) and the answer is no. While free
     * views are left the item may open; the opened screen counts the view. Otherwise the paywall
     * (the subscription screen, request 80) opens and the answer is no.
     */
    public boolean isMeteringConditionVerify(String identifier, int position, String type, String eventType, String deepLinkContentUrl, boolean isComeFromSave) {
        if (getPurchaseHelper().isAnySubcriptionPurchasedByUser()) {
            return true;
        }
        if (MeteringManager.isAlreadyContentViewed(identifier)) {
            return true;
        }
        // The registration check runs before the free-view check. A user who has reached the
        // register-after count is therefore sent to log in even while free views remain.
        if (AppUtils.isUserSyncOn() && isViewedCountEqualToRegisterAfter(identifier)) {
            launchLoginActivity(position, eventType, identifier, deepLinkContentUrl);
            return false;
        }
        if (MeteringManager.getRemaningFreeAccessCount() > 0) {
            return true;
        }
        // The expiry is logged to analytics only when the identifier resolves to a feed item; the
        // paywall opens either way.
        Menu item = AppFeedManager.getItem(identifier);
        if (item != null) {
            GoogleAnalyaticHandler.meteringExpiredLogEvent(item);
        }
        Intent intent = new Intent(this, SubscriptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.POSITION_KEY, position);
        bundle.putString(Constant.EVENT_TYPE_KEY, eventType);
        bundle.putString(Constant.IDENTIFIER, identifier);
        bundle.putString(Constant.DEEP_LINK_CONTENT_URL_KEY, deepLinkContentUrl);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constant.REQUEST_CODE_IN_CASE_OF_METERING_SUBCRIPTION_ACTIVITY);
        return false;
    }

    /**
     * True when the menu sells an item and that item is already bought.
     */
    public boolean checkIAPExistAndPruchasedBoth(Menu menu) {
        // Each null link in the menu, access and IAP chain short-circuits to false before
        // checkDatabase is called.
        return menu != null && menu.getMenuAccess() != null && menu.getMenuAccess().getIap() != null
                && !TextUtils.isEmpty(getPurchaseHelper().checkDatabase(menu.getMenuAccess().getIap().getIdentifier()));
    }

    /**
     * Buys the item of the menu kept in the tapped view's tag. The store answers under request
     * 1001.
     */
    public void performIapAction(View view) {
        Object tag = view.getTag();
        // A tap on a view whose tag is not a Menu, including a null tag, does nothing.
        if (!(tag instanceof Menu)) {
            return;
        }
        Menu menu = (Menu) tag;
        // A menu with no IAP identifier also returns here, so the store is never asked to buy an
        // empty id.
        if (menu.getMenuAccess() == null || menu.getMenuAccess().getIap() == null
                || TextUtils.isEmpty(menu.getMenuAccess().getIap().getIdentifier())) {
            return;
        }
        getPurchaseHelper().startPurchaseProcess(this, menu.getMenuAccess().getIap().getIdentifier(), GoogleIapManager.ITEM_TYPE_INAPP);
    }

    public void performFirstSubscriptionAction(Context context, View view) {
        CtaModel ctaModel = getCtaModel();
        // Row one passes its own event type. A missing model passes a null type, which
        // performSubscriptionAction treats as the subscribe screen.
        performSubscriptionAction(ctaModel == null ? null : ctaModel.getAndroidSub1Type(), view, Constant.CTA_FIRST_SUNSCRIPTION_ROW_EVENT_TYPE);
    }

    public void performSecondSubscriptionAction(Context context, View view) {
        CtaModel ctaModel = getCtaModel();
        performSubscriptionAction(ctaModel == null ? null : ctaModel.getAndroidSub2Type(), view, Constant.CTA_SECOND_SUNSCRIPTION_ROW_EVENT_TYPE);
    }

    /**
     * The row's type names its action: "subscribe" opens the subscription screen (request 80),
     * "print" the print-subscriber log-in (request 70), "default" the log-in screen. Any other
     * value is a store subscription id, bought directly (request 1002).
     */
    private void performSubscriptionAction(String subscriptionType, View view, String eventType) {
        if (TextUtils.isEmpty(subscriptionType)) {
            // A null or empty type is treated as subscribe, so a row the feed has not configured
            // still opens the subscription screen.
            subscriptionType = Constant.SUBSCRIBE_SUBSCRIPTION_TYPE;
        }
        // The identifier sent to the subscription screen comes from the tapped view's tag; without
        // a Menu tag it is an empty string.
        Menu menu = view != null && view.getTag() instanceof Menu ? (Menu) view.getTag() : null;
        String identifier = menu == null ? "" : menu.getIdentifier();
        // The keyword comparisons ignore case, so the feed may send any capitalisation of the
        // three keywords.
        if (Constant.SUBSCRIBE_SUBSCRIPTION_TYPE.equalsIgnoreCase(subscriptionType)) {
            Intent intent = new Intent(this, SubscriptionActivity.class);
            Bundle bundle = new Bundle();
            // A row tap has no list position or link to resume, so it sends position 0 and an
            // empty deep-link URL, where the metering paywall sends the caller's values.
            bundle.putInt(Constant.POSITION_KEY, 0);
            bundle.putString(Constant.EVENT_TYPE_KEY, eventType);
            bundle.putString(Constant.IDENTIFIER, identifier);
            bundle.putString(Constant.DEEP_LINK_CONTENT_URL_KEY, "");
            intent.putExtras(bundle);
            startActivityForResult(intent, Constant.REQUEST_CODE_IN_CASE_OF_METERING_SUBCRIPTION_ACTIVITY);
        } else if (Constant.PRINT_SUBSCRIPTION_TYPE.equalsIgnoreCase(subscriptionType)) {
            Intent intent = new Intent(this, PrintSubActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("headerTitle", "Print");
            bundle.putInt("type", 0);
            // The header extra is the first login type name when the subscriber metadata has any;
            // otherwise it is left out.
            if (CachingManager.getSubscriberTypeMetaData() != null
                    && !AppUtils.isEmpty(CachingManager.getSubscriberTypeMetaData().getLoginTypeNames())) {
                bundle.putString("header", CachingManager.getSubscriberTypeMetaData().getLoginTypeNames().get(0));
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, Constant.REQUEST_CODE_BB_PRINT_SUBSCRIPTION);
        } else if (Constant.DEFAULT_SUBSCRIPTION_TYPE.equalsIgnoreCase(subscriptionType)) {
            AppUtils.launchLoginActivity(this, false, false);
        } else {
            getPurchaseHelper().startPurchaseProcess(this, subscriptionType, GoogleIapManager.ITEM_TYPE_SUBS);
        }
    }

    protected void populateSubscriptionFirstDetail(Menu menu) {
        CtaModel ctaModel = getCtaModel();
        String text = null;
        String buttonTitle = null;
        if (ctaModel != null) {
            // A locked item gets the text that follows the purchase row, a general bar the plain
            // one.
            text = menu != null && !TextUtils.isEmpty(ctaModel.getLockedSub1Text()) ? ctaModel.getLockedSub1Text() : ctaModel.getSub1Text();
            buttonTitle = ctaModel.getSub1ButtonTitle();
        }
        populateSubscriptionRow(menu, text, buttonTitle, subscriptionFirstLayout, tv_subscriptionFirst_left,
                tv_subscriptionFirst_price_text, tv_subscriptionFirst_right);
    }

    protected void populateSubscriptionSecondDetail(Menu menu) {
        CtaModel ctaModel = getCtaModel();
        // The second row has no locked variant and always uses the plain second-row text.
        populateSubscriptionRow(menu, ctaModel == null ? null : ctaModel.getSub2Text(), ctaModel == null ? null : ctaModel.getSub2ButtonTitle(),
                subscriptionSecondLayout, tv_subscriptionSecond_left, tv_subscriptionSecond_price_text, tv_subscriptionSecond_right);
    }

    /**
     * A subscriber sees no subscription row, nor does a feed without text or button title for it.
     * The text goes around the button like the other rows; the menu rides in the button's tag.
     */
    private void populateSubscriptionRow(Menu menu, String text, String buttonTitle, RelativeLayout layout, TextView left, TextView button, TextView right) {
        if (layout == null) {
            return;
        }
        if (getPurchaseHelper().isAnySubcriptionPurchasedByUser() || (TextUtils.isEmpty(text) && TextUtils.isEmpty(buttonTitle))) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        // A row that has text but no title still gets the default home_subscribe label.
        button.setText(TextUtils.isEmpty(buttonTitle) ? getString(R.string.home_subscribe) : buttonTitle);
        button.setTag(menu);
        SplitterBean splitterBean = getSplitterBean(text);
        // Without a delimiter the whole text goes to the left view and the right part is empty, so
        // only the left view is set.
        String leftText = splitterBean.isDelimeterAvailable() ? splitterBean.getLeftContentPart() : splitterBean.getValue();
        if (!TextUtils.isEmpty(leftText)) {
            left.setVisibility(View.VISIBLE);
            left.setText(leftText);
        }
        if (!TextUtils.isEmpty(splitterBean.getRightContentPart())) {
            right.setVisibility(View.VISIBLE);
            right.setText(splitterBean.getRightContentPart());
        }
    }

    /**
     * Rounded button filled and framed in the CTA button colour; its text is drawn in the bar's
     * background colour.
     */
    protected void setStrokeColor(TextView textView) {
        // Sizes scale with screen density. At density 2 the corners are 8 px and the stroke is 2
        // px; at density 0.75 the stroke rounds to 1 px, and max keeps it at 1 px or more.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(4 * density);
        drawable.setColor(getCtaBorderColor());
        drawable.setStroke(Math.max(1, Math.round(density)), getCtaBorderColor());
        textView.setBackground(drawable);
    }

    private PurchaseHelper getPurchaseHelper() {
        // The singleton is fetched again when the public field has been set to null, so the
        // methods here do not dereference a null field.
        if (mPurchaseHelper == null) {
            mPurchaseHelper = PurchaseHelper.getInstance();
        }
        return mPurchaseHelper;
    }
}
