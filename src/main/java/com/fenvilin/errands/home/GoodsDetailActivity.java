/*
 * Shows one product's details and offers buttons to open the cart or go to order submission. Only
 * when the "type" extra is "cs" is a Goods read from the "object" extra and its name put in both
 * the title and the name field.
 */
package com.fenvilin.errands.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Goods;
import com.fenvilin.errands.order.OrderSubmitActivity;
import com.fenvilin.errands.shoppingcar.ShoppingCarActivity;

public class GoodsDetailActivity extends BaseActivity {

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);

		type = getIntent().getStringExtra("type");
		// Putting the literal first avoids a NullPointerException when the extra is missing. Any
		// other type leaves the layout's default texts in place.
		if ("cs".equals(type)) {
			// With type "cs" the Goods extra is required; a missing one makes getName throw.
			Goods goods = (Goods) getIntent().getSerializableExtra("object");
			TextView title = (TextView) findViewById(R.id.head_center);
			title.setText(goods.getName());

			TextView name = (TextView) findViewById(R.id.name);
			name.setText(goods.getName());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The same ids as in DinningActivity: btn_login opens the cart and btn_ok opens order
		// submission.
		case R.id.btn_login:
			Intent shoppingcarIntent = new Intent();
			shoppingcarIntent.setClass(this, ShoppingCarActivity.class);
			startActivity(shoppingcarIntent);
			break;
		case R.id.btn_ok:
			startActivity(new Intent(this, OrderSubmitActivity.class));
			break;
		}
	}
}
