/*
 * EditText that removes the normal hint and paints the hint text itself. The hint is drawn
 * right-aligned against the right padding and centred vertically, and only while the field is
 * empty. Its colour follows the hint colour state list for the current drawable state.
 */
package com.pt365.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fenvilin.errands.R;

public class CursorEditText extends AppCompatEditText {
    private CharSequence mHint;
    private Paint mPaint;
    private int mHintTextColor;

    public CursorEditText(Context context) {
        this(context, null);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // the hint is taken over and drawn right-aligned in onDraw
        mHint = getHint();
        // Clearing the hint stops the base class from drawing it on the left; mHint still holds
        // the text for onDraw.
        setHint("");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The text size is copied once at construction, so later setTextSize calls do not resize
        // the hint.
        mPaint.setTextSize(getTextSize());
        mPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mHint) && TextUtils.isEmpty(getText())) {
            canvas.save();
            ColorStateList states = getHintTextColors();
            if (states != null) {
                int color = states.getColorForState(getDrawableState(), 0);
                // The colour is cached so the paint is updated only when the state's colour
                // changes.
                if (color != mHintTextColor) {
                    mHintTextColor = color;
                    mPaint.setColor(color);
                }
            }

            // For a height of 100 with top -30 and bottom 8, startY is (100 - 8 - 30) / 2 + 30 =
            // 61, so the glyphs span 31 to 69 around the centre at 50.
            Paint.FontMetricsInt metricsInt = mPaint.getFontMetricsInt();
            // baseline that centers the hint vertically
            int startY = (getHeight() - metricsInt.bottom + metricsInt.top) / 2 -
                    metricsInt.top;
            // With RIGHT alignment the hint ends at x. scrollX is added because the canvas is
            // already translated by the scroll offset, which keeps the hint fixed in view.
            canvas.drawText(mHint, 0, mHint.length(),
                    getWidth() - getPaddingRight() + getScrollX(),
                    startY, mPaint);
            canvas.restore();
        }
    }
}
