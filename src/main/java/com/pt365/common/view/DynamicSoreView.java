/*
 * Builds every page up front in init and keeps them in a list that the PagerAdapter only attaches
 * and detaches, so each init replaces all pages. setGridView and setiDynamicSore have to be called
 * before init: the layout id is inflated for each page, and without the IDynamicSore the pages are
 * added unfilled. onMeasure then sizes the pager to its tallest attached page.
 */
package com.pt365.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pt365.common.Interface.IDynamicSore;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged navigation grid: init() cuts the entries into pages of two rows of five, inflates the page layout set by
 * setGridView(layout) for each page, and hands each page with its slice to the IDynamicSore, which fills it.
 */
public class DynamicSoreView extends LinearLayout {

    private static final int COLUMNS = 5;
    /**
     * A full page holds ten entries, which setNumColumns lays out as two rows of five.
     */
    private static final int PAGE_SIZE = COLUMNS * 2;

    private IDynamicSore iDynamicSore;
    private int gridLayoutId;
    private final ViewPager viewPager;

    public DynamicSoreView(Context context) {
        this(context, null);
    }

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setiDynamicSore(IDynamicSore iDynamicSore) {
        this.iDynamicSore = iDynamicSore;
    }

    public DynamicSoreView setGridView(int layoutId) {
        this.gridLayoutId = layoutId;
        return this;
    }

    /**
     * The IDynamicSore can call this on each page's GridView so the column count matches
     * PAGE_SIZE.
     */
    public void setNumColumns(GridView gridView) {
        gridView.setNumColumns(COLUMNS);
    }

    @SuppressWarnings("unchecked")
    public void init(List<?> dataList) {
        final List<View> pages = new ArrayList<>();
        if (dataList != null) {
            // With 23 entries, start runs 0, 10 and 20, giving pages 0 to 2 with 10, 10 and 3
            // entries. A null or empty list gives no pages and an empty pager.
            for (int start = 0, page = 0; start < dataList.size(); start += PAGE_SIZE, page++) {
                // The page is inflated against the pager to get its layout params, but it is not
                // attached; instantiateItem attaches it later.
                View pageView = LayoutInflater.from(getContext()).inflate(gridLayoutId, viewPager, false);
                // The slice is copied into a new list, so the callback's list does not stay backed
                // by dataList.
                List slice = new ArrayList(dataList.subList(start, Math.min(dataList.size(), start + PAGE_SIZE)));
                if (iDynamicSore != null) {
                    iDynamicSore.setGridView(pageView, page, slice);
                }
                pages.add(pageView);
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the pager takes the height of its tallest page
        int height = 0;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            // An unspecified height lets each page report its natural height. Only pages the pager
            // currently holds as children are counted.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            // This is set before super.onMeasure so this layout measures the pager at that height.
            // With no attached pages, the earlier height stays.
            viewPager.getLayoutParams().height = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
