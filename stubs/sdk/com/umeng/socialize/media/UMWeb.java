// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/** A web page to share. h/i/j are the obfuscated names of setDescription/setThumb/setTitle that some callers use. */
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

    public void j(String title) {
        setTitle(title);
    }

    public void h(String description) {
        setDescription(description);
    }

    public void i(UMImage thumb) {
        setThumb(thumb);
    }
}
