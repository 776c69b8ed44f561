/*
 * Shows the detail of one order. onCreateView reads the order id from the argument map, shows a
 * loading dialog and posts that id to getOrderInfoByUser. When errorcode is "100", the returned
 * data object fills the page: showOrderInfo writes the rider, sender, receiver, goods and note
 * fields and wires the photo and phone taps. The two fee lists get the lDispCostInfo and
 * lGoodsCostInfo arrays, each with the payWay value. rootView and orderMap are shared by every
 * step, so onCreateView must set them before loadOrderInfo runs.
 */
package com.pt365.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.CostAdapter;
import com.pt365.adapter.FeeListAdapter;
import com.pt365.activity.PhotoActivity;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.AskDialog;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.Map;

import org.xutils.x;

public class OrderP288OrderMaiDetailFragment2 extends BaseFragment {
    
    /**
     * The response handler and showOrderInfo find most of their views through rootView by id, so
     * it must stay set for the fragment's lifetime.
     */
    private View              rootView;
    
    private ListviewInScroll  listView;
    private ListviewInScroll  maiListView;
    private FeeListAdapter    dispCostAdapter;
    private CostAdapter       goodsCostAdapter;
    /**
     * Only the "orderId" entry is read, and it is cast to String.
     */
    private Map               orderMap;
    private ScrollView        scrollView;
    
