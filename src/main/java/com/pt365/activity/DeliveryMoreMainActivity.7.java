package com.pt365.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.ToolDialog;
import com.pt365.common.view.ClearEditText;
import com.pt365.common.view.PickerView;
import com.pt365.model.OrderInfoModel;
import com.pt365.utils.KeyboardUtils;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.fenvilin.errands.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Order screen with one sender and up to three recipients. Each recipient slot has its own
 * address, weight counter and edit box, and everything is collected into orderInfo before it is
 * handed to the payment screen.
 */
@ContentView(R.layout.delivery_more_main_activity)
public class DeliveryMoreMainActivity extends BaseActivity implements PickerView.OnoptionsSelectListener, RouteSearch.OnRouteSearchListener, AMap.OnMapTouchListener {

    private OrderInfoModel orderInfo = new OrderInfoModel();
    private boolean isCurrentTime;
    AddressSelectDialog activityHelper;

    private ArrayList<String> remarkList;
    private String remark;
    private double baseCost;
    private int chargeType;

    private int weightCount;
    private int goodsCount2;
    private int goodsCount3;
    //正在编辑的重量输入框序号
    private int editingWeightIndex;

    private String oneNetMessage;
    private String configValue;
    private String carSubsidyFee;
    private String costSuperEmp;
    private int waitPayCancelCost;
    Handler handler;

    /**
     * Static, so the last route result is shared by every instance of this screen and outlives it.
     */
    public static WalkRouteResult walkRouteResult;

    @ViewInject(R.id.delivery_main_saoma_edt)
    private ClearEditText saomaEdit;
    @ViewInject(R.id.delivery_main_daishou_edt)
    private ClearEditText agentAmountEdit;
    @ViewInject(R.id.delivery_scroll)
    private ScrollView scrollView;
    @ViewInject(R.id.sender_tip)
    private TextView senderTip;
    @ViewInject(R.id.sender_tip1)
    private TextView recipientTip;

    //派送方式
    @ViewInject(R.id.delivery_main_dispatch_other)
    private TextView dispatchOtherText;
    @ViewInject(R.id.delivery_main_dispatch_car)
    private TextView dispatchCar;

    //服务等级
    @ViewInject(R.id.delivery_main_service_other)
    private TextView serviceOtherText;
    @ViewInject(R.id.delivery_main_service_special)
    private TextView serviceSpecial;

    //物品信息
    @ViewInject(R.id.delivery_main_goods)
    private TextView goodsText;
    @ViewInject(R.id.delivery_main_goods_view_v)
    private LinearLayout goodsLayout;

    //物品配送时间
    @ViewInject(R.id.delivery_main_time)
    private TextView timeText;
    @ViewInject(R.id.delivery_main_time_current)
    private TextView timeCurrentText;
    @ViewInject(R.id.delivery_main_time_reser)
    private TextView timeReserText;

    @ViewInject(R.id.delivery_main_low)
    private ImageView lowImg;
    @ViewInject(R.id.delivery_main_add)
    private ImageView addImg;
    @ViewInject(R.id.weightnum_txt)
    private TextView weightNumTxt;
    @ViewInject(R.id.weightnum_edt)
    private EditText weightNumEdt;
    @ViewInject(R.id.delivery_main_low1)
    private ImageView lowImg1;
    @ViewInject(R.id.delivery_main_add1)
    private ImageView addImg1;
    @ViewInject(R.id.weightnum_txt1)
    private TextView weightNumTxt1;
    @ViewInject(R.id.weightnum_edt1)
    private EditText weightNumEdt1;
    @ViewInject(R.id.delivery_main_low2)
    private ImageView lowImg2;
    @ViewInject(R.id.delivery_main_add2)
    private ImageView addImg2;
    @ViewInject(R.id.weightnum_txt2)
    private TextView weightNumTxt2;
    @ViewInject(R.id.weightnum_edt2)
    private EditText weightNumEdt2;


    @ViewInject(R.id.delivery_main_zhankai_content)
    private LinearLayout zhankai;




    private int dispatchMode; //派送方式
    private boolean optionFlag;
    /**
     * These limits are static and mutable, so a change here applies to every instance of this
     * screen.
     */
    public static int maxDistance = 1600;

    /**
     * The minus buttons never take a weight counter below minWeight.
     */
    public static int minWeight = 1;
    public static int maxWeight = 50;

    private int carDispatchState;
    private int couponFlag;

