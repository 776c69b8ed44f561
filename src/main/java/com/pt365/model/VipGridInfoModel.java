/*
 * The two icons are held as ints, while the cell's own identifier is the string cid. So id refers
 * to an icon, not to the cell. No field is checked, and the strings are null until set.
 */
package com.pt365.model;

/**
 * One privilege cell of the VIP grid: icon (and its grey icon), title, text, content and its id.
 */
public class VipGridInfoModel {

    private int id;
    /**
     * This is the grey counterpart of id. It is 0 until set, like id.
     */
    private int id_hui;
    /**
     * This is the identifier that tells cells apart; unlike id it is a string.
     */
    private String cid;
    private String title;
    private String text;
    private String content;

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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
