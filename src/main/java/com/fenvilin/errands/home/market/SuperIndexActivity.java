/*
 * Shows a market's home page: it takes the MarketFormBean passed in the intent, titles the page
 * with its market name or a fixed default, and requests getMarketFistPage.action at startup and
 * again on each pull-to-refresh. On success, loadData stores the floor list from the inherited
 * parameterObject, and initData builds a SuperIndexTypeAdapter from those floors, the ware list
 * and the advertisements. loadFail only closes the dialog and ends the list's pull states.
 * showNineLayout and its helpers lay out category buttons two to a row, coloured by position. The
 * activity stays in NetChangeReceiver.ehList from onCreate to onDestroy and toggles a
 * network-error bar.
 */
package com.fenvilin.errands.home.market;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.custom.view.pinnedheaderlistview.XListView;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketFloor.MarketFloorFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.SuperIndexTypeAdapter;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.fenvilin.errands.search.SuperMarketSearchActivity;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 超市首页
 *
 */
public class SuperIndexActivity extends BaseActivity implements BaseActivity.NetDataAble,NetChangeReceiver.EventHandler {

	/**
	 * Read once from the intent in onCreate and passed unchanged to each data request and to every
	 * screen this page opens; it may be null, and then the title falls back to the default name.
	 */
	private MarketFormBean marketFormBean;
	private LinearLayout linearLayout;
	private LayoutInflater inflater;
	private XListView listView;
	/**
	 * Floor list from the latest successful response; initData places it after one extra leading
	 * entry.
	 */
	private List<MarketFloorFormBean> marketFloorFormBeanList;
	private ImageButton search;
	/**
	 * Network-error bar, shown or hidden by onNetChange and onResume.
	 */
	private View mNetErrorView;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first for every view; only head_right adds navigation here, opening
		// the first level of ware types for this market.
		switch (v.getId()) {
			case R.id.head_right:
				Intent marketWareTypeFirstIntent = new Intent();
				marketWareTypeFirstIntent.setClass(this, MarketWareTypeFirstActivity.class);
				marketWareTypeFirstIntent.putExtra("marketFormBean", marketFormBean);
				startActivity(marketWareTypeFirstIntent);
				break;
			default:
				break;
		}
	}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.super_index);
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			inflater = LayoutInflater.from(this);
			//添加监听
			NetChangeReceiver.ehList.add(this);
			createLoadingDialog(this, "正在加载数据", true);
			// Hands this activity, as a NetDataAble, to the base class before the first
			// loadDataFromNet call below.
			setNetDataAble(this);
			marketFormBean = (MarketFormBean)getIntent().getSerializableExtra("marketFormBean");
			TextView nameTV = (TextView) findViewById(R.id.home_describe);
			// The default title is used when no bean was passed or when its market name is empty.
			if (marketFormBean!=null&&!CommonUtils.isEmpty(marketFormBean.getMarket_name())) {
				nameTV.setText(marketFormBean.getMarket_name());
			} else {
				nameTV.setText("天空超市");
			}
			linearLayout = (LinearLayout) findViewById(R.id.container_01);
			listView = (XListView) findViewById(android.R.id.list);
			// Only pull-to-refresh is enabled; load-more is off, and onLoadMore just stops the
			// footer.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setAutoLoadEnable(false);
	
			// 设置显示刷新时间
			String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
			// The refresh time starts as the moment the page was created and is reset on every
			// pull.
			listView.setRefreshTime(str_date);
			
			// 设置监听器
			listView.setXListViewListener(new XListView.IXListViewListener(){
				@Override
				public void onRefresh() {
					// 重新加载数据
					String str_date = CommonUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
					listView.setRefreshTime(str_date);
					// A pull re-requests the same first-page action with the same bean, so
					// initData rebuilds the whole list.
					loadDataFromNet(marketFormBean, "getMarketFistPage.action");
				}
	
				@Override
				public void onLoadMore() {
					listView.stopLoadMore();
				}
			});
			// Initial request; the loading dialog created above is dismissed in initData or
			// loadFail.
			loadDataFromNet(marketFormBean, "getMarketFistPage.action");
			search=(ImageButton) findViewById(R.id.search);	
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it=new Intent (SuperIndexActivity.this,SuperMarketSearchActivity.class);
					it.putExtra("marketFormBean", marketFormBean);					
					startActivity(it);
				}
			});

			
		}
	
		/**
		 * 加载数据
		 */
		private void initData() {
			// Runs only from loadData. Both list states are stopped, so a pull-triggered refresh
			// ends however the request began.
			dismisProgressDialog();
			LayoutInflater.from(this);
			
			List<MarketWareFormBean> marketWareFormBeanList = parameterObject.getMarketWareFormBeans();
			//没有下拉,停止刷新
			listView.stopLoadMore();
			//没有上拉,停止刷新
			listView.stopRefresh();
			// The adapter's list always starts with one bean whose type is "1", followed by the
			// server's floors when there are any; with no floors, it holds only that entry.
			List<MarketFloorFormBean> marketFloorFormBeans = new ArrayList<MarketFloorFormBean>();
			MarketFloorFormBean marketFloorFormBean = new MarketFloorFormBean();
			marketFloorFormBean.setType("1");
			marketFloorFormBeans.add(marketFloorFormBean);
			if (marketFloorFormBeanList!=null&&marketFloorFormBeanList.size()>0) {
				marketFloorFormBeans.addAll(marketFloorFormBeanList);
			}
			// A new adapter is built on each load and replaces the previous one rather than
			// updating it.
			SuperIndexTypeAdapter adapter = new SuperIndexTypeAdapter(marketFloorFormBeans, this, marketFormBean, marketWareFormBeanList, parameterObject.getAppAdvertisementFromBeans());
			listView.setAdapter(adapter);
	
		}
		
		@Override
		public void loadData() {
			// The floor list must be stored before initData runs, because initData reads
			// marketFloorFormBeanList.
			marketFloorFormBeanList = parameterObject.getMarketFloorFormBeans();
			initData();
		}
	
		/**
		 * 按两列排布分类按钮
		 * @param rowLayout 
		 * @param nineimgLayout
		 * @param list
		 * @param positon
		 */
		public void showNineLayout(LinearLayout rowLayout, LinearLayout nineimgLayout, List<MarketWareTypeFormBean> list, int positon) {
			// Nothing happens when no container is given. Otherwise every child is removed first,
			// so repeated calls replace the buttons instead of appending. The rowLayout argument
			// is overwritten by each row the loop creates.
			if (nineimgLayout != null) {
				int imgW = ImageWidth();
				// Each button is ImageWidth() wide and 40 (through Util.dipTopx) high, with the 5
				// margin on its left and top only.
				int imgH = Util.dipTopx(40, ((BaseApplication) getApplication()).getDensity());
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgW,
						imgH);
				// 设置左上间距
				int padding = Util.dipTopx(5, ((BaseApplication) getApplication()).getDensity());
				imgLp.setMargins(padding, padding, 0, 0);
				
				// 删除所有操作
				nineimgLayout.removeAllViews();
				
				// A new row starts at each even j, and a button is added only while j < size. For
				// 3 types: j=0 makes a row and adds type 0, j=1 adds type 1, j=2 makes a row and
				// adds type 2, and j=3 adds nothing.
				for (int j = 0; j <= list.size(); j++) {
					if((j+1)%2==1){
						//创建每行的线性布局
						rowLayout=createNineRowLayout(positon);
						nineimgLayout.addView(rowLayout);
					}
					if (list.size()!=j) {
						//创建按钮，并且添加所有的属性，将它放到每一行中
						rowLayout.addView(createNineImg(list.get(j),positon),imgLp);
					}
				}
				
			}
		}
		
		/**
		 * 创建每行的线性布局
		 * @return
		 */
		private LinearLayout createNineRowLayout(int positon){
			//创建行的线性布局
			LinearLayout nineRowLayout = new LinearLayout(this);
			
			//设置行布局的排列方式为水平方式
			nineRowLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			//九宫格布局框
			LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			//设置行布局在父布局中的位置
			rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			//设置行布局的参数
			nineRowLayout.setLayoutParams(rowLayoutParams);
			return nineRowLayout;
		}
		
		/**
		 * 得到图片宽
		 * 
		 * @return
		 */
		private int ImageWidth() {
			// item宽度
			int screenW = getResources().getDimensionPixelSize(R.dimen.sc_type_width);
			// 减去左右间隙的宽度,的到图片宽度
			int space=Util.dipTopx(30, ((BaseApplication) getApplication()).getDensity());
			// Two buttons share the sc_type_width dimension after 30 of spacing is subtracted. For
			// example, if the dimension is 330 px and Util.dipTopx(30, ...) returns 30, then imgW
			// = (330 - 30) / 2 = 150; integer division drops any odd pixel.
			int imgW = (screenW - space) / 2;
			return imgW;
		}
	
		/**
		 * 创建分类按钮
		 * @param item
		 * @param positon
		 * @return
		 */
		private TextView createNineImg(final MarketWareTypeFormBean item, int positon) {
			// Inflated without a parent; showNineLayout supplies the layout params when it adds
			// the view to a row.
			TextView textView=(TextView) inflater.inflate(R.layout.market_ware_type_item, null);
			if (item!=null) {
				textView.setText(item.getWare_type_name());
				textView.setGravity(Gravity.CENTER);
				ColorStateList csl = null;
				// positon cycles through four schemes, 0 orange, 1 blue, 2 green and 3 pink, then
				// repeats, so position 5 gets blue (5 % 4 = 1). Each scheme pairs a text colour
				// list with a matching background.
				if (positon%4==0) {
					csl=getResources().getColorStateList(R.color.superindex_orange_2_white);
					textView.setBackgroundResource(R.drawable.btn_superindex_orange);
				} else if (positon%4==1) {
					csl=getResources().getColorStateList(R.color.superindex_blue_2_white);
					textView.setBackgroundResource(R.drawable.btn_superindex_blue);
				} else if (positon%4==2) {
					csl=getResources().getColorStateList(R.color.superindex_green_2_white);
					textView.setBackgroundResource(R.drawable.btn_superindex_green);
				} else if (positon%4==3) {
					csl=getResources().getColorStateList(R.color.superindex_pink_2_white);
					textView.setBackgroundResource(R.drawable.btn_superindex_pink);
				}
				textView.setTextColor(csl);
				//点击九宫格事件
				textView.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						// Tapping opens ShopForSuperActivity with both the chosen ware type and
						// the current market.
						Intent intent=new Intent(SuperIndexActivity.this, ShopForSuperActivity.class);
						intent.putExtra("marketWareTypeFormBean", item);
						intent.putExtra("marketFormBean", marketFormBean);					
						startActivity(intent);
					}
	
				});
			} else {
				textView=null;
			}
	
			return textView;
		}
	
		
		@Override
		public void onNetChange(boolean isNetConnected) {
			// The passed flag is not consulted; visibility comes from a fresh
			// NetUtil.isNetConnected check.
			if (!NetUtil.isNetConnected(this)) {
				mNetErrorView.setVisibility(View.VISIBLE);
			} else {
				mNetErrorView.setVisibility(View.GONE);
			}
		}
	
		@Override
		protected void onResume() {
			// Repeats the check each time the page returns to the foreground, so the bar matches
			// the current connection.
			if (!NetUtil.isNetConnected(this)) {
				mNetErrorView.setVisibility(View.VISIBLE);
			} else {
				mNetErrorView.setVisibility(View.GONE);
			}
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			// Undoes the registration made in onCreate, so the receiver's list no longer holds
			// this destroyed activity.
			NetChangeReceiver.ehList.remove(this);
			super.onDestroy();
		}
	
		@Override
		public void loadFail() {
			super.loadFail();
			// After a failed request, the dialog and both pull states are ended the same way
			// initData ends them.
			dismisProgressDialog();
			//没有下拉,停止刷新
			listView.stopLoadMore();
			//没有上拉,停止刷新
			listView.stopRefresh();
		}
	}
