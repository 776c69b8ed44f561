package com.pt365.common.version;

/**
 * A new app version offered by the server: its text, download address, version name and whether it must be
 * installed (forceDown 0 = optional).
 */
public class VersionInfo {

    private String displayMessage;
    private String downloadURL;
    private String version;
    private int forceDown;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getForceDown() {
        return forceDown;
    }

    public void setForceDown(int forceDown) {
        this.forceDown = forceDown;
    }
}
