/*
 * Holds one news item that Gson decodes from the response's data object: a title, a content string
 * and a boolean isUrl. Gson matches field names, so the JSON key for the flag is isUrl, while its
 * setter is named setUrl. Because it is Serializable, it can travel in an Intent or a Bundle.
 */
package com.torderel.hebaodan.network.response.model;

import java.io.Serializable;

public class NewsDetailModel implements Serializable {
    private String content;
    private boolean isUrl;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public void setUrl(boolean isUrl) {
        this.isUrl = isUrl;
    }

    @Override
    public String toString() {
        return "NewsDetailModel{title='" + title + "', content='" + content + "', isUrl=" + isUrl + "}";
    }
}
