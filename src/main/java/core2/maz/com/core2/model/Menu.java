/*
 * Holds one feed node as mutable fields that a builder fills through setters; the class does no
 * parsing or validation of its own, and Jackson skips unknown keys when reading one. Identity
 * rests on identifier alone: equals and hashCode ignore every other field. Two nodes with the same
 * identifier but different titles or access are therefore the same key in a set or map. The ad
 * flags default to true and every other flag to false, so a node built without calling those
 * setters shows ads and nothing else.
 */
package core2.maz.com.core2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * One node of the feed tree: a section, sub-menu or content item (article, pdf, video, image,
 * hpub ...), built from an ItemResponseModel. Intents, bundles and FileManager's files carry it
 * (Serializable through ItemNAd). Two menus are equal when their identifiers are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Menu extends ItemNAd {

    /**
     * The only field that equals and hashCode use; it may be null, and all menus with a null
     * identifier are equal to each other.
     */
    private String identifier;
    private String type;
    private String title;
    private String subtitle;
    private String summary;
    private String label;
    private String contentUrl;
    private String layout;
    private String coverDate;
    /**
     * Kept as the raw string from the feed; nothing here parses it as a date.
     */
    private String modified;
    private String customUrl;
    private String bannerId;
    private String image;
    /**
     * Height and width are 0 until set, so any aspect ratio computed from them must guard against
     * division by zero.
     */
    private int height;
    private int width;
    /**
     * Kept and returned by reference, so a caller that changes the array changes this menu.
     */
    private int[] sizes;
    private String sourceUrl;
    private String hpubUrl;
    private String downloadUrl;
    /**
     * Null until set; access checks must handle a node that has no access data.
     */
    private MenuAccess menuAccess;
    private HashMap<String, Object> spotxKvp;
    private int isSortingKey;
    private boolean locked;
    private boolean special;
    private boolean isDefault;
    private boolean tabletDefault;
    private boolean lastViewed;
    private boolean shareable;
    /**
     * The three ad flags start true, so a node shows each kind of ad unless the builder turns it
     * off.
     */
    private boolean showAd = true;
    private boolean showVideoAd = true;
    private boolean showGigyaAd = true;
    private boolean showDownload;
    private boolean webViewDefault;

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Changing the identifier changes equals and hashCode, so don't change it while the menu sits
     * in a HashSet or serves as a HashMap key, or lookups will miss it.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getCoverDate() {
        return coverDate;
    }

    public void setCoverDate(String coverDate) {
        this.coverDate = coverDate;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int[] getSizes() {
        return sizes;
    }

    /**
     * Stores the array itself, so later changes to the caller's array show through.
     */
    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getHpubUrl() {
        return hpubUrl;
    }

    public void setHpubUrl(String hpubUrl) {
        this.hpubUrl = hpubUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public MenuAccess getMenuAccess() {
        return menuAccess;
    }

    public void setMenuAccess(MenuAccess menuAccess) {
        this.menuAccess = menuAccess;
    }

    /**
     * Returns the stored map itself, not a copy, so edits by the caller change this menu; null
     * when none was set.
     */
    public Map<String, Object> getSpotxKvp() {
        return spotxKvp;
    }

    /** Keeps a HashMap copy, so the menu stays Serializable; null stays null. */
    public void setSpotxKvp(Map<String, Object> spotxKvp) {
        this.spotxKvp = spotxKvp == null ? null : new HashMap<>(spotxKvp);
    }

    public int getIsSortingKey() {
        return isSortingKey;
    }

    public void setIsSortingKey(int isSortingKey) {
        this.isSortingKey = isSortingKey;
    }

    /** The feed's raw "locked" flag; PurchaseHelper.isLocked(menu) decides entitlement. */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isTabletDefault() {
        return tabletDefault;
    }

    public void setTabletDefault(boolean tabletDefault) {
        this.tabletDefault = tabletDefault;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowVideoAd() {
        return showVideoAd;
    }

    public void setShowVideoAd(boolean showVideoAd) {
        this.showVideoAd = showVideoAd;
    }

    public boolean isShowGigyaAd() {
        return showGigyaAd;
    }

    public void setShowGigyaAd(boolean showGigyaAd) {
        this.showGigyaAd = showGigyaAd;
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    public boolean isWebViewDefault() {
        return webViewDefault;
    }

    public void setWebViewDefault(boolean webViewDefault) {
        this.webViewDefault = webViewDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof accepts subclasses of Menu and is false for null, so no separate null check
        // is needed.
        if (!(o instanceof Menu)) {
            return false;
        }
        String other = ((Menu) o).identifier;
        // Null-safe comparison: two null identifiers match, while a null and a non-null one don't.
        return identifier == null ? other == null : identifier.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null identifier hashes to 0 and any other uses String.hashCode, so
        // equal menus always hash alike.
        return identifier == null ? 0 : identifier.hashCode();
    }
}
