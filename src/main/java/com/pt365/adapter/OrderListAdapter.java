/*
 * Binds a JSON array of orders to list rows. getView reads the order at each position, fills a
 * recycled row through OrderViewHolder, decides which action buttons show from the order's string
 * flags, and attaches click handlers that open detail, reorder, cost, share or rating screens with
 * values copied from that order. Cancelling is spread over the helper classes in this package:
 * CancelClickListener opens a CancelOrderDialog kept in cancelDialog, CancelConfirmCallback runs a
 * cost check, and CancelCheckCallback either asks for confirmation or calls cancelOrder directly.
 * When the cancel request answers with errorcode "100", the fragment is asked to refresh.
 * setOrders must supply the array before rows are drawn or appendOrders is called.
 */
package com.pt365.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.AdditionalCostActivity;
import com.pt365.activity.CancelOrderCostActivity;
import com.pt365.activity.DeliveryMoreMainActivity;
import com.pt365.activity.MainBuyActivity;
import com.pt365.activity.MainDeliveryActivity;
import com.pt365.activity.MainHelpActivity;
import com.pt365.activity.MainSeniorDeliveryActivity;
import com.pt365.activity.OrderCompleteActivity;
import com.pt365.activity.OrderSharePopup;
import com.pt365.activity.OrderStatusActivity;
import com.pt365.activity.ShareRecommendPopup;
import com.pt365.activity.TheDifferenceActivity;
import com.pt365.activity.WaitingOrdersActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.CancelOrderDialog;
import com.pt365.common.pop.EvaluateDialog;
import com.pt365.common.pop.SelectEmpowermentDialog;
import com.pt365.common.view.ImaginaryLine;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.fragment.OrderP281MyOrderFragment1;
import com.pt365.model.AddressInfo;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ShareRecommendPopup friendDialog;
    private OrderSharePopup shareDialog;
    /**
     * Rebuilt for every multi-receiver row in getView, so it only holds the receivers of the row
     * bound most recently. Each row keeps its own AddressListAdapter through its embedded list
     * view.
     */
    private List<AddressInfo> receivers;
    private AddressListAdapter receiverAdapter;
    /**
     * Backing array for every row. It is null until setOrders is called, and until then getCount
     * reports 0. getView reads it by position, and the rating handler writes into it by position.
     */
    private JSONArray orders;
    /**
     * Fixed for the adapter's lifetime. The value "07" collapses the id, outside-order, divider
     * and money rows and forces a specific label icon, and the value is forwarded to the detail
     * screens.
     */
    private String orderState;

    /**
     * The cancel dialog currently open. CancelClickListener replaces it on every cancel tap, and
     * CancelCheckCallback dismisses it once the cost check answers with errorcode "100".
     */
    CancelOrderDialog cancelDialog;
    /**
     * Filled by setBackupOrders and passed unchanged into each new CancelOrderDialog; it stays
     * null if that setter is never called.
     */
    JSONArray backupOrders;
    /**
     * Package-private so the cancel helper classes can show dialogs and loading indicators and
     * post requests on the hosting activity.
     */
    Activity activity;
    private OrderP281MyOrderFragment1 fragment;

    /**
     * Only wires dependencies. orders stays null, so the list is empty until setOrders is called.
     * context inflates rows and starts the detail screens, while activity hosts dialogs, popups
     * and most other screen launches.
     */
    public OrderListAdapter(Context context, Activity activity, OrderP281MyOrderFragment1 fragment, String orderState) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        this.orderState = orderState;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Posts the cancel request for one order. The first argument wins when it is non-empty;
     * otherwise the second one is sent as the message. For example, cancelOrder("reason A", "typed
     * text", id) sends "reason A", and cancelOrder("", "typed text", id) sends "typed text". The
     * first argument must not be null, because equals is called on it.
     */
    final void cancelOrder(final String content, String message, final String orderid) {

        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderOperation/cancelOrder.do");
        params.addBodyParameter("operator_id", AppSession.USER_ID);
        params.addBodyParameter("ordersId", orderid);
        if (!content.equals("")) {
            params.addBodyParameter("message", content);
        } else {
            params.addBodyParameter("message", message);
        }
        DialogUtils.showDefaultLoadingDialog(activity);
        HttpUtil.doPost(activity, params, new HttpCallback(activity, params) {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (!canContinue) return;
                // Only errorcode "100" counts as success here, the same code CancelCheckCallback
                // checks. The adapter edits no row itself after a cancel; any change on screen
                // comes through the fragment's refreshData.
                if ("100".equals(obj.getString("errorcode"))) {
                    fragment.refreshData(true, true, false);
                }
                // The server's message is toasted for every errorcode once canContinue is true, so
                // a refused cancel also shows its text.
                DialogUtils.showToast(activity, obj.getString("message"));
            }

        });
    }

    /**
     * Every exception from parseDouble is caught, so null, empty or non-numeric input gives 0. For
     * example, "12.5" gives 12.5 and "abc" gives 0.
     */
    private double parseDoubleSafe(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCount() {
        if (orders != null)
            return orders.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns no item, and getItemId always returns 0. Rows are resolved only through orders
        // by position, so callers of these two get nothing useful.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Binds one row. Visibility, text, icons and listeners are set on every call, because
     * convertView may come back still showing another order; any new row field needs a setter on
     * every path. The order must carry lReceiverInfo with at least one entry, plus orderFlag and
     * superEmpFlag, because these are dereferenced directly.
     */
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        OrderViewHolder holder;
        // The first use inflates the layout and caches its views in an OrderViewHolder stored as
        // the view tag. Recycled views reuse that holder and skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.order_adapter_p2_8_1_myorder, arg2, false);
            holder = new OrderViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        final JSONObject order = orders.getJSONObject(position);
        // A missing lReceiverInfo throws at size(), and an empty one throws later at
        // getJSONObject(0).
        JSONArray array = order.getJSONArray("lReceiverInfo");
        receivers = new ArrayList<>();
        // More than one receiver switches to the embedded list and hides the single-receiver icon
        // and text fields; with exactly one receiver the reverse holds. For example, 3 entries
        // become 3 AddressInfo items in a fresh AddressListAdapter.
        if (array.size() > 1) {
            holder.receiverList.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.receiverPhoneText.setVisibility(View.GONE);
            holder.receiverAddressText.setVisibility(View.GONE);
            holder.receiverNameText.setVisibility(View.GONE);
            for (int i = 0; i < array.size(); i++) {
                String receiverName = array.getJSONObject(i).getString("receiverName");
                String receiverPhone = array.getJSONObject(i).getString("receiverPhone");
                String receiverAddress = array.getJSONObject(i).getString("receiverAddress");
                String receiverAddressDetail = array.getJSONObject(i).getString("receiverAddressDetail");
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.setAddress(receiverAddress);
                addressInfo.setName(receiverName);
                addressInfo.setPhone(receiverPhone);
                addressInfo.setAddressdetail(receiverAddressDetail);
                receivers.add(addressInfo);
            }
            receiverAdapter = new AddressListAdapter(context, receivers);
            holder.receiverList.setAdapter(receiverAdapter);
        } else {
            holder.receiverList.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);

            holder.receiverPhoneText.setVisibility(View.VISIBLE);
            holder.receiverAddressText.setVisibility(View.VISIBLE);
            holder.receiverNameText.setVisibility(View.VISIBLE);
        }

        holder.orderNumber.setText(order.getString("orderId"));

        // Only the codes "01" and "02" show the outside-order row, each with its own caption. A
        // null or any other code hides the row. The same two codes later replace the label icon.
        if (order.getString("platformSource") != null && order.getString("platformSource").equals("01")) {
            holder.otherOrderType.setText("饿了么订单");
            holder.otherOrderLayout.setVisibility(View.VISIBLE);
        } else if (order.getString("platformSource") != null && order.getString("platformSource").equals("02")) {
            holder.otherOrderType.setText("美团订单");
            holder.otherOrderLayout.setVisibility(View.VISIBLE);
        } else {
            holder.otherOrderLayout.setVisibility(View.GONE);
        }

        // Set even when the row is hidden; a missing exteriorOrderId is concatenated as the text
        // "null".
        holder.otherOrderNum.setText("：" + order.getString("exteriorOrderId"));

        holder.statusText.setText(order.getString("statusName"));
        // Color.parseColor throws IllegalArgumentException on text it can't parse, so statusColor
        // must be in a form it accepts, such as "#FF8800". A null value throws as well.
        holder.statusText.setTextColor(Color.parseColor(order.getString("statusColor")));
        holder.timeText.setText(order.getString("timeMsg"));

        // Button visibility is decided again on every bind, because a recycled row still carries
        // the previous order's buttons.
        holder.cancelButton.setVisibility(View.GONE);
        holder.oneMoreButton.setVisibility(View.GONE);
        holder.shareButton.setVisibility(View.GONE);

        // Every button flag follows one rule: the button shows only when its field equals the
        // string "display", and null, empty or any other value hides it. TextUtils.isEmpty only
        // guards the equals call against null.
        if (!TextUtils.isEmpty(order.getString("btnCancelOrder")) && order.getString("btnCancelOrder").equals("display")) {
            holder.cancelButton.setVisibility(View.VISIBLE);

        } else {
            holder.cancelButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getString("btnHelpCost")) && order.getString("btnHelpCost").equals("display")) {
            holder.addCostButton.setVisibility(View.VISIBLE);
        } else {
            holder.addCostButton.setVisibility(View.GONE);
        }
        // Reattached on every bind so the listener captures this row's order and not the one the
        // recycled view showed before. The same holds for each listener set below.
        holder.addCostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AdditionalCostActivity.class);
                intent.putExtra("orderId", order.getString("orderId"));
                intent.putExtra("costDiff", order.getString("costDiff"));

                activity.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(order.getString("btnOneMore")) && order.getString("btnOneMore").equals("display")) {
            holder.oneMoreButton.setVisibility(View.VISIBLE);
        } else {
            holder.oneMoreButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getString("btnDiff")) && order.getString("btnDiff").equals("display")) {
            holder.diffButton.setVisibility(View.VISIBLE);
        } else {
            holder.diffButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getString("btnCancelOrderCost")) && order.getString("btnCancelOrderCost").equals("display")) {
//取消扣费
            holder.tvCancelCost.setVisibility(View.VISIBLE);
        } else {
            holder.tvCancelCost.setVisibility(View.GONE);
        }
        // Hidden by default. It is shown only on the 2902 path when senderAddress has no "(".
        // INVISIBLE keeps its space in the layout, unlike GONE.
        holder.nearText.setVisibility(View.INVISIBLE);

        // orderFlag picks the layout. 2903 shows its own block and hides the shared info block,
        // while 2902 and any other flag use the info block. orderFlag must not be null, because
        // equals is called on it.
        if (order.getString("orderFlag").equals("2902")) {
            holder.bangLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.labelText.setBackgroundResource(R.mipmap.icon_daimaidan);
            // senderAddress is split into a name part and a bracketed part. With one "(", as in
            // "Shop(Rd 1)", the name is "Shop" and the address is "Rd 1". With two groups, as in
            // "A(x)(y)", the first ")" (index 3) comes before the second "(" (index 4), so the
            // name keeps "A(x)" and the address becomes "y". With nesting, as in "A(b(c))", the
            // first ")" comes after the second "(", so the name is "A" and the address is "b(c)".
            // A "(" with no ")" after it makes substring throw.
            if (order.getString("senderAddress").contains("(")) {
                String s = order.getString("senderAddress");
                int j = s.indexOf("(", s.indexOf("(") + 1);  //从第一个"("往后再找一个"("的位置
                int k = s.indexOf(")");
                if (j == -1) {//如果只有一个"("的话
                    holder.senderName.setText(order.getString("senderAddress").substring(0, order.getString("senderAddress").indexOf("(")));
                    String str = order.getString("senderAddress").substring(order.getString("senderAddress").indexOf("(") + 1, order.getString("senderAddress").lastIndexOf(")"));
                    holder.senderAddress.setText(str);
                } else {
                    if (k < j) {//有两个"("或更多，比如"(附近物品点我看看)(卫龙)"，应该取(卫龙)
                        holder.senderName.setText(order.getString("senderAddress").substring(0, k + 1));
                        String str = order.getString("senderAddress").substring(j + 1, order.getString("senderAddress").lastIndexOf(")"));
                        holder.senderAddress.setText(str);
                    } else {
                        holder.senderName.setText(order.getString("senderAddress").substring(0, order.getString("senderAddress").indexOf("(")));
                        String str = order.getString("senderAddress").substring(order.getString("senderAddress").indexOf("(") + 1, order.getString("senderAddress").lastIndexOf(")"));
                        holder.senderAddress.setText(str);
                    }

                }

            } else {
                // With no bracket at all, the whole text goes into nearText, and the name and
                // address fields are blanked so the recycled row shows nothing from the previous
                // order.
                holder.senderName.setText("");
                holder.senderAddress.setText("");
                holder.nearText.setVisibility(View.VISIBLE);
                holder.nearText.setText(order.getString("senderAddress"));

            }
            holder.senderPhone.setText("");
        } else if (order.getString("orderFlag").equals("2903")) {
            holder.bangLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            // Address and detail are joined with no separator, and a missing part appears as the
            // text "null".
            holder.tvBangAddress.setText(order.getString("senderAddress") + order.getString("senderAddressDetail"));
            holder.tvBangPhone.setText(order.getString("senderPhone"));
            holder.tvBangMark.setText(order.getString("orderNote"));
            holder.labelText.setBackgroundResource(R.drawable.icon_bang_tip);

            // The caption depends only on transport: "1603" gets one text, and any other value,
            // including null, gets the other.
            if("1603".equals(order.getString("transport"))){
                holder.shippingLabel.setText("已支付:");
            }else {
                holder.shippingLabel.setText("服务费:");
            }
        } else {
            holder.bangLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.labelText.setBackgroundResource(R.mipmap.icon_sudi);
            // A null name or phone is set as is, and TextView shows null text as empty.
            holder.senderName.setText(order.getString("senderName"));
            holder.senderPhone.setText(order.getString("senderPhone"));
            // The detail is appended only when it is neither null nor the literal text "null". For
            // example, "Rd 1" with detail "Unit 5" shows "Rd 1 Unit 5", while a detail of "null"
            // shows just "Rd 1".
            if (order.getString("senderAddressDetail") != null && !order.getString("senderAddressDetail").equals("null")) {
                holder.senderAddress.setText(order.getString("senderAddress") + " " + order.getString("senderAddressDetail"));
            } else {
                holder.senderAddress.setText(order.getString("senderAddress"));
            }

        }

        // The label icon is written several times, and the last write wins: first the orderFlag
        // branch above, then the platform code here, then 2902 again below, then the "07" tab
        // state, and last superEmpFlag "1". So a 2902 order from platform "01" ends with the 2902
        // icon, and any order with superEmpFlag "1" ends with that flag's icon.
        if ("01".equals(order.getString("platformSource"))) {
            holder.labelText.setBackgroundResource(R.mipmap.icon_elema);
        } else if ("02".equals(order.getString("platformSource"))) {
            holder.labelText.setBackgroundResource(R.mipmap.icon_meituan);
        } else {
            // Only for orders without a platform code, a row with more than one receiver swaps the
            // normal label for the multi-receiver label.
            if (array.size() > 1) {
                holder.labelText.setVisibility(View.GONE);
                holder.labelMultiText.setVisibility(View.VISIBLE);
            } else {
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelMultiText.setVisibility(View.GONE);
            }
        }

        // The first receiver fills the single-receiver fields even when they are hidden on
        // multi-receiver rows. The same null / "null" rule for the detail applies as for the
        // sender.
        holder.receiverNameText.setText(array.getJSONObject(0).getString("receiverName"));
        holder.receiverPhoneText.setText(array.getJSONObject(0).getString("receiverPhone"));
        if (array.getJSONObject(0).getString("receiverAddressDetail") != null && !array.getJSONObject(0).getString("receiverAddressDetail").equals("null")) {
            holder.receiverAddressText.setText(array.getJSONObject(0).getString("receiverAddress") + " " + array.getJSONObject(0).getString("receiverAddressDetail"));
        } else {
            holder.receiverAddressText.setText(array.getJSONObject(0).getString("receiverAddress"));
        }

        // The date and shipping cost are shown exactly as the order strings hold them; no
        // formatting happens here.
        holder.orderDate.setText(order.getString("orderDate"));

        holder.shippingCost.setText(order.getString("shippingCosts"));

        // Runs after the platform check, so for 2902 the icon and fee caption override the
        // platform icon. 2901 sets only the type icon and the caption.
        if (order.getString("orderFlag").equals("2902")) {
            holder.typeIcon.setImageResource(R.drawable.icon_purchase);
            holder.labelText.setBackgroundResource(R.mipmap.icon_daimaidan);
            holder.shippingLabel.setText("配送费:");
        }
        if (order.getString("orderFlag").equals("2901")) {
            holder.typeIcon.setImageResource(R.drawable.icon_send_01);
            holder.shippingLabel.setText("配送费:");
        }

        // orderState is fixed per adapter, so on the "07" tab every row hides these four parts and
        // gets the same label icon. This also overrides the outside-order row shown earlier in
        // this bind.
        if (orderState != null && orderState.equals("07")) {
            holder.labelText.setBackgroundResource(R.mipmap.icon_beishouquan);
            holder.otherOrderLayout.setVisibility(View.GONE);
            holder.orderIdLayout.setVisibility(View.GONE);
            holder.orderLine.setVisibility(View.GONE);
            holder.moneyLayout.setVisibility(View.GONE);
        }
        // superEmpFlag is dereferenced directly, so every order must carry it. The value "1" sets
        // the final label icon.
        if(order.getString("superEmpFlag").equals("1")){
            holder.labelText.setBackgroundResource(R.drawable.icon_gd);
        }
        // Orders with status 1100, 1101, 1106 or 1107 open the waiting screen from the row and
        // show the detail button. Any other status routes to a detail screen chosen when the row
        // is tapped.
        if (!"1100".equals(order.getString("orderStatus"))
                && !"1106".equals(order.getString("orderStatus"))
                && !"1107".equals(order.getString("orderStatus"))
                && !"1101".equals(order.getString("orderStatus"))) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // Statuses 1104, 1116 and 1110 go to OrderCompleteActivity, which also gets
                    // the order id; other statuses go to OrderStatusActivity. Both receive the
                    // whole order as "obj", and the difference fields are added only when btnDiff
                    // is "display".
                    if (order.getString("orderStatus").equals("1104") || order.getString("orderStatus").equals("1116") || order.getString("orderStatus").equals("1110")) {
                        Intent intent = new Intent(context, OrderCompleteActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderid", order.getString("orderId"));
                        intent.putExtra("orderState", orderState);
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        if (!TextUtils.isEmpty(order.getString("btnDiff")) && order.getString("btnDiff").equals("display")) {
                            intent.putExtra("costDiff", order.getString("costDiff"));
                            intent.putExtra("costUserPay", order.getString("costUserPay"));
                            intent.putExtra("costEmpPay", order.getString("costEmpPay"));
                            intent.putExtra("pictureEmp1", order.getString("pictureEmp1"));
                            intent.putExtra("pictureEmp2", order.getString("pictureEmp2"));
                        }
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OrderStatusActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderState", orderState);
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        if (!TextUtils.isEmpty(order.getString("btnDiff")) && order.getString("btnDiff").equals("display")) {
                            intent.putExtra("costDiff", order.getString("costDiff"));
                            intent.putExtra("costUserPay", order.getString("costUserPay"));
                            intent.putExtra("costEmpPay", order.getString("costEmpPay"));
                            intent.putExtra("pictureEmp1", order.getString("pictureEmp1"));
                            intent.putExtra("pictureEmp2", order.getString("pictureEmp2"));
                        }
                        context.startActivity(intent);
                    }
                }
            });

            // Item taps on the embedded receiver list repeat the row routing, so tapping a
            // receiver entry leads to the same screen as tapping the row.
            holder.receiverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (order.getString("orderStatus").equals("1104") || order.getString("orderStatus").equals("1116") || order.getString("orderStatus").equals("1110")) {
                        Intent intent = new Intent(context, OrderCompleteActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderid", order.getString("orderId"));
                        intent.putExtra("orderState", orderState);
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        if (!TextUtils.isEmpty(order.getString("btnDiff")) && order.getString("btnDiff").equals("display")) {
                            intent.putExtra("costDiff", order.getString("costDiff"));
                            intent.putExtra("costUserPay", order.getString("costUserPay"));
                            intent.putExtra("costEmpPay", order.getString("costEmpPay"));
                            intent.putExtra("pictureEmp1", order.getString("pictureEmp1"));
                            intent.putExtra("pictureEmp2", order.getString("pictureEmp2"));
                        }
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OrderStatusActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderState", orderState);
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        if (!TextUtils.isEmpty(order.getString("btnDiff")) && order.getString("btnDiff").equals("display")) {
                            intent.putExtra("costDiff", order.getString("costDiff"));
                            intent.putExtra("costUserPay", order.getString("costUserPay"));
                            intent.putExtra("costEmpPay", order.getString("costEmpPay"));
                            intent.putExtra("pictureEmp1", order.getString("pictureEmp1"));
                            intent.putExtra("pictureEmp2", order.getString("pictureEmp2"));
                        }
                        context.startActivity(intent);
                    }
                }
            });

            // Hidden on this path; the row itself opens the detail screens here.
            holder.detailButton.setVisibility(View.GONE);
        } else {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The waiting screen receives only the order id, flag, transport and TAG 3,
                    // not the order JSON.
                    Intent intent = new Intent(context, WaitingOrdersActivity.class);
                    intent.putExtra("orderId", order.getString("orderId"));
                    intent.putExtra("orderFlag", order.getString("orderFlag"));
                    intent.putExtra("transport", order.getString("transport"));
                    intent.putExtra("TAG", 3);
                    context.startActivity(intent);
                }
            });

            holder.receiverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(context, WaitingOrdersActivity.class);
                    intent.putExtra("orderId", order.getString("orderId"));
                    intent.putExtra("orderFlag", order.getString("orderFlag"));
                    intent.putExtra("transport", order.getString("transport"));
                    intent.putExtra("TAG", 3);
                    context.startActivity(intent);
                }
            });


            holder.detailButton.setVisibility(View.VISIBLE);
            // Unlike the row handler on the other path, this one never attaches the difference
            // fields. Its complete-screen test lists the same three statuses in a different order.
            holder.detailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (order.getString("orderStatus").equals("1104") || order.getString("orderStatus").equals("1110") || order.getString("orderStatus").equals("1116")) {
                        Intent intent = new Intent(context, OrderCompleteActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderid", order.getString("orderId"));
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        intent.putExtra("orderState", orderState);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OrderStatusActivity.class);
                        intent.putExtra("obj", order);
                        intent.putExtra("orderDate", order.getString("orderDate"));
                        intent.putExtra("orderState", orderState);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Each bind creates a fresh CancelClickListener holding this adapter, the id and the order
        // JSON, so tapping cancel always acts on the order now shown in the row.
        String orderId = order.getString("orderId");
        holder.cancelButton.setOnClickListener(new CancelClickListener(this, orderId, order));

        // Reorder: copies addresses, coordinates and contacts from this order into a model for the
        // matching create screen. 2902 is checked on its own, and 2903 and 2901 form a chain. The
        // flags are distinct values, so at most one branch runs, and any other flag does nothing.
        holder.oneMoreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (order.getString("orderFlag").equals("2902")) {//代买单
                    Intent intent = new Intent(activity, MainBuyActivity.class);
                    OrderBuyInfoModel orderBuyInfoModel = new OrderBuyInfoModel();
                    orderBuyInfoModel.setSenderAddressLon(order.getDouble("senderAddressLon"));
                    orderBuyInfoModel.setSenderAddressLat(order.getDouble("senderAddressLat"));
                    // A literal "null" detail becomes an empty string. A real null passes this
                    // check and is stored as null.
                    if (!"null".equals(order.getString("senderAddressDetail"))) {
                        orderBuyInfoModel.setSenderAddress_r(order.getString("senderAddressDetail"));
                    } else {
                        orderBuyInfoModel.setSenderAddress_r("");
                    }
                    orderBuyInfoModel.setSenderAddress(order.getString("senderAddress"));
                    // Buy orders copy only the first receiver.
                    orderBuyInfoModel.setReceiverAddress(array.getJSONObject(0).getString("receiverAddress"));
                    if (!"null".equals(array.getJSONObject(0).getString("receiverAddressDetail"))) {
                        orderBuyInfoModel.setReceiverAddress_r(array.getJSONObject(0).getString("receiverAddressDetail"));
                    } else {
                        orderBuyInfoModel.setReceiverAddress_r("");
                    }
                    orderBuyInfoModel.setReceiverAddressLat(array.getJSONObject(0).getDouble("receiverAddressLat"));
                    orderBuyInfoModel.setReceiverAddressLon(array.getJSONObject(0).getDouble("receiverAddressLon"));
                    orderBuyInfoModel.setReceiverName(array.getJSONObject(0).getString("receiverName"));
                    orderBuyInfoModel.setReceiverPhone(array.getJSONObject(0).getString("receiverPhone"));
                    orderBuyInfoModel.setOrderNote(order.getString("orderNote"));
                    orderBuyInfoModel.setNearbyPurchase(order.getString("nearbyPurchase"));

                    intent.putExtra("orderInfo", orderBuyInfoModel);
                    intent.putExtra("remark", order.getString("orderNote"));
                    intent.putExtra("option", 5);
                    activity.startActivity(intent);
                }

                if (order.getString("orderFlag").equals("2903")) {//帮我办
                    Intent intent = new Intent(activity, MainHelpActivity.class);
                    OrderHelpInfoModel orderHelpInfoModel = new OrderHelpInfoModel();
                    orderHelpInfoModel.setHelpAddr(order.getString("senderAddress"));
                    orderHelpInfoModel.setHelpAddrDetail(order.getString("senderAddressDetail"));
                    orderHelpInfoModel.setUserPhone(order.getString("senderPhone"));
                    orderHelpInfoModel.setHelpAddrLat(order.getDouble("senderAddressLat"));
                    orderHelpInfoModel.setHelpAddrLon(order.getDouble("senderAddressLon"));
                    // transport is read as an Integer. If reading or applying it throws, for
                    // example on a non-numeric string, the service type falls back to 1600.
                    try {
                        orderHelpInfoModel.setServiceType(order.getInteger("transport"));
                    } catch (Exception e) {
                        orderHelpInfoModel.setServiceType(1600);
                    }

                    intent.putExtra("orderInfo", orderHelpInfoModel);
                    activity.startActivity(intent);
                } else if (order.getString("orderFlag").equals("2901")) {//送达单
                    Intent intent;
                    // One receiver opens the single-delivery screen, or the senior one when
                    // superEmpFlag is "1"; two or more receivers open the multi-receiver screen.
                    if (array.size() == 1) {
                        if(order.getString("superEmpFlag").equals("1")){
                            intent = new Intent(activity, MainSeniorDeliveryActivity.class);
                        }else {
                            intent = new Intent(activity, MainDeliveryActivity.class);
                        }
                    } else {
                        intent = new Intent(activity, DeliveryMoreMainActivity.class);
                    }
                    OrderInfoModel orderInfoModel = new OrderInfoModel();
                    orderInfoModel.setSender_phone(order.getString("senderPhone"));
                    orderInfoModel.setSender_name(order.getString("senderName"));
                    orderInfoModel.setSender_longitude(order.getDouble("senderAddressLon"));
                    orderInfoModel.setSender_latitude(order.getDouble("senderAddressLat"));
                    if (!"null".equals(order.getString("senderAddressDetail"))) {
                        orderInfoModel.setSender_address_details(order.getString("senderAddressDetail"));
                    } else {
                        orderInfoModel.setSender_address_details("");
                    }
                    orderInfoModel.setSender_address(order.getString("senderAddress"));
                    orderInfoModel.setRecipient_address(array.getJSONObject(0).getString("receiverAddress"));
                    if (!"null".equals(array.getJSONObject(0).getString("receiverAddressDetail"))) {
                        orderInfoModel.setRecipient_address_details(array.getJSONObject(0).getString("receiverAddressDetail"));
                    } else {
                        orderInfoModel.setRecipient_address_details("");
                    }
                    orderInfoModel.setRecipient_latitude(array.getJSONObject(0).getDouble("receiverAddressLat"));
                    orderInfoModel.setRecipient_longitude(array.getJSONObject(0).getDouble("receiverAddressLon"));
                    orderInfoModel.setRecipient_name(array.getJSONObject(0).getString("receiverName"));
                    orderInfoModel.setRecipient_phone(array.getJSONObject(0).getString("receiverPhone"));
                    // Up to three receivers (indexes 0, 1 and 2) are copied into the numbered
                    // fields, and further entries are not passed. The details of receivers 1 and 2
                    // are copied without the "null" check applied to receiver 0.
                    if (array.size() > 1) {
                        orderInfoModel.setRecipient_name1(array.getJSONObject(1).getString("receiverName"));
                        orderInfoModel.setRecipient_phone1(array.getJSONObject(1).getString("receiverPhone"));
                        orderInfoModel.setRecipient_address1(array.getJSONObject(1).getString("receiverAddress"));
                        orderInfoModel.setRecipient_address_details1(array.getJSONObject(1).getString("receiverAddressDetail"));
                        orderInfoModel.setRecipient_latitude1(array.getJSONObject(1).getDouble("receiverAddressLat"));
                        orderInfoModel.setRecipient_longitude1(array.getJSONObject(1).getDouble("receiverAddressLon"));
                    }
                    if (array.size() > 2) {
                        orderInfoModel.setRecipient_name2(array.getJSONObject(2).getString("receiverName"));
                        orderInfoModel.setRecipient_phone2(array.getJSONObject(2).getString("receiverPhone"));
                        orderInfoModel.setRecipient_address2(array.getJSONObject(2).getString("receiverAddress"));
                        orderInfoModel.setRecipient_address_details2(array.getJSONObject(2).getString("receiverAddressDetail"));
                        orderInfoModel.setRecipient_latitude2(array.getJSONObject(2).getDouble("receiverAddressLat"));
                        orderInfoModel.setRecipient_longitude2(array.getJSONObject(2).getDouble("receiverAddressLon"));
                    }

                    // Stored as the count of extra receivers: 1 entry gives 0, and 3 entries give
                    // 2.
                    orderInfoModel.setReceiverNum(array.size() - 1);
                    intent.putExtra("orderInfo", orderInfoModel);
                    intent.putExtra("option", 3);
                    activity.startActivity(intent);
                }
            }
        });

        if (!TextUtils.isEmpty(order.getString("btnAssess")) && order.getString("btnAssess").equals("display")) {
            holder.assessButton.setVisibility(View.VISIBLE);
        } else {
            holder.assessButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getString("btnShare")) && order.getString("btnShare").equals("display")) {
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.shareButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(order.getString("btnAccredit")) && order.getString("btnAccredit").equals("display")) {
            holder.accreditButton.setVisibility(View.VISIBLE);
        } else {
            holder.accreditButton.setVisibility(View.GONE);
        }

        // EvaluateDialog reports back through this Handler. On any message, btnAssess for this
        // position is set to "none" in orders, so later binds hide the button, and the button is
        // also hidden at once. new Handler() binds to the Looper of the thread creating it, here
        // the UI thread running the click.
        holder.assessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        orders.getJSONObject(position).put("btnAssess", "none");
                        holder.assessButton.setVisibility(View.GONE);
                    }
                };
                EvaluateDialog evaluateDialog = new EvaluateDialog(context, activity, order, handler, R.style.dialog_style, "", order.getString("orderId"));

                evaluateDialog.show();
            }
        });

        // Share and recommend popups are shown at the bottom, anchored to the activity's
        // R.id.rl_main view, so the hosting layout must contain a view with that id.
        holder.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog = new OrderSharePopup(activity, activity, order.getString("orderId"));
                shareDialog
                        .showAtLocation((View) activity.findViewById(R.id.rl_main),
                                Gravity.BOTTOM, 0, 0);
            }
        });

        holder.friendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                friendDialog = new ShareRecommendPopup(activity, activity, order.getString("orderId"));
                friendDialog
                        .showAtLocation((View) activity.findViewById(R.id.rl_main),
                                Gravity.BOTTOM, 0, 0);
            }
        });

        // Authorization opens a SelectEmpowermentDialog for this order's id.
        holder.accreditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectEmpowermentDialog(activity, activity, order.getString("orderId")).show();
            }
        });

        // The difference screen gets the coordinates as strings through getString, unlike the
        // reorder models, which read them as doubles.
        holder.diffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TheDifferenceActivity.class);
                intent.putExtra("orderId", order.getString("orderId"));
                intent.putExtra("costDiff", order.getString("costDiff"));
                intent.putExtra("costUserPay", order.getString("costUserPay"));
                intent.putExtra("costEmpPay", order.getString("costEmpPay"));
                intent.putExtra("pictureEmp1", order.getString("pictureEmp1"));
                intent.putExtra("pictureEmp2", order.getString("pictureEmp2"));
                intent.putExtra("lon", order.getString("senderAddressLon"));
                intent.putExtra("lat", order.getString("senderAddressLat"));
                activity.startActivity(intent);
            }
        });

        // The cancel-cost screen receives costDiff and costAll plus the sender coordinates as
        // strings.
        holder.tvCancelCost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CancelOrderCostActivity.class);
                intent.putExtra("orderId", order.getString("orderId"));
                intent.putExtra("costDiff", order.getString("costDiff"));
                intent.putExtra("costAll", order.getString("costAll"));
                intent.putExtra("lon", order.getString("senderAddressLon"));
                intent.putExtra("lat", order.getString("senderAddressLat"));
                activity.startActivity(intent);
            }
        });
        // A null or empty agentAmount hides the collection row. Only a non-empty value
        // shows it with the amount.
        if (order.getString("agentAmount") != null && !order.getString("agentAmount").equals("")) {
            holder.collectLayout.setVisibility(View.VISIBLE);
            holder.collectLine.setVisibility(View.VISIBLE);
            holder.collectAmount.setText("代收货款：" + order.getString("agentAmount") + "元");
        } else {
            holder.collectLayout.setVisibility(View.GONE);
            holder.collectLine.setVisibility(View.GONE);
        }

        // The insurance row shows only when insurancePremium is non-empty and not exactly "0".
        // Values like "0.00" or "0.0" differ from "0" as strings, so they do show the row with a
        // zero amount.
        if (!TextUtils.isEmpty(order.getString("insurancePremium")) && !"0".equals(order.getString("insurancePremium"))) {
            holder.insuranceLayout.setVisibility(View.VISIBLE);
            holder.insuranceLine.setVisibility(View.VISIBLE);
            holder.insuranceText.setText("物品保险：" + order.getString("insurancePremium") + "元");
        } else {
            holder.insuranceLayout.setVisibility(View.GONE);
            holder.insuranceLine.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Appends in place to the array given to setOrders, so the caller's array object grows too,
     * because orders is that same reference. setOrders must run first; while orders is still null,
     * addAll throws NullPointerException.
     */
    public void appendOrders(JSONArray objArr) {
        this.orders.addAll(objArr);
        notifyDataSetChanged();
    }

    /**
     * Stores the reference only. Each later cancel tap passes whatever it holds into the new
     * CancelOrderDialog.
     */
    public void setBackupOrders(JSONArray objects) {
        backupOrders = objects;
    }

    /**
     * Looks up every row view once per inflated layout, and getView reads these fields on each
     * bind.
     */
    private class OrderViewHolder {
        final private TextView senderName;
        final private TextView receiverNameText;
        final private TextView orderNumber;
        final private TextView statusText;
        final private TextView senderPhone;
        final private TextView senderAddress;
        final private TextView receiverPhoneText;
        final private TextView receiverAddressText;
        final private TextView orderDate;
        final private TextView shippingCost;
        final private TextView detailButton;
        final private TextView nearText;
        private TextView timeText;
        private ImageView typeIcon, statusIcon;
        private TextView otherOrderType, otherOrderNum, collectAmount, insuranceText;
        private TextView tvBangAddress, tvBangPhone, tvBangMark;
        private TextView cancelButton, oneMoreButton, shareButton, assessButton
                , friendButton;
        private TextView diffButton;
        private TextView accreditButton, addCostButton, tvCancelCost;
        private ListviewInScroll receiverList;
        private TextView shippingLabel;
        private TextView labelText;
        private TextView labelMultiText;
        private LinearLayout otherOrderLayout, orderIdLayout, moneyLayout;
        private ImaginaryLine orderLine, collectLine, insuranceLine;
        private RelativeLayout collectLayout, insuranceLayout, bangLayout, infoLayout;

        /**
         * A view id missing from the layout yields null here, and the failure only appears later
         * as a NullPointerException in getView.
         */
        public OrderViewHolder(final View itemView) {
            tvCancelCost = itemView.findViewById(R.id.tv_cancle_cost);
            addCostButton = (TextView) itemView.findViewById(R.id.tv_zhuijia);
            tvBangAddress = itemView.findViewById(R.id.tv_bang_address);
            tvBangPhone = itemView.findViewById(R.id.tv_bang_phone);
            tvBangMark = itemView.findViewById(R.id.tv_bang_mark);
            bangLayout = itemView.findViewById(R.id.rl_bangbang);
            infoLayout = itemView.findViewById(R.id.p2_adapter_info_layout);
            senderName = (TextView) itemView.findViewById(R.id.textView5);
            receiverNameText = (TextView) itemView.findViewById(R.id.textView11);
            orderNumber = (TextView) itemView.findViewById(R.id.txt_item_orderNum);
            statusText = (TextView) itemView.findViewById(R.id.textView10);
            senderPhone = (TextView) itemView.findViewById(R.id.textView6);
            senderAddress = (TextView) itemView.findViewById(R.id.textView7);
            receiverPhoneText = (TextView) itemView.findViewById(R.id.textView12);
            receiverAddressText = (TextView) itemView.findViewById(R.id.textView13);
            orderDate = (TextView) itemView.findViewById(R.id.textView16);
            shippingCost = (TextView) itemView.findViewById(R.id.textView18);
            detailButton = (TextView) itemView.findViewById(R.id.detail_btn);
            cancelButton = (TextView) itemView.findViewById(R.id.tv_cancle);
            oneMoreButton = (TextView) itemView.findViewById(R.id.tv_one_more);
            shareButton = (TextView) itemView.findViewById(R.id.tv_share);
            assessButton = (TextView) itemView.findViewById(R.id.tv_pingjia);
            diffButton = (TextView) itemView.findViewById(R.id.tv_chajia);
            friendButton = (TextView) itemView.findViewById(R.id.tv_friend);
            accreditButton = (TextView) itemView.findViewById(R.id.tv_shouquan);
            nearText = (TextView) itemView.findViewById(R.id.textViewNear);
            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            labelMultiText = (TextView) itemView.findViewById(R.id.tv_label_yijiduoshou);
            typeIcon = (ImageView) itemView.findViewById(R.id.imageView2);
            statusIcon = (ImageView) itemView.findViewById(R.id.imageView3);
            shippingLabel = (TextView) itemView.findViewById(R.id.textView19);
            timeText = (TextView) itemView.findViewById(R.id.textView15);
            otherOrderType = (TextView) itemView.findViewById(R.id.tv_other_order_type);
            otherOrderNum = (TextView) itemView.findViewById(R.id.txt_item_other_orderNum);
            collectAmount = (TextView) itemView.findViewById(R.id.tv_daishou);
            insuranceText = (TextView) itemView.findViewById(R.id.tv_insurance);
            otherOrderLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_order);
            orderIdLayout = (LinearLayout) itemView.findViewById(R.id.ll_orderid);
            moneyLayout = (LinearLayout) itemView.findViewById(R.id.ll_money);
            orderLine = (ImaginaryLine) itemView.findViewById(R.id.order_line);
            collectLine = (ImaginaryLine) itemView.findViewById(R.id.daishou_line);
            insuranceLine = (ImaginaryLine) itemView.findViewById(R.id.insurance_line);
            collectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_daishou);
            insuranceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_insurance);
            receiverList = (ListviewInScroll) itemView.findViewById(R.id.lv_list);
        }

    }

    /**
     * Replaces the list with the given array by reference and redraws it. A null argument empties
     * the list through getCount.
     */
    public void setOrders(JSONArray data) {
        this.orders = data;
        notifyDataSetChanged();
    }

}
