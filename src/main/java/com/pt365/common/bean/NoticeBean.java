/*
 * Holds two independent strings, an image and a notice text, each read and written directly and
 * null until set.
 */
package com.pt365.common.bean;

public class NoticeBean {

    private String image;
    private String noticeInfo;

    public String getImage() {
        return image;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
