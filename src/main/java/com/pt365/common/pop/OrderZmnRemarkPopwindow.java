/*
 * Shows a full-screen remark editor, prefilled with the text passed in, and returns the text on
 * send. Up to three stored hint strings are read through SpUtil and turned into tags. Tapping a
 * tag appends its text to the input. A watcher keeps the "n/100" character counter in step with
 * edits. Only the send button calls the listener. Cancel and taps on the top area just dismiss.
 * showSoft can be called after the popup is shown to focus the input and raise the keyboard.
 */
package com.pt365.common.pop;

import android.content.Context;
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

public class OrderZmnRemarkPopwindow extends PopupWindow implements View.OnClickListener {
    /**
     * The starting remark; an empty or null value leaves the input blank.
     */
    private String content = "";

    private View view;
    private Context context;
    private TextView cancel,send;
    private RelativeLayout bottom_height;
    private RelativeLayout top_view;
    private EditText remark_input;
    private TextView remark_input_number;
    private TextView remark_tip_tip;
    private RemarkTagView tagView;
    private List<TagModel> tags = new ArrayList<>();
    public OrderZmnRemarkPopwindow(Context context,String content,setOnResultListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        view = inflater.inflate(R.layout.popwindow_order_zmn_remark_view, null);

        // 加载popupwindow的布局样式

        setContentView(view);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        setAnimationStyle(R.style.MyDialogAnim);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        bottom_height = (RelativeLayout)view.findViewById(R.id.bottom_height);
        initView();
    }


    private void initView(){

        top_view = (RelativeLayout)view.findViewById(R.id.top_view);
        cancel = (TextView)view.findViewById(R.id.cancel);
        send = (TextView)view.findViewById(R.id.send);
        remark_input_number = (TextView)view.findViewById(R.id.remark_input_number);
        remark_tip_tip = (TextView)view.findViewById(R.id.remark_tip_tip);
        remark_input = (EditText) view.findViewById(R.id.remark_input);

        tagView = (RemarkTagView)view.findViewById(R.id.remark_tip_tag);

        cancel.setOnClickListener(this);
        send.setOnClickListener(this);
        top_view.setOnClickListener(this);


        // Prefill happens before the TextWatcher is attached, so it does not update the counter
        // below.
        if(!TextUtils.isEmpty(content)){
            remark_input.setText(content);

        }

        remark_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100; for example, typing five characters gives
                // "5/100".
                remark_input_number.setText(s.length()+"/100");
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Each of the three keys is read independently; a missing or empty value simply produces
        // no tag.
        String zmn_remark_tip1 = SpUtil.getString(context,"zmn_remark_tip1");
        String zmn_remark_tip2 = SpUtil.getString(context,"zmn_remark_tip2");
        String zmn_remark_tip3 = SpUtil.getString(context,"zmn_remark_tip3");
        // The list is cleared first so that the tags always match exactly the values read just
        // below.
        if(tags != null){
            tags.clear();
        }
        // Any non-empty hint makes the label visible. If all three are empty, the label keeps the
        // visibility set in the layout.
        if(!TextUtils.isEmpty(zmn_remark_tip1)){
            TagModel model = new TagModel();
            model.setTabName(zmn_remark_tip1);
            tags.add(model);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(zmn_remark_tip2)){
            TagModel model = new TagModel();
            model.setTabName(zmn_remark_tip2);
            tags.add(model);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(zmn_remark_tip3)){
            TagModel model = new TagModel();
            model.setTabName(zmn_remark_tip3);
            tags.add(model);
            remark_tip_tip.setVisibility(View.VISIBLE);
        }
        tagView.addTags(tags);
        tagView.setOnTagClickListener(new RemarkTagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagModel tag, int position) {
                // Appends instead of replacing, so tapping a tag named "X" on the text "abc" gives
                // "abcX". The cursor is then moved to the end, at index 4.
                remark_input.setText(remark_input.getText().toString()+tag.getTabName());
                remark_input.setSelection(remark_input.getText().toString().length());
            }
        });

    }
    /**
     * Called with the full input text when send is tapped.
     */
    public interface setOnResultListener{
        void onResult(String remark);
    }
    private setOnResultListener listener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // The listener gets the text before dismiss runs, and only in this branch; cancel and
            // top_view return nothing.
            case R.id.send:
                if(listener!=null){
                    listener.onResult(remark_input.getText().toString());
                }
                dismiss();
                break;
            case R.id.top_view:
                dismiss();
                break;
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the UI thread. The zero delay still defers the focus and keyboard request
     * until after the current message, such as the show call, has finished.
     */
    public void showSoft() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                remark_input.setFocusable(true);
                remark_input.requestFocus();
                DensityUtil.showSoftInput(context, remark_input,true);

            }
        }, 0);
    }

}
