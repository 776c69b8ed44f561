/*
 * Each letter gets an equal slice of the view's inner height. computeGap divides that height by
 * the letter count, onDraw centres each letter in its slice, and onTouchEvent maps a touch's y
 * back to a slice index. The list given to setSourceData is the list that onIndexPressed later
 * scans by position, so the processor's sort and tags decide which row a letter jumps to. Until a
 * list is given, a touch only shows the hint. The setters return this so they can be chained
 * before setSourceData.
 */
package com.pt365.contactsUtils.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pt365.index.bean.PinyinSuspensionBean;
import com.pt365.index.processor.SuspensionProcessor;
import com.pt365.index.processor.SuspensionProcessorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter column beside the city list. setSourceData sorts the list by pinyin and gives each
 * entry its initial; touching a letter shows it in the hint view and scrolls the list to the first
 * entry with that initial (after the header rows). With needRealIndex only the initials present in
 * the list are shown, else A to Z and "#".
 */
public class IndexBar extends View {

    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SuspensionProcessor processor = new SuspensionProcessorImpl();
    /**
     * Starts as the full 27-letter list so the bar can draw before any data arrives. It is
     * replaced by a fresh list only when setSourceData runs with needRealIndex already true.
     */
    private List<String> indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private List<? extends PinyinSuspensionBean> sourceDatas;
    private boolean needRealIndex;
    private int headerViewCount;
    private TextView hintTextView;
    private LinearLayoutManager layoutManager;
    /**
     * Height in pixels of one letter's slice. It stays 0 until the view has a size or while there
     * are no letters, and at 0 a touch never picks a letter.
     */
    private int gapHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        // 12sp is converted to pixels through the display metrics, so the letters follow the
        // user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // With centre alignment the x given to drawText is the letter's middle, which is why
        // onDraw passes half the width.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setSourceData(List<? extends PinyinSuspensionBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        if (sourceDatas != null) {
            processor.sortSuspensions(sourceDatas);
            // needRealIndex is read only here, so it has to be set before this call; setting it
            // afterwards does not rebuild the letters.
            if (needRealIndex) {
                indexDatas = new ArrayList<>();
                processor.collectIndexTags(sourceDatas, indexDatas);
            }
        }
        // The letter count may have just changed. If the view is not laid out yet, getHeight is 0,
        // so the gap stays 0 until onSizeChanged recomputes it.
        computeGap();
        return this;
    }

    private void computeGap() {
        int size = indexDatas.size();
        // Integer division drops the remainder, which leaves the spare pixels below the last
        // letter. Example: height 560 with 10px top and bottom padding and 27 letters gives 540 /
        // 27 = 20.
        gapHeight = size == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexDatas.size(); i++) {
            float centerY = getPaddingTop() + gapHeight * i + gapHeight / 2f;
            // ascent is negative and descent positive, so subtracting their average moves the
            // baseline down until the glyph's middle sits on centerY. Example: ascent -11 and
            // descent 3 give centerY + 4.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                // This guard prevents a division by zero below and an index into an empty list.
                if (gapHeight > 0 && !indexDatas.isEmpty()) {
                    // Example: y 95, top padding 10 and gap 20 give (95 - 10) / 20 = 4, which is
                    // "E" in the full list.
                    int index = (int) ((event.getY() - getPaddingTop()) / gapHeight);
                    // A drag can leave the view, so the index is clamped. Example: y -15 gives
                    // -1.25, which truncates to -1 and is raised to 0; a point below the last
                    // slice becomes the last letter.
                    index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                    onIndexPressed(indexDatas.get(index));
                }
                // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP
                // events come here.
                return true;
            default:
                // Every other action, UP and CANCEL included, ends the press: the shading is
                // cleared and the hint is hidden.
                setBackgroundColor(Color.TRANSPARENT);
                if (hintTextView != null) {
                    hintTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (hintTextView != null) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(text);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        // The first entry whose tag equals the letter is the top of that letter's group, provided
        // the list was sorted by setSourceData. If no entry matches, for example "#" in the full
        // list when no such city exists, the list stays put but the hint still shows.
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (text.equals(sourceDatas.get(i).getSuspensionTag())) {
                // Offset 0 puts the row at the top of the list. headerViewCount adds the rows
                // shown above the cities, so it has to match the header count of the adapter that
                // wraps the list.
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
