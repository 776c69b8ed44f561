/*
 * Shows one order's details. The "orderId" is read from the "map" argument and posted to the
 * order-info endpoint, and a reply with errorcode "100" fills the rider, sender, receiver, goods,
 * collection-amount and fee views from its data object. The request starts each time the view is
 * created, and the views are bound only when the asynchronous reply arrives, through the cached
 * rootView.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.FeeListAdapter;
import com.pt365.common.BaseFragment;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import java.util.Map;

import org.xutils.x;

public class OrderP288OrderDetailFragment2 extends BaseFragment {

    /**
     * onCreateView replaces it with the "map" argument. The map must hold "orderId" as a String,
     * because loadOrderDetail casts it.
     */
    private Map orderMap;
    private View rootView;
    private ImageView contactButton;
    private ListviewInScroll goodsList;
    private FeeListAdapter costAdapter;
    private ScrollView scrollView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_p2_8_8_2, container, false);

        // Kept for the lookups in bindOrderDetail, which run later inside the response callback.
        rootView=view;
        orderMap = (Map) getArguments().getSerializable("map");

        contactButton = (ImageView)view.findViewById(R.id.iv_lianxi);
        goodsList=(ListviewInScroll) view.findViewById(R.id.list);
        scrollView=(ScrollView)view.findViewById(R.id.sv_scroll);
        costAdapter=new FeeListAdapter(getActivity());
        goodsList.setAdapter(costAdapter);

        loadOrderDetail();
        return view;
    }

    //绑定数据
    private void bindOrderDetail(final JSONObject obj) {
        // Without a rider name the rider block and tv_nightInfo are hidden. The text fields below
        // are still filled.
        if(StringUtils.isEmpty(obj.getString("sendEmployeeName"))){
            rootView.findViewById(R.id.top_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.employee_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_nightInfo).setVisibility(View.GONE);
        }

        // The collection row appears only when both amounts are present, and both must parse as
        // whole numbers. Agent 50 with paid-in 50 reads "已付款", and agent 50 with paid-in 20 shows
        // the received amount.
        if(StringUtils.isNotEmpty(obj.getString("agentGoodsAmount")) && StringUtils.isNotEmpty(obj.getString("payinGoodsAmount")) ){
            rootView.findViewById(R.id.rl_daishou).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_daishou_line).setVisibility(View.VISIBLE);
            if(Integer.parseInt(obj.getString("agentGoodsAmount"))<=Integer.parseInt(obj.getString("payinGoodsAmount"))){
                ((TextView)rootView.findViewById(R.id.tv_daishou)).setText(obj.getString("agentGoodsAmount")+"元"+"  "+"已付款");
            }else{
                ((TextView)rootView.findViewById(R.id.tv_daishou)).setText(obj.getString("agentGoodsAmount")+"元"+"  "+"实收金额："+obj.getString("payinGoodsAmount"));
            }
            // Runs after the comparison, so a paid-in amount of 0 always ends as "未支付", even when
            // agent is also 0.
            if(Integer.parseInt(obj.getString("payinGoodsAmount"))==0){
                ((TextView)rootView.findViewById(R.id.tv_daishou)).setText(obj.getString("agentGoodsAmount")+"元"+"  "+"未支付");
            }
        }

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. Any exception,
                    // such as no dialer app, is caught and nothing happens.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + obj.getString("sendEmployeePhone")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        // String.valueOf turns a missing level into the text "null" instead of passing null to the
        // switch. Levels not listed keep the layout's default image.
        switch (String.valueOf(obj.getString("empLevel"))){
            case "3301" :
                ((ImageView)rootView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.icon_qingtong);
                break;
            case "3302" :
                ((ImageView)rootView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.icon_baiyin);
                break;
            case "3303" :
                ((ImageView)rootView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.icon_huangjin);
                break;
            case "3304" :
                ((ImageView)rootView.findViewById(R.id.iv_head)).setImageResource(R.mipmap.icon_long);
                break;
        }
        // A non-empty logo URL is loaded into the same view by xUtils and replaces the level
        // badge.
        if(StringUtils.isNotEmpty(obj.getString("empLogo"))){
            x.image().bind((ImageView)rootView.findViewById(R.id.iv_head), obj.getString("empLogo"));
        }

        ((TextView)rootView.findViewById(R.id.order_activity_p162_rider_evaluation)).setText(obj.getString("empEvaluate"));
        ((TextView)rootView.findViewById(R.id.rider_name)).setText(obj.getString("sendEmployeeName"));
        ((TextView)rootView.findViewById(R.id.textView33)).setText(obj.getString("sendEmployeePhone"));
        ((TextView)rootView.findViewById(R.id.rider_code)).setText(obj.getString("receiverCode"));
        ((TextView)rootView.findViewById(R.id.textView5)).setText(obj.getString("senderName"));
        ((TextView)rootView.findViewById(R.id.textView6)).setText(obj.getString("senderPhone"));
        ((TextView)rootView.findViewById(R.id.textView7)).setText(obj.getString("senderAddress"));
        ((TextView)rootView.findViewById(R.id.textView11)).setText(obj.getString("receiverName"));
        ((TextView)rootView.findViewById(R.id.textView12)).setText(obj.getString("receiverPhone"));
        ((TextView)rootView.findViewById(R.id.textView13)).setText(obj.getString("receiverAddress"));
        ((TextView)rootView.findViewById(R.id.product_info)).setText(obj.getString("sendGoodsInfo"));
        ((TextView)rootView.findViewById(R.id.remark_info)).setText(obj.getString("orderNote"));

    }
    public void loadOrderDetail() {
        HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tDispatchOrder/getOrderInfoByUser.do");
        params.addBodyParameter("orderId", (String)orderMap.get("orderId"));
        DialogUtils.showDefaultLoadingDialog(getActivity());

        HttpUtil.doPost(getActivity(), params, new HttpCallback(getActivity(), params) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (!canContinue) {
                    return;
                }

                if ("100".equals(obj.getString("errorcode"))) {
                    // This local obj shadows the callback's obj field, so this.obj refers to the
                    // whole response while obj is its data part.
                    JSONObject obj=this.obj.getJSONObject("data");
                    bindOrderDetail(obj);

                    // The fee list shows the data's lDispCostInfo rows together with its payWay.
                    costAdapter.setItems(obj.getJSONArray("lDispCostInfo"),obj.getString("payWay"));

                    // Moving focus to the info layout makes the ScrollView bring it into view once
                    // the content has loaded.
                    rootView.findViewById(R.id.p2_adapter_info_layout).setFocusable(true);
                    rootView.findViewById(R.id.p2_adapter_info_layout).setFocusableInTouchMode(true);
                    rootView.findViewById(R.id.p2_adapter_info_layout).requestFocus();
                }
            }

        });

    }


    /**
     * A value set before onCreateView is replaced by the "map" argument. Only loadOrderDetail
     * calls made after such a set use it.
     */
    public void setOrderMap(Map orderMap){
        this.orderMap=orderMap;
    }
}