    @Event(R.id.card_msg_right_layout)
    private void intoMap(View view){
        // Option 3 opens the map in its multi-recipient mode; TAG carries the current
        // dispatchMode.
        Intent intentMap = new Intent(this,PlanMapActivity.class);
        intentMap.putExtra("TAG",dispatchMode);
        intentMap.putExtra("orderinfo",orderInfo);
        intentMap.putExtra("option",3);//走更多地图
        startActivity(intentMap);
    }

    //点击选择即时取件
    @Event(R.id.delivery_main_time_current)
    private void timeCurrent(View view) {
        timeReserText.setBackgroundResource(R.drawable.common_bule_btn1);
        timeCurrentText.setBackgroundResource(R.drawable.common_orange_btn1);
        // Choosing immediate pickup hides the reservation time label. The stored reservation time
        // in orderInfo is not cleared here.
        if(timeText.getVisibility() == View.VISIBLE){
            timeText.setVisibility(View.GONE);
        }
    }

    @Event(R.id.delivery_main_time_reser)
    private void timeReservation(View view){

        timeReserText.setBackgroundResource(R.drawable.common_orange_btn1);

        timeCurrentText.setBackgroundResource(R.drawable.common_bule_btn1);
        // Passes a null view because reservationTime only uses the view to satisfy the click
        // signature.
        reservationTime(null);

    }
    private PickerView pickerView;
    @Event(R.id.delivery_main_time)
    private void reservationTime(View view){
        // A new picker is built on every tap, so no selection state carries over from an earlier
        // opening.
        pickerView = new PickerView(this, "即时取件");
        pickerView.setOnoptionsSelectListener(this);
        // If the picker closes with no reservation time stored, the screen falls back to immediate
        // pickup, so a cancelled picker never leaves the reservation button highlighted.
        pickerView.getPvOptions().setOnDismissListener(new OnDismissListener() {   // 选择框关闭时
            @Override
            public void onDismiss(Object o) {
                if(TextUtils.isEmpty(orderInfo.getReservation_time())){   //取件时间为空时设置为即时取件
                    timeCurrent(null);
                }
            }
        }) ;
        pickerView.show();
    }

