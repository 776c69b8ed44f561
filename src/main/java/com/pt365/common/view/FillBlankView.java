package com.pt365.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input box whose typed characters fill its blanks. After each change the listener hears
 * whether the filled text equals the original text (the text the view was inflated with) and
 * gets that original text; getFilledText() is what has been typed so far.
 */
public class FillBlankView extends EditText {

    public interface OnTextMatchedListener {
        void matched(boolean b, String originalText);
    }

    private final String originalText;
    private OnTextMatchedListener onTextMatchedListener;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalText = getText().toString();
        setText("");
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
                    onTextMatchedListener.matched(originalText.equals(s.toString()), originalText);
                }
            }
        });
    }

    public String getFilledText() {
        return getText().toString();
    }

    public void setOnTextMatchedListener(OnTextMatchedListener onTextMatchedListener) {
        this.onTextMatchedListener = onTextMatchedListener;
    }
}
