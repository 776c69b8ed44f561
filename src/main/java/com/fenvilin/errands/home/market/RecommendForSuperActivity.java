/*
 * Shows recommended wares that an earlier screen stored in Session under "recommend_data", on the
 * shopping-cart base activity. onCreate reads that list, runs the base class's initializers, binds
 * the cart views and refreshes them, then calls initData to fill the list. A tapped row shows the
 * goods detail area and opens the detail view for the bean kept in that row's tag. loadData and
 * onClick(View, int) have empty bodies, so callbacks through them change nothing here.
 */
package com.fenvilin.errands.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.custom.view.BaseSuperShopCarActivity;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.SuperShopCarItemGoodAdapter;
import com.fenvilin.errands.search.SuperMarketSearchActivity;
import com.util.Session;

import java.util.List;

public class RecommendForSuperActivity extends BaseSuperShopCarActivity implements
		BaseCommonAdapter.OnViewClickListener,BaseActivity.NetDataAble {

	private static final String TAG = "ErrandsShopForSuperActivity";
	private SuperShopCarItemGoodAdapter adapter;

	private ImageButton head_right; // 头部查询图标
	
	private List<MarketWareFormBean> lists;

	protected PopupWindow detailWindow;
	private List<MarketWareFormBean> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_shop_super_goods);
		
		// The Session value is cast unchecked to a list of ware beans. If it is absent, initData
		// treats the null as an empty list.
		list =  (List<MarketWareFormBean>)Session.get("recommend_data");

		// initData runs after these base-class initializers and uses the inherited listView,
		// goods_detail_ll and superShopCarItemGoodAdapter fields.
		initMarketWares();
		initDetailView();

		initShopCarsView(); // 初始化购物车方法
		BaseApplication application = (BaseApplication) getApplication();
		shoppingCarIV = (ImageView) findViewById(R.id.btn_login);
		numTV = (TextView) findViewById(R.id.shopping_car_num);
		priceTV = (TextView) findViewById(R.id.shopping_car_text);
		goCleanTV = (TextView) findViewById(R.id.btn_ok);
		// The cart refresh comes after the four inherited view fields above are assigned.
		updateShoppingCarUI();
		TextView titleTV = (TextView) findViewById(R.id.head_center);
		titleTV.setText("推荐商品");
		setNetDataAble(this);
		initData();

		//搜索
		head_right = (ImageButton) findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(RecommendForSuperActivity.this,
						SuperMarketSearchActivity.class);
				// marketFormBean is an inherited field; it is not read from the intent in this
				// class.
				it.putExtra("marketFormBean", marketFormBean);
				startActivity(it);
			}
		});

	}

	/**
	 * 显示会话中保存的推荐商品，点击商品时打开商品详情
	 */
	private void initData() {
		// For a null or empty list, a message is shown, the adapter is cleared and no item
		// listener is attached.
		if (null == list || 0 == list.size()) {
			showMessage("暂无要查询的商品信息！");
			listView.setAdapter(null);
		} else {
			// The adapter is stored in the inherited superShopCarItemGoodAdapter field.
			superShopCarItemGoodAdapter = new SuperShopCarItemGoodAdapter(
					list, RecommendForSuperActivity.this);
			listView.setAdapter(superShopCarItemGoodAdapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A value of 0 is View.VISIBLE.
					goods_detail_ll.setVisibility(0);
					// The bean comes from the row view's tag, not from list position. A row with
					// no tag only reveals the detail area.
					MarketWareFormBean marketWareFormBean =(MarketWareFormBean)view.getTag();
					if(null != marketWareFormBean){
						initGoodsDetailWindow(marketWareFormBean);
					}
					
				}
			});
		
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View view, int position) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// The close button dismisses the popup held in detailWindow.
		case R.id.btn_close:
			detailWindow.dismiss();
			break;

		}
	}

}
