package com.pt365.common.bean;

/**
 * A search suggestion of the shop: its id and the keyword it searches for.
 */
public class ShopSearchTagBean {

    private String id;
    private String keyWord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
