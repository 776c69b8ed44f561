package com.pt365.model;

/**
 * A VIP privilege cell: cid and id_hui/id (the grey and the coloured icon resource), title, text
 * and content.
 */
public class VipGridInfoModel {
    private String cid;
    private int id;
    private int id_hui;
    private String title;
    private String text;
    private String content;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_hui() {
        return id_hui;
    }

    public void setId_hui(int id_hui) {
        this.id_hui = id_hui;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
