/*
 * Feeds a list of sellers with a logo, a shop name and a distance, backed by a list the caller
 * supplies. appendSellers grows that list in place and setSellers replaces it, and each then calls
 * notifyDataSetChanged. getView reuses rows through a tagged holder and passes each logo address
 * to the xUtils image manager, bound to the row's ImageView.
 */
package com.pt365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt365.common.bean.SellerBean;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class SellerAdapter extends BaseAdapter {
	private List<SellerBean> sellers = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public SellerAdapter(Context context, List<SellerBean> list) {
		inflater = LayoutInflater.from(context);
		// Kept by reference, not copied, so appendSellers adds into the caller's list.
		sellers = list;
		this.context = context;
	}

	/**
	 * 追加新的数据。不覆盖原数据
	 * @param  mData 新的数据列表
	 */
	public void appendSellers(List<SellerBean> mData){
		this.sellers.addAll(mData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置列表数据，直接覆盖原数据。
	 * @param  mData 新的数据列表
	 */
	public void setSellers(List<SellerBean> mData){
		sellers = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty so the view shows no rows; appendSellers and getView still
		// need a non-null list.
		return sellers == null ? 0 : sellers.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SellerViewHolder holder;
		if (convertView == null) {
			holder = new SellerViewHolder();

			convertView = inflater.inflate(R.layout.item_type6_item, null);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.item_type6_img);
			holder.shopName = (TextView) convertView.findViewById(R.id.item_type6_text1);
			holder.distanceText = (TextView) convertView.findViewById(R.id.item_type6_text2);
			
			convertView.setTag(holder);
		} else {
			holder = (SellerViewHolder) convertView.getTag();
		}
		
		SellerBean seller = sellers.get(position);
		// The image is bound again on every call, so a reused row picks up the logo of the seller
		// now at its position.
		x.image().bind(holder.logoImage, seller.getLogo());
		holder.shopName.setText(seller.getShopName());
		// The distance is shown exactly as the bean returns it, with no formatting here.
		holder.distanceText.setText(seller.getDistance());
				
				
		return convertView;
	}

	/**
	 * Holds the row's views after the first lookup, stored as the row's tag and read back on
	 * reuse.
	 */
	public final class SellerViewHolder {
		private ImageView logoImage;
		public TextView shopName;
		public TextView distanceText;
		public TextView extraText;
	}

}
