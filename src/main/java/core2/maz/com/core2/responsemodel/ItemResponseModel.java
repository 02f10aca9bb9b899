/*
 * Jackson fills each private field from the key named in its JsonProperty annotation, so the class
 * needs only getters, and ignoreUnknown drops keys it does not list. Strings and nested models
 * stay null when their key is missing. Booleans fall back to their initializers, which are false
 * except for the three ad flags. spotxKvp passes through ItemDeserializer to become one flat map,
 * and every getter returns the stored value as it is.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of a section document (or a top-level section of the feed), as the server sends it.
 * AppFeedManager turns it into a Menu. The keys are those of SearchItemResponseModel; the three ad
 * flags default to true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemResponseModel {

    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("type")
    private String type;

    @JsonProperty("title")
    private String title;

    @JsonProperty("subtitle")
    private String subtitle;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("label")
    private String label;

    @JsonProperty("contentUrl")
    private String contentUrl;

    /**
     * The Java name differs from the key: the JSON key regularLayout is read through getLayout.
     */
    @JsonProperty("regularLayout")
    private String layout;

    @JsonProperty("coverDate")
    private String coverDate;

    @JsonProperty("modified")
    private String modified;

    @JsonProperty("customUrl")
    private String customUrl;

    @JsonProperty("bannerId")
    private String bannerId;

    @JsonProperty("sourceUrl")
    private String sourceUrl;

    @JsonProperty("hpubUrl")
    private String hpubUrl;

    @JsonProperty("downloadUrl")
    private String downloadUrl;

    /**
     * The key "cover" maps to articleCoverModel, and the key "access" below maps to
     * menuAccessModel. Both stay null when the item lacks them.
     */
    @JsonProperty("cover")
    private ArticleCoverModel articleCoverModel;

    @JsonProperty("access")
    private MenuAccessModel menuAccessModel;

    /**
     * An array of one-key objects, e.g. [{"k1":"v"},{"k2":["a","b"]}], flattened into one map.
     */
    @JsonProperty("spotxKvp")
    @JsonDeserialize(using = ItemDeserializer.class)
    private HashMap<String, Object> spotxKvp;

    /**
     * A boolean with no initializer reads false when its key is absent; for example, an item with
     * no "locked" key is unlocked here.
     */
    @JsonProperty("locked")
    private boolean locked;

    @JsonProperty("special")
    private boolean special;

    @JsonProperty("isDefault")
    private boolean isDefault;

    @JsonProperty("isTabletDefault")
    private boolean isTabletDefault;

    @JsonProperty("lastViewed")
    private boolean lastViewed;

    @JsonProperty("shareable")
    private boolean shareable;

    /**
     * Initialized to true so that an item whose JSON omits showAd still shows ads, while an
     * explicit false from the server overrides it. The two flags below follow the same rule.
     */
    @JsonProperty("showAd")
    private boolean showAd = true;

    @JsonProperty("showVideoAd")
    private boolean showVideoAd = true;

    @JsonProperty("showGigyaAd")
    private boolean showGigyaAd = true;

    /**
     * The key is spelled showDownLoad, with a capital L, and Jackson matches property names
     * case-sensitively by default, so the server must use that exact spelling.
     */
    @JsonProperty("showDownLoad")
    private boolean showDownload;

    @JsonProperty("webViewDefault")
    private boolean webViewDefault;

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }

    /** StoryResponseModel overrides this with its own title. */
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getLabel() {
        return label;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getLayout() {
        return layout;
    }

    public String getCoverDate() {
        return coverDate;
    }

    public String getModified() {
        return modified;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getHpubUrl() {
        return hpubUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ArticleCoverModel getArticleCoverModel() {
        return articleCoverModel;
    }

    public MenuAccessModel getMenuAccessModel() {
        return menuAccessModel;
    }

    /** The SpotX key-values; null when the item has none. */
    public Map<String, Object> getSpotxKvp() {
        // Returns the HashMap itself typed as Map, so a caller's changes reach the item's stored
        // key-values.
        return spotxKvp;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isTabletDefault() {
        return isTabletDefault;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public boolean isShareable() {
        return shareable;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public boolean isShowVideoAd() {
        return showVideoAd;
    }

    public boolean isShowGigyaAd() {
        return showGigyaAd;
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    public boolean isWebViewDefault() {
        return webViewDefault;
    }
}
