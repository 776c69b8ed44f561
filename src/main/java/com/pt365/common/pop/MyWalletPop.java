/*
 * Builds a small wrap-content popup from the order filter layout. Its three filter buttons all
 * report to one click listener supplied by the caller, which tells them apart by view id. The
 * arrow image is public so the caller can reach it after construction.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class MyWalletPop extends PopupWindow {

    public ImageView img_orderFilter_arrow;

    public MyWalletPop(Context context, String account, View.OnClickListener listener) {
        super(context);
        // Inflated with a null parent, so the layout root's own size attributes are not applied;
        // initPop sets the window to wrap content instead.
        View mView = LayoutInflater.from(context).inflate(R.layout.pop_filter_grab_order, null);
        img_orderFilter_arrow = (ImageView) mView.findViewById(R.id.img_orderFilter_arrow);

        TextView btn_pop_all = (TextView) mView.findViewById(R.id.btn_orderFilter_all);
        TextView btn_pop_ngo = (TextView) mView.findViewById(R.id.btn_orderFilter_generalOrder);
        TextView btn_pop_dmo = (TextView) mView.findViewById(R.id.btn_orderFilter_dmOrder);
        btn_pop_all.setOnClickListener(listener);
        btn_pop_ngo.setOnClickListener(listener);
        btn_pop_dmo.setOnClickListener(listener);

        initPop(mView);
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
