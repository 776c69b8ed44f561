/*
 * Shows a dialog for complaining about a rider. The user picks one reason from a list, can add a
 * free-text note, and the chosen reason type, reason text and note go to a ConfirmListener.
 * onCreate binds the views. setupListeners then builds the adapter over the shared complaints and
 * selections lists. populateComplaints fills those lists from the JSON array given to the
 * constructor, or through a POST in loadComplaints when that array is null. selectItem keeps a
 * single selection flag true and copies that item into selectedReason and selectedType, which
 * onClick reads on confirm.
 */
package com.pt365.activity.shopui.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.ComplaintReasonAdapter;
import com.pt365.common.bean.ComplaintInfo;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉骑士
 */
public class ComplaintDialog2 extends Dialog implements View.OnClickListener {
    /**
     * complaints and selections are parallel lists indexed by list position; the adapter is handed
     * these same list objects, so items added here later show up once setData is called.
     */
    private List<ComplaintInfo> complaints = new ArrayList<>();             //投诉列表
    private List<Boolean> selections = new ArrayList<>();                   //选中状态
    private ComplaintReasonAdapter adapter;                                 //适配器
    /**
     * Null means the reasons have not been supplied and must be fetched; loadComplaints replaces
     * it with the server's children array.
     */
    private JSONArray complaintArray;                                       //投诉原因对象
    /**
     * Invoked on confirm with the selected type, reason text and note; setConfirmCallback can
     * replace it after construction.
     */
    public ConfirmListener callback;                                        //回调接口
    private String selectedReason;                                          //选中的投诉原因
    private String selectedType;                                            //投诉原因ID
    private String areaId;                                                  //区域ID
    private Activity activity;                                              //Activity
    private TextView confirmButton;                                         //提交按钮
    private EditText messageEdit;                                           //手工填写
    private TextView cancelButton;                                          //取消按钮
    private ImageView reasonCheckView;                                      //其他投诉原因
    private FrameLayout otherLayout;                                        //其他投诉原因布局
    private ListView listView;                                              //列表

    public interface ConfirmListener {
        void onConfirm(String reasonType, String reason, String note);
    }

    /**
     * array may be null to force a network load of the reasons; cityID is kept as areaId and sent
     * with that request.
     */
    public ComplaintDialog2(Context context, ConfirmListener callBack, Activity activity, JSONArray array, String cityID) {
        super(context, R.style.TransparentDialog);
        this.callback = callBack;
        this.activity = activity;
        this.complaintArray = array;
        areaId = cityID;
    }

