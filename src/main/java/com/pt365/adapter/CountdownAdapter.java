/*
 * Shows recharge offers from a JSON array, each row with recharge and reward amounts, a message, a
 * days/hours/minutes/seconds countdown and a recharge button. setData replaces the array, drops
 * all countdown state and starts a one-second tick on timerHandler. getView creates one
 * CountdownBean per position on first display and points it at that row's time views. Each tick
 * lowers every bean by a second and rewrites the views it points at. The callback gets button
 * clicks, with the row position in the button's tag, and click(null) when a countdown has run out.
 * Ticks continue only while some shown row's bean has at least a second left, or until stopTimer.
 */
package com.pt365.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.model.CountdownBean;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class CountdownAdapter extends BaseAdapter {
	private Context context;

	JSONArray items = new JSONArray();

	/**
	 * Indexed by row position. A null marks a position not shown since the last setData, which the
	 * tick skips.
	 */
	List<CountdownBean> countdownBeans = new ArrayList<>();

	ButtonClickCallback clickCallback;

	public CountdownAdapter(Context context, ButtonClickCallback callClick) {
		this.context = context;
		this.clickCallback = callClick;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.order_dialog_p111_activity_item, null);
			holder = new ViewHolder();
			holder.rechargeAccountTv = (TextView) convertView.findViewById(R.id.rechargeAccount);
			holder.rewardAccountTv = (TextView) convertView.findViewById(R.id.rewardAccount);
			holder.displayMsgTv= (TextView) convertView.findViewById(R.id.displayMsg);
			holder.dayTv = (TextView) convertView.findViewById(R.id.today);
			holder.hourTv = (TextView) convertView.findViewById(R.id.hour);
			holder.minuteTv = (TextView) convertView.findViewById(R.id.minute);
			holder.secondTv= (TextView) convertView.findViewById(R.id.second);
			holder.rechargeBtn= (TextView) convertView.findViewById(R.id.cz_btn);
			holder.countdownLayout= (LinearLayout) convertView.findViewById(R.id.datatime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject jsonObject = items.getJSONObject(position);
		// Each row position keeps its own CountdownBean, made the first time that row is shown and
		// bound to the four time TextViews of whichever view now shows it.
		while (countdownBeans.size() <= position) {
			countdownBeans.add(null);
		}
		CountdownBean bean = countdownBeans.get(position);
		if (bean == null) {
			bean = new CountdownBean();
			// Example: congealTime 90 becomes 90000 ms, shown as 00, 00, 01, 30. A congealTime of
			// 0 starts the bean at 3600000 ms, one hour, which the tick still counts down even
			// though the row hides its countdown.
			if (jsonObject.getInteger("congealTime") != 0){
				// congealTime is in seconds; append "000" to get milliseconds
				bean.setMiao(Long.parseLong(jsonObject.getString("congealTime") + "000"));
			}else {
				bean.setMiao(Long.parseLong("3600000"));
			}
			countdownBeans.set(position, bean);
			System.out.println("if*******"+countdownBeans.size());
		}
		// A recycled view may still be the target of the bean for the row it showed before.
		// Clearing that bean's first time view stops the tick writing the old row's time here,
		// because the tick checks only TimeTv1 for null.
		if (holder.countdownBean != null && holder.countdownBean != bean
				&& holder.countdownBean.getTimeTv1() == holder.dayTv) {
			holder.countdownBean.setTimeTv1(null);
		}
		bean.setTimeTv1(holder.dayTv);
		bean.setTimeTv2(holder.hourTv);
		bean.setTimeTv3(holder.minuteTv);
		bean.setTimeTv4(holder.secondTv);
		holder.countdownBean = bean;
		holder.dayTv.setText(formatDays(bean.getMiao()));
		holder.hourTv.setText(formatHours(bean.getMiao()));
		holder.minuteTv.setText(formatMinutes(bean.getMiao()));
		holder.secondTv.setText(formatSeconds(bean.getMiao()));
		holder.rechargeAccountTv.setText(jsonObject.getString("rechargeAccount"));
		holder.rewardAccountTv.setText(jsonObject.getString("rewardAccount"));
		holder.displayMsgTv.setText(jsonObject.getString("displayMsg"));
		// The buttonIsOpen block below sets the same button properties afterwards. The button's
		// final state therefore comes from buttonIsOpen alone, and this block's lasting effect is
		// showing or hiding the countdown.
		if (jsonObject.getInteger("congealTime") == 0){
			holder.countdownLayout.setVisibility(View.GONE);
			holder.rechargeBtn.setEnabled(true);
			holder.rechargeBtn.setClickable(true);
			holder.rechargeBtn.setTextColor(context.getResources().getColor(R.color.mainFontColor));
			holder.rechargeBtn.setBackgroundResource(R.drawable.common_yellow_btn);
		}else {
			holder.countdownLayout.setVisibility(View.VISIBLE);
			holder.rechargeBtn.setEnabled(false);
			holder.rechargeBtn.setClickable(false);
			holder.rechargeBtn.setTextColor(context.getResources().getColor(R.color.white));
			holder.rechargeBtn.setBackgroundResource(R.drawable.common_gray1_btn);
		}
		if (jsonObject.getBoolean("buttonIsOpen")){
			holder.rechargeBtn.setEnabled(true);
			holder.rechargeBtn.setClickable(true);
			holder.rechargeBtn.setTextColor(context.getResources().getColor(R.color.mainFontColor));
			holder.rechargeBtn.setBackgroundResource(R.drawable.common_yellow_btn);
		}else {
			holder.rechargeBtn.setEnabled(false);
			holder.rechargeBtn.setClickable(false);
			holder.rechargeBtn.setTextColor(context.getResources().getColor(R.color.white));
			holder.rechargeBtn.setBackgroundResource(R.drawable.common_gray1_btn);
		}
		holder.rechargeBtn.setTag(position);
		holder.rechargeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clickCallback.click(v);
			}
		});
		return convertView;
	}


	class ViewHolder {
		TextView rechargeAccountTv;
		TextView rewardAccountTv;
		TextView displayMsgTv;
		TextView dayTv;
		TextView hourTv;
		TextView minuteTv;
		TextView secondTv;
		LinearLayout countdownLayout;
		TextView rechargeBtn;
		CountdownBean countdownBean;
	}

	public void stopTimer() {
		timerHandler.removeMessages(1);
	}

	/**
	 * Clearing the beans makes the new rows start fresh countdowns from their congealTime when
	 * next shown. Removing pending ticks before posting keeps a single tick chain running, with
	 * its first tick one second later.
	 */
	public void setData(JSONArray data) {
		items = data;
		countdownBeans.clear();
		notifyDataSetChanged();
		timerHandler.removeMessages(1);
		Message message = timerHandler.obtainMessage(1);
		timerHandler.sendMessageDelayed(message, 1000);
	}


	public interface ButtonClickCallback{
		void click(View view);
	}

	/**
	 * Whole hours left after whole days: 90,061,000 ms gives "01".
	 */
	private String formatHours(long miao) {
		long time = miao/(1000*60*60) % 24;
		return  time < 10 ? "0" + time : "" + time;
	}

	/**
	 * Strips whole hours, then takes whole minutes: 90,061,000 ms leaves 61,000 ms, giving "01".
	 */
	private String formatMinutes(long miao){
		long time = miao - (miao/(1000 * 60 *60))*(1000 * 60 *60);
		long minute = time/(1000 * 60);
		return  "" + (minute < 10 ? "0" + minute : "" + minute);
	}

	/**
	 * Strips whole hours and whole minutes, leaving seconds: 90,061,000 ms leaves 1,000 ms, giving
	 * "01". The remainder is under 3,600,000, so the int cast keeps it whole.
	 */
	private String formatSeconds(long miao){
		long duration=miao - (miao/(1000*60*60))*(1000*60*60);
		duration = duration-(duration/(1000 * 60))*(1000 *60);

		int second = (int)duration/1000;
		return  (second < 10 ? "0" + second : "" + second);
	}

	/**
	 * Whole days: 90,061,000 ms gives 1, shown as "01". 100 days or more show three digits.
	 */
	private String formatDays(long miao){
		int day = (int)(miao/(1000 * 60 * 60 * 24));
		return (day < 10 ? "0"+day : "" + day);
	}

	// Counts every running countdown down by one second and reschedules itself while any is still running
	final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				CountdownBean bean;
				boolean flag = false;
				for (int i = 0; i < countdownBeans.size(); i++) {
					bean = countdownBeans.get(i);
					if (bean == null) {
						continue;
					}
					long miao = bean.getMiao();
					// A bean under one second is left as is and fires click(null) on every tick
					// while another bean keeps the chain alive. Such beans do not set flag, so a
					// tick where all are spent is the last.
					if (miao < 1000) {
						clickCallback.click(null);
					} else {
						flag = true;
						miao -= 1000;
						bean.setMiao(miao);
						if (bean.getTimeTv1() != null) {
							bean.getTimeTv1().setText(formatDays(miao));
							bean.getTimeTv2().setText(formatHours(miao));
							bean.getTimeTv3().setText(formatMinutes(miao));
							bean.getTimeTv4().setText(formatSeconds(miao));
						}
						countdownBeans.set(i, bean);

					}
				}
				if (flag) {
					Message newMsg = timerHandler.obtainMessage(1);
					timerHandler.sendMessageDelayed(newMsg, 1000);
				}
			}
			super.handleMessage(msg);
		}
	};

}
