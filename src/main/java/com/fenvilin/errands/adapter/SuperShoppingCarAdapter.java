/*
 * Lists the supermarket shopping cart, one row per ShoppingCarFormBean, with a market header
 * wherever the market id changes from the row above. Each bind copies the cart entry into a new
 * MarketWareFormBean and hands that copy to minus and plus click listeners. Both listeners call
 * the owning BaseSuperShopCarActivity's updateCount. A minus click also reloads list from
 * SuperShopShoppingCarManager, refreshes the adapter, and asks the activity to hide the cart once
 * that list is empty. The context passed in must therefore be that activity type.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.custom.view.BaseSuperShopCarActivity;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.util.CommonUtils;
import com.util.SuperShopShoppingCarManager;

import java.util.List;

/**
 * 超市
 * */
public class SuperShoppingCarAdapter extends BaseAdapter implements
        SectionIndexer {// 车
    /**
     * Public and reassigned both by setList and by the minus listener; getCount and getView always
     * read whichever list is current.
     */
    public List<ShoppingCarFormBean> list = null;
    private Context mContext;
    private static final String TAG = "ErrandsTakeOutShoppingCarAdapter";

    /**
     * Same object as mContext; the constructor's cast throws ClassCastException if any other kind
     * of Context is passed.
     */
    private BaseSuperShopCarActivity activity;
    private ShoppingCarFormBean lastShoppingCarFormBean;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    public SuperShoppingCarAdapter(Context mContext, List<ShoppingCarFormBean> list) {
        this.mContext = mContext;
        activity = (BaseSuperShopCarActivity) this.mContext;
        this.list = list;
        imageLoader = ImageLoader.getInstance();

        // No stub image is set, and icons decode as ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置url为空的图片
                .showImageForEmptyUri(R.drawable.collection_smiling_face)
                // 设置图片无法加载的图片(url错误或图片加载中断)
                .showImageOnFail(R.drawable.collection_smiling_face)
                // 启用内存缓存
                .cacheInMemory(true).cacheOnDisc(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports the same view type for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Section indexing offers no sections and maps every section and position to 0.
     */
    public Object[] getSections() {
        return null;
    }

    public int getPositionForSection(int section) {
        return 0;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Replaces the reference only; the list view keeps showing old rows until notifyDataSetChanged
     * is called.
     */
    public void setList(List<ShoppingCarFormBean> list) {
        this.list = list;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Any Throwable during binding is logged and the view is returned as it stands. That is a
        // half-bound row, or the incoming convertView (possibly null) if the failure came before
        // inflation.
        try {
            final ShoppingCarFormBean shoppingCarFormBean = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.super_shop_car_item, null);
                viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.item_name);
                viewHolder.price = (TextView) convertView
                        .findViewById(R.id.item_price);// 价格
                viewHolder.btn_01 = (ImageView) convertView
                        .findViewById(R.id.item_btn_01);
                viewHolder.btn_02 = (ImageView) convertView
                        .findViewById(R.id.item_btn_02);
                viewHolder.num_tv = (TextView) convertView
                        .findViewById(R.id.item_edit_01);
                viewHolder.iconIV = (ImageView) convertView
                        .findViewById(R.id.item_icon);
                viewHolder.item_goods_old_price = (TextView) convertView.findViewById(R.id.item_goods_old_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The header is looked up on every bind instead of being cached in the holder.
            RelativeLayout takeout_head = (RelativeLayout) convertView.findViewById(R.id.takeout_head);
            // With market ids [M1, M1, M2], headers show at positions 0 and 2 and are hidden at 1.
            if (position == 0) {
                takeout_head.setVisibility(View.VISIBLE);
            }
            if (position > 0) {
                if (list.get(position - 1).getMarket_id().equals(list.get(position).getMarket_id())) {
                    takeout_head.setVisibility(View.GONE);
                } else {
                    takeout_head.setVisibility(View.VISIBLE);
                }
            }

            // A fresh copy is made on each bind; the listeners receive this copy, not the cart
            // bean itself.
            final MarketWareFormBean marketWareFormBean = new MarketWareFormBean();
            marketWareFormBean.setWare_id(shoppingCarFormBean.getWare_id());
            marketWareFormBean.setWare_price(shoppingCarFormBean.getWare_price());
            marketWareFormBean.setWare_name(shoppingCarFormBean.getWare_name());
            marketWareFormBean.setMarket_id(shoppingCarFormBean.getMarket_id());
            marketWareFormBean.setMarket_name(shoppingCarFormBean.getMarket_name());
            marketWareFormBean.setWare_name(shoppingCarFormBean.getWare_name());
            marketWareFormBean.setWare_logo(shoppingCarFormBean.getWare_logo());
            marketWareFormBean.setWare_count(shoppingCarFormBean.getWare_count());
            marketWareFormBean.setWare_weight(shoppingCarFormBean.getWare_weight());


            // The minus button and count are hidden and cleared by default, so a recycled row's
            // count cannot carry over to a row without one.
            viewHolder.btn_01.setVisibility(View.INVISIBLE);
            viewHolder.num_tv.setVisibility(View.INVISIBLE);
            viewHolder.num_tv.setText("");
            // The old price is hidden and struck through by default, and is shown only when the
            // bean has a non-empty old price.
            viewHolder.item_goods_old_price.setVisibility(View.INVISIBLE);
            viewHolder.item_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            if(!CommonUtils.isEmpty(marketWareFormBean.getWare_old_price())){
                viewHolder.item_goods_old_price.setVisibility(View.VISIBLE);
                viewHolder.item_goods_old_price.setText("¥"+marketWareFormBean.getWare_old_price());
            }


            // The count must parse as an integer above 0: "3" shows the minus button and "3",
            // while "0" or empty keeps them hidden. Non-numeric text throws NumberFormatException,
            // which the catch below logs.
            if(shoppingCarFormBean!=null&&!CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())&&Integer.parseInt(shoppingCarFormBean.getWare_count())>0){
                Log.e("GoodsTypeAdapter设置数量", Integer.parseInt(shoppingCarFormBean.getWare_count())+"");
                viewHolder.btn_01.setVisibility(View.VISIBLE);
                viewHolder.num_tv.setVisibility(View.VISIBLE);
                viewHolder.num_tv.setText(""+Integer.parseInt(shoppingCarFormBean.getWare_count()));
            }

            // An empty market name falls back to a fixed default label.
            if (!CommonUtils.isEmpty(shoppingCarFormBean.getMarket_name())) {
                viewHolder.shop_name.setText(shoppingCarFormBean.getMarket_name() + "");
            } else {
                viewHolder.shop_name.setText("天空超市");
            }
            viewHolder.name.setText(shoppingCarFormBean.getWare_name());
            if (CommonUtils.isEmpty(marketWareFormBean.getWare_logo())) {
                viewHolder.iconIV
                        .setImageResource(R.drawable.collection_smiling_face);
            } else {
                // Only logos ending in .png or .jpg, in any case, are loaded: "x/Y.JPG" loads,
                // while "x/y.webp" gets the placeholder.
                if (marketWareFormBean
                        .getWare_logo()
                        .toLowerCase()
                        .endsWith(".png".toLowerCase())
                        || marketWareFormBean.getWare_logo().toLowerCase()
                        .endsWith(".jpg".toLowerCase())) {
                    imageLoader.displayImage(
                            marketWareFormBean.getWare_logo() + "",
                            viewHolder.iconIV, options);
                } else {
                    viewHolder.iconIV
                            .setImageResource(R.drawable.collection_smiling_face);
                }
            }

            viewHolder.price.setText(shoppingCarFormBean.getWare_price());
            // btn_01 removes (isAdd false) and is passed as both the delete and the add view;
            // btn_02 adds, receiving btn_01 as its delete view and itself as its add view.
            viewHolder.btn_01.setOnClickListener(new ToShoppingCarListener(false, viewHolder.btn_01, viewHolder.num_tv, viewHolder.btn_01, marketWareFormBean));
            viewHolder.btn_02.setOnClickListener(new ToShoppingCarListener(true, viewHolder.btn_01, viewHolder.num_tv, viewHolder.btn_02, marketWareFormBean));
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage() + "");
        }

        return convertView;
    }

    public static final class ViewHolder {
        private TextView shop_name;
        private TextView name;
        private TextView price;
        private TextView num_tv;
        private TextView item_goods_old_price;
        private ImageView btn_01;
        private ImageView btn_02;
        private ImageView iconIV;
    }

    /**
     * One listener per button per bind; it holds that row's views and ware copy.
     */
    class ToShoppingCarListener implements View.OnClickListener {
        private boolean isAdd;
        private View addIV;
        private TextView numTV;
        private View deleteIV;
        private MarketWareFormBean marketWareFormBean;

        public ToShoppingCarListener(boolean isAdd, View deleteIV, TextView numTV, View addIV, MarketWareFormBean marketWareFormBean) {
            this.isAdd = isAdd;
            this.deleteIV = deleteIV;
            this.numTV = numTV;
            this.addIV = addIV;
            this.marketWareFormBean = marketWareFormBean;
        }

        @Override
        public void onClick(View v) {
            // The activity applies the change first; for an add, that is the whole click.
            activity.updateCount(isAdd, deleteIV, numTV, addIV, marketWareFormBean);
            if(!isAdd){
                // For a removal, the manager instance is obtained before its static calls, and the
                // value returned for this ware id is not used.
                SuperShopShoppingCarManager.getInstance(activity);
                SuperShopShoppingCarManager.getShopTakeOutItem(marketWareFormBean.getWare_id());
                SuperShopShoppingCarManager.getInstance(activity);
                // The adapter's rows are replaced with the manager's current items, so the list
                // follows the manager after a removal.
                list = SuperShopShoppingCarManager.getShopTakes();
                // Re-shows the minus button and count on the clicked row; notifyDataSetChanged
                // then rebinds, which hides them again if the count is no longer positive.
                deleteIV.setVisibility(View.VISIBLE);
                numTV.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                // An empty cart makes the activity hide its cart view.
                if(CommonUtils.isEmpty(list)){
                    activity.hidShoppingCar();
                }
            }
        }
    }
}
