/*
 * Shows a full-screen editor for an order remark, prefilled with the text it is given. initView
 * wires the buttons, keeps a live character count, and builds up to three quick tags from strings
 * stored through SpUtil; tapping a tag appends its name to the input. Send passes the current text
 * to setOnResultListener and then dismisses, while cancel or a tap on the background dismisses
 * without reporting. showSoft focuses the input and opens the keyboard once the current
 * main-thread message has been handled.
 */
package com.pt365.common.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.tagview.RemarkTagView;
import com.pt365.model.TagModel;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRemarkPopwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private setOnResultListener listener;
    private TextView cancel, send, remark_input_number, remark_tip_tip;
    private EditText remark_input;
    private RemarkTagView tagView;
    /**
     * Initial remark text; it is copied into the input only when it is non-empty.
     */
    private String content = "";
    //显示标签
    private List<TagModel> tags = new ArrayList<>();
    private RelativeLayout bottom_height;//键盘顶部
    private RelativeLayout top_view;//整体

    public OrderRemarkPopwindow(Context context, String content, setOnResultListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_order_remark_view, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setAnimationStyle(R.style.MyDialogAnim);// 设置弹出窗体动画效果
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置弹出窗体的背景
        bottom_height = (RelativeLayout) view.findViewById(R.id.bottom_height);
        initView();//初始化控件
    }

    private void initView() {
        top_view = (RelativeLayout) view.findViewById(R.id.top_view);
        cancel = (TextView) view.findViewById(R.id.cancel);
        send = (TextView) view.findViewById(R.id.send);
        remark_input_number = (TextView) view.findViewById(R.id.remark_input_number);
        remark_tip_tip = (TextView) view.findViewById(R.id.remark_tip_tip);
        remark_input = (EditText) view.findViewById(R.id.remark_input);
        tagView = (RemarkTagView) view.findViewById(R.id.remark_tip_tag);

        cancel.setOnClickListener(OrderRemarkPopwindow.this);
        send.setOnClickListener(OrderRemarkPopwindow.this);
        top_view.setOnClickListener(OrderRemarkPopwindow.this);

        // An empty or null content leaves the input as the layout defines it.
        if (!TextUtils.isEmpty(content)) {
            remark_input.setText(content);
        }

        remark_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the text set by a tag tap, and shows the current
                // length over 100.
                remark_input_number.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each stored string that is non-empty adds one tag and makes remark_tip_tip visible. If
        // all three are empty, the tag view gets an empty list and the label keeps its layout
        // visibility.
        String remark_tip1 = SpUtil.getString(context, "remark_tip1");
        String remark_tip2 = SpUtil.getString(context, "remark_tip2");
        String remark_tip3 = SpUtil.getString(context, "remark_tip3");

        if (tags != null) {
            tags.clear();
        }

        if (!TextUtils.isEmpty(remark_tip1)) {
            TagModel tagModel = new TagModel();
            tagModel.setTabName(remark_tip1);
            tags.add(tagModel);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(remark_tip2)) {
            TagModel tagModel = new TagModel();
            tagModel.setTabName(remark_tip2);
            tags.add(tagModel);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(remark_tip3)) {
            TagModel tagModel = new TagModel();
            tagModel.setTabName(remark_tip3);
            tags.add(tagModel);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }
        tagView.addTags(tags);
        tagView.setOnTagClickListener(new RemarkTagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagModel tag, int position) {
                // The tag name is appended with no separator, so "abc" plus the tag "fast" gives
                // "abcfast". The cursor then moves to the end.
                remark_input.setText(remark_input.getText().toString()+tag.getTabName());
                remark_input.setSelection(remark_input.getText().toString().length());
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // top_view is the outer layout, so a tap outside the inner controls closes the editor.
            case R.id.top_view://空白处取消
                dismiss();
                break;
            case R.id.cancel://取消
                dismiss();
                break;
            case R.id.send://发送
                if (null != listener) {
                    // The listener receives the text even when it is empty; the popup closes
                    // whether or not a listener is set.
                    listener.onResult(remark_input.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public interface setOnResultListener {
        void onResult(String content);
    }

    public void showSoft() {//弹出软键盘
        // A delay of 0 still queues the Runnable, so it runs after the popup's show call returns.
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is made focusable before requestFocus because focus requests on a
                // non-focusable view are ignored.
                remark_input.setFocusable(true);
                remark_input.requestFocus();
                DensityUtil.toggleSoftInput(context, remark_input, true);
            }
        }, 0);
    }

}
