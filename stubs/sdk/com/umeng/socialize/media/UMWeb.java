// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
