/*
 * Wraps a list of saved article entries on top of ResponseModel. getContents returns the content
 * field as stored, or null if it was never filled.
 */
package core2.maz.com.core2.responsemodel;

import core2.maz.com.core2.model.ResponseModel;

import java.util.ArrayList;

public class SavedArticlesResponseModel extends ResponseModel {
    private ArrayList<SaveArticleResponseModel> content;

    public ArrayList<SaveArticleResponseModel> getContents() {
        return content;
    }

    @Override
    public String toString() {
        return "SavedArticlesResponseModel{" +
                "contents=" + content +
                '}';
    }
}
