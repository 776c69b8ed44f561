/*
 * Shows a takeout shop's goods as two linked lists: a left list of goods types and a right
 * PinnedHeaderListView with one section per type. onCreate sets up the notice and business
 * banners, wires the listeners and requests queryGoodsAndTypeByShop.action. loadData then turns
 * the returned types into the left adapter, left item views, and a GoodsTypeAdapter over headList
 * and detailList. Tapping a left item scrolls the right list to that section, and scrolling the
 * right list highlights the matching left item; isScroll skips the resync for the scroll that a
 * tap itself causes.
 */
package com.fenvilin.errands.home.takeout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseTakoutShoppingCarActivity;
import com.custom.view.mlistview.SimulateListView;
import com.custom.view.pinnedheaderlistview.PinnedHeaderListView;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopGoodsType.ShopGoodsTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.GoodsTypeAdapter;
import com.fenvilin.errands.adapter.TakeOutGoodsTypeAdapter;
import com.fenvilin.errands.evaluation.EvaluationTab;
import com.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖店铺
 * 
 */
public class NewShopForTakeoutActivity extends BaseTakoutShoppingCarActivity implements BaseActivity.NetDataAble {
	@SuppressWarnings("unused")
	private static final String TAG = "ErrandsNewShopForTakeoutActivity";
	
	private     PinnedHeaderListView listView;
	/**
	 * headList, leftTypes and detailList each receive one entry per type in the same order, so
	 * index i refers to the same goods type in all three.
	 */
	private List<ShopGoodsTypeFormBean> leftTypes=new ArrayList<ShopGoodsTypeFormBean>();
	private List<ShopGoodsTypeFormBean> headList=new ArrayList<ShopGoodsTypeFormBean>();
	
	protected    PopupWindow detailWindow;
	private     LinearLayout bussiness_ll;
	
	//店铺公告
	private     LinearLayout shop_notice_ll;
	private     TextView shop_notice_tv;
	
	private     List<List<ShopGoodsFormBean>> detailList=new ArrayList<List<ShopGoodsFormBean>>();
	private     SimulateListView left_list_view;
	private     GoodsTypeAdapter adapter;
	
	//滚动时是否同步左侧选中项
	private  boolean isScroll;
	private     LinearLayout leftLayout;

	/**
	 * Monitor for createLeftItemLayout; leftNum and leftIds change only inside that block.
	 */
	private     String lock="init";
	/**
	 * Id for the next left item view; it starts at 1000 and rises by one per item.
	 */
	private     int leftNum=1000;
	
	private     List<Integer> leftIds=new ArrayList<Integer>();
	
	/**
	 * Filled in loadData with one ItemNum per type, keyed by the id stored in leftIds at that
	 * type's index.
	 */
	private     Map<Integer, ItemNum> map=new HashMap<Integer, ItemNum>();
	
	/**
	 * Holds a start and an end index recorded for one goods type in loadData.
	 */
	class ItemNum{
		
		int start;
		int end;
		public int getStart() {
			return start;
		}
		public void setStart(int start) {
			this.start = start;
		}
		public int getEnd() {
			return end;
		}
		public void setEnd(int end) {
			this.end = end;
		}
	}

