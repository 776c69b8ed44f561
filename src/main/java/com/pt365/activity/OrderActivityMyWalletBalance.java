/*
 * Shows a wallet balance screen with two tabs that switch between a balance fragment and a
 * consumption record fragment inside one container. onCreate wires the views in initViews, then
 * opens the first tab. Every tab change goes through showTab, which first calls hideFragments to
 * clear both tab indicators and hide any existing fragment, then lazily adds and shows the chosen
 * one. Fragments are created once and kept in fields, so later switches only hide and show them.
 * The title's right-hand text opens the transaction record screen with an extra "from" of "2".
 */
package com.pt365.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.fragment.MyWalletBalanceFragment;
import com.pt365.fragment.MyWalletBalanceShopFragment;
import com.pt365.utils.StatusBarUtil;
import com.fenvilin.errands.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_mywallet_balance)
public class OrderActivityMyWalletBalance extends BaseActivity implements View.OnClickListener{

    //余额
    private MyWalletBalanceFragment balanceFragment;

    //消费记录
    private MyWalletBalanceShopFragment shopFragment;

    /**
     * Both indices are compile-time constants, which is what lets showTab use them as case labels.
     * 0 is the balance tab and 1 the record tab, matching the literals passed from onClick and
     * onCreate.
     */
    private final int balanceTabIndex=0;

    private final int shopTabIndex=1;

    private TextView tab1Text;
    private TextView tab2Text;
    private ImageView tab1Image;
    private ImageView tab2Image;
    private FrameLayout tab2Layout;
    private FrameLayout tab1Layout;
    private TextView allOrdersTitle;
    private LinearLayout leftLayout;

    /**
     * 显示
     * */
    private void showTab(int currTab ){

        // One transaction per switch: hiding the old fragment, adding or showing the new one and
        // committing all happen together, so the container never shows both fragments at once.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(4096);
        // Must run before the add and show below; otherwise the previously visible fragment would
        // stay shown alongside the new one.
        hideFragments(fragmentTransaction);


        switch(currTab){
            case balanceTabIndex:
                //判断是否被创建过
                if(balanceFragment==null){
                    //添加tab切换页面
                    fragmentTransaction.add(R.id.seller_main_fragmentContainer, balanceFragment=new MyWalletBalanceFragment());
                }
                // The field is non-null here either way, because the add above assigns it inline,
                // and the same instance is reused on every later switch.
                fragmentTransaction.show(balanceFragment);
                tab1Image.setVisibility(View.VISIBLE);
                tab1Text.setSelected(true);
                break;
            case shopTabIndex:
                //判断是否被创建过
                if(shopFragment==null){
                    //添加tab切换页面
                    fragmentTransaction.add(R.id.seller_main_fragmentContainer, shopFragment=new MyWalletBalanceShopFragment());
                }
                fragmentTransaction.show(shopFragment);
                tab2Image.setVisibility(View.VISIBLE);
                tab2Text.setSelected(true);
                break;
         }
        // An index other than 0 or 1 still commits, leaving both fragments hidden and both
        // indicators cleared.
        fragmentTransaction.commit();
    }



    /**
     * Resets the visual state of both tabs and queues a hide for whichever fragments exist. On the
     * very first call both fields are null, so only the indicators change.
     */
    private  void hideFragments(FragmentTransaction fragmentTransaction) {
        tab1Text.setSelected(false);
        tab2Text.setSelected(false);
        tab1Image.setVisibility(View.INVISIBLE);
        tab2Image.setVisibility(View.INVISIBLE);

        if(balanceFragment!=null) {
            fragmentTransaction.hide(balanceFragment);
        }
        if(shopFragment !=null) {
            fragmentTransaction.hide(shopFragment);
        }
    }

    /**
     * 初始化控件
     * */
    private void initViews() {

        // The tab containers receive the clicks; their text and image children only carry the
        // selected state and the visible indicator.
        tab2Layout = ((FrameLayout) findViewById(R.id.seller_main_tab2));
        tab2Layout.setOnClickListener(this);
        tab1Layout = ((FrameLayout) findViewById(R.id.seller_main_tab));
        tab1Layout.setOnClickListener(this);
        tab1Text = ((TextView) findViewById(R.id.seller_main_tab_txt));
        tab2Text = ((TextView) findViewById(R.id.seller_main_tab2_txt));
        tab1Image = ((ImageView) findViewById(R.id.image1));
        tab2Image = ((ImageView) findViewById(R.id.image2));
        allOrdersTitle = ((TextView)findViewById(R.id.title_right_text));
        allOrdersTitle.setText("交易记录");
        allOrdersTitle.setOnClickListener(this);

        leftLayout = ((LinearLayout)findViewById(R.id.title_left_layout));
        leftLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.seller_main_tab2:
                // Clicking the already selected tab returns early, so no transaction is built and
                // the visible fragment is not shown again.
                if (tab2Text.isSelected()){
                    return;
                }
                showTab(1);
                tab2Text.setSelected(true);
                break;
            case R.id.seller_main_tab:
                if (tab1Text.isSelected()){
                    return;
                }
                showTab(0);
                tab1Text.setSelected(true);
                break;
            case R.id.title_left_layout:

                finish();

                break;
            // Same destination and extra as the listener given to initTitle_V2 in onCreate.
            case R.id.title_right_text:

                Intent intent = new Intent(OrderActivityMyWalletBalance.this,OrderActivityP394MyWallet.class);

                intent.putExtra("from","2");

                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.applyActivityStatusBarColorWithAlpha(this, getResources().getColor(R.color.white), 0f);
        StatusBarUtil.setStatusBarDarkMode(this);


        // initViews must come first, because showTab and hideFragments dereference the tab views
        // and would fail on null fields.
        initViews();
        showTab(0);
        tab1Layout.setSelected(true);

        initTitle_V2("我的余额", "交易记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OrderActivityMyWalletBalance.this,OrderActivityP394MyWallet.class);
                intent.putExtra("from","2");
                startActivity(intent);
            }
        });
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
