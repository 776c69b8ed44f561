// Stand-in for youth Banner 1.4.x: not the library's code; only what this app uses.
package com.youth.banner;

/** The values that Banner.setBannerStyle and Banner.setIndicatorGravity take. */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CENTER = 6;
}
