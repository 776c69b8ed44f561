package com.pt365.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A grid with header views above its cells, scrolling as one: headers stand in added order above the grid.
 * Positions handed to the OnItemClickListener are positions in the adapter (headers not counted).
 */
public class HeaderGridView extends ScrollView {

    private static final int COLUMNS = 3;

    private final LinearLayout headerLayout;
    private final GrideViewScroll gridView;

    public HeaderGridView(Context context) {
        this(context, null);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        gridView = new GrideViewScroll(context);
        gridView.setNumColumns(COLUMNS);
        content.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds the header once; adding a header already shown does nothing. */
    public void addHeaderView(View v) {
        if (v.getParent() == headerLayout) {
            return;
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        headerLayout.addView(v);
    }

    public boolean removeHeaderView(View v) {
        if (v.getParent() == headerLayout) {
            headerLayout.removeView(v);
            return true;
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }
}
