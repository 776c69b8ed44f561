/*
 * Lists group-buy teams, each row with avatar, name, remaining-count text, a fill progress bar, a
 * join button and an hours/minutes/seconds countdown. One constructor takes in-progress groups,
 * the other member groups with a list type; listType then picks which list feeds the count and the
 * rows. Each row's countdown runs on its own CountDownTimer held in a SparseArray keyed by the
 * row's hour TextView, so rebinding a recycled row cancels that row's old timer first.
 * cancelAllTimers stops every timer still in the array.
 */
package com.pt365.activity.shopui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.GroupActivityBean.GroupProceedBean;
import com.pt365.activity.shopui.bean.GroupActivityBean.ReentryBean;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 拼团列表的适配器
 */
public class GroupBuyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Empty unless the second constructor sets it; getCount uses memberBuys only for "1", and
     * getView uses groupBuys only for "".
     */
    private String listType = "";
    private List<GroupProceedBean.GroupProceedItem> groupBuys = new ArrayList<GroupProceedBean.GroupProceedItem>();
    private List<ReentryBean.ReentryItem> memberBuys = new ArrayList<ReentryBean.ReentryItem>();

    /**
     * Leaves listType empty, so count and rows both come from groupBuys.
     */
    public GroupBuyAdapter(Context context, List<GroupProceedBean.GroupProceedItem> list) {
        inflater = LayoutInflater.from(context);
        groupBuys = list;
        this.context = context;
        timers = new SparseArray<CountDownTimer>();
    }

    /**
     * Stores the type that chooses between the two lists.
     */
    public GroupBuyAdapter(Context context, List<ReentryBean.ReentryItem> list, String type) {
        inflater = LayoutInflater.from(context);
        memberBuys = list;
        this.context = context;
        listType = type;
        timers = new SparseArray<CountDownTimer>();
    }

    /**
     * Created in both constructors; one entry per row hour view, replaced each time that row is
     * rebound with a positive time.
     */
    private SparseArray<CountDownTimer> timers;

    /**
     * Whole hours, zero-padded below 10 only; 3725000 ms gives "01", 100 hours gives "100".
     */
    private String formatHours(long millisInFuture) {
        long hours = millisInFuture / 3600000;
        return hours < 10 ? ("0" + hours) : ("" + hours);
    }

    /**
     * Drops whole hours, then counts minutes; 3725000 ms leaves 125000 and gives "02".
     */
    private String formatMinutes(long millisInFuture) {
        millisInFuture -= millisInFuture / 3600000 * 3600000;
        long minutes = millisInFuture / 60000;
        String minutesKey = minutes < 10 ? ("0" + minutes) : ("" + minutes);
        return "" + minutesKey;
    }

    /**
     * Drops hours and minutes, then counts seconds; 3725000 ms leaves 5000 and gives "05".
     */
    private String formatSeconds(long millisInFuture) {
        millisInFuture -= millisInFuture / 3600000 * 3600000;
        millisInFuture -= millisInFuture / 60000 * 60000;
        long seconds = millisInFuture / 1000;
        return seconds < 10 ? ("0" + seconds) : ("" + seconds);
    }

    private void startCountDown(String dtimer, final TextView hour, final TextView minute, final TextView second) {
        // Cancels the timer this row's views already had, otherwise two timers would write
        // different times into the same TextViews.
        CountDownTimer timer = timers.get(hour.hashCode());
        if (timer != null) {
            timer.cancel();
        }

        // The end time is in seconds; Long.parseLong throws NumberFormatException on a null or
        // non-numeric value.
        long times = Long.parseLong(dtimer);
        if (times > 0) {
            // Counts down from times*1000 ms with a tick each second; "3725" first shows 01:02:05.
            CountDownTimer countDownTimer = new CountDownTimer(times * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    hour.setText(formatHours(millisUntilFinished));
                    minute.setText(formatMinutes(millisUntilFinished));
                    second.setText(formatSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    hour.setText("00");
                    minute.setText("00");
                    second.setText("00");
                }
            }.start();
            timers.put(hour.hashCode(), countDownTimer);
        } else {
            hour.setText("00");
            minute.setText("00");
            second.setText("00");
        }
    }

    /**
     * Cancels each timer in the map but leaves the entries there.
     */
    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        Log.e("TAG", "size :  " + timers.size());
        for (int i = 0, length = timers.size(); i < length; i++) {
            CountDownTimer cdt = timers.get(timers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * 条目视图持有者
     */
    public final class GroupBuyHolder {
        private ImageView image;
        private TextView nameText;
        private ProgressBar progressBar;
        private TextView countText;
        private TextView joinButton;
        private TextView time1;
        private TextView time2;
        private TextView time3;
    }

    @Override
    public int getCount() {
        if (listType.equals("1")) {
            return memberBuys.size();
        } else {
            return groupBuys.size();
        }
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        GroupBuyHolder holder = null;
        if (convertView == null) {
            holder = new GroupBuyHolder();
            convertView = inflater.inflate(R.layout.item_goods_detail_pintuan, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_head_back);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_back);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_back);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_probar);
            holder.joinButton = (TextView) convertView.findViewById(R.id.tv_join);
            holder.time1 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.time2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.time3 = (TextView) convertView.findViewById(R.id.tv_time3);
            convertView.setTag(holder);
        } else {
            holder = (GroupBuyHolder) convertView.getTag();
        }
        if (listType.equals("")) {
            DensityUtil.loadImage(context, holder.image, groupBuys.get(position).getBuyerLogo(), 0);
            holder.nameText.setText(groupBuys.get(position).getBuyerName());
            holder.countText.setText(groupBuys.get(position).getDiffText());
            // Fill ratio is joined count over parsed group size; 4 of "5" gives progress 80.
            float percent = groupBuys.get(position).getAlreadyGroupPerson() / Float.parseFloat(groupBuys.get(position).getGroupPerson());
            holder.progressBar.setProgress((int) (percent * 100.0f));
            startCountDown(groupBuys.get(position).getTimeToEnd(), holder.time1, holder.time2, holder.time3);
            // Join flag "0" hides the join button, any other value shows it; the flag must not be
            // null.
            if (groupBuys.get(position).getAlreadyJoinFlag().equals("0")) {
                holder.joinButton.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.VISIBLE);
            }
        } else {
            DensityUtil.loadImage(context, holder.image, memberBuys.get(position).getBuyerLogo(), 0);
            holder.nameText.setText(memberBuys.get(position).getBuyerName());
            holder.countText.setText(memberBuys.get(position).getDiffText());
            float percent = memberBuys.get(position).getAlreadyGroupPerson() / Float.parseFloat(memberBuys.get(position).getGroupPerson());
            holder.progressBar.setProgress((int) (percent * 100.0f));
            startCountDown(memberBuys.get(position).getTimeToEnd(), holder.time1, holder.time2, holder.time3);
            if (memberBuys.get(position).getAlreadyJoinFlag().equals("0")) {
                holder.joinButton.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

}
