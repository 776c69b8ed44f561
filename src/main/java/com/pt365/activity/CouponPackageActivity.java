/*
 * Hosts two tabs, the coupon package and the coupon page, in one fragment container. showTab hides
 * every existing fragment, creates the chosen one on first use, shows it and commits, all in one
 * transaction. Because of this each fragment is built once and afterwards only hidden and shown
 * again. The right title text toggles between 编辑 and 完成 and posts a sticky EventBus string that
 * the fragments can react to.
 */
package com.pt365.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.BaseActivity;
import com.pt365.fragment.CouponPageFragment;
import com.pt365.fragment.SellCouponPackageFragment;
import com.fenvilin.errands.R;

import org.greenrobot.eventbus.EventBus;

public class CouponPackageActivity extends BaseActivity implements View.OnClickListener {
	private final int tabPackageIndex = 0;//卡券包tab索引
	private final int tabPageIndex = 1;//卡券页tab索引
	private TextView pageTabText, packageTabText, rightTitleText;
	private FrameLayout packageTab2Layout, packageTabLayout; //tab栏
	private SellCouponPackageFragment sellPackageFragment;//卡券包
	private CouponPageFragment couponPageFragment;// 优惠卡券
	private ImageView packageIndicator,pageIndicator; //选中标识
	/**
	 * Clears both tab selections and indicators and passes every existing fragment to
	 * transaction.hide before the chosen tab is set up.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		packageTabText.setSelected(false);
		pageTabText.setSelected(false);
		packageIndicator.setVisibility(View.INVISIBLE);
		pageIndicator.setVisibility(View.INVISIBLE);
		if (sellPackageFragment != null) {
			transaction.hide(sellPackageFragment);
		}
		if (couponPageFragment != null) {
			transaction.hide(couponPageFragment);
		}
	}
	private void initViews() {
		packageTab2Layout = (FrameLayout) findViewById(R.id.seller_main_tab2);
		packageTabLayout = (FrameLayout) findViewById(R.id.seller_main_tab);
		packageTabText = (TextView) findViewById(R.id.seller_main_tab_txt);
		pageTabText = (TextView) findViewById(R.id.seller_main_tab2_txt);
		packageTab2Layout.setOnClickListener(this);
		packageTabLayout.setOnClickListener(this);
		packageIndicator=(ImageView)findViewById(R.id.image1);
		pageIndicator=(ImageView)findViewById(R.id.image2);
		rightTitleText = (TextView) findViewById(R.id.title_right_text);
		rightTitleText.setOnClickListener(this);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * idx is expected to be tabPackageIndex or tabPageIndex; any other value commits a transaction
	 * that only hides both fragments.
	 */
	private void showTab(int idx) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		Bundle bundle;
		switch (idx) {
			case tabPackageIndex:
				if (sellPackageFragment == null) {
					sellPackageFragment = new SellCouponPackageFragment();
					transaction.add(R.id.seller_main_fragmentContainer, sellPackageFragment);
				}
				packageIndicator.setVisibility(View.VISIBLE);
				transaction.show(sellPackageFragment);
				break;
			case tabPageIndex:
				if (couponPageFragment == null) {
					// The coupon page fragment gets type "100" in its Bundle the first time the
					// tab opens, and later visits reuse that instance.
					bundle=new Bundle();
					bundle.putString("type", "100");
					couponPageFragment = new CouponPageFragment(bundle);
					transaction.add(R.id.seller_main_fragmentContainer, couponPageFragment);
				}
				pageIndicator.setVisibility(View.VISIBLE);
				transaction.show(couponPageFragment);
				break;
		}
		transaction.commit();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.seller_main_tab://卡券包
				// hideFragments clears both selections and only the clicked tab's text is selected
				// afterwards, so tapping the tab that is already open does nothing.
				if (!packageTabText.isSelected()) { // 避免重复创建
					showTab(0);
					packageTabText.setSelected(true);
				}
				break;
			case R.id.seller_main_tab2://优惠卡券
				if (!pageTabText.isSelected()) { // 避免重复创建
					showTab(1);
					pageTabText.setSelected(true);
				}
				break;
			case R.id.title_right_text:
				// Pressing 完成 posts "1" and relabels to 编辑, while any other label posts "2" and
				// relabels to 完成. Sticky posts stay available to subscribers that register later.
				if("完成".equals(rightTitleText.getText())){
					EventBus.getDefault().postSticky("1");
					rightTitleText.setText("编辑");
				}else{
					rightTitleText.setText("完成");
					EventBus.getDefault().postSticky("2");
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_package);
		initViews();
		// The package tab opens first.
		showTab(0);
		packageTabLayout.setSelected(true);
	}
}
