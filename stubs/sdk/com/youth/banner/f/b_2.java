// Stand-in for youth Banner 1.4.x, under the obfuscated name the app uses: not the library's code; only what this app uses.
package com.youth.banner.f;

/** OnBannerListener: a(position) reports a tap on a page. */
public interface b_2 {
    void a(int position);
}
