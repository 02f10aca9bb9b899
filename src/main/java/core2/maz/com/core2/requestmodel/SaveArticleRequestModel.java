/*
 * Holds platform and auth token values for an article save request, plus an optional token and
 * list of item ids. Which of those two gets filled depends on the constructor called.
 */
package core2.maz.com.core2.requestmodel;

import java.util.List;

public class SaveArticleRequestModel {

    private String token , platform , auth_token ;
    private List<String> item_ids;

    /**
     * Leaves both token and item_ids null.
     */
    public SaveArticleRequestModel(String platform, String auth_token) {
        this.platform = platform;
        this.auth_token = auth_token;
    }

    public SaveArticleRequestModel(String token, String platform, String auth_token) {
        this.token = token;
        this.platform = platform;
        this.auth_token = auth_token;
    }

    /**
     * The list is stored by reference, so a caller changing it afterwards changes this request
     * too.
     */
    public SaveArticleRequestModel(String platform, String auth_token, List<String> item_ids) {
        this.platform = platform;
        this.auth_token = auth_token;
        this.item_ids = item_ids;
    }


    @Override
    public String toString() {
        return "SaveArticleRequestModel{" +
                "token='" + token + '\'' +
                ", platform='" + platform + '\'' +
                ", auth_token='" + auth_token + '\'' +
                ", item_ids=" + item_ids +
                '}';
    }
}
