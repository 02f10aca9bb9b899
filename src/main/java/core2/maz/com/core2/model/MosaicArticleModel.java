/*
 * Plain holder for two ItemNAd entries, one Menu entry and three int values (view type, position
 * and second position), filled and read through setters and getters. It has no logic and no
 * constructor, so every int starts at 0 and every reference starts null until it is set.
 */
package core2.maz.com.core2.model;

public class MosaicArticleModel {

    private ItemNAd article1;
    /**
     * This is stored separately from position, and nothing here keeps the two values in step.
     */
    private int secondPosition;

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    public ItemNAd getArticle1() {
        return article1;
    }

    public void setArticle1(ItemNAd article1) {
        this.article1 = article1;
    }

    public ItemNAd getArticle2() {
        return article2;
    }

    public void setArticle2(ItemNAd article2) {
        this.article2 = article2;
    }

    public Menu getArticle3() {
        return article3;
    }

    public void setArticle3(Menu article3) {
        this.article3 = article3;
    }

    private ItemNAd article2;
    /**
     * The third slot is typed as Menu, while the first two hold ItemNAd, so callers must treat it
     * differently.
     */
    private Menu article3;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;
}
