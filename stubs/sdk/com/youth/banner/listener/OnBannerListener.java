// Stand-in for youth Banner 1.4.x: not the library's code; only what this app uses.
package com.youth.banner.listener;

/** OnBannerClick(position) reports a tap on a page. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
