/*
 * Shows the detail screen of a finished order and wires its actions: rider contact, share,
 * evaluation, complaint, authorisation, extra payment and reordering. The order JSON arrives
 * either as the "initData" extra or from loadOrderInfo, and bindOrderInfo then writes it into the
 * views and sets the button listeners. The shared orderInfo object is read by almost every
 * listener when it is clicked, so listeners always see its current content. initViews must run
 * before any binding, because the binding methods use the view fields it assigns. Two further
 * requests run on their own: one fetches the web detail URL, the other fetches evaluation data the
 * first time "1" evaluation is shown.
 */
package com.pt365.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.OrderTrackAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ComplaintDialog;
import com.pt365.common.pop.EvaluateDialog;
import com.pt365.common.pop.SelectEmpowermentDialog;
import com.pt365.model.OrderBuyInfoModel;
import com.pt365.model.OrderHelpInfoModel;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 订单完成页面
 */
public class OrderCompleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The launching intent, kept so onCreate can read the order id, list type and initial JSON
     * from it.
     */
    private Intent intent;
    private OrderTrackAdapter adapter;
    /**
     * Read from the "orderid" extra in onCreate; it is sent with the detail URL, evaluation,
     * complaint, share and extra-payment requests.
     */
    private String orderId = "";
    /**
     * Price difference of the order, filled by bindOrderInfo before setupActions reads it, and
     * passed on to the extra-cost and difference screens.
     */
    private String costDiff = "";
    /**
     * Stays empty until requestDetailUrl succeeds; while it is empty the title's detail button
     * does nothing.
     */
    private String detailUrl = "";
    /**
     * The order JSON that every binding method and click listener reads; it can be replaced by
     * loadOrderInfo and is changed in place by submitComplaint.
     */
    private JSONObject orderInfo;
    private TextView addCostButton;
    private ImageOptions imageOptions;
    private LinearLayout statusLayout;
    private ImageView expandIcon, handIcon;
    /**
     * List type from the "orderState" extra; the value "07" hides the action bar and the title
     * button and always selects the recommend share popup.
     */
    private String orderType = "";
    private Map infoMap;
    private boolean ready;
    private ListView listView;
    private TextView rightButton, leftButton, diffButton, authButton;
    private ImageView callButton;
    /**
     * Returns whole calendar days from smdate to bdate, ignoring the time of day; for example
     * 23:50 on one day and 00:10 on the next day gives 1. The result is negative when bdate is
     * earlier.
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and re-parsing each date with a day-only pattern cuts it to midnight, so only
        // the day counts and not the hours.
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // 1000 * 3600 * 24 = 86,400,000 ms in a day, which still fits in int; the long division
        // truncates any remainder toward zero.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // Converts the long day count to int through its decimal text.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Asks the dispatch server for the URL template under the key "orderDetail" and stores it in
     * detailUrl, with the order id inserted, for the title's detail button.
     */
    private void requestDetailUrl() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.AD_ADDRESS
                + "appActionDispatchUrlController/queryAppActionDispatchUrlInfo.do");
        params.addBodyParameter("key", "orderDetail");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // canContinue is set by the HttpCallback base class in super.onSuccess; when it is
                // false the response is not used.
                if (!canContinue) {
                    return;
                }
                // getInteger takes either a numeric or a numeric-string errorcode; only 100 counts
                // as success.
                if (100 == obj.getInteger("errorcode")) {
                    String url = obj.getJSONObject("data").getString("url");
                    // Each "*orderId*" placeholder in the template is replaced by the current
                    // order id, e.g. a template ending in "id=*orderId*" with id 42 becomes
                    // "id=42".
                    detailUrl = url.replace("*orderId*", orderId);
                }
            }
        });
    }

    /**
     * Receiver list from "lReceiverInfo"; bindOrderInfo assigns it before showReceiverAddresses
     * and the reorder listener read it.
     */
    private JSONArray receivers;

    //绑定地址
    private void showReceiverAddresses() {
        // Only the second and third receivers (indices 1 and 2) get their own rows here; the first
        // receiver is shown from the top-level receiver fields in bindEmpInfo, and receivers past
        // the third are not shown.
        if (receivers.size() >= 2) {
            findViewById(R.id.rl_raddress1).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_line1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView3)).setText(receivers.getJSONObject(1).getString("receiverAddress") + " "
                    + receivers.getJSONObject(1).getString("receiverAddressDetail"));
            ((TextView) findViewById(R.id.textView)).setText(receivers.getJSONObject(1).getString("receiverName"));
            ((TextView) findViewById(R.id.textView2)).setText(receivers.getJSONObject(1).getString("receiverPhone"));
        }
        // A third row appears only with at least three receivers; each row shows address plus
        // detail, then name and phone.
        if (receivers.size() > 2) {
            findViewById(R.id.rl_address2).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_line2).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView4)).setText(receivers.getJSONObject(2).getString("receiverAddress") + " "
                    + receivers.getJSONObject(2).getString("receiverAddressDetail"));
            ((TextView) findViewById(R.id.textView22)).setText(receivers.getJSONObject(2).getString("receiverName"));
            ((TextView) findViewById(R.id.textView33)).setText(receivers.getJSONObject(2).getString("receiverPhone"));
        }
    }

    private ScrollView infoScroll;

    /**
     * Looks up the views and builds the adapter and avatar options; it must run after
     * setContentView and before bindOrderInfo, whose code uses these fields.
     */
    private void initViews() {
        infoScroll = (ScrollView) findViewById(R.id.sv_info);
        addCostButton = (TextView) findViewById(R.id.tv_zhuijia);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        expandIcon = (ImageView) findViewById(R.id.iv_zhankai);
        handIcon = (ImageView) findViewById(R.id.iv_shou1);
        adapter = new OrderTrackAdapter(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        rightButton = (TextView) findViewById(R.id.tv_btn_right);
        leftButton = (TextView) findViewById(R.id.tv_btn_left);
        diffButton = (TextView) findViewById(R.id.tv_btn_diff);
        authButton = (TextView) findViewById(R.id.tv_btn_shouquan);
        // Avatars are drawn as circles and scaled to fill the view; the bronze level icon is shown
        // while loading and when loading fails.
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setFailureDrawableId(R.mipmap.icon_qingtong) // 加载失败的图片
                .setLoadingDrawableId(R.mipmap.icon_qingtong) // 加载中的图片
                .setCircular(true) // 设置圆形
                .build();

        // Setting a listener makes this layout clickable, so taps on it are taken here and nothing
        // else happens.
        findViewById(R.id.ll_main_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("");
            }
        });
        // The rider-call button; setupActions gives it its listener and bindOrderInfo may hide it
        // later.
        callButton = findViewById(R.id.order_activity_p162_rider_call);
        ready = false;
        redPacketView = findViewById(R.id.iv_hongbao);
        // orderType is read from the intent in onCreate before initViews runs, so this check sees
        // the real value; list type "07" hides the bottom buttons and the title's right text.
        if (orderType != null && orderType.equals("07")) {
            findViewById(R.id.ll_btns).setVisibility(View.GONE);
            findViewById(R.id.title_right_text).setVisibility(View.GONE);
        }
    }

    private EvaluateDialog evaluateDialog;
    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread. The
     * handler is passed into each EvaluateDialog; whatever message arrives turns the right button
     * into a view-evaluation button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The button is enabled again and relabelled, because the order now counts as
            // evaluated.
            rightButton.setClickable(true);
            rightButton.setEnabled(true);
            rightButton.setText("查看评价");
            // Dropping the dialog makes the next showEvaluateDialog build a new dialog with flag
            // "1" and the cached or fetched evaluation data, not the old dialog set up for
            // writing.
            evaluateDialog = null;
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag "1" is hard-coded here rather than read from orderInfo, whose
                    // assessFlag may not have been updated after the evaluation was written.
                    showEvaluateDialog(orderInfo, "1", orderId);
                }
            });
        }
    };

    /**
     * Only when true does a loading dialog appear while evaluation data is fetched; onDestroy
     * resets it to false.
     */
    private boolean showLoading = false;
    /**
     * Cached evaluation response; once set, later flag-"1" calls skip the network request.
     */
    private JSONObject assessInfo;

    /**
     * 显示评价弹窗
     *
     * @param info       info
     * @param assessFlag 评价标志
     * @param orderNo    单号
     */
    private void showEvaluateDialog(final JSONObject info, final String assessFlag, final String orderNo) {

        // Flag "1" means the order has been evaluated: the stored evaluation is fetched once and
        // shown read-only. Any other flag opens the dialog for writing, with assessInfo passed as
        // it stands (null until fetched).
        if (assessFlag.equals("1")) {
            // 评价完成
            if (assessInfo == null) {
                // Loads the stored evaluation for the order; the dialog only opens once the
                // request succeeds with errorcode 100.
                HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "OrderQuery/getOrderAssessInfo.do");
                // The loading dialog is dismissed on every response, including ones that
                // canContinue rejects.
                if (showLoading) {
                    DialogUtils.showDefaultLoadingDialog(this);
                }
                params.addBodyParameter("orderId", orderNo);
                HttpUtil.doPost(this, params, new HttpCallback(this, params) {
                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);
                        DialogUtils.dismissLoadingDialog();
                        if (!canContinue) {
                            return;
                        }
                        if (100 == obj.getInteger("errorcode")) {
                            // The whole response object, not its data field, is cached and handed
                            // to the dialog.
                            assessInfo = obj;
                            // An existing dialog is shown again rather than rebuilt, so it keeps
                            // the data it was built with.
                            if (evaluateDialog == null) {
                                evaluateDialog = new EvaluateDialog(OrderCompleteActivity.this,
                                        OrderCompleteActivity.this, info, handler, R.style.dialog_style, assessFlag, orderNo, assessInfo);
                                evaluateDialog.show();
                            } else {
                                evaluateDialog.show();
                            }

                        }
                    }
                });
            } else {
                // The evaluation is already cached, so the dialog opens at once without a request.
                if (evaluateDialog == null) {
                    evaluateDialog = new EvaluateDialog(OrderCompleteActivity.this, OrderCompleteActivity.this,
                            info, handler, R.style.dialog_style, assessFlag, orderNo, assessInfo);
                    evaluateDialog.show();
                } else {
                    evaluateDialog.show();
                }
            }

        } else {
            // Writing path: the dialog is created once and shown again on later clicks until the
            // handler or a rebind clears it.
            if (evaluateDialog == null) {
                evaluateDialog = new EvaluateDialog(OrderCompleteActivity.this, OrderCompleteActivity.this,
                        info, handler, R.style.dialog_style, assessFlag, orderNo, assessInfo);
                evaluateDialog.show();
            } else {
                evaluateDialog.show();
            }
        }
    }

    /**
     * Writes orderInfo into the screen and sets the button listeners. It needs initViews to have
     * run and orderInfo to be non-null. The button blocks run in a fixed order, and later blocks
     * can overwrite the right button's label, listener and visibility set by earlier ones.
     */
    private void bindOrderInfo() {
        // costDiff must be set first, because setupActions reads it to choose the share popup.
        if (orderInfo.getString("costDiff") != null) {
            costDiff = orderInfo.getString("costDiff");
        } else {
            costDiff = "";
        }
        // Assigned before the listeners and showReceiverAddresses so that they see this order's
        // receivers.
        receivers = orderInfo.getJSONArray("lReceiverInfo");
        // With more than one receiver, the extra-receivers hand icon is shown and imageView3 is
        // hidden but keeps its space (INVISIBLE).
        if (receivers.size() > 1) {
            handIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.imageView3).setVisibility(View.INVISIBLE);
        }
        // setupActions and bindEmpInfo run first; the transport-1602 block below then overrides
        // the order-count visibility set by bindEmpInfo.
        setupActions(orderInfo);
        bindEmpInfo(orderInfo);
        // finishDate drives both the 15-minute call-button check and the 30-day check further
        // down.
        finishDate = orderInfo.getString("finishDate");
        agentMsg = orderInfo.getString("agentMsg");
        if (agentMsg != null && !agentMsg.equals("")) {
            ((TextView) findViewById(R.id.tv_order_agentMsg)).setText(agentMsg);
            ((TextView) findViewById(R.id.tv_order_agentMsg)).setVisibility(View.VISIBLE);
        }
        // For rider transport 1602, costSuperEmp above 0 shows the special tag and the second
        // order count; 0 or less shows the normal count. A missing value changes nothing, and a
        // non-integer value makes parseInt throw NumberFormatException.
        if ("1602".equals(orderInfo.getJSONObject("empInfo").getString("transport"))) {
            String costSuperEmp = orderInfo.getString("costSuperEmp");
            if (StringUtils.isNotEmpty(costSuperEmp)) {
                if (Integer.parseInt(costSuperEmp) > 0) {
                    findViewById(R.id.tv_tezhongbing).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_activity_p162_rider_ordernum2).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_tezhongbing).setVisibility(View.GONE);
                    findViewById(R.id.order_activity_p162_rider_ordernum2).setVisibility(View.GONE);
                    findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.VISIBLE);
                }
            }
        }
        //授权按钮
        if (!TextUtils.isEmpty(orderInfo.getString("btnAccredit")) && orderInfo.getString("btnAccredit")
                .equals("display")) {
            // The authorisation dialog receives the order id and is created anew on each click.
            authButton.setVisibility(View.VISIBLE);
            authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectEmpowermentDialog authDialog = new SelectEmpowermentDialog(OrderCompleteActivity.this,
                            OrderCompleteActivity.this, orderId);
                    authDialog.show();
                }
            });
        } else {
            authButton.setVisibility(View.GONE);
        }
        //投诉按钮

        if (!TextUtils.isEmpty(orderInfo.getString("btnComplaints")) && orderInfo.getString("btnComplaints")
                .equals("display")) {
            // The complaint action uses the same authButton; when both flags are "display", this
            // block runs second and its label and listener replace those of authorisation.
            authButton.setVisibility(View.VISIBLE);
            authButton.setText("投诉");
            authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is told whether the rider's transport is 1602 ("1") or not ("0"),
                    // together with the order flag.
                    String isCaocaoOrder = "1602".equals(orderInfo.getJSONObject("empInfo")
                            .getString("transport")) ? "1" : "0";
                    complaintDialog = new ComplaintDialog(OrderCompleteActivity.this,
                            new ComplaintDialog.ConfirmCallBack() {
                                @Override
                                public void onConfirm(String id, String name, String content) {
                                    submitComplaint(id, name, content, orderId);
                                    complaintDialog.dismiss();
                                }
                            }, OrderCompleteActivity.this, null, orderInfo.getString("orderFlag"), isCaocaoOrder);
                    complaintDialog.show();
                }
            });
        } else {
            // This hides the button only when btnAccredit is the empty string; when it is null or
            // any non-empty value, the visibility set by the authorisation block stays.
            if (orderInfo.getString("btnAccredit") != null && TextUtils.isEmpty(orderInfo.getString("btnAccredit")) && !orderInfo.getString("btnAccredit").equals("display")) {
                authButton.setVisibility(View.GONE);
            }
        }


        //再来一单按钮
        if (!TextUtils.isEmpty(orderInfo.getString("btnOneMore")) && orderInfo.getString("btnOneMore")
                .equals("display")) {
            // "One more order" rebuilds a new order from this one and opens the matching ordering
            // screen, chosen by orderFlag.
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("再来一单");
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2902 is the buy order: the sender and receiver data are copied from the
                    // top-level fields and the screen opens with option 5. The next check is a
                    // separate if, but each flag matches only one branch.
                    if (orderInfo.getString("orderFlag").equals("2902")) {

                        Intent intent = new Intent(OrderCompleteActivity.this, MainBuyActivity.class);
                        OrderBuyInfoModel data = new OrderBuyInfoModel();
                        data.setSenderAddressLon(orderInfo.getDouble("senderAddressLon"));
                        data.setSenderAddressLat(orderInfo.getDouble("senderAddressLat"));//起始地址纬度
                        data.setSenderAddress_r(orderInfo.getString("senderAddressDetail"));//详细地址
                        data.setSenderAddress(orderInfo.getString("senderAddress"));//起始地址
                        data.setReceiverAddress(orderInfo.getString("receiverAddress"));//送达地址
                        data.setReceiverAddress_r(orderInfo.getString("receiverAddressDetail"));//送达详细地址
                        data.setReceiverAddressLat(orderInfo.getDouble("receiverAddressLat"));//送达地址纬度
                        data.setReceiverAddressLon(orderInfo.getDouble("receiverAddressLon"));//送达地址经度
                        data.setReceiverName(orderInfo.getString("receiverName"));//收件人名称
                        data.setReceiverPhone(orderInfo.getString("receiverPhone"));//收件人号码
                        data.setOrderNote(orderInfo.getString("orderNote"));//物品备注
                        data.setNearbyPurchase(orderInfo.getString("nearbyPurchase"));//就近代购，附近代购

                        intent.putExtra("orderInfo", data);
                        intent.putExtra("remark", orderInfo.getString("orderNote")); //代购物品道具
                        // option 5 goes with the remark extra, which carries the same orderNote as
                        // the model.
                        intent.putExtra("option", 5);
                        startActivity(intent);
                    }
                    // 2903 is the help order: only the sender fields and phone are copied, because
                    // the help address is stored as the sender address.
                    if (orderInfo.getString("orderFlag").equals("2903")) {
                        Intent intent = new Intent(OrderCompleteActivity.this, MainHelpActivity.class);
                        OrderHelpInfoModel data = new OrderHelpInfoModel();
                        data.setHelpAddr(orderInfo.getString("senderAddress"));             //帮帮标题
                        data.setHelpAddrDetail(orderInfo.getString("senderAddressDetail")); //帮帮详细地址
                        data.setUserPhone(orderInfo.getString("senderPhone"));
                        data.setHelpAddrLat(orderInfo.getDouble("senderAddressLat"));       //帮帮地址纬度
                        data.setHelpAddrLon(orderInfo.getDouble("senderAddressLon"));       //帮帮地址经度
                        data.setHelpAddrLon(orderInfo.getDouble("senderAddressLon"));    //帮帮地址经度
                        // getInteger throws when transport cannot be read as a number; any
                        // exception falls back to service type 1600.
                        try {
                            //订单是否有传入 transport  的值
                            data.setServiceType(orderInfo.getInteger("transport"));
                        } catch (Exception e) {
                            data.setServiceType(1600);
                        }
                        intent.putExtra("orderInfo", data);
                        startActivity(intent);
                    } else if (orderInfo.getString("orderFlag").equals("2901")) {
                        Intent intent;
                        // A single receiver opens the senior or the normal delivery screen
                        // depending on superEmpFlag; more receivers open the multi-receiver
                        // screen.
                        if (receivers.size() == 1) {
                            if (orderInfo.getString("superEmpFlag").equals("1")) {
                                intent = new Intent(OrderCompleteActivity.this, MainSeniorDeliveryActivity.class);  //获取专送接单页面地址
                            } else {
                                intent = new Intent(OrderCompleteActivity.this, MainDeliveryActivity.class);        //获取快送单接单页面地址
                            }

                        } else {
                            intent = new Intent(OrderCompleteActivity.this, DeliveryMoreMainActivity.class);      //获取多人快送页面地址
                        }
                        OrderInfoModel data = new OrderInfoModel();
                        data.setSender_phone(orderInfo.getString("senderPhone"));
                        data.setSender_name(orderInfo.getString("senderName"));
                        data.setSender_longitude(orderInfo.getDouble("senderAddressLon"));
                        data.setSender_latitude(orderInfo.getDouble("senderAddressLat"));
                        data.setSender_address_details(orderInfo.getString("senderAddressDetail"));
                        data.setSender_address(orderInfo.getString("senderAddress"));
                        data.setRecipient_address(receivers.getJSONObject(0).getString("receiverAddress"));
                        data.setRecipient_address_details(receivers.getJSONObject(0).getString("receiverAddressDetail"));
                        data.setRecipient_latitude(receivers.getJSONObject(0).getDouble(("receiverAddressLat")));
                        data.setRecipient_longitude(receivers.getJSONObject(0).getDouble(("receiverAddressLon")));
                        data.setRecipient_name(receivers.getJSONObject(0).getString("receiverName"));
                        data.setRecipient_phone(receivers.getJSONObject(0).getString("receiverPhone"));
                        if (receivers.size() > 1) {
                            data.setRecipient_name1(receivers.getJSONObject(1).getString("receiverName"));
                            data.setRecipient_phone1(receivers.getJSONObject(1).getString("receiverPhone"));
                            data.setRecipient_address1(receivers.getJSONObject(1).getString("receiverAddress"));
                            data.setRecipient_address_details1(receivers.getJSONObject(1).getString("receiverAddressDetail"));
                            data.setRecipient_latitude1(receivers.getJSONObject(1).getDouble("receiverAddressLat"));
                            data.setRecipient_longitude1(receivers.getJSONObject(1).getDouble("receiverAddressLon"));
                        }
                        if (receivers.size() > 2) {
                            data.setRecipient_name2(receivers.getJSONObject(2).getString("receiverName"));
                            data.setRecipient_phone2(receivers.getJSONObject(2).getString("receiverPhone"));
                            data.setRecipient_address2(receivers.getJSONObject(2).getString("receiverAddress"));
                            data.setRecipient_address_details2(receivers.getJSONObject(2).getString("receiverAddressDetail"));
                            data.setRecipient_latitude2(receivers.getJSONObject(2).getDouble("receiverAddressLat"));
                            data.setRecipient_longitude2(receivers.getJSONObject(2).getDouble("receiverAddressLon"));
                        }
                        // The model stores the number of extra receivers, e.g. 3 receivers give 2;
                        // receivers 1 and 2 are copied into the numbered fields above.
                        data.setReceiverNum(receivers.size() - 1);
                        intent.putExtra("orderInfo", data);
                        intent.putExtra("option", 3);
                        // Request code 500 is checked in onActivityResult: a RESULT_OK from that
                        // screen closes this one with RESULT_OK too.
                        startActivityForResult(intent, 500);
                    }
                }
            });
        } else {
            leftButton.setVisibility(View.GONE);
        }

        // Help orders (2903) replace the normal goods block and remark line with the help address,
        // phone and note.
        if (orderInfo.getString("orderFlag").equals("2903")) { //帮帮
            findViewById(R.id.rl_bangbang).setVisibility(View.VISIBLE);
            findViewById(R.id.p2_adapter_info_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_remark).setVisibility(View.GONE);
            findViewById(R.id.v_remark_line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_bang_address)).setText(orderInfo.getString("senderAddress"));
            ((TextView) findViewById(R.id.tv_bang_phone)).setText(orderInfo.getString("senderPhone"));
            ((TextView) findViewById(R.id.tv_bang_mark)).setText(orderInfo.getString("orderNote"));

            // For transport 1603 the goods info is put before the note and the rider's transport
            // and order-count views are hidden; a missing transport makes equals throw
            // NullPointerException.
            if (orderInfo.getString("transport").equals("1603")) {
                ((TextView) findViewById(R.id.tv_bang_mark)).setText(orderInfo.getString("goodsInfo") + orderInfo.getString("orderNote"));//物品信息+订单备注
                findViewById(R.id.emp_transport_view).setVisibility(View.GONE);
                findViewById(R.id.emp_num_view).setVisibility(View.GONE);
            } else {
				//其他类型的隐藏物品信息
                ((TextView) findViewById(R.id.tv_bang_mark)).setText(orderInfo.getString("orderNote"));//订单备注
            }
        }

        //追价按钮
        if (!TextUtils.isEmpty(orderInfo.getString("btnHelpCost")) && orderInfo.getString("btnHelpCost").equals
                ("display")) {
            // The extra-cost button is shown only for "display", but its listener is set in both
            // cases.
            addCostButton.setVisibility(View.VISIBLE);
        } else {
            addCostButton.setVisibility(View.GONE);
        }
        // The extra-cost screen gets the order id and the current costDiff.
        addCostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 客户追价
                Intent intent = new Intent(OrderCompleteActivity.this, AdditionalCostActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("costDiff", costDiff);
                startActivity(intent);
            }
        });

        //支付差价按钮
        if (!TextUtils.isEmpty(orderInfo.getString("btnDiff")) && orderInfo.getString("btnDiff").equals
                ("display")) {
            // The difference payment screen gets both cost fields, both rider pictures and the
            // sender coordinates as strings.
            diffButton.setVisibility(View.VISIBLE);
            diffButton.setText("支付商品差价");
            diffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderCompleteActivity.this, TheDifferenceActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("costDiff", costDiff);
                    intent.putExtra("costUserPay", orderInfo.getString("costUserPay"));
                    intent.putExtra("costEmpPay", orderInfo.getString("costEmpPay"));
                    intent.putExtra("pictureEmp1", orderInfo.getString("pictureEmp1"));
                    intent.putExtra("pictureEmp2", orderInfo.getString("pictureEmp2"));
                    intent.putExtra("lon", orderInfo.getString("senderAddressLon"));
                    intent.putExtra("lat", orderInfo.getString("senderAddressLat"));
                    startActivity(intent);
                }
            });
        } else {
            diffButton.setVisibility(View.GONE);
        }

        //取消订单按钮
        if (!TextUtils.isEmpty(orderInfo.getString("btnCancelOrder")) && orderInfo.getString("btnCancelOrder")
                .equals("display")) {
            // The cancel block runs before the evaluation block, so for statuses 1104, 1110 and
            // 1116 the evaluation label and listener replace it.
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("取消订单");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // 评价
        if ("1104".equals(orderInfo.getString("orderStatus")) || "1110".equals(orderInfo.getString("orderStatus")) || "1116".equals(orderInfo
                .getString("orderStatus"))) {
            // Statuses 1104, 1110 and 1116 show the evaluation button; assessFlag "1" means
            // already evaluated. A missing assessFlag makes equals throw NullPointerException.
            rightButton.setVisibility(View.VISIBLE);
            // Already evaluated: any earlier writing dialog is dropped so that a click builds a
            // read-only dialog with the stored evaluation.
            if (orderInfo.getString("assessFlag").equals("1")) {

                if (evaluateDialog != null) {
                    evaluateDialog = null;
                }
                rightButton.setText("查看评价");
            } else {
                rightButton.setClickable(true);
                rightButton.setEnabled(true);
                rightButton.setTextColor(getResources().getColor(R.color.orangeFontColor1));
                rightButton.setText("评 价");
                // Not yet evaluated: the writing dialog opens by itself on binding unless one is
                // already showing.
                if (evaluateDialog == null || !evaluateDialog.isShowing()) {
                    showEvaluateDialog(orderInfo, orderInfo.getString("assessFlag"), orderId);
                }
            }
            // assessFlag is read again at click time, so the listener follows any change made to
            // orderInfo since binding.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEvaluateDialog(orderInfo, orderInfo.getString("assessFlag"), orderId);
                }
            });
        }
        // Example: finished at 10:00:00 and now 10:16:30 gives 990,000 ms, 990 s and 16 minutes,
        // which is more than 15, so the call button is hidden; at 10:15:59 the value is 15 and the
        // button stays.
        if (StringUtils.isNotEmpty(finishDate)) {
            // 完成超过15分钟后隐藏呼叫按钮
            SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            try {
                Date date1 = matter1.parse(finishDate);
                String nowday = matter1.format(date);
                Date date2 = matter1.parse(nowday);
                long diff = date2.getTime() - date1.getTime();// 这样得到的差值是毫秒级别
                long minute = (diff / 1000) / 60;
                // The whole minutes are truncated, so the button hides only once a full 16 minutes
                // have passed.
                if (minute > 15) {
                    callButton.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Order track entries shown by the adapter; an amount row may be added at the end below.
        JSONArray orders = orderInfo.getJSONArray("dispatchLog");
        Date date = new Date();
        //取得当前时间和完成时间 +30天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.parse reads only as much of the text as the pattern needs, so a "yyyy-MM-dd
        // HH:mm:ss" finish time is read here by its date part.
        finishDateText = finishDate;
        if (finishDateText != null) {
            if (!finishDateText.equals("")) {
                try {
                    // 30 or more calendar days after the finish date the right button is hidden,
                    // whatever label or action it got above; this check runs after the evaluation
                    // block.
                    int day = daysBetween(sdf.parse(finishDateText.toString()), date);
                    if (day >= 30) {
                        rightButton.setVisibility(View.GONE);
                    }
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
            }
        }
        // 加入订单金额支付
        JSONObject json = new JSONObject();
        json.put("time", "");//时间
        // Both goods amounts must be present. Example: 50 and 50 gives "50元  已付款"; 50 and 30 gives
        // the received amount 30; a paid amount of 0 gives "未支付", replacing either message.
        // Non-integer text makes parseInt throw NumberFormatException.
        if (StringUtils.isNotEmpty(orderInfo.getString("agentGoodsAmount")) && StringUtils.isNotEmpty(orderInfo.getString("payinGoodsAmount"))) {
            if (Integer.parseInt(orderInfo.getString("agentGoodsAmount")) <= Integer.parseInt(orderInfo.getString("payinGoodsAmount"))) {
                json.put("message", orderInfo.getString("agentGoodsAmount") + "元  已付款");//已付款
            } else {
                json.put("message", orderInfo.getString("agentGoodsAmount") + "元  实收金额：" + orderInfo.getString("payinGoodsAmount"));
            }

            // This check runs after the other two, so a zero paid amount always ends as unpaid,
            // even when agentGoodsAmount is also 0.
            if (Integer.parseInt(orderInfo.getString("payinGoodsAmount")) == 0) {
                json.put("message", orderInfo.getString("agentGoodsAmount") + "元  未支付");
            }
            // The amount row has an empty time and goes at the end of the track list.
            orders.add(json);
        }
        // The first track entry gives the status headline, but entries about a price difference or
        // a customer addition are replaced by a fixed completed text. An empty track list makes
        // getJSONObject(0) fail.
        if (orders.getJSONObject(0).getString("message").contains("差价") || orders.getJSONObject(0).getString
                ("message").contains("客户追加")) {
            ((TextView) findViewById(R.id.tv_order_status)).setText("订单已完成");
        } else {
            ((TextView) findViewById(R.id.tv_order_status)).setText(orders.getJSONObject(0).getString("message"));
        }

        ((TextView) findViewById(R.id.tv_order_time)).setText(finishDate);
        // The adapter gets the track list, including any amount row added above.
        adapter.setOrders(orders, "");
        // Posting runs the scroll after the current binding work, once the list and texts are set,
        // so the page opens at the top.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                final ScrollView scrollView = (ScrollView) findViewById(R.id.sv_content);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Runs last, after receivers was assigned at the top of this method.
        showReceiverAddresses();
    }


    /**
     * Sets the red-packet share listener and the rider-call listener. Statuses 1104 and 1110 with
     * no cost difference (neither the field nor the intent extra) and a list type other than "07"
     * get the order share popup; every other case gets the recommend popup.
     */
    private void setupActions(final JSONObject info) {
        if ("1104".equals(info.getString("orderStatus")) || "1110".equals(info.getString("orderStatus"))) {
            // costDiff must already be set by bindOrderInfo; the intent's costDiff extra is also
            // checked, so either one being non-empty selects the recommend popup.
            if ("".equals(costDiff) && TextUtils.isEmpty(OrderCompleteActivity.this.getIntent()
                    .getStringExtra("costDiff")) && (orderType == null || !orderType.equals("07"))) {
                redPacketView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionPopup = new OrderSharePopup(OrderCompleteActivity.this, OrderCompleteActivity.this, orderId);
                        actionPopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                    }
                });
            } else {
                // Each click builds a new popup and shows it at the bottom of the main layout.
                redPacketView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopup = new ShareRecommendPopup(OrderCompleteActivity.this, OrderCompleteActivity.this, orderId);
                        morePopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                    }
                });
            }

        } else {
            // Any status other than 1104 or 1110 always uses the recommend popup.
            redPacketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopup = new ShareRecommendPopup(OrderCompleteActivity.this, OrderCompleteActivity.this, orderId);
                    morePopup.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            });
        }

        // The call listener reads the phone from empInfo when clicked; any failure, such as
        // missing empInfo, is caught and the click does nothing.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not start
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + info.getJSONObject("empInfo")
                                    .getString("phone")));
                    // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Fills the rider card, sender block and receiver block from the order JSON. It also reads the
     * orderInfo field for orderFlag, so data and orderInfo are expected to be the same order.
     */
    private void bindEmpInfo(final JSONObject data) {
        JSONObject obj = data.getJSONObject("empInfo"); // 骑手信息
        // An empty empInfo hides the rider card; a missing empInfo makes size() throw
        // NullPointerException.
        if (obj.size() != 0) {
            //骑手名称
            if (StringUtils.isNotEmpty(obj.getString("name"))) {
                ((TextView) findViewById(R.id.order_activity_p162_rider_name)).setText(obj.getString("name"));
            }

            // Transport 1602 hides the normal order count and shows the tv_caocao tag.
            if ("1602".equals(obj.getString("transport"))) {
                findViewById(R.id.order_activity_p162_rider_ordernum).setVisibility(View.GONE);
                findViewById(R.id.tv_caocao).setVisibility(View.VISIBLE);
            }
            // Only the car transport and 1602 show vehicle details; every other transport shows
            // the generic "other" tool text.
            if (!String.valueOf(AppSession.Transportation_Car).equals(obj.getString("transport")) && !"1602".equals(obj.getString("transport"))) {
                ((TextView) findViewById(R.id.transportation)).setText("配送工具·其他");
            } else {
                ((TextView) findViewById(R.id.transportation))
                        .setText(obj.getString("carBrand") + obj.getString("carColor"));
                ((TextView) findViewById(R.id.tv_licenseplate))
                        .setText(obj.getString("carNumber"));
                findViewById(R.id.tv_licenseplate).setVisibility(View.VISIBLE);
                // An 8-character plate gets the label_licenseplate_new background, any other
                // length the old one; a missing carNumber makes length() throw
                // NullPointerException.
                if (obj.getString("carNumber").length() == 8) {
                    findViewById(R.id.tv_licenseplate).setBackgroundResource(R.mipmap.label_licenseplate_new);
                } else {
                    findViewById(R.id.tv_licenseplate).setBackgroundResource(R.mipmap.label_licenseplate);
                }
                // For 1602 the tool text is replaced and the plate, filled just above, is hidden
                // again.
                if ("1602".equals(obj.getString("transport"))) {
                    //如果车型为专送
                    ((TextView) findViewById(R.id.transportation)).setText("配送工具·曹操专送");
                    findViewById(R.id.tv_licenseplate).setVisibility(View.GONE);
                }
            }
            // Levels 3301 to 3304 pick a level icon and other values keep the current image; a
            // missing empLevel makes the String switch throw NullPointerException.
            switch (obj.getString("empLevel")) {
                case "3301":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img))
                            .setImageResource(R.mipmap.icon_qingtong);
                    break;
                case "3302":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img))
                            .setImageResource(R.mipmap.icon_baiyin);
                    break;
                case "3303":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img))
                            .setImageResource(R.mipmap.icon_huangjin);
                    break;
                case "3304":
                    ((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img))
                            .setImageResource(R.mipmap.icon_long);
                    break;
                default:
                    break;
            }
            //骑手头像
            if (StringUtils.isNotEmpty(obj.getString("logo"))) {
                // A non-empty logo is loaded into the same image view and replaces the level icon
                // as a circle; the level icon stays when the load fails.
                x.image().bind(((ImageView) findViewById(R.id.order_activity_p1_6_2_rider_img)),
                        obj.getString("logo"), imageOptions);
            }
            ((TextView) findViewById(R.id.order_activity_p162_rider_ordernum2)).setText(obj.getString("totalOrder") + "单");
            ((TextView) findViewById(R.id.order_activity_p162_rider_ordernum)).setText(obj.getString("totalOrder") + "单");
            ((TextView) findViewById(R.id.order_activity_p162_rider_evaluation)).setText(obj.getString("empEvaluateLevel"));
        } else {
            // Without rider data the whole rider card is hidden, but the sender and receiver
            // blocks below are still filled.
            findViewById(R.id.rl_empinfo).setVisibility(View.GONE);
        }
        //寄件人
        ((TextView) findViewById(R.id.tv_ji)).setText(data.getString("senderName"));
        ((TextView) findViewById(R.id.tv_ji_phone)).setText(data.getString("senderPhone"));
        // A missing value and the literal text "null" are both treated as having no detail, so
        // only the address is shown.
        if (data.getString("senderAddressDetail") != null && !data.getString("senderAddressDetail").equals("null")) {
            ((TextView) findViewById(R.id.textView7))
                    .setText(data.getString("senderAddress") + " " + data.getString("senderAddressDetail"));
        } else {
            ((TextView) findViewById(R.id.textView7))
                    .setText(data.getString("senderAddress"));
        }
        // A non-empty note is shown with a label, an empty one hides the remark line; a missing
        // orderNote makes equals throw NullPointerException.
        if (!data.getString("orderNote").equals("")) {          //备注
            (((TextView) findViewById(R.id.tv_remark))).setText("备注  " + data.getString("orderNote"));
        }
        // Both the remark text and its divider are hidden so no empty row is left.
        if ("".equals(data.getString("orderNote"))) {
            findViewById(R.id.tv_remark).setVisibility(View.GONE);
            findViewById(R.id.v_remark_line).setVisibility(View.GONE);

        }
        // Buy orders (2902) relabel the note as the goods to buy and replace the sender block with
        // one shop line.
        if (orderInfo.getString("orderFlag").equals("2902")) {  //代购

            if (!data.getString("orderNote").equals("")) {          //备注
                (((TextView) findViewById(R.id.tv_remark))).setText("代买商品  " + data.getString("orderNote"));
            }
            ((ImageView) findViewById(R.id.imageView2)).setImageResource(R.drawable.icon_purchase);
            // nearbyPurchase "00" means buying nearby: the sender views are hidden and a fixed
            // nearby-purchase text is shown.
            if (data.getString("nearbyPurchase").equals("00")) {     //就近代购
                findViewById(R.id.tv_ji).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_ji_phone).setVisibility(View.INVISIBLE);
                findViewById(R.id.textView7).setVisibility(View.INVISIBLE);
                findViewById(R.id.textViewNear).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textViewNear)).setText("就近购买");

            } else {     //附近代购
                // Other buy orders show the shop address, without a space before the detail,
                // unlike the sender line above.
                if (data.getString("senderAddressDetail") != null && !data.getString("senderAddressDetail").equals("null")) {
                    ((TextView) findViewById(R.id.textViewNear)).setText(data.getString("senderAddress") + data
                            .getString("senderAddressDetail"));
                } else {
                    ((TextView) findViewById(R.id.textViewNear)).setText(data.getString("senderAddress"));
                }
                findViewById(R.id.tv_ji).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_ji_phone).setVisibility(View.INVISIBLE);
                findViewById(R.id.textView7).setVisibility(View.INVISIBLE);
                findViewById(R.id.textViewNear).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_ji)).setText(data.getString("senderAddress"));
                ((TextView) findViewById(R.id.tv_ji_phone)).setText("");
            }
        }

        //收件人
        ((TextView) findViewById(R.id.tv_shou)).setText(data.getString("receiverName"));
        ((TextView) findViewById(R.id.tv_shou_phone)).setText(data.getString("receiverPhone"));
        // The first receiver comes from the top-level receiver fields; rows for the second and
        // third come from showReceiverAddresses.
        if (data.getString("receiverAddressDetail") != null && !data.getString("receiverAddressDetail").equals
                ("null")) {
            ((TextView) findViewById(R.id.textView13))
                    .setText(data.getString("receiverAddress") + " " + data.getString("receiverAddressDetail"));
        } else {
            ((TextView) findViewById(R.id.textView13))
                    .setText(data.getString("receiverAddress"));
        }
    }

    /**
     * Sends the complaint chosen in ComplaintDialog together with the session user id and order
     * id. On success it hides the complaint button and updates orderInfo; the server message is
     * shown as a toast whenever canContinue is true.
     */
    private void submitComplaint(String complaintId, String complaintName, String content, final String orderId) {
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.Part_Time_IP_ADDRESS + "addComplaintTrajectory/addComplaintTrajectory.do");
        params.addBodyParameter("user_id", AppSession.USER_ID);
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("complaint_id", complaintId);
        params.addBodyParameter("complaint_context", content);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // Here errorcode is compared as the string "100", so a numeric 100 from fastjson's
                // getString also matches.
                if ("100".equals(obj.getString("errorcode"))) {
                    authButton.setVisibility(View.GONE);
                    // Marking the complaint in orderInfo keeps a later rebind or the detail page
                    // from offering the complaint button again.
                    orderInfo.put("complaintsFlag", "1");
                    orderInfo.put("btnComplaints", "");
                    complaintDialog.dismiss();
                }
                // The toast appears for both success and failure, using the server's message.
                DialogUtils.showToast(OrderCompleteActivity.this, obj.getString("message"));
            }
        });
    }

    ///////////////////////////////////////// Http Request ////////////////////////////////////////

    public void loadOrderInfo() {
        // Called from onCreate when no usable initData extra was given; it fetches the full order
        // with a GET request.
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "OrderQuery/getOrderDispatchInfo.do");
        params.addBodyParameter("orderId", orderId);
        // The response is used only after super.onSuccess has parsed it into obj and canContinue
        // is true.
        HttpUtil.doGet(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }
                // A new data object replaces orderInfo before binding, so all later listeners read
                // the fetched order.
                if ("100".equals(obj.getString("errorcode"))) {
                    orderInfo = obj.getJSONObject("data");
                    bindOrderInfo();
                }
            }
        });
    }


    ///////////////////////////////////////// Activity 接口  ///////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the multi-receiver or delivery reorder started with code 500 closes this screen,
        // passing RESULT_OK back to its caller.
        if (resultCode == RESULT_OK && requestCode == 500) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Alternate reorder path for the left button: buy orders (2902) open the buy screen with
        // option 5, every other flag opens the delivery screen with option 3 using the top-level
        // receiver fields; the screen then finishes.
        if (v.getId() == R.id.tv_btn_left) {
            //再来一单
            if (orderInfo.getString("orderFlag").equals("2902")) {
                Intent intent = new Intent(this, BuyOrderMainActivity.class);
                OrderBuyInfoModel data = new OrderBuyInfoModel();
                data.setSenderAddressLon(orderInfo.getDouble("senderAddressLon"));
                data.setSenderAddressLat(orderInfo.getDouble("senderAddressLat"));//起始地址纬度
                data.setSenderAddress_r(orderInfo.getString("senderAddressDetail"));//详细地址
                data.setSenderAddress(orderInfo.getString("senderAddress"));//起始地址
                data.setReceiverAddress(orderInfo.getString("receiverAddress"));//送达地址
                data.setReceiverAddress_r(orderInfo.getString("receiverAddressDetail"));//送达详细地址
                data.setReceiverAddressLat(orderInfo.getDouble("receiverAddressLat"));//送达地址纬度
                data.setReceiverAddressLon(orderInfo.getDouble("receiverAddressLon"));//送达地址经度
                data.setReceiverName(orderInfo.getString("receiverName"));//收件人名称
                data.setReceiverPhone(orderInfo.getString("receiverPhone"));//收件人号码
                data.setOrderNote(orderInfo.getString("orderNote"));//物品备注
                data.setNearbyPurchase(orderInfo.getString("nearbyPurchase"));//就近代购，附近代购

                intent.putExtra("orderInfo", data);
                intent.putExtra("remark", orderInfo.getString("orderNote")); //代购物品道具
                intent.putExtra("option", 5);
                startActivity(intent);
            } else {
                // Only the first receiver's top-level fields are copied here, so further receivers
                // are not carried over.
                Intent intent = new Intent(this, DeliveryMainActivity.class);
                OrderInfoModel data = new OrderInfoModel();

                data.setSender_phone(orderInfo.getString("senderPhone"));
                data.setSender_name(orderInfo.getString("senderName"));
                data.setSender_longitude(orderInfo.getDouble("senderAddressLon"));
                data.setSender_latitude(orderInfo.getDouble("senderAddressLat"));
                data.setSender_address_details(orderInfo.getString("senderAddressDetail"));
                data.setSender_address(orderInfo.getString("senderAddress"));
                data.setRecipient_address(orderInfo.getString("receiverAddress"));
                data.setRecipient_address_details(orderInfo.getString("receiverAddressDetail"));
                data.setRecipient_latitude(orderInfo.getDouble("receiverAddressLat"));
                data.setRecipient_longitude(orderInfo.getDouble("receiverAddressLon"));
                data.setRecipient_name(orderInfo.getString("receiverName"));
                data.setRecipient_phone(orderInfo.getString("receiverPhone"));

                intent.putExtra("orderInfo", data);
                intent.putExtra("option", 3);
                startActivity(intent);
            }

            // finish runs for both branches once the new screen has been started.
            finish();
        }
    }

    /////////////////////////////////////////// 生命周期  ///////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The display metrics are read into a local object that is not used afterwards.
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        intent = this.getIntent();
        // The extra key is the lowercase "orderid".
        orderId = intent.getStringExtra("orderid");
        // The order list passes its list type as "orderState", the extra OrderStatusActivity reads too.
        orderType = intent.getStringExtra("orderState");
        orderInfo = JSON.parseObject(intent.getStringExtra("initData")); // 订单信息
        // The layout must be set before initTitleRight and initViews look up views.
        setContentView(R.layout.activity_order_complete);
        // The title's right action opens the web order detail, but only once requestDetailUrl has
        // filled detailUrl and orderInfo is loaded; it passes the whole order JSON, the cost
        // fields and the pictures.
        initTitleRight("订单", "订单详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!detailUrl.equals("") && orderInfo != null && !"".equals(orderInfo)) {
                    Intent intent = new Intent(OrderCompleteActivity.this, OrderActivityWebView.class);
                    intent.putExtra("title", "订单详情");
                    intent.putExtra("obj", orderInfo.toString());
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("costDiff", orderInfo.getString("costDiff"));
                    intent.putExtra("costUserPay", orderInfo.getString("costUserPay"));
                    intent.putExtra("costEmpPay", orderInfo.getString("costEmpPay"));
                    intent.putExtra("pictureEmp1", orderInfo.getString("pictureEmp1"));
                    intent.putExtra("pictureEmp2", orderInfo.getString("pictureEmp2"));
                    intent.putExtra("url", detailUrl);
                    startActivity(intent);
                }
            }
        });

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(this);
        // initViews reads orderType, so it runs after the extras are read.
        initViews();
        // With initData the screen binds at once; otherwise it waits for loadOrderInfo to bind.
        if (orderInfo == null) {
            loadOrderInfo();
        } else {
            bindOrderInfo();
        }

        // The detail URL request runs alongside the order request; until it succeeds the title
        // button does nothing.
        requestDetailUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loading dialog from appearing for evaluation requests that finish after the
        // screen is destroyed.
        showLoading = false;
    }

    /**
     * Order share popup, rebuilt on each red-packet click when setupActions picks it.
     */
    private OrderSharePopup actionPopup;
    /**
     * Recommend share popup, rebuilt on each red-packet click in the other cases.
     */
    private ShareRecommendPopup morePopup;
    /**
     * Set from orderInfo in bindOrderInfo; agentMsg is shown only when non-empty.
     */
    private String finishDate, agentMsg;
    private String finishDateText = "";
    /**
     * Red-packet view found in initViews; setupActions sets which popup it opens.
     */
    private TextView redPacketView;
    private int counter = 0;
    /**
     * The current complaint dialog; submitComplaint dismisses it after a successful submit.
     */
    private ComplaintDialog complaintDialog;
}