    /**
     * 设置确认回调
     */
    public void setConfirmCallback(ConfirmListener confirmCallBack) {
        this.callback = confirmCallBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancelOrder_confirm:
                // Confirm is refused only when there is neither a selected reason nor a note, so a
                // note alone passes and selectedType can then still be null.
                if ((selectedReason == null || selectedReason.equals("")) && messageEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请选择一个原因，或填写其他原因", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is not dismissed on confirm; closing it after a confirmed complaint
                // is left to the listener.
                this.callback.onConfirm(selectedType,selectedReason, messageEdit.getText().toString());
                break;
            case R.id.btn_cancelOrder_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        // Clearing the decor padding together with a MATCH_PARENT width lets the dialog span the
        // full screen width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("投诉骑士");
        confirmButton = (TextView) findViewById(R.id.btn_cancelOrder_confirm);
        confirmButton.setTextColor(activity.getResources().getColor(R.color.orangeFontColor));
        cancelButton = (TextView) findViewById(R.id.btn_cancelOrder_cancel);
        reasonCheckView = (ImageView) findViewById(R.id.check_cancelOrder_reason4);
        otherLayout = (FrameLayout) findViewById(R.id.fl_qita);
        // The separate other-reason frame stays hidden; free text is instead enabled through the
        // last list item (see the item click listener).
        otherLayout.setVisibility(View.GONE);
        messageEdit = (EditText) findViewById(R.id.et_message);
        messageEdit.setHint("请输入投诉原因，从而方便我们的进一步改进与服务~");
        listView = (ListView) findViewById(R.id.lv_list);

        // setupListeners must run first because it creates the adapter that populateComplaints
        // fills.
        setupListeners();
        populateComplaints();
    }

    /**
     * 下载投诉原因列表
     */
    private void loadComplaints() {
        // The request goes to a common gateway endpoint, with interfaceName naming the backend
        // method to call.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "mineOrderController/get365OrderComplaintInfo");
        params.addBodyParameter("areaId", areaId);

        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are HttpCallback members; they are read only after
                // super.onSuccess(result) has run.
                if (!canContinue)
                    return;
                // Only errorcode 100 fills the list; any other code leaves the list empty without
                // a message.
                if (100 == obj.getInteger("errorcode").intValue()) {
                    //获取成功
                    complaintArray = obj.getJSONObject("data").getJSONArray("children");
                    //初始化选中状态
                    for (int i = 0; i < complaintArray.size(); i++) {
                        // Each child's complaintType becomes the id and complaintContext the shown
                        // text, and a false flag is added so both lists keep the same length.
                        ComplaintInfo complaintInfo = new ComplaintInfo();
                        complaintInfo.setId(complaintArray.getJSONObject(i).getString("complaintType"));
                        complaintInfo.setContent(complaintArray.getJSONObject(i).getString("complaintContext"));
                        complaints.add(complaintInfo);
                        selections.add(false);
                    }
                    adapter.setData(complaints);
                    adapter.setCheckStates(selections);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                if (!canContinue)
                    return;
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * 填充投诉原因列表，没有数据时从网络加载
     */
    private void populateComplaints() {
        // Example: an array of 3 entries yields 3 ComplaintInfo items and selections [false,
        // false, false], all unchecked at first.
        if (complaintArray == null) loadComplaints();
        else {
            //初始化选中状态
            for (int i = 0; i < complaintArray.size(); i++) {
                ComplaintInfo complaintInfo = new ComplaintInfo();
                complaintInfo.setId(complaintArray.getJSONObject(i).getString("complaintType"));
                complaintInfo.setContent(complaintArray.getJSONObject(i).getString("complaintContext"));
                complaints.add(complaintInfo);
                selections.add(false);
            }
            adapter.setData(complaints);
            adapter.setCheckStates(selections);
        }
    }

    /**
     * 为相关视图添加监听
     */
    private void setupListeners() {
        cancelButton.setOnClickListener(this);
        reasonCheckView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        //初始化数据
        adapter = new ComplaintReasonAdapter(getContext(), complaints, selections,"shop");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last item acts as the "other" choice. selectItem must run first because it
                // disables the note field and sets selectedReason to the item text; the field is
                // then re-enabled and the label overridden. With 4 items, tapping index 3 takes
                // this path. An empty list gives -1, which never matches.
                if (i == complaints.size() - 1) {
                    selectItem(i);
                    messageEdit.setEnabled(true);
                    selectedReason = "其他原因";
                } else
                    selectItem(i);
            }
        });
    }

    /**
     * 选中指定原因，刷新数据
     *
     * @param position 要选中的投诉原因
     */
    private void selectItem(int position) {
        // Clears every other flag and sets the tapped one. Example: [false, true, false] with
        // position 2 becomes [false, false, true], and selectedReason and selectedType take item
        // 2's content and id.
        for (int i = 0; i < selections.size(); i++) {
            if (i != position)
                selections.set(i, false);
            else {
                selections.set(i, true);
                selectedReason = complaints.get(position).getContent();
                selectedType = complaints.get(position).getId();
            }
        }
        adapter.setCheckStates(selections);
        if (position == complaints.size()) {
            selectedReason = "";
            messageEdit.setEnabled(true);
            reasonCheckView.setSelected(true);
        } else {
            // For a listed reason, the note is disabled and cleared and reasonCheckView unchecked,
            // so a note typed earlier is not sent with a listed reason.
            messageEdit.setEnabled(false);
            messageEdit.setText("");
            reasonCheckView.setSelected(false);
        }
    }
}