	/**
	 * 服务端抛出的错误消息
	 */
	private     Handler favouriteHandler=new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Codes 200 and 404 both carry a ParameterObject in msg.obj, whose result tips are
			// shown; 405 shows a fixed unstable-network message; other codes are ignored.
			switch (msg.what) {
			case 200:
			case 404:
				ParameterObject parameterObject=(ParameterObject) msg.obj;
				showMessage(parameterObject.getResultTips());
				break;

			case 405:
				showMessage("当前网络不稳定，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_shop_layout);
		// Any exception during setup is caught and reported with a single message, and the steps
		// after the failing one are skipped.
		try {
			setNetDataAble(this);
			initBaseView();
			LinearLayout shop_toast=(LinearLayout) findViewById(R.id.shop_toast);
			shop_toast.setVisibility(View.VISIBLE);
			bussiness_ll=(LinearLayout) findViewById(R.id.bussiness_ll);
			// The business panel shows only when isBussiness() returns -1.
			if(isBussiness()==-1){
				bussiness_ll.setVisibility(View.VISIBLE);
			}else{
				bussiness_ll.setVisibility(View.GONE);
			}
			shop_notice_ll=(LinearLayout) findViewById(R.id.shop_notice_ll);
			shop_notice_tv=(TextView) findViewById(R.id.shop_notice_tv);
			if(!CommonUtils.isEmpty(shop.getShop_advertisement())){
				shop_notice_ll.setVisibility(View.VISIBLE);
				shop_notice_tv.setText(shop.getShop_advertisement());
			}else{
				shop_notice_ll.setVisibility(View.GONE);
			}
			// The outer toast bar stays visible if the business panel or the notice shows, and is
			// hidden only when neither does.
			if(isBussiness()!=-1&&CommonUtils.isEmpty(shop.getShop_advertisement())){
				shop_toast.setVisibility(View.GONE);
			}
			shop_notice_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it=new Intent(NewShopForTakeoutActivity.this, EvaluationTab.class);
					it.putExtra("shop", shop);
					startActivity(it);
				}
			});
			listView=(PinnedHeaderListView) findViewById(android.R.id.list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The detail container is made visible on every tap, but the detail window is
					// built only when the row's tag holds a ShopGoodsFormBean.
					goods_detail_ll.setVisibility(View.VISIBLE);
					ShopGoodsFormBean shopGoodsFormBean=(ShopGoodsFormBean) view.getTag();
					if(shopGoodsFormBean!=null){
						initGoodsDetailWindow(shopGoodsFormBean);
					}
				}
			});
			left_list_view=(SimulateListView) findViewById(R.id.left_list_view);
			left_list_view.setOnItemClickListener(new SimulateListView.OnItemClickListener() {

				@Override
				public void onItemClick(SimulateListView parent, View view, int position, long id) {
					// Clearing isScroll makes the next onScroll call, triggered by setSelection
					// below, only reset the flag instead of moving the left highlight.
					isScroll=false;
					int i=0;
					while (i<left_list_view.getChildCount()) {
						if(i==position){
							left_list_view.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
						}else{
							left_list_view.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
						}
						i++;
					}  
					int rightSection=0;
					// The right-list position counts each earlier section's items plus its one
					// header. With sections of 3 and 2 items, tapping position 2 selects 3+1+2+1 =
					// 7, the header of the third section.
					for (int j = 0; j < position; j++) {
						rightSection+=adapter.getCountForSection(j)+1;
					}
					listView.setSelection(rightSection);
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Only the left list's current children are walked; the one matching the
					// section of the first visible right row is highlighted white and selected,
					// and the rest are cleared.
					if(isScroll){
						int i=0;
						while (i<left_list_view.getChildCount()) {
							if(i==adapter.getSectionForPosition(firstVisibleItem)){
								left_list_view.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
								left_list_view.setSelection(i);
							}else{
								left_list_view.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
							}
							i++;
						}
					}else{
						isScroll=true;
					}
				}
			});
			updateShoppingCarUI();
			//左边
			leftLayout=(LinearLayout) findViewById(R.id.container_01);
			// Starts the goods request; loadData builds both lists when it returns.
			loadDataFromNet("");
		} catch (Exception e) {
			showMessage("初始化页面失败");
		}
	}
	
	/**
	 * 从网络获取数据
	 */
	private void loadDataFromNet(String type_id) {
		// Each call shows the loading dialog, which loadData dismisses after both adapters are
		// set.
		createLoadingDialog(this,"正在加载菜品",true);
		ShopGoodsFormBean goodsFormBean=new ShopGoodsFormBean();
		// The shop id and the given type id travel to the base class's loadDataFromNet inside a
		// ShopGoodsFormBean, along with the action name.
		goodsFormBean.setShop_id(shop.getShop_id());
		goodsFormBean.setType_id(type_id);
		loadDataFromNet(goodsFormBean, "queryGoodsAndTypeByShop.action");
	}
	
	/**
	 * 创建左侧的item
	 * @param labelName
	 */
	@SuppressWarnings("deprecation")
    private void createLeftItemLayout(final String labelName){
		// Each call appends the current leftNum to leftIds before using it as the view id, so
		// leftIds lists item ids in creation order.
		synchronized(lock){
			leftIds.add(leftNum);
			TextView shopGoodsType=null;
			shopGoodsType = (TextView) LayoutInflater.from(this).inflate(
					R.layout.takeout_shop_goods_type, null);
			shopGoodsType.setId(leftNum);
			shopGoodsType.setText(labelName);
			shopGoodsType.setBackgroundResource(R.drawable.check_shop_type_normal);
			// Only the item created with id 1000 starts with the pressed background; later ones
			// keep the normal background.
			if(1000==leftNum){
				shopGoodsType.setBackgroundResource(R.drawable.check_shop_type_pressed);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shopGoodsType.setLayoutParams(lp);
			leftLayout.addView(shopGoodsType);
			leftNum=leftNum+1;
		}
	}
	
	@Override
	public void loadData() {
		try {
			// Each type adds one header Item and its goods list. A null or empty goods list is
			// replaced with a new empty list, so detailList stays index-aligned with headList.
			List<ShopGoodsTypeFormBean> list=parameterObject.getShopGoodsTypeFormBeans();
			List<GoodsTypeAdapter.Item> itemList=new ArrayList<GoodsTypeAdapter.Item>();
			if(list!=null&&list.size()>0){
				int start=0;
				int end=0;
				for (int i = 0; i < list.size(); i++) {
					ShopGoodsTypeFormBean shopGoodsTypeFormBean=list.get(i);
					headList.add(shopGoodsTypeFormBean);
					leftTypes.add(shopGoodsTypeFormBean);
					createLeftItemLayout(shopGoodsTypeFormBean.getType_name());
					itemList.add(new GoodsTypeAdapter.Item(1,shopGoodsTypeFormBean.getType_name()));
					ItemNum itemNum0=new ItemNum();
					itemNum0.setStart(start);
					List<ShopGoodsFormBean> shopGoodsFormBeanList=shopGoodsTypeFormBean.getShopGoodsFormBeans();
					if(shopGoodsFormBeanList!=null&&shopGoodsFormBeanList.size()>0){
						
					}else{
						shopGoodsFormBeanList=new ArrayList<ShopGoodsFormBean>();
					}
					for(ShopGoodsFormBean shopGoodsFormBean:shopGoodsFormBeanList){
						// Every goods bean gets the shop's id, name, coordinates and start and end
						// dates copied onto it, so each bean carries its shop data itself.
						shopGoodsFormBean.setShop_id(shop.getShop_id());
						shopGoodsFormBean.setShop_name(shop.getShop_name());
						shopGoodsFormBean.setShop_lon(shop.getShop_lon());
						shopGoodsFormBean.setShop_lat(shop.getShop_lat());
						shopGoodsFormBean.setShop_start_date(shop.getShop_start_date());
						shopGoodsFormBean.setShop_end_date(shop.getShop_end_date());
					}
					detailList.add(shopGoodsFormBeanList);
					itemNum0.setEnd(end);
					map.put(leftIds.get(i), itemNum0);
					start=end+1;
				}
			}
			TakeOutGoodsTypeAdapter takeOutGoodTypeAdapter=new TakeOutGoodsTypeAdapter(this, leftTypes);
			left_list_view.setAdapter(takeOutGoodTypeAdapter);
			// This adapter is the one whose getCountForSection and getSectionForPosition the
			// left-click and scroll listeners query.
			adapter=new GoodsTypeAdapter(headList, detailList, this,shop);
			listView.setAdapter(adapter);
			// The dialog is dismissed only after both adapters are attached; an exception before
			// this point shows the failure message instead.
			dismisProgressDialog();
		} catch (Exception e) {
			showMessage("请求失败");
		}
	}
	
}
