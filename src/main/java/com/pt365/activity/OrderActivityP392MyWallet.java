/*
 * Shows the user's run-coin wallet cards and lets them pick or type a recharge amount, then opens
 * a RechargePopupWindow to pay. onCreate wires the views and loads the recharge options into the
 * grid. onResume reloads the balance into one or two pager cards, so the balance refreshes each
 * time the screen returns. A grid pick and a typed amount compete through the shared fields
 * selectedIndex, selectedAccount and rechargeId. Focusing or clicking the input resets
 * selectedIndex to -1, and the recharge button reads that index to decide which amount to send.
 */
package com.pt365.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.adapter.RechargeAmountAdapter;
import com.pt365.common.AppSession;
import com.pt365.common.BaseActivity;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.GrapeGridview;
import com.pt365.common.view.UpgradeViewPage;
import com.pt365.utils.DialogUtils;
import com.pt365.utils.SpUtil;
import com.pt365.utils.StatusBarUtil;
import com.pt365.utils.StringUtils;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的跑币--充值
 */
@ContentView(R.layout.order_activity_mywallet_detal)
public class OrderActivityP392MyWallet extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    // 充值按钮
    @ViewInject(R.id.recharge)
    private TextView rechargeButton;
    // 选择充值金额适配器
    private RechargeAmountAdapter amountAdapter;
    // 充值信息--跑币信息
    @ViewInject(R.id.run_coin_text)
    private TextView runCoinText;
    // 手动录入充值金额
    @ViewInject(R.id.amount)
    private EditText amountInput;
    @ViewInject(R.id.protocoltv)
    private TextView protocolText;
    // 跑币
    private String runCoin, runCoinMain, runCoinInfo, runCoinInfoMain;

    /**
     * Options from the last successful getVipRechargeInfo response, in the same order as the grid,
     * because onItemClick reads it by grid position.
     */
    private JSONArray rechargeList;
    // 选择的充值金额
    private String selectedAccount;
    // 选择的赠送金额
    private String balanceReward;
    /**
     * Set from the chosen option in onItemClick and passed to RechargePopupWindow on either
     * recharge path.
     */
    private String rechargeId;

    // 会员充值入口
    @ViewInject(R.id.moreVIP)
    private TextView moreVipText;

    /**
     * Holds one card (the account's own coins) or two (plus the main account's coins), built by
     * loadWalletInfo.
     */
    @ViewInject(R.id.viewpage)
    private UpgradeViewPage viewPager;
    /**
     * Created on the first wallet response and reused through updateData afterwards, so repeated
     * onResume reloads replace the pages without setting a new adapter.
     */
    private WalletCardAdapter walletAdapter;

    // 充值说明
    @ViewInject(R.id.tv_remark)
    private TextView remarkText;
    @ViewInject(R.id.cityname)
    private TextView cityNameText;

    // 跑币卡片切换时显示或隐藏
    @ViewInject(R.id.layoutvisibility)
    private LinearLayout pagerIndicatorLayout;

    // 充值弹窗
    RechargePopupWindow rechargePop;

    /**
     * -1 means no grid option is selected; the recharge button only uses the grid amount when this
     * is not -1.
     */
    private int selectedIndex = -1;

    private JSONArray cityList = null;

    /**
     * 充值选择跑币
     */
    private void loadVipRechargeInfo() {
        // Requests the recharge options for VIP level 0 in the current area; on errorcode 100 the
        // returned array becomes both rechargeList and the grid's data.
        String urlString = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "tUserVip/getVipRechargeInfo.do";
        HttpCommonParams params = new HttpCommonParams(urlString);
        params.addBodyParameter("vipLevel", "0");
        String cityCode = AppSession.CurrentCityCode;
        // Uses the city code stored under "CityCode" in preferences when the session has none.
        params.addBodyParameter("areaId", TextUtils.isEmpty(cityCode) ? SpUtil.getString(this, "CityCode") : cityCode);
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Stops when the base HttpCallback.onSuccess leaves canContinue false; obj is only
                // read after this check.
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    // 充值金额
                    rechargeList = obj.getJSONArray("data");
                    // A null data array leaves the grid and rechargeList as they were.
                    if (rechargeList != null) {
                        amountAdapter.setData(rechargeList);
                    }
                } else {
                    DialogUtils.showToast(OrderActivityP392MyWallet.this, obj.getString("message"));
                }
            }
        });
    }

    /**
     * 获取余额
     */
    private void loadWalletInfo() {
        // Fetches the wallet balances and turns them into the card list shown by the ViewPager.
        String url = HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS + "MyWallet/getMyWalletInfo.do";
        HttpCommonParams params = new HttpCommonParams(url);
        params.addBodyParameter("wallet", "1");
        HttpUtil.doPost(this, params, new HttpCallback(this, params) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!canContinue) {
                    return;
                }

                if (100 == obj.getInteger("errorcode")) {
                    JSONObject resObj = obj.getJSONObject("data");
                    if (resObj!=null){
                        runCoin = resObj.getString("runCoin");
                        runCoinMain = resObj.getString("runCoinMain");
                        runCoinInfo = resObj.getString("runCoinInfo");
                        runCoinInfoMain = resObj.getString("runCoinInfoMain");

                        // Both card objects use the same keys, runCoin and runCoinInfo, so
                        // WalletCardAdapter reads either card the same way.
                        JSONObject mainObj = new JSONObject();
                        mainObj.put("runCoin",runCoinMain);
                        mainObj.put("runCoinInfo",runCoinInfoMain);

                        JSONObject deputyObj = new JSONObject();
                        deputyObj.put("runCoin",runCoin);
                        deputyObj.put("runCoinInfo",runCoinInfo);

                        // The account's own card is always first, and the main-account card is
                        // added only when runCoinMain is non-empty. For example, runCoinMain ""
                        // gives 1 card, and runCoinMain "20" gives 2 cards, [own, main], which the
                        // adapter labels by position.
                        JSONArray array = new JSONArray();
                        array.add(deputyObj);
                        if (StringUtils.isNotEmpty(runCoinMain)){
                            array.add(mainObj);
                        }

                        if(walletAdapter == null){
                            walletAdapter = new WalletCardAdapter(OrderActivityP392MyWallet.this , array) ;
                            viewPager.setAdapter(walletAdapter) ;
                        }else{
                            walletAdapter.updateData(array);
                        }
                    }

                } else {
                    DialogUtils.showToast(OrderActivityP392MyWallet.this, obj.getString("message"));
                }
            }
        });
    }

    private void initViews() {
        rechargeButton.setOnClickListener(this);

        // Looked up by id and not injected, then cast to GrapeGridview and held as a plain
        // GridView.
        GridView gidviewRecharge = (GrapeGridview) findViewById(R.id.gridView);
        gidviewRecharge.setOnItemClickListener(this);
        // Starts with selectedIndex -1, so no option is highlighted.
        amountAdapter = new RechargeAmountAdapter(this,selectedIndex);
        gidviewRecharge.setAdapter(amountAdapter);

        // Both the click and the focus listener clear the grid selection. Tapping an input that
        // already has focus fires only onClick, not onFocusChange.
        amountInput.setOnClickListener(this);
        amountInput.setOnFocusChangeListener(this);

        // 跑币卡片
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(10);

        String city = AppSession.CurrentCity;
        if (StringUtils.isNotEmpty(city)){
            // Html.fromHtml renders the city name in bold and colour inside the fixed prompt text.
            cityNameText.setText(Html.fromHtml("当前充值城市："  + "<font color='#49496A'><b>"+city+"</b></big></font>" +"（即赠送跑币可使用城市）") );
        } else {
            cityNameText.setText("暂未取到定位城市，请稍后重试");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator layout is shown on the first card and hidden on the second; other
                // positions leave it unchanged.
                if (position == 0){
                    pagerIndicatorLayout.setVisibility(View.VISIBLE);
                } else if (position == 1){
                    pagerIndicatorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 更多会员信息
        moreVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderActivityP392MyWallet.this,MyVIPActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Linear scan of cityList comparing each entry's "cityId". It returns false when the list is
     * null, and cityId must be non-null because equals is called on it.
     */
    private boolean hasCity(String cityId) {
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                JSONObject jsonObject = cityList.getJSONObject(i);
                String tmpCityId = jsonObject.getString("cityId");
                if (cityId.equals(tmpCityId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with result code 0 shows the success toast and hands the same
        // code to RechargePopupWindow.confirmAlipayPay.
        if (requestCode == 1423 && resultCode == 0) {
            Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
            RechargePopupWindow.confirmAlipayPay(1423);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:  // 充值
                // The grid path needs both a non-empty selectedAccount and selectedIndex != -1.
                // Typing sets the index to -1 but leaves selectedAccount, so the index check is
                // what sends a typed amount down the manual path.
                if (!StringUtils.isEmpty(selectedAccount) && selectedIndex != -1) {
                    rechargePop = new RechargePopupWindow(this, this, selectedAccount, rechargeId, new RechargePopupWindow.RefreshListener() {
                        @Override
                        public void refreshPriorityUI(String flag) {
                            if ("0".equals(flag)) {
                            }
                        }
                    });
                    rechargePop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
                } else {
                    // The typed text goes to the popup as entered, without parsing. A refresh flag
                    // of "0" from the popup dismisses it and closes this activity.
                    if (StringUtils.isNotEmpty(amountInput.getText().toString())){
                        rechargePop = new RechargePopupWindow(this, this, amountInput.getText().toString(), rechargeId, new RechargePopupWindow.RefreshListener() {
                            @Override
                            public void refreshPriorityUI(String flag) {
                                if ("0".equals(flag)) {
                                    rechargePop.dismiss();
                                    finish();
                                }
                            }
                        });
                        rechargePop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
                    } else {
                        DialogUtils.showToast(this, "请选取充值金额");
                    }
                }

                break;

            case R.id.amount:
                if (amountAdapter != null) {
                    // Clears the grid highlight so a typed amount is not shown alongside a
                    // selected option.
                    selectedIndex = -1;
                    amountAdapter.setSelectedPosition(-1);
                    amountAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this , getResources().getColor(R.color.white) , 0);
        StatusBarUtil.setStatusBarDarkMode(this);

        // initViews must run before loadVipRechargeInfo because the response callback writes into
        // amountAdapter.
        initViews() ;
        initTitleRight("我的跑币", "交易记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 交易记录
                Intent intent = new Intent(OrderActivityP392MyWallet.this, OrderActivityP394MyWallet.class);
                // "from" = "1" makes the transaction-record screen show its date and type filters
                // and send them with each query.
                intent.putExtra("from", "1");
                startActivity(intent);
            }
        });

        // The wallet balance is not loaded here; onResume, which follows onCreate, loads it.
        loadVipRechargeInfo();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (amountAdapter != null) {
                selectedIndex = -1;
                amountAdapter.setSelectedPosition(-1);
                amountAdapter.notifyDataSetChanged();
            }
        } else {
            // Losing focus resets the button label to "充值"; gaining focus only clears the grid
            // selection.
            rechargeButton.setText("充值");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        amountAdapter.setSelectedPosition(position);
        amountAdapter.notifyDataSetChanged();
        // Clearing the typed amount keeps only one amount source active; the grid choice wins on
        // recharge because selectedIndex is now set.
        amountInput.setText(null);

        // position indexes rechargeList directly, which assumes the grid was filled from this same
        // array.
        JSONObject item = (JSONObject) rechargeList.get(position);
        selectedAccount = item.getString("rechargeAccount");
        balanceReward = item.getString("balanceReward");
        rechargeId = item.getString("rechargeId");
        // 校验金额格式
        Float.parseFloat(selectedAccount);
        Float.parseFloat(balanceReward);

        // Shows the chosen option's remark text under the grid.
        remarkText.setText(item.getString("remark")  );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from payment or another screen refetches the
        // balances.
        loadWalletInfo();
    }

    /**
     * 跑币账户卡片
     */
    public class WalletCardAdapter extends PagerAdapter {

        /**
         * Used to inflate each card page.
         */
        private Context context;
        /**
         * Card objects with runCoin and runCoinInfo; position 0 is the account's own card and
         * position 1 the main account's card.
         */
        private JSONArray data;

        public WalletCardAdapter(Context context, JSONArray items){
            this.data = items;
            this.context = context;
        }

        /**
         * Clears the old array before switching to the new one. loadWalletInfo passes a freshly
         * built array each time, so the new data is not affected.
         */
        public void updateData(JSONArray items){
            if(this.data != null){
                this.data.clear();
            }
            this.data = items;
            // Together with getItemPosition returning POSITION_NONE, this makes the pager destroy
            // and rebuild every page.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // 0 pages while no data has been set.
            return data == null? 0:data.size() ;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand. The view itself is
            // returned as the page key that isViewFromObject compares.
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_mywallet_item,null);
            container.addView(view) ;
            JSONObject obj = data.getJSONObject(position);
            ImageView img = (ImageView)view.findViewById(R.id.bgimage) ;
            TextView tx_number = (TextView)view.findViewById(R.id.money) ;
            TextView tx_usertype = (TextView)view.findViewById(R.id.usertype) ;
            TextView tx_paobicity = (TextView)view.findViewById(R.id.paobicity);
            if(position == 0){
                img.setImageResource(R.mipmap.orange_bg);
                // With two cards the first is labelled "本账户" to contrast with "主账户"; with one card
                // it is labelled "剩余跑币".
                if (data.size()>1){
                    tx_usertype.setText("本账户");
                }else{
                    tx_usertype.setText("剩余跑币");
                }

                tx_usertype.setBackgroundResource(R.mipmap.label_orange) ;
            }else if(position ==1 ){
                img.setImageResource(R.mipmap.blue_bg);
                tx_usertype.setText("主账户");
                tx_usertype.setBackgroundResource(R.mipmap.label_blue) ;
            }

            // The DIN font is loaded from assets for each page as it is instantiated.
            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/DINCONDENSEDC.OTF");
            tx_number.setTypeface(typeface) ;
            tx_number.setText(obj.getString("runCoin"));

            tx_paobicity.setText(obj.getString("runCoinInfo"));
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as changed, so notifyDataSetChanged re-instantiates them
            // with the new data.
            return POSITION_NONE ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, as returned by instantiateItem.
            return view ==object ;
        }
    }

}
