/*
 * Jackson-mapped search result. Each annotated private field receives the value of the JSON key
 * named in its @JsonProperty, and because ignoreUnknown is set, keys with no matching field are
 * skipped instead of failing deserialization. Several keys map to fields with different names, so
 * look up the annotation value rather than the field name when reading the JSON. The class has
 * only getters, so nothing in it changes a result after Jackson fills it.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds one search result item.
 * It has objects of SectionBackgroundModel and MenuAccessModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchItemResponseModel {

    @JsonProperty("type")
    private String type;

    @JsonProperty("coverDate")
    private String coverDate;

    @JsonProperty("modified")
    private String modified;

    @JsonProperty("contentUrl")
    private String contentUrl;

    @JsonProperty("locked")
    private boolean locked;

    @JsonProperty("shareable")
    private boolean shareable;

    @JsonProperty("isDefault")
    private boolean isDefault;

    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("title")
    private String title;

    /**
     * The JSON key cover fills articleCoverModel. Both it and logo use ArticleCoverModel, not the
     * ArticleCoverModelResponse type that SaveArticleResponseModel uses.
     */
    @JsonProperty("cover")
    private ArticleCoverModel articleCoverModel;

    @JsonProperty("logo")
    private ArticleCoverModel logo;

    /**
     * The JSON keys access and background land in menuAccessModel and backgroundModel.
     */
    @JsonProperty("access")
    private MenuAccessModel menuAccessModel;

    @JsonProperty("background")
    private SectionBackgroundModel backgroundModel;

    /**
     * layout is filled from regularLayout, and description is filled from the summary key below.
     */
    @JsonProperty("regularLayout")
    private String layout;

    @JsonProperty("summary")
    private String description;

    @JsonProperty("subtitle")
    private String subtitle;

    @JsonProperty("bannerId")
    private String bannerId;

    @JsonProperty("customUrl")
    private String customUrl;

    /**
     * The three ad flags start true, so a result whose JSON omits a flag's key keeps showing that
     * ad. Only an explicit false in the JSON clears a flag, while the other booleans default to
     * false.
     */
    @JsonProperty("showAd")
    private boolean showAd = true;

    @JsonProperty("showVideoAd")
    private boolean showVideoAd = true;

    @JsonProperty("showGigyaAd")
    private boolean showGigyaAd = true;

    @JsonProperty("special")
    private boolean special;

    @JsonProperty("thumbOrientation")
    private String thumbOrientation;

    @JsonProperty("feedTitle")
    private String feedTitle;

    /**
     * A nested ItemResponseModel that Jackson builds from the parentMenu object. It stays null
     * when the key is absent.
     */
    @JsonProperty("parentMenu")
    private ItemResponseModel parentMenu;

    public String getType() {
        return type;
    }

    public String getModified() {
        return modified;
    }

    public String getCoverDate() {
        return coverDate;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShareable() {
        return shareable;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public ArticleCoverModel getArticleCoverModel() {
        return articleCoverModel;
    }

    public MenuAccessModel getMenuAccessModel() {
        return menuAccessModel;
    }

    public String getLayout() {
        return layout;
    }

    public SectionBackgroundModel getBackgroundModel() {
        return backgroundModel;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public ArticleCoverModel getLogo() {
        return logo;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public String getThumbOrientation() {
        return thumbOrientation;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public ItemResponseModel getParentMenu() {
        return parentMenu;
    }

    public boolean isShowVideoAd() {
        return showVideoAd;
    }

    public boolean isShowGigyaAd() {
        return showGigyaAd;
    }
}
