/*
 * Extends ResponseModel with a progress map from string keys to ArticleProgressItem, kept in
 * insertion order.
 */
package core2.maz.com.core2.responsemodel;

import core2.maz.com.core2.model.ResponseModel;

import java.util.LinkedHashMap;

public class ArticlesProgressResponseModel extends ResponseModel {

    /**
     * Starts empty rather than null, and the getter returns the live map, not a copy.
     */
    private LinkedHashMap<String, ArticleProgressItem> progress = new LinkedHashMap<>();
    public LinkedHashMap<String, ArticleProgressItem> getProgress() {
        return progress;
    }
}
