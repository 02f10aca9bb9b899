/*
 * Bundles article progress entries, keyed by string, with platform and auth token values for a
 * request. Each constructor keeps the caller's map reference rather than copying it, so later
 * edits to that map show up here.
 */
package core2.maz.com.core2.requestmodel;

import core2.maz.com.core2.responsemodel.ArticleProgressItem;

import java.util.HashMap;

public class ArticleProgressRequestModel {
    private String token;
    private String platform , auth_token;
    private HashMap<String, ArticleProgressItem> items;

    public ArticleProgressRequestModel(String token, String platform, String auth_token, HashMap<String, ArticleProgressItem> items) {
        this.token = token;
        this.platform = platform;
        this.auth_token = auth_token;
        this.items = items;
    }

    /**
     * Leaves token null, so toString prints token='null'.
     */
    public ArticleProgressRequestModel(String platform, String auth_token, HashMap<String, ArticleProgressItem> items) {
        this.platform = platform;
        this.auth_token = auth_token;
        this.items = items;
    }

    /**
     * The items map is printed through its own toString, which lists each key with its
     * ArticleProgressItem.
     */
    @Override
    public String toString() {
        return "ArticleProgressRequestModel{" +
                "token='" + token + '\'' +
                ", platform='" + platform + '\'' +
                ", auth_token='" + auth_token + '\'' +
                ", items=" + items +
                '}';
    }
}
