/*
 * Binds group-buy entries to list rows that show a logo, name, price, participant progress and a
 * live countdown. getView reuses row views through ViewHolder tags and fills the static fields. It
 * then either shows the finished state or starts a CountDownTimer whose ticks switch between an
 * hours-minutes-seconds layout and a days-hours-minutes layout at the 24-hour mark. Timers are
 * kept in a SparseArray keyed by the row's hourView hash, so rebinding a recycled row cancels the
 * countdown it was running before. The format helpers turn remaining milliseconds into the
 * displayed fields, and cancelTimers stops every stored timer.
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

public class GroupBuyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, not a copy. setData swaps in another list, and
     * appendData adds to whichever list is current, so the caller's list grows too.
     */
    private List<GroupModel.PlatformGroupInfoListBean> groupList = new ArrayList<>();
    private Context context;
    /**
     * Holds one timer per inflated row, keyed by that row's hourView hashCode. put replaces the
     * entry for an existing key, so a row never has two stored timers.
     */
    private SparseArray<CountDownTimer> countDownTimers;


    public GroupBuyAdapter(Context context, List<GroupModel.PlatformGroupInfoListBean> group) {
        inflater = LayoutInflater.from(context);
        this.groupList = group;
        this.context = context;
        countDownTimers = new SparseArray<>();

    }

    public void appendData(List<GroupModel.PlatformGroupInfoListBean> list) {
        groupList.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<GroupModel.PlatformGroupInfoListBean> list) {
        groupList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * 组装数据用，优化加载
     */
    public final class ViewHolder {
        private ImageView logoView;      //活动图片
        public TextView priceView;
        public TextView nameView;
        public TextView personCountView;
        public TextView nowCountView;
        public TextView finishView;
        public TextView timeLabelView;
        public TextView timeLabel1View;
        public TextView tipNameView;
        /**
         * Countdown fields used while 24 hours or less remain: total hours, minute of hour and
         * second of minute.
         */
        TextView hourView;
        TextView minuteView;
        TextView secondView;

        /**
         * Countdown fields used while more than 24 hours remain: whole days, hour of day and
         * minute of hour.
         */
        TextView dateDayView;
        TextView dateHourView;
        TextView dateMinuteView;

        /**
         * stateLayout and stateTipView are swapped by differenceType: "1" shows the tip and hides
         * the layout, and any other value does the reverse.
         */
        private LinearLayout stateLayout;
        public TextView stateTipView;

        /**
         * While a countdown runs, exactly one of these two is visible, chosen by whether more than
         * 86,400,000 ms (one day) remain.
         */
        private LinearLayout timeLayout;
        private LinearLayout dateLayout;

        ProgressBar progressBar;
        public TextView dateFinishView;
    }

    /**
     * Inflates the row and looks up its views only when convertView is null; recycled rows get
     * their holder back from the tag. Every field has to be set again on each call, or the row
     * would keep showing the previous item's value.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_type5_h_item, null);
            holder.logoView = convertView.findViewById(R.id.tv_logo);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.priceView = convertView.findViewById(R.id.tv_price);
            holder.personCountView = convertView.findViewById(R.id.tv_personCount);
            holder.nowCountView = convertView.findViewById(R.id.item_now_count);
            holder.finishView = convertView.findViewById(R.id.item_finish);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.item_type5_time_view);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.item_type5_data_view);


            holder.hourView = (TextView) convertView.findViewById(R.id.item_type5_time_hour);
            holder.minuteView = (TextView) convertView.findViewById(R.id.item_type5_time_minute);
            holder.secondView = (TextView) convertView.findViewById(R.id.item_type5_time_second);

            holder.dateDayView = (TextView) convertView.findViewById(R.id.item_type5_date_day);
            holder.dateHourView = (TextView) convertView.findViewById(R.id.item_type5_date_hour);
            holder.dateMinuteView = (TextView) convertView.findViewById(R.id.item_type5_date_minute);


            holder.timeLabelView = (TextView) convertView.findViewById(R.id.item_type5_time);
            holder.timeLabel1View = (TextView) convertView.findViewById(R.id.item_type5_time1);
            holder.stateTipView = (TextView) convertView.findViewById(R.id.item_state_tip);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.item_state_view);
            holder.dateFinishView = (TextView) convertView.findViewById(R.id.item_type_date_finish);
            holder.tipNameView = (TextView) convertView.findViewById(R.id.tv_name_tip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hands the goods logo address to the xUtils image loader, bound to logoView.
        x.image().bind(holder.logoView, groupList.get(position).getGoodsLogo());

        holder.nameView.setText(groupList.get(position).getGoodsName());
        holder.personCountView.setText(groupList.get(position).getPersonCountText());
        holder.tipNameView.setText(groupList.get(position).getCommendMessage());
        // Builds the price text with DensityUtil.formatPrice from the minimum spec cost and 10dp
        // converted to pixels.
        holder.priceView.setText(DensityUtil.formatPrice(groupList.get(position).getSpecCostMin(), DensityUtil.dip2px(context, 10.0F)));


        // getNowPerson must hold an integer string, or parseInt throws NumberFormatException. The
        // value is kept as a float so the division below is not integer division.
        float now = Integer.parseInt(groupList.get(position).getNowPerson());//当前人数

        // Gives the percentage of the target group size, truncated by the int cast: 3 joined out
        // of 5 gives 3 / 5 * 100 = 60.
        int progress = (int) (now / DensityUtil.toFloat(groupList.get(position).getPersonCount()) * 100);
        holder.nowCountView.setText("已有" + (int) (now) + "人拼团");
        holder.progressBar.setProgress(progress);

        if (progress == 100) {
            holder.finishView.setVisibility(View.VISIBLE);
            holder.nowCountView.setVisibility(View.GONE);
        } else {
            holder.finishView.setVisibility(View.GONE);
            holder.nowCountView.setVisibility(View.VISIBLE);
        }

        // Status "2302" takes the finished path. Any countdown on this recycled row is cancelled,
        // the finished views show, both countdown layouts hide, and no new timer is started.
        if ("2302".equals(groupList.get(position).getGroupStatus())) {//是否结束
            CountDownTimer c = countDownTimers.get(holder.hourView.hashCode());
            if (c != null) {
                c.cancel();
            }

            holder.finishView.setVisibility(View.VISIBLE);
            holder.dateFinishView.setVisibility(View.VISIBLE);
            holder.nowCountView.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
        } else {//是否开始  1为开始
            holder.finishView.setVisibility(View.GONE);
            holder.nowCountView.setVisibility(View.VISIBLE);
            holder.dateFinishView.setVisibility(View.GONE);

            // differenceType "1" labels the countdown as time until start; any other value labels
            // it as time until end.
            if ("1".equals(groupList.get(position).getDifferenceType())) {
                holder.timeLabelView.setText("距开始：");
                holder.timeLabel1View.setText("距开始：");
                holder.stateTipView.setVisibility(View.VISIBLE);
                holder.stateLayout.setVisibility(View.GONE);
            } else {
                holder.timeLabelView.setText("距结束：");
                holder.timeLabel1View.setText("距结束：");
                holder.stateTipView.setVisibility(View.GONE);
                holder.stateLayout.setVisibility(View.VISIBLE);
            }

            // Cancels the timer this row view was running for the item it showed before, so an old
            // countdown cannot keep writing into views that are now bound to this item.
            CountDownTimer c = countDownTimers.get(holder.hourView.hashCode());

            if (c != null) {
                c.cancel();
            }


            // getTimeDifference is in seconds and is scaled to milliseconds. An empty value leaves
            // 0, which skips the timer, while a non-numeric value makes parseLong throw.
            long timeDiff = 0;
            if (!TextUtils.isEmpty(groupList.get(position).getTimeDifference()))
                timeDiff = Long.parseLong(groupList.get(position).getTimeDifference()) * 1000;
            if (timeDiff > 0) {

                // Picks the starting layout before the first tick. For example, 90,061 s becomes
                // 90,061,000 ms, which is above 86,400,000, so the day layout shows.
                if (timeDiff > 86400000L) {
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.dateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.dateLayout.setVisibility(View.GONE);
                }

                CountDownTimer countDownTimer = new CountDownTimer(timeDiff, 1000) {

                    @Override
                    public void onTick(long diff) {
                        // diff is the time left. If it drops below one day mid-countdown, the
                        // layouts flip from the day layout to the time layout. For example,
                        // 90,061,000 ms shows 1 day, hour "01" and minute "01", and 3,725,000 ms
                        // shows "01", "02", "05".
                        if (diff > 86400000L) {
                            if (holder.dateLayout.getVisibility() == View.GONE) {
                                holder.timeLayout.setVisibility(View.GONE);
                                holder.dateLayout.setVisibility(View.VISIBLE);
                            }

                            holder.dateDayView.setText(formatTotalDays(diff));
                            holder.dateHourView.setText(formatHourOfDay(diff));
                            holder.dateMinuteView.setText(formatMinuteOfHour(diff));

                        } else {
                            if (holder.timeLayout.getVisibility() == View.GONE) {
                                holder.timeLayout.setVisibility(View.VISIBLE);
                                holder.dateLayout.setVisibility(View.GONE);
                            }

                            holder.hourView.setText(formatTotalHours(diff));
                            holder.minuteView.setText(formatMinuteOfHour(diff));
                            holder.secondView.setText(formatSecondOfMinute(diff));
                        }
                    }

                    // At zero the time layout is forced visible and all three fields read 00.
                    @Override
                    public void onFinish() {
                        if (holder.timeLayout.getVisibility() == View.GONE) {
                            holder.timeLayout.setVisibility(View.VISIBLE);
                            holder.dateLayout.setVisibility(View.GONE);
                        }

                        holder.hourView.setText("00");
                        holder.minuteView.setText("00");
                        holder.secondView.setText("00");
                    }
                }.start();
                // Stores the started timer under this row's key, replacing the one cancelled
                // above.
                countDownTimers.put(holder.hourView.hashCode(), countDownTimer);
            } else {

                // Zero or negative remaining time shows 00:00:00 in the time layout without
                // starting a timer.
                if (holder.timeLayout.getVisibility() == View.GONE) {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.dateLayout.setVisibility(View.GONE);
                }

                holder.hourView.setText("00");
                holder.minuteView.setText("00");
                holder.secondView.setText("00");
            }

        }

        return convertView;
    }

    /**
     * 格式化毫秒（总小时数）
     */
    private String formatTotalHours(long millisecond) {
        // Counts whole hours with no day carry, so values over 99 print three digits. Single
        // digits get a leading zero, e.g. 3,725,000 ms gives "01".
        long hours = millisecond / 3600000L;
        String stringHours;
        if (hours < 10) {
            stringHours = "0" + hours;
        } else {
            stringHours = "" + hours;
        }
        return stringHours;
    }

    /**
     * 获取日的小时数
     */
    private String formatHourOfDay(long diff) {
        // Counts the hours left after removing whole days: 90,061,000 % 86,400,000 = 3,661,000,
        // and dividing by 3,600,000 gives "01".
        long hours = (diff % 86400000L) / 3600000L;
        String stringHours;
        if (hours < 10) {
            stringHours = "0" + hours;
        } else {
            stringHours = "" + hours;
        }
        return stringHours;
    }

    /**
     * 格式化毫秒（小时内的分钟数）
     */
    private String formatMinuteOfHour(long millisecond) {
        // Removes whole hours and counts the minutes left: 3,725,000 − 3,600,000 = 125,000, and
        // dividing by 60,000 gives "02".
        long hours = millisecond / 3600000L;
        long minutes = (millisecond - hours * 3600000L) / 60000L;
        String result;
        if (minutes < 10) {
            result = "0" + minutes;
        } else {
            result = "" + minutes;
        }
        return result;
    }

    /**
     * 格式化毫秒（分钟内的秒数）
     */
    private String formatSecondOfMinute(long millisecond) {
        // Removes whole hours and minutes, then counts the seconds left: 125,000 − 120,000 =
        // 5,000, and dividing by 1,000 gives "05".
        long hours = millisecond / 3600000L;
        long minutes = (millisecond - hours * 3600000L) / 60000L;
        long seconds = (millisecond - hours * 3600000L - minutes * 60000L) / 1000L;
        String result;
        if (seconds < 10) {
            result = "0" + seconds;
        } else {
            result = "" + seconds;
        }
        return result;
    }

    /**
     * 获取整的天数
     */
    private String formatTotalDays(long diff) {
        // Counts whole days with no padding: 90,061,000 / 86,400,000 gives "1".
        long hours = diff / 86400000L;
        return "" + hours;
    }


    public void cancelTimers() {
        if (countDownTimers == null) return;
        Log.e("TAG", "size :  " + countDownTimers.size());
        int size = countDownTimers.size();
        // Cancels each timer held in the map; the entries themselves stay in it.
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownTimers.get(countDownTimers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

}
