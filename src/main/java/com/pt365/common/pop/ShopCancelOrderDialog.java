/*
 * A full-screen dialog that lists order-cancellation reasons and lets the user pick exactly one
 * before confirming. onCreate inflates the layout, finds the views, wires the listeners, then
 * builds the list with every row unselected. A row tap goes through resetCheck, which keeps the
 * selection flags, the chosen note and the chosen type in step and pushes the flags to the
 * adapter. Confirm hands the note and type to the callback only once a reason with a non-empty
 * note is chosen. The close icon dismisses the dialog.
 */
package com.pt365.common.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pt365.activity.shopui.adapter.CancelReasonAdapter;
import com.pt365.activity.shopui.bean.CancelTypeBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCancelOrderDialog extends Dialog implements
        View.OnClickListener {

    public interface ConfirmCallBack {
        void onConfirm(String input, String type);
    }

    public ConfirmCallBack confirmCallBack;
    private TextView btn_cancelOrder_confirm;
    private ImageView btn_cancelOrder_cancel;
    private ListView lv_list;
    private CancelReasonAdapter adapter;
    private List<CancelTypeBean.CancelTypeItem> cancelTypeList;

    /**
     * Selection flags parallel to cancelTypeList, one per reason at the same index, and handed to
     * the adapter so rows can draw their checked state.
     */
    private List<Boolean> boolData = new ArrayList<Boolean>();
    /**
     * content and type stay null until a row is tapped, which is what the confirm check relies on.
     */
    private String content;
    private String type;

    /**
     * With this constructor the callback stays unset, so callers supply it through
     * setConfirmCallBack before confirm can be pressed.
     */
    public ShopCancelOrderDialog(Context context, List<CancelTypeBean.CancelTypeItem> cancelTypeList) {
        super(context, R.style.TransparentDialog);
        this.cancelTypeList = cancelTypeList;
    }

    public ShopCancelOrderDialog(Context context, ConfirmCallBack confirmCallBack, List<CancelTypeBean.CancelTypeItem> cancelTypeList) {
        super(context, R.style.TransparentDialog);
        this.confirmCallBack = confirmCallBack;
        this.cancelTypeList = cancelTypeList;
    }

    private void bindListener() {
        btn_cancelOrder_cancel.setOnClickListener(this);
        btn_cancelOrder_confirm.setOnClickListener(this);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetCheck(position);
                // Once any reason is picked, the confirm button switches to the btn_l_nor
                // background.
                btn_cancelOrder_confirm.setBackgroundResource(R.drawable.btn_l_nor);
            }
        });
    }

    /**
     * Runs from onCreate after lv_list is found; for three reasons the flags become [false, false,
     * false], so nothing starts selected.
     */
    private void loaddata() {
        for (int i = 0; i < cancelTypeList.size(); i++) {
            boolData.add(false);
        }
        adapter = new CancelReasonAdapter(getContext(), cancelTypeList, boolData);
        lv_list.setAdapter(adapter);
    }

    /**
     * For position 1 of three reasons the flags become [false, true, false], and content and type
     * are copied from item 1.
     */
    private void resetCheck(int position) {
        for (int i = 0; i < boolData.size(); i++) {
            if (i != position) {
                boolData.set(i, false);
            } else {
                boolData.set(i, true);
                content = cancelTypeList.get(position).getCancelNote();
                type = cancelTypeList.get(position).getCancelType();
            }
        }
        adapter.setSelectedFlags(boolData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancelOrder_confirm:
                // A reason whose note is empty counts as no choice, so the toast is shown instead;
                // confirm never dismisses the dialog, leaving that to the callback.
                if (content != null && !content.equals(""))
                    confirmCallBack.onConfirm(content, type);
                else
                    Toast.makeText(getContext(), "请选择一个原因，或填写其他原因", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_cancelOrder_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_shoporder);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Touching outside does not close the dialog, so only the close icon or the back key does.
        setCanceledOnTouchOutside(false);

        btn_cancelOrder_confirm = (TextView) findViewById(R.id.btn_cancelOrder_confirm);
        btn_cancelOrder_cancel = (ImageView) findViewById(R.id.btn_cancelOrder_cancel);
        lv_list = (ListView) findViewById(R.id.lv_list);
        bindListener();
        loaddata();
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }
}
