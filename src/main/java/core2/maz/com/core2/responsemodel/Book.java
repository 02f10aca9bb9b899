/*
 * The chapters list keeps the order given in book.json, so its index order is the reading order.
 * Nothing here sorts the list.
 */
package core2.maz.com.core2.responsemodel;

import java.util.ArrayList;

/**
 * An hpub issue as read from its book.json: the title and its chapters in reading order.
 */
public class Book {

    private String title;
    /**
     * The setter stores the list reference and the getter returns that same list, so a caller's
     * changes alter the book itself.
     */
    private ArrayList<Chapter> chapters;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The chapters; null until set. */
    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }
}
