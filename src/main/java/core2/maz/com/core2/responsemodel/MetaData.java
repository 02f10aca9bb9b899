/*
 * A plain holder filled from a chapter's metadata object. Both strings stay null when absent, and
 * nothing here checks that the identifier matches any item.
 */
package core2.maz.com.core2.responsemodel;

/**
 * The "metadata" of an hpub chapter: its identifier and section name.
 */
public class MetaData {

    private String identifier;
    private String section;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
