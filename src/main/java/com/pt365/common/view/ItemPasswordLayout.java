/*
 * Lays six bordered boxes in a row and stacks a transparent numeric EditText over them. The
 * EditText holds the typed code, and its watcher copies one character into each box. The listener
 * fires whenever the length reaches six, and clearPwd empties the text, which the watcher mirrors
 * by blanking the boxes.
 */
package com.pt365.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框: a row of boxes, one digit each, over one hidden EditText that takes the typing.
 * When every box holds a digit the InputCompleteListener is told; getStrPassword() gives the digits.
 */
public class ItemPasswordLayout extends RelativeLayout {

    /** 验证码位数 (the server sends 6-digit codes) */
    private static final int CODE_LENGTH = 6;

    private EditText editText;
    /**
     * Indexed by digit position; the boxes are filled once in init and rewritten on every text
     * change.
     */
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();
    }

    public ItemPasswordLayout(Context context) {
        this(context, null);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setCornerRadius(4 * density);
            frame.setStroke((int) density, Color.parseColor("#cccccc"));
            box.setBackground(frame);
            // Each box takes 42 × 48 dp plus 5 dp on either side, so the six boxes span 312 dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (42 * density), (int) (48 * density));
            lp.leftMargin = lp.rightMargin = (int) (5 * density);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The EditText lies over the boxes, invisible but focusable, so a tap on the row opens the
        // numeric keypad.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at CODE_LENGTH, so there are never more characters than boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        // Transparent text and background leave only the boxes visible, and disabling long clicks
        // makes long presses do nothing.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLongClickable(false);
        // The EditText is added after the row so it sits on top, and it is 48 dp tall to match the
        // boxes.
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the text length are blanked, so a deletion clears the last box:
                    // "123" fills boxes 0–2 and empties boxes 3–5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Because the filter blocks a seventh digit, the listener fires again only after a
                // digit is removed and retyped.
                if (s.length() == CODE_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /** 已输入的验证码 */
    public String getStrPassword() {
        // This may hold fewer than six digits if it is called before input is complete.
        return editText.getText().toString();
    }

    /** 清空输入 */
    public void clearPwd() {
        editText.setText("");
    }
}
