/*
 * Drives a multi-type shopping cart list through BaseRecyclerViewAdapterHelper, registering one
 * layout for each item type from 0 to 9. convert binds behavior only for type 6 rows. On those
 * rows, a long press on the clickable area turns off swiping for the row's swipe menu and shows a
 * view that starts hidden.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.pt365.common.view.SwipeMenuLayout;
import com.fenvilin.errands.R;

import java.util.List;

public class ShopCartAdapter extends BaseMultiItemQuickAdapter<ShopCartMultipleItem, BaseViewHolder> implements View.OnLongClickListener {
    private Context context;

    /**
     * Each number passed to addItemType must match a value that ShopCartMultipleItem reports as
     * its item type, or that item gets none of these layouts.
     */
    public ShopCartAdapter(List<ShopCartMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_shop_cart_type0);
        addItemType(1, R.layout.item_shop_cart_type1);
        addItemType(2, R.layout.item_order_shop_pay_result_type9);
        addItemType(3, R.layout.item_type9);
        addItemType(4, R.layout.item_shop_cart_type4);
        addItemType(5, R.layout.item_shop_cart_type5);
        addItemType(6, R.layout.item_shop_cart_type6);
        addItemType(7, R.layout.item_type7);
        addItemType(8, R.layout.item_type8);
        addItemType(9, R.layout.item_shop_cart_type9);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartMultipleItem item) {
        // Rows of every other type are bound only by their layout, with no data or listeners set
        // here.
        if (helper.getItemViewType() == 6) {
            RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.item_shop_cart_type6_onclick_view);
            RelativeLayout linearLayout = (RelativeLayout) helper.getView(R.id.item_shop_cart_type6_hide_view);
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.item_shop_cart_type6_main_view);
            // The listener is set again on every bind, replacing the one left on a recycled view.
            // Returning false leaves the long press unconsumed, so a normal click can still follow
            // it.
            relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Swiping is turned off before the hidden view is shown, so the row can no
                    // longer open its swipe menu while the overlay is visible.
                    swipeMenuLayout.setSwipeEnable(false);
                    linearLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        }

    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return false;
    }
}
