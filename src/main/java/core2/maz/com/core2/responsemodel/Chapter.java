/*
 * Adds per-page display data to the url and subMetaData inherited from Content. metadata ties the
 * page to its chapter's identifier and section through a MetaData object. Every field is null
 * until set.
 */
package core2.maz.com.core2.responsemodel;

/**
 * One page of an hpub book: its url and subMetaData (from Content), title, preview and the
 * metadata of the chapter it belongs to.
 */
public class Chapter extends Content {

    private String title;
    private String preview;
    private MetaData metadata;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }
}
