// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/** The mini-program media under the obfuscated name some callers use (= UMMin). */
public class d_2 extends UMMin {

    public d_2(String webpageUrl) {
        super(webpageUrl);
    }
}
