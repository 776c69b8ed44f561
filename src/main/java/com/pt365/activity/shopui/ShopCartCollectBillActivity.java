/*
 * Shows a seller's goods for filling up a cart group, with a line naming the next money-off tier
 * and how much is still missing. onCreate reads the extras, builds that line with moneyOffText and
 * adds the seller goods page once. The class button opens a drop-down that is created on the first
 * tap and reused after. When it closes, the picked class name goes onto the button.
 */
package com.pt365.activity.shopui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopCartBean.DataBean.ShopResultInfoListBean.FullSubListBean;
import com.pt365.activity.shopui.pop.CollectBillClassifyPop;
import com.pt365.common.BaseActivity;
import com.pt365.fragment.SellerCommodityFragment;
import com.fenvilin.errands.R;

import java.util.ArrayList;

/**
 * 凑单: a seller's goods, opened from a cart group whose money-off tier is not reached yet. Extras:
 * sellerId, sourceSellerId, currentCost (the group's selected total), fullSubList (the tiers),
 * isMoneyOff.
 */
public class ShopCartCollectBillActivity extends BaseActivity implements View.OnClickListener {

    private String sellerId;
    private float currentCost;
    private ArrayList<FullSubListBean> fullSubList;
    private TextView classifyView;
    private CollectBillClassifyPop classifyPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_collect_bill);
        initTitle_V2("凑单");
        sellerId = getIntent().getStringExtra("sellerId");
        // A missing currentCost counts as 0, so any tier above 0 counts as not reached.
        currentCost = getIntent().getFloatExtra("currentCost", 0f);
        fullSubList = getIntent().getParcelableArrayListExtra("fullSubList");
        ((TextView) findViewById(R.id.txt_collectBill_moneyOffInfo)).setText(moneyOffText());
        classifyView = (TextView) findViewById(R.id.btn_collectBill_classify);
        classifyView.setOnClickListener(this);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("sellerId", sellerId);
            SellerCommodityFragment fragment = new SellerCommodityFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_container, fragment).commit();
        }
    }

    /** The first tier above the current total, with what is still missing, as the cart shows it. */
    private String moneyOffText() {
        if (fullSubList == null || fullSubList.isEmpty()) {
            return "";
        }
        for (FullSubListBean tier : fullSubList) {
            // Tiers are checked in list order and the first one above the current total wins. For
            // example, with tiers 50 and 100 and a total of 62, the 100 tier is shown with 38
            // still missing.
            if (tier.fullAmount > currentCost) {
                return "购满" + tier.fullAmount + "元可减" + tier.subAmount + "元，还差" + (tier.fullAmount - currentCost) + "元";
            }
        }
        // When the total reaches every tier, the last tier in the list is shown without a missing
        // amount.
        FullSubListBean top = fullSubList.get(fullSubList.size() - 1);
        return "购满" + top.fullAmount + "元可减" + top.subAmount + "元";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_collectBill_classify) {
            // The pop-up and its dismiss listener are created once, so later taps show the same
            // pop-up.
            if (classifyPop == null) {
                classifyPop = new CollectBillClassifyPop(this, sellerId);
                classifyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // An empty selection leaves the button's current text as it is.
                        if (!TextUtils.isEmpty(classifyPop.getSelectChildClassifyName())) {
                            classifyView.setText(classifyPop.getSelectChildClassifyName());
                        }
                    }
                });
            }
            classifyPop.showAsDropDown(classifyView);
        }
    }
}
