/*
 * Read-only data holder for a saved article or section entry, which can nest child entries of the
 * same type in contents to form a tree. It has no mapping annotations, and apart from
 * setContentUrl nothing in the class writes its fields, so their values come from whatever builds
 * the object. Every other method returns one field as stored, or, for toString, joins all of them
 * into one debug string.
 */
package core2.maz.com.core2.responsemodel;

import java.util.ArrayList;
import java.util.List;

public class SaveArticleResponseModel {

    /**
     * String fields start as null, and a getter returns null for any field that was never filled,
     * so callers must check before use. contentUrl is the one String that can change after the
     * object is built, through setContentUrl.
     */
    private String type, identifier, title, modified, coverDate, contentUrl, description, subtitle, bannerId, customUrl, pdfUrl,
            sourceUrl, label, hpubInfo, layout, hpubUrl, tocCustomUrl, contentNavBarTitleType, sectionName, hpubModified, downloadUrl;
    /**
     * Both fields hold the same type. getArticleCoverModel returns cover, since there is no field
     * named articleCoverModel, and toString labels cover as articleCoverModel.
     */
    private ArticleCoverModelResponse logo, cover;
    /**
     * These flags are false unless filled. The fields isDefault and isTabletDefault carry the is
     * prefix in their own names, so isDefault() and isTabletDefault() read fields of exactly those
     * names.
     */
    private boolean shareable, locked, isTabletDefault, lastViewed, showCover, showContent;
    /**
     * showAd, showVideoAd and showGigyaAd start true, unlike every other boolean here. An object
     * whose filling leaves them untouched still reports true, and only an explicit false turns one
     * off.
     */
    private boolean isDefault, showAd = true, showVideoAd = true, showGigyaAd = true, special, phoneIsDefaultPDFView, padIsDefaultPDFView,
            showHome, webViewDefault, showDownLoad;
    private MenuAccessModelResponse menuAccessModel;
    private SectionBackgroundModelResponse backgroundModel;
    /**
     * Null when not filled. The getter hands back the stored list itself, so changes a caller
     * makes to it show up in this object.
     */
    private List<String> blockCountries;
    /**
     * Child entries of the same type, each of which can hold its own contents. A walk over the
     * tree must recurse and treat null as no children.
     */
    private ArrayList<SaveArticleResponseModel> contents;

    public String getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public ArticleCoverModelResponse getArticleCoverModel() {
        return cover;
    }

    public ArticleCoverModelResponse getLogo() {
        return logo;
    }

    public String getModified() {
        return modified;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShareable() {
        return shareable;
    }

    public String getCoverDate() {
        return coverDate;
    }

    /**
     * Returns contentUrl, the same value as getContentUrl, despite its name.
     */
    public String getItems() {
        return contentUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isTabletDefault() {
        return isTabletDefault;
    }

    public MenuAccessModelResponse getMenuAccessModel() {
        return menuAccessModel;
    }

    public String getLayout() {
        return layout;
    }

    public SectionBackgroundModelResponse getBackgroundModel() {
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

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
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

    public boolean isSpecial() {
        return special;
    }

    public String getLabel() {
        return label;
    }

    public String getHpubUrl() {
        return hpubUrl;
    }

    public String getHpubInfo() {
        return hpubInfo;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public boolean isShowCover() {
        return showCover;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public String getTocCustomUrl() {
        return tocCustomUrl;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public boolean isPhoneIsDefaultPDFView() {
        return phoneIsDefaultPDFView;
    }

    public boolean isPadIsDefaultPDFView() {
        return padIsDefaultPDFView;
    }

    public List<String> getBlockCountries() {
        return blockCountries;
    }

    public boolean isWebViewDefault() {
        return webViewDefault;
    }

    public String getHpubModified() {
        return hpubModified;
    }

    public String getContentNavBarTitleType() {
        return contentNavBarTitleType;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isShowDownLoad() {
        return showDownLoad;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * The only mutator in the class. After a call, both getItems and getContentUrl return the new
     * value.
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public ArrayList<SaveArticleResponseModel> getContents() {
        return contents;
    }

    /**
     * Renders nested models, blockCountries and contents through their own toString. Printing an
     * entry with a deep contents tree therefore walks every child.
     */
    @Override
    public String toString() {
        return "SaveArticleResponseModel{" +
                "type='" + type + '\'' +
                ", identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", articleCoverModel=" + cover +
                ", logo=" + logo +
                ", modified='" + modified + '\'' +
                ", locked=" + locked +
                ", shareable=" + shareable +
                ", coverDate='" + coverDate + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", isDefault=" + isDefault +
                ", isTabletDefault=" + isTabletDefault +
                ", menuAccessModel=" + menuAccessModel +
                ", layout='" + layout + '\'' +
                ", backgroundModel=" + backgroundModel +
                ", description='" + description + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", customUrl='" + customUrl + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", showAd=" + showAd +
                ", showVideoAd=" + showVideoAd +
                ", showGigyaAd=" + showGigyaAd +
                ", special=" + special +
                ", label='" + label + '\'' +
                ", hpubUrl='" + hpubUrl + '\'' +
                ", hpubInfo='" + hpubInfo + '\'' +
                ", lastViewed=" + lastViewed +
                ", showCover=" + showCover +
                ", showContent=" + showContent +
                ", tocCustomUrl='" + tocCustomUrl + '\'' +
                ", showHome=" + showHome +
                ", phoneIsDefaultPDFView=" + phoneIsDefaultPDFView +
                ", padIsDefaultPDFView=" + padIsDefaultPDFView +
                ", blockCountries=" + blockCountries +
                ", webViewDefault=" + webViewDefault +
                ", hpubModified='" + hpubModified + '\'' +
                ", contentNavBarTitleType='" + contentNavBarTitleType + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", showDownLoad=" + showDownLoad +
                ',' + "contentUrl="+contentUrl+
                ", contents="+contents+
                '}';
    }
}
