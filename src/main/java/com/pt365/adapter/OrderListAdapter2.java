/*
 * Binds a JSON array of orders to list rows, one fastjson object per row. Fields in that object
 * choose the icons, line colours and which sender and receiver sections show. setOrders replaces
 * the array and appendOrders adds to it; both call notifyDataSetChanged, so the list redraws
 * through getCount and getView. Every getView sets each field it touches anew, because rows are
 * recycled between orders of different kinds. When a payment button shows under the receivers, a
 * click reports its kind and the row position to the OnDifferenceListener passed to the
 * constructor.
 */
package com.pt365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pt365.activity.MainActivity;
import com.pt365.common.view.ImaginaryLine;
import com.fenvilin.errands.R;

/**
 *  订单列表数据适配器
 */
public class OrderListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Caches the row's child views once per inflated row, so recycled rows skip the findViewById
	 * lookups.
	 */
	class OrderViewHolder {
		TextView nameText, receiverNameText, dateText, stateText, phoneText, addressText, receiverPhoneText, receiverAddressText, differenceText, receiverName1Text, receiverPhone1Text, receiverName2Text, receiverPhone2Text, bangMarkText, buyAddressText, receiverAddress2Text, receiverAddress1Text;
		LinearLayout differenceView, senderView, receiverView, addrView1, addrView2, orderItemView;
		ImageView popImage, receiverImage, orderStateImage;
		ImaginaryLine senderLine, receiverLine1, receiverLine2, receiver2Line2;
		View line1;
	}

	/**
	 * Null until setOrders runs; getCount treats null as zero rows.
	 */
	private JSONArray orders;

	/**
	 * t is 1 when btnDiff is display, 2 for btnHelpCost and 3 for btnCancelOrderCost. pos is the
	 * row position read back from the button tag.
	 */
	public interface OnDifferenceListener {
		void onDifference(int t, int pos);
	};

	/**
	 * May stay null; each click handler checks it before calling.
	 */
	private  OnDifferenceListener listener =  null;

	/**
	 * The listener is taken only here and this class has no setter for it, so it is fixed for the
	 * adapter's lifetime.
	 */
	public OrderListAdapter2(Context context, OnDifferenceListener onDifferenceListener) {
		this.context = context;
		listener = onDifferenceListener;
		this.inflater = LayoutInflater.from(context);
	}

	public void appendOrders(JSONArray orders) {
		// orders must already be set through setOrders, since it starts null and addAll is called
		// on it directly.
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}

	public void setOrders(JSONArray orders) {
		// Keeps the given array itself, so later appendOrders calls add into the caller's array.
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// getItem gives null and getItemId gives 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		OrderViewHolder viewHolder = null;
		if (contentView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row; the list attaches it itself.
			contentView = inflater.inflate(R.layout.order_popwindow_p1_1_1_order_item, viewGroup, false);
			viewHolder = new OrderViewHolder();
			viewHolder.nameText = contentView.findViewById(R.id.name);//取货人
			viewHolder.receiverNameText = contentView.findViewById(R.id.name_s);//收件人姓名
			viewHolder.dateText = contentView.findViewById(R.id.date);//发单时间
			viewHolder.stateText = contentView.findViewById(R.id.state);//订单状态
			viewHolder.phoneText = contentView.findViewById(R.id.phone);//取货人手机号
			viewHolder.addressText = contentView.findViewById(R.id.address);//取货人地址
			viewHolder.receiverPhoneText = contentView.findViewById(R.id.phone_s);//收件人手机号
			viewHolder.receiverAddressText = contentView.findViewById(R.id.address_s);//收件人地址

			viewHolder.differenceView = contentView.findViewById(R.id.difference_view);//收件人下面的按钮
			viewHolder.differenceText = contentView.findViewById(R.id.difference);//按钮上的文字
			viewHolder.senderView = contentView.findViewById(R.id.view1);
			viewHolder.popImage = contentView.findViewById(R.id.pop_img);
			viewHolder.receiverImage = contentView.findViewById(R.id.shoujianren_img);
			viewHolder.orderStateImage = contentView.findViewById(R.id.order_state);
			viewHolder.receiverName1Text= contentView.findViewById(R.id.name_s1);//收件人姓名
			viewHolder.receiverPhone1Text= contentView.findViewById(R.id.phone_s1);//收件人手机号
			viewHolder.receiverAddress1Text= contentView.findViewById(R.id.address_s1);//收件人地址
			viewHolder.addrView1= contentView.findViewById(R.id.addr_view1);
			viewHolder.receiverName2Text= contentView.findViewById(R.id.name_s2);//收件人姓名
			viewHolder.receiverPhone2Text= contentView.findViewById(R.id.phone_s2);//收件人手机号
			viewHolder.receiverAddress2Text= contentView.findViewById(R.id.address_s2);//收件人地址
			viewHolder.addrView2= contentView.findViewById(R.id.addr_view2);
			viewHolder.senderLine=contentView.findViewById(R.id.ji_line);
			viewHolder.receiverLine1=contentView.findViewById(R.id.shou1_line1);
			viewHolder.receiverLine2=contentView.findViewById(R.id.shou1_line2);
			viewHolder.receiver2Line2=contentView.findViewById(R.id.shou2_line2);
			viewHolder.line1=contentView.findViewById(R.id.line1);
			viewHolder.receiverView= contentView.findViewById(R.id.shou_view);
			viewHolder.bangMarkText= contentView.findViewById(R.id.tv_bang_mark);//订单备注
			viewHolder.buyAddressText= contentView.findViewById(R.id.address_mai);//代买地址

			viewHolder.orderItemView=contentView.findViewById(R.id.order_item_view);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) contentView.getTag();
		}
		//获取json
		JSONObject orderObject = orders.getJSONObject(position);

		viewHolder.dateText.setText(orderObject.getString("orderDate"));
		viewHolder.stateText.setText(orderObject.getString("statusName"));
		// statusColor must be a string Color.parseColor accepts, such as #RRGGBB, or the call
		// throws IllegalArgumentException.
		viewHolder.stateText.setTextColor(Color.parseColor(orderObject.getString("statusColor")));
		viewHolder.bangMarkText.setText(orderObject.getString("orderNote"));
        // Starts from a copy of the item view's current width and height, so only the margins
        // change.
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(viewHolder.orderItemView.getLayoutParams());
        // Only the first row gets a 10 dp top margin, which spaces it from the top of the list.
        // The else branch resets the top margin to zero because a recycled row may have been
        // position 0 before.
        if (position==0){
			layoutParam1.setMargins(MainActivity.dpToPx(context, 10.0f),MainActivity.dpToPx(context, 10.0f),MainActivity.dpToPx(context, 10.0f),0);//4个參数按顺序分别是左上右下
			viewHolder.orderItemView.setLayoutParams(layoutParam1);
		}else {
			layoutParam1.setMargins(MainActivity.dpToPx(context, 10.0f),0,MainActivity.dpToPx(context, 10.0f),0);//4个參数按顺序分别是左上右下
			viewHolder.orderItemView.setLayoutParams(layoutParam1);
		}
		// orderFlag is tested before superEmpFlag, so an order with flag 2902 or 2903 takes its
		// own branch even if superEmpFlag is 1. Each of the four branches sets icons, line
		// colours, visibility and sender texts again, so a row reused from another kind of order
		// keeps nothing stale.
		if ("2902".equals(orderObject.getString("orderFlag"))) {//代买
			viewHolder.orderStateImage.setImageResource(R.drawable.label_dai);
			viewHolder.popImage.setBackgroundResource(R.drawable.icon_purchase);
			viewHolder.receiverImage.setBackgroundResource(R.drawable.icon_collect);
			viewHolder.senderLine.setLineColor(Color.parseColor("#FA4122"));
			viewHolder.receiverLine1.setLineColor(Color.parseColor("#587BFF"));
			viewHolder.line1.setVisibility(View.VISIBLE);
			viewHolder.receiverView.setVisibility(View.VISIBLE);
			// The order note stays hidden except in the 2903 branch.
			viewHolder.bangMarkText.setVisibility(View.GONE);
			viewHolder.senderLine.setVisibility(View.VISIBLE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			// In this branch the sender name, address and phone are blanked, and the sender
			// address pair goes to buyAddressText instead; the other branches do the opposite.
			viewHolder.addressText.setText("");
			viewHolder.nameText.setText("");
			viewHolder.phoneText.setText("");
			// If either field is null, Java string concatenation puts the word null into the text;
			// the two parts are joined with no separator.
			viewHolder.buyAddressText.setText(orderObject.getString("senderAddress") + orderObject.getString("senderAddressDetail"));
		} else if ("2903".equals(orderObject.getString("orderFlag"))) {//帮取
			viewHolder.orderStateImage.setImageResource(R.drawable.label_bang);
			viewHolder.popImage.setBackgroundResource(R.drawable.icon_bang);
			viewHolder.receiverImage.setBackgroundResource(R.drawable.icon_collect);
			viewHolder.senderLine.setLineColor(Color.parseColor("#FA4122"));
			viewHolder.receiverLine1.setLineColor(Color.parseColor("#587BFF"));
			viewHolder.line1.setVisibility(View.GONE);
			// Here the receiver section and its divider are hidden and the order note is shown.
			// nameText is filled but then hidden, leaving the address and phone visible.
			viewHolder.receiverView.setVisibility(View.GONE);
			viewHolder.bangMarkText.setVisibility(View.VISIBLE);
			viewHolder.senderView.setVisibility(View.VISIBLE);
			viewHolder.senderLine.setVisibility(View.GONE);
			viewHolder.addressText.setText(orderObject.getString("senderAddress") + orderObject.getString("senderAddressDetail"));
			viewHolder.nameText.setText(orderObject.getString("senderName"));
			viewHolder.nameText.setVisibility(View.GONE);
			viewHolder.phoneText.setText(orderObject.getString("senderPhone"));
			viewHolder.buyAddressText.setText("");
		} else if ("1".equals(orderObject.getString("superEmpFlag"))){//高端单
			viewHolder.orderStateImage.setImageResource(R.drawable.label_gao);
			viewHolder.popImage.setBackgroundResource(R.drawable.icon_send_01);
			viewHolder.receiverImage.setBackgroundResource(R.drawable.icon_collect);
			viewHolder.senderLine.setLineColor(Color.parseColor("#FF844A"));
			viewHolder.receiverLine1.setLineColor(Color.parseColor("#587BFF"));
			viewHolder.line1.setVisibility(View.VISIBLE);
			viewHolder.receiverView.setVisibility(View.VISIBLE);
			viewHolder.bangMarkText.setVisibility(View.GONE);
			viewHolder.senderView.setVisibility(View.VISIBLE);
			viewHolder.senderLine.setVisibility(View.VISIBLE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.addressText.setText(orderObject.getString("senderAddress") + orderObject.getString("senderAddressDetail"));
			viewHolder.nameText.setText(orderObject.getString("senderName"));
			viewHolder.phoneText.setText(orderObject.getString("senderPhone"));
			viewHolder.buyAddressText.setText("");
		}else {
			viewHolder.orderStateImage.setImageResource(R.drawable.label_su);
			viewHolder.popImage.setBackgroundResource(R.drawable.icon_send_01);
			viewHolder.receiverImage.setBackgroundResource(R.drawable.icon_collect);
			viewHolder.senderLine.setLineColor(Color.parseColor("#FF844A"));
			viewHolder.receiverLine1.setLineColor(Color.parseColor("#587BFF"));
			viewHolder.line1.setVisibility(View.VISIBLE);
			viewHolder.receiverView.setVisibility(View.VISIBLE);
			viewHolder.bangMarkText.setVisibility(View.GONE);
			viewHolder.senderView.setVisibility(View.VISIBLE);
			viewHolder.senderLine.setVisibility(View.VISIBLE);
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.addressText.setText(orderObject.getString("senderAddress") + orderObject.getString("senderAddressDetail"));
			viewHolder.nameText.setText(orderObject.getString("senderName"));
			viewHolder.phoneText.setText(orderObject.getString("senderPhone"));
			viewHolder.buyAddressText.setText("");
		}

		// The receiver array must be present, and its size picks how many of the three receiver
		// blocks show. Block 0 uses the main receiver views, while blocks 1 and 2 use addrView1
		// and addrView2. A count other than 1, 2 or 3 matches no case, so the receiver views keep
		// whatever a recycled row last set.
		JSONArray orderObjectReceivers = orderObject.getJSONArray("lReceiverInfo");
		int size = orderObjectReceivers.size();
		switch (size){
			case 1:
				// One receiver: both extra blocks and the line to the second block are hidden.
				viewHolder.addrView1.setVisibility(View.GONE);
				viewHolder.addrView2.setVisibility(View.GONE);
				viewHolder.receiverLine2.setVisibility(View.GONE);
				viewHolder.receiverNameText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverName"));
				// A receiver with an empty or null name hides its name view rather than showing a
				// blank line; the same rule repeats for each receiver below.
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(0).getString("receiverName"))){
					viewHolder.receiverNameText.setVisibility(View.GONE);
				} else {
					viewHolder.receiverNameText.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhoneText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverPhone"));
				viewHolder.receiverAddressText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverAddress") + orderObjectReceivers.getJSONObject(0).getString("receiverAddressDetail"));
				break;
			// Two receivers: the second block and its connecting line show, while the third block
			// and its line are hidden.
			case 2:
				viewHolder.addrView1.setVisibility(View.VISIBLE);
				viewHolder.receiverLine2.setVisibility(View.VISIBLE);
				viewHolder.addrView2.setVisibility(View.GONE);
				viewHolder.receiver2Line2.setVisibility(View.GONE);
				viewHolder.receiverNameText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverName"));
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(0).getString("receiverName"))){
					viewHolder.receiverNameText.setVisibility(View.GONE);
				} else {
					viewHolder.receiverNameText.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhoneText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverPhone"));
				viewHolder.receiverAddressText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverAddress") + orderObjectReceivers.getJSONObject(0).getString("receiverAddressDetail"));
				viewHolder.receiverName1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverName"));
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(1).getString("receiverName"))){
					viewHolder.receiverName1Text.setVisibility(View.GONE);
				} else {
					viewHolder.receiverName1Text.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhone1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverPhone"));
				viewHolder.receiverAddress1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverAddress") + orderObjectReceivers.getJSONObject(1).getString("receiverAddressDetail"));
				break;
			// Three receivers: every block and line shows, filled from indexes 0 to 2.
			case 3:
				viewHolder.addrView1.setVisibility(View.VISIBLE);
				viewHolder.receiverLine2.setVisibility(View.VISIBLE);
				viewHolder.addrView2.setVisibility(View.VISIBLE);
				viewHolder.receiver2Line2.setVisibility(View.VISIBLE);
				viewHolder.receiverNameText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverName"));
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(0).getString("receiverName"))){
					viewHolder.receiverNameText.setVisibility(View.GONE);
				} else {
					viewHolder.receiverNameText.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhoneText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverPhone"));
				viewHolder.receiverAddressText.setText(orderObjectReceivers.getJSONObject(0).getString("receiverAddress") + orderObjectReceivers.getJSONObject(0).getString("receiverAddressDetail"));
				viewHolder.receiverName1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverName"));
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(1).getString("receiverName"))){
					viewHolder.receiverName1Text.setVisibility(View.GONE);
				} else {
					viewHolder.receiverName1Text.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhone1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverPhone"));
				viewHolder.receiverAddress1Text.setText(orderObjectReceivers.getJSONObject(1).getString("receiverAddress") + orderObjectReceivers.getJSONObject(1).getString("receiverAddressDetail"));
				viewHolder.receiverName2Text.setText(orderObjectReceivers.getJSONObject(2).getString("receiverName"));
				if (TextUtils.isEmpty(orderObjectReceivers.getJSONObject(2).getString("receiverName"))){
					viewHolder.receiverName2Text.setVisibility(View.GONE);
				} else {
					viewHolder.receiverName2Text.setVisibility(View.VISIBLE);
				}
				viewHolder.receiverPhone2Text.setText(orderObjectReceivers.getJSONObject(2).getString("receiverPhone"));
				viewHolder.receiverAddress2Text.setText(orderObjectReceivers.getJSONObject(2).getString("receiverAddress") + orderObjectReceivers.getJSONObject(2).getString("receiverAddressDetail"));
				break;
		}

		// The position travels in the tag so the click handler can read it back. It is set on
		// every bind, so a recycled button reports its current row.
		viewHolder.differenceText.setTag(position);



		// The flags are checked in the order btnDiff, btnHelpCost, btnCancelOrderCost, and only
		// the first one equal to display is shown as the single button. The isEmpty test guards
		// the equals call against a null value.
		if (!TextUtils.isEmpty(orderObject.getString("btnDiff")) && orderObject.getString("btnDiff").equals("display")) {

			viewHolder.differenceView.setVisibility(View.VISIBLE);
			viewHolder.differenceText.setText("支付商品差价");

			// A new listener is set on each bind, replacing the one from the row's previous order.
			viewHolder.differenceText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// parseInt reads back the Integer stored by setTag; for example, row 4
						// reports onDifference(1, 4).
						listener.onDifference(1, Integer.parseInt(v.getTag().toString()));
					}
				}
			});

		} else if(!TextUtils.isEmpty(orderObject.getString("btnHelpCost")) && orderObject.getString("btnHelpCost").equals("display")) {

			viewHolder.differenceView.setVisibility(View.VISIBLE);
			viewHolder.differenceText.setText("追加费用");

			viewHolder.differenceText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDifference(2, Integer.parseInt(v.getTag().toString()));
					}
				}
			});

		} else if(!TextUtils.isEmpty(orderObject.getString("btnCancelOrderCost")) && orderObject.getString("btnCancelOrderCost").equals("display")) {

			viewHolder.differenceView.setVisibility(View.VISIBLE);
			viewHolder.differenceText.setText("支付取消单扣款");

			viewHolder.differenceText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onDifference(3, Integer.parseInt(v.getTag().toString()));
					}
				}
			});

		} else {
			// With no button flag set to display, the whole button area is hidden.
			viewHolder.differenceView.setVisibility(View.GONE);
		}
		return contentView;
	}
}
