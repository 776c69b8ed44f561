/*
 * Lists riders from ShieldKnightBean entries, showing a masked phone, the real name and a state
 * button that blocks or unblocks the rider. Both actions post to the same blockEmployee endpoint
 * and differ only in opeStatus, "1" to block and "0" to unblock. Each action shows a loading
 * dialog on the hosting AddShieldKnightsActivity. On errorcode 100 it calls that activity's
 * loadShieldKnights to refresh the list; any other code toasts the server's message. The rows
 * reflect blockStatus as it was loaded, and a click changes only the server side until that reload
 * arrives.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt365.activity.AddShieldKnightsActivity;
import com.pt365.common.bean.ShieldKnightBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class ShieldKnightAdapter extends BaseAdapter {

	private List<ShieldKnightBean> shieldKnights = new ArrayList<>();
	private LayoutInflater inflater;

	private AddShieldKnightsActivity activity;

	public ShieldKnightAdapter(Context context, List<ShieldKnightBean> data, AddShieldKnightsActivity activity) {

		inflater = LayoutInflater.from(context);
		this.shieldKnights = data;
		this.activity = activity;

	}

	/**
	 * Sends opeStatus "1". On success the activity first shows its tip dialog and then reloads the
	 * list, so the new status appears only after loadShieldKnights completes.
	 */
	private void blockEmployee(String id) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "blockEmployeeController/blockEmployee.do");
		params.addBodyParameter("empId", id);
		params.addBodyParameter("opeStatus", "1");

		DialogUtils.showLoading(activity);

		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onFinished() {
				// The loading dialog is dismissed only when canContinue is true, the same flag
				// that gates onSuccess.
				if (canContinue) {
					DialogUtils.dismissLoading();
				}
			}

			@Override
			public void onSuccess(String responseInfo) {
				super.onSuccess(responseInfo);
				if (!canContinue) {
					return;
				}
				// errorcode 100 is treated as success; any other code shows the server's message
				// and leaves the list as it is.
				if (100 == obj.getInteger("errorcode")) {

					activity.showTipDialog();
					activity.loadShieldKnights();
				} else {

					ToastUtils.showToast(activity, obj.getString("message"));
				}

			}
		});
	}


	/**
	 * Same request as blockEmployee but with opeStatus "0". On success it reloads first and then
	 * toasts, with no tip dialog.
	 */
	private void unblockEmployee(String id) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "blockEmployeeController/blockEmployee.do");
		params.addBodyParameter("empId", id);
		params.addBodyParameter("opeStatus", "0");

		DialogUtils.showLoading(activity);

		HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
			@Override
			public void onFinished() {
				if (canContinue) {
					DialogUtils.dismissLoading();
				}
			}

			@Override
			public void onSuccess(String responseInfo) {
				super.onSuccess(responseInfo);
				if (!canContinue) {
					return;
				}
				if (100 == obj.getInteger("errorcode")) {

					activity.loadShieldKnights();

					ToastUtils.showToast(activity, "已解除屏蔽");

				} else {

					ToastUtils.showToast(activity, obj.getString("message"));
				}

			}
		});
	}


	/**
	 * Appends to the list that was passed in, so the caller's list changes too; replaceData
	 * instead swaps in the new reference.
	 */
	public void appendData(List<ShieldKnightBean> mData) {
		shieldKnights.addAll(mData);
		notifyDataSetChanged();
	}

	public void replaceData(List<ShieldKnightBean> mData) {
		shieldKnights = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shieldKnights.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_add_shield_knights, null);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The position is kept on the button so that the click handler finds the rider it was
		// tapped for, even after the row is recycled.
		holder.stateView.setTag(position);


		String phone = shieldKnights.get(position).getEmpPhone();


		if (phone != null)
			if (!phone.equals("")) {

				// Masks the middle four digits of an 11-digit run: 13812345678 becomes
				// 138****5678. A shorter number matches nothing and is shown unchanged; a null
				// phone is passed to setText as null.
				String pattern = "(\\d{3})\\d{4}(\\d{4})";

				// 将手机号码替换成*
				String isPhone = phone.replaceAll(pattern, "$1****$2");
				phone = isPhone;


			}
		holder.phoneView.setText(phone);

		holder.nameView.setText(shieldKnights.get(position).getEmpRealName());

		// Only blockStatus "1" counts as blocked; any other value, including null, shows the block
		// action. The listener is replaced on every bind so that the click matches the state that
		// is shown.
		if ("1".equals(shieldKnights.get(position).getBlockStatus())){
			holder.stateView.setText("已屏蔽");
			holder.stateView.setTextColor(Color.parseColor("#CCCCCC"));

			// 已屏蔽：点击解除屏蔽
			holder.stateView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The rider is looked up by the tagged position at click time. If the list has
					// been replaced since the bind, that position refers to the current list.
					int tagPosition = Integer.parseInt(view.getTag().toString());
					unblockEmployee(shieldKnights.get(tagPosition).getEmpId());
				}
			});
		}else{
			holder.stateView.setText("屏蔽此骑士");
			holder.stateView.setTextColor(Color.parseColor("#FF7C40"));

			// 未屏蔽：点击屏蔽
			holder.stateView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int tagPosition = Integer.parseInt(view.getTag().toString());
					blockEmployee(shieldKnights.get(tagPosition).getEmpId());
				}
			});
		}

		return convertView;
	}


	public final class ViewHolder {
		public TextView phoneView;
		public TextView nameView;
		public TextView stateView;
	}
}
