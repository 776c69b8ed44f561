/*
 * Binds each ordered ware of one order into a list row showing its icon, name, count and price,
 * with the order's shop name above the first row only. Rows come from the results list given at
 * construction, and the shop name and status come from the single OrderLocalItemBean passed with
 * it. Each row's child views are found once and kept in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.order.OrderGoodsAndWareDetailFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailSuperShopInfoAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so getCount and getView
     * read the caller's instance.
     */
    List<OrderGoodsAndWareDetailFormBean> results = new ArrayList<OrderGoodsAndWareDetailFormBean>();
    Map<String, ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String, ShopAndMarketSettlementFormBean>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Order-level data shared by every row: its shop name fills shop_name and its order status
     * decides the first row's state badge.
     */
    private OrderLocalItemBean orderLocalItemBean;
    private DisplayImageOptions options;
    private SettlementDto settlementDto;

    public OrderDetailSuperShopInfoAdapter(List<OrderGoodsAndWareDetailFormBean> results,
                                           OrderLocalItemBean orderLocalItemBean, Context context) {
        super();
        this.results = results;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.orderLocalItemBean = orderLocalItemBean;
        // An empty URI or a failed load both show the smiling-face placeholder, and bitmaps are
        // cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.collection_smiling_face)
                .showImageOnFail(R.drawable.collection_smiling_face)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in a ViewHolder tag, while a
        // recycled row reads that tag instead, so every view must be found here before setTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_detail_info_item, null);
            viewHolder.goods_icon = (ImageView) convertView
                    .findViewById(R.id.goods_icon);
            viewHolder.shop_name = (TextView) convertView
                    .findViewById(R.id.shop_name);
            viewHolder.goods_num = (TextView) convertView
                    .findViewById(R.id.goods_num);
            viewHolder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            viewHolder.goods_price = (TextView) convertView
                    .findViewById(R.id.goods_price);
            viewHolder.order_state = (ImageView) convertView
                    .findViewById(R.id.order_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the shop name as a header, and its state badge appears only
        // when the order status is "2".
        if (position == 0) {
            viewHolder.shop_name.setVisibility(View.VISIBLE);
            if (("2".equals(orderLocalItemBean.getOrder_status()))){
                viewHolder.order_state.setVisibility(View.VISIBLE);
            }else {
                viewHolder.order_state.setVisibility(View.GONE);
            }
        } else {
            viewHolder.shop_name.setVisibility(View.GONE);
        }
        viewHolder.shop_name.setText(orderLocalItemBean.getShop_name());
        // Empty logos and logos not ending in .png or .jpg get the placeholder directly; the URL
        // is lowercased first, so "A.JPG" loads while "a.gif" does not.
        if( CommonUtils.isEmpty(results.get(position).getWare_logo())) {
            viewHolder.goods_icon.setImageResource(R.drawable.collection_smiling_face);
        }else if((results.get(position).getWare_logo().toLowerCase().endsWith(".png".toLowerCase()))
                || (results.get(position).getWare_logo().toLowerCase().endsWith(".jpg".toLowerCase()))){
            imageLoader.displayImage("" + results.get(position).getWare_logo(),
                    viewHolder.goods_icon, options);
        }else{
            viewHolder.goods_icon.setImageResource(R.drawable.collection_smiling_face);
        }
        // Count and price are prefixed as they are, e.g. count 3 and price 12.5 give "x3" and
        // "￥12.5".
        viewHolder.goods_num.setText("x"+results.get(position).getWare_count());
        viewHolder.goods_name.setText(results.get(position).getWare_name());
        viewHolder.goods_price.setText("￥"+results.get(position).getWare_price());
        return convertView;
    }

    private class ViewHolder {
        private ImageView goods_icon;
        private TextView shop_name;
        private TextView goods_num;
        private TextView goods_name;
        private TextView goods_price;
        private LinearLayout item_right;
        private ImageView order_state;
    }
}
