/*
 * Jackson-mapped story item that extends ItemResponseModel with a title, byline, publish data, a
 * summary, two cover images, a tag label and a paired story. Unknown JSON keys are skipped. Every
 * field here has a plain getter and setter, so callers may change a story after it is read.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryResponseModel extends ItemResponseModel {

    @JsonProperty("title")
    private String title;

    @JsonProperty("aType")
    private String aType;

    @JsonProperty("byLine")
    private String byLine;

    @JsonProperty("published")
    private String published;

    @JsonProperty("isInIssue")
    private boolean isInIssue;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("titleCover")
    private ArticleCoverModel titleCover;

    @JsonProperty("summaryCover")
    private ArticleCoverModel summaryCover;

    /**
     * A nested story of the same type, built recursively from the pair object. It is null when the
     * key is absent, and a pair can itself carry a pair.
     */
    @JsonProperty("pair")
    private StoryResponseModel pair;

    @JsonProperty("tagLabel")
    private String tagLabel;


    public String getTagLabel() {
        return tagLabel;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    /**
     * The getter and setter for aType keep the lowercase a after get and set, matching the field
     * name.
     */
    public String getaType() {
        return aType;
    }

    public void setaType(String aType) {
        this.aType = aType;
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String byLine) {
        this.byLine = byLine;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    /**
     * Because the field is named isInIssue, the getter is isInIssue and the setter drops the
     * prefix to become setInIssue.
     */
    public boolean isInIssue() {
        return isInIssue;
    }

    public void setInIssue(boolean inIssue) {
        isInIssue = inIssue;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public StoryResponseModel getPair() {
        return pair;
    }

    public void setPair(StoryResponseModel pair) {
        this.pair = pair;
    }

    /**
     * Overrides the inherited getTitle to return the title field declared in this class, which
     * Jackson fills from the title key.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArticleCoverModel getTitleCover() {
        return titleCover;
    }

    public void setTitleCover(ArticleCoverModel titleCover) {
        this.titleCover = titleCover;
    }

    public ArticleCoverModel getSummaryCover() {
        return summaryCover;
    }

    public void setSummaryCover(ArticleCoverModel summaryCover) {
        this.summaryCover = summaryCover;
    }
}
