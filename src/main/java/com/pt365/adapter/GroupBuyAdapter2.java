/*
 * Binds a list of group-buy deals to rows showing price, name, join progress and a live countdown
 * to each deal's end time. getView reuses row views through a holder kept in the view tag and
 * fills the static fields. It then picks one of three button states from the success and joined
 * flags. Last, it starts a CountDownTimer that rewrites the holder's time fields every second.
 * Timers live in a SparseArray keyed by the row's hour view, so rebinding a recycled row cancels
 * the timer it had before, and cancelAllTimers stops all stored timers at once.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

//拼团
public class GroupBuyAdapter2 extends BaseAdapter {

    /**
     * Holds the caller's list itself, since the constructor assigns the reference; the empty
     * ArrayList here is replaced at construction, and getCount treats a null list as zero rows.
     */
    private List<GroupActivityDetail> goodsList = new ArrayList<>();
    /**
     * One running countdown per row view, keyed by the hash code of that row's hour TextView;
     * entries are overwritten on rebind but never removed.
     */
    private SparseArray<CountDownTimer> timers;
    private Context context;


    public GroupBuyAdapter2(Context context, List<GroupActivityDetail> list) {
        this.context = context;
        this.goodsList = list;
        timers = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupItemViewHolder viewHolder = null;
        // Inflation and view lookups happen only for a new row; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalter.inflate(R.layout.item_group_item, null);

            viewHolder = new GroupItemViewHolder();
            viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
            viewHolder.oldPriceTip = (TextView) convertView.findViewById(R.id.item_old_price_tip);
            viewHolder.goodsTitle = (TextView) convertView.findViewById(R.id.item_goods_title);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.item_group_logo);
            viewHolder.num = (TextView) convertView.findViewById(R.id.item_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.item_price);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            viewHolder.nowCount = (TextView) convertView.findViewById(R.id.item_now_count);
            viewHolder.progressCount = (TextView) convertView.findViewById(R.id.item_progress_count);
            viewHolder.logoTip = (ImageView) convertView.findViewById(R.id.item_group_logo_tip);
            viewHolder.sendButton = (TextView) convertView.findViewById(R.id.item_send);
            viewHolder.timeView = (LinearLayout) convertView.findViewById(R.id.item_time_view);
            viewHolder.tip = (TextView) convertView.findViewById(R.id.item_tip);
            viewHolder.stateView = (LinearLayout) convertView.findViewById(R.id.item_state_view);
            viewHolder.dataView = (LinearLayout) convertView.findViewById(R.id.item_data_view);
            viewHolder.logoView = (FrameLayout) convertView.findViewById(R.id.item_group_logo_view);
            viewHolder.hour = (TextView) convertView.findViewById(R.id.item_time_hour);
            viewHolder.minute = (TextView) convertView.findViewById(R.id.item_time_minute);
            viewHolder.second = (TextView) convertView.findViewById(R.id.item_time_second);
            viewHolder.dateDay = (TextView) convertView.findViewById(R.id.item_date_day);
            viewHolder.dateHour = (TextView) convertView.findViewById(R.id.item_date_hour);
            viewHolder.dateMinute = (TextView) convertView.findViewById(R.id.item_date_minute);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupItemViewHolder) convertView.getTag();
        }

        // 设置中划线，原价格
        viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 原始价格
        viewHolder.oldPrice.setText(goodsList.get(position).getPrimeCost());
        // 产品名字
        viewHolder.goodsTitle.setText(goodsList.get(position).getGoodsName());
        viewHolder.num.setText(goodsList.get(position).getPersonCountText());
        viewHolder.price.setText(DensityUtil.formatPriceText(goodsList.get(position).getCostMin(), DensityUtil.dp2px(context, 12)));
        x.image().bind(viewHolder.logo, goodsList.get(position).getGoodsLogo());


        // 设置成团人数
        float mProgress = DensityUtil.toFloat(goodsList.get(position).getNowPerson()) / DensityUtil.toFloat(goodsList.get(position).getPersonCount());
        // Percent of the target group filled, truncated: 3 joined of 5 needed gives 0.6, so 60 is
        // shown and set on the bar. A target that reads as 0 makes the float quotient infinite or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int progress = (int)(mProgress * 100);
        // The joined count goes through the same float parse and is truncated to a whole number of
        // people.
        viewHolder.nowCount.setText("已拼" + (int) DensityUtil.toFloat(goodsList.get(position).getNowPerson()) + "人");
        viewHolder.progressCount.setText(progress + "%");
        viewHolder.progressBar.setProgress(progress);

        // The button and the logo area carry the row position in their tags, and their click
        // handlers read it back from the tag of the tapped view.
        viewHolder.sendButton.setTag(position);

        // Three states, checked in this order: group succeeded, current user already joined,
        // otherwise open. Only the open state enables the button and installs its click handler;
        // the other two disable it, so a handler left from an earlier bind cannot fire. The
        // countdown block further down may still override these visibilities.
        if ("1".equals(goodsList.get(position).getGroupSuccessFlag())) {
            // 已经结束
            viewHolder.logoTip.setVisibility(View.VISIBLE);
            viewHolder.sendButton.setText("已成团");
            viewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            viewHolder.sendButton.setEnabled(false);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.dataView.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.GONE);
            viewHolder.tip.setVisibility(View.VISIBLE);
            viewHolder.stateView.setVisibility(View.GONE);
        } else if("1".equals(goodsList.get(position).getAlreadyJoin())){
            // 已经参团
            viewHolder.logoTip.setVisibility(View.GONE);
            viewHolder.sendButton.setText("已参团");
            viewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            viewHolder.sendButton.setEnabled(false);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.dataView.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.tip.setVisibility(View.GONE);
            viewHolder.stateView.setVisibility(View.VISIBLE);
        } else{
            // 进行中
            viewHolder.logoTip.setVisibility(View.GONE);
            viewHolder.sendButton.setText("去参团");
            viewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_redgb_oval);
            viewHolder.sendButton.setEnabled(true);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.dataView.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.tip.setVisibility(View.GONE);
            viewHolder.stateView.setVisibility(View.VISIBLE);
            // Opens the goods detail page for the tapped row with its goods id, seller id and an
            // empty spec id.
            viewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                    intent.putExtra("goodsId", goodsList.get(index).getGoodsId());
                    intent.putExtra("sellerId", goodsList.get(index).getSellerId());
                    intent.putExtra("specId", "");
                    context.startActivity(intent);
                }
            });
        }

        viewHolder.logoView.setTag(position);
        // Tapping the logo area opens the same detail page in every state, including succeeded and
        // ended groups.
        viewHolder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", goodsList.get(index).getGoodsId());
                intent.putExtra("sellerId", goodsList.get(index).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });

        // 倒计时
        CountDownTimer countDownTimer = timers.get(viewHolder.hour.hashCode()) ;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // The end time is parsed with this pattern; only a positive remainder, for a group not yet
        // succeeded, starts a countdown.
        long until = DateUtils.getMillisUntil(goodsList.get(position).getEndTime(), "yyyy-MM-dd HH:mm:ss.S");

        final GroupActivityDetail goodsItem = goodsList.get(position);
        // Captured for the timer callbacks; the holder belongs to the row view, so once the view
        // is rebound the new timer replaces this one.
        final GroupItemViewHolder capturedHolder = viewHolder;
        // This check runs after the state branch above, so an expired end time turns an open or
        // joined row into the ended look here, while the button keeps its text.
        if(until > 0 && !"1".equals(goodsItem.getGroupSuccessFlag())){
            CountDownTimer cdt = new CountDownTimer(until, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // More than a full day left shows the day view: 90,061,000 ms gives 1 day, 01
                    // hour, 01 minute. A day or less shows the clock view: 3,725,000 ms gives
                    // 01:02:05, and exactly 86,400,000 ms shows 24:00:00.
                    if(millisUntilFinished > 24*60*60*1000) {
                        capturedHolder.dataView.setVisibility(View.VISIBLE);
                        capturedHolder.timeView.setVisibility(View.GONE);
                        capturedHolder.dateDay.setText(formatDays(millisUntilFinished));
                        capturedHolder.dateHour.setText(formatHoursOfDay(millisUntilFinished));
                        capturedHolder.dateMinute.setText(formatMinutes(millisUntilFinished));
                    }else{
                        capturedHolder.dataView.setVisibility(View.GONE);
                        capturedHolder.timeView.setVisibility(View.VISIBLE);
                        capturedHolder.hour.setText(formatHours(millisUntilFinished));
                        capturedHolder.minute.setText(formatMinutes(millisUntilFinished));
                        capturedHolder.second.setText(formatSeconds(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the row switches to the ended look in place, the same as the else
                    // branch below, with the clock reset to zeros.
                    capturedHolder.logoTip.setVisibility(View.VISIBLE);
                    capturedHolder.sendButton.setBackgroundResource(R.drawable.common_btn_graygb_oval);
                    capturedHolder.sendButton.setEnabled(false);
                    capturedHolder.timeView.setVisibility(View.GONE);
                    capturedHolder.dataView.setVisibility(View.GONE);
                    capturedHolder.num.setVisibility(View.GONE);
                    capturedHolder.tip.setVisibility(View.VISIBLE);
                    capturedHolder.stateView.setVisibility(View.GONE);
                    capturedHolder.hour.setText("00");
                    capturedHolder.minute.setText("00");
                    capturedHolder.second.setText("00");
                }
            }.start();
            // Stored under the same key checked above, replacing any cancelled timer for this row
            // view.
            timers.put(viewHolder.hour.hashCode(), cdt);
        }else{
            // 设置成团状态
            viewHolder.logoTip.setVisibility(View.VISIBLE);
            viewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            viewHolder.sendButton.setEnabled(false);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.dataView.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.GONE);
            viewHolder.tip.setVisibility(View.VISIBLE);
            viewHolder.stateView.setVisibility(View.GONE);
            viewHolder.hour.setText("00");
            viewHolder.minute.setText("00");
            viewHolder.second.setText("00");
        }

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; the countdown callbacks
     * write to these same fields.
     */
    class GroupItemViewHolder{
        TextView oldPrice, oldPriceTip, goodsTitle, num, price, nowCount, progressCount, sendButton, tip, hour, minute, second, dateDay, dateHour, dateMinute;
        ProgressBar progressBar;
        ImageView logo, logoTip;
        LinearLayout timeView, stateView, dataView;
        FrameLayout logoView;
    }

    /**
     * Total whole hours, zero-padded below 10; only called for a day or less, so results run from
     * 00 to 24.
     */
    private String formatHours(long time){
        time = time / (1 * 60 * 60 * 1000);
        String result = "";
        if(time < 10){
            result += "0" + time;
        }else{
            result += time;
        }
        return result;
    }

    private String formatMinutes(long time){
        // Drops whole hours and keeps the minutes of the remainder, padded to two digits:
        // 5,430,000 ms is 1 hour plus 30.5 minutes, giving 30.
        time = time - time / (1 * 60 * 60 * 1000) * (1 * 60 * 60 * 1000);
        time = time / (60 * 1000);
        String result = "";
        if(time < 10){
            result += "0" + time;
        }else{
            result += time;
        }
        return "" + result;
    }

    private String formatSeconds(long time){
        // Strips whole hours, then whole minutes, leaving the seconds of the current minute:
        // 3,725,000 ms leaves 125,000, then 5,000, giving 05.
        time = time - time / (1 * 60 * 60 * 1000) * (1 * 60 * 60 * 1000) ;
        time = time - time/ (1 * 60 * 1000) * (1 * 60 * 1000);
        time = time / 1000;
        String result = "";
        if(time < 10){
            result += "0" + time;
        }else{
            result += time;
        }
        return "" + result;
    }

    private String formatHoursOfDay(long time){
        // Hours within the current day, 00 to 23, for the day view; 90,061,000 ms leaves 3,661,000
        // after the modulo, giving 01.
        time = time % (24 * 60 * 60 * 1000);
        time = time / (1 * 60 * 60 * 1000);
        String result = "";
        if(time < 10){
            result += "0" + time;
        }else{
            result += time;
        }
        return result;
    }

    private String formatDays(long time){
        // Whole days without padding, so 10 or more days show as two or more digits.
        time = time / (24 * 60 * 60 * 1000);
        return time + "";
    }


    /**
     * Stops every stored timer so none keeps writing into row views; the entries stay in the
     * array.
     */
    public void cancelAllTimers() {
        if (timers == null) return;
        int len = timers.size();
        Log.e("TAG", "size :  " + timers.size());
        for (int i = 0; i < len; i++) {
            CountDownTimer cd = timers.get(timers.keyAt(i));
            if (cd != null) {
                cd.cancel();
            }
        }
    }
}
