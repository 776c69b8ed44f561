/*
 * Makes a GridView whose height can grow to fit every row, so that it can sit inside a scrolling
 * parent; when hasScrollBar is false it measures like a plain GridView.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * hasScrollBar为true时按内容的全部高度测量，便于嵌套在可滚动的容器中
 */
public class MGridView extends GridView {

	public boolean hasScrollBar = true;
	
	public MGridView(Context context) {
		this(context, null);
	} 
	public MGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 
        if (hasScrollBar) {
            // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two
            // to fit in the remaining 30 bits; AT_MOST with this large cap lets GridView report
            // the full height of all rows instead of clipping.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec); 
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

	}
}
