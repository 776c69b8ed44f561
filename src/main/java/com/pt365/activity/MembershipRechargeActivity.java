/*
 * Shows the membership recharge screen. On creation it binds the views, attaches the list adapter
 * and listeners, then asks the server for the current city's recharge options. The response
 * refills rechargeList, preselects the first entry and copies its remark, cost and id into fields;
 * tapping a list item overwrites those fields. The recharge button hands the same fields to a
 * bottom popup, which is built once and reused. The static needRefresh flag makes onResume reload
 * the options once, then clears itself.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.MembershipRechargeAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.pop.MembershipRechargePopwin;
import com.pt365.common.view.ListviewInScroll;
import com.pt365.common.view.MyScrollView;
import com.pt365.model.MembershipRechargeInfo;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StringUtils;
import com.pt365.utils.ToastUtils;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值界面
 */
public class MembershipRechargeActivity extends BaseActivity{

    private ListviewInScroll listView;

    private TextView titleText,cityText,tipText,costText;

    private MyScrollView scrollView;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees changes only after notifyDataSetChanged.
     */
    private List<MembershipRechargeInfo> rechargeList = new ArrayList<MembershipRechargeInfo>();

    private MembershipRechargeAdapter adapter;

    private TextView rechargeButton;//充值按钮

    /**
     * The currently selected option's data. These stay null until a load or a click sets them, and
     * the recharge button uses rechargeCost being non-empty as its "something is selected" check.
     */
    private String remark,rechargeCost,rechargeId;

    public float scrollOffset = 0;


    /**
     * 为true时，onResume（）中重新加载充值数据
     */
    public static boolean needRefresh = false;

