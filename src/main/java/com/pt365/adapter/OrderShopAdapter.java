/*
 * Renders an order confirmation screen as a list of rows built from fourteen registered view
 * types, all reading from and writing into one shared ShopOrderSubmitBean. Each row item carries
 * indices: position into the result list, position1 into that entry's seller list and position2
 * into that seller's goods list. Every bind method uses these indices to reach its own seller or
 * goods entry. Taps open coupon, delivery or time dialogs, or start activities. Dialog callbacks
 * write the chosen values back into the bean and then report through OnItemActionListener, so the
 * host can recompute totals and rebind. The address row keeps its text views so refreshAddress can
 * update them in place.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.NewAddressActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.ShopSelectAddressListActivity;
import com.pt365.activity.shopui.bean.DispatchInfo;
import com.pt365.activity.shopui.bean.ShopOrderSubmitBean;
import com.pt365.common.AppSession;
import com.pt365.common.bean.OrderMultipleItem;
import com.pt365.common.bean.TimeBean;
import com.pt365.common.pop.CouponShopDialog;
import com.pt365.common.pop.SingleDeliveryMethodDialog;
import com.pt365.common.view.PickerShopTimeView;
import com.pt365.utils.DateUtils;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class OrderShopAdapter extends BaseMultiItemQuickAdapter<OrderMultipleItem, BaseViewHolder> {
    /**
     * Used to build dialogs and intents; the address row casts it to Activity for
     * startActivityForResult, so it must be an Activity.
     */
    private Context context;
    /**
     * Cached from the most recent bindAddressItem call and null before the address row is first
     * bound; refreshAddress writes straight into them.
     */
    private TextView nameView, phoneView, addressView;
    /**
     * The constructor replaces this default with the caller's order. Every write made by the row
     * callbacks therefore lands in the same bean the host holds.
     */
    private ShopOrderSubmitBean shopOrder = new ShopOrderSubmitBean();
    /**
     * Replaced with a fresh dialog on each tap of a clickable delivery method row; it holds only
     * the latest one.
     */
    public SingleDeliveryMethodDialog deliveryDialog = null;
    /**
     * Kept in a field so the selection callback can dismiss the same dialog that delivered the
     * choice.
     */
    private CouponShopDialog couponDialog = null;
    /**
     * May be null; every call site checks it before reporting an action.
     */
    private OnItemActionListener listener;

    /**
     * Maps each item type 0 to 13 to its own layout, so an OrderMultipleItem must report a type in
     * that range to get a layout here.
     */
    public OrderShopAdapter(List<OrderMultipleItem> data, Context context, ShopOrderSubmitBean order, OnItemActionListener listener) {
        super(data);
        this.context = context;
        this.shopOrder = order;
        this.listener = listener;
        addItemType(0, R.layout.item_order_shop_type0);
        addItemType(1, R.layout.item_order_shop_type1);
        addItemType(2, R.layout.item_order_shop_type2);
        addItemType(3, R.layout.item_order_shop_type3);
        addItemType(4, R.layout.item_order_shop_type4);
        addItemType(5, R.layout.item_order_shop_type5);
        addItemType(6, R.layout.item_order_shop_type6);
        addItemType(7, R.layout.item_order_shop_type7);
        addItemType(8, R.layout.item_order_shop_type8);
        addItemType(9, R.layout.item_order_shop_type9);
        addItemType(10, R.layout.item_order_shop_type10);
        addItemType(11, R.layout.item_order_shop_type11);
        addItemType(12, R.layout.item_order_shop_type12);
        addItemType(13, R.layout.item_order_shop_type13);
    }

    // type 0: delivery/coupon changed, 1: balance toggled, 2: goods count changed (position1 0 = decrease, 1 = increase)
    public interface OnItemActionListener {
        /**
         * position1 is a direction or zero. position2 and position3 are the result list and seller
         * indices, and position4 is the goods index. For example, tapping plus on goods 2 of
         * seller 0 in group 1 sends (2, 1, 1, 0, 2).
         */
        void onAction(int type, int position1, int position2, int position3, int position4);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMultipleItem item) {
        // Chooses the binder by view type. Types 1, 12 and 13 bind nothing, so those rows show
        // their layouts exactly as inflated.
        switch (helper.getItemViewType()) {
            case 0:
                bindAddressItem(helper, item);
                break;
            case 1:
                break;
            case 2:
                bindSellerItem(helper, item);
                break;
            case 3:
                bindGoodsItem(helper, item);
                break;
            case 4:
                bindDeliveryMethodItem(helper, item);
                break;
            case 5:
                bindDeliveryTimeItem(helper, item);
                break;
            case 6:
                bindDistanceItem(helper, item);
                break;
            case 7:
                bindDiscountItem(helper, item);
                break;
            case 8:
                bindCouponItem(helper, item);
                break;
            case 9:
                bindRemarkItem(helper, item);
                break;
            case 10:
                bindCountItem(helper, item);
                break;
            case 11:
                bindCheckItem(helper, item);
                break;
            case 12:
                break;
            case 13:
                break;
        }
    }

    private void bindCheckItem(BaseViewHolder helper, final OrderMultipleItem item) {
        // The balance string is shown exactly as the bean holds it, with no currency prefix,
        // unlike the coupon and discount rows.
        helper.setText(R.id.item_order_shop_type11_price, shopOrder.getBuyerBalanceMap().getBalance());
        // The old listener is detached before setChecked because recycled holders keep their
        // views. Restoring the box state would otherwise fire the previous binding's listener and
        // report a toggle the user never made.
        CheckBox checkView = helper.getView(R.id.item_order_shop_type11_check);
        // Each bind draws the box from the current ChooseFlag (set by the host when it builds the
        // rows), so a toggle lasts across rebinds and the box always matches the flag.
        checkView.setOnCheckedChangeListener(null);
        checkView.setChecked("1".equals(shopOrder.getBuyerBalanceMap().getChooseFlag()));
        checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored as the string "1" or "0", matching the comparison used when
                // the box is drawn. The host then receives type 1 with all indices zero and reads
                // the flag from the bean.
                if (isChecked) {
                    shopOrder.getBuyerBalanceMap().setChooseFlag("1");
                } else {
                    shopOrder.getBuyerBalanceMap().setChooseFlag("0");
                }
                if (listener != null)
                    listener.onAction(1, 0, 0, 0, 0);
            }
        });
    }

    private void bindCouponItem(BaseViewHolder helper, final OrderMultipleItem item) {
        // With a null or empty result list the row is left as recycled. Both indices must be in
        // range for the seller lookups below.
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // Without a chosen coupon the row shows the coupon count string as given. Once a
            // coupon id is set it shows the saved cost as a deduction, for example cost "5" gives
            // "-￥5".
            if (TextUtils.isEmpty(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCouponId())) {
                helper.setText(R.id.item_order_shop_type8_price, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCouponCount());
            } else {
                helper.setText(R.id.item_order_shop_type8_price, "-￥" + shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCouponCost());
            }
            helper.getView(R.id.item_order_shop_type8_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the seller's coupon list, sum cost, shop name and current
                    // coupon id. The sum cost string must parse as a float, otherwise
                    // Float.parseFloat throws before the dialog is shown.
                    couponDialog = new CouponShopDialog(context,
                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCouponList(),
                            Float.parseFloat(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopSumCost()),
                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopName(),
                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCouponId(),
                            new CouponShopDialog.setDateListener() {
                                @Override
                                public void date(ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderCouponInfo bean) {
                                    // A null selection clears both id and cost to empty strings,
                                    // so the next bind falls back to showing the coupon count.
                                    if (bean == null) {
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setCouponId("");
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setCouponCost("");
                                    } else {
                                        // The chosen coupon's id and cost go into the seller entry
                                        // before the host is told, so a recompute already sees the
                                        // new coupon.
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setCouponId(bean.getCouponId());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setCouponCost(bean.getCost());
                                    }
                                    // Type 0 carries the group and seller indices so the host
                                    // knows which seller's totals to rebuild.
                                    if (listener != null)
                                        listener.onAction(0, 0, item.getPosition(), item.getPosition1(), 0);

                                    // The dialog is dismissed only after the bean and listener are
                                    // updated.
                                    if (couponDialog != null)
                                        couponDialog.dismiss();
                                }
                            });
                    couponDialog.show();
                }
            });
        }
    }

    private void bindDistanceItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // The distance info is wrapped in parentheses and the dispatch cost gets a plus sign,
            // for example "1.2km" and "3" show "(1.2km)" and "+￥3".
            helper.setText(R.id.item_order_shop_type6_distance, "(" + shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getDistanceInfo() + ")");
            helper.setText(R.id.item_order_shop_type6_price, "+￥" + shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getDispatchCost());
        }
    }

    private void bindDeliveryTimeItem(BaseViewHolder helper, final OrderMultipleItem item1) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // Dispatch type 1302 gets a different label from all other types; the same type also
            // changes how the time text is built below.
            if ("1302".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                helper.setText(R.id.item_order_shop_type5_tip, "自取时间：");
            } else {
                helper.setText(R.id.item_order_shop_type5_tip, "送达时间：");
            }
            // Only canClickFlag "0" makes the row tappable and shows the more indicator. Any other
            // value takes the else branch, which hides the indicator, clears the listener and
            // shows arriveTimeMsg alone.
            if ("0".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getCanClickFlag())) {
                helper.getView(R.id.item_order_shop_type5_more).setVisibility(View.VISIBLE);
                // Text precedence is moreTimeTag "1" first (the picker sets it after a time is
                // chosen), then groupTag "1", then the dispatch type alone.
                if ("1".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getMoreTimeTag())) {
                    // With a chosen time, type 1303 gets a fixed 8:00-18:00 window after
                    // arriveTime, 1302 shows arriveTime bare, and the rest wrap arriveTime between
                    // the expected and arrival words.
                    if ("1303".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                        helper.setText(R.id.item_order_shop_type5_datetime, "预计" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime() + " 8:00-18:00 送达");
                    } else if ("1302".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                        helper.setText(R.id.item_order_shop_type5_datetime, "" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime());
                    } else {
                        helper.setText(R.id.item_order_shop_type5_datetime, "预计" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime() + " 送达");
                    }
                } else if ("1".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getGroupTag())) {
                    if ("1302".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                        helper.setText(R.id.item_order_shop_type5_datetime, "" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime());
                    } else {
                        helper.setText(R.id.item_order_shop_type5_datetime, shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTimeMsg());
                    }
                } else if ("1303".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                    helper.setText(R.id.item_order_shop_type5_datetime, shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTimeMsg() + "前下单，预计次日 8:00-18:00 送达");
                } else if ("1302".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                    helper.setText(R.id.item_order_shop_type5_datetime, "" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime());
                } else {
                    // arriveTimeMsg is used as the cutoff and arriveTime as the expected time. For
                    // example "12:00" and "13:30" produce "12:00前下单，预计13:30送达".
                    helper.setText(R.id.item_order_shop_type5_datetime, shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTimeMsg() + "前下单，预计" + shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTime() + "送达");
                }
                // The click handler reads the bean at tap time, not at bind time, so it uses
                // whatever the seller entry holds when the picker opens.
                helper.getView(R.id.item_order_shop_type5_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new picker is built on each tap from the base arrive time, the shop's
                        // open time list and the current dispatch type, which decides the columns
                        // it offers.
                        PickerShopTimeView pvOption = new PickerShopTimeView(context, shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTimeLongBase(), shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getOpenTimeList(), shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType());
                        pvOption.setOnoptionsSelectListener(new PickerShopTimeView.OnoptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, ArrayList<TimeBean> op1, int options2, ArrayList<ArrayList<String>> op2, int options3, ArrayList<ArrayList<ArrayList<com.bigkoo.pickerview.model.IPickerViewData>>> op3) {
                                // For 1303 only the day column counts. arriveTimeLong is reset to
                                // 0 and arriveTime becomes that day's data string.
                                if ("1303".equals(shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getBuyerDispatchType())) {
                                    shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setMoreTimeTag("1");
                                    shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setArriveTimeLong(0L);
                                    shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setArriveTime(op1.get(options1).getData());
                                    if (listener != null)
                                        listener.onAction(0, 0, item1.getPosition(), item1.getPosition1(), 0);
                                } else {
                                    // The hour and minute column texts are joined and converted
                                    // from "H点m分" to "HH:mm", for example "9点5分" becomes "09:05".
                                    String value2 = op2.get(options1).get(options2) + op3.get(options1).get(options2).get(options3).getPickerViewText();
                                    String hours = DateUtils.convertDateFormat(value2, "H点m分", "HH:mm");
                                    // Only the first hour option, and only when it reads "立即送出",
                                    // sets moreTimeTag "0". This path leaves arriveTime as it was
                                    // and sends no listener call.
                                    if ("0".equals(options2 + "") && "立即送出".equals(op2.get(options1).get(options2))) {
                                        shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setMoreTimeTag("0");
                                    } else {
                                        shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setMoreTimeTag("1");
                                        // The day's data string, a space and the HH:mm time make
                                        // one string that is parsed as "yyyy-MM-dd HH:mm". Both
                                        // the millis and the text are stored before the host is
                                        // told.
                                        String str = op1.get(options1).getData() + " " + hours;
                                        shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setArriveTimeLong(DateUtils.parseMillis(str, "yyyy-MM-dd HH:mm"));
                                        shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).setArriveTime(str);
                                        if (listener != null)
                                            listener.onAction(0, 0, item1.getPosition(), item1.getPosition1(), 0);
                                    }
                                }
                            }
                        });
                        // The dismiss listener does nothing, so closing the picker without
                        // choosing leaves the bean unchanged.
                        pvOption.getPvOptions().setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                            }
                        });
                        pvOption.show();
                    }
                });
            } else {
                // The listener is cleared as well as the indicator hidden, because a recycled
                // holder could still carry a click handler from a clickable row.
                helper.getView(R.id.item_order_shop_type5_more).setVisibility(View.GONE);
                helper.getView(R.id.item_order_shop_type5_view).setOnClickListener(null);
                helper.setText(R.id.item_order_shop_type5_datetime, shopOrder.getShopResultInfoList().get(item1.getPosition()).getShopSellerInfoList().get(item1.getPosition1()).getArriveTimeMsg());
            }
        }
    }

    private void bindDeliveryMethodItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // The tag view shows fullSubId text. Its colours and the address line depend on the
            // dispatch type.
            TextView fullView = helper.getView(R.id.order_shop_type4_mgs);
            TextView shopInfo = helper.getView(R.id.order_shop_type4_self);
            TextView typeView = helper.getView(R.id.order_shop_type4_tip);
            fullView.setText(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getFullSubId());
            // Type 1302 tints the tag and shows the shop address under its own label. Every other
            // type restores white and clears and hides the address, so a recycled row does not
            // show an old address.
            if ("1302".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getBuyerDispatchType())) {
                fullView.setBackgroundColor(Color.parseColor("#FFEDE4"));
                fullView.setTextColor(Color.parseColor("#FF844A"));
                typeView.setText("自取地址：");
                shopInfo.setText(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopAddress());
                shopInfo.setVisibility(View.VISIBLE);
            } else {
                fullView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                fullView.setTextColor(Color.parseColor("#49496A"));
                typeView.setText("配送方式：");
                shopInfo.setText("");
                shopInfo.setVisibility(View.GONE);
            }
            // The logo shows only for displayPaotuiFlag "1"; any other value, including null,
            // hides it.
            if ("1".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getDisplayPaotuiFlag())) {
                helper.getView(R.id.order_shop_type4_logo).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.order_shop_type4_logo).setVisibility(View.GONE);
            }
            if ("0".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCanClickFlag())) {//用来判断能否点击
                helper.getView(R.id.order_shop_type4_more).setVisibility(View.VISIBLE);
                // As with the time row, all arguments are read from the bean when the dialog
                // opens. These include shop and buyer coordinates, shipment and group times and
                // the first goods' group id.
                helper.getView(R.id.order_shop_type4_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goodsList.get(0) requires the seller group to hold at least one goods
                        // entry. The order's receiving address comes from getBuyerAddressMap().
                        deliveryDialog = new SingleDeliveryMethodDialog(context,
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getSourceSellerId(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getDistributionFlag(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopSumCost(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getDistance(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopLon(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopLat(),
                                shopOrder.getBuyerAddressMap().getBuyerAddressLon(), shopOrder.getBuyerAddressMap().getBuyerAddressLat(),
                                shopOrder.getBuyerAddressMap().getReceiverAddress(), shopOrder.getBuyerAddressMap().getReceiverAddressDetail(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShipmentTimeLong(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getGroupTime(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(0).getPlatformGroupGoodsId(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getGroupTag(),
                                shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getBuyerDispatchType(),
                                new SingleDeliveryMethodDialog.setOnClickReturnListener() {
                                    @Override
                                    public void onReturn(DispatchInfo bean) {
                                        // Every dispatch field from the dialog result is copied
                                        // into the seller entry.
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setArriveTime(bean.getArriveTime());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setBuyerDispatchType(bean.getBuyerDispatchType());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setDispatchCost(bean.getDispatchCost());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setDispatchRuleMsg(bean.getDispatchRuleMsg());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setDisplayPaotuiFlag(bean.getDisplayPaotuiFlag());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setDistanceInfo(bean.getDistanceInfo());
                                        // Resetting moreTimeTag to "0" drops any picked time, so
                                        // the time row falls back to its default text for the new
                                        // method.
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setMoreTimeTag("0");
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setDistanceKmFlag(bean.getDistanceKmFlag());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setPostMsg(bean.getPostMsg());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setPostTime(bean.getPostTime());
                                        shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setShipmentTimeLong(bean.getShipmentTimeLong());
                                        // This checks the type just written, not the old one. A
                                        // 1302 result replaces the shop address and coordinates,
                                        // and any other type refreshes arriveTimeMsg instead.
                                        if ("1302".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getBuyerDispatchType())) {
                                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setShopAddress(bean.getShopAddress());
                                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setShopLat(bean.getShopAddressLat());
                                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setShopLon(bean.getShopAddressLon());
                                        } else {
                                            shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setArriveTimeMsg(bean.getArriveTimeMsg());
                                        }
                                        // Only onReturn writes to the bean, so cancelling the
                                        // dialog reports nothing and leaves the order unchanged.
                                        if (listener != null)
                                            listener.onAction(0, 0, item.getPosition(), item.getPosition1(), 0);
                                    }
                                });
                        // The dialog can be closed by the back key or by a touch outside; either
                        // way no result is returned.
                        deliveryDialog.setCanceledOnTouchOutside(true);
                        deliveryDialog.setCancelable(true);
                        deliveryDialog.show();
                    }
                });
            } else {
                // Non-clickable rows lose both the indicator and any click handler left from a
                // previous binding of this holder.
                helper.getView(R.id.order_shop_type4_more).setVisibility(View.GONE);
                helper.getView(R.id.order_shop_type4_view).setOnClickListener(null);
            }
        }
    }

    private void bindDiscountItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // The discount text is shown as given and the cost is prefixed as a deduction, for
            // example "8" shows "-￥8".
            helper.setText(R.id.item_order_shop_type7_tip, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopFullInfo());
            helper.setText(R.id.item_order_shop_type7_price, "-￥" + shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getFullSubCost());
        }
    }

    private void bindGoodsItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            ImageView goodsView = helper.getView(R.id.order_shop_type3_icon);
            // The logo is loaded through xUtils into the recycled ImageView, which replaces any
            // image from a previous binding.
            x.image().bind(goodsView, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getGoodsLogo());
            // Activity type 2201 or 2202 shows the activity badge; every other value, including
            // null, hides it.
            if ("2201".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getActivityType()) || "2202".equals(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getActivityType())) {
                helper.getView(R.id.order_shop_type3_activity_type).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.order_shop_type3_activity_type).setVisibility(View.GONE);
            }
            helper.setText(R.id.order_shop_type3_name, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getGoodsName());
            // An empty spec name clears the field, so a recycled row never keeps another goods'
            // spec.
            if (!TextUtils.isEmpty(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getSpecName())) {
                helper.setText(R.id.order_shop_type3_spec, "已选：" + shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getSpecName());
            } else {
                helper.setText(R.id.order_shop_type3_spec, "");
            }
            // The price span is built with a 15dp size converted to pixels for this context's
            // screen density.
            helper.setText(R.id.order_shop_type3_price, DensityUtil.getPriceSpan(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getCurrentCost(), DensityUtil.dip2px(context, 15.0F)));
            helper.setText(R.id.order_shop_type3_num, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getGoodsCount());

            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the goods id, the seller id of this item's seller
                    // and the spec id.
                    Intent intent = new Intent(context, GoodsPageInfoActivity.class);
                    intent.putExtra("goodsId", shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getGoodsId());
                    intent.putExtra("sellerId", shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getSellerId());
                    intent.putExtra("specId", shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getGoodsSpecId());
                    context.startActivity(intent);
                }
            });

            TextView low = helper.getView(R.id.order_shop_type3_low);
            TextView add = helper.getView(R.id.order_shop_type3_add);
            // Each flag string is parsed to an int. Zero enables its button in the dark colour,
            // and any other value disables it and greys it out. For example, subClickFlag "1"
            // locks the minus button.
            int lowFlag = DensityUtil.parseInt(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getSubClickFlag());
            int addFlag = DensityUtil.parseInt(shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsList().get(item.getPosition2()).getAddClickFlag());
            if (lowFlag != 0) {
                low.setTextColor(Color.parseColor("#ffacb3c7"));
                low.setEnabled(false);
            } else {
                low.setTextColor(Color.parseColor("#ff49496a"));
                low.setEnabled(true);
            }
            if (addFlag != 0) {
                add.setTextColor(Color.parseColor("#ffacb3c7"));
                add.setEnabled(false);
            } else {
                add.setTextColor(Color.parseColor("#ff49496a"));
                add.setEnabled(true);
            }
            // The adapter never changes goodsCount itself. It reports type 2 with direction 0 for
            // minus or 1 for plus, plus the three indices, and the host applies the change.
            low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAction(2, 0, item.getPosition(), item.getPosition1(), item.getPosition2());
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAction(2, 1, item.getPosition(), item.getPosition1(), item.getPosition2());
                }
            });
        }
    }

    private void bindRemarkItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // This row only reads from the field into the bean; the field's text is never set from
            // the bean here.
            EditText editText = helper.getView(R.id.item_order_shop_type9_edt);
            // The watcher is stored in the view's tag under the EditText's own id, so a rebind can
            // remove it. Without this, a recycled field would keep writing notes into every seller
            // it was bound to before.
            Object oldWatcher = editText.getTag(R.id.item_order_shop_type9_edt);
            if (oldWatcher instanceof TextWatcher)
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change writes the whole current text, so the bean always holds the full
                    // note.
                    shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).setBuyerNote(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher is attached and tagged together; the next bind of this holder finds the
            // tag and removes it first.
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.item_order_shop_type9_edt, watcher);
        }
    }

    private void bindAddressItem(BaseViewHolder helper, final OrderMultipleItem item) {
        // These references are overwritten on each bind and give refreshAddress the views of the
        // most recently bound address row.
        nameView = helper.getView(R.id.item_order_shop_type1_name);
        phoneView = helper.getView(R.id.item_order_shop_type1_phone);
        addressView = helper.getView(R.id.item_order_shop_type1_address);
        nameView.setText(shopOrder.getBuyerAddressMap().getReceiverName());
        phoneView.setText(shopOrder.getBuyerAddressMap().getReceiverPhone());
        // The address and its detail are joined with no separator after the fixed label.
        addressView.setText("收货地址：" + shopOrder.getBuyerAddressMap().getReceiverAddress() + shopOrder.getBuyerAddressMap().getReceiverAddressDetail());
        helper.getView(R.id.order_shop_type1_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either the address detail or the phone is empty, the new address form opens
                // with request code 100, prefilled from AppSession shop fields. Otherwise the
                // address list opens with code 200, so the host's onActivityResult can tell which
                // screen returned.
                if (TextUtils.isEmpty(shopOrder.getBuyerAddressMap().getReceiverAddressDetail()) || TextUtils.isEmpty(shopOrder.getBuyerAddressMap().getReceiverPhone())) {
                    Intent intent = new Intent(context, NewAddressActivity.class);
                    intent.putExtra("option", 0);
                    intent.putExtra("defaultFlag", "1");
                    intent.putExtra("latitude", AppSession.shopLatitude);
                    intent.putExtra("longitude", AppSession.shopLongitude);
                    intent.putExtra("address", AppSession.shopAddress);
                    intent.putExtra("addressDetail", AppSession.shopAddressDetail);
                    intent.putExtra("name", AppSession.shopReceiverName);
                    intent.putExtra("phone", AppSession.shopReceiverPhone);
                    intent.putExtra("areaId", AppSession.shopAreaId);
                    intent.putExtra("addressId", AppSession.shopAddressId);
                    ((Activity) context).startActivityForResult(intent, 100);
                } else {
                    // The current address id is passed so the list can mark the address already
                    // chosen.
                    Intent intent = new Intent(context, ShopSelectAddressListActivity.class);
                    intent.putExtra("addressId", shopOrder.getBuyerAddressMap().getAddressId());
                    ((Activity) context).startActivityForResult(intent, 200);
                }
            }
        });
    }

    /**
     * Like the other seller rows, nothing is bound when the result list is null or empty.
     */
    private void bindSellerItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // The name comes from the item's group and seller. The click uses the item's group
            // but still its first seller.
            helper.setText(R.id.order_shop_type2_name, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopName());
            helper.getView(R.id.order_shop_type2_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SellerMainActivity.class);
                    intent.putExtra("sellerId", shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(0).getSellerId());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void bindCountItem(BaseViewHolder helper, final OrderMultipleItem item) {
        if (shopOrder.getShopResultInfoList() != null && shopOrder.getShopResultInfoList().size() > 0) {
            // The goods count and cost strings are shown as the bean holds them, with no
            // formatting.
            helper.setText(R.id.item_order_shop_type10_count, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getShopGoodsCount());
            helper.setText(R.id.item_order_shop_type10_price, shopOrder.getShopResultInfoList().get(item.getPosition()).getShopSellerInfoList().get(item.getPosition1()).getCost());
        }
    }

    /**
     * Must be called only after the address row has been bound at least once; before that the
     * cached views are null and this throws NullPointerException. It writes straight into those
     * views and does not rebind the row.
     */
    public void refreshAddress() {
        nameView.setText(shopOrder.getBuyerAddressMap().getReceiverName());
        phoneView.setText(shopOrder.getBuyerAddressMap().getReceiverPhone());
        addressView.setText("收货地址：" + shopOrder.getBuyerAddressMap().getReceiverAddress() + shopOrder.getBuyerAddressMap().getReceiverAddressDetail());
    }
}
