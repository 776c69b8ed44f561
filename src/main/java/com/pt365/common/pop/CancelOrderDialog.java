/*
 * In onCreate, builds two lists in step from the reasons, notes for the texts and checks for the
 * marks, and gives both to CancelReasonAdapter. Taps on a reason row and on the "other" row both
 * go through choose, which moves the single mark and sets chosen; the confirm button then reads
 * chosen to decide what to send. Cancel only dismisses.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fenvilin.errands.R;
import com.pt365.adapter.CancelReasonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog listing the reasons of tDispatchOrder/cancelOrderMessage.do (each
 * {cancelType, cancelNote}) plus an "other" row with a text box. One choice at a time. Confirm
 * hands the callback the reason text (or the typed text for "other") and the reason's cancelType
 * ("" for "other"); it does not dismiss, the callback does. orderFlag and transport are the ones
 * the reasons were asked for.
 */
public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmCallBack {
        void onConfirm(String content, String message);
    }

    private final ConfirmCallBack confirmCallBack;
    private final Activity activity;
    /**
     * May be null; then both lists stay empty and only "other" can be chosen.
     */
    private final JSONArray reasons;
    private final String orderFlag;
    private final String transport;

    private ListView lv_list;
    private ImageView otherCheck;
    private EditText et_message;
    private CancelReasonAdapter adapter;
    /**
     * notes.get(i), checks.get(i) and reasons entry i always describe the same reason.
     */
    private final List<String> notes = new ArrayList<>();
    private final List<Boolean> checks = new ArrayList<>();
    /** Index of the chosen reason, -1 none, -2 "other". */
    private int chosen = -1;

    public CancelOrderDialog(Context context, ConfirmCallBack confirmCallBack, Activity activity,
                             JSONArray reasons, String orderFlag, String transport) {
        super(context, R.style.TransparentDialog);
        this.confirmCallBack = confirmCallBack;
        this.activity = activity;
        this.reasons = reasons;
        this.orderFlag = orderFlag;
        this.transport = transport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        // Set after setContentView so the transparent window covers the whole screen instead of
        // wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        lv_list = (ListView) findViewById(R.id.lv_list);
        otherCheck = (ImageView) findViewById(R.id.check_cancelOrder_reason4);
        et_message = (EditText) findViewById(R.id.et_message);
        // Hidden until "other" is chosen; choose shows and hides it.
        et_message.setVisibility(View.GONE);
        findViewById(R.id.btn_cancelOrder_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancelOrder_cancel).setOnClickListener(this);
        findViewById(R.id.fl_qita).setOnClickListener(this);

        if (reasons != null) {
            for (int i = 0; i < reasons.size(); i++) {
                // A reason without cancelNote adds null here, and that null is what confirm would
                // pass on.
                notes.add(reasons.getJSONObject(i).getString("cancelNote"));
                checks.add(false);
            }
        }
        adapter = new CancelReasonAdapter(activity, notes, checks);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
    }

    /**
     * Example with three reasons: choose(1) sets checks to [false, true, false], clears the other
     * mark and hides the text box; choose(-2) sets all three to false, marks "other" and shows the
     * box. The same checks list is handed back to the adapter each time.
     */
    private void choose(int position) {
        chosen = position;
        for (int i = 0; i < checks.size(); i++) {
            checks.set(i, i == position);
        }
        adapter.setCheckStates(checks);
        otherCheck.setSelected(position == -2);
        et_message.setVisibility(position == -2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_qita:
                choose(-2);
                break;
            case R.id.btn_cancelOrder_cancel:
                // Closes without calling the callback.
                dismiss();
                break;
            case R.id.btn_cancelOrder_confirm:
                if (chosen >= 0) {
                    // chosen indexes notes and reasons alike, so the text and cancelType belong
                    // together; the dialog stays open.
                    confirmCallBack.onConfirm(notes.get(chosen), reasons.getJSONObject(chosen).getString("cancelType"));
                } else if (chosen == -2 && et_message.getText().toString().trim().length() > 0) {
                    // The text is trimmed before the length test, so spaces alone count as empty.
                    confirmCallBack.onConfirm(et_message.getText().toString().trim(), "");
                } else {
                    // Reached when nothing is chosen (-1) or "other" has a blank box.
                    Toast.makeText(getContext(), "请选择一个原因，或填写其他原因", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
