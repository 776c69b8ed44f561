/*
 * Shows the subcategories of the category passed in the intent, grouped in an expandable list,
 * with no network call. The data comes nested in the intent's category bean through
 * getMarketWareTypeFormBeans. The group-expand listener keeps only one group open at a time.
 * Tapping a child opens ShopForSuperActivity with that child category and the store bean.
 */
package com.fenvilin.errands.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.MarketWareTypeSecondAdapter;
import com.fenvilin.errands.search.SuperMarketSearchActivity;

import java.util.List;

/**超市二级分类列表*/
public class MarketWareTypeSecondActivity extends BaseActivity {
	private ExpandableListView listView;
	private MarketWareTypeSecondAdapter adapter;
	private MarketFormBean marketFormBean;   //门店信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_type_second);
		marketFormBean = (MarketFormBean) getIntent().getSerializableExtra(
				"marketFormBean");
		TextView titleTV = (TextView) findViewById(R.id.head_center);
		listView = (ExpandableListView) findViewById(android.R.id.list);
		
		MarketWareTypeFormBean marketWareTypeFormBean = (MarketWareTypeFormBean) getIntent()
				.getSerializableExtra("marketWareTypeFormBean");
		// The intent must carry marketWareTypeFormBean; its name becomes the screen title.
		titleTV.setText(marketWareTypeFormBean.getWare_type_name());
		
		List<MarketWareTypeFormBean> marketWareTypeFormBeanList = marketWareTypeFormBean.getMarketWareTypeFormBeans();
		
		// If the subcategory list is null or empty, no adapter or listeners are set and the list
		// stays blank. The search button below is still wired.
		if (marketWareTypeFormBeanList!=null&&marketWareTypeFormBeanList.size()>0) {

			adapter = new MarketWareTypeSecondAdapter(
						MarketWareTypeSecondActivity.this, marketWareTypeFormBeanList);

			listView.setAdapter(adapter);
			// 这个group展开的话 其他group自动收起来
			listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Every group except the one just expanded is collapsed. For example, with
						// 4 groups and group 2 expanded, groups 0, 1 and 3 collapse.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								listView.collapseGroup(i);
							}
						}
					}
				});

			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent,View v, int groupPosition, int childPosition,long id) {
					// The child bean is taken from the adapter by group and child position rather
					// than from the local list.
					MarketWareTypeFormBean marketWareTypeFormBean = (MarketWareTypeFormBean) adapter
							.getChild(groupPosition, childPosition);
					Intent intent = new Intent(
							MarketWareTypeSecondActivity.this,ShopForSuperActivity.class);
					intent.putExtra("marketWareTypeFormBean",marketWareTypeFormBean);
					intent.putExtra("marketFormBean",marketFormBean);
					startActivity(intent);
					
					// Returning true marks the click as handled.
					return true;
				}
				
				});
		}
		
		// This runs whether or not the list was filled, so search stays available on an empty
		// screen.
		ImageButton head_right=(ImageButton)findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {

		@Override//搜索
		public void onClick(View v) {
		    Intent it=new Intent(MarketWareTypeSecondActivity.this, SuperMarketSearchActivity.class);
		    it.putExtra("marketFormBean",marketFormBean);
			startActivity(it);
		}
	});
	}

}
