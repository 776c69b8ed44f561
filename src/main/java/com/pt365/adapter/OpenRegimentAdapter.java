/*
 * Lists open group-buy teams, each row showing the organizer, a diff text, a join progress bar and
 * a live hours/minutes/seconds countdown to the team's end time. getView binds a row and calls
 * startCountdown. That method first cancels any timer still tied to the row's hour view, then
 * starts a one-second CountDownTimer recorded in timers. setData stops all recorded timers before
 * swapping the list, so no old countdown keeps writing into rows bound to new data.
 */
package com.pt365.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.common.bean.OpenRegimentBean;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OpenRegimentAdapter extends BaseAdapter {
    private Context context;
    private List<OpenRegimentBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    // Running countdowns, keyed by the hour TextView's hash so recycled rows cancel their old timer
    private SparseArray<CountDownTimer> timers;


    public OpenRegimentAdapter(Context context, List<OpenRegimentBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        timers = new SparseArray<>();
    }

    /**
     * Returns whole hours, zero-padded to two digits; hours are not wrapped at 24, so 100 hours
     * prints "100". Example: 3725000 ms gives "01".
     */
    private String formatHours(long millis) {
        long h = millis / 3600000;
        return h < 10 ? 0 + "" + h : h + "";
    }

    /**
     * Strips whole hours, then takes whole minutes; 3725000 ms leaves 125000, giving "02".
     */
    private String formatMinutes(long millis) {
        millis = millis - (millis / 3600000) * 3600000L;
        long m = (millis) / 60000;
        return m < 10 ? 0 + "" + m : m + "";
    }

    /**
     * Strips hours and then minutes before taking whole seconds; 3725000 ms leaves 125000 and then
     * 5000, giving "05".
     */
    private String formatSeconds(long millis) {

        millis = millis - (millis / 3600000) * 3600000L;
        millis = millis - (millis / 60000) * 60000L;
        long s = millis / 1000;
        return s < 10 ? 0 + "" + s : s + "";
    }

    private void startCountdown(String dtimer, final TextView hourText, final TextView minuteText, final TextView secondText) {
        CountDownTimer timer = timers.get(hourText.hashCode());
        if (timer != null) {
            timer.cancel();
        }
        // Remaining time in ms until dtimer, parsed with the given pattern; zero or less skips the
        // timer and shows 00 in all three fields.
        long landDate = DateUtils.getMillisUntil(dtimer, "yyyy-MM-dd HH:mm:ss.S");
        if (landDate > 0) {
            // Ticks every second for the remaining time, rewriting all three fields; onFinish
            // zeroes them when the time runs out.
            timer = new CountDownTimer(landDate, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    hourText.setText(formatHours(millisUntilFinished));
                    minuteText.setText(formatMinutes(millisUntilFinished));
                    secondText.setText(formatSeconds(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    hourText.setText("00");
                    minuteText.setText("00");
                    secondText.setText("00");
                }
            }.start();
            timers.put(hourText.hashCode(), timer);
        } else {
            hourText.setText("00");
            minuteText.setText("00");
            secondText.setText("00");
        }
    }

    /**
     * Stops every running countdown; rows bound again (getView) start theirs anew.
     */
    public void cancelTimers() {
        for (int i = 0; i < timers.size(); i++) {
            timers.valueAt(i).cancel();
        }
        timers.clear();
    }

    public void setData(List<OpenRegimentBean> mData){
        cancelTimers();
        this.items = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_open_regiment, null);
            viewHolder.buyerName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.diffText = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
            viewHolder.minuteText = (TextView) convertView.findViewById(R.id.tv_fen);
            viewHolder.secondText = (TextView) convertView.findViewById(R.id.tv_miao);
            viewHolder.actionButton = (TextView) convertView.findViewById(R.id.tv_btn_add);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DensityUtil.loadImage(context, viewHolder.headImage, items.get(position).getBuyerLogo(), 0);
        viewHolder.buyerName.setText(items.get(position).getBuyerName());
        viewHolder.diffText.setText(items.get(position).getDiffText());

        // Join progress as a percentage of groupPerson, which arrives as text; 3 of 5 gives 0.6
        // and a progress of 60. A non-numeric groupPerson makes parseFloat throw. A groupPerson of
        // "0" gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        float percent = ((float) items.get(position).getAlreadyGroupPerson()) / (Float.parseFloat(items.get(position).getGroupPerson()));
        viewHolder.progressBar.setProgress((int) (percent * 100));
        startCountdown(items.get(position).getEndTime(), viewHolder.hourText, viewHolder.minuteText, viewHolder.secondText);
        // An alreadyJoinFlag of "0" shows the gray 已参团 state; any other value shows the red 去参团
        // button. A null flag throws here.
        if (items.get(position).getAlreadyJoinFlag().equals("0")) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.common_graybg_20);
            viewHolder.actionButton.setText("已参团");
        } else {
            viewHolder.actionButton.setBackgroundResource(R.drawable.common_redff4757_btn_radius20);
            viewHolder.actionButton.setText("去参团");
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView buyerName;
        public TextView diffText;

        public TextView hourText;

        public TextView minuteText;

        public TextView secondText;

        public TextView actionButton;

        public ImageView headImage;
        public ProgressBar progressBar;


    }


}
