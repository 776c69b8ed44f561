package com.pt365.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A tappable part of a text (an agreement's title): link-coloured, not underlined. */
public abstract class TextClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
