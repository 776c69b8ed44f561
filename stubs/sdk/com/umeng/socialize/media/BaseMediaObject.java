// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/** What ShareAction.withMedia takes: an image, a web page or a mini program. */
public abstract class BaseMediaObject {

    protected String title;
    protected String description;
    protected UMImage thumb;
}
