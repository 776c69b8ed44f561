package com.pt365.common.version;

/**
 * 版本更新信息: what the version check answers (appVer, appUrl, remark, upgradeFlag) as the update
 * dialogs use it.
 */
public class VersionInfo {

    /** 版本号 */
    private String version;
    /** 下载地址 */
    private String downloadURL;
    /** 更新内容 */
    private String displayMessage;
    /** 0 非强制更新, otherwise 强制更新 */
    private int forceDown;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public int getForceDown() {
        return forceDown;
    }

    public void setForceDown(int forceDown) {
        this.forceDown = forceDown;
    }
}
