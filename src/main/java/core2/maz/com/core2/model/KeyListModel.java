/*
 * Wraps a single list so that it can be stored as a map value; the list is kept by reference, not
 * copied, so later edits to it show through.
 */
package core2.maz.com.core2.model;

import java.util.ArrayList;

/**
 * The identifiers of one menu's children, in order (AppFeedManager.keyHashMap's values).
 */
public class KeyListModel {

    private ArrayList<String> keyList;

    /** The child identifiers; null until set. */
    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }
}