    //点击寄件标签
    @Event(R.id.ji_btn_rl)
    private void selectjiAddr(View view){
        activityHelper = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                orderInfo.setSender_address(address.getString("address"));
                orderInfo.setSender_address_details(address.getString("addressDetail"));
                orderInfo.setSender_latitude(address.getDouble("addressLat"));
                orderInfo.setSender_longitude(address.getDouble("addressLon"));
                orderInfo.setSender_name(address.getString("name"));
                orderInfo.setSender_phone(address.getString("phone"));
                // The selected area also becomes the session-wide current city code, which code
                // outside this screen reads as well. It is then copied into the order as the
                // sender area.
                AppSession.CurrentCityCode = address.getString("areaId");
                orderInfo.setSender_areaId(AppSession.CurrentCityCode);

                // Picking a sender sets isCurrentTime to true. Every recipient, transport and
                // service change sets it to false before refreshAddrState runs.
                isCurrentTime = true;
                refreshAddrState();

                // The sender dialog is dismissed only after the order is updated. The recipient
                // dialogs dismiss first.
                activityHelper.dismiss();
            }
        });
        activityHelper.show();
    }

    //点击收件标签
    @Event(R.id.shou_btn_rl)
    private void selectshouAddr(View view){
        activityHelper = new AddressSelectDialog(this, 1, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                // Each recipient slot has its own nudge when a clash is reported: slot 0 adds
                // 0.00001, slot 1 adds 0.00002 and slot 2 adds 0.00003 to both latitude and
                // longitude. For example, 30.0 / 120.0 in slot 1 is stored as 30.00002 /
                // 120.00002. Slots with different offsets never get the same shifted point.
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 0)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude(address.getDouble("addressLat") + 0.00001);
                    orderInfo.setRecipient_longitude(address.getDouble("addressLon") + 0.00001);
                }else {
                    orderInfo.setRecipient_latitude(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address(address.getString("address"));
                orderInfo.setRecipient_address_details(address.getString("addressDetail"));
                orderInfo.setRecipient_name(address.getString("name"));
                orderInfo.setRecipient_phone(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    @Event(R.id.ji_btn_rl1)
    private void selectshouAddr1(View view){
        activityHelper = new AddressSelectDialog(this, 2, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                // Second recipient slot (index 1), nudged by 0.00002.
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 1)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude1(address.getDouble("addressLat") + 0.00002);
                    orderInfo.setRecipient_longitude1(address.getDouble("addressLon")+ 0.00002);
                }else {
                    orderInfo.setRecipient_latitude1(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude1(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address1(address.getString("address"));
                orderInfo.setRecipient_address_details1(address.getString("addressDetail"));
                orderInfo.setRecipient_name1(address.getString("name"));
                orderInfo.setRecipient_phone1(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    @Event(R.id.ji_btn_rl2)
    private void selectshouAddr2(View view){
        activityHelper = new AddressSelectDialog(this, 3, 1, new AddressSelectDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(JSONObject address,int weigh) {
                activityHelper.dismiss();
                // Third recipient slot (index 2), nudged by 0.00003.
                if(isDuplicateLocation(address.getDouble("addressLat"), address.getDouble("addressLon"), 2)){           //判断坐标是否有重复,并进行微调
                    orderInfo.setRecipient_latitude2(address.getDouble("addressLat") + 0.00003);
                    orderInfo.setRecipient_longitude2(address.getDouble("addressLon") + 0.00003);
                }else {
                    orderInfo.setRecipient_latitude2(address.getDouble("addressLat"));
                    orderInfo.setRecipient_longitude2(address.getDouble("addressLon"));
                }
                orderInfo.setRecipient_address2(address.getString("address"));
                orderInfo.setRecipient_address_details2(address.getString("addressDetail"));
                orderInfo.setRecipient_name2(address.getString("name"));
                orderInfo.setRecipient_phone2(address.getString("phone"));
                isCurrentTime = false;
                refreshAddrState();
            }
        });
        activityHelper.show();
    }

    @Event(R.id.left_layout)
    private void jiAddr(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",1);
        intent.putExtra("orderInfo",orderInfo);
        // Request codes 1, 2, 21 and 22 match the option extra, so each result can be routed to
        // the sender slot or the matching recipient slot.
        startActivityForResult(intent,1);
    }

    @Event(R.id.delivery_main_low)
    private void lowweight(View view){
        // The guard stops weightCount at minWeight. At the minimum the tap does nothing, and
        // neither the text nor the cost is refreshed.
        if (weightCount > minWeight) {
            weightCount--;
            weightNumTxt.setText(String.valueOf(weightCount));
            // The cost is refreshed right after the displayed number changes and before the button
            // icons are updated.
            refreshCostAndWeights();

            if (weightCount >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                lowImg.setBackgroundResource(R.drawable.jian_liangse);
                if(weightCount == maxWeight){
                    addImg.setBackgroundResource(R.drawable.jia_huise);
                }else {
                    addImg.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                // At the minimum, minus is greyed out and plus stays lit, because a decrement
                // always leaves room to add again.
                lowImg.setBackgroundResource(R.drawable.jian_huise);
                addImg.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    @Event(R.id.delivery_main_low1)
    private void lowweight1(View view){
        // Same rule as lowweight, applied to the second slot's counter.
        if (goodsCount2 > minWeight) {
            goodsCount2--;
            weightNumTxt1.setText(String.valueOf(goodsCount2));
            refreshCostAndWeights();

            if (goodsCount2 >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                lowImg1.setBackgroundResource(R.drawable.jian_liangse);
                if(goodsCount2 == maxWeight){
                    addImg1.setBackgroundResource(R.drawable.jia_huise);                    //到达最大值加变灰
                }else {
                    addImg1.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                lowImg1.setBackgroundResource(R.drawable.jian_huise);
                addImg1.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    @Event(R.id.delivery_main_low2)
    private void lowweight2(View view){
        // Same rule as lowweight, applied to the third slot's counter.
        if (goodsCount3 > minWeight) {
            goodsCount3--;
            weightNumTxt2.setText(String.valueOf(goodsCount3));
            refreshCostAndWeights();

            if (goodsCount3 >minWeight) {                                                 //数量大于一，证明可以再减，加号随之点亮
                lowImg2.setBackgroundResource(R.drawable.jian_liangse);
                if(goodsCount3 == maxWeight){
                    addImg2.setBackgroundResource(R.drawable.jia_huise);                    //到达最大值加变灰
                }else {
                    addImg2.setBackgroundResource(R.drawable.jiahao_liang);
                }
            } else {
                lowImg2.setBackgroundResource(R.drawable.jian_huise);
                addImg2.setBackgroundResource(R.drawable.jiahao_liang);
            }
        }
    }

    //设置物品信息
    @Event(R.id.delivery_main_info)
    private void setGoodsInfo(View view){
        Intent intent = new Intent(this,DeliveryMainGoodsActivity.class);
        intent.putExtra("goodsId",orderInfo.getGoodsId());
        intent.putExtra("goodsName",orderInfo.getGoodsName());
        intent.putExtra("remark",remark);
        intent.putStringArrayListExtra("remarkInfo",remarkList);
        intent.putExtra("weight",weightCount);
        intent.putExtra("TAG",1);//更多
        // Request code 1111 identifies the goods result. The current weight, remark and remark
        // list are passed so the goods screen starts from them.
        startActivityForResult(intent,1111);
    }

    @Event(R.id.delivery_main_service_info)
    private void setServiceInfo(View view){
        Intent intent = new Intent(this,DeliveryMainServiceActivity.class);
        intent.putExtra("dispatch",orderInfo.getTransport());
        intent.putExtra("service",orderInfo.getServiceLevel());
        // Request code 2222 identifies the service result.
        startActivityForResult(intent,2222);
    }

    @Event(R.id.delivery_main_saoma_txt)
    private void setCode(View view){
        DeliveryMoreMainActivity.this.scanCourierCode();
    }

    //点击重量数字后改为手动输入
    @Event(2131296917)
    private void setUpWieght(View view){
        // Records which of the three edit boxes is active, 0 to 2, so that the typed value can be
        // written back to the matching counter.
        editingWeightIndex = 0;
        weightNumEdt.setVisibility(View.VISIBLE);
        weightNumEdt.setText(weightNumTxt.getText().toString());
        // The box starts from the shown value, with the caret at the end so typing appends to it.
        weightNumEdt.setSelection(weightNumEdt.getText().length());
        weightNumEdt.setFocusable(true);
        weightNumEdt.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightNumEdt, true);
    }

    @Event(2131296918)
    private void setUpWieght1(View view){
        editingWeightIndex = 1;
        weightNumEdt1.setVisibility(View.VISIBLE);
        weightNumEdt1.setText(weightNumTxt1.getText().toString());
        weightNumEdt1.setSelection(weightNumEdt1.getText().length());
        weightNumEdt1.setFocusable(true);
        weightNumEdt1.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightNumEdt1, true);
    }

    @Event(2131296919)
    private void setUpWieght2(View view){
        editingWeightIndex = 2;
        weightNumEdt2.setVisibility(View.VISIBLE);
        weightNumEdt2.setText(weightNumTxt2.getText().toString());
        weightNumEdt2.setSelection(weightNumEdt2.getText().length());
        weightNumEdt2.setFocusable(true);
        weightNumEdt2.requestFocus();
        KeyboardUtils.setSoftInputVisible(this, weightNumEdt2, true);
    }

    @Event(value = R.id.card_title_deliveryrules)
    private void intoRules(View view){
        HttpUtil.getUrlLink(this,"deliveryRule","配送费规则",1);

    }
    private boolean addressValid;//地址校验是否通过
    private String addressErrorText;
    private String cityCode;
    private String cityName;
    @Event(value = R.id.card_calculate)//开启支付
    private void inputPay(View view){

        // A coordinate of exactly 0.0 counts as "not chosen". The sender must be set before
        // anything else is checked, so sender errors always show before recipient errors.
        if (!(orderInfo.getSender_latitude()==0.0 || orderInfo.getSender_longitude() == 0.0)){

            if(TextUtils.isEmpty(orderInfo.getSender_phone())){
                senderTip.setText("请补全寄件信息");
                showSenderTip();
                return;
            }
            // Only the first recipient is required here. The second and third slots are not
            // checked.
            if(!(orderInfo.getRecipient_latitude()==0.0 || orderInfo.getRecipient_longitude()==0.0)){
                if(TextUtils.isEmpty(orderInfo.getRecipient_phone())){
                    recipientTip.setText("请补全收件信息");
                    showRecipientTip();
                    return;
                }

                // The goods check uses the label's text, not orderInfo. The scroll brings the
                // goods row into view before the tip is shown.
                if(TextUtils.isEmpty(goodsText.getText().toString())){
                    scrollView.smoothScrollTo(0, goodsLayout.getTop());
                    showGoodsTip();
                    return;
                }

                // An empty amount field leaves any earlier agentAmount in orderInfo as it was.
                if (!TextUtils.isEmpty(agentAmountEdit.getText().toString())){
                    try {
                        float paySum = Float.parseFloat(agentAmountEdit.getText().toString());
                        BigDecimal b = new BigDecimal(paySum);
                        // The float is rounded half-up to 2 decimals, so "3.456" becomes 3.46. Any
                        // parse failure shows a toast and aborts the submit.
                        paySum = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        String tip = StringUtils.formatAmount(paySum);
                        orderInfo.setAgentAmount(tip);
                    }catch (Exception e){
                        ToastUtils.showToast(this,"代收货款金额有误！请重新输入");
                        return;
                    }
                }
                // This check runs after the agent amount is written, so a rejected submit still
                // leaves the new amount in orderInfo.
                if(!addressValid){//地址无效
                    if(TextUtils.isEmpty(addressErrorText))
                        addressErrorText = "地址出错请重新选取地址";
                    ToastUtils.showToast(this,addressErrorText);
                    return;
                }
                // These fields are copied into orderInfo only when every check has passed, just
                // before the order is handed on.
                orderInfo.setDispatchEmp(saomaEdit.getText().toString());//接单代码
                orderInfo.setCarSubsidy(carSubsidyFee);
                orderInfo.setCostSuperEmp(costSuperEmp);

                orderInfo.setRemark(remark);

                Intent intent = new Intent(this,DeliveryMorePayActivity.class);
                intent.putExtra("TAG",1);
                intent.putExtra("orderInfo",orderInfo);
                intent.putExtra("oneNetMsg",oneNetMessage);
                intent.putExtra("transportSelf",String.valueOf(dispatchMode));
                intent.putExtra("transportConfig1",cityCode);
                intent.putExtra("transportConfig2",cityName);
                intent.putExtra("waitPayCancelCost",waitPayCancelCost);
                // Request code 500 identifies the payment result.
                startActivityForResult(intent,500);

                // Runs right after the payment screen is started. It saves only the first
                // recipient, with type 2.
                saveSenderAddress(orderInfo.getRecipient_address(),orderInfo.getRecipient_latitude(),orderInfo.getRecipient_longitude(),orderInfo.getRecipient_areaId(),orderInfo.getRecipient_address_details(),orderInfo.getRecipient_name(),orderInfo.getRecipient_phone(),orderInfo.getRecipient_tableId(),2);        //保存收件地址

            } else{
                recipientTip.setText("请输入收件信息");
                showRecipientTip();
                return;
            }
        } else {
            senderTip.setText("请输入寄件信息");
            showSenderTip();
            return;
        }
    }

    @Event(R.id.shou_btn_rl1)
    private void shouAddr(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",2);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,2);
    }

    @Event(R.id.shou_btn_rl2)
    private void shouAddr1(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",21);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,21);
    }

    @Event(R.id.shou_btn_rl3)
    private void shouAddr2(View view){
        Intent intent = new Intent(DeliveryMoreMainActivity.this,DeliverySelectAddressActivity.class);
        intent.putExtra("option",22);
        intent.putExtra("orderInfo",orderInfo);
        startActivityForResult(intent,22);
    }



    //汽车配送
    @Event(R.id.delivery_main_dispatch_car)
    private void transportation_car(View view){
        dispatchCar.setBackgroundResource(R.drawable.common_orange_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setTransport(AppSession.Transportation_Car);
        dispatchMode = AppSession.dispatchCar;
        isCurrentTime = false;
        refreshAddrState();
    }

    //不限制
    @Event(R.id.delivery_main_dispatch_other)
    private void transportation_notlimited(View view){
        dispatchCar.setBackgroundResource(R.drawable.common_bule_btn1);
        dispatchOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setTransport(AppSession.Transportation_Other);
        dispatchMode = AppSession.dispatchOther;
        isCurrentTime = false;
        refreshAddrState();
    }

    //特殊服务
    @Event(R.id.delivery_main_service_special)
    private void service_special(View view){
        serviceSpecial.setBackgroundResource(R.drawable.common_orange_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_bule_btn1);
        orderInfo.setServiceLevel(1);
        isCurrentTime = false;
        refreshAddrState();
    }

    @Event(R.id.delivery_main_service_other)
    private void service_notlimited(View view){
        serviceSpecial.setBackgroundResource(R.drawable.common_bule_btn1);
        serviceOtherText.setBackgroundResource(R.drawable.common_orange_btn1);
        orderInfo.setServiceLevel(0);
        isCurrentTime = false;
        refreshAddrState();
    }

    //配送服务规则
    @Event(R.id.card_tip_btn)
    private void service_tip_btn(View view){
        // The car-delivery note and the service rules link are independent checks. When both flags
        // are 0, both are shown.
        if(carDispatchState == 0){
            ToolDialog dialog = new ToolDialog(this);
            dialog.setCancelable(true);
            dialog.show();
            // Gravity and content are set after show(), which acts on the dialog's content view
            // once it has been shown.
            dialog.getTxt_askDialog_content().setGravity(Gravity.TOP | Gravity.START);
            dialog.setContent("   汽车配送：为私家小汽车配送！");
        }

        if(couponFlag == 0){
            HttpUtil.getUrlLink(this,"deliveryService","配送服务");
        }
    }
}
