/*
 * Runs the second-level listing screen for fast food or fruit, with a list of goods, two filter
 * buttons and a goods detail popup. onCreate builds the two filter buttons, the list header and
 * the goods list. Tapping a filter button inflates its option view once and hands it to
 * initPopupWindow. Picking an option goes either to this class's onClick(View, int) or to
 * OnListViewItemClickListener, which mark the choice and close popupWindow. Both option lists and
 * their views are kept in fields, so a selection is still there when the popup opens again.
 */
package com.fenvilin.errands.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.GoodsForDinningAdapter;
import com.fenvilin.errands.adapter.TakeoutTypeDinningAdapter;
import com.fenvilin.errands.adapter.TakeoutTypePriceAdapter;
import com.fenvilin.errands.bean.CommonBean;
import com.fenvilin.errands.bean.Goods;
import com.fenvilin.errands.bean.ShoppingCar;
import com.fenvilin.errands.order.OrderSubmitActivity;
import com.fenvilin.errands.shoppingcar.ShoppingCarActivity;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快餐或水果二级页面
 */
public class DinningActivity extends BaseActivity implements BaseCommonAdapter.OnViewClickListener, ShoppingCar.ShoppingCarListener {

	/**
	 * Log tag; this class does not read it.
	 */
	private static final String TAG = "ErrandsShopForDinningActivity";

	private ListView listView;
	private TextView typeGoodsTV,typePriceTV;
	private View goodsTypeView,priceTypeView;
	/**
	 * Made once by initDetailWindow and reused on later item taps; the btn_close case dismisses
	 * it.
	 */
	protected PopupWindow detailWindow;
	private ShoppingCar shoppingCar;

