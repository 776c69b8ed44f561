/*
 * Backs a pinned-header sectioned list of one shop's takeout goods. Each section is a goods type
 * from headList, and its rows come from the inner list at the same index in detailList, so the two
 * lists must line up. Each row shows the goods' name, price, picture and an optional
 * struck-through old price, and it reads the goods' current count from the ShoppingCarManager cart
 * to show or hide the minus button and the count. Plus and minus clicks go through
 * ToShoppingCarListener to the hosting ShopForTakeoutActivity, which changes the cart.
 * notifyDataSetChanged first copies the cart counts onto each goods bean's num and then redraws.
 */
package com.fenvilin.errands.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.view.pinnedheaderlistview.SectionedBaseAdapter;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopGoodsType.ShopGoodsTypeFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.home.takeout.ShopForTakeoutActivity;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.ShoppingCarManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends SectionedBaseAdapter {

    /**
     * Read only by the minus-click handler: while it is showing and the item's cart count is at
     * most one, a minus click dismisses it.
     */
    private PopupWindow detailWindow;

    /** 程序中返回的监听器 */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<ShopGoodsTypeFormBean> headList = new ArrayList<ShopGoodsTypeFormBean>();
    private ShopForTakeoutActivity activity;

    /**
     * 是商家了
     */
    private ShopFormBean shop;

    /** 保存详细列表数据 */
    private List<List<ShopGoodsFormBean>> detailList = new ArrayList<List<ShopGoodsFormBean>>();

    public GoodsTypeAdapter(List<ShopGoodsTypeFormBean> headList, List<List<ShopGoodsFormBean>> detailList,
            Context context, ShopFormBean shop) {
        // The context is cast to ShopForTakeoutActivity, so the adapter can only be built from
        // that activity; any other Context throws ClassCastException here.
        this.activity = (ShopForTakeoutActivity) context;
        // Both lists are kept by reference, and section i of headList pairs with
        // detailList.get(i).
        this.headList = headList;
        this.detailList = detailList;
        this.shop = shop;
        imageLoader = ImageLoader.getInstance();
        // The same smiling-face drawable shows while loading, for an empty URI and on failure;
        // resetViewBeforeLoading clears a recycled image view so the previous goods' picture does
        // not linger while the new one loads.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.collection_smiling_face)
                .showImageForEmptyUri(R.drawable.collection_smiling_face)
                .showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();

    }

    public Object getItem(int section, int position) {
        return detailList.get(section).get(position);
    }

    public long getItemId(int section, int position) {
        // The id is only the row index inside its section, so ids repeat across sections.
        return position;
    }

    public int getSectionCount() {
        // The section count follows headList while row counts come from detailList; a headList
        // longer than detailList makes getCountForSection throw IndexOutOfBoundsException.
        return headList.size();
    }

    public int getCountForSection(int section) {
        return detailList.get(section).size();
    }

    /**
     * 刷新ListView视图
     * @param section
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                layout = (RelativeLayout) inflater.inflate(R.layout.takeout_shop_goods_item, null);
            } else {
                layout = (RelativeLayout) convertView;
            }
            ShopGoodsFormBean shopGoodsFormBean = detailList.get(section).get(position);
            // Looks the goods up in the cart by goods_id; a null result, meaning the goods is not
            // in the cart, leaves the count controls hidden below.
            ShoppingCarFormBean shoppingCarFormBean = ShoppingCarManager.getInstance(activity).getShopTakeOutItem(
                    shopGoodsFormBean.getGoods_id());
            TextView goodsPrice = (TextView) layout.findViewById(R.id.goodsPrice);
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsPrice.setVisibility(View.INVISIBLE);
            // The old price is hidden unless goods_old_price is non-empty; for example "12" shows
            // as a crossed-out "¥12".
            if (!CommonUtils.isEmpty(shopGoodsFormBean.getGoods_old_price())) {
                goodsPrice.setText("¥" + shopGoodsFormBean.getGoods_old_price());
                goodsPrice.setVisibility(View.VISIBLE);
            }

            TextView nameTV = (TextView) layout.findViewById(R.id.name);
            TextView priceTV = (TextView) layout.findViewById(R.id.price);
            ImageView deleteIV = (ImageView) layout.findViewById(R.id.btn_01);
            TextView numTV = (TextView) layout.findViewById(R.id.edit_01);
            ImageView addIV = (ImageView) layout.findViewById(R.id.btn_02);
            ImageView iconIV = (ImageView) layout.findViewById(R.id.user_icon);
            // Prefixing with "" turns a null picture into the text "null" rather than passing
            // null.
            imageLoader.displayImage("" + shopGoodsFormBean.getGoods_picture(), iconIV, options, animateFirstListener);
            nameTV.setText(shopGoodsFormBean.getGoods_name());
            priceTV.setText("¥" + shopGoodsFormBean.getGoods_price());
            // New listeners are made on every bind, so a recycled row's buttons act on the goods
            // now shown and not on the one the row was first built for.
            deleteIV.setOnClickListener(new ToShoppingCarListener(false, deleteIV, numTV, addIV, shopGoodsFormBean));
            addIV.setOnClickListener(new ToShoppingCarListener(true, deleteIV, numTV, addIV, shopGoodsFormBean));
            // The minus button and count are reset to hidden and "0" first, because a recycled row
            // may still carry another goods' state.
            deleteIV.setVisibility(View.INVISIBLE);
            numTV.setVisibility(View.INVISIBLE);
            numTV.setText("0");
            // The controls show only when the cart count parses to an integer above 0; for example
            // a count of "3" shows the minus button and "3". A non-numeric count throws
            // NumberFormatException, which the catch below swallows, so the row comes back partly
            // filled.
            if (null != shoppingCarFormBean && !CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())
                    && Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0) {
                Log.e("GoodsTypeAdapter设置数量", "" + Integer.parseInt(shoppingCarFormBean.getGoods_count()));
                deleteIV.setVisibility(View.VISIBLE);
                numTV.setVisibility(View.VISIBLE);
                numTV.setText("" + Integer.parseInt(shoppingCarFormBean.getGoods_count()));
            }
            // The goods bean becomes the row's tag, so code holding only the row view can get at
            // its goods.
            layout.setTag(shopGoodsFormBean);
        } catch (Exception e) {
            // A binding failure is only printed, and the view is returned as it stands; it is null
            // if inflating a new row failed.
            e.printStackTrace();
        }
        return layout;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A new header TextView is built on every call, and convertView is not reused.
        return getListViewHeader(headList.get(section).getType_name());
    }

    private TextView getListViewHeader(String type) {
        TextView tv = new TextView(activity);
        tv.setBackgroundResource(R.color.stroke);
        tv.setText(type);
        // The padding is in raw pixels: 15 on the left and 10 on the top and bottom.
        tv.setPadding(15, 10, 0, 10);
        return tv;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each goods bean whose non-empty goods_id matches a cart entry takes that entry's count
        // as num, and every other bean gets 0. For example, with a cart holding goods "A" at count
        // "2", A.num becomes 2 and all the rest become 0.
        List<ShoppingCarFormBean> shoppingCarFormBeans = ShoppingCarManager.getAllShopTakes(shop);
        for (List<ShopGoodsFormBean> ShopGoodsFormBeans : detailList) {
            for (ShopGoodsFormBean shopGoodsFormBean : ShopGoodsFormBeans) {
                boolean isExist = false;
                for (ShoppingCarFormBean shoppingCarFormBean : shoppingCarFormBeans) {
                    if (!CommonUtils.isEmpty(shopGoodsFormBean.getGoods_id())
                            && shopGoodsFormBean.getGoods_id().equals(shoppingCarFormBean.getGoods_id())) {
                        // A non-numeric cart count throws NumberFormatException out of this
                        // method.
                        shopGoodsFormBean.setNum(Integer.parseInt(shoppingCarFormBean.getGoods_count()));
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    shopGoodsFormBean.setNum(0);
                }
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * A list entry typed as either ITEM (0) or SECTION (1) that carries either display text or an
     * arbitrary object; sectionPosition and listPosition are public slots for callers to fill.
     */
    public static class Item {
        /** 显示的文本 */
        private String text;

        /** Section类型还是Item类型 */
        private int type;
        public static final int ITEM = 0;
        public static final int SECTION = 1;
        /** Item对应的Object */
        private Object obj;
        /** Section在ListView中的位置 */
        public int sectionPosition;
        /** Item在ListView中的位置 */
        public int listPosition;

        /**
         * 
         * @param type
         *            Section类型还是Item类型
         * @param text
         *            显示的文本
         */
        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * 
         * @param type
         *            Section类型还是Item类型
         * @param obj
         *            Item对应的Object
         */
        public Item(int type, Object obj) {
            this.type = type;
            this.obj = obj;
        }

        /**
         * 
         * @return 显示的文本
         */
        @Override
        public String toString() {
            // An Item made with the Object constructor has no text, so this returns null for it.
            return text;
        }

        public Object getObj() {
            return obj;
        }
    }

    /**
     * 全局加减工具
     *
     */
    class ToShoppingCarListener implements View.OnClickListener {

        /**
         * True for the plus button and false for the minus button; the row's three views and its
         * goods are kept so the activity can update that row in place.
         */
        private boolean isAdd;

        private ImageView deleteIV;
        private TextView numTV;
        private ImageView addIV;
        private ShopGoodsFormBean shopGoodsFormBean;

        public ToShoppingCarListener(boolean isAdd, ImageView deleteIV, TextView numTV, ImageView addIV,
                ShopGoodsFormBean shopGoodsFormBean) {
            this.isAdd = isAdd;
            this.deleteIV = deleteIV;
            this.numTV = numTV;
            this.addIV = addIV;
            this.shopGoodsFormBean = shopGoodsFormBean;
        }

        @Override
        public void onClick(View v) {
            // A click does anything only when activity.isBussiness() returns 1; otherwise it is
            // ignored.
            if (activity.isBussiness() == 1) {
                // On a minus click while the popup is showing, the popup is closed if the cart
                // count is empty or at most 1; a goods not found in the cart (null) leaves it
                // open.
                if (!isAdd && null != detailWindow && detailWindow.isShowing()) {
                    ShoppingCarFormBean shoppingCarFormBean = ShoppingCarManager.getInstance(activity)
                            .getShopTakeOutItem(shopGoodsFormBean.getGoods_id());
                    if (null != shoppingCarFormBean
                            && (CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count()) || Integer
                                    .parseInt(shoppingCarFormBean.getGoods_count()) <= 1)) {
                        detailWindow.dismiss();
                    }
                }
                // This runs after the popup check, so that check reads the count before the
                // activity applies the change.
                activity.updateCount(isAdd, deleteIV, numTV, addIV, shopGoodsFormBean);
            }
        }
    }

    /**
     * Dispatches on msg.what. For 200 and 404 it shows the result tips of the ParameterObject in
     * msg.obj, for 405 it shows a fixed unstable-network message, and it ignores every other code.
     */
    private Handler favouriteHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 200:
            case 404:
                ParameterObject parameterObject = (ParameterObject) msg.obj;
                activity.showMessage(parameterObject.getResultTips());
                break;

            case 405:
                activity.showMessage("当前网络不稳定，请稍后再试！");
                break;

            default:
                break;
            }
        }
    };
}
