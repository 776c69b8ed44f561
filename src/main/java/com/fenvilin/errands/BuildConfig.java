package com.fenvilin.errands;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
