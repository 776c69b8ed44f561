package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag rows of the SellerGoods screens: the flowing tag rows of TagView, one tap reports the tag.
 */
public class SellerGoodsTagView extends TagView {

    public SellerGoodsTagView(Context context) {
        super(context);
    }

    public SellerGoodsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
