/*
 * Carries one advertisement entry whose values are all strings, read and replaced through plain
 * getter and setter pairs. Image height defaults to "172", image width to "397" and the type to
 * "1". Every other field starts as an empty string. Counts and sizes are stored as text, so any
 * arithmetic on them needs parsing first.
 */
package com.pt365.model;

public class AdverModel {
    /**
     * 广告Id
     */
    private String advertId = "";

    /**
     * 链接地址
     */
    private String connectAddress = "";

    /**
     * Starts as an empty string and is stored verbatim. No value of this field is interpreted
     * anywhere in this class.
     */
    private String infoFlag = "";

    /**
     * 图片地址
     */
    private String imageAddress = "";

    /**
     * Like infoFlag, this starts empty and is passed through by its accessors unchanged.
     */
    private String touchFlag = "";

    /**
     * 描述
     */
    private String description = "";

    /**
     * 点击统计数
     */
    private String touchNum = "";

    /**
     * 展示统计数
     */
    private String displayNum = "";

    /**
     * 图片的高度
     */
    private String imageHeight = "172";

    /**
     * 图片的宽度
     */
    private String imageWidth = "397";

    /**
     * 业务类型
     */
    private String advertType = "1";

    public String getAdvertId() {
        return advertId;
    }

    public String getAdvertType() {
        return advertType;
    }

    public String getConnectAddress() {
        return connectAddress;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    /**
     * Returns the text "172" until a setter replaces it. A caller that parses this as a number
     * must handle non-numeric text, because the setter accepts any string.
     */
    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getInfoFlag() {
        return infoFlag;
    }

    public String getTouchFlag() {
        return touchFlag;
    }

    /**
     * The touch and display counts start as empty strings. Integer.parseInt on the default ""
     * therefore throws NumberFormatException rather than returning 0.
     */
    public String getTouchNum() {
        return touchNum;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    /**
     * Replaces the default "1" with any string, including null, without checking it.
     */
    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public void setConnectAddress(String connectAddress) {
        this.connectAddress = connectAddress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Width and height are set independently, so nothing here keeps the default 397 by 172
     * proportions when only one of them changes.
     */
    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setInfoFlag(String infoFlag) {
        this.infoFlag = infoFlag;
    }

    public void setTouchFlag(String touchFlag) {
        this.touchFlag = touchFlag;
    }

    public void setTouchNum(String touchNum) {
        this.touchNum = touchNum;
    }
}
