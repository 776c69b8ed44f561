package com.pt365.utils;

/** Lets a list's adapter ask its screen to act, e.g. reload after an item was changed. */
public interface ActionCallback {
    void call();
}
