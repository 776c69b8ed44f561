/*
 * Shows a store's top-level ware categories, loaded from the server, and opens the second-level
 * screen for a tapped category. onCreate reads the store bean from the intent and registers this
 * activity as the NetDataAble callback. It then sends that bean to "queryWareTypeByMarket.action".
 * loadData reads the parsed category list from the inherited parameterObject, keeps it in
 * marketWareTypeFormBeanList and binds it to the list view. The row click handler indexes that
 * same list by position, so each row matches the bean at its index.
 */
package com.fenvilin.errands.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.MarketWareTypeFirstAdapter;
import com.fenvilin.errands.search.SuperMarketSearchActivity;
import com.util.Utility;

import java.io.Serializable;
import java.util.List;

/**超市一级分类列表*/
public class MarketWareTypeFirstActivity extends BaseActivity implements BaseActivity.NetDataAble{
	
    private final String TAG = "ErrandsMarketWareTypeFirstActivity";
	
	private ListView listView;
	private List<MarketWareTypeFormBean> marketWareTypeFormBeanList;//分类列表

	private MarketFormBean marketFormBean;   //门店信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_type_first);
		
		// The store bean is the request payload and is passed on to both the second-level and the
		// search screens.
		marketFormBean = (MarketFormBean)getIntent().getSerializableExtra("marketFormBean");
		
		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent  marketWareTypeSecondIntent = new Intent();
				marketWareTypeSecondIntent.setClass(MarketWareTypeFirstActivity.this,MarketWareTypeSecondActivity.class);
				// The adapter is built from this same list, so row 0 maps to the first bean. The
				// cast selects the Serializable putExtra overload.
				marketWareTypeSecondIntent.putExtra("marketWareTypeFormBean", (Serializable) marketWareTypeFormBeanList.get(position));
				marketWareTypeSecondIntent.putExtra("marketFormBean", marketFormBean);
				startActivity(marketWareTypeSecondIntent);
				
			}
			
		});
		
		// The dialog opens before the request and is dismissed in both loadData and loadFail.
		createLoadingDialog(this, "正在加载分类", true);
		// The callback target is set before loadDataFromNet, so the response reaches this
		// activity's loadData or loadFail.
		setNetDataAble(this);
		loadDataFromNet(marketFormBean, "queryWareTypeByMarket.action");
		
		ImageButton head_right=(ImageButton)findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {

		@Override//搜索
		public void onClick(View v) {
		    Intent it=new Intent(MarketWareTypeFirstActivity.this, SuperMarketSearchActivity.class);
		    it.putExtra("marketFormBean",marketFormBean);
			startActivity(it);
		}
	});
	}

	@Override
	public void loadData() {
		dismisProgressDialog(); 
		marketWareTypeFormBeanList = parameterObject.getMarketWareTypeFormBeans();
		Log.d(TAG, "marketWareTypeFormBeanList="+marketWareTypeFormBeanList);
		// A null list clears any adapter and leaves the list empty. An empty, non-null list still
		// goes to the adapter branch.
		if (null==marketWareTypeFormBeanList) {
			listView.setAdapter(null);
		} else {
			MarketWareTypeFirstAdapter adapter = new MarketWareTypeFirstAdapter(marketWareTypeFormBeanList,
					MarketWareTypeFirstActivity.this);
			
			listView.setAdapter(adapter);
			Utility.setListViewHeightBasedOnChildren(listView);
		}
	}
	
	@Override
	public void loadFail() {
		// The dialog is dismissed before the base class's failure handling runs.
		dismisProgressDialog();
		super.loadFail();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right://搜索
			// This path starts the search without the marketFormBean extra, unlike the head_right
			// listener set in onCreate.
			startActivity(new Intent(MarketWareTypeFirstActivity.this, SuperMarketSearchActivity.class));
			break;

		default:
			break;
		}
	}

}
