/*
 * Runs the shop checkout screen. On creation it posts a pre-settlement request, built from intent
 * extras or from AppSession, and stores the returned order bean in orderInfo. buildItems then
 * turns that bean into a flat list of typed rows for OrderShopAdapter, and along the way it
 * recomputes the goods sums, arrival times, the best full-reduction tier, coupon availability,
 * seller costs and the balance deduction shown in the bottom bar. Adapter callbacks either redo
 * only the balance display, ask the server to confirm a quantity change, or rebuild every row.
 * Submitting checks the address, posts a pre-submit check, then submits, and either pays a
 * zero-total order at once or opens the payment screen.
 */
package com.pt365.activity.shopui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.shopui.bean.ResultDialogInfo;
import com.pt365.activity.shopui.bean.ShopOrderSubmitBean;
import com.pt365.adapter.OrderShopAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.bean.OrderMultipleItem;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.pop.ShopGoodsCheckListDialog;
import com.pt365.common.view.PickerView;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DateUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so the back icon and the submit button share one handler
 * that switches on the view id.
 */
public class ShopOrderMainActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView backIcon;
    /**
     * Flat row list for the adapter. It is reassigned after each buildItems call and passed to the
     * adapter with setNewData, so it always mirrors orderInfo as of the last rebuild.
     */
    private List<OrderMultipleItem> items;
    /**
     * Created in initAdapter once a settlement response has been parsed, and null before that.
     */
    private OrderShopAdapter adapter;
    private Button submitButton;
    /**
     * Holds the balance-used line. buildItems and the balance action show it only while the buyer
     * balance is chosen.
     */
    private LinearLayout tipCostLayout;
    private TextView totalCostView;
    private TextView useCostView;
    private TextView groupTipView;

    private PickerView pickerView;
    /**
     * Holds the "option" intent extra, or -1 when it is absent. It selects the parameter set in
     * requestSettlement and refreshSettlement: 0 sends goods and address values, 1 sends cart ids
     * with a stored address, and any other value sends only the interface name.
     */
    private int optionType = 0;

    /**
     * The one order model shared by buildItems, the adapter and the check and submit requests,
     * which serialize it whole as orderInfoJson. The settlement response replaces it, and
     * buildItems writes its computed sums, costs and labels back into this instance.
     */
    private ShopOrderSubmitBean orderInfo = new ShopOrderSubmitBean();
    private boolean hasDeliverableGoods = false;     //订单存在配送商品标识
    /**
     * Sum of every seller's cost from the last buildItems pass, before any balance deduction. The
     * balance action in initAdapter reuses it without rebuilding, so it is stale until the next
     * rebuild.
     */
    private float totalAmount = 0f;
    /**
     * Set to an empty string in onCreate when the extra is missing, so the cartId parameter in
     * checkGoodsCount is never null.
     */
    private String shoppingCartIds = "";
    /**
     * Kept as a field so the button listeners and the catch block in checkOrder can reach the
     * dialog created in the same response handler.
     */
    private ShopGoodsCheckListDialog checkListDialog =null;

    //----------------------------------------------------------
    //生命周期
    //----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achtivty_shop_order_main);
        StatusBarUtil.disableActivityFitsSystemWindows(this);
        StatusBarUtil.makeStatusBarTransparentWithAlpha(this, 0f);
        StatusBarUtil.setStatusBarDarkMode(this);
        // Read here for checkGoodsCount. requestSettlement reads the same extra again straight
        // from the intent.
        shoppingCartIds = getIntent().getStringExtra("shoppingCartIds");
        if (TextUtils.isEmpty(shoppingCartIds)) {
            shoppingCartIds = "";
        }
        // Views must be looked up before any settlement response reaches buildItems, which writes
        // to groupTipView, tipCostLayout, useCostView and totalCostView.
        initViews();
        bindListeners();

        // Starts the asynchronous settlement request. The list has no adapter until the response
        // arrives and initAdapter runs.
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void bindListeners() {
        // Only these two views go through onClick. Row interactions reach the activity through the
        // adapter's action listener set up in initAdapter.
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.shop_order_main_back);
        submitButton = (Button) findViewById(R.id.shop_order_main_submit);
        // groupTipView keeps its layout visibility until buildItems finds a group-tagged seller.
        groupTipView = (TextView) findViewById(R.id.group_tip);
        totalCostView = (TextView) findViewById(R.id.order_total_cost);
        tipCostLayout = (LinearLayout) findViewById(R.id.tip_cost);
        useCostView = (TextView) findViewById(R.id.order_total_use_cost);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_order_main_back:
                // This confirmation dialog is also built in onKeyDown with identical texts and
                // colours, so a change to one should be mirrored in the other. The content view's
                // gravity and movement method are set after show().
                final AskDialog dialog = new AskDialog(this);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
                dialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
                dialog.setContent("主人，快带我回家吧~");
                dialog.setConfirmText("残忍拒绝");
                dialog.setCancelText("我再想想");
                dialog.setTitle("");
                dialog.setContent_Color(Color.parseColor("#ff49496b"));
                dialog.setConfirmText_Color(Color.parseColor("#ffff844a"));
                dialog.setCancelText_Color(Color.parseColor("#ff999999"));
                dialog.setTitleText_Color(Color.parseColor("#ff49496b"));
                dialog.setContent_Gravity();
                dialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Only the confirm button finishes the activity. Cancel just dismisses the dialog
                // and leaves checkout open.
                dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            case R.id.shop_order_main_submit:
                // The four fields are checked in a fixed order: address, detail, name, phone. The
                // first empty one shows its own toast and returns, so no request is sent until all
                // four are filled.
                if (TextUtils.isEmpty(orderInfo.getBuyerAddressMap().getReceiverAddress())) {
                    ToastUtils.showToast(ShopOrderMainActivity.this,"请补全地址信息");
                    return;
                }
                if (TextUtils.isEmpty(orderInfo.getBuyerAddressMap().getReceiverAddressDetail())) {
                    ToastUtils.showToast(ShopOrderMainActivity.this,"请补全详细地址信息");
                    return;
                }
                if (TextUtils.isEmpty(orderInfo.getBuyerAddressMap().getReceiverName())) {
                    ToastUtils.showToast(ShopOrderMainActivity.this,"请补全收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(orderInfo.getBuyerAddressMap().getReceiverPhone())) {
                    ToastUtils.showToast(ShopOrderMainActivity.this,"请补全收货人电话");
                    return;
                }
                // Submission takes two steps. checkOrder asks the server to validate the order,
                // and submitSubOrders runs only on its success code.
                checkOrder();
                break;
        }
    }

    /**
     * Rebuilds the whole row list from orderInfo, and as side effects rewrites derived fields on
     * every seller and goods entry and updates the bottom total bar. Each row's first argument is
     * a row type; the index arguments point back into orderInfo as shop, seller and goods
     * positions, so rows are valid only while those lists keep their shape. Sums are reset before
     * they are accumulated, so repeated calls do not add onto earlier results.
     */
    private List<OrderMultipleItem> buildItems() {
        List<OrderMultipleItem> items = new ArrayList<>();
        // A null order gives an empty list and leaves the totals and views untouched.
        if (orderInfo == null) {
            return items;
        }
        // This first pass only decides whether any seller has a dispatch type other than "1302".
        // Both loops stop at the first such seller.
        this.hasDeliverableGoods = false;
        for (int i = 0; i < orderInfo.getShopResultInfoList().size(); i++) {
            for (int j = 0; j < orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().size(); j++) {
                if (!"1302".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getBuyerDispatchType())) {
                    this.hasDeliverableGoods = true;
                    break;
                }
            }
            if (this.hasDeliverableGoods) {
                break;
            }
        }
        // The leading rows before the first shop are only added when a buyer address object
        // exists and at least one seller can deliver.
        if (orderInfo.getBuyerAddressMap() != null && this.hasDeliverableGoods) {
            // Two rows, of types 13 and 0, that come before the row added next.
            items.add(new OrderMultipleItem(13, 6));
            items.add(new OrderMultipleItem(0, 6));
        }
        // This type 13 row is added in every case, whether or not the two rows above were.
        items.add(new OrderMultipleItem(13, 6));

        // Reset before the per-seller loop adds each seller's cost into it.
        this.totalAmount = 0f;
        for (int i = 0, sized = orderInfo.getShopResultInfoList().size(); i < sized; i++) {
            //店铺信息
            items.add(new OrderMultipleItem(2, i, 6));

            for (int j = 0; j < orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().size(); j++) {
                //存在拼团商品
                if ("1".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getPlatformGroupTag())) {
                    // The group tip is only ever made visible here. Nothing in this class hides it
                    // again on a later rebuild.
                    groupTipView.setVisibility(View.VISIBLE);

                }

                // Both running sums restart at "0" before the goods loop adds into them. Without
                // this reset, every rebuild would stack the goods amounts on top of the previous
                // totals.
                this.orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopSumCost("0");
                this.orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopFullSub("0");
                //更新配送时间
                if ("0".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getMoreTimeTag())) {
                    String shipmentTime = "";
                    // The three server values are summed as seconds, multiplied by 1000 and added
                    // to the current time. For example, 600 + 0 + 1200 gives an arrival 30 minutes
                    // from now. Long.parseLong throws on empty or non-numeric text, so all three
                    // must be integer strings.
                    long shipmentTimeLong = System.currentTimeMillis() + (Long.parseLong(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getPostTime())
                            + Long.parseLong(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getGroupTime())
                            + Long.parseLong(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShipmentTimeLong())) * 1000;
                    shipmentTime = DateUtils.formatTime(shipmentTimeLong, "yyyy-MM-dd HH:mm");
                    // For dispatch type "1302" the minute is rounded up to the next multiple of
                    // ten. 14:07 becomes 14:10, 14:53 becomes 15:00 because 60 rolls over into the
                    // hour, and 14:20 stays as it is.
                    if ("1302".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getBuyerDispatchType())) {
                        //分钟向上取整到10分钟
                        String timeSplit = DateUtils.formatTime(shipmentTimeLong, "HH:mm");
                        String[] splitTimes = timeSplit.split(":");
                        String fronFormatTime = DateUtils.formatTime(shipmentTimeLong, "yyyy-MM-dd");
                        int hour = Integer.parseInt(splitTimes[0]);
                        int minute = Integer.parseInt(splitTimes[1]);
                        if (minute % 10 > 0) {
                            minute = minute / 10 * 10 + 10;
                            if (minute >= 60) {
                                hour += 1;
                                minute = 0;
                            }
                        }
                        // A zero minute is written as "0" plus "0" so the time reads 15:00 rather
                        // than 15:0. The hour is written without padding, so 9:07 becomes "9:10".
                        if (minute == 0) {
                            shipmentTime = fronFormatTime + " " + hour + ":" + minute + "0";
                        } else {
                            shipmentTime = fronFormatTime + " " + hour + ":" + minute;
                        }

                        // The rounded string is parsed back to milliseconds so the stored long
                        // matches the text that is shown.
                        shipmentTimeLong = DateUtils.parseMillis(shipmentTime, "yyyy-MM-dd HH:mm");
                    }

                    // The arrive time text, ArriveTimeLong and ArriveTimeLongBase all receive this
                    // seller's computed value together.
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setArriveTime(shipmentTime);
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setArriveTimeLong(shipmentTimeLong);
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setArriveTimeLongBase(shipmentTimeLong);
                }

                // Each goods entry adds a type 12 row and then a type 3 row that carries the shop,
                // seller and goods indexes.
                for (int k = 0; k < orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().size(); k++) {
                    //商品信息
                    items.add(new OrderMultipleItem(12, 6));
                    items.add(new OrderMultipleItem(3, i, j, k, 6));

                    // Only goods flagged "1" feed ShopFullSub, the amount that full-reduction
                    // tiers are compared against. Each line amount is price times count, rounded
                    // half-up to three decimals before it is added.
                    if ("1".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getFullSubFlag())) {
                        float goodMoney = DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getCurrentCost()) * DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getGoodsCount());
                        BigDecimal bigDecimalPrice = new BigDecimal(goodMoney);
                        bigDecimalPrice = bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP);
                        // Resetting on the first goods entry repeats the reset done above, so
                        // ShopFullSub holds only this seller's flagged goods.
                        if (k == 0) {
                            orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopFullSub("0");
                        }
                        // The addition runs through float, then BigDecimal, then back to a
                        // three-decimal string. For example, 12.5 plus a running 30.0 is stored as
                        // "42.5".
                        BigDecimal priceDecimal = new BigDecimal(bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue() + DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopFullSub()));
                        orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopFullSub(
                                String.valueOf(priceDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()));
                    }
                    // Every goods entry, flagged or not, gets SumCost set to price times count,
                    // and ShopSumCost accumulates these amounts. A price of 9.9 with count 3
                    // stores "29.7" after rounding.
                    float goodMoney = DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getCurrentCost()) * DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getGoodsCount());
                    BigDecimal bigDecimalPrice = new BigDecimal(goodMoney);
                    bigDecimalPrice = bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP);
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).setSumCost(String.valueOf(bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()));
                    BigDecimal priceDecimal = new BigDecimal(bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue() + DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopSumCost()));
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopSumCost(String.valueOf(priceDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()));
                    int goodCount = DensityUtil.parseIntSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopGoodsList().get(k).getGoodsCount());
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopGoodsCount(goodCount + "");
                }

                // After its goods, each seller always gets rows of types 13, 4 and 5.
                items.add(new OrderMultipleItem(13, 6));
                items.add(new OrderMultipleItem(4, i, j, 6));
                items.add(new OrderMultipleItem(5, i, j, 6));

                // The type 6 row is added only for sellers whose dispatch type is not "1302", the
                // same test used for the leading address rows.
                if (!"1302".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getBuyerDispatchType())) {
                    items.add(new OrderMultipleItem(6, i, j, 6));
                }
                //满减优惠，不是独享商品，且该店铺有可用满减活动
                if (!"1".equals(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getMutualExclusionFlag()) &&
                        DensityUtil.parseIntSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCanUseFullSubCount()) > 0) {
                    //筛选满减
                    if (orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList() != null &&
                            orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().size() > 0 &&
                            DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopFullSub()) > 0f) {
                        // Picks the tier with the largest threshold that does not exceed
                        // ShopFullSub. With ShopFullSub at 85 and tiers 50/5, 80/10 and 100/20,
                        // the 80 tier wins, FullSubCost becomes "10" and the label reads 满80减10.
                        // Because the comparison uses >=, a later tier with an equal threshold
                        // replaces an earlier one.
                        int pos = -1;
                        float max = 0f;
                        float shopFullSub = DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopFullSub());
                        for (int l = 0; l < orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().size(); l++) {
                            float full = DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().get(l).getFull());
                            if (full <= shopFullSub && full >= max) {
                                pos = l;
                                max = full;
                                orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setFullSubCost(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().get(l).getSub());
                                orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopFullInfo("满" + orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().get(l).getFull() +
                                        "减" + orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubList().get(l).getSub());
                            }
                        }
                        // A matching tier adds a spacer and a type 7 row. When no tier qualifies,
                        // the cost and the label are blanked so no discount from an earlier
                        // rebuild remains.
                        if (pos >= 0) {
                            items.add(new OrderMultipleItem(12, 6));
                            items.add(new OrderMultipleItem(7, i, j, 6));
                        } else {
                            orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setFullSubCost("");
                            orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setShopFullInfo("");
                        }
                    }
                }

                if (orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCouponList() != null &&
                        orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCouponList().size() > 0) {
                    // The label starts as 暂无可用优惠券 and is replaced by the number of coupons whose
                    // cost is not above ShopSumCost. A sum of 50 with coupon costs 30, 60 and 40
                    // gives 2张可用. The coupon rows are added whenever the list is non-empty, even
                    // if no coupon qualifies.
                    orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setCouponCount("暂无可用优惠券");
                    //总金额不小于优惠券金额，数量加一
                    int count = 0;
                    for (int l = 0; l < orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCouponList().size(); l++) {
                        if (DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopSumCost()) >= DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCouponList().get(l).getCost())) {
                            count++;
                            orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setCouponCount(count + "张可用");
                        }
                    }
                    items.add(new OrderMultipleItem(12, 6));
                    items.add(new OrderMultipleItem(8, i, j, 6));
                }

                items.add(new OrderMultipleItem(12, 6));
                // A type 9 row set between two type 12 rows follows each seller's discount rows.
                items.add(new OrderMultipleItem(9, 6));
                items.add(new OrderMultipleItem(12, 6));

                //计算商家所有费用的和
                float shopCost = (DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getShopSumCost())
                        + DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getDispatchCost())
                        - DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getFullSubCost())
                        - DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).getCouponCost()));
                // Cost stores the value rounded half-up to three decimals, while totalAmount
                // receives the unrounded float.
                BigDecimal bigDecimalPrice = new BigDecimal(shopCost);
                orderInfo.getShopResultInfoList().get(i).getShopSellerInfoList().get(j).setCost(String.valueOf(bigDecimalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()));

                totalAmount += shopCost;

                // Each seller's rows end with a type 10 row carrying its shop and seller indexes.
                items.add(new OrderMultipleItem(10, i, j, 6));
            }
        }
        items.add(new OrderMultipleItem(13, 6));
        // Every rebuild sets ChooseFlag to follow BalanceFlag. So after any rebuild the balance is
        // selected whenever it is available, whatever the user chose before.
        if ("1".equals(orderInfo.getBuyerBalanceMap().getBalanceFlag())) {
            items.add(new OrderMultipleItem(11, 6));
            items.add(new OrderMultipleItem(13, 6));
        }
        if ("1".equals(orderInfo.getBuyerBalanceMap().getBalanceFlag())) {
            orderInfo.getBuyerBalanceMap().setChooseFlag("1");
        } else {
            orderInfo.getBuyerBalanceMap().setChooseFlag("0");
        }
        //余额抵用
        if ("1".equals(orderInfo.getBuyerBalanceMap().getChooseFlag())) {

            tipCostLayout.setVisibility(View.VISIBLE);
            if (totalAmount > DensityUtil.parseFloatSafe(orderInfo.getBuyerBalanceMap().getBalance())) {
                orderInfo.getBuyerBalanceMap().setUsedBalance(orderInfo.getBuyerBalanceMap().getBalance());
            } else {
                orderInfo.getBuyerBalanceMap().setUsedBalance(""+totalAmount);
            }
            useCostView.setText(orderInfo.getBuyerBalanceMap().getUsedBalance());
            BigDecimal totalPrice = new BigDecimal(totalAmount - DensityUtil.parseFloatSafe(orderInfo.getBuyerBalanceMap().getUsedBalance()));
            totalCostView.setText(DensityUtil.sizeDecimalPart(String.valueOf(totalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()), DensityUtil.dipToPxInt(ShopOrderMainActivity.this, 12f)));

        } else {

            // Without the balance, the used-balance line is hidden and the full totalAmount is
            // shown, rounded to three decimals.
            tipCostLayout.setVisibility(View.GONE);
            BigDecimal totalPrice = new BigDecimal(totalAmount);
            totalCostView.setText(DensityUtil.sizeDecimalPart(String.valueOf(totalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()), DensityUtil.dipToPxInt(ShopOrderMainActivity.this, 12f)));
        }

        return items;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // A missing "option" extra gives -1, which makes requestSettlement send only the interface
        // name.
        this.optionType = intent.getIntExtra("option", -1);
        this.hasDeliverableGoods = false;
        //请求结算
        requestSettlement(this.optionType, intent);
    }

    /**
     * Called from the settlement response. Rows are built first, so the adapter is created with a
     * filled list and the orderInfo instance that was just parsed. The listener dispatches adapter
     * actions by their id.
     */
    private void  initAdapter(){
        items = buildItems();
        adapter = new OrderShopAdapter(items, ShopOrderMainActivity.this, orderInfo,
                new OrderShopAdapter.OnItemActionListener() {
                    @Override
                    public void onAction(int actionId, int addFlag, int position1, int position2, int position3) {
                        // Action 1 only redoes the balance arithmetic from the stored totalAmount,
                        // using ChooseFlag as it is when the action arrives. No rows are rebuilt,
                        // so per-seller values stay as they were.
                        if (actionId == 1) {
                            //余额抵用
                            if ("1".equals(orderInfo.getBuyerBalanceMap().getChooseFlag())) {
                                tipCostLayout.setVisibility(View.VISIBLE);
                                if (totalAmount > DensityUtil.parseFloatSafe(orderInfo.getBuyerBalanceMap().getBalance())) {
                                    orderInfo.getBuyerBalanceMap().setUsedBalance(orderInfo.getBuyerBalanceMap().getBalance());
                                } else {
                                    orderInfo.getBuyerBalanceMap().setUsedBalance(""+totalAmount);
                                }
                                useCostView.setText(orderInfo.getBuyerBalanceMap().getUsedBalance());
                                BigDecimal totalPrice = new BigDecimal(totalAmount - DensityUtil.parseFloatSafe(orderInfo.getBuyerBalanceMap().getUsedBalance()));
                                totalCostView.setText(DensityUtil.sizeDecimalPart(String.valueOf(totalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()), DensityUtil.dipToPxInt(ShopOrderMainActivity.this, 12f)));

                            } else {
                                tipCostLayout.setVisibility(View.GONE);
                                BigDecimal totalPrice = new BigDecimal(totalAmount);
                                totalCostView.setText(DensityUtil.sizeDecimalPart(String.valueOf(totalPrice.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()), DensityUtil.dipToPxInt(ShopOrderMainActivity.this, 12f)));
                            }
                        }else if(actionId == 2){
                            //检查商品数量
                            checkGoodsCount(addFlag,position1,position2,position3);
                        } else {
                            // Any other action id rebuilds everything. That also runs the
                            // ChooseFlag update described in buildItems.
                            items = buildItems();
                            adapter.setNewData(items);
                        }
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    /*
     * 订单提交前检查
     */
    public void checkOrder() {
        // Sends the full order as JSON for a pre-submit check. Errorcode 100 leads to
        // submitSubOrders, errorcode 0 carries a dialog description in data, and any other code
        // shows the server message as a toast.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "checkGoodsController/checkSubmitOrders");
        params.addBodyParameter("orderInfoJson", JSON.toJSONString(orderInfo).toString());
        HttpUtil.doPost(this, params, new HttpCallback(ShopOrderMainActivity.this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are inherited from HttpCallback and are read after
                // super.onSuccess has run. When canContinue is false the handler does nothing
                // further.
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    //提交订单
                    submitSubOrders();
                }else if(obj.getInteger("errorcode") == 0){
                    try{
                        // The buttonList value chooses the layout. 1101 leaves a single confirm
                        // button that closes checkout. 1102 leaves a single button that opens
                        // GroupMainActivity. 1103 leaves a single left button that opens
                        // ShopMainActivity. 1104 keeps both buttons, one to the shop screen and
                        // one to the group screen. Other values show the dialog with no listeners
                        // set here.
                        ResultDialogInfo resultDialogInfo = JSON.parseObject(obj.getString("data"),ResultDialogInfo.class);
                        checkListDialog = new ShopGoodsCheckListDialog(ShopOrderMainActivity.this);
                        checkListDialog.setCancelable(true);
                        checkListDialog.show();
                        checkListDialog.setTitle(resultDialogInfo.getTitle());
                        checkListDialog.setSubTitle(resultDialogInfo.getSubTitle());
                        if("1101".equals(resultDialogInfo.getButtonList())){
                            checkListDialog.getBtn_left().setVisibility(View.GONE);
                            checkListDialog.getLine().setVisibility(View.GONE);
                            checkListDialog.getBtn_right().setText("确认");
                            checkListDialog.getBtn_right().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkListDialog.dismiss();
                                    finish();
                                }
                            });
                        }else if("1102".equals(resultDialogInfo.getButtonList())){
                            checkListDialog.getBtn_left().setVisibility(View.GONE);
                            checkListDialog.getLine().setVisibility(View.GONE);
                            checkListDialog.getBtn_right().setText("查看更多拼团");
                            checkListDialog.getBtn_right().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkListDialog.dismiss();
                                    Intent intent = new Intent(ShopOrderMainActivity.this,GroupMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }else if("1103".equals(resultDialogInfo.getButtonList())){
                            checkListDialog.getBtn_right().setVisibility(View.GONE);
                            checkListDialog.getLine().setVisibility(View.GONE);
                            checkListDialog.getBtn_left().setText("查看更多");
                            checkListDialog.getBtn_left().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkListDialog.dismiss();
                                    Intent intent = new Intent(ShopOrderMainActivity.this,ShopMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }else if("1104".equals(resultDialogInfo.getButtonList())){
                            checkListDialog.getBtn_left().setText("我再去逛逛");
                            checkListDialog.getBtn_left().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkListDialog.dismiss();
                                    Intent intent = new Intent(ShopOrderMainActivity.this,ShopMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            checkListDialog.getBtn_right().setText("我来开个团");
                            checkListDialog.getBtn_right().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkListDialog.dismiss();
                                    Intent intent = new Intent(ShopOrderMainActivity.this,GroupMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }catch (Exception e){
                        checkListDialog.dismiss();
                        ToastUtils.showToast(ShopOrderMainActivity.this, obj.getString("message"));
                    }
                } else {
                    ToastUtils.showToast(ShopOrderMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 检查商品数量
     * @param addFlag    增减标识
     * @param shopIndex
     * @param shopSellerIndex
     * @param goodsIndex
     */
    public void checkGoodsCount(int addFlag,final int shopIndex,final int shopSellerIndex,final int goodsIndex){
        // Asks the server whether the goods at the three indexes may change in the direction given
        // by addFlag. It sends the goods, the seller and buyer coordinates, the distance, the
        // current goods sum and the dispatch type. The reply supplies the new count, the
        // click-enable flags and the dispatch cost.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "checkGoodsController/goodsCurrentCountCheck");
        params.addBodyParameter("cartId",shoppingCartIds);
        params.addBodyParameter("goodsSpecId", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex)
                .getShopGoodsList().get(goodsIndex).getGoodsSpecId());
        params.addBodyParameter("distributionFlag", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getDistributionFlag());
        params.addBodyParameter("activityType", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex)
                .getShopGoodsList().get(goodsIndex).getActivityType());
        params.addBodyParameter("addFlag", addFlag+"");
        params.addBodyParameter("goodsCount", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).getGoodsCount());
        params.addBodyParameter("goodsId", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).getGoodsId());
        params.addBodyParameter("goodsCost", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).getCurrentCost());
        params.addBodyParameter("sellerLon", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopLon());
        params.addBodyParameter("sellerLat", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopLat());
        params.addBodyParameter("buyerLon", orderInfo.getBuyerAddressMap().getBuyerAddressLon());
        params.addBodyParameter("buyerLat", orderInfo.getBuyerAddressMap().getBuyerAddressLat());
        params.addBodyParameter("sourceSellerId", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getSourceSellerId());
        // When DistanceKmFlag is "0", the stored distance is divided by 1000 before sending, so
        // 2500 is sent as 2.5. Otherwise the stored string is sent unchanged.
        if("0".equals(orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getDistanceKmFlag())){
            params.addBodyParameter("distanceKm", (DensityUtil.parseFloatSafe(orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getDistance())/1000)+"");
        }else {
            params.addBodyParameter("distanceKm", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getDistance());
        }
        // ShopSumCost is the value stored by the last buildItems pass, so it reflects the
        // quantities before this change.
        params.addBodyParameter("shopSumCost", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopSumCost());
        params.addBodyParameter("dispatchRuleType", orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getBuyerDispatchType());
        HttpUtil.doPost(ShopOrderMainActivity.this, params, new HttpCallback(ShopOrderMainActivity.this,params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // On success, the count, both click flags and the seller's dispatch cost are
                // copied into orderInfo, and all rows and totals are rebuilt from it. Any other
                // code only shows the server message.
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String goodsCount = jsonObject.getString("goodsCount");
                    String addClickFlag = jsonObject.getString("addClickFlag");
                    String subClickFlag = jsonObject.getString("subClickFlag");
                    String dispatchCost = jsonObject.getString("dispatchCost");
                    orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).setGoodsCount(goodsCount);
                    orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).setAddClickFlag(addClickFlag);
                    orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).getShopGoodsList().get(goodsIndex).setSubClickFlag(subClickFlag);
                    orderInfo.getShopResultInfoList().get(shopIndex).getShopSellerInfoList().get(shopSellerIndex).setDispatchCost(dispatchCost);
                    items = buildItems();
                    adapter.setNewData(items);
                } else {
                    ToastUtils.showToast(ShopOrderMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * @describe：结算
     */
    public void requestSettlement(int optionType, final Intent intent) {
        // Posts the pre-settlement request. Its parameter set depends on optionType, and the
        // response replaces orderInfo before the adapter is built.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "settlementController/preSettlementApp");
        switch (optionType) {
            // Option 0 forwards goods, seller, group and address values from the intent extras.
            // Coordinates fall back to AppSession.LON and AppSession.LAT when the extras are
            // absent.
            case 0:
                params.addBodyParameter("shoppingCartIds",intent.getStringExtra("shoppingCartIds"));
                params.addBodyParameter("goodsId", intent.getStringExtra("goodsId"));
                params.addBodyParameter("goodsSpec", intent.getStringExtra("goodsSpec"));
                params.addBodyParameter("goodsCount", intent.getStringExtra("goodsCount"));
                params.addBodyParameter("sellerId", intent.getStringExtra("sellerId"));
                params.addBodyParameter("sourceSellerId", intent.getStringExtra("sourceSellerId"));
                params.addBodyParameter("distributionFlag", intent.getStringExtra("distributionFlag"));
                params.addBodyParameter("groupId", intent.getStringExtra("groupId"));
                params.addBodyParameter("addressId", intent.getStringExtra("addressId"));
                params.addBodyParameter("receiverName", intent.getStringExtra("receiverName"));
                params.addBodyParameter("receiverPhone", intent.getStringExtra("receiverPhone"));
                params.addBodyParameter("cityId", intent.getStringExtra("cityId"));
                params.addBodyParameter("receiverAddress", intent.getStringExtra("receiverAddress"));
                params.addBodyParameter("receiverAddressDetail", intent.getStringExtra("receiverAddressDetail"));
                params.addBodyParameter("buyerAddressLon", intent.getDoubleExtra("buyerAddressLon", AppSession.LON) + "");
                params.addBodyParameter("buyerAddressLat", intent.getDoubleExtra("buyeraddressLat", AppSession.LAT) + "");
                params.addBodyParameter("buyNowFlag", intent.getStringExtra("buyNowFlag"));
                params.addBodyParameter("singleBuyFlag", intent.getStringExtra("singleBuyFlag"));
                String rebateSellerId = intent.getStringExtra("rebateSellerId");
                // A missing rebate seller id is sent as an empty string. Option 1 below does the
                // same.
                params.addBodyParameter("rebateSellerId", TextUtils.isEmpty(rebateSellerId) ? "" : rebateSellerId);
                break;
            case 1:
                // Option 1 sends the cart ids with the delivery address held in AppSession's shop
                // fields and the current AppSession coordinates.
                params.addBodyParameter("shoppingCartIds", intent.getStringExtra("shoppingCartIds"));
                params.addBodyParameter("addressId", AppSession.shopAddressId);
                String addressSource = intent.getStringExtra("addressSource");
                params.addBodyParameter("addressSource", TextUtils.isEmpty(addressSource) ? "" : addressSource);
                params.addBodyParameter("receiverName", AppSession.shopReceiverName);
                params.addBodyParameter("receiverPhone", AppSession.shopReceiverPhone);
                params.addBodyParameter("receiverAddress", AppSession.shopAddress);
                params.addBodyParameter("receiverAddressDetail", AppSession.shopAddressDetail);
                params.addBodyParameter("buyerAddressLon", AppSession.LON + "");
                params.addBodyParameter("buyerAddressLat", AppSession.LAT + "");
                params.addBodyParameter("buyNowFlag", intent.getStringExtra("buyNowFlag"));
                params.addBodyParameter("singleBuyFlag", intent.getStringExtra("singleBuyFlag"));
                String rebateSellerId1 = intent.getStringExtra("rebateSellerId");
                params.addBodyParameter("rebateSellerId", TextUtils.isEmpty(rebateSellerId1) ? "" : rebateSellerId1);
                break;
            default:
                break;
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    // orderInfo is replaced, so the rows and the adapter must be recreated, and
                    // initAdapter does both. On any other code this handler does nothing more.
                    orderInfo = JSON.parseObject(obj.getString("data"), ShopOrderSubmitBean.class);

                    initAdapter();
                }
            }
        });
    }

    /**
     * @describe：提交订单
     */
    public void submitSubOrders() {
        // Sends the current orderInfo, including every amount last computed by buildItems, to
        // create the orders.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "settlementController/shoppingCartSubOrdersApp");
        params.addBodyParameter("orderInfoJson", JSON.toJSONString(orderInfo).toString());
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    float totalPrice = DensityUtil.parseFloatSafe(jsonObject.getString("totalPrice"));
                    // A returned totalPrice of exactly zero skips the payment screen and pays at
                    // once with payOrderId. Any other value opens ShopOrderPayActivity with the
                    // countdown, order id, price and city, then closes checkout.
                    if (0f == totalPrice) {
                        payOrder(jsonObject.getString("payOrderId"));
                    } else {
                        //待支付
                        Intent intent = new Intent(ShopOrderMainActivity.this, ShopOrderPayActivity.class);
                        intent.putExtra("timeToEnd", jsonObject.getString("timeToEnd"));
                        intent.putExtra("payOrderId", jsonObject.getString("payOrderId"));
                        intent.putExtra("totalPrice", jsonObject.getString("totalPrice"));
                        intent.putExtra("cityId", jsonObject.getString("cityId"));
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(ShopOrderMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * @describe：支付
     */
    public void payOrder(String payOrderId) {
        // Pays an order whose total came back as zero. On success it opens the pay result screen
        // with the returned id and price and closes checkout; otherwise it shows the server
        // message.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "bsOrderController/payOrder");
        params.addBodyParameter("payOrderId", payOrderId);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    Intent intent = new Intent(ShopOrderMainActivity.this, ShopOrderPayResultMainActivity.class);
                    intent.putExtra("payOrderId", jsonObject.getString("payOrderId"));
                    intent.putExtra("totalPrice", jsonObject.getString("totalPrice"));
                    ShopOrderMainActivity.this.startActivity(intent);
                    ShopOrderMainActivity.this.finish();
                } else {
                    ToastUtils.showToast(ShopOrderMainActivity.this, obj.getString("message"));
                }
            }
        });
    }

    public void refreshSettlement(int optionType, final Intent intent) {
        // Repeats the pre-settlement request after an address change. The address comes from
        // orderInfo's buyer address map instead of from intent extras or AppSession.
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "ShopBuyerController/toShopBuyer.do");
        params.addBodyParameter("interfaceName", "settlementController/preSettlementApp");
        switch (optionType) {
            case 0:
                params.addBodyParameter("shoppingCartIds", intent.getStringExtra("shoppingCartIds"));
                // For option 0, the goods, seller and group values come from the first goods entry
                // of the first seller of the first shop, so that entry must exist.
                params.addBodyParameter("goodsId", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getShopGoodsList().get(0).getGoodsId());
                params.addBodyParameter("goodsSpec", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getShopGoodsList().get(0).getGoodsSpecId());
                params.addBodyParameter("goodsCount", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getShopGoodsList().get(0).getGoodsCount());
                params.addBodyParameter("sellerId", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getSellerId());
                params.addBodyParameter("sourceSellerId", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getSourceSellerId());
                params.addBodyParameter("distributionFlag", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getDistributionFlag());
                params.addBodyParameter("groupId", orderInfo.getShopResultInfoList().get(0).getShopSellerInfoList().get(0).getShopGoodsList().get(0).getGroupId());
                params.addBodyParameter("addressId", orderInfo.getBuyerAddressMap().getAddressId());
                params.addBodyParameter("receiverName", orderInfo.getBuyerAddressMap().getReceiverName());
                params.addBodyParameter("receiverPhone", orderInfo.getBuyerAddressMap().getReceiverPhone());
                params.addBodyParameter("cityId", orderInfo.getBuyerAddressMap().getCityId());
                params.addBodyParameter("receiverAddress", orderInfo.getBuyerAddressMap().getReceiverAddress());
                params.addBodyParameter("receiverAddressDetail", orderInfo.getBuyerAddressMap().getReceiverAddressDetail());
                params.addBodyParameter("buyerAddressLon", orderInfo.getBuyerAddressMap().getBuyerAddressLon());
                params.addBodyParameter("buyerAddressLat", orderInfo.getBuyerAddressMap().getBuyerAddressLat());
                params.addBodyParameter("buyNowFlag", intent.getStringExtra("buyNowFlag"));
                params.addBodyParameter("singleBuyFlag", intent.getStringExtra("singleBuyFlag"));
                break;
            case 1:
                params.addBodyParameter("shoppingCartIds", intent.getStringExtra("shoppingCartIds"));
                params.addBodyParameter("addressId", orderInfo.getBuyerAddressMap().getAddressId());
                params.addBodyParameter("addressSource", intent.getStringExtra("addressSource"));
                params.addBodyParameter("receiverName", orderInfo.getBuyerAddressMap().getReceiverName());
                params.addBodyParameter("receiverPhone", orderInfo.getBuyerAddressMap().getReceiverPhone());
                params.addBodyParameter("receiverAddress", orderInfo.getBuyerAddressMap().getReceiverAddress());
                params.addBodyParameter("receiverAddressDetail", orderInfo.getBuyerAddressMap().getReceiverAddressDetail());
                params.addBodyParameter("buyerAddressLon", orderInfo.getBuyerAddressMap().getBuyerAddressLon());
                params.addBodyParameter("buyerAddressLat", orderInfo.getBuyerAddressMap().getBuyerAddressLat());
                params.addBodyParameter("buyNowFlag", intent.getStringExtra("buyNowFlag"));
                params.addBodyParameter("singleBuyFlag", intent.getStringExtra("singleBuyFlag"));
                break;
            default:
                break;
        }
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                if (100 == obj.getInteger("errorcode")) {
                    ShopOrderSubmitBean refreshOrderInfo = new ShopOrderSubmitBean();
                    refreshOrderInfo = JSON.parseObject(obj.getString("data"), ShopOrderSubmitBean.class);
                }
            }
        });
    }

    //选择地址回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and request codes other than 100 and 200 return without
        // changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    break;
                case 100:
                    // For 100, the chosen address is first stored in AppSession's shop fields and
                    // copied into the buyer address map, then the address row and the settlement
                    // are refreshed.
                    AppSession.shopAddressId = data.getStringExtra("addressId");
                    AppSession.shopAreaId = data.getStringExtra("areaId");
                    AppSession.shopAddress = data.getStringExtra("buyerAddress");
                    AppSession.shopAddressDetail = data.getStringExtra("buyerAddressDetail");
                    AppSession.shopReceiverName = data.getStringExtra("receiverName");
                    AppSession.shopReceiverPhone = data.getStringExtra("receiverPhone");
                    // The coordinates default to 0 when the extras are missing.
                    AppSession.shopLongitude = data.getDoubleExtra("addressLon", 0d);
                    AppSession.shopLatitude = data.getDoubleExtra("addressLat", 0d);
                    orderInfo.getBuyerAddressMap().setAddressId(AppSession.shopAddressId);
                    orderInfo.getBuyerAddressMap().setBuyerAddressLat(String.valueOf(AppSession.shopLatitude));
                    orderInfo.getBuyerAddressMap().setBuyerAddressLon(String.valueOf(AppSession.shopLongitude));
                    orderInfo.getBuyerAddressMap().setCityId(AppSession.shopAreaId);
                    orderInfo.getBuyerAddressMap().setReceiverAddress(AppSession.shopAddress);
                    orderInfo.getBuyerAddressMap().setReceiverAddressDetail(AppSession.shopAddressDetail);
                    orderInfo.getBuyerAddressMap().setReceiverName(AppSession.shopReceiverName);
                    orderInfo.getBuyerAddressMap().setReceiverPhone(AppSession.shopReceiverPhone);
                    adapter.refreshAddress();
                    refreshSettlement(optionType, getIntent());
                    break;
                default:
                    return;
            }
            // Reached for both 100 and 200. The returned extras are written into the buyer address
            // map, the adapter's address row is refreshed and a new settlement request is sent.
            orderInfo.getBuyerAddressMap().setAddressId(data.getStringExtra("addressId"));
            orderInfo.getBuyerAddressMap().setBuyerAddressLat("" + data.getDoubleExtra("addressLat", 0));
            orderInfo.getBuyerAddressMap().setBuyerAddressLon("" + data.getDoubleExtra("addressLon", 0));
            orderInfo.getBuyerAddressMap().setCityId(data.getStringExtra("areaId"));
            orderInfo.getBuyerAddressMap().setReceiverAddress(data.getStringExtra("buyerAddress"));
            orderInfo.getBuyerAddressMap().setReceiverAddressDetail(data.getStringExtra("buyerAddressDetail"));
            orderInfo.getBuyerAddressMap().setReceiverName(data.getStringExtra("receiverName"));
            orderInfo.getBuyerAddressMap().setReceiverPhone(data.getStringExtra("receiverPhone"));
            adapter.refreshAddress();
            refreshSettlement(optionType, getIntent());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the back key with the same confirmation dialog as the back icon. Returning
        // true consumes the event, so the activity finishes only through the confirm button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            final AskDialog dialog = new AskDialog(this);
            dialog.setCancelable(false);
            dialog.show();
            dialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
            dialog.getTxt_askDialog_content().setMovementMethod(new ScrollingMovementMethod());
            dialog.setContent("主人，快带我回家吧~");
            dialog.setConfirmText("残忍拒绝");
            dialog.setCancelText("我再想想");
            dialog.setTitle("");
            dialog.setContent_Color(Color.parseColor("#ff49496b"));
            dialog.setConfirmText_Color(Color.parseColor("#ffff844a"));
            dialog.setCancelText_Color(Color.parseColor("#ff999999"));
            dialog.setTitleText_Color(Color.parseColor("#ff49496b"));
            dialog.setContent_Gravity();
            dialog.getBtn_askDialog_cancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
