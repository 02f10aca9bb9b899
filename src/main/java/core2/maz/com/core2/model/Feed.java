/*
 * Jackson maps the feed's root object onto these fields through their annotations, and because
 * unknown keys are ignored it tolerates keys this class doesn't name. Once built the object is
 * read-only: there are no setters, and every getter returns the field itself. A caller that edits
 * a returned list or map therefore edits the feed that all later callers see. A missing key leaves
 * its field at the Java default: null for objects, lists and maps, 0 for the ints and false for
 * the flags.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import core2.maz.com.core2.responsemodel.GdprData;
import core2.maz.com.core2.responsemodel.ItemResponseModel;
import core2.maz.com.core2.responsemodel.LoginUiMetaData;
import core2.maz.com.core2.responsemodel.ResetPasswordResponse;
import core2.maz.com.core2.responsemodel.SubscriberTypeMetaData;
import core2.maz.com.core2.responsemodel.SubscriptionUiMetaData;

/**
 * The app feed, the root JSON document: branding colours and icons, ad spacing, the sponsor, the
 * paywall (CTA, metering, subscriptions), the login/GDPR/font metadata and the top-level sections
 * (tabs). Each JSON key is the getter's name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Feed implements Serializable {

    @JsonProperty("logo")
    private String logo;

    @JsonProperty("primaryColor")
    private String primaryColor;

    @JsonProperty("secondaryColor")
    private String secondaryColor;

    @JsonProperty("tabBarColor")
    private String tabBarColor;

    @JsonProperty("savedIconUrl")
    private String savedIconUrl;

    @JsonProperty("savedFillIconUrl")
    private String savedFillIconUrl;

    /**
     * Zero when the feed omits it, so code that divides by this value or steps through rows with
     * it must handle 0.
     */
    @JsonProperty("adFrequency")
    private int adFrequency;

    @JsonProperty("firstAdIndex")
    private int firstAdIndex;

    /**
     * The video pair is stored like adFrequency/firstAdIndex, and both are 0 when absent.
     */
    @JsonProperty("videoAdFrequency")
    private int videoAdFrequency;

    @JsonProperty("firstVideoAdIndex")
    private int firstVideoAdIndex;

    @JsonProperty("videoAdSkipAfter")
    private int videoAdSkipAfter;

    @JsonProperty("spotxId")
    private String spotxId;

    /**
     * This flag and the two after it are false unless the feed sets them to true.
     */
    @JsonProperty("singleSignOn")
    private boolean singleSignOn;

    @JsonProperty("userSync")
    private boolean userSync;

    @JsonProperty("subscriptionAllAccess")
    private boolean subscriptionAllAccess;

    @JsonProperty("subscriptionLabel")
    private String subscriptionLabel;

    /**
     * Null, not empty, when the feed has no subscriptions key, so callers must null-check before
     * iterating.
     */
    @JsonProperty("subscriptions")
    private ArrayList<Subscriptions> subscriptions;

    @JsonProperty("sponsor")
    private Sponsor sponsor;

    /**
     * Null when the feed has no ctaModel, so paywall code must check for null first.
     */
    @JsonProperty("ctaModel")
    private CtaModel ctaModel;

    @JsonProperty("loginUiMetaData")
    private LoginUiMetaData loginUiMetaData;

    @JsonProperty("subscriberTypeMetaData")
    private SubscriberTypeMetaData subscriberTypeMetaData;

    @JsonProperty("subscriptionUiMetaData")
    private SubscriptionUiMetaData subscriptionUiMetaData;

    @JsonProperty("gdprData")
    private GdprData gdprData;

    @JsonProperty("restorePasswordMetaData")
    private ResetPasswordResponse restorePasswordMetaData;

    /**
     * Null when absent; the order of the JSON array is kept.
     */
    @JsonProperty("spotxKeys")
    private ArrayList<String> spotxKeys;

    /**
     * Null when absent; a lookup of a key the feed doesn't list returns null.
     */
    @JsonProperty("fontsMap")
    private HashMap<String, String> fontsMap;

    /**
     * Holds the top-level sections in feed order and is the root the menu tree is built from; null
     * means the feed had none.
     */
    @JsonProperty("sections")
    private ArrayList<ItemResponseModel> sections;

    public String getLogo() {
        return logo;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getTabBarColor() {
        return tabBarColor;
    }

    public String getSavedIconUrl() {
        return savedIconUrl;
    }

    public String getSavedFillIconUrl() {
        return savedFillIconUrl;
    }

    public int getAdFrequency() {
        return adFrequency;
    }

    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public int getVideoAdFrequency() {
        return videoAdFrequency;
    }

    public int getFirstVideoAdIndex() {
        return firstVideoAdIndex;
    }

    public int getVideoAdSkipAfter() {
        return videoAdSkipAfter;
    }

    public String getSpotxId() {
        return spotxId;
    }

    public boolean isSingleSignOn() {
        return singleSignOn;
    }

    public boolean isUserSync() {
        return userSync;
    }

    public boolean isSubscriptionAllAccess() {
        return subscriptionAllAccess;
    }

    public String getSubscriptionLabel() {
        return subscriptionLabel;
    }

    public ArrayList<Subscriptions> getSubscriptions() {
        return subscriptions;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public CtaModel getCtaModel() {
        return ctaModel;
    }

    public LoginUiMetaData getLoginUiMetaData() {
        return loginUiMetaData;
    }

    public SubscriberTypeMetaData getSubscriberTypeMetaData() {
        return subscriberTypeMetaData;
    }

    public SubscriptionUiMetaData getSubscriptionUiMetaData() {
        return subscriptionUiMetaData;
    }

    public GdprData getGdprData() {
        return gdprData;
    }

    public ResetPasswordResponse getRestorePasswordMetaData() {
        return restorePasswordMetaData;
    }

    public ArrayList<String> getSpotxKeys() {
        return spotxKeys;
    }

    public HashMap<String, String> getFontsMap() {
        return fontsMap;
    }

    public ArrayList<ItemResponseModel> getSections() {
        return sections;
    }
}
