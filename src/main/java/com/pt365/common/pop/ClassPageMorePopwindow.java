/*
 * Builds a small dropdown popup from one layout, 123 dp wide and as tall as its content. Each of
 * its four entries reports a fixed index to the caller's listener. All setup runs in the
 * constructor, and each entry's click handler captures its own index and closes the popup once the
 * listener has run.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvilin.errands.R;

/**
 * "More" menu of the category page: messages, home, cart and mine. A tap reports the entry's
 * index (0 to 3) and then dismisses the popup.
 */
public class ClassPageMorePopwindow extends PopupWindow {

    private final View view;
    private setOnItemClickListener listener;

    public interface setOnItemClickListener {
        void onItemClick(int position);
    }

    public ClassPageMorePopwindow(Context context, setOnItemClickListener listener) {
        super(context);
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_class_page_more, null);
        setContentView(view);
        // 123 dp is converted to pixels for the current screen, e.g. 246 px at a density of 2.0.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 123, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.P111Popuwin);
        // A fully transparent background, so the layout's own drawing shows; with
        // setOutsideTouchable it lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        for (int i = 0; i < items.length; i++) {
            // A copy of i for the anonymous listener; the order of items sets the index, so item1
            // reports 0 and item4 reports 3.
            final int position = i;
            view.findViewById(items[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap still closes the popup.
                    if (ClassPageMorePopwindow.this.listener != null) {
                        ClassPageMorePopwindow.this.listener.onItemClick(position);
                    }
                    dismiss();
                }
            });
        }
    }
}
