/*
 * Limits the digits after the last dot in an EditText to decimalPlaces and passes all three
 * TextWatcher callbacks on to an optional TextChangedListener. Each constructor registers the
 * watcher on the field itself, so callers only need to construct it. beforeTextChanged records the
 * current text, and afterTextChanged later uses it to place the cursor.
 */
package com.pt365.activity.shopui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {
    private EditText editText;
    private int decimalPlaces; // 允许的小数点后位数
    private String previousText; // 上一次的文本内容
    private TextChangedListener listener; // 自定义监听接口

    public DecimalInputWatcher(EditText editText, int decimalPlaces) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
        editText.addTextChangedListener(this);
    }

    public DecimalInputWatcher(EditText editText, int decimalPlaces, TextChangedListener listener) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
        this.listener = listener;
        editText.addTextChangedListener(this);
    }

    /**
     * 设置文本改变监听器
     */
    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = editText.getText().toString();
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = editText.getText().toString();
        // 处理小数点位数限制
        if (text.contains(".")) {
            int index = text.lastIndexOf(".");
            // The digit count after the dot is length minus index minus one. With decimalPlaces 2,
            // "3.145" gives 5-1-1=3, so the final character is dropped and the text becomes
            // "3.14".
            if (text.length() - index - 1 > decimalPlaces) {
                text = text.substring(0, text.length() - 1);
                // setText re-enters this watcher, so the check runs again on the shorter text and
                // keeps trimming until the limit holds. The nested call also reruns
                // beforeTextChanged, so previousText then holds the over-long text, and the cursor
                // lands at the end of the trimmed text.
                editText.setText(text);
                editText.setSelection(previousText.length() - 1);
            }
        }
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }

    /** 自定义文本改变监听接口 */
    public interface TextChangedListener {
        void afterTextChanged(Editable s);
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
