/*
 * Holds one article's progress entry as five strings: p, t, type, identifer and contentId. They
 * can be set all at once through the full constructor or one at a time through setters.
 */
package core2.maz.com.core2.responsemodel;

public class ArticleProgressItem {

    private String p, t, type, identifer, contentId;

    /**
     * Leaves every field null, for code that fills an instance field by field.
     */
    public ArticleProgressItem() {
    }

    /**
     * Arguments are taken in field order, p then t then type then identifer then contentId.
     * Swapping two strings compiles but stores them in the wrong fields.
     */
    public ArticleProgressItem(String p, String t, String type, String identifer, String contentId) {
        this.p = p;
        this.t = t;
        this.type = type;
        this.identifer = identifer;
        this.contentId = contentId;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getP() {
        return p;
    }

    public String getT() {
        return t;
    }

    public String getType() {
        return type;
    }

    public String getIdentifer() {
        return identifer;
    }

    public String getContentId() {
        return contentId;
    }
}
