// Stand-in for the Umeng Share SDK: not the vendor's code; only the members this app calls.
package com.umeng.socialize.media;

/** The web-page media under the obfuscated name some callers use (= UMWeb). */
public class f_2 extends UMWeb {

    public f_2(String url) {
        super(url);
    }
}