    /**
     * Built on the first valid recharge tap and kept for the activity's lifetime; later taps only
     * push new data into it.
     */
    private MembershipRechargePopwin rechargePopwin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_recharge);
        StatusBarUtil.applyActivityStatusBarColorWithAlpha(
                MembershipRechargeActivity.this,
                getResources().getColor(R.color.white), 0.0F);
        StatusBarUtil.setStatusBarDarkMode(MembershipRechargeActivity.this);
        // The order matters: setupList uses the views found here, and the load callback calls
        // adapter.notifyDataSetChanged, so the adapter must exist before loadRechargeInfo runs.
        findViews();
        setupList();

        loadRechargeInfo();

    }

    /**
     * 获取充值项目数据
     */
    private void loadRechargeInfo() {
        HttpCommonParams params = new HttpCommonParams(
                HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS
                        + "userRechargeController/getRechargeInfo.do");

        // Prefers the in-memory city code and falls back to the "CityCode" preference when the
        // session value is null or empty.
        String areaId = AppSession.CurrentCityCode;
        if (TextUtils.isEmpty(areaId)) {
            areaId = SpUtil.getString(MembershipRechargeActivity.this,"CityCode");
        }
        params.addBodyParameter("areaId", areaId);

        HttpUtil.doGet(MembershipRechargeActivity.this,params, new HttpCallback(MembershipRechargeActivity.this,params) {

            @Override
            public void onFinished() {

                //关闭加载对话框
                if (canContinue) {
                    DialogUtils.dismissLoadingDialog();
                }
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //基类回调未通过时不再继续处理
                if (!canContinue) return;
                //返回100表示请求成功
                if (100 == obj.getInteger("errorcode")) {

                    //清空集合
                    rechargeList.clear();

                    // obj is filled by super.onSuccess. Any errorcode other than 100 leaves the
                    // list, the selection and the cost text unchanged.
                    JSONObject objectData = obj.getJSONObject("data");

                    JSONArray array = objectData.getJSONArray("rechargeData");

                    cityText.setText(objectData.getString("message"));


                    // Every item starts unchecked, and only the first is checked afterwards, so
                    // exactly one option is selected after a non-empty load.
                    for (int i = 0; i < array.size(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        MembershipRechargeInfo info = new MembershipRechargeInfo();
                        info.setIscheck(false);
                        info.setRechargeCost(jsonObject.getString("rechargeCost"));
                        info.setRechargeId(jsonObject.getString("rechargeId"));
                        info.setRemark(jsonObject.getString("remark"));
                        info.setVipLevel(jsonObject.getString("vipLevel"));
                        info.setTag1(jsonObject.getString("tag1"));
                        rechargeList.add(info);
                    }
                    // With an empty rechargeData array the list ends up empty, but remark,
                    // rechargeCost and rechargeId keep whatever values they held before this load.
                    if (rechargeList.size() >= 1){

                        rechargeList.get(0).setIscheck(true);
                        remark = rechargeList.get(0).getRemark();
                        rechargeCost = rechargeList.get(0).getRechargeCost();
                        rechargeId = rechargeList.get(0).getRechargeId();
                        costText.setText(rechargeList.get(0).getRechargeCost());

                        }
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void findViews() {

        tipText = (TextView) findViewById(R.id.tv_text);
        titleText = (TextView) findViewById(R.id.title_main_text);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        listView = (ListviewInScroll) findViewById(R.id.lv_list);
        costText = (TextView) findViewById(R.id.tv_cost);
        cityText = (TextView) findViewById(R.id.tv_city);
        rechargeButton = (TextView) findViewById(R.id.tv_recharge);
    }


    public void setupList() {

        //添加适配器
        adapter = new MembershipRechargeAdapter(MembershipRechargeActivity.this,rechargeList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Clears every flag and then sets only the tapped one, keeping a single selection.
                // position indexes rechargeList directly because the adapter wraps this same list.
                for (int i = 0; i < rechargeList.size(); i++) {

                    rechargeList.get(i).setIscheck(false);
                }

                rechargeList.get(position).setIscheck(true);

                remark = rechargeList.get(position).getRemark();
                rechargeCost = rechargeList.get(position).getRechargeCost();
                rechargeId = rechargeList.get(position).getRechargeId();
                costText.setText(rechargeList.get(position).getRechargeCost());

                adapter.notifyDataSetChanged();
            }
        });


        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                //根据滚动距离计算标题透明度，小于0.06时取0
                float percent = scrollY/200f;

                // The title fades in over the first 200 pixels of scroll. For example, scrollY 10
                // gives 0.05, which falls below 0.06 and becomes 0, while scrollY 100 gives alpha
                // 0.5.
                if ( percent < 0.06 ) {
                    percent = 0;
                }
                titleText.setAlpha(percent);
            }
        });

        //充值按钮
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The city check comes before the amount check, so a city without service blocks
                // recharge even when an option is selected.
                if (!AppSession.isGetAreaId) {//未开通城市

                    ToastUtils.showToast(MembershipRechargeActivity.this, "当前城市未开通业务， 不能充值");
                    return;
                }

                if (StringUtils.isNotEmpty(rechargeCost)){

                    // The first tap creates the popup with the current selection. Later taps call
                    // setdata so the popup shows the latest selection instead of the values it was
                    // built with.
                    if (rechargePopwin == null) {
                        rechargePopwin = new MembershipRechargePopwin(
                                MembershipRechargeActivity.this,
                                MembershipRechargeActivity.this,
                                remark,rechargeCost,rechargeId,
                                new MembershipRechargePopwin.PriorityListener() {
                                    @Override
                                    public void refreshPriorityUI(String priority) {
                                        // Only priority "0" closes the popup here; the listener
                                        // ignores every other value.
                                        if ("0".equals(priority)) {
                                            rechargePopwin.dismiss();
                                        }
                                    }
                                });
                        rechargePopwin.showAtLocation(
                                (View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0);
                    }else {
                        rechargePopwin.setdata(remark,rechargeCost,rechargeId);
                        rechargePopwin.showAtLocation(
                                (View) findViewById(R.id.mainlayout), Gravity.BOTTOM, 0, 0);
                    }


                }else {

                    ToastUtils.showToast(MembershipRechargeActivity.this,"请选择要充值的金额");
                }
            }
        });

        findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so setting it once triggers only one reload.
        if (needRefresh){

            needRefresh = false;

            loadRechargeInfo();
        }
    }
}
