/*
 * Holds three plain strings, all null until set. The underscored field and getter names are what
 * give the JSON keys auth_token, user_id and feed_id.
 */
package core2.maz.com.core2.requestmodel;

/**
 * The "save all" body: the user (auth_token, user_id) and the feed whose items to save (feed_id).
 */
public class SaveAllArticleRequestData extends MasterRequest {

    /**
     * This class does no validation, so an unset or empty value is kept and sent as it is.
     */
    private String auth_token;
    private String user_id;
    private String feed_id;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }
}
