/*
 * Binds a list of MarketWareFormBean items to cart rows that show name, price, an optional
 * struck-through old price and plus and minus buttons with the current cart count. The count is
 * read from SuperShopShoppingCarManager on every bind. Each button gets a ToShoppingCarListener
 * that hands the change to the hosting BaseSuperShopCarActivity, which receives the row's widgets
 * and the ware so it can update the cart and the row. Bound rows are also recorded by position in
 * map.
 */
package com.fenvilin.errands.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.view.BaseCommonAdapter;
import com.custom.view.BaseSuperShopCarActivity;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.SuperShopShoppingCarManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 商品数据的适配器
 */
public class SuperShopCarItemGoodAdapter extends BaseCommonAdapter {

    private Map<Integer, View> map = new HashMap<Integer, View>();
    private Activity activity;
    /**
     * Resolved from context on each click; it stays null when context is not a
     * BaseSuperShopCarActivity, and then the buttons do nothing.
     */
    BaseSuperShopCarActivity _activity = null;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.collection_smiling_face)
            .showImageForEmptyUri(R.drawable.collection_smiling_face)
            .showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true)
            .cacheOnDisc(true).build();

    private Context context;

    public SuperShopCarItemGoodAdapter(List list, Context context) {
        super(list, context);
        this.context = context;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Widgets are looked up once per inflated row and stored under the item_data tag key,
        // which leaves the plain tag free for the bean set further down.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.super_shop_car_item_good, parent, false);
            viewHolder.nameTV = (TextView) convertView.findViewById(R.id.item_good_name);
            viewHolder.priceTV = (TextView) convertView.findViewById(R.id.item_good_price);
            viewHolder.deleteIV = (ImageView) convertView.findViewById(R.id.item_good_btn_01);
            viewHolder.numTV = (TextView) convertView.findViewById(R.id.item_good_edit_01);
            viewHolder.addIV = (ImageView) convertView.findViewById(R.id.item_good_btn_02);
            viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.item_good_icon);
            viewHolder.item_goods_old_price = (TextView) convertView.findViewById(R.id.item_goods_old_price);
            convertView.setTag(R.id.item_data, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.item_data);
        }

        final MarketWareFormBean marketWareFormBean = (MarketWareFormBean) list.get(position);

        viewHolder.nameTV.setText(marketWareFormBean.getWare_name());
        viewHolder.priceTV.setText("\u00a5" + marketWareFormBean.getWare_price());

        // Listeners are recreated on every bind because a recycled row must act on the ware it
        // shows now, not the one it showed before.
        viewHolder.deleteIV.setOnClickListener(new ToShoppingCarListener(false, viewHolder.deleteIV,
                viewHolder.numTV, viewHolder.addIV, marketWareFormBean));
        viewHolder.addIV.setOnClickListener(new ToShoppingCarListener(true, viewHolder.deleteIV,
                viewHolder.numTV, viewHolder.addIV, marketWareFormBean));
        // Concatenating with an empty string turns a null logo into the text "null" instead of
        // passing null to the loader.
        imageLoader.displayImage("" + marketWareFormBean.getWare_logo(), viewHolder.iconIV,
                options, animateFirstListener);

        SuperShopShoppingCarManager.getInstance(activity);
        // Looks up this ware's cart entry by ware_id; null means the ware is not in the cart.
        ShoppingCarFormBean shoppingCarFormBean = SuperShopShoppingCarManager.getShopTakeOutItem(marketWareFormBean.getWare_id());


        // The old price is hidden by default and shown only when the ware has one; the
        // strike-through flag is set on the paint on every bind.
        viewHolder.item_goods_old_price.setVisibility(View.INVISIBLE);
        viewHolder.item_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (!CommonUtils.isEmpty(marketWareFormBean.getWare_old_price())) {
            viewHolder.item_goods_old_price.setVisibility(View.VISIBLE);
            viewHolder.item_goods_old_price.setText("\u00a5" + marketWareFormBean.getWare_old_price());
        }

        // The minus button and count are reset on every bind so a recycled row does not keep the
        // count of the ware it showed earlier. They appear only for a positive count: a stored
        // count of "3" shows both with text 3, while "0" leaves them hidden.
        viewHolder.deleteIV.setVisibility(View.INVISIBLE);
        viewHolder.numTV.setVisibility(View.INVISIBLE);
        viewHolder.numTV.setText("0");
        if (shoppingCarFormBean != null && !CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())) {
            // Integer.parseInt throws NumberFormatException if the stored count is not a whole
            // number.
            if (Integer.parseInt(shoppingCarFormBean.getWare_count()) > 0) {
                Log.e("GoodsTypeAdapter设置数量", "" + Integer.parseInt(shoppingCarFormBean.getWare_count()));
                viewHolder.deleteIV.setVisibility(View.VISIBLE);
                viewHolder.numTV.setVisibility(View.VISIBLE);
                viewHolder.numTV.setText("" + Integer.parseInt(shoppingCarFormBean.getWare_count()));
            }
        }

        // The row's ware can be read back from the view itself through this plain tag.
        convertView.setTag(marketWareFormBean);


        // Stores the view last bound at each position; with recycling, one view object can end up
        // stored under several positions.
        map.put(position, convertView);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iconIV;
        private TextView nameTV;
        private TextView item_goods_old_price;
        private TextView priceTV;
        private ImageView deleteIV;
        private TextView numTV;
        private ImageView addIV;
    }

    /**
     * Carries the row's widgets and its ware so the activity can update them in place; isAdd
     * selects the plus button (true) or the minus button (false).
     */
    class ToShoppingCarListener implements View.OnClickListener {

        private boolean isAdd;
        private ImageView deleteIV;
        private TextView numTV;
        private ImageView addIV;
        private MarketWareFormBean marketWareFormBean;

        public ToShoppingCarListener(boolean isAdd, ImageView deleteIV, TextView numTV, ImageView addIV, MarketWareFormBean marketWareFormBean) {
            this.isAdd = isAdd;
            this.deleteIV = deleteIV;
            this.numTV = numTV;
            this.addIV = addIV;
            this.marketWareFormBean = marketWareFormBean;
        }

        @Override
        public void onClick(View v) {

            if (context instanceof BaseSuperShopCarActivity) {
                _activity = ((BaseSuperShopCarActivity) context);
            }
            if (_activity != null) {
                // Changes are passed on only while the activity reports the shop as open;
                // otherwise a message says the shop is closed and goods cannot be added, and the
                // cart is left untouched.
                if (_activity.isBussiness()) {
                    if (!isAdd) {
                        SuperShopShoppingCarManager.getInstance(activity);
                        ShoppingCarFormBean shoppingCarFormBean = SuperShopShoppingCarManager
                                .getShopTakeOutItem(marketWareFormBean.getWare_id());
                        if (shoppingCarFormBean != null
                                && !CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())) {
                            int count = Integer.parseInt(shoppingCarFormBean.getWare_count());
                        }
                    }
                    // Plus and minus both go through updateCount, which receives the direction
                    // together with the widgets to refresh.
                    _activity.updateCount(isAdd, deleteIV, numTV, addIV, marketWareFormBean);
                } else {
                    _activity.showMessage("该店已打烊,不能添加商品!");
                }
            }
        }
    }

}
