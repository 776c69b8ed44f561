/*
 * Shows the order-submission screen: onCreate inflates the layout, fills the list through an
 * adapter, then creates a message handler. A tap on the view with id foot shows a message and
 * opens IndexActivity, while other ids fall through to the base class click handling only.
 */
package com.fenvilin.errands.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.OrderSubmitShopAdapter;
import com.fenvilin.errands.biz.bizimpl.ShoppingCarImpl;
import com.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity {
	
	private ListView listView;
	
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_submit);
		
		listView = (ListView) findViewById(android.R.id.list);
		
		// initData reads listView, so the findViewById lookup above must run first or the adapter
		// would be set on a null field.
		initData();
		initHandler();
		
	}

	private void initHandler() {
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
			}
			
		};
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.foot:
			showMessage("订单已生成");
			// IndexActivity is pushed on top and finish is not called, so this screen stays in the
			// back stack.
			Intent intent = new Intent(this,IndexActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private Runnable getOrderInfos = new Runnable() {
		
		@Override
		public void run() {
			new ShoppingCarImpl();
			
		}
	};
	
	private void initData(){
		// The adapter receives a list of two plain Object instances.
		List<Object> list = new ArrayList<Object>();
		list.add(new Object());
		list.add(new Object());
		OrderSubmitShopAdapter adapter = new OrderSubmitShopAdapter(list, this);
		listView.setAdapter(adapter);
		// The helper runs only after setAdapter, so it works on the list with its adapter
		// attached.
		Utility.setListViewHeightBasedOnChildren(listView);
		}

}
