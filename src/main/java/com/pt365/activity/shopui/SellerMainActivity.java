/*
 * Hosts the goods page of one seller, passing the sellerId extra on as the fragment's argument.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;

import com.pt365.common.BaseActivity;
import com.pt365.fragment.SellerCommodityFragment;
import com.fenvilin.errands.R;

/**
 * 店铺主页: the shop of the seller named by the "sellerId" extra, showing its goods page.
 */
public class SellerMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_main);
        initTitle_V2("店铺");
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("sellerId", getIntent().getStringExtra("sellerId"));
            SellerCommodityFragment fragment = new SellerCommodityFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_container, fragment).commit();
        }
    }
}
