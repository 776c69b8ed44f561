/*
 * Caps input at BLANK_LENGTH characters. After every text change, it tells the listener whether
 * the whole entry equals originalText and passes originalText along.
 */
package com.pt365.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for a short code (four characters) to fill in; after every change the OnTextMatchedListener hears
 * whether the filled text matches the original text, and what that text is.
 */
public class FillBlankView extends EditText {

    public interface OnTextMatchedListener {
        void matched(boolean isMatched, String originalText);
    }

    private static final int BLANK_LENGTH = 4;

    private String originalText = "";
    private OnTextMatchedListener onTextMatchedListener;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The filter cuts typed or pasted text beyond four characters before any watcher sees it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BLANK_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextMatchedListener != null) {
                    // This fires on every edit, deletions included, so a listener may hear false
                    // after a true. With no listener set, nothing happens.
                    onTextMatchedListener.matched(originalText.equals(getFilledText()), originalText);
                }
            }
        });
    }

    public void setOnTextMatchedListener(OnTextMatchedListener listener) {
        this.onTextMatchedListener = listener;
    }

    /**
     * Returns the whole current text, which may be shorter than four characters.
     */
    public String getFilledText() {
        return getText().toString();
    }
}
