/*
 * Lists upcoming group-buy deals and lets the user book each one or cancel a booking. getView
 * fills a row from a GroupActivityDetail and wires two clicks. The action button calls
 * addSubscribe or removeSubscribe depending on the row's subscribeStatus, and the logo opens the
 * goods page. Both network methods post to the same controller address with a different
 * interfaceName. On success they flip subscribeStatus in the shared items list and refresh, so the
 * button re-renders with the opposite label. The context must be an Activity, because both
 * requests and their callbacks cast it.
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

import org.xutils.x;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class GroupReadyAdapter extends BaseAdapter {
    private Context context;
    Formatter formatter;
    StringBuilder formatBuilder;
    private SparseArray<CountDownTimer> timers;
    private List<GroupActivityDetail> items = new ArrayList<>();

    public GroupReadyAdapter(Context context, List<GroupActivityDetail> items) {
        this.context = context;
        this.items = items;
        timers = new SparseArray<>();
    }

    /**
     * Books the deal at position; sellerId and platformGroupId go in the body alongside the
     * interfaceName that selects the server action.
     */
    public void addSubscribe(String sellerId, String platformGroupId, final int position) {
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do";
        HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/addBSubscribePlatformGroup");
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("platformGroupId", platformGroupId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {

            @Override
            public void onSuccess(String result) {
                // The parent handler runs first; after it the inherited canContinue flag and
                // parsed obj are read, and a false flag ends handling here.
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                // Only errorcode 100 is handled: data 1 marks the row booked ("1") and redraws it,
                // any other data shows the server's message, and other error codes do nothing in
                // this method.
                if (100 == obj.getInteger("errorcode")) {
                    int data = obj.getInteger("data");
                    if (1==data) {
                        items.get(position).setSubscribeStatus("1");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, obj.getString("message"));
                    }
                }
            }
        });


    }

    /**
     * Mirrors addSubscribe but cancels the booking; it sends only platformGroupId, and a data
     * value of 1 sets subscribeStatus back to "0".
     */
    public void removeSubscribe(String platformGroupId, final int position) {
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do";
        HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("interfaceName", "timelimitGroupBuyingController/delBSubscribePlatformGroup");
        params.addBodyParameter("platformGroupId", platformGroupId);
        HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    int data = obj.getInteger("data");
                    if (1==data) {
                        items.get(position).setSubscribeStatus("0");
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, obj.getString("message"));
                    }
                }
            }
        });


    }

    /**
     * Builds minutes'seconds'milliseconds with zero padding. For 125250 ms, minutes is 2, the
     * middle field is 125250 % 60000 / 1000 = 5 and the last is 125250 % 1000 = 250, giving
     * "02'05'250". Minutes are not wrapped at 60.
     */
    public String formatTime(long timeMs) {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        long seconds = timeMs % 1000;
        long minutes = timeMs / 60000;
        long durationSeconds = timeMs % 60000 / 1000;
        formatBuilder.setLength(0);
        Object[] timeArgs = new Object[]{minutes, durationSeconds, seconds};
        String result = formatter.format("%02d'%02d'%03d", timeArgs).toString();
        return result;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_group_ready_item, null);
            holder = new ViewHolder();
            holder.oldPrice = (TextView) convertView.findViewById(R.id.item_old_price);
            holder.oldPriceTip = (TextView) convertView.findViewById(R.id.item_old_price_tip);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.item_goods_title);
            holder.goodsLogo = (ImageView) convertView.findViewById(R.id.item_group_logo);
            holder.num = (TextView) convertView.findViewById(R.id.item_num);
            holder.price = (TextView) convertView.findViewById(R.id.item_price);
            holder.sendButton = (TextView) convertView.findViewById(R.id.item_send);
            holder.tipText = (TextView) convertView.findViewById(R.id.item_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceTip.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText(items.get(position).getCostMax());

        holder.goodsTitle.setText(items.get(position).getGoodsName());
        holder.num.setText(items.get(position).getPersonCountText());
        holder.price.setText(DensityUtil.formatPrice(items.get(position).getCostMin(), DensityUtil.dp2px(context, 12.0F)));
        // timeToStart is read as seconds from now; an empty value gives 0, so the row shows the
        // current time, and "3600" shows a start one hour after the row is bound. Non-numeric text
        // makes parseInt throw. time*1000 is int arithmetic, so values above 2147483 wrap before
        // widening to long.
        int time = 0;
        if (!TextUtils.isEmpty(items.get(position).getTimeToStart())) {
            time = Integer.parseInt(items.get(position).getTimeToStart());
        }
        long startTime = System.currentTimeMillis()+time*1000;
        holder.tipText.setText(DateUtils.formatTime(startTime, "yyyy.MM.dd HH:mm") + "开始");
        // Subscribed rows ("1") get the cancel label on the outlined background; any other status,
        // including null, gets the red booking button.
        if ("1".equals(items.get(position).getSubscribeStatus())) {
            holder.sendButton.setText("取消预订");
            holder.sendButton.setTextColor(Color.parseColor("#49496A"));
            holder.sendButton.setBackgroundResource(R.drawable.common_btn_nogb_oval);
        } else {
            holder.sendButton.setText("立刻预定");
            holder.sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            holder.sendButton.setBackgroundResource(R.drawable.common_btn_redgb_oval);
        }

        // The click handler reads the position back from this tag and picks remove or add from
        // that row's current subscribeStatus.
        holder.sendButton.setTag(position);
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                if ("1".equals(items.get(pos).getSubscribeStatus())) {
                    removeSubscribe(items.get(pos).getPlatformGroupId(), pos);
                } else {
                    addSubscribe(items.get(pos).getSellerId(), items.get(pos).getPlatformGroupId(), pos);
                }
            }
        });
        // xUtils loads the logo URL into the image view. The tag set next lets the click open the
        // goods page for this row, passing its goodsId and sellerId and an empty specId.
        x.image().bind(holder.goodsLogo, items.get(position).getGoodsLogo());
        holder.goodsLogo.setTag(position);
        holder.goodsLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                intent.putExtra("goodsId", items.get(pos).getGoodsId());
                intent.putExtra("sellerId", items.get(pos).getSellerId());
                intent.putExtra("specId", "");
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView oldPrice;
        ImageView goodsLogo;
        TextView oldPriceTip;
        TextView goodsTitle;
        TextView num;
        TextView price;
        TextView sendButton;
        TextView tipText;

    }

}
