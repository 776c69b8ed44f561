/*
 * Collects the phone number that starts registration. A non-empty, 11-character entry opens
 * RegistSetingPsdActivity with the number as "user_name" under request code 1000. Any Intent that
 * comes back ends this page with RESULT_OK, which passes the result on to this page's own caller.
 * The network bar follows connectivity on resume and through NetChangeReceiver, which is joined in
 * onCreate and left in onDestroy. The fragment adapter and page listener drive a tab underline and
 * tab title colours from the pager's scroll position.
 */
package com.fenvilin.errands.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.MyBaseFragment;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册中，发送短信页面
 */
public class RegistSendSmsActivity extends BaseActivity implements View.OnClickListener, NetChangeReceiver.EventHandler,
		MyBaseFragment.NetDataAble {

	private View to_add_linkman;
	private LinearLayout back_ll, message_ll;
	private TextView text1, text2, text3;

	/** Tab页面列表 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager pager;
	private TextView head_right;
	private Intent it;

	private String fromFlg;

	/**
	 * Serves pages straight from the fragments list, so the page count is always the list size.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	public class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 按当前页和滑动偏移移动下划线
			Matrix matrix = new Matrix();
			switch (position) {
			case 0:
				matrix.setTranslate(0, 0);
				break;
			case 1:
				matrix.setTranslate(tabWidth, 0);
				break;
			case 2:
				matrix.setTranslate(tabWidth * 2, 0);
				break;
			}
			float t = tabWidth * positionOffset;
			matrix.postTranslate(t, 0);
			tabLine.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int position) {
			// All three titles are reset to black first, so only the selected one keeps the
			// btn_default colour.
			text1.setTextColor(getResources().getColor(R.color.black));
			text2.setTextColor(getResources().getColor(R.color.black));
			text3.setTextColor(getResources().getColor(R.color.black));
			switch (position) {
			case 0:
				text1.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			case 1:
				text2.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			case 2:
				text3.setTextColor(getResources().getColor(R.color.btn_default));
				break;
			}
		}
	}

	// 网络断开提示条
	private View mNetErrorView;

	private static final String TAG = "Errands.EvaluationTab";
	private DisplayMetrics dm = new DisplayMetrics();

	private ImageView tabLine;
	private static int tabWidth;

	private ShopFormBean shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed; the activity stays open with whatever was
		// set up before the failure.
		try {

			setContentView(R.layout.regist_send_sms);
			it = getIntent();
			fromFlg = it.getStringExtra("fromFlg");

			mNetErrorView = findViewById(R.id.net_status_bar_top);
			NetChangeReceiver.ehList.add(this);

			btn_back = (ImageButton) findViewById(R.id.btn_back);

			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			initView();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageButton btn_back;
	private TextView user_name;
	private Button agreement_get_sms;

	private void initView() {
		// Fills dm with the screen's display metrics.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		user_name = (TextView) findViewById(R.id.user_name);

		head_right = (TextView) findViewById(R.id.head_right);

		head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		agreement_get_sms = (Button) findViewById(R.id.agreement_get_sms);

		agreement_get_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty input is reported before the length check, and only input that passes both
				// starts the password step.
				if (CommonUtils.isEmpty(user_name.getText().toString())) {
					showMessage("手机号码不能为空");
				} else if (!checkPhone(user_name.getText().toString())) {// 判断电话格式是否正确
					showMessage("请正确填写手机号码");
				} else {
					Intent it = new Intent(RegistSendSmsActivity.this, RegistSetingPsdActivity.class);
					it.putExtra("user_name", user_name.getText().toString());
					// Request code 1000 is the value onActivityResult matches on.
					startActivityForResult(it, 1000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 判断是否是手机号
	 * 
	 * @return boolean true(合格)
	 */
	public boolean checkPhone(String phone) {
		// Only the length is checked: any 11-character string passes, digits or not, and a
		// 10-character one fails.
		if (phone.length() != 11) {
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 提示网络错误
		if (!NetUtil.isNetConnected(RegistSendSmsActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not examined, so any returned Intent for request 1000 counts as success,
		// while a null Intent (for example, back pressed with nothing set) leaves this page open.
		if (data != null && 1000 == requestCode) {
			// 注册成功，跳转到上一页
			Intent it = new Intent();
			setResult(RESULT_OK, it);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreate, so this activity leaves the receiver's list.
		NetChangeReceiver.ehList.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 网络请求回调方法
	 */
	private Handler handler;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					dismisProgressDialog();
				}
			}
		};
	}

	public void setViewpagerEnable(boolean enable) {
		// Passing true stops the pager's parent views from intercepting the current touch gesture,
		// so the pager keeps it.
		pager.requestDisallowInterceptTouchEvent(enable);
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The argument is ignored; NetUtil is asked again.
		if (!NetUtil.isNetConnected(RegistSendSmsActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
	}

}
