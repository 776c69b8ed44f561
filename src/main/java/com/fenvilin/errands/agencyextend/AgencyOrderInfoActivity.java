/*
 * Shows an agency order's details as two swipeable pages, a flow chart page and an info page,
 * under a two-tab header with a sliding underline. The order comes in the launching Intent and
 * stays here, where page fragments read it through getOrder. initView measures the first tab label
 * to size the underline and work out its two resting x positions. Page-scroll callbacks then slide
 * the underline between those positions, page selection recolors the tab labels, and tapping a tab
 * header switches the ViewPager page.
 */
package com.fenvilin.errands.agencyextend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.HomeViewPagerAdapter;
import com.fenvilin.errands.bean.OrderLocalItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代办订单详情显示界面
 */
public class AgencyOrderInfoActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener
{
	//视图资源
	private TextView tabOneTv,tabTwoTv;
	private LinearLayout tabOneTvLL,tabTwoTvLL,tabOneLL,tabTwoLL;
	private ImageView tabLine;
	private ViewPager mViewPager;
	private HomeViewPagerAdapter adapter;
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	private static int tabWith;
	private int paddingRight;
	private Matrix matrix;
	private int tabLineStartPoint,tabLineEndPoint;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment tabOneFragment,tabTwoFragment;
	//代办订单实体
	private OrderLocalItemBean orderLocalItemBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agency_order_info_activity_layout);
		
		// Read before initView so that the fragments created there can fetch it through getOrder
		// once they are attached.
		orderLocalItemBean = (OrderLocalItemBean) getIntent().getSerializableExtra("order_data");
		initView();
	}
	
	/**
	 * 获取代办订单实体
	 */
	public OrderLocalItemBean getOrder()
	{
		return orderLocalItemBean;
	}

	/**
	 * 初始化视图资源
	 */
	private void initView()
	{
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		
		tabOneTvLL = (LinearLayout)findViewById(R.id.new_order_tx_ll);
		tabTwoTvLL = (LinearLayout)findViewById(R.id.history_order_tx_ll);
		
		tabOneLL = (LinearLayout)findViewById(R.id.new_order_ll);
		tabOneLL.setOnClickListener(this);
		tabTwoLL = (LinearLayout)findViewById(R.id.history_order_ll);
		tabTwoLL.setOnClickListener(this);
		
		tabOneTv = (TextView) findViewById(R.id.new_order_tx);
		tabTwoTv = (TextView) findViewById(R.id.history_order_tx);
		
		tabLine = (ImageView) findViewById(R.id.tabLine);
		mViewPager = (ViewPager) findViewById(R.id.myPager);
		
		// Measuring with UNSPECIFIED specs gives the label's natural width here in onCreate,
		// before any layout pass has given the views real sizes.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
	    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    tabOneTv.measure(w, h);
	    tabOneTvLL.measure(w, h);
	    tabWith = tabOneTv.getMeasuredWidth();
	    paddingRight = tabOneTvLL.getPaddingRight();
	    // The underline rests just left of screen center for tab one and just right of it for tab
	    // two; for example, width 1080, label 120 and padding 20 give a start of 540-140=400 and
	    // an end of 540+20=560.
	    tabLineStartPoint = mDisplayMetrics.widthPixels/2 - (tabWith + paddingRight);
		tabLineEndPoint = mDisplayMetrics.widthPixels/2 + paddingRight;
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
		// Crops the underline image to the label width and the tab_line_height dimension, so the
		// drawable must be at least that wide and that tall or createBitmap throws.
		Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, tabWith, getResources().getDimensionPixelSize(R.dimen.tab_line_height));
		tabLine.setImageBitmap(b);
		
		//初始化tab指示符的偏移量  
		matrix = new Matrix();
		// Without this first translate, the underline would sit at x 0 until the first scroll
		// callback.
		matrix.setTranslate(tabLineStartPoint, 0);
		tabLine.setImageMatrix(matrix);
		
		tabOneFragment = new FlowChartFragment();
		tabTwoFragment = new AgencyOrderInfoFragment();

		fragments.add(tabOneFragment);
		fragments.add(tabTwoFragment);

		adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.new_order_ll:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.history_order_ll:
			mViewPager.setCurrentItem(1);
			break;
		}
	}
	
	@Override
    public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int index, float v, int position) {
		// 这个是viewpager就是页面滑动时跟着移动  
		Matrix matrix = new Matrix();
		switch (index) {
		case 0:
			matrix.setTranslate(tabLineStartPoint, 0);
			break;
		case 1:
			matrix.setTranslate(tabLineEndPoint, 0);
			break;
		case 2:
			matrix.setTranslate(0, 0);
			break;
		}
		// Adds the scroll fraction of the gap between the resting points; with the numbers above,
		// halfway from page 0 (v 0.5) puts it at 400 + 160*0.5 = 480.
		float v2 = (tabLineEndPoint - tabLineStartPoint) * v;
		matrix.postTranslate(v2, 0);
		tabLine.setImageMatrix(matrix);
	}

	@Override
	public void onPageSelected(int index) {
		// 设置选中的Tabheader的字体颜色  
		tabOneTv.setTextColor(getResources().getColor(R.color.black));
		tabTwoTv.setTextColor(getResources().getColor(R.color.black));
		switch (index) {
		case 0:
			tabOneTv.setTextColor(getResources().getColor(R.color.orange_red));
			break;
		case 1:
			tabTwoTv.setTextColor(getResources().getColor(R.color.orange_red));
			break;
		}
	}
}