	private ImageView shoppingCarImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_dinning_layout);
		
		// The cart reports back through onReceiverGoods, since this activity is its listener;
		// startAnim also uses it.
		shoppingCar = new ShoppingCar();
		shoppingCar.setShoppingCarListener(this);
		// The view with id btn_login is the cart icon: it is the end point of the add-to-cart
		// animation and, when clicked, opens ShoppingCarActivity.
		shoppingCarImage = (ImageView) findViewById(R.id.btn_login);

		// 两个类型按钮平分宽度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		LinearLayout typeContainer = (LinearLayout) findViewById(R.id.container_head);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View type1 = mLayoutInflater.inflate(R.layout.type_layout, null);
		// These ids are what onClick matches to tell which filter popup to open, so each button
		// needs its own id.
		type1.setId(R.id.container_01);
		typeGoodsTV = (TextView) type1.findViewById(R.id.type_01);
		// Only the first button hides its second text view; the second keeps both visible.
		type1.findViewById(R.id.type_02).setVisibility(View.GONE);
		typeGoodsTV.setText(getString(R.string.dinning_type_taste));
		
		View type2 = mLayoutInflater.inflate(R.layout.type_layout, null);
		type2.setId(R.id.container_02);
		typePriceTV = (TextView) type2.findViewById(R.id.type_01);
		typePriceTV.setText(getString(R.string.dinning_type_order));
		
		typeContainer.addView(type1,0,lp);
		typeContainer.addView(type2,1,lp);
		
		TextView titleTV = (TextView) findViewById(R.id.head_center);
		String title = getIntent().getStringExtra("title");
		if (!CommonUtils.isEmpty(title)) {
			titleTV.setText(getIntent().getStringExtra("title"));
		}
		
		listView = (ListView) findViewById(android.R.id.list);
		// The header must be added before setAdapter; it takes list position 0, so each goods
		// row's position is its adapter index plus one.
		listView.addHeaderView(getListViewHeader());
		// Ten Goods entries, all with the same name, make up the list.
		List list = new ArrayList();
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		list.add(new Goods("鱼香茄条"));
		// This activity is given to the goods adapter as its view-click listener, and such clicks
		// land in onClick(View, int).
		GoodsForDinningAdapter adapter = new GoodsForDinningAdapter(list, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项为列表头
				if (position == 0) {
					return;
				}
				// The position is passed through, but initDetailWindow does not read it: the popup
				// title is always the same fixed name.
				initDetailWindow(position);
			}
		});
	}
	
	/**
	 * Builds the full-screen detail popup on the first call only and shows it centred over the
	 * decor view each time.
	 */
	protected void initDetailWindow(int position) {
		if (detailWindow == null) {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.shop_dinning_goods_detail, null);
			detailWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// ARGB colour: a semi-transparent black that dims the screen behind the popup content.
			ColorDrawable cd = new ColorDrawable(0x85000000);
			detailWindow.setBackgroundDrawable(cd);
			detailWindow.setOutsideTouchable(false);
			detailWindow.setFocusable(false);
			// Returning true consumes ACTION_OUTSIDE events. Every other touch returns false and
			// reaches the popup's own views as usual.
			detailWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
				}
			});
		}
		TextView textView = (TextView) detailWindow.getContentView().findViewById(R.id.head_center);
		textView.setText("鱼香茄条");
		detailWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			Intent shoppingcarIntent = new Intent();
			shoppingcarIntent.setClass(this, ShoppingCarActivity.class);
			startActivity(shoppingcarIntent);
			break;
		case R.id.btn_ok:
			startActivity(new Intent(this, OrderSubmitActivity.class));
			break;
		case R.id.btn_close:
			detailWindow.dismiss();
			break;

		case R.id.container_01:{
			// The option view is inflated on the first tap only. Later taps reuse it, so the
			// option marked earlier stays marked.
			if (goodsTypeView == null) {
				initDinningType();
			}
			initPopupWindow(v,goodsTypeView);
			break;
		}
		case R.id.container_02:{
			if (priceTypeView == null) {
				initPriceType();
			}
			initPopupWindow(v,priceTypeView);
			break;
		}
		}
	}
	
	/**
	 * Plain TextView used as the list header; it is the position 0 row that the item listener
	 * skips.
	 */
	private TextView getListViewHeader() {
		TextView textView = new TextView(this);
		textView.setText("菜品");
		textView.setPadding(15, 10, 0, 10);
		return textView;
	}
	
	/**---------------------------------类型----------------------------*/
	private List typeDinningList, typePriceList;

	/**
	 * Inflates the taste filter view, fills typeDinningList and binds it with this activity as
	 * click listener. The list must exist before onClick(View, int) can index into it.
	 */
	private void initDinningType() {
		goodsTypeView = LayoutInflater.from(this).inflate(R.layout.takeout_type_dinning,null);
		ListView typeDinningLV = (ListView) goodsTypeView.findViewById(R.id.list_02);
		initTypeDinningData();
		TakeoutTypeDinningAdapter adapter = new TakeoutTypeDinningAdapter(typeDinningList, this,this);
		typeDinningLV.setAdapter(adapter);
	}

	/**
	 * Each entry is a CommonBean with name and num keys. Only the first, "全部", starts with select
	 * set to "select", so it is the default mark.
	 */
	private void initTypeDinningData() {
		typeDinningList = new ArrayList();
		CommonBean bean = new CommonBean();
		bean.put("name", "全部"); bean.put("num", "100");bean.put("select", "select");
		typeDinningList.add(bean);
		CommonBean bean2 = new CommonBean();
		bean2.put("name", "生鲜类"); bean2.put("num", "35");
		typeDinningList.add(bean2);
		CommonBean bean3 = new CommonBean();
		bean3.put("name", "酒类"); bean3.put("num", "15");
		typeDinningList.add(bean3);
		CommonBean bean4 = new CommonBean();
		bean4.put("name", "儿童用品"); bean4.put("num", "35");
		typeDinningList.add(bean4);
		CommonBean bean5 = new CommonBean();
		bean5.put("name", "服装"); bean5.put("num", "15");
		typeDinningList.add(bean5);
	}

	/**
	 * Single-choice selection: every entry's select is cleared, then the tapped one is set.
	 * Position 0 puts the resource default text back on the button; any other position shows that
	 * entry's name.
	 */
	@Override
	public void onClick(View view, int position) {
		CommonBean bean   = (CommonBean) typeDinningList.get(position);
		for(int i = 0 ; i < typeDinningList.size() ; i++){
			CommonBean commonBean = (CommonBean) typeDinningList.get(i);
			commonBean.put("select", "");
		}
		bean.put("select", "select");
		typeGoodsTV.setText(position==0?getString(R.string.takeout_type_dinning):bean.getValue("name").toString());
		// Closes the popup that initPopupWindow was given, so the choice ends the filter
		// interaction.
		popupWindow.dismiss();
	}
	
	/**
	 * Separate listener for the price list, because onClick(View, int) on the activity only works
	 * on typeDinningList. For example, tapping position 2 marks "价钱最高" and shows it on
	 * typePriceTV.
	 */
	class OnListViewItemClickListener implements BaseCommonAdapter.OnViewClickListener{

		@Override
		public void onClick(View view, int position) {
			CommonBean bean   = (CommonBean) typePriceList.get(position);
			for(int i = 0 ; i < typePriceList.size() ; i++){
				CommonBean commonBean = (CommonBean) typePriceList.get(i);
				commonBean.put("select", "");
			}
			bean.put("select", "select");
			typePriceTV.setText(position==0?getString(R.string.takeout_type_price):bean.getValue("name").toString());
			popupWindow.dismiss();
		}
		
	}
	
	private void initPriceType() {
		priceTypeView = LayoutInflater.from(this).inflate(R.layout.takeout_type_price,null);
		ListView typeDinningLV = (ListView) priceTypeView.findViewById(R.id.list_02);
		initTypePriceData();
		// A new OnListViewItemClickListener is attached here, keeping price-list taps apart from
		// taste-list taps.
		TakeoutTypePriceAdapter adapter = new TakeoutTypePriceAdapter(typePriceList, this,new OnListViewItemClickListener());
		typeDinningLV.setAdapter(adapter);
	}

	/**
	 * Three options with no num key; "全部" is marked as the default.
	 */
	private void initTypePriceData() {
		typePriceList = new ArrayList();
		CommonBean bean = new CommonBean();
		bean.put("name", "全部");bean.put("select", "select");
		typePriceList.add(bean);
		CommonBean bean2 = new CommonBean();
		bean2.put("name", "价钱最低");
		typePriceList.add(bean2);
		CommonBean bean3 = new CommonBean();
		bean3.put("name", "价钱最高");
		typePriceList.add(bean3);
	}

	@Override
	public void onReceiverGoods() {
		
	}
	
	/**
	 * Passes this activity, the tapped add button and the cart icon to ShoppingCar.startAnim, with
	 * the icon as the animation's target.
	 */
	public void startAnim(View addButton) {
		shoppingCar.startAnim(this, addButton, shoppingCarImage);
	}
	
	

}
