package com.pt365.common.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.pt365.common.view.WarpLinearLayout;

/**
 * The base of the tag views: tags from one item layout, in rows that wrap at the view's width.
 */
abstract class FlowTagLayout extends WarpLinearLayout {

    FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds one tag at the end of the rows. */
    protected void addTagItem(String name, boolean selected, View.OnClickListener onClick) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.goods_label_item, this, false);
        TextView text = (TextView) item.findViewById(R.id.address_label_item_txt);
        text.setText(name);
        text.setTextColor(getResources().getColor(selected ? R.color.orangeFontColor : R.color.grayFontColor));
        item.findViewById(R.id.address_label_item_btn).setBackgroundResource(selected ? R.drawable.common_whitebg_orangeline : R.drawable.common_nonebg_garyline);
        item.setOnClickListener(onClick);
        addView(item);
    }
}
