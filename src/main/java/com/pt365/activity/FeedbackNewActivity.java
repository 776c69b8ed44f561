/*
 * Feedback form where the user picks one of four types in a grid and types text. selectedType, set
 * by grid clicks, is read by the text watcher that colors the submit button, by the submit
 * validation and by finish, which asks for confirmation before discarding a chosen type or typed
 * text. The submit click checks the type first, then the text, and on success only shows a toast;
 * submitFeedback separately posts the typed text to the server and reports a server error message.
 */
package com.pt365.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.adapter.FeedbackGridAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.GrapeGridview;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feedback_new)
public class FeedbackNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.title_left_layout_feedback)
    private LinearLayout titleLeftLayout;
    @ViewInject(R.id.tv_phone_feedback)
    private TextView phoneText;
    @ViewInject(R.id.recharge_feedback)
    private TextView submitButton;

    @ViewInject(R.id.edit_feedback)
    private EditText feedbackEdit;
    /**
     * -1 means no type chosen; otherwise the grid position, an index into feedbackTypes.
     */
    private int selectedType = -1;
    /**
     * Grid labels; positions 0 to 3 map onto these four entries.
     */
    private String[] feedbackTypes = {"功能异常", "优化建议", "商家问题", "其他反馈"};
    private FeedbackGridAdapter typeAdapter;

    /**
     * Posts the text of feedbackEdit as the "feedback" body field. It relies on super.onSuccess to
     * fill canContinue and obj; errorcode 100 counts as success, any other code shows the server's
     * message.
     */
    private void submitFeedback(String jsonString) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                + "9050/ShopPlatformServer8090/OrderAppServer/");
        params.addBodyParameter("feedback", feedbackEdit.getText().toString());
        HttpUtil.doPost(this, params, new HttpCallback(FeedbackNewActivity.this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue)
                    return;
                if (100 == obj.getInteger("errorcode")) {
                    obj.getJSONObject("data");

                } else {
                    DialogUtils.showToast(FeedbackNewActivity.this, obj.getString("message"));
                }
            }
        });
    }

    private void initViews() {
        titleLeftLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // 设置手机号
        String phoneText_value = AppSession.USER_NAME;
        if (phoneText_value != null && !phoneText_value.equals("")) {
            // Masks the middle four digits of an 11-digit run, so "13812345678" shows as
            // "138****5678"; a value without such a run is shown unchanged.
            phoneText_value = phoneText_value.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText("联系电话:" + phoneText_value);
        }
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button looks disabled only when no type is chosen and the text is empty. It
                // is re-evaluated only on text edits; onItemClick does not change it.
                if (selectedType == -1 & TextUtils.isEmpty(feedbackEdit.getText())) {
                    submitButton.setBackgroundResource(R.drawable.common_blue_btn_feedback_unclack);
                } else {
                    submitButton.setBackgroundResource(R.drawable.common_blue_btn_feedback);
                }
            }
        });
        GrapeGridview gridView = (GrapeGridview) findViewById(R.id.gridView_feedback);
        gridView.setOnItemClickListener(this);
        typeAdapter = new FeedbackGridAdapter(this, 4);
        typeAdapter.setItems(feedbackTypes);
        gridView.setAdapter(typeAdapter);
    }

    @Override
    public void finish() {
        // Every exit through finish, including the title back and the default back key, comes
        // here. If nothing is chosen or typed it closes at once, otherwise it asks first.
        if (selectedType == -1 & TextUtils.isEmpty(feedbackEdit.getText())) {
            super.finish();
        } else {
            DialogUtils.showConfirmDialog(this, "提示", "您的意见尚未提交保存，是否继续退出?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass directly so confirming does not run this check again
                    // and reopen the dialog.
                    FeedbackNewActivity.super.finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout_feedback:
                finish();
                break;
            case R.id.recharge_feedback:
                // Type is validated before text, so with both missing only the type prompt is
                // shown.
                if (selectedType < 0) {
                    ToastUtils.showToast(this, "请选择反馈类型");
                } else if (TextUtils.isEmpty(feedbackEdit.getText())) {
                    ToastUtils.showToast(this, "请输入反馈意见");
                } else {
                    ToastUtils.showToast(this, "提交");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the choice and refreshes the grid so the adapter can highlight the selected
        // position.
        selectedType = position;
        typeAdapter.setSelectedPosition(position);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
