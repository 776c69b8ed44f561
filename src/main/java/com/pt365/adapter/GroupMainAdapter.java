/*
 * Binds a multi-type group-buying list in which convert routes each view type to its own binder.
 * Type 0 is a header with an auto-scrolling banner ViewPager, dot indicators and a tab title. Type
 * 1 is an item with a live countdown, types 2 and 3 are upcoming items with a book/cancel button,
 * and type 4 binds nothing. Header views and images live in fields shared by bindTopView, the
 * scroll handler, updateIndicators and updateTopTitle, so updateTopTitle has no effect until a
 * header has been bound. Countdown timers are kept per view so a rebind can cancel the old one,
 * and the owner should call cancelAllTimers and stopAutoScroll when the screen goes away.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
import com.pt365.common.bean.GroupMainMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.List;

public class GroupMainAdapter extends BaseMultiItemQuickAdapter<GroupMainMultipleItem, BaseViewHolder> {
    private Context context;//RecyclerView的容器Context
    private ViewPager viewPager;
    /**
     * Keyed by the identity hash of an item's hour TextView, so a recycled view maps back to the
     * timer that was last driving it.
     */
    private SparseArray<CountDownTimer> countDownTimers;//按视图存储倒计时器
    private LinearLayout indicatorLayout;//当前列表项的指示器布局
    private BannerPagerAdapter bannerAdapter;//轮播图适配器
    /**
     * Rebuilt only when the image count changes, and indexed by position modulo the image count.
     */
    private ImageView[] indicators;//ImageView数组，根据图片数目来确定指示器数目
    private List<String> images;
    /**
     * Remembers the last header tab index; updateTopTitle picks the header title and image from
     * it.
     */
    private int tabNum = 0;
    private ImageView topImage;
    private TextView topTitle;
    /**
     * Each message with what 0 moves the pager one page forward and posts the next message 5000 ms
     * later, so scrolling repeats until stopAutoScroll removes the pending message.
     */
    private Handler autoScrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //发送消息，让viewpager往下滑动一页
                int position = viewPager.getCurrentItem();
                viewPager.setCurrentItem((++position));
                //再次发送具有滑动功能的消息
                autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    public GroupMainAdapter(List<GroupMainMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        this.countDownTimers = new SparseArray<>();
        addItemType(0, R.layout.item_group_top_view);
        addItemType(1, R.layout.item_group_item);
        addItemType(2, R.layout.item_group_ready_item);
        addItemType(3, R.layout.item_group_ready_item);
        addItemType(4, R.layout.item_group_no_result);
    }

    /**
     * Whole days in the remaining time. For example, 90,061,000 ms divided by 86,400,000 gives
     * "1", with no zero padding.
     */
    private String formatDays(long ms){
        String timeStr;
        long days = ms / 86400000;
        timeStr = days+"";
        return timeStr;
    }

    /**
     * Total hours, not hours within a day. It is called only when at most one day remains, so the
     * result stays two digits; for example, 3,661,000 ms gives "01".
     */
    private String formatHours(long ms){
        String timeStr;
        long hours = ms / (1000 * 60 * 60);
        if (hours < 10) timeStr = "0" + hours; // 如果小于10就在前面补0
        else timeStr = hours + "";
        return timeStr;
    }

    /**
     * Hours left over after removing whole days. For example, 90,061,000 % 86,400,000 = 3,661,000,
     * which is 1 hour and gives "01".
     */
    private String formatHoursOfDay(long ms){
        String timeStr;
        long hours = ms % 86400000 / (1000 * 60 * 60);
        if (hours < 10) timeStr = "0" + hours; // 如果小于10就在前面补0
        else timeStr = hours + "";
        return timeStr;
    }

    private String formatMinutes(long ms){
        String timeStr;
        String seconds;
        // Strips whole hours first. For 90,061,000 ms that is 25 hours (90,000,000 ms), leaving
        // 61,000 ms, which becomes 1 minute and "01".
        long sumSec = ms - ms / (1000 * 60 * 60) * (1000 * 60 * 60);
        long minutes = sumSec / (60 * 1000);
        if (minutes < 10) seconds = "0" + minutes;
        else seconds = "" + minutes;
        timeStr = "" + seconds;
        return timeStr;
    }

    private String formatSeconds(long ms){
        String seconds;
        // Removes whole hours and then whole minutes. For example, 61,000 ms leaves 1,000 ms,
        // which gives "01".
        long sumSec = ms - ms / (1000 * 60 * 60) * (1000 * 60 * 60);

        long mins = sumSec - sumSec/(60 * 1000) * (60 * 1000);
        long sec = mins /  1000;
        if (sec<10){
            seconds="0"+sec;
        }else {
            seconds=""+sec;
        }
        return seconds;
    }

    /**
     * 绑定top页
     * @param helper
     * @param item
     */
    private void bindTopView(BaseViewHolder helper, GroupMainMultipleItem item) {
    	// These fields are overwritten on every header bind, and the handler and indicator code
    	// always read the latest values.
    	images = item.getList();
    	tabNum = item.getTabNum();
        viewPager = helper.getView(R.id.group_top_viewPager);
        indicatorLayout = helper.getView(R.id.group_top_indicator);
        topImage = helper.getView(R.id.group_top_img);
        topTitle = helper.getView(R.id.group_top_title);
        //设置viewpager适配器
        bannerAdapter = new BannerPagerAdapter(context, images);
        viewPager.setAdapter(bannerAdapter);
        // Starts at a large page index. With 3 images it is 5000 × 4 = 20000, and updateIndicators
        // maps every index back with modulo 3.
        viewPager.setCurrentItem(5000 * (images.size() + 1));
        //初始化指示器
        if (indicators == null || indicators.length != images.size()) {
            if (indicators != null) {
                for (ImageView dot : indicators) {
                    indicatorLayout.removeView(dot);
                }
            }
            initIndicators();
        }
        updateTopTitle(tabNum);
        // Keeps the dots in step with whichever page the user or the handler selects.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //该消息直接切换下一页，不用定时器
        if (!autoScrollHandler.hasMessages(0) && images.size() > 1) {
            autoScrollHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 手动刷新指示器位置
     * @param position  当前页
     */
    private void updateIndicators(int position) {
        // Maps a pager index to an image index. For example, page 20001 with 3 images gives 0, so
        // the first dot is selected.
        int pos = position % images.size();
        for (int i = 0; i < images.size(); i++) {
            // Every dot is first set to selected and then reset to normal unless it matches pos,
            // so exactly one dot ends up selected.
            indicators[i].setBackgroundResource(R.drawable.wheel_sel);
            if (pos != i) {
                indicators[i].setBackgroundResource(R.drawable.wheel_nor);
            }
        }
    }

    /**
     * 初始化指示器
     */
    private void initIndicators() {
        // The first dot gets no margin and each later dot gets a 20-pixel left margin. setMargins
        // takes pixels, not dp.
        indicators = new ImageView[images.size()];
        for (int i = 0; i < images.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.indicator_image, null);
            View telPic = view.findViewById(R.id.indicator_iamge);
            telPic.setBackgroundResource(R.drawable.wheel_nor);
            indicators[i] = new ImageView(context);//配置指示器点的参数
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.wheel_sel);//选中控件
            } else {
                indicators[i].setBackgroundResource(R.drawable.wheel_nor);//未选中控件
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imgParams.setMargins(20, 0, 0, 0);//初始化指示器控件间的距离，适中
                indicators[i].setLayoutParams(imgParams);//设置布局参数给每一个指示器
            }
            indicatorLayout.addView(indicators[i]);//添加到指示器的布局中去
        }
    }
    
    public void updateItems(List<GroupMainMultipleItem> items) {
        setNewData(items);
    }

    public void updateTopTitle(int num) {
    	// Before any header is bound these views are null, so the call does nothing. Values
    	// outside 0 to 2 also leave the header unchanged.
    	if (topImage == null || topTitle == null) {
    		return;
    	}
    	switch (num) {
    	case 0:
    		topImage.setVisibility(View.GONE);
    		topTitle.setText("限时拼团·享更多优惠");
    		break;
    	case 1:
    		topImage.setVisibility(View.VISIBLE);
    		topTitle.setText("即将开始·敬请期待"); 
    		break;
    	case 2:
    		topImage.setVisibility(View.VISIBLE);
    		topTitle.setText("更多精彩·敬请期待");
    		break;
    	}
    }
    /**
     * Used for view type 3. The start time is shown as a full date and time, unlike bindPreItem,
     * which shows only hours and minutes.
     */
    private void bindNormalItem(BaseViewHolder helper, GroupMainMultipleItem item) {
        final GroupActivityDetail detail = (GroupActivityDetail) item.getObject();
        TextView itemOldPrice = helper.getView(R.id.item_old_price);
        TextView itemOldPriceTip = helper.getView(R.id.item_old_price_tip);
        TextView itemTitle = helper.getView(R.id.item_goods_title);
        ImageView itemLogo = helper.getView(R.id.item_group_logo);
        TextView itemSize = helper.getView(R.id.item_num);
        TextView itemPrice = helper.getView(R.id.item_price);
        TextView itemSend = helper.getView(R.id.item_send);
        TextView itemTip = helper.getView(R.id.item_tip);

        itemOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        itemOldPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldPrice.setText(detail.getCostMax());
        itemTitle.setText(detail.getGoodsName());
        itemSize.setText(detail.getPersonCountText());
        itemPrice.setText(DensityUtil.sizeDecimalPart(detail.getCostMin(), DensityUtil.dipToPxInt(context, 12)));

        // timeToStart is read as seconds from now. An empty value counts as zero, so the label
        // shows the current time.
        String timeToStart = detail.getTimeToStart();
        int time = 0;
        if (!TextUtils.isEmpty(timeToStart)) {
            time = Integer.parseInt(timeToStart);
        }
        // Multiplying by 1000L keeps the arithmetic in long. For example, "3600" gives now plus
        // 3,600,000 ms, which is then formatted as the start time.
        String timeStamp = String.valueOf(System.currentTimeMillis()+time*1000L);
        String time2 = DateUtils.formatTime(Long.parseLong(timeStamp), "yyyy.MM.dd HH:mm");
        itemTip.setText(time2+"开始");
        //如果商品已预订，则修改订阅信息，方便直接取消订阅
        if ("1".equals(detail.getSubscribeStatus())) {
            itemSend.setText("取消预订");
            itemSend.setTextColor(Color.parseColor("#49496A"));
            itemSend.setBackgroundResource(R.drawable.common_btn_nogb_oval);
        } else {
            itemSend.setText("立刻预定");
            itemSend.setTextColor(Color.parseColor("#FFFFFF"));
            itemSend.setBackgroundResource(R.drawable.common_btn_redgb_oval);
        }
        //订阅或取消订阅事件
        itemSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, not bind time. After a successful subscribe
                // flips it to "1", the same listener sends the next click to unsubscribe.
                if ("1".equals(detail.getSubscribeStatus())) {
                    unsubscribe(detail, detail.getPlatformGroupId());
                } else {
                    subscribe(detail, detail.getSellerId(), detail.getPlatformGroupId());
                }
            }
        });

        x.image().bind(itemLogo, detail.getGoodsLogo());
        itemLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsPageInfoActivity.class);
                // Opens the goods detail page for this item's goods and seller, with an empty spec
                // id.
                i.putExtra("goodsId", detail.getGoodsId());
                i.putExtra("sellerId", detail.getSellerId());
                i.putExtra("specId","");
                context.startActivity(i);
            }
        });
    }

    /**
     * 绑定列表项，处理绑定事件
     *
     * @param helper
     * @param item   数据
     */
    private void bindCountdownItem(BaseViewHolder helper, GroupMainMultipleItem item) {
        final GroupActivityDetail detail = (GroupActivityDetail) item.getObject();
        TextView itemOldPrice = helper.getView(R.id.item_old_price);
        TextView itemOldPriceTip = helper.getView(R.id.item_old_price_tip);
        TextView itemTitle = helper.getView(R.id.item_goods_title);
        ImageView itemLogo = helper.getView(R.id.item_group_logo);
        TextView itemSize = helper.getView(R.id.item_num);
        TextView itemPrice = helper.getView(R.id.item_price);
        ProgressBar itemUserCount = helper.getView(R.id.progress);
        TextView itemNowCount = helper.getView(R.id.item_now_count);
        TextView itemCountProgress = helper.getView(R.id.item_progress_count);
        ImageView itemOverImg = helper.getView(R.id.item_group_logo_tip);
        TextView itemSend = helper.getView(R.id.item_send);
        LinearLayout itemTime = helper.getView(R.id.item_time_view);
        TextView itemTip = helper.getView(R.id.item_tip);
        LinearLayout itemState = helper.getView(R.id.item_state_view);
        LinearLayout itemHourOfDay = helper.getView(R.id.item_data_view);
        FrameLayout itemImageViewGroup = helper.getView(R.id.item_group_logo_view);
        TextView itemHour = helper.getView(R.id.item_time_hour);
        TextView itemMinutes = helper.getView(R.id.item_time_minute);
        TextView itemSeconds = helper.getView(R.id.item_time_second);
        TextView itemHourOfDayNumeric = helper.getView(R.id.item_date_day);
        TextView itemHourOfDayHours = helper.getView(R.id.item_date_hour);
        TextView itemHourOfDayMinutes = helper.getView(R.id.item_date_minute);


        itemOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        itemOldPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This binder strikes through the prime cost, while the upcoming-item binders strike
        // through the maximum cost.
        itemOldPrice.setText(detail.getPrimeCost());
        itemTitle.setText(detail.getGoodsName());
        itemSize.setText(detail.getPersonCountText());
        itemPrice.setText(DensityUtil.sizeDecimalPart( detail.getCostMin(), DensityUtil.dipToPxInt(context, 12)));
        x.image().bind(itemLogo, detail.getGoodsLogo());

        float nowPerson = DensityUtil.parseFloatSafe(detail.getNowPerson());
        float totalUserCount = DensityUtil.parseFloatSafe(detail.getPersonCount());
        // The join percentage is truncated toward zero. For example, 3 joined out of 8 gives 37.5,
        // which becomes 37, used for both the label and the progress bar.
        int count = (int) (nowPerson / totalUserCount * 100);
        itemNowCount.setText("已拼"+(int)nowPerson+"人");
        itemCountProgress.setText(count+"%");
        itemUserCount.setProgress(count);

        //拼团成功
        if ("1".equals(detail.getGroupSuccessFlag())) {
            itemOverImg.setVisibility(View.VISIBLE);
            itemSend.setText("已成团");
            itemSend.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            itemSend.setEnabled(false);
            itemTime.setVisibility(View.GONE);
            itemHourOfDay.setVisibility(View.GONE);
            itemSize.setVisibility(View.GONE);
            itemTip.setVisibility(View.VISIBLE);
            itemState.setVisibility(View.GONE);
        } else if ("1".equals(detail.getAlreadyJoin())) {
            //参团
            itemOverImg.setVisibility(View.GONE);
            itemSend.setText("已参团");
            itemSend.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            itemSend.setEnabled(false);
            itemTime.setVisibility(View.VISIBLE);
            itemHourOfDay.setVisibility(View.GONE);
            itemSize.setVisibility(View.VISIBLE);
            itemTip.setVisibility(View.GONE);
            itemState.setVisibility(View.VISIBLE);
        } else {//未参团
            itemOverImg.setVisibility(View.GONE);
            itemSend.setText("去参团");
            itemSend.setBackgroundResource(R.drawable.common_btn_redgb_oval);
            itemSend.setEnabled(true);
            itemTime.setVisibility(View.VISIBLE);
            itemHourOfDay.setVisibility(View.GONE);
            itemSize.setVisibility(View.VISIBLE);
            itemTip.setVisibility(View.GONE);
            itemState.setVisibility(View.VISIBLE);

            //参团事件
            itemSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, GoodsPageInfoActivity.class);
                    i.putExtra("goodsId", detail.getGoodsId());
                    i.putExtra("sellerId", detail.getSellerId());
                    i.putExtra("specId","");
                    context.startActivity(i);
                }
            });
        }
        //去到商品详情
        itemImageViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsPageInfoActivity.class);
                i.putExtra("goodsId", detail.getGoodsId());
                i.putExtra("sellerId", detail.getSellerId());
                i.putExtra("specId","");
                context.startActivity(i);
            }
        });
        //开启定时器，设置倒计时
        CountDownTimer countDownTimer = countDownTimers.get(itemHour.hashCode());
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }

        //结束时间
        String endTime = detail.getEndTime();
        // Remaining milliseconds until the end time. A timer starts only if this is positive and
        // the group has not already succeeded; otherwise the ended layout is applied at once.
        long endTimeMS = DateUtils.getMillisUntil(endTime, "yyyy-MM-dd HH:mm");
        long time = 0;
        if(endTimeMS > 0 &&  !"1".equals(detail.getGroupSuccessFlag())){
            time = endTimeMS;
            // Ticks once a second on the main thread. Above one day it shows the day, hour and
            // minute view, for example 90,061,000 ms shows 1 day, 01 hours, 01 minutes. Within a
            // day it shows hour, minute and second, for example 3,661,000 ms shows 01:01:01.
            CountDownTimer newCountDownTimer = new CountDownTimer(time,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished>1000*24*60*60){
                        itemHourOfDay.setVisibility(View.VISIBLE);
                        itemTime.setVisibility(View.GONE);
                        itemHourOfDayNumeric.setText(formatDays(millisUntilFinished));
                        itemHourOfDayHours.setText(formatHoursOfDay(millisUntilFinished));
                        itemHourOfDayMinutes.setText(formatMinutes(millisUntilFinished));

                    }else {
                        itemHourOfDay.setVisibility(View.GONE);
                        itemTime.setVisibility(View.VISIBLE);
                        itemHour.setText(formatHours(millisUntilFinished));
                        itemMinutes.setText(formatMinutes(millisUntilFinished));
                        itemSeconds.setText(formatSeconds(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // The same ended layout as the non-running branch below, applied when the
                    // countdown reaches zero. The button text is left as it was.
                    itemOverImg.setVisibility(View.VISIBLE);
                    itemSend.setBackgroundResource(R.drawable.common_btn_graygb_oval);
                    itemSend.setEnabled(false);
                    itemTime.setVisibility(View.GONE);
                    itemHourOfDay.setVisibility(View.GONE);
                    itemSize.setVisibility(View.GONE);
                    itemTip.setVisibility(View.VISIBLE);
                    itemState.setVisibility(View.GONE);

                    itemHour.setText("00");
                    itemMinutes.setText("00");
                    itemSeconds.setText("00");
                }
            }.start();

            // Stored so the next bind of this view or cancelAllTimers can stop it.
            countDownTimers.put(itemHour.hashCode(), newCountDownTimer);
        }else {
            // Covers an end time already passed and a group that has already succeeded. The timer
            // fields are zeroed so recycled rows do not show stale digits.
            itemOverImg.setVisibility(View.VISIBLE);
            itemSend.setBackgroundResource(R.drawable.common_btn_graygb_oval);
            itemSend.setEnabled(false);
            itemTime.setVisibility(View.GONE);
            itemHourOfDay.setVisibility(View.GONE);
            itemSize.setVisibility(View.GONE);
            itemTip.setVisibility(View.VISIBLE);
            itemState.setVisibility(View.GONE);

            itemHour.setText("00");
            itemMinutes.setText("00");
            itemSeconds.setText("00");
        }
    }

    //绑定准备开始的项目
    private void bindPreItem(BaseViewHolder helper, GroupMainMultipleItem item){
        final GroupActivityDetail detail = (GroupActivityDetail) item.getObject();
        TextView itemOldPrice = helper.getView(R.id.item_old_price);
        TextView itemOldPriceTip = helper.getView(R.id.item_old_price_tip);
        TextView itemTitle = helper.getView(R.id.item_goods_title);
        ImageView itemLogo = helper.getView(R.id.item_group_logo);
        TextView itemSize = helper.getView(R.id.item_num);
        TextView itemPrice = helper.getView(R.id.item_price);
        TextView itemSend = helper.getView(R.id.item_send);
        TextView itemTip = helper.getView(R.id.item_tip);

        itemOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
        itemOldPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldPrice.setText(detail.getCostMax());
        itemTitle.setText(detail.getGoodsName());
        itemSize.setText(detail.getPersonCountText());
        itemPrice.setText(DensityUtil.sizeDecimalPart( detail.getCostMin(), DensityUtil.dipToPxInt(context, 12)));

        // Same start-time calculation as bindNormalItem, but formatted as hours and minutes only,
        // for view type 2.
        String timeToStart = detail.getTimeToStart();
        int time = 0;
        if (!TextUtils.isEmpty(timeToStart)) {
            time = Integer.parseInt(timeToStart);
        }
        String timeStamp = String.valueOf(System.currentTimeMillis()+time*1000L);
        String time2 = DateUtils.formatTime(Long.parseLong(timeStamp), "HH:mm");
        itemTip.setText(time2+"开始");
        //如果商品已预订，则修改订阅信息，方便直接取消订阅
        if ("1".equals(detail.getSubscribeStatus())) {
            itemSend.setText("取消预订");
            itemSend.setTextColor(Color.parseColor("#49496A"));
            itemSend.setBackgroundResource(R.drawable.common_btn_nogb_oval);
        } else {
            itemSend.setText("立刻预定");
            itemSend.setTextColor(Color.parseColor("#FFFFFF"));
            itemSend.setBackgroundResource(R.drawable.common_btn_redgb_oval);
        }
        //订阅或取消订阅事件
        itemSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(detail.getSubscribeStatus())) {
                    unsubscribe(detail, detail.getPlatformGroupId());
                } else {
                    subscribe(detail, detail.getSellerId(), detail.getPlatformGroupId());
                }
            }
        });

        x.image().bind(itemLogo, detail.getGoodsLogo());
        itemLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoodsPageInfoActivity.class);
                i.putExtra("goodsId", detail.getGoodsId());
                i.putExtra("sellerId", detail.getSellerId());
                i.putExtra("specId","");
                context.startActivity(i);
            }
        });
    }

    /**
     * 用户订阅商品：预订
     *
     * @param detail          要操作的商品
     * @param sellerId        该商品商家ID
     * @param platformGroupId 商品ID
     */
    public void subscribe(final GroupActivityDetail detail, String sellerId,
                          String platformGroupId) {
        // context must be an Activity because it is cast for the request and the callback. The
        // request goes to the shared buyer gateway, and interfaceName selects the booking
        // operation.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/addBSubscribePlatformGroup");
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("platformGroupId", platformGroupId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The code continues only when the base callback allows it. On errorcode 100, a
                // data value of 1 marks the item booked and redraws, which flips the button to
                // cancellation. Any other data value shows the server's message, and other error
                // codes do nothing here.
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    if (1 == obj.getInteger("data")) {
                        detail.setSubscribeStatus("1");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(GroupMainAdapter.this.context, obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * 用户取消订阅商品
     *
     * @param detail          要操作的商品
     * @param platformGroupId 商品ID
     */
    public void unsubscribe(final GroupActivityDetail detail, String platformGroupId) {
        // Mirror of subscribe. It sends only the group id, and a success sets the status back to
        // "0" so the button offers booking again.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/delBSubscribePlatformGroup");
        params.addBodyParameter("platformGroupId", platformGroupId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                if (100 == obj.getInteger("errorcode")) {
                    if (1 == obj.getInteger("data")) {
                        detail.setSubscribeStatus("0");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(GroupMainAdapter.this.context, obj.getString("message"));
                    }
                }
            }
        });
    }

    private void bindEmptyItem(BaseViewHolder helper, GroupMainMultipleItem item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMainMultipleItem item) {
        // Types 2 and 3 share one layout in the constructor but bind differently. Type 2 shows
        // only the time, and type 3 shows the full date.
        switch (helper.getItemViewType()) {
            case 0:
                bindTopView(helper, item);
                break;
            case 1:
                bindCountdownItem(helper, item);
                break;
            case 4:
                bindEmptyItem(helper, item);
                break;
            case 2:
                bindPreItem(helper, item);
                break;
            case 3:
                bindNormalItem(helper, item);
                break;
        }
    }


    /**
     * 取消所有定时器
     */
    public void cancelAllTimers() {
        // Cancels every stored timer but leaves the entries in the map. Each key is read with
        // keyAt, since the keys are view hashes, not positions.
        if (countDownTimers == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownTimers.size());
        int size = countDownTimers.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Removing the pending message ends the scroll loop. A later header bind starts it again, as
     * long as more than one image is present.
     */
    public void stopAutoScroll(){
    	autoScrollHandler.removeMessages(0);
    }
}
