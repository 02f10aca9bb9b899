/*
 * Plain mutable holder: every field starts null or 0 and is filled through its setter, in any
 * order, by whoever reads the push payload. The type code decides which of url, articleId and
 * contentUrl matter.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

/**
 * A push notification's payload ("payload_item"): its message, deep link, type (1 article,
 * 2 section, 3 web URL, 4 blank), article id and content URL. Kept by PersistentManager until the
 * app opens what it names.
 */
public class ItemNotification implements Serializable {

    private String message;
    private String url;
    /**
     * Stays 0 until setType is called; nothing here rejects values outside the listed codes.
     */
    private int type;
    private String articleId;
    private String contentUrl;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
