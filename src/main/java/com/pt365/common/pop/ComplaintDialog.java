/*
 * Shows a dialog where the user picks a complaint reason from a list, or types one, and hands the
 * choice to a ConfirmCallBack. The reasons come from the JSONArray passed in or, when that is
 * null, from a POST to the complaint list endpoint with the area, order flag and type. Row taps go
 * through resetCheck, which keeps one row checked in boolData and copies that row's id and content
 * into fields. The confirm button reads those fields. onCreate must find the views before
 * bindListener runs, and bindListener must create the adapter before loaddata fills it.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pt365.adapter.ComplaintReasonAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.bean.ComplaintInfo;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ComplaintDialog extends Dialog implements OnClickListener {
	public ConfirmCallBack confirmCallBack;
	private Activity activity;
	private TextView btn_cancelOrder_cancel,btn_cancelOrder_confirm;
	private FrameLayout fl_qita;
	private EditText et_message;//其他原因的文本输入框

	private ComplaintReasonAdapter adapter;
	private ListView lv_list;
	/**
	 * mData and boolData grow together: each reason added here also appends one false to boolData,
	 * so index i in both refers to the same row.
	 */
	private List<ComplaintInfo> mData=new ArrayList<>();
	private JSONArray array;
	private List<Boolean> boolData=new ArrayList<>();
	private ImageView check_cancelOrder_reason4;

	private String content;//原因
	private String id;
	private String orderFlag;//订单标记
	private String type ;//类型

	public ComplaintDialog(Context context, ConfirmCallBack confirmCallBack, Activity activity,JSONArray array,String orderFlag,String type) {
		super(context, R.style.TransparentDialog);
		this.confirmCallBack = confirmCallBack;
		this.activity= activity;
		this.array=array;
		this.orderFlag=orderFlag;
		this.type=type;
	}

	//绑定监听
	private void bindListener(){
		btn_cancelOrder_cancel.setOnClickListener(this);
		check_cancelOrder_reason4.setOnClickListener(this);
		btn_cancelOrder_confirm.setOnClickListener(this);
		adapter=new ComplaintReasonAdapter(getContext(),mData,boolData,"");//传入数据，生成适配器
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The last row is the free-text reason. resetCheck takes its else branch for it,
				// which disables and clears the text field, so the field has to be enabled again
				// afterwards. The content resetCheck copied from the row is then replaced with a
				// fixed label.
				if (position==mData.size()-1){
					resetCheck(position);
					et_message.setEnabled(true);
					content = "其他原因";
				}else {
					resetCheck(position);
				}
			}
		});
	}

	private void loadcancledata() {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ComplaintController/queryComplaintList.do");
		params.addBodyParameter("areaId", AppSession.AREA_ID);
		params.addBodyParameter("orderFlag",orderFlag);
		params.addBodyParameter("type",type);
		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onError(Throwable ex, boolean b) {
				super.onError(ex, b);
			}
			@Override
			public void onFinished() {
				// canContinue and obj are inherited from HttpCallback. The loading dialog is
				// dismissed only when that flag is set.
				if (canContinue) {
					DialogUtils.dismissLoadingDialog();
				}
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (!canContinue) return;
				// Only errorcode 100 fills the list; any other code leaves it empty. The array
				// field is replaced by the response data.
				if (100 == obj.getInteger("errorcode")) {
					array=obj.getJSONArray("data");
					for (int i=0;i<array.size();i++){
						ComplaintInfo info=new ComplaintInfo();
						info.setId(array.getJSONObject(i).getString("complaintType"));
						info.setContent(array.getJSONObject(i).getString("complaintContext"));
						mData.add(info);
						boolData.add(false);
					}
					adapter.setData(mData);
					adapter.setCheckStates(boolData);
				}
			}
		});
	}

	//加载数据
	private void loaddata(){
		// A null array means no reasons were supplied, so they are fetched and the adapter is
		// updated when the reply arrives. Otherwise the rows are built at once. Rows are appended
		// without clearing, so each call adds more.
		if (array==null){
			loadcancledata();
		}else {
			for (int i = 0; i < array.size(); i++) {
				ComplaintInfo info = new ComplaintInfo();
				info.setId(array.getJSONObject(i).getString("complaintType"));
				info.setContent(array.getJSONObject(i).getString("complaintContext"));
				mData.add(info);
				boolData.add(false);
			}
			adapter.setData(mData);
			adapter.setCheckStates(boolData);
		}
	}

	//设置点击原因的状态
	private void resetCheck(int position){
		// Example: with 3 rows and position 1, boolData becomes [false, true, false], and content
		// and id are copied from row 1.
		for (int i=0;i<boolData.size();i++){
			if (i!=position){
				boolData.set(i,false);
			}else {
				boolData.set(i,true);
				content=mData.get(position).getContent();
				id=mData.get(position).getId();
			}
		}
		adapter.setCheckStates(boolData);
		// A position equal to mData.size() (one past the last row) clears content, enables typing
		// and selects the separate image. Any other position disables the text field, empties it
		// and unselects the image.
		if (position==mData.size()){
			content = "";
			et_message.setEnabled(true);
			check_cancelOrder_reason4.setSelected(true);
		}else {
			et_message.setEnabled(false);
			et_message.setText("");
			check_cancelOrder_reason4.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancelOrder_cancel:// 取消
			dismiss();
			break;
		case R.id.btn_cancelOrder_confirm:// 确定
			// The check fails only when there is no reason and the text box is also empty. A
			// selected reason with an empty text box still goes through.
			if (content == null || content.equals("")) {
				if (et_message.getText().toString().equals("")) {// 如果文本框内容为空
					Toast.makeText(getContext(), "请选择一个原因，或填写其他原因", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// The dialog is not dismissed here; the callback receives id, content and the typed
			// message.
			confirmCallBack.onConfirm(id,content, et_message.getText().toString());
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_order);
		// Removing the decor padding and setting width to MATCH_PARENT make the dialog fill the
		// screen width.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
		((TextView)findViewById(R.id.tv_title)).setText("投诉骑士");
		btn_cancelOrder_confirm = (TextView) findViewById(R.id.btn_cancelOrder_confirm);
		btn_cancelOrder_cancel = (TextView) findViewById(R.id.btn_cancelOrder_cancel);
		check_cancelOrder_reason4 = (ImageView) findViewById(R.id.check_cancelOrder_reason4);
		fl_qita = (FrameLayout) findViewById(R.id.fl_qita);
		fl_qita.setVisibility(View.GONE);
		et_message = (EditText) findViewById(R.id.et_message);
		et_message.setHint("请输入投诉原因，从而方便我们的进一步改进与服务~");
		lv_list = (ListView) findViewById(R.id.lv_list);
		bindListener();
		loaddata();
	}

	public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
		this.confirmCallBack = confirmCallBack;
	}

	public interface ConfirmCallBack {
		/**
		 * @param content
		 *            原因
		 * @param message
		 *            留言
		 */
		void onConfirm(String id, String content, String message);
	}
}
