/*
 * Lists the takeout shopping-cart items on a shop screen, grouping rows under a shop header and
 * showing remove and add buttons with the current count. The constructor requires the context to
 * be a ShopForTakeoutActivity, because button clicks are passed on to it. getView copies each cart
 * item into a ShopGoodsFormBean and gives it to a ToShoppingCarListener on each button. A click
 * updates the count through the activity; a removal also reloads the list from ShoppingCarManager
 * for this shop, redraws, and asks the activity to hide the cart once the list is empty. Callers
 * that swap the list through setList or updateData must call notifyDataSetChanged themselves.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.home.takeout.ShopForTakeoutActivity;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.ShoppingCarManager;

import java.util.List;

public class TakeOutShoppingCarAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "ErrandsTakeOutShoppingCarAdapter";
    /**
     * Cart rows in display order; public, and reassigned by the remove click, so the list held
     * here can change while the adapter is attached.
     */
    public List<ShoppingCarFormBean> list = null;
    private Context mContext;
    private ShopFormBean shop;
    private ShoppingCarFormBean lastShoppingCarFormBean;
    private ShopForTakeoutActivity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public TakeOutShoppingCarAdapter(Context mContext, List<ShoppingCarFormBean> list, ShopFormBean shop) {
        this.mContext = mContext;
        // Any Context other than a ShopForTakeoutActivity makes this cast throw
        // ClassCastException.
        this.activity = (ShopForTakeoutActivity) mContext;
        this.list = list;
        this.shop = shop;
        imageLoader = ImageLoader.getInstance();
        // Same placeholder and caching setup as the other adapters, plus corners rounded with a
        // radius of 20 pixels.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.collection_smiling_face)
                .showImageForEmptyUri(R.drawable.collection_smiling_face)
                .showImageOnFail(R.drawable.collection_smiling_face)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        // No sections are offered; both lookups below answer section or position 0 for any input.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards so the view
     * redraws.
     */
    public void setList(List<ShoppingCarFormBean> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // The item is read before any view work, so an out-of-range position throws here and
            // lands in the Throwable catch below, which logs the message.
            ShoppingCarFormBean shoppingCarFormBean = list.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shoppingcar_shop_good_item, null);
                viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.btn_01 = (Button) convertView.findViewById(R.id.btn_01);
                viewHolder.btn_02 = (Button) convertView.findViewById(R.id.btn_02);
                viewHolder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
                viewHolder.iconIV = (ImageView) convertView.findViewById(R.id.user_icon);
                // The holder is stored in the tag so a recycled view skips the findViewById calls
                // in the else branch.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The header is looked up on every bind rather than kept in the holder.
            RelativeLayout takeout_head = (RelativeLayout) convertView.findViewById(R.id.takeout_head);
            if (position == 0) {
                takeout_head.setVisibility(View.VISIBLE);
            }

            // Later rows hide the header when they share the previous row's shop and show it when
            // the shop changes; both branches are set explicitly because a recycled view keeps its
            // last visibility.
            if (position > 0) {
                if (list.get(position - 1).getShop_id().equals(list.get(position).getShop_id())) {
                    takeout_head.setVisibility(View.GONE);
                } else {
                    takeout_head.setVisibility(View.VISIBLE);
                }
            }
            // Collects the cart fields the click handlers and the activity need into a goods bean
            // shared by both button listeners of this row.
            ShopGoodsFormBean shopGoodsFormBean = new ShopGoodsFormBean();
            shopGoodsFormBean.setGoods_id(shoppingCarFormBean.getGoods_id());
            shopGoodsFormBean.setGoods_price(shoppingCarFormBean.getGoods_price());
            shopGoodsFormBean.setShop_id(shoppingCarFormBean.getShop_id());
            shopGoodsFormBean.setShop_name(shoppingCarFormBean.getShop_name());
            shopGoodsFormBean.setGoods_name(shoppingCarFormBean.getGoods_name());
            shopGoodsFormBean.setShop_log(shoppingCarFormBean.getShop_log());
            shopGoodsFormBean.setGoods_picture(shoppingCarFormBean.getGoods_picture());
            shopGoodsFormBean.setShop_lon(shoppingCarFormBean.getShop_lon());
            shopGoodsFormBean.setShop_lat(shoppingCarFormBean.getShop_lat());
            // The remove button and count start hidden and empty so a recycled row from a counted
            // item does not keep its count.
            viewHolder.btn_01.setVisibility(View.INVISIBLE);
            viewHolder.num_tv.setVisibility(View.INVISIBLE);
            viewHolder.num_tv.setText("");
            // They are shown only when goods_count is non-empty and parses above zero: "3" shows
            // the remove button and "3", while "0" leaves them hidden. A non-numeric count makes
            // parseInt throw, and the catch logs it.
            if (shoppingCarFormBean != null && !CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())) {
                if (Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0) {
                    Log.e("GoodsTypeAdapter设置数量", Integer.parseInt(shoppingCarFormBean.getGoods_count()) + "");
                    viewHolder.btn_01.setVisibility(View.VISIBLE);
                    viewHolder.num_tv.setVisibility(View.VISIBLE);
                    viewHolder.num_tv.setText(Integer.parseInt(shoppingCarFormBean.getGoods_count()) + "");
                }
            }
            viewHolder.shop_name.setText(shoppingCarFormBean.getShop_name());
            viewHolder.name.setText(shoppingCarFormBean.getGoods_name());
            // The placeholder is used when there is no picture or the URL ends in neither .png nor
            // .jpg; the check is case-insensitive, so "A.PNG" still loads.
            if (CommonUtils.isEmpty(shopGoodsFormBean.getGoods_picture())) {
                viewHolder.iconIV.setImageResource(R.drawable.collection_smiling_face);
            } else if (!shopGoodsFormBean.getGoods_picture().toLowerCase().endsWith(".png".toLowerCase()) && !shopGoodsFormBean.getGoods_picture().toLowerCase().endsWith(".jpg".toLowerCase())) {
                viewHolder.iconIV.setImageResource(R.drawable.collection_smiling_face);
            } else {
                if (position == 0) {
                    ShoppingCarFormBean _shoppingCarFormBean = list.get(position);
                    imageLoader.displayImage(_shoppingCarFormBean.getGoods_picture() + "", viewHolder.iconIV, options, animateFirstListener);
                } else {
                    imageLoader.displayImage(shopGoodsFormBean.getGoods_picture() + "", viewHolder.iconIV, options, animateFirstListener);
                }
            }
            viewHolder.price.setText(shoppingCarFormBean.getGoods_price());
            // btn_01 removes (isAdd false) and btn_02 adds; both listeners get btn_01 as the
            // remove view and num_tv as the count. New listeners are set on every bind so they
            // carry the goods bean of the item now shown.
            viewHolder.btn_01.setOnClickListener(new ToShoppingCarListener(false, viewHolder.btn_01, viewHolder.num_tv, viewHolder.btn_01, shopGoodsFormBean));
            viewHolder.btn_02.setOnClickListener(new ToShoppingCarListener(true, viewHolder.btn_01, viewHolder.num_tv, viewHolder.btn_02, shopGoodsFormBean));
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage() + "");
        }
        return convertView;
    }

    public void updateData(List<ShoppingCarFormBean> list) {
        this.list = list;
    }

    /**
     * Click handler tied to one row's remove button, count view, clicked button and goods bean.
     */
    class ToShoppingCarListener implements View.OnClickListener {
        private boolean isAdd;
        private View deleteIV;
        private TextView numTV;
        private View addIV;
        private ShopGoodsFormBean shopGoodsFormBean;

        public ToShoppingCarListener(boolean isAdd, View deleteIV, TextView numTV, View addIV, ShopGoodsFormBean shopGoodsFormBean) {
            super();
            this.isAdd = isAdd;
            this.deleteIV = deleteIV;
            this.numTV = numTV;
            this.addIV = addIV;
            this.shopGoodsFormBean = shopGoodsFormBean;
        }

        @Override
        public void onClick(View v) {
            // Clicks have no effect unless activity.isBussiness() returns 1.
            if (activity.isBussiness() == 1) {
                activity.updateCount(isAdd, deleteIV, numTV, addIV, shopGoodsFormBean);
                // After a removal the list is reloaded for this shop from ShoppingCarManager
                // before notifyDataSetChanged, so the redraw follows the manager's current cart;
                // getView then resets each row's remove button and count from the reloaded counts.
                if (!isAdd) {
                    ShoppingCarManager.getInstance(activity).getShopTakeOutItem(shopGoodsFormBean.getGoods_id());
                    list = ShoppingCarManager.getInstance(activity).getShopTakes(shop);
                    deleteIV.setVisibility(View.VISIBLE);
                    numTV.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    // When CommonUtils.isEmpty reports the reloaded list empty, the activity is
                    // asked to hide the cart.
                    if (CommonUtils.isEmpty(list)) {
                        activity.hidShoppingCar();
                    }
                }
            }
        }
    }

    public static final class ViewHolder {
        private TextView shop_name, name, price;
        private Button btn_01, btn_02;
        private ImageView iconIV;
        private TextView num_tv;
    }

    /**
     * Set by the field initializers before the constructor body runs, so getView can use it from
     * the first bind.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

}
