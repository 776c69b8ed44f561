/*
 * Shows a small popup window that displays the given text in the pop_success layout, sized to its
 * content. It takes focus, does not treat outside touches as its own, and has an empty
 * ColorDrawable background.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class SuccessPop extends PopupWindow{

    public SuccessPop(Context context, String filterType) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_success, null);
        TextView tip = (TextView) inflate.findViewById(R.id.tip);
        // Despite its name, filterType is only the text shown in the tip view.
        tip.setText(filterType);
        initPop(inflate);
    }

    private void initPop(View mView) {
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
    }

}
