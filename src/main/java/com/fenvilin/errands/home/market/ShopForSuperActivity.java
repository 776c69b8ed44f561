/*
 * Shows a supermarket's goods filtered by a three-level ware type tree. onCreate requests the
 * market's type tree, and the shared loadData callback handles that first response by finding the
 * type passed in the intent, or else the first entry at each level. It then fills the three type
 * labels and requests that type's goods; every later response is treated as a goods list. Three
 * popup lists change the level one, two or three selection, but only a level-three pick replaces
 * the requested type and reloads goods. A network error bar is shown or hidden through
 * NetChangeReceiver callbacks and onResume.
 */
package com.fenvilin.errands.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.custom.view.BaseSuperShopCarActivity;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.SuperGoodsTypeAdapter;
import com.fenvilin.errands.adapter.SuperShopCarItemGoodAdapter;
import com.fenvilin.errands.bean.ShoppingCarForSuper;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.search.SuperMarketSearchActivity;
import com.util.CommonUtils;
import com.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopForSuperActivity extends BaseSuperShopCarActivity
		implements BaseCommonAdapter.OnViewClickListener,BaseActivity.NetDataAble,NetChangeReceiver.EventHandler {

	private static final String TAG = "ErrandsShopForSuperActivity";
	private TextView type01TV, type02TV, type03TV,nameTV;
	/**
	 * Current selection at levels one, two and three. marketWareTypeFormBeanParam is the type
	 * whose goods are requested: first taken from the intent, then replaced by each new
	 * level-three pick.
	 */
	private MarketWareTypeFormBean marketWareTypeFormBean, marketWareTypeFormBean2,
			marketWareTypeFormBean3, marketWareTypeFormBeanParam;
    protected PopupWindow detailWindow;

	/* 购物车 */
	private ShoppingCarForSuper shoppingCar = new ShoppingCarForSuper();

	private SuperShopCarItemGoodAdapter adapter;

	/**
	 * True only until the first response; loadData relies on it to treat exactly one response as
	 * the type tree and all later ones as goods lists.
	 */
	private boolean isType=true;
	
	/**
	 * Popup contents: type01List is the tree's top level, type02List the children of a level-one
	 * type and type03List the children of a level-two type.
	 */
	private List<MarketWareTypeFormBean> type01List=new ArrayList<MarketWareTypeFormBean>(),
			type02List=new ArrayList<MarketWareTypeFormBean>(), 
			type03List=new ArrayList<MarketWareTypeFormBean>();
	private View mNetErrorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_super_goods);
		mNetErrorView = findViewById(R.id.net_status_bar_top);
    	// Paired with the removal in onDestroy.
    	NetChangeReceiver.ehList.add(this);
    	nameTV=(TextView) findViewById(R.id.head_center);
		// Cast to the bean type; loadGoodsData reads its ware type id, and init compares it
		// against level-three ids.
		marketWareTypeFormBeanParam = (MarketWareTypeFormBean) getIntent()
				.getSerializableExtra("marketWareTypeFormBean");
		
		initMarketWares();
		
		initDetailView();
		initShopCarsView();
    	BaseApplication application=(BaseApplication) getApplication();
    	
		shoppingCarIV = (ImageView) findViewById(R.id.btn_login);
		numTV = (TextView) findViewById(R.id.shopping_car_num);
		priceTV = (TextView) findViewById(R.id.shopping_car_text);
		goCleanTV = (TextView) findViewById(R.id.btn_ok);
		updateShoppingCarUI();
		
		type01TV = (TextView) findViewById(R.id.type_01);
		type02TV = (TextView) findViewById(R.id.type_02);
		type03TV = (TextView) findViewById(R.id.type_03);
		
		// The dialog stays up through both requests and is dismissed in loadData's goods branch.
		createLoadingDialog(this, "正在加载商品", true);
		// Must be set before the request so the response is delivered to loadData.
		setNetDataAble(this);
		loadDataFromNet(marketFormBean, "queryWareTypeByMarket.action");
        ImageButton head_right =(ImageButton) findViewById(R.id.head_right);
        head_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(ShopForSuperActivity.this,SuperMarketSearchActivity.class);
				it.putExtra("marketFormBean", marketFormBean);
				ShopForSuperActivity.this.startActivity(it);
			}
		});
        if(marketFormBean!=null&&!CommonUtils.isEmpty(marketFormBean.getMarket_name())){
			nameTV.setText(marketFormBean.getMarket_name());
        }else{
        	nameTV.setText("天空超市");;
        }
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// An empty or missing goods list clears the previous adapter, so goods of an earlier type
		// are not left on screen.
		List<MarketWareFormBean> list = parameterObject.getMarketWareFormBeans();
		if (list==null||list.size()==0) {
    		showMessage("暂无要查询的商品信息！");
    		listView.setAdapter(null);
    		return; 
		}
		superShopCarItemGoodAdapter=new SuperShopCarItemGoodAdapter(list, this);
		listView.setAdapter(superShopCarItemGoodAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				goods_detail_ll.setVisibility(View.VISIBLE);
				 // The row view's tag carries its ware; rows without one open the detail container
				 // but fill no detail window.
				 MarketWareFormBean marketWareFormBean=(MarketWareFormBean) view.getTag();
				 if (marketWareFormBean!=null) {
					 initGoodsDetailWindow(marketWareFormBean);
				}
			}

		});
		
	}
	
	/**
	 * 初始化类别选择框
	 * @param typeList
	 * @return
	 */
	private View initType(List<MarketWareTypeFormBean> typeList,BaseCommonAdapter.OnViewClickListener onViewClickListener) {
		 View typeView = LayoutInflater.from(
				 this).inflate(R.layout.super_goods_type, null);
		 ListView typeListView=(ListView) typeView.findViewById(R.id.list_02);
		 SuperGoodsTypeAdapter adapter=new SuperGoodsTypeAdapter(typeList, this,onViewClickListener);
		 typeListView.setAdapter(adapter);
		return typeView;
	}

	@Override
	public void onClick(View view, int position) {
		// Level-one popup handler. A first pick only stores the type; picking the current type
		// again just restores its label.
		MarketWareTypeFormBean _marketWareTypeFormBean=type01List.get(position);
		if(marketWareTypeFormBean==null){
			marketWareTypeFormBean=_marketWareTypeFormBean;
			popupWindow.dismiss();
		}else if(marketWareTypeFormBean.getWare_type_id().equals(_marketWareTypeFormBean.getWare_type_id())){
  			type01TV.setText(marketWareTypeFormBean.getWare_type_name());
			popupWindow.dismiss();
		}else{
			// initTypeData1 on a level "1" type reloads type02List from its children and selects
			// the first one, so level two shows that child and level three shows the placeholder
			// "请选择", which makes OnType03ItemClickListener treat the next level-three pick as new
			// and load goods.
			marketWareTypeFormBean=_marketWareTypeFormBean;
			initTypeData1(marketWareTypeFormBean);
			type01TV.setText(marketWareTypeFormBean.getWare_type_name());
 			type02TV.setText(marketWareTypeFormBean2.getWare_type_name());
 			type03TV.setText("请选择");
  			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_close:
			detailWindow.dismiss();
			break;
			
		case R.id.container_01:
			// Each container first refreshes the child lists from the current selection so the
			// popup shows up-to-date entries.
			initTypeData1(marketWareTypeFormBean);
			initPopupWindow(v,initType(type01List,this));
			break;
			
		case R.id.container_02:
			initTypeData1(marketWareTypeFormBean2);
  			initPopupWindow(v,initType(type02List,new OnType02ItemClickListener()));
			break;
			
		case R.id.container_03:
			// Level three's entries are the children of the level-two selection, so it is
			// refreshed from marketWareTypeFormBean2.
			initTypeData1(marketWareTypeFormBean2);
			initPopupWindow(v,initType(type03List,new OnType03ItemClickListener()));
			break;
			
		default:
			break;
		}
	};
	
	@Override
	public void loadData() {
		// First response: the type tree.
		if(isType){
			isType=false;
			type01List = parameterObject.getMarketWareTypeFormBeans();
 			// When the intent's type is found, all three selections are already set by init.
 			Boolean temp =init();
 			if(!temp){
 				// No match: fall back to the first entry at each level, each level depending on
 				// the one above being non-empty; init leaves selections at the last entries it
 				// scanned, which these lines overwrite when lists exist.
 				if(!CommonUtils.isEmpty(type01List)){
 					marketWareTypeFormBean=type01List.get(0);
 					type02List=type01List.get(0).getMarketWareTypeFormBeans();
 				}
 				if(!CommonUtils.isEmpty(type02List)){
 					marketWareTypeFormBean2=type02List.get(0);	
    					type03List=marketWareTypeFormBean2.getMarketWareTypeFormBeans();; 
 				}
 				if(!CommonUtils.isEmpty(type03List)){
 					marketWareTypeFormBean3=type03List.get(0);
 				}
 			}
			if(marketWareTypeFormBean!=null){
				type01TV.setText(marketWareTypeFormBean.getWare_type_name());
			}
			if(marketWareTypeFormBean2!=null){
				type02TV.setText(marketWareTypeFormBean2.getWare_type_name());
			}
			if(marketWareTypeFormBean3!=null){
				type03TV.setText(marketWareTypeFormBean3.getWare_type_name());
			}
 			// Second request; its response comes back here with isType false.
 			loadGoodsData();
		}else{
			// Every later response is a goods list.
			initData();
			dismisProgressDialog();
		}
	}
	
	private void loadGoodsData(){
		MarketWareFormBean marketWareFormBean = new MarketWareFormBean();
		// Uses the requested type, not marketWareTypeFormBean3, so label changes alone never
		// change the goods loaded.
		marketWareFormBean.setWare_type_id(marketWareTypeFormBeanParam
				.getWare_type_id());
		marketWareFormBean.setMarket_id(marketFormBean.getMarket_id());
		loadDataFromNet(marketWareFormBean,
				"queryWareByMarket.action");
	}
	
	/**
	 * 初始化类别数据
	 */
	private void initTypeData() {
		if(!CommonUtils.isEmpty(type01List)){
			marketWareTypeFormBean=type01List.get(0);	
			type02List=marketWareTypeFormBean.getMarketWareTypeFormBeans();
		}
		if(!CommonUtils.isEmpty(type02List)){
			marketWareTypeFormBean2=type02List.get(0);	
				type03List=marketWareTypeFormBean2.getMarketWareTypeFormBeans();; 
		}
		if(!CommonUtils.isEmpty(type03List)){
			marketWareTypeFormBean3=type03List.get(0);
		}
		type01TV.setText(marketWareTypeFormBean.getWare_type_name());
			type02TV.setText(marketWareTypeFormBean2.getWare_type_name());;
			type03TV.setText(marketWareTypeFormBean3.getWare_type_name());;
	}

	/**
	 * 根据传过来的商品种类的ID 找到对应的大类、小类、三类
	 */
	private boolean init(){
		// Depth-first search of the tree for a level-three id equal to the intent's type. Levels
		// one and two are assigned while walking, so on a match all three selections form its
		// path: for a match under A then B, the selections become A, B and the match, and true is
		// returned.
		Boolean temp=false;
		for(MarketWareTypeFormBean _marketWareTypeFormBean:type01List){
			marketWareTypeFormBean=_marketWareTypeFormBean;
			List<MarketWareTypeFormBean> list2=_marketWareTypeFormBean.getMarketWareTypeFormBeans();
			for(MarketWareTypeFormBean _marketWareTypeFormBean2:list2){
				marketWareTypeFormBean2=_marketWareTypeFormBean2;
				List<MarketWareTypeFormBean> list3=_marketWareTypeFormBean2.getMarketWareTypeFormBeans();
				for(MarketWareTypeFormBean _marketWareTypeFormBean3:list3){
					if(marketWareTypeFormBeanParam.getWare_type_id().equals(_marketWareTypeFormBean3.getWare_type_id())){
						marketWareTypeFormBean3=_marketWareTypeFormBean3;
						temp=true;
						return temp;
					}
				}
			}
		}
		return temp;
	}
	
	/**
	 * 初始化二、小类的数据
	 * @param marketWareTypeFormBean
	 */
	private void initTypeData1(MarketWareTypeFormBean marketWareTypeFormBean){
		// Only levels "1" and "2" are handled; null or any other level leaves the lists unchanged.
		if(marketWareTypeFormBean!=null){
			if("1".equals(marketWareTypeFormBean.getWare_type_level())){
				type02List=marketWareTypeFormBean.getMarketWareTypeFormBeans();
				if(!CommonUtils.isEmpty(type02List)){
					marketWareTypeFormBean2=type02List.get(0);
				}
			}else if("2".equals(marketWareTypeFormBean.getWare_type_level())){
				// For a level-two type, finds its parent by id, making type02List its siblings and
				// type03List its children; the first match ends the search.
				for(MarketWareTypeFormBean _marketWareTypeFormBean:type01List){
					List<MarketWareTypeFormBean> list2=_marketWareTypeFormBean.getMarketWareTypeFormBeans();
						for(MarketWareTypeFormBean _marketWareTypeFormBean2:list2){
							if(marketWareTypeFormBean.getWare_type_id().equals(_marketWareTypeFormBean2.getWare_type_id())){
								marketWareTypeFormBean2=_marketWareTypeFormBean2;
								type02List=_marketWareTypeFormBean.getMarketWareTypeFormBeans();
  								type03List=_marketWareTypeFormBean2.getMarketWareTypeFormBeans();
  								return ;
							}
						}
				}
			}
		}
	}
	
	@Override
	public void onNetChange(boolean isNetConnected) {
		// Reads the current state from NetUtil instead of the passed flag.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
 		}
	}

	@Override
	protected void onResume() {
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
    	// Unregisters from the static handler list added to in onCreate.
    	NetChangeReceiver.ehList.remove(this); 
		super.onDestroy();
	}
	
	/**
	 * Level-two popup handler: selects the type, loads its children into type03List and resets
	 * level three to the placeholder without reloading goods.
	 */
	class OnType02ItemClickListener implements BaseCommonAdapter.OnViewClickListener{

		@Override
		public void onClick(View view, int position) {
			MarketWareTypeFormBean _marketWareTypeFormBean=type02List.get(position);
			marketWareTypeFormBean2=_marketWareTypeFormBean;
			initTypeData1(marketWareTypeFormBean2);
			type02TV.setText(marketWareTypeFormBean2.getWare_type_name());

			type03TV.setText("请选择");
			popupWindow.dismiss();
		}
		
	}
	
	/**
	 * Level-three popup handler; the branches that pick a different type make it the requested
	 * type and reload goods.
	 */
	class OnType03ItemClickListener implements BaseCommonAdapter.OnViewClickListener{
		@Override
		public void onClick(View view, int position) {
			MarketWareTypeFormBean _marketWareTypeFormBean=type03List.get(position);
			// A first pick only stores the type, without setting the label or loading goods.
			if(marketWareTypeFormBean3==null){
			marketWareTypeFormBean3=_marketWareTypeFormBean;
				popupWindow.dismiss();
			}else if("请选择".equals(type03TV.getText().toString())){
				marketWareTypeFormBean3=_marketWareTypeFormBean;
				type03TV.setText(marketWareTypeFormBean3.getWare_type_name());
 	 			marketWareTypeFormBeanParam=marketWareTypeFormBean3;
				
				createLoadingDialog(ShopForSuperActivity.this, "正在加载商品", true);
 				loadGoodsData();
 				popupWindow.dismiss();
			}else if(marketWareTypeFormBean3.getWare_type_id().equals(_marketWareTypeFormBean.getWare_type_id())){
				popupWindow.dismiss();
			}else{
 				// A different type: stored, requested and labelled, with the loading dialog shown
 				// until loadData's goods branch dismisses it.
 				marketWareTypeFormBean3=_marketWareTypeFormBean;
 	 			marketWareTypeFormBeanParam=marketWareTypeFormBean3;
				createLoadingDialog(ShopForSuperActivity.this, "正在加载商品", true);
 				loadGoodsData();
				type03TV.setText(marketWareTypeFormBean3.getWare_type_name());
 				popupWindow.dismiss();
			}
		}
		
	}
	
}
