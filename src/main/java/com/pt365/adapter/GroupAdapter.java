/*
 * Lists group-buy offers, each row showing a logo, name, price, a join progress bar, and either
 * finished labels or a countdown. getView binds the row through a GroupViewHolder and, for running
 * groups, starts an Android CountDownTimer whose ticks format the remaining milliseconds with the
 * private format helpers into either a day view or an hour view. Timers live in a SparseArray
 * keyed by the hash of the row's hour view, so a recycled row cancels its old timer before a new
 * one starts. cancelTimers stops every stored timer.
 */
package com.pt365.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.model.GroupModel;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GroupModel.PlatformGroupInfoListBean> groups = new ArrayList<>();
    /**
     * Maps the hash code of a row's hourView to the timer currently writing into that row; there
     * is one entry per inflated row, replaced whenever the row is rebound.
     */
    private SparseArray<CountDownTimer> timers;
    private Context context;

    public GroupAdapter(Context context, List<GroupModel.PlatformGroupInfoListBean> goods) {
        this.inflater = LayoutInflater.from(context);
        this.groups = goods;
        this.context = context;
        timers = new SparseArray<>();
    }

    /**
     * Whole hours in the total, padded to two digits: 3,725,000 ms gives 1 and returns "01". It is
     * only called below one day, where the value stays under 24.
     */
    private String formatTotalHours(long mis) {
        long hour = mis / (1000 * 60 * 60);
        return hour >= 10 ? hour + "" : "0" + hour;
    }

    /**
     * Hour within the current day, despite the local name: 90,000,000 ms mod 86,400,000 is
     * 3,600,000, which divided by 3,600,000 gives 1, returned as "01".
     */
    private String formatHourOfDay(long mis) {
        long minute = (mis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        return minute >= 10 ? minute + "" : "0" + minute;
    }

    /**
     * Minutes left after whole hours are removed: 3,725,000 ms minus 3,600,000 leaves 125,000,
     * which is 2 whole minutes, returned as "02".
     */
    private String formatMinuteOfHour(long mis) {
        long hour = mis / (1000 * 60 * 60);
        long result = mis - hour * 1000 * 60 * 60;
        long minute = result / (1000 * 60);
        return minute >= 10 ? minute + "" : "0" + minute;
    }

    /**
     * Seconds left after whole hours and minutes are removed: for 3,725,000 ms, the 125,000
     * remainder loses 120,000 for two minutes, leaving 5,000, returned as "05".
     */
    private String formatSecondOfMinute(long mis) {
        long hour = mis / (1000 * 60 * 60);
        long result1 = mis - hour * 1000 * 60 * 60;
        long minute = result1 / (1000 * 60);
        long result2 = result1 - minute * (1000 * 60);
        long second = result2 / 1000;
        return second >= 10 ? second + "" : "0" + second;
    }

    /**
     * Whole days without padding: 90,000,000 ms gives "1".
     */
    private String formatDays(long mis) {
        return mis / (24 * 60 * 60 * 1000) + "";
    }

    public void appendGroups(List<GroupModel.PlatformGroupInfoListBean> goods) {
        // Adds into the list held since the constructor or setGroups, which is the caller's list
        // itself, not a copy.
        groups.addAll(goods);
        this.notifyDataSetChanged();
    }

    public void setGroups(List<GroupModel.PlatformGroupInfoListBean> goods) {
        this.groups = goods;
        this.notifyDataSetChanged();
    }

    /**
     * Cancels every stored timer by walking the keys of the sparse array. The entries stay in the
     * array, and a later getView on the same row cancels its timer again before starting a new
     * one.
     */
    public void cancelTimers() {
        if (timers == null) return;
        Log.e("TAG", "size :  " + timers.size());
        for (int i = 0, size = timers.size(); i < size; i++) {
            CountDownTimer countDownTimer = timers.get(timers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public int getCount() {
        return groups.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_type5_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.tv_logo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.personCountView = (TextView) convertView.findViewById(R.id.tv_personCount);
            holder.nowCountView = (TextView) convertView.findViewById(R.id.item_now_count);
            holder.finishView = (TextView) convertView.findViewById(R.id.item_finish);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.item_type5_time_view);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.item_type5_data_view);
            holder.hourView = (TextView) convertView.findViewById(R.id.item_type5_time_hour);
            holder.minuteView = (TextView) convertView.findViewById(R.id.item_type5_time_minute);
            holder.secondView = (TextView) convertView.findViewById(R.id.item_type5_time_second);
            holder.dayView = (TextView) convertView.findViewById(R.id.item_type5_date_day);
            holder.dateHourView = (TextView) convertView.findViewById(R.id.item_type5_date_hour);
            holder.dateMinuteView = (TextView) convertView.findViewById(R.id.item_type5_date_minute);
            holder.timeTitleView = (TextView) convertView.findViewById(R.id.item_type5_time);
            holder.timeTitleAltView = (TextView) convertView.findViewById(R.id.item_type5_time1);
            holder.stateTipView = (TextView) convertView.findViewById(R.id.item_state_tip);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.item_state_view);
            holder.dateFinishView = (TextView) convertView.findViewById(R.id.item_type_date_finish);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Every bind resets the logo, title, count text and price, so a recycled row shows only
        // the current position's data.
        x.image().bind(holder.logoView,groups.get(position).getGoodsLogo());
        holder.titleView.setText(groups.get(position).getGoodsName());
        holder.personCountView.setText(groups.get(position).getPersonCountText());
        holder.priceView.setText(DensityUtil.formatPrice(groups.get(position).getSpecCostMin(), DensityUtil.dpToPx(context, 10.0F)));

        // nowPerson is a float, so the division is not integer division: 3 of 5 gives 0.6, times
        // 100, cast to 60. Integer.parseInt throws NumberFormatException if the count is not a
        // whole-number string.
        float nowPerson = Integer.parseInt(groups.get(position).getNowPerson());
        int progress = (int) (nowPerson / DensityUtil.parseNumber(groups.get(position).getPersonCount()) * 100);
        holder.nowCountView.setText("已有" + (int) nowPerson + "人拼团");
        holder.progressBar.setProgress(progress);

        if (progress == 100) {
            holder.finishView.setVisibility(View.VISIBLE);
            holder.nowCountView.setVisibility(View.GONE);
        } else {
            holder.finishView.setVisibility(View.GONE);
            holder.nowCountView.setVisibility(View.VISIBLE);
        }

        // For status "2302" no countdown runs: the row's previous timer is cancelled so it stops
        // writing into these views, and both countdown layouts are hidden behind the finished
        // labels.
        if ("2302".equals(groups.get(position).getGroupStatus())) {
            CountDownTimer oldTimer = timers.get(holder.hourView.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            holder.finishView.setVisibility(View.VISIBLE);
            holder.dateFinishView.setVisibility(View.VISIBLE);
            holder.nowCountView.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.finishView.setVisibility(View.GONE);
            holder.nowCountView.setVisibility(View.VISIBLE);
            holder.dateFinishView.setVisibility(View.GONE);
            // Difference type "1" titles the countdown as time until start and shows the tip view;
            // any other value titles it as time until end and shows the state layout.
            if ("1".equals(groups.get(position).getDifferenceType())) {
                holder.timeTitleView.setText("距开始：");
                holder.timeTitleAltView.setText("距开始：");
                holder.stateTipView.setVisibility(View.VISIBLE);
                holder.stateLayout.setVisibility(View.GONE);
            } else {
                holder.timeTitleView.setText("距结束：");
                holder.timeTitleAltView.setText("距结束：");
                holder.stateTipView.setVisibility(View.GONE);
                holder.stateLayout.setVisibility(View.VISIBLE);
            }
            final GroupViewHolder finalHolder = holder;

            // Cancelling before restarting matters: without it, the timer started for the row's
            // previous position keeps ticking and overwrites the new position's digits every
            // second.
            CountDownTimer countDownTimer = timers.get(finalHolder.hourView.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            long timeDifference = 0;
            // The server value is in seconds and becomes milliseconds here. An empty value leaves
            // 0, which takes the static 00 branch, and Long.parseLong throws on non-numeric text.
            if (!TextUtils.isEmpty(groups.get(position).getTimeDifference())){
                timeDifference = Long.parseLong(groups.get(position).getTimeDifference()) * 1000;
            }
            if (timeDifference > 0) {
                // More than one day (86,400,000 ms) shows days, hours and minutes; otherwise the
                // row shows hours, minutes and seconds.
                if (timeDifference > 1000 * 60 * 60 * 24) {
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.dateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.dateLayout.setVisibility(View.GONE);
                }
                CountDownTimer new_countDownTimer = new CountDownTimer(timeDifference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Re-checks the one-day threshold on every one-second tick, so a countdown
                        // that starts at 25 hours switches from the day layout to the time layout
                        // once it falls to 24 hours.
                        if (millisUntilFinished > 1000 * 60 * 60 * 24) {
                            if (finalHolder.dateLayout.getVisibility() == View.GONE) {
                                finalHolder.timeLayout.setVisibility(View.GONE);
                                finalHolder.dateLayout.setVisibility(View.VISIBLE);
                            }
                            finalHolder.dayView.setText(formatDays(millisUntilFinished));
                            finalHolder.dateHourView.setText(formatHourOfDay(millisUntilFinished));
                            finalHolder.dateMinuteView.setText(formatMinuteOfHour(millisUntilFinished));
                        } else {
                            if (finalHolder.timeLayout.getVisibility() == View.GONE) {
                                finalHolder.timeLayout.setVisibility(View.VISIBLE);
                                finalHolder.dateLayout.setVisibility(View.GONE);
                            }
                            finalHolder.hourView.setText(formatTotalHours(millisUntilFinished));
                            finalHolder.minuteView.setText(formatMinuteOfHour(millisUntilFinished));
                            finalHolder.secondView.setText(formatSecondOfMinute(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (finalHolder.timeLayout.getVisibility() == View.GONE) {
                            finalHolder.timeLayout.setVisibility(View.VISIBLE);
                            finalHolder.dateLayout.setVisibility(View.GONE);
                        }
                        finalHolder.hourView.setText("00");
                        finalHolder.minuteView.setText("00");
                        finalHolder.secondView.setText("00");
                    }
                }.start();
                // Stored under the same key it was looked up by, so the next bind of this row can
                // find and cancel it.
                timers.put(finalHolder.hourView.hashCode(), new_countDownTimer);
            } else {
                // A non-positive time shows 00:00:00 without starting a timer; the row's previous
                // timer was already cancelled above.
                if (finalHolder.timeLayout.getVisibility() == View.GONE) {
                    finalHolder.timeLayout.setVisibility(View.VISIBLE);
                    finalHolder.dateLayout.setVisibility(View.GONE);
                }
                finalHolder.hourView.setText("00");
                finalHolder.minuteView.setText("00");
                finalHolder.secondView.setText("00");
            }
        }
        return convertView;
    }

    public final class GroupViewHolder {//商品信息类别
        public TextView titleView;
        public TextView priceView;
        public TextView personCountView;
        public TextView nowCountView;
        public TextView finishView;
        public TextView timeTitleView;
        public TextView timeTitleAltView;
        public TextView stateTipView;
        public TextView dateFinishView;
        private ImageView logoView;
        ProgressBar progressBar;
        private LinearLayout timeLayout;
        private LinearLayout dateLayout;
        private LinearLayout stateLayout;
        TextView hourView;
        TextView minuteView;
        TextView secondView;
        TextView dayView;
        TextView dateHourView;
        TextView dateMinuteView;
    }
}
