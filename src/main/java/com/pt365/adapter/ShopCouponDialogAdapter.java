/*
 * Lists the coupons offered for one shop order in a dialog. The order price passed in is compared
 * with each coupon's spending threshold to draw the coupon as usable or greyed. The selection icon
 * is then set from the coupon's isUse flag alone. Rows reuse a ViewHolder kept in the view tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.bean.ShopOrderSubmitBean;
import com.fenvilin.errands.R;

import java.util.List;

public class ShopCouponDialogAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private List<ShopOrderSubmitBean.ShopOrderSellerGroup.ShopOrderItemInfo.ShopOrderCouponInfo>
			couponList;

	public ShopCouponDialogAdapter(Context context,
								   List<ShopOrderSubmitBean.ShopOrderSellerGroup
											   .ShopOrderItemInfo.ShopOrderCouponInfo> couponList,
								   float costPrice,String shopName) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.couponList = couponList;
		this.context = context;
		this.cost = costPrice;
		this.shopName = shopName;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never reached.
		return couponList == null ? 0 : couponList.size();
	}

	private Context context;
	/**
	 * The order price that each coupon's buyCostLimit is compared with in getView.
	 */
	private float cost;
	private String shopName;

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder;
		// Builds and tags the holder only on first inflation. Recycled rows read it back from the
		// tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_coupon_shop_dialog, null);
			viewHolder.selectIcon = (ImageView) view
					.findViewById(R.id.select_item);
			viewHolder.nameText = (TextView) view.findViewById(R.id.item_name);
			viewHolder.stateText = (TextView) view.findViewById(R.id.item_coupon_state_txt);
			viewHolder.stateLayout = (LinearLayout) view.findViewById(R.id.item_coupon_state_view);
			viewHolder.limitText = (TextView) view.findViewById(R.id.item_limit);
			viewHolder.priceText = (TextView) view.findViewById(R.id.item_price);
			viewHolder.tipText = (TextView) view.findViewById(R.id.item_tip);
			viewHolder.dateText = (TextView) view.findViewById(R.id.item_date);

			// 绑定一个ViewHolder对象
			view.setTag(viewHolder);
		} else {
			// 取出ViewHolder对象
			viewHolder = (ViewHolder) view.getTag();
		}
		// For a limit of "80", this shows "满80元可用".
		viewHolder.limitText.setText("满"+couponList.get(position).getBuyCostLimit()+"元可用");
		viewHolder.dateText.setText("有效期 "+couponList.get(position).getStartTime()
				+"至"+couponList.get(position).getEndTime());
		viewHolder.priceText.setText(couponList.get(position).getCost());
		// mutualExclusionFlag "1" labels the coupon as mutex. Any other value, including null,
		// labels it shared.
		if ("1".equals(couponList.get(position).getMutualExclusionFlag())){
			viewHolder.tipText.setText("互斥券");
		}else {
			viewHolder.tipText.setText("共享劵");
		}
		// Float.parseFloat throws on a null or non-numeric limit. With cost 50: a limit "80" gives
		// 50 < 80, the greyed branch. A limit "50" is not greater, so it takes the usable branch.
		if(cost < Float.parseFloat(couponList.get(position).getBuyCostLimit())){
			//价格小于满略额
			viewHolder.selectIcon.setSelected(false);
			viewHolder.stateText.setSelected(false);
			viewHolder.stateText.setTextColor(Color.parseColor("#ffacb3c7"));
			viewHolder.stateLayout.setSelected(false);
			viewHolder.nameText.setText(couponList.get(position).getActivityName());
			viewHolder.nameText.setTextColor(Color.parseColor("#ffacb3c7"));
		}else{
			//价格大于满略额
			viewHolder.selectIcon.setSelected(false);
			// Selecting stateText and stateLayout switches them to their selected-state drawables,
			// if their backgrounds define one.
			viewHolder.stateText.setSelected(true);
			viewHolder.stateText.setTextColor(Color.parseColor("#fffd9665"));
			viewHolder.stateLayout.setSelected(true);
			viewHolder.nameText.setText(couponList.get(position).getActivityName());
			viewHolder.nameText.setTextColor(Color.parseColor("#ff49496a"));
		}
		//判断状态
		if ("1".equals(couponList.get(position).getIsUse())){
			// isUse "1" marks the coupon as chosen even when the price is below its limit.
			viewHolder.selectIcon.setSelected(true);

		}else{
			viewHolder.selectIcon.setSelected(false);

		}

		return view;
	}

	// 用于绑定Holder对象
	public final class ViewHolder {

		/**
		 * Public fields filled once in getView when the row is first inflated.
		 */
		public ImageView selectIcon;
		public LinearLayout	stateLayout;
		public TextView nameText;

		public TextView stateText;
		public TextView priceText;
		public TextView limitText;
		public TextView tipText;
		public TextView dateText;

	}
}
