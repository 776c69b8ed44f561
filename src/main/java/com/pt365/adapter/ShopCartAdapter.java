package com.pt365.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.b.a.b_2;
import com.chad.library.b.a.e_2;
import com.pt365.common.bean.ShopCartMultipleItem;
import com.pt365.common.view.SwipeMenuLayout;
import com.fenvilin.errands.R;

import java.util.List;

public class ShopCartAdapter extends b_2<ShopCartMultipleItem, e_2> implements View.OnLongClickListener {
    private Context context;

    public ShopCartAdapter(List<ShopCartMultipleItem> data, Context context) {
        super(data);
        this.context = context;
        J1(0, R.layout.item_shop_cart_type0);
        J1(1, R.layout.item_shop_cart_type1);
        J1(2, R.layout.item_order_shop_pay_result_type9);
        J1(3, R.layout.item_type9);
        J1(4, R.layout.item_shop_cart_type4);
        J1(5, R.layout.item_shop_cart_type5);
        J1(6, R.layout.item_shop_cart_type6);
        J1(7, R.layout.item_type7);
        J1(8, R.layout.item_type8);
        J1(9, R.layout.item_shop_cart_type9);
    }

    @Override
    protected void A(e_2 helper, ShopCartMultipleItem item) {
        if (helper.getItemViewType() == 6) {
            RelativeLayout relativeLayout = (RelativeLayout) helper.l(R.id.item_shop_cart_type6_onclick_view);
            RelativeLayout linearLayout = (RelativeLayout) helper.l(R.id.item_shop_cart_type6_hide_view);
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.l(R.id.item_shop_cart_type6_main_view);
            relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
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
