/*
 * Shows a small popup with two entries. Tapping one reports a fixed index, 0 for item1 and 1 for
 * item2, to the optional listener and then closes the popup. Everything is set up in the
 * constructor, so the popup is ready once it is built.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenvilin.errands.R;

/**
 * 首页 点击更多
 */

public class GroupMainMorePopwindow extends PopupWindow {
    private Context context;
    private View view;

    private LinearLayout item1, item2;

    private setOnItemClickListener listener = null;

    public interface setOnItemClickListener {
        void onItemClick(int posion);
    }

    public GroupMainMorePopwindow(Context context, setOnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_group_main_more, null);
        setContentView(view);
        // Converts 123 dp to pixels for the current screen density. For example, a density of 2.0
        // gives 246 px.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        //要为popWindow设置一个背景才有效
        setAnimationStyle(R.style.P111Popuwin); //动画效果
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        initView();
    }

    private void initView() {
        view.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, but dismiss runs either way.
                if (listener != null) {
                    listener.onItemClick(0);
                }
                dismiss();
            }
        });

        view.findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(1);
                }
                dismiss();
            }
        });
    }
}
