/*
 * A flowing tag view of search suggestion beans. addTags replaces all shown tags, and each tag's
 * click handler captures its bean and index and passes them to the optional listener. No selection
 * state is kept; every tag is drawn unselected.
 */
package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pt365.common.bean.ShopSearchTagBean;

import java.util.List;

/**
 * The shop's search suggestions as flowing tag rows: each shows its keyword, a tap reports it and its position.
 */
public class ShopSearchTagView extends FlowTagLayout {

    private OnTagClickListener mSearchClickListener;

    public ShopSearchTagView(Context context) {
        // Passes null attrs, the same as being created from code.
        super(context, null);
    }

    public ShopSearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(ShopSearchTagBean tag, int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mSearchClickListener = listener;
    }

    public void addTags(List<ShopSearchTagBean> tags) {
        // A null list leaves the current tags, while an empty list clears them.
        if (tags == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final ShopSearchTagBean tag = tags.get(i);
            // The index is fixed when the tag is added, e.g. the third keyword always reports 2.
            final int position = i;
            addTagItem(tag.getKeyWord(), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing.
                    if (mSearchClickListener != null) {
                        mSearchClickListener.onTagClick(tag, position);
                    }
                }
            });
        }
    }
}
