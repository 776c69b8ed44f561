/*
 * Builds the list once in onCreate from the cart rows ShoppingCarManager returns, one two-line row
 * per goods item, and sums the rows' subtotals into the total line; nothing refreshes while the
 * screen stays open.
 */
package com.fenvilin.errands.shoppingcar;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.util.ShoppingCarManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shopping cart: the goods in the cart (ShoppingCarManager.getShopTakes) with name, count and price, and
 * the sum of their prices.
 */
public class ShoppingCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcar_layout);
		((TextView) findViewById(R.id.head_center)).setText("购物车");
		ShoppingCarManager.getInstance(this);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Summed as a double and shown rounded half up to two places: subtotals 25.0 and 3.1 give
		// 28.1, shown as "28.10"; an empty cart shows "0.00".
		double total = 0;
		for (ShoppingCarFormBean bean : ShoppingCarManager.getShopTakes()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", bean.getGoods_name());
			// Shows unit price and count, for example "¥12.5 × 2".
			row.put("price", "¥" + bean.getGoods_price() + " × " + bean.getGoods_count());
			rows.add(row);
			// The total adds each row's sub_goods_price, not price times count; a null or
			// non-numeric subtotal makes parseDouble throw.
			total += Double.parseDouble(bean.getSub_goods_price());
		}
		ListView listView = (ListView) findViewById(R.id.list_02);
		// simple_list_item_2 puts the name in text1 and the price line in text2.
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "price" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		((TextView) findViewById(R.id.text)).setText("合计：¥" + BigDecimal.valueOf(total).setScale(2, RoundingMode.HALF_UP).toPlainString());
	}
}
