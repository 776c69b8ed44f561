/*
 * Draws group headers for a RecyclerView whose items implement ISuspension. getItemOffsets
 * reserves titleHeight pixels above the first item and above each item whose tag differs from the
 * previous one, and onDraw paints the header into that gap. onDrawOver paints a pinned header at
 * the top for the first visible item and pushes it upward as the next group arrives. The data list
 * is held by reference and read on every pass, headerViewCount shifts adapter positions so that
 * index 0 is the first data row, and onDrawOver casts the layout manager to LinearLayoutManager.
 */
package com.pt365.index.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private LayoutInflater inflater;
    private int headerViewCount = 0;
    private List<? extends ISuspension> datas;

    /**
     * The colors and titleTextSize are static, so setTitleBgColor, setTitleFontColor and each
     * constructor call change them for every instance.
     */
    private static int titleBgColor = Color.parseColor("#F5F5F5");
    private static int titleFontColor = Color.parseColor("#999999");
    private static int titleTextSize;

    private int titleHeight;
    private Rect textRect;

    public SuspensionDecoration(Context mContext, List<? extends ISuspension> mDatas) {
        this.datas = mDatas;
        paint = new Paint();
        textRect = new Rect();
        // 30dp and 15sp are converted to pixels for the current display; for example, at density 3
        // with the default font scale the header is 90px tall with 45px text.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mContext.getResources().getDisplayMetrics());
        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);
        inflater = LayoutInflater.from(mContext);

    }

    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(titleBgColor);
        // The background bar fills the gap reserved by getItemOffsets, from titleHeight above the
        // child's top-margin edge down to that edge.
        c.drawRect(left, child.getTop() - params.topMargin - titleHeight, right, child.getTop() - params.topMargin, paint);
        paint.setColor(titleFontColor);
        // A null tag leaves the background bar without text. Only position 0 can reach this,
        // because it is the one position drawn without a tag check.
        if (datas.get(position).getSuspensionTag() == null) {
            return;
        }
        // The baseline sits (titleHeight / 2 - textHeight / 2) above the bottom of the gap; with
        // titleHeight 90 and text bounds 30 high, that is 45 - 15 = 30px up, which roughly centres
        // the text. The text starts at the child's left padding.
        paint.getTextBounds(datas.get(position).getSuspensionTag(), 0, datas.get(position).getSuspensionTag().length(), textRect);
        c.drawText(datas.get(position).getSuspensionTag(),
                child.getPaddingLeft(),
                child.getTop() - params.topMargin - (titleHeight / 2 - textRect.height() / 2), paint);
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position minus the header count gives the index into datas. Anything below zero or past the
        // end gets no offset.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - getHeaderViewCount();
        if (datas == null || datas.isEmpty() || pos > datas.size() - 1 || pos <= -1) {
            return;
        }
        ISuspension iSuspension = datas.get(pos);
        if (!iSuspension.isShowSuspension()) {
            return;
        }
        // The first data row always gets a header gap, even with a null tag. Later rows get one
        // only when their non-null tag differs from the previous row's; for example, tags C, C, S
        // give gaps above rows 0 and 2.
        if (pos == 0) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            if (iSuspension.getSuspensionTag() == null) {
                return;
            }
            if (!iSuspension.getSuspensionTag().equals(datas.get(pos - 1).getSuspensionTag())) {
                //设置偏移量
                outRect.set(0, titleHeight, 0, 0);
            }
        }

    }

    public SuspensionDecoration setTitleBgColor(int colorTitleBg) {
        titleBgColor = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontColor(int colorTitleFont) {
        titleFontColor = colorTitleFont;
        return this;
    }


    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * Changes only this instance's paint, not the static titleTextSize, and the size is in pixels.
     */
    public SuspensionDecoration setTitleFontSize(int mTitleFontSize) {
        this.paint.setTextSize(mTitleFontSize);
        return this;
    }

    /**
     * Replaces the list reference, and the next layout and draw passes read the new list.
     */
    public SuspensionDecoration setDatas(List<? extends ISuspension> mDatas) {
        this.datas = mDatas;
        return this;
    }

    /**
     * Value is in pixels. getItemOffsets reads it on later layout passes and the draw methods read
     * it on later draws, so set it before the list lays out to keep the gaps and the bars the same
     * height.
     */
    public SuspensionDecoration setTitleHeight(int mTitleHeight) {
        this.titleHeight = mTitleHeight;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {

            View child = parent.getChildAt(layoutPos);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Children are walked by on-screen index, but the data index comes from each child's
            // layout position minus headerViewCount.
            int position = params.getViewLayoutPosition() - getHeaderViewCount();

            if (datas == null || datas.isEmpty() || position > datas.size() - 1 || position < 0) {
                continue;
            }

            if (!datas.get(position).isShowSuspension()) {
                continue;
            }

            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, left, right, child, params, position);
                } else {
                    if (datas.get(position).getSuspensionTag() != null) {
                        if (!datas.get(position).getSuspensionTag().equals(datas.get(position - 1).getSuspensionTag())) {
                            //标签与上一项不同时绘制标题
                            drawTitle(c, left, right, child, params, position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The pinned header always shows the tag of the first visible data row. Header rows are
        // excluded by subtracting headerViewCount, and a negative result returns early.
        int firstVisPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - getHeaderViewCount();
        if (datas == null || datas.isEmpty() || firstVisPos > datas.size() - 1 || firstVisPos < 0) {
            return;
        }
        if (!datas.get(firstVisPos).isShowSuspension()) {
            return;
        }
        String tag = datas.get(firstVisPos).getSuspensionTag();
        if (tag == null) {
            return;
        }
        // findViewHolderForLayoutPosition takes the adapter layout position, so headerViewCount is
        // added back here.
        View child = parent.findViewHolderForLayoutPosition(firstVisPos + getHeaderViewCount()).itemView;
        boolean flag = false;

        //当第一个可见的View的位置小于数据长度-1,才判断是否应该切换
        if ((firstVisPos + 1) < datas.size()) {
            String nextTag = datas.get(firstVisPos + 1).getSuspensionTag();
            if (tag != null && !tag.equals(nextTag)) {
                //当前拥有 "标签",且不是最后一个item,才需要切换,相等,就不需要处理了
                Log.d("zxt", "onDrawOver() called with: c = [" + child.getTop());
                // This is the push-up effect. When the first visible row is the last of its group
                // and its bottom (top + height) is above titleHeight, the canvas moves up by the
                // difference; for example, top -60, height 100 and titleHeight 90 give a shift of
                // 40 - 90 = -50px, so the next group's header appears to push this one off.
                if ((child.getHeight() + child.getTop()) < titleHeight) {
                    flag = true;
                    c.save();//save画布位置
                    c.translate(0, child.getHeight() + child.getTop() - titleHeight);//将画布向上偏移
                }
            }
        }
        paint.setColor(titleBgColor);
        // Drawn in onDrawOver so it lies above the item views. It is placed at the list's top
        // padding edge, not relative to the child.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + titleHeight, paint);
        paint.setColor(titleFontColor);
        paint.getTextBounds(tag, 0, tag.length(), textRect);
        c.drawText(tag,
                child.getPaddingLeft(),
                parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textRect.height() / 2), paint);
        // restore runs only when save ran, which keeps the two calls paired.
        if (flag) {
            c.restore();//恢复画布到之前保存的状态
        }

    }
}
