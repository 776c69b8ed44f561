/*
 * Lists group-buy items that have not started yet, each showing a struck-through original price,
 * title, person count, price, start clock time, a reserve button and a logo that opens the product
 * page. The reserve button posts a subscribe or unsubscribe request to the same shop-buyer
 * endpoint. When the reply reports success, the item's subscribeStatus is flipped and the list
 * refreshes, and getView then derives the button's text and colours from that field. The start
 * time is the moment the item was first bound, taken from loadTimes, plus its timeToStart seconds.
 * The context is cast to Activity for the HTTP calls, so it must be one.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.bean.GroupActivityDetail;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

public class GroupBuyReadyAdapter extends BaseAdapter{

    private List<GroupActivityDetail> goods = new ArrayList<>();
    private Context context;
    private SparseArray<CountDownTimer> timers;
    // When each row's item was first seen, so the start time does not drift on later binds.
    private IdentityHashMap<GroupActivityDetail, Long> loadTimes = new IdentityHashMap<>();
    /**
     * Both are rebuilt on every formatTime call and used only there.
     */
    StringBuilder timeBuilder;
    Formatter formatter;

    public GroupBuyReadyAdapter(Context context, List<GroupActivityDetail> goods) {
        this.context = context;
        this.goods = goods;
        this.timers = new SparseArray<>();
    }

    /**
     * position is captured for the callback, which updates whatever item is at that index when the
     * reply arrives.
     */
    public void subscribe(String sellerId, String platformGroupId, final int position) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        String interfaceName="timelimitGroupBuyingController/addBSubscribePlatformGroup";
        params.addBodyParameter("interfaceName", interfaceName);
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("platformGroupId", platformGroupId);

        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are read from the base callback, so super.onSuccess has to
                // run before them.
                if (!canContinue) return;
                int errorCode = obj.getInteger("errorcode");
                // Only errorcode 100 is handled; within it, data 1 means the request took effect,
                // and any other value shows the server's message.
                if (100 == errorCode) {
                    if (1 == obj.getInteger("data")) {
                        goods.get(position).setSubscribeStatus("1");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context,obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Mirrors subscribe, sends only platformGroupId, and sets the status back to "0" on success.
     */
    public void unsubscribe(String platformGroupId, final int position) {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        String interfaceName = "timelimitGroupBuyingController/delBSubscribePlatformGroup";
        params.addBodyParameter("interfaceName", interfaceName);
        params.addBodyParameter("platformGroupId", platformGroupId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) return;
                int errorCode = obj.getInteger("errorcode");
                if (100 == errorCode) {
                    if (1 == obj.getInteger("data")) {
                        goods.get(position).setSubscribeStatus("0");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context,obj.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Splits milliseconds into minutes, seconds and the remainder: 125430 gives msec 430, 125
     * whole seconds, 2 minutes and 5 seconds, so the result is "02'05'430". Minutes are not
     * wrapped into hours, so 3725000 gives "62'05'000".
     */
    public String formatTime(long timer) {
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());
        long msec = timer%1000;
        timer /= 1000;
        long minutes = timer / 60;
        timer = timer%60;
        long second = timer;
        timeBuilder.setLength(0);
        String strTimer = formatter.format("%02d'%02d'%03d", minutes, second, msec).toString();
        return strTimer;
    }


    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupBuyReadyAdapter.GroupBuyViewHolder groupBuyViewHolder;
        if(convertView == null) {
            LayoutInflater infalter = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalter.inflate(R.layout.item_group_ready_item, null);
            groupBuyViewHolder = new GroupBuyReadyAdapter.GroupBuyViewHolder();
            groupBuyViewHolder.oldPriceView = (TextView)convertView.findViewById(R.id.item_old_price);
            groupBuyViewHolder.oldPriceTipView = (TextView)convertView.findViewById(R.id.item_old_price_tip);
            groupBuyViewHolder.titleView = (TextView)convertView.findViewById(R.id.item_goods_title);
            groupBuyViewHolder.logoView = (ImageView) convertView.findViewById(R.id.item_group_logo);
            groupBuyViewHolder.numView = (TextView) convertView.findViewById(R.id.item_num);
            groupBuyViewHolder.priceView = (TextView) convertView.findViewById(R.id.item_price);
            groupBuyViewHolder.sendButton = (TextView) convertView.findViewById(R.id.item_send);
            groupBuyViewHolder.tipView = (TextView) convertView.findViewById(R.id.item_tip);
            convertView.setTag(groupBuyViewHolder);
        } else {
            groupBuyViewHolder = (GroupBuyReadyAdapter.GroupBuyViewHolder) convertView.getTag();
        }
        // setFlags replaces the paint's whole flag set with strike-through alone rather than
        // adding that flag to the existing ones.
        groupBuyViewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        groupBuyViewHolder.oldPriceTipView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        groupBuyViewHolder.oldPriceView.setText(goods.get(position).getCostMax());
        groupBuyViewHolder.titleView.setText(goods.get(position).getGoodsName());
        groupBuyViewHolder.numView.setText(goods.get(position).getPersonCountText());
        // The price text is built from costMin plus a 12dp size converted to pixels for this
        // device.
        groupBuyViewHolder.priceView.setText(DensityUtil.formatPrice(goods.get(position).getCostMin(), DensityUtil.dip2px(context, 12.0f)));



        //计算开始时间为几点开始
        int defaultTime = 0;
        // A null or empty timeToStart counts as 0 seconds; a non-numeric value makes parseInt
        // throw.
        if(!TextUtils.isEmpty(goods.get(position).getTimeToStart())) {
            defaultTime = Integer.parseInt(goods.get(position).getTimeToStart());
        }
        // For an item first bound at 10:00:00 with timeToStart "5400", 5400 * 1000 ms is added,
        // and the tip reads "11:30开始". The multiplication is done in int, so it holds only up to
        // 2147483 seconds.
        long currentTime = loadedAt(goods.get(position));
        currentTime +=defaultTime * 1000;
        groupBuyViewHolder.tipView.setText(DateUtils.formatTime(currentTime, "HH:mm")+"开始");

        //预定设置
        if("1".equals(goods.get(position).getSubscribeStatus())) {
            groupBuyViewHolder.sendButton.setText("取消预订");
            groupBuyViewHolder.sendButton.setTextColor(Color.parseColor("#49496A"));
            groupBuyViewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_nogb_oval);
        }else {
            groupBuyViewHolder.sendButton.setText("立刻预定");
            groupBuyViewHolder.sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            groupBuyViewHolder.sendButton.setBackgroundResource(R.drawable.common_btn_redgb_oval);
        }
        // The tag is reset on every bind, so a recycled button reports the row it currently shows,
        // and the listener reads its position from there.
        groupBuyViewHolder.sendButton.setTag(position);
        groupBuyViewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                // The current status at click time picks the request, so the button toggles
                // between the two calls.
                if("1".equals(goods.get(position).getSubscribeStatus())) {
                    unsubscribe(goods.get(position).getPlatformGroupId(), position);
                }else {
                    subscribe(goods.get(position).getSellerId(), goods.get(position).getPlatformGroupId(), position);
                }
            }
        });
        //图标
        org.xutils.x.image().bind(groupBuyViewHolder.logoView, goods.get(position).getGoodsLogo());
        // Same tag pattern as the button, so a recycled logo opens the product of its current row.
        groupBuyViewHolder.logoView.setTag(position);
        groupBuyViewHolder.logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", goods.get(position).getGoodsId());
                intent.putExtra("sellerId", goods.get(position).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The first lookup of an unseen item stamps it and every other unseen item in goods with the
     * same now, so rows scrolled into view later share that base time. Keys are compared by
     * identity, so a new object, even one equal to an old item, gets a fresh time. Entries are
     * never removed.
     */
    private long loadedAt(GroupActivityDetail item) {
        Long time = loadTimes.get(item);
        if (time == null) {
            long now = System.currentTimeMillis();
            for (GroupActivityDetail g : goods) {
                if (!loadTimes.containsKey(g)) {
                    loadTimes.put(g, now);
                }
            }
            time = now;
        }
        return time;
    }

    class GroupBuyViewHolder {
        TextView oldPriceView;
        TextView oldPriceTipView;
        TextView titleView;
        ImageView logoView;
        TextView numView;
        TextView priceView;
        TextView sendButton;
        TextView tipView;
    }
}
