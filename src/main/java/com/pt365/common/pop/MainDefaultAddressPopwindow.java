/*
 * Small popup that measures its content in the constructor so callers can read its width and
 * height and position it before it is shown. It is transparent, not focusable and not
 * outside-touchable, and a tap on its default_address_view shows a toast.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

public class MainDefaultAddressPopwindow extends PopupWindow implements View.OnClickListener {

    private int windowWidth = 0;
    private int windowHeight = 0;
    private View view;
    private Context context;
    private LinearLayout default_address_view;

    public MainDefaultAddressPopwindow(Context context){
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.default_address_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With neither focus nor outside touch, touches outside the popup go to the window
        // underneath and do not dismiss it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // measure(0, 0) passes UNSPECIFIED specs, so the stored size is the content's natural
        // size; it is taken once and not updated later.
        view.measure(0, 0);
        windowHeight = view.getMeasuredHeight();
        windowWidth = view.getMeasuredWidth();

        default_address_view = (LinearLayout) view.findViewById(R.id.default_address_view);
        default_address_view.setOnClickListener(this);
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    @Override
    public void onClick(View v) {
        // default_address_view is the only view registered with this listener.
        switch (v.getId()){
            case R.id.default_address_view:
                ToastUtils.showToastMessage(context,"点击事件！！！！！！！！");
                break;
        }
    }
}
