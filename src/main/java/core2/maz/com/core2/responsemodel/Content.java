package core2.maz.com.core2.responsemodel;

/**
 * Plain holder. Its fields are package-private, so classes in this package can read or write them
 * without going through the accessors.
 */
public class Content {

    String url;

    String subMetaData;

    /**
     * Return the subMetaData.
     *
     * @return subMetaData
     */
    public String getSubMetaData() {
        return subMetaData;
    }

    /**
     * Sets new subMetaData.
     *
     * @param subMetaData New value of subMetaData.
     */
    public void setSubMetaData(String subMetaData) {
        this.subMetaData = subMetaData;
    }

    /**
     * Return the url.
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets new url.
     *
     * @param url New value of url.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
