/*
 * Binds a flat list of settlement goods into order-confirmation rows grouped by shop; grouping
 * only works when goods of one shop sit next to each other in the list. Each row looks up its
 * shop's summary in the map by shop_id and compares its shop_id with the rows before and after it.
 * The first row of a shop shows the shop name, and the last row of a shop shows the footer with
 * the shop total and shipping cost. When the settlement's activity flag is "0", the footer also
 * carries the activity shipping cost; once a user address is set, that cost is shown and the
 * normal shipping cost is struck through in gray.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* **************************************************************************
 * 类（或接口）说明: 餐饮提交订单商品组合布局
 * *************************************************************************/
public class TakeOutOrderSubmitAdapter extends BaseAdapter {
    /**
     * Goods rows in display order; the constructor replaces this default with the caller's list,
     * so getCount and getItem read the caller's list itself.
     */
    List<GoodsAndWareSettlementFormBean> results = new ArrayList<GoodsAndWareSettlementFormBean>();

    private Context context;
    private SettlementDto settlementDto;
    /**
     * Shop summaries keyed by shop_id; getView reads each row's shop name, total and shipping
     * costs from the entry for that row's shop_id.
     */
    Map<String, ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String, ShopAndMarketSettlementFormBean>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public TakeOutOrderSubmitAdapter(SettlementDto settlementDto,
                                     Map<String, ShopAndMarketSettlementFormBean> shopMaps, List<GoodsAndWareSettlementFormBean> results,
                                     Context context) {
        this.settlementDto = settlementDto;
        this.results = results;
        this.shopMaps = shopMaps;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The smiling-face drawable stands in while loading, for an empty URI and on failure;
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.collection_smiling_face)
                .showImageForEmptyUri(R.drawable.collection_smiling_face)
                .showImageOnFail(R.drawable.collection_smiling_face)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int index) {
        return results.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A fresh holder is filled on every call, even for a recycled view, so the child views
            // are looked up by id each time rather than read back from the tag.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.order_submit_shop_item, null);
            }
            viewHolder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.shop_total = (TextView) convertView.findViewById(R.id.shop_total);
            viewHolder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            viewHolder.item_right = (LinearLayout) convertView.findViewById(R.id.item_right);
            viewHolder.order_type_img = (ImageView) convertView.findViewById(R.id.order_type_img);
            viewHolder.order_type_img.setBackgroundResource(R.drawable.icon_takeout);
            viewHolder.shop_shipment = (TextView) convertView.findViewById(R.id.shop_shipment);
            viewHolder.activity_shipment = (TextView) convertView.findViewById(R.id.activity_shipment);
            // Activity shipping, shop name and footer are hidden first because a recycled view may
            // still show them from the row it held before; the checks below turn them back on
            // where needed.
            viewHolder.activity_shipment.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
            viewHolder.shop_name.setVisibility(View.GONE);
            viewHolder.item_right.setVisibility(View.GONE);
            // Summary of the shop this row's goods belong to; it supplies both the header and
            // footer text.
            ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean = shopMaps.get(results.get(position).getShop_id());
            // The first row always opens a shop group, so it shows the shop name.
            if (position == 0) {
                viewHolder.shop_name.setVisibility(View.VISIBLE);
            }

            // A header shows where the shop changes from the previous row; for shops A, A, B, row
            // 2 shows B's name while row 1 does not.
            if (position > 0) {
                if (!results.get(position - 1).getShop_id().equals(results.get(position).getShop_id())) {
                    viewHolder.shop_name.setVisibility(View.VISIBLE);
                    // With flag "0" the activity shipping text is filled in; it only becomes
                    // visible, with the normal shipping cost struck through and turned gray, when
                    // the settlement has a user address.
                    if (settlementDto!=null&&"0".equals(settlementDto.getActivity_flag())) {
                        viewHolder.activity_shipment.setText("￥" + shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
                        if (settlementDto.getUserAddressFormBean() != null) {
                            viewHolder.activity_shipment.setVisibility(View.VISIBLE);
                            viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
                        }
                    }
                }
            }

            // A footer shows where the next row belongs to another shop; for shops A, A, B, row 1
            // closes A's group.
            if (position < results.size() - 1) {
                if (!results.get(position + 1).getShop_id().equals(results.get(position).getShop_id())) {
                    viewHolder.item_right.setVisibility(View.VISIBLE);
                    if (settlementDto!=null&&"0".equals(settlementDto.getActivity_flag())) {
                        viewHolder.activity_shipment.setText("￥" + shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
                        if (settlementDto.getUserAddressFormBean() != null) {
                            viewHolder.activity_shipment.setVisibility(View.VISIBLE);
                            viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
                        }
                    }
                }
            }
            // A one-row list gets the footer on its only row.
            if (results.size() == 1) {
                viewHolder.item_right.setVisibility(View.VISIBLE);
                if (settlementDto!=null&&"0".equals(settlementDto.getActivity_flag())) {
                    viewHolder.activity_shipment.setText("￥" + shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
                    if (settlementDto.getUserAddressFormBean() != null) {
                        viewHolder.activity_shipment.setVisibility(View.VISIBLE);
                        viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
            }
            // The last row closes its shop's group, so it shows the footer and, under flag "0",
            // the activity shipping text.
            if(position == results.size() -1){
                viewHolder.item_right.setVisibility(View.VISIBLE);
                if (settlementDto!=null&&"0".equals(settlementDto.getActivity_flag())) {
                    viewHolder.activity_shipment.setText("￥" + shopAndMarketSettlementFormBean.getActivity_shopandmarket_shipping_costs());
                    if (settlementDto.getUserAddressFormBean() != null) {
                        viewHolder.activity_shipment.setVisibility(View.VISIBLE);
                        viewHolder.shop_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        viewHolder.shop_shipment.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
            }

            // The image view is tagged with the row position it is bound to.
            viewHolder.goods_icon.setTag(position);
            viewHolder.shop_name.setText(shopAndMarketSettlementFormBean.getShop_name());
            // The total is formatted into the shop_total string resource with the shop's price.
            viewHolder.shop_total.setText(context.getString(R.string.shop_total, shopAndMarketSettlementFormBean.getShop_price()));
            viewHolder.shop_shipment.setText("￥" + shopAndMarketSettlementFormBean.getShipping_costs());
            // The picture loads asynchronously through the shared ImageLoader using the options
            // built in the constructor, with the listener handling how it first appears.
            imageLoader.displayImage(results.get(position).getGoods_picture() + "", viewHolder.goods_icon, options, animateFirstListener);
            viewHolder.goods_num.setText("x" + results.get(position).getGoods_count());
            viewHolder.goods_name.setText(results.get(position).getGoods_name());
            viewHolder.goods_price.setText("￥" + results.get(position).getGoods_price());
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Set by the field initializers, which run before the constructor body, so it exists before
     * getView first uses it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * View references for one row; in this adapter they are rebuilt on each getView call.
     */
    private class ViewHolder {
        private TextView shop_name, shop_total, goods_name, goods_price, shop_shipment, activity_shipment, goods_num;
        private ImageView goods_icon, order_type_img;
        private LinearLayout item_right;

    }

}