    private ImageView         photoView;
    private TextView          noPhotoView;
    private RelativeLayout    riderPhoneLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment_mai_p2_8_8_2, container, false);
        // The fragment requires arguments holding a Serializable Map under "map"; loadOrderInfo
        // reads orderId from it a few lines later.
        orderMap = (Map) getArguments().getSerializable("map");
        listView = (ListviewInScroll) rootView.findViewById(R.id.list);
        riderPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rider_phone);
        maiListView = (ListviewInScroll) rootView.findViewById(R.id.list_mai);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_scroll);
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        noPhotoView = (TextView) rootView.findViewById(R.id.tv_no_photo);
        
        dispCostAdapter = new FeeListAdapter(getActivity());
        goodsCostAdapter = new CostAdapter(getActivity());
        
        // Both adapters are attached with no items and receive their rows later through setItems
        // in the response handler.
        listView.setAdapter(dispCostAdapter);
        maiListView.setAdapter(goodsCostAdapter);
        
        loadOrderInfo();
        
        return rootView;
    }
    
    /**
     * Each successful call runs showOrderInfo again and passes fresh arrays to both adapters. Any
     * errorcode other than "100" leaves the page unchanged.
     */
    public void loadOrderInfo() {
        
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderInfoByUser.do");
        
        params.addBodyParameter("orderId", (String) orderMap.get("orderId"));
        
        DialogUtils.showDefaultLoadingDialog(getActivity());
        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {
            
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // canContinue and obj are inherited from HttpCallback and are read only after
                // super.onSuccess has handled the raw result.
                if ( !canContinue) return;
                // errorcode is compared as a string, and the constant comes first, so a missing
                // code simply fails the test.
                if ("100".equals(obj.getString("errorcode"))) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    
                    showOrderInfo(jsonObject);
                    
                    // The dispatch fees fill the upper list and the goods costs fill the mai list;
                    // both adapters receive the same payWay string.
                    dispCostAdapter.setItems(jsonObject.getJSONArray("lDispCostInfo"),
                            jsonObject.getString("payWay"));
                    
                    goodsCostAdapter.setItems(jsonObject.getJSONArray("lGoodsCostInfo"),
                            jsonObject.getString("payWay"));
                    
                    // Once both lists are filled, the info layout is made focusable and takes
                    // focus, so the surrounding ScrollView brings that layout into view.
                    rootView.findViewById(R.id.p2_adapter_info_layout).setFocusable(true);
                    rootView.findViewById(R.id.p2_adapter_info_layout).setFocusableInTouchMode(true);
                    rootView.findViewById(R.id.p2_adapter_info_layout).requestFocus();
                    
                }
            }
        });
    }
    
    /** 订单详情 */
    @SuppressWarnings("deprecation")
    private void showOrderInfo(final JSONObject info) {
        
        // Only the first picture decides between the thumbnail and the no-photo text; empPicture2
        // is used only when the thumbnail is tapped.
        if (!StringUtils.isEmpty(info.getString("empPicture1"))) {
            photoView.setVisibility(View.VISIBLE);
            x.image().bind(photoView, info.getString("empPicture1"));
            photoView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //查看图片大图
                    String urls = info.getString("empPicture1");
                    // PhotoActivity gets one comma-joined string, "first,second" when both
                    // pictures exist, and pagenum 0 opens the first.
                    if ( !StringUtils.isEmpty(info.getString("empPicture2"))) {
                        urls += "," + info.getString("empPicture2");
                    }
                    Intent inA = new Intent(getActivity(), PhotoActivity.class);
                    inA.putExtra("urls", urls);
                    inA.putExtra("pagenum", 0);
                    startActivity(inA);
                }
            });
        } else {
            noPhotoView.setVisibility(View.VISIBLE);
        }
        
        // The dialog shows sendEmployeePhone, and only its confirm button places the call.
        riderPhoneLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    AskDialog dialog = new AskDialog(getActivity());
                    dialog.show();
                    dialog.setCancelText("取消");
                    dialog.setConfirmText("呼叫");
                    dialog.setContent(info.getString("sendEmployeePhone"));
                    dialog.setContent_Color();
                    dialog.getBtn_askDialog_confirm().setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL dials at once without stopping at the dialer screen, and
                            // on Android it requires the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + info.getString("sendEmployeePhone")));
                            startActivity(intent);
                        }
                    });
                    dialog.setTitle_GONE();
                } catch (Exception e) {
                }
            }
        });
        
        // With no rider name, the whole employee block and its divider are hidden; the later text
        // fields are still written.
        if (StringUtils.isEmpty(info.getString("sendEmployeeName"))) {
            rootView.findViewById(R.id.employee_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        
        // String.valueOf turns a missing empLevel into "null", which matches no case, so the
        // switch gets no null string. Each of the four codes picks its own icon, and any other
        // value leaves the layout's default.
        switch (String.valueOf(info.getString("empLevel"))) {
        case "3301":
            ((ImageView) rootView.findViewById(R.id.iv_head))
                    .setImageResource(R.mipmap.icon_qingtong);
            break;
        case "3302":
            ((ImageView) rootView.findViewById(R.id.iv_head))
                    .setImageResource(R.mipmap.icon_baiyin);
            break;
        case "3303":
            ((ImageView) rootView.findViewById(R.id.iv_head))
                    .setImageResource(R.mipmap.icon_huangjin);
            break;
        case "3304":
            ((ImageView) rootView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.icon_long);
            break;
        }
        
        // empLogo is bound after the level icon into the same iv_head, so a logo replaces that
        // icon.
        if (StringUtils.isNotEmpty(info.getString("empLogo"))) {
            x.image().bind(((ImageView) rootView.findViewById(R.id.iv_head)),
                    info.getString("empLogo"));
        }
        
        ((TextView) rootView.findViewById(R.id.order_activity_p162_rider_evaluation)).setText(info.getString("empEvaluate"));
        
        ((TextView) rootView.findViewById(R.id.rider_name)).setText(info.getString("sendEmployeeName"));
        ((TextView) rootView.findViewById(R.id.textView33)).setText(info.getString("sendEmployeePhone"));
        ((TextView) rootView.findViewById(R.id.rider_code)).setText(info.getString("receiverCode"));
        ((TextView) rootView.findViewById(R.id.textView5)).setText(info.getString("senderName"));
        ((TextView) rootView.findViewById(R.id.textView6)).setText(info.getString("senderPhone"));
        
        //-地址-
        if (info.getString("nearbyPurchase").equals("00")) {
            ((TextView) rootView.findViewById(R.id.textViewnear)).setText("就近购买");
        }
        else {//-00-就近购买
            // With no "(" in senderAddress, nothing is written to textView7 or textView. With one,
            // textView7 gets the part before the bracket and textView gets the bracketed text.
            if (info.getString("senderAddress").contains("(")) {
                String msg = info.getString("senderAddress");
                // index1 is the second "(" and index2 is the first ")". For "A(B)" index1 is -1;
                // for "A(B)C(D)" index1=5 and index2=3; for "A(B(C))" index1=3 and index2=5.
                int index1 = msg.indexOf("(", msg.indexOf("(") + 1);
                int index2 = msg.indexOf(")");
                if (index1 == -1) {//只有一个左括号
                    ((TextView) rootView.findViewById(R.id.textView7))
                            .setText(info.getString("senderAddress").substring(0,
                                    info.getString("senderAddress").indexOf("(")));
                    
                    // For "A(B)", textView7 gets "A" and this gets "B", the text from after the
                    // first "(" up to the last ")".
                    String simpleAddr = info.getString("senderAddress").substring(
                            info.getString("senderAddress").indexOf("(") + 1,
                            info.getString("senderAddress").lastIndexOf(")"));
                    ((TextView) rootView.findViewById(R.id.textView)).setText(simpleAddr);
                }
                else {//有第二个左括号，通过第一个右括号的位置判断括号是并列还是嵌套
                    if (index2 < index1) {//第一个右括号在第二个左括号之前
                        ((TextView) rootView.findViewById(R.id.textView7))
                                .setText(msg.substring(0, index2 + 1));
                        
                        // For "A(B)C(D)", textView7 gets "A(B)" and this gets "D", the text after
                        // the second "(" up to the last ")".
                        String simpleAddr = info.getString("senderAddress").substring(index1 + 1,
                                info.getString("senderAddress").lastIndexOf(")"));
                        ((TextView) rootView.findViewById(R.id.textView)).setText(simpleAddr);
                    }
                    else {
                        ((TextView) rootView.findViewById(R.id.textView7))
                                .setText(info.getString("senderAddress").substring(0,
                                        info.getString("senderAddress").indexOf("(")));
                        
                        // For nested "A(B(C))", textView7 gets "A" and this keeps the inner
                        // brackets, giving "B(C)".
                        String simpleAddr = info.getString("senderAddress").substring(
                                info.getString("senderAddress").indexOf("(") + 1,
                                info.getString("senderAddress").lastIndexOf(")"));
                        ((TextView) rootView.findViewById(R.id.textView)).setText(simpleAddr);
                    }
                }
            }
        }
        ((TextView) rootView.findViewById(R.id.textView11)).setText(info.getString("receiverName"));
        ((TextView) rootView.findViewById(R.id.textView12)).setText(info.getString("receiverPhone"));
        ((TextView) rootView.findViewById(R.id.textView13))
                .setText(info.getString("receiverAddress"));
        
        //商品名称
        ((TextView) rootView.findViewById(R.id.product_info))
                .setText(info.getString("goodsDescribe"));
        //备注
        ((TextView) rootView.findViewById(R.id.remark_info)).setText(info.getString("orderNote"));
        
    }
    
    /**
     * onCreateView overwrites orderMap from the arguments. A map set before that is discarded, and
     * one set after is used only by later loadOrderInfo calls.
     */
    public void setOrderMap(Map map) {
        this.orderMap = map;
    }
}
