// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/**
 * A WeChat mini program to share: the fallback page URL, title (j), description (h), thumbnail
 * (setThumb / i), page path (m) and the program's user name (n).
 */
public class UMMin extends BaseMediaObject {

    private final String webpageUrl;
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void i(UMImage thumb) {
        setThumb(thumb);
    }

    public void j(String title) {
        this.title = title;
    }

    public void h(String description) {
        this.description = description;
    }

    public void m(String path) {
        this.path = path;
    }

    public void n(String userName) {
        this.userName = userName;
    }
}
