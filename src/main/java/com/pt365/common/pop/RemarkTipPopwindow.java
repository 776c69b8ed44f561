/*
 * A popup that shows one text tip with a close icon. Tapping the tip hands its current text to a
 * listener supplied by the caller, and tapping close dismisses the popup. The view is inflated and
 * wired in the constructor, so setContent can be called at any time after construction, and it
 * also changes what the listener receives later.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvilin.errands.R;

public class RemarkTipPopwindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private View view;
    private TextView tip;
    private ImageView close;
    /**
     * May be null; onClick then ignores taps on the tip.
     */
    private setOnContentListener listener;
    private String content;

    public RemarkTipPopwindow(Context context,String content,setOnContentListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_remark_tip, null);
        setContentView(view);
        // Touches outside the popup do not dismiss it; only the close icon does.
        setOutsideTouchable(false);
        setTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable is set to a fully transparent colour, so the popup draws no
        // backdrop of its own.
        setBackgroundDrawable(new ColorDrawable(0x000));
        initView();
        // Must come after initView, which assigns tip.
        tip.setText(content);
    }

    private void initView() {
        close = (ImageView)view.findViewById(R.id.close);
        tip = (TextView) view.findViewById(R.id.tip);

        close.setOnClickListener(this);
        tip.setOnClickListener(this);
    }

    /**
     * Keeps the field and the shown text in step, because onClick passes the field, not the view's
     * text.
     */
    public void setContent(String content){
        this.content = content;
        tip.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.tip:
                if (listener != null) {
                    listener.onContent(content);
                }
                break;
        }
    }

    /**
     * Callback that receives the tip text when the tip is tapped.
     */
    public interface setOnContentListener{
        void onContent(String content);
    }
}
