package com.pt365.common.bean;

/**
 * One complaint reason of the complaint dialogs: its id and the shown text.
 */
public class ComplaintInfo {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
