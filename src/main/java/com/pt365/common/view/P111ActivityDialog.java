/*
 * Shows a full-screen list of recharge activities, each with a countdown and a recharge button,
 * and keeps the list in step with the server. Data arrives from the constructor's array or from
 * initData's POST, and both parse it into list the same way before the adapter draws it. A
 * main-thread Handler ticks once a second, taking 1000 ms off each countdown and comparing how
 * many are still running with num0; when a countdown runs out it reloads through initData, which
 * resets num0 and restarts the ticks. The button opens PayPopupWindow, and closing it or a pay
 * result of 100 also reloads.
 */
package com.pt365.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pt365.activity.PayPopupWindow;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.model.ActivityInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class P111ActivityDialog implements PayPopupWindow.OnPayResultListener {
	Context context;
	Activity activity;
	Dialog dialog;
	ListView activity_listview;
	ImageView down_colse;
	Button btn_left, btn_right;
	/**
	 * Created once in the constructor and used by both loading paths; it reads the list field on
	 * every call, so replacing list and then notifying is enough to redraw.
	 */
	CountTimeAdapter adapter;
	PayPopupWindow popwin;
	private JSONArray jsonArray;
	int mposition = 0;
	JSONArray data;
	/**
	 * Holds the countdown state: each model's congealTime is the milliseconds left, and the
	 * handler tick lowers it in place.
	 */
	List<ActivityInfoModel> list = new ArrayList<>();
	/**
	 * num0 is how many items had more than 1000 ms left at the last load; num1 is how many had
	 * more than 1000 ms at the latest tick, counted before the decrement.
	 */
	int num0 = 0,num1 = 0;
	public P111ActivityDialog(Context context, Activity activity, JSONArray jsonArray) {
		this.context = context;
		this.activity = activity;
		View view = View.inflate(context, R.layout.order_dialog_p111_activity, null);
		activity_listview = (ListView)view. findViewById(R.id.activity_listview);
		down_colse = (ImageView)view.findViewById(R.id.down_colse);
		// Sized to the full display width and height and shown at once, before any data from
		// initData arrives.
		dialog = new Dialog(context, R.style.dialog_style_full);
		Display disp = activity.getWindowManager().getDefaultDisplay();
		int screenWidth = disp.getWidth();
		int screenHeight = disp.getHeight();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth,screenHeight);
		dialog.setContentView(view,lp);
		dialog.setCancelable(true);
		dialog.show();
		down_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the pending tick so the countdown stops once the close icon dismisses the
				// dialog.
				handler.removeMessages(1);
				dialog.dismiss();
			}
		});

		if (adapter==null){
			adapter = new CountTimeAdapter();
			activity_listview.setAdapter(adapter);
		}

		// The array passed in is shown at once; initData below still fetches a fresh copy, which
		// replaces list when it succeeds. With a null array only the fetch fills the list.
		if (jsonArray!=null){
			list=new ArrayList<ActivityInfoModel>();
			for(int  i=0 ;i<jsonArray.size();i++){
				ActivityInfoModel model=new ActivityInfoModel();
				model.setActivityId(jsonArray.getJSONObject(i).getString("activityId"));
				model.setRechargeAccount(jsonArray.getJSONObject(i).getString("rechargeAccount"));
				model.setDisplayMsg(jsonArray.getJSONObject(i).getString("displayMsg"));
				model.setUserLevel(jsonArray.getJSONObject(i).getInteger("userLevel"));
				model.setRewardAccount(jsonArray.getJSONObject(i).getString("rewardAccount"));
				// The server value is multiplied by 1000 into milliseconds, the unit the tick and
				// the day, hour, minute and second formatters work in.
				model.setCongealTime(jsonArray.getJSONObject(i).getLong("congealTime")*1000);
				model.setStartTime(jsonArray.getJSONObject(i).getString("startTime"));
				model.setJoinFrequency(jsonArray.getJSONObject(i).getInteger("joinFrequency"));
				model.setButtonIsOpen(jsonArray.getJSONObject(i).getBoolean("buttonIsOpen"));
				model.setEndTime(jsonArray.getJSONObject(i).getString("endTime"));
				model.setFrequency(jsonArray.getJSONObject(i).getString("frequency"));
				model.setRecCostMsg(jsonArray.getJSONObject(i).getString("recCostMsg"));
				model.setRemark(jsonArray.getJSONObject(i).getString("remark"));
				list.add(model);
			}
			 num0=0;
			for (int i=0;i<list.size();i++){
				if (list.get(i).getCongealTime()>1000){
					num0++;//当前的时间数量
				}

			}
			adapter.notifyDataSetChanged();
			// Removing first keeps a single tick chain; without it a second load would start
			// another chain and the countdowns would drop twice per second.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
		initData();
	}

	/**
	 * A field initializer runs before the constructor body, so handler is already set when the
	 * constructor sends the first tick.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				boolean is=false;
				num1 = 0;
				for (int i = 0; i < list.size(); i++) {
					ActivityInfoModel model = list.get(i);
					long congealTime = model.getCongealTime();
					// Values of 1000 or less are clamped to 0 rather than going negative, which
					// switches that row out of countdown mode in getView.
					if (congealTime > 1000) {
						num1++;
						is=true;
						model.setCongealTime(congealTime - 1000);

					}else { model.setCongealTime(0);}
				}
				adapter.notifyDataSetChanged();
				Log.e(">>>>>>>>>>",num0+">>"+num1);
				// Example: items at 3000 and 0 give num0 = 1. The first tick sees 3000 (num1 = 1)
				// and lowers it to 2000, and the second lowers it to 1000; both times the counts
				// match, so the tick repeats. The third tick sets it to 0 with num1 = 0, so the
				// counts differ and the list reloads one second later.
				if (num0!=num1){
					Log.e(">>>>>>>>>>",num0+"进入>>"+num1);
					new Handler().postDelayed(new Runnable(){
						public void run() {
							initData();
						}
					}, 1000);
				}else {
					if (is){
						// The chain ends when no countdown was above 1000 at this tick; a reload
						// starts it again.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				}

			}
		}
	};


	/**
	 * Whole hours left after whole days, e.g. 90,061,000 ms gives "01". Like the other
	 * helpers, it pads to two digits but never cuts off longer values.
	 */
	private String getHours(long currentTime){
		long hou = (currentTime) / (60 * 60 * 1000) % 24;
		String hours = hou < 10 ? ("0" + hou) : (hou + "") ;
		return hours;
	}

	/**
	 * Minutes within the hour: the remainder after whole hours is divided by 60,000, so 90,061,000
	 * ms gives "01".
	 */
	private String getMinutes(long currentTime){
		long m = ((currentTime) - (currentTime) / (60 * 60 * 1000) * (60 * 60 * 1000)) / (60 * 1000);
		String minutes = m < 10 ? ("0" + m) : (m + "") ;
		return minutes+"";
	}

	/**
	 * Seconds within the minute: whole hours and then whole minutes are removed and the rest is
	 * divided by 1000, so 90,061,000 ms gives "01".
	 */
	private String getSeconds(long currentTime){
		long m = (((currentTime) - (currentTime) / (60 * 60 * 1000)* (60 * 60 * 1000)) - ((currentTime) - (currentTime) / (60 * 60 * 1000)
                * (60 * 60 * 1000)) / (60 * 1000) * (60 * 1000)) / 1000;
		String seconds = m < 10 ? ("0" + m) : (m + "");
		return seconds;
	}

	/**
	 * Whole days: 86,400,000 still fits in an int. 90,061,000 ms gives "01", and counts of ten or
	 * more days print without padding.
	 */
	private String getToday(long currentTime){
		int day = 1 * 24 * 60 * 60 * 1000;
		int d = (int) (currentTime / day) ;
		String today = d < 10 ? ("0" + d) : (d + "");
		return today;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	// 查询数据
	public void initData() {
			// 网络请求
			HttpCommonParams httpPathParams = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
					+ "homePage/getActivityRechargeInfo.do");
			// 封装param
			String code = AppSession.CurrentCityCode;
			// Uses the session city code and falls back to the stored "CityCode" value when the
			// session one is null or empty.
			if(TextUtils.isEmpty(code)) {
				code = SpUtil.getString(context, "CityCode");
			}
			httpPathParams.addBodyParameter("areaId",code);
			HttpUtil.doPost(activity, httpPathParams,
					new HttpCallback(activity, httpPathParams) {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);

							// canContinue and obj are not declared here; they come from
							// HttpCallback, whose onSuccess runs first.
							if (canContinue) {
								int errcode = obj.getInteger("errorcode");
								if (100 == errcode) {
									data = obj.getJSONArray("data");
									// A new list instance replaces the old one; the adapter reads
									// the field, so it sees the new items once notified.
									list.clear();
									list=new ArrayList<ActivityInfoModel>();
									for(int  i=0 ;i<data.size();i++){
										ActivityInfoModel model=new ActivityInfoModel();
										model.setActivityId(data.getJSONObject(i).getString("activityId"));
										model.setRechargeAccount(data.getJSONObject(i).getString("rechargeAccount"));
										model.setDisplayMsg(data.getJSONObject(i).getString("displayMsg"));
										model.setUserLevel(data.getJSONObject(i).getInteger("userLevel"));
										model.setRewardAccount(data.getJSONObject(i).getString("rewardAccount"));
										model.setCongealTime(data.getJSONObject(i).getLong("congealTime")*1000);
										model.setStartTime(data.getJSONObject(i).getString("startTime"));
										model.setJoinFrequency(data.getJSONObject(i).getInteger("joinFrequency"));
										model.setButtonIsOpen(data.getJSONObject(i).getBoolean("buttonIsOpen"));
										model.setEndTime(data.getJSONObject(i).getString("endTime"));
										model.setFrequency(data.getJSONObject(i).getString("frequency"));
										model.setRecCostMsg(data.getJSONObject(i).getString("recCostMsg"));
										model.setRemark(data.getJSONObject(i).getString("remark"));
                                        list.add(model);
									}
									num0=0;
									for (int i=0;i<list.size();i++){
										if (list.get(i).getCongealTime()>1000){
											num0++;//当前的时间数量
										}

									}
									adapter.notifyDataSetChanged();
									handler.removeMessages(1);
									handler.sendEmptyMessage(1);
								} else {
									// Any other error code leaves the current list and countdowns
									// as they were and only shows the server message.
									DialogUtils.showToast(activity, obj.getString("message"));
								}
							}
						}
					});
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	private class CountTimeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) context.getSystemService("layout_inflater"))
						.inflate(R.layout.order_dialog_p111_activity_item, null);
				holder = new ViewHolder();
				holder.rechargeAccount = (TextView) convertView.findViewById(R.id.rechargeAccount);
				holder.displayMsg = (TextView) convertView.findViewById(R.id.displayMsg);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.today = (TextView) convertView.findViewById(R.id.today);
				holder.hour = (TextView) convertView.findViewById(R.id.hour);
				holder.minute = (TextView) convertView.findViewById(R.id.minute);
				holder.second = (TextView) convertView.findViewById(R.id.second);
				holder.cz_btn = (TextView) convertView.findViewById(R.id.cz_btn);
				holder.datatime = (LinearLayout) convertView.findViewById(R.id.datatime);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			ActivityInfoModel model = list.get(position);
			holder.rechargeAccount.setText(model.getRecCostMsg());

			holder.displayMsg.setText(model.getDisplayMsg());
			holder.remark.setText(model.getRemark());
			// A countdown of zero hides the time row; otherwise the row shows days, hours, minutes
			// and seconds from the remaining milliseconds.
			if (model.getCongealTime() <= 0) {
				holder.datatime.setVisibility(View.GONE);
				holder.cz_btn.setEnabled(true);
				holder.cz_btn.setClickable(true);
				holder.cz_btn.setBackgroundResource(R.drawable.btn_sel);
			} else {
				holder.today.setText(getToday(model.getCongealTime()));
				holder.hour.setText(getHours(model.getCongealTime()));
				holder.minute.setText(getMinutes(model.getCongealTime()));
				holder.second.setText(getSeconds(model.getCongealTime()));
				holder.datatime.setVisibility(View.VISIBLE);
				holder.cz_btn.setEnabled(false);
				holder.cz_btn.setClickable(false);
				holder.cz_btn.setBackgroundResource(R.drawable.btn_nor);
			}
			// Runs after the countdown block and sets the button again, so the button's final
			// state follows buttonIsOpen alone, while the countdown decides only whether the time
			// row shows.
			if (model.isButtonIsOpen()) {
				holder.cz_btn.setEnabled(true);
				holder.cz_btn.setClickable(true);
				holder.cz_btn.setBackgroundResource(R.drawable.btn_sel);
			} else {
				holder.cz_btn.setEnabled(false);
				holder.cz_btn.setClickable(false);
				holder.cz_btn.setBackgroundResource(R.drawable.btn_nor);
			}
				// Recycled rows get a fresh tag and listener on each bind, so a click reads the
				// position the row shows now.
				holder.cz_btn.setTag(position);
				holder.cz_btn. setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the account, id and remark from list when the click happens, so a
						// reload between the bind and the click gives the newer item at that
						// position.
						popwin = new PayPopupWindow(context, (BaseActivity) activity, list.get(Integer.parseInt(v.getTag().toString())).getRechargeAccount(), list.get(Integer.parseInt(v.getTag().toString())).getActivityId(),list.get(Integer.parseInt(v.getTag().toString())).getRemark(), P111ActivityDialog.this);
						popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								// Reloads whenever the popup closes, whatever the outcome of the
								// payment.
								initData();
							}
						});
						popwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				});



			return convertView;
		}

		class ViewHolder {
			TextView rechargeAccount, displayMsg, remark,today,hour,minute,second,cz_btn;
			LinearLayout datatime;
		}
	}

	@Override
	public void refreshPriorityUI(int flag) {
		// A result flag of 100 reloads the list; other flags change nothing here.
		if (flag==100){
			initData();
		}
		if(popwin!=null) {
			if (popwin.isShowing()) {
			}
		}
	}
}
