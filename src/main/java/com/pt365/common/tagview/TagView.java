package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pt365.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Flowing rows of tags (TagModel): each tag shows its name, a selected tag (select 1) is drawn highlighted,
 * and a tap reports the tag and its position in the list.
 */
public class TagView extends FlowTagLayout {

    private List<TagModel> mTags = new ArrayList<TagModel>();
    private OnTagClickListener mClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(TagModel tag, int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    /** Shows these tags in place of the ones shown. */
    public void addTags(List<TagModel> tags) {
        if (tags == null) {
            return;
        }
        mTags = new ArrayList<TagModel>(tags);
        drawTags();
    }

    public List<TagModel> getTags() {
        return mTags;
    }

    private void drawTags() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final TagModel tag = mTags.get(i);
            final int position = i;
            addTagItem(tag.getTabName(), 1 == tag.getSelect(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onTagClick(tag, position);
                    }
                }
            });
        }
    }
}
