/*
 * Builds the shop cards of a scrolling list, one card per SellerShop, each with the shop logo,
 * name, distance and arrival time, a background image, up to six goods tiles and a strip of
 * activity entries. RecyclerView calls onCreateViewHolder to inflate a card and look up its views
 * once in ViewHolder, then calls onBindViewHolder each time a card shows a shop, so every bind
 * must reset all state it depends on. Taps on the shop button or on a goods tile start
 * SellerMainActivity or GoodsPageInfoActivity. Each tap reads the shop from the shared items list
 * by the position saved in the view's tag.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.adapter.AutoScrollAdapter;
import com.pt365.activity.shopui.bean.SellerShop;
import com.pt365.common.bean.AutoScrollBean;
import com.pt365.common.view.AutoScrollListView;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Cards are recycled between positions, so nothing here keeps per-shop state outside items. All
 * shop data is read afresh from items on each bind and on each click.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

	/**
	 * The list the caller passes in replaces this empty default. Only the reference is stored, so
	 * later changes the caller makes to that list are what bind and click handlers read.
	 * RecyclerView is only told of them through the usual notify calls made outside this class.
	 */
	private List<SellerShop> items = new ArrayList<SellerShop>();
	private Context context;
	/**
	 * Built once from the constructor's context, so every card is inflated with that context's
	 * theme.
	 */
	private LayoutInflater inflater;
	/**
	 * Center-crop options used only for the card background. The small shop logo and the goods
	 * logos are bound with the image loader's default options.
	 */
	private ImageOptions imageOptions;

	/**
	 * Stores the context for inflating, starting activities and converting dp to pixels. It also
	 * prepares the shared image options. A null list is allowed as far as getItemCount goes, which
	 * then reports zero cards.
	 */
	public ShopListAdapter(Context context, List<SellerShop> list) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(context);
		imageOptions = new ImageOptions.Builder()
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false lets the layout's root take its layout params
		// from the RecyclerView. RecyclerView attaches the view itself, which attaching here would
		// conflict with.
		View view = inflater.inflate(R.layout.item_concessions_info_list, parent,false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// Loads the shop logo asynchronously. Rebinding the same ImageView for a recycled card
		// points it at the new shop's image.
		x.image().bind(holder.logo, items.get(position).getSellerLogo());
		holder.title.setText(items.get(position).getSellerName());
		// Joins distance and arrival time with a fixed metre suffix. For example, a distance of
		// 350 and an arrive time of "25" give "350m | 25".
		holder.distanceTime.setText(items.get(position).getDistance() + "m | " + items.get(position).getArriveTime());

		// The position is stored on the view so the click handler can find the shop later. The
		// handler is replaced on every bind, so the tag always holds the position of the latest
		// bind.
		holder.shopButton.setTag(position);
		holder.shopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, SellerMainActivity.class);
				// The tag is turned back to an int through its string form. That int picks the
				// shop whose sellerId is passed to the shop screen.
				intent.putExtra("sellerId", items.get(Integer.parseInt(view.getTag().toString())).getSellerId());
				context.startActivity(intent);
			}
		});

		// Uses the same logo URL as the small logo, but cropped to fill the background view.
		x.image().bind(holder.backgroundView, items.get(position).getSellerLogo(),imageOptions);

		// Each goods tile carries the card's position. Its listener below fixes which goods entry
		// (0 to 5) it opens, so tile k opens entry k-1 of the shop at that position.
		holder.goodsItem1.setTag(position);
		holder.goodsItem2.setTag(position);
		holder.goodsItem3.setTag(position);
		holder.goodsItem4.setTag(position);
		holder.goodsItem5.setTag(position);
		holder.goodsItem6.setTag(position);

		// The six listeners differ only in the goods index they read. Each is rebuilt on every
		// bind, and each reads the goods list when tapped rather than when bound.
		holder.goodsItem1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				// Passes the goods id and seller id of the tapped tile. The goods list is read at
				// tap time, so it reflects whatever items holds then.
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(0).getGoodsId());
                intent.putExtra("sellerId", items.get(index).getSellerId());
                // specId is always sent as an empty string from this list, since no spec is chosen
                // at this point.
                intent.putExtra("specId","");
                context.startActivity(intent);
			}
		});

		holder.goodsItem2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(1).getGoodsId());
                intent.putExtra("sellerId", items.get(index).getSellerId());
                intent.putExtra("specId","");
                context.startActivity(intent);
			}
		});

		holder.goodsItem3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
				Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(2).getGoodsId());
				intent.putExtra("sellerId", items.get(index).getSellerId());
				intent.putExtra("specId","");
				context.startActivity(intent);
			}
		});

		holder.goodsItem4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
				Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(3).getGoodsId());
				intent.putExtra("sellerId", items.get(index).getSellerId());
				intent.putExtra("specId","");
				context.startActivity(intent);
			}
		});

		holder.goodsItem5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
				Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(4).getGoodsId());
				intent.putExtra("sellerId", items.get(index).getSellerId());
				intent.putExtra("specId","");
				context.startActivity(intent);
			}
		});

		holder.goodsItem6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = Integer.parseInt(view.getTag().toString());
				Intent intent = new Intent(context,GoodsPageInfoActivity.class);
				intent.putExtra("goodsId", items.get(index).getShopGoodsInfo().get(5).getGoodsId());
				intent.putExtra("sellerId", items.get(index).getSellerId());
				intent.putExtra("specId","");
				context.startActivity(intent);
			}
		});

		// A null or empty goods list hides the whole goods area through the else branch. Otherwise
		// the switch below picks which tiles to fill from the list size.
		List<SellerShop.SellerGoods> shopGoodsList = items.get(position).getShopGoodsInfo();
		if (shopGoodsList != null && items.get(position).getShopGoodsInfo().size() > 0) {
			holder.goodsRow.setVisibility(View.VISIBLE);
            // Show one goods slot per item, the second row only from four items on
            int listSize = items.get(position).getShopGoodsInfo().size();
            // Sizes 1 to 5 each have their own case. Any size of six or more falls to default,
            // which shows only the first six goods, so a shop with 9 goods shows entries 0 to 5.
            switch (listSize){
                case 1:
                    holder.goodsRowAlt.setVisibility(View.GONE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the empty tiles' space in the row, so a single goods tile
                    // stays in the first slot's place. GONE would let the remaining tiles shift
                    // and stretch.
                    holder.goodsItem2.setVisibility(View.INVISIBLE);
                    holder.goodsItem3.setVisibility(View.INVISIBLE);

                    // Only the tiles made visible are filled. Hidden tiles of a recycled card keep
                    // the previous shop's image and text, but stay hidden.
                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());

                    // The lowest cost is formatted by DensityUtil.formatPrice, given a size of 12
                    // dp converted to pixels for this screen. Every price line in the switch uses
                    // the same size.
                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    break;
                case 2:
                    // For two goods, the second row is hidden as a whole with GONE, so tiles 4 to
                    // 6 need no visibility change of their own here. This also covers a recycled
                    // card that last showed six goods.
                    holder.goodsRowAlt.setVisibility(View.GONE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    holder.goodsItem2.setVisibility(View.VISIBLE);
                    holder.goodsItem3.setVisibility(View.INVISIBLE);

                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());
                    x.image().bind(holder.goodsLogo2, items.get(position).getShopGoodsInfo().get(1).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());
                    holder.goodsName2.setText(items.get(position).getShopGoodsInfo().get(1).getGoodsName());

                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice2.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(1).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    break;
                case 3:
                    holder.goodsRowAlt.setVisibility(View.GONE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    holder.goodsItem2.setVisibility(View.VISIBLE);
                    holder.goodsItem3.setVisibility(View.VISIBLE);

                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());
                    x.image().bind(holder.goodsLogo2, items.get(position).getShopGoodsInfo().get(1).getGoodsLogo());
                    x.image().bind(holder.goodsLogo3, items.get(position).getShopGoodsInfo().get(2).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());
                    holder.goodsName2.setText(items.get(position).getShopGoodsInfo().get(1).getGoodsName());
                    holder.goodsName3.setText(items.get(position).getShopGoodsInfo().get(2).getGoodsName());

                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice2.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(1).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice3.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(2).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    break;
                case 4:
                    // From four goods on, the second row is shown again. Every tile's visibility
                    // is then set explicitly, because a recycled card may carry any earlier state.
                    holder.goodsRowAlt.setVisibility(View.VISIBLE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    holder.goodsItem2.setVisibility(View.VISIBLE);
                    holder.goodsItem3.setVisibility(View.VISIBLE);
                    holder.goodsItem4.setVisibility(View.VISIBLE);
                    // With four goods, tiles 5 and 6 are kept INVISIBLE for the same reason as in
                    // the first row: tile 4 keeps its slot width in the second row.
                    holder.goodsItem5.setVisibility(View.INVISIBLE);
                    holder.goodsItem6.setVisibility(View.INVISIBLE);

                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());
                    x.image().bind(holder.goodsLogo2, items.get(position).getShopGoodsInfo().get(1).getGoodsLogo());
                    x.image().bind(holder.goodsLogo3, items.get(position).getShopGoodsInfo().get(2).getGoodsLogo());
                    x.image().bind(holder.goodsLogo4, items.get(position).getShopGoodsInfo().get(3).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());
                    holder.goodsName2.setText(items.get(position).getShopGoodsInfo().get(1).getGoodsName());
                    holder.goodsName3.setText(items.get(position).getShopGoodsInfo().get(2).getGoodsName());
                    holder.goodsName4.setText(items.get(position).getShopGoodsInfo().get(3).getGoodsName());

                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice2.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(1).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice3.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(2).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice4.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(3).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    break;
                case 5:
                    holder.goodsRowAlt.setVisibility(View.VISIBLE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    holder.goodsItem2.setVisibility(View.VISIBLE);
                    holder.goodsItem3.setVisibility(View.VISIBLE);
                    holder.goodsItem4.setVisibility(View.VISIBLE);
                    holder.goodsItem5.setVisibility(View.VISIBLE);
                    holder.goodsItem6.setVisibility(View.INVISIBLE);

                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());
                    x.image().bind(holder.goodsLogo2, items.get(position).getShopGoodsInfo().get(1).getGoodsLogo());
                    x.image().bind(holder.goodsLogo3, items.get(position).getShopGoodsInfo().get(2).getGoodsLogo());
                    x.image().bind(holder.goodsLogo4, items.get(position).getShopGoodsInfo().get(3).getGoodsLogo());
                    x.image().bind(holder.goodsLogo5, items.get(position).getShopGoodsInfo().get(4).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());
                    holder.goodsName2.setText(items.get(position).getShopGoodsInfo().get(1).getGoodsName());
                    holder.goodsName3.setText(items.get(position).getShopGoodsInfo().get(2).getGoodsName());
                    holder.goodsName4.setText(items.get(position).getShopGoodsInfo().get(3).getGoodsName());
                    holder.goodsName5.setText(items.get(position).getShopGoodsInfo().get(4).getGoodsName());

                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice2.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(1).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice3.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(2).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice4.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(3).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice5.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(4).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    break;
                // Reached for six or more goods. All six tiles are shown and filled from entries 0
                // to 5.
                default:
                    holder.goodsRowAlt.setVisibility(View.VISIBLE);
                    holder.goodsItem1.setVisibility(View.VISIBLE);
                    holder.goodsItem2.setVisibility(View.VISIBLE);
                    holder.goodsItem3.setVisibility(View.VISIBLE);
                    holder.goodsItem4.setVisibility(View.VISIBLE);
                    holder.goodsItem5.setVisibility(View.VISIBLE);
                    holder.goodsItem6.setVisibility(View.VISIBLE);

                    x.image().bind(holder.goodsLogo1, items.get(position).getShopGoodsInfo().get(0).getGoodsLogo());
                    x.image().bind(holder.goodsLogo2, items.get(position).getShopGoodsInfo().get(1).getGoodsLogo());
                    x.image().bind(holder.goodsLogo3, items.get(position).getShopGoodsInfo().get(2).getGoodsLogo());
                    x.image().bind(holder.goodsLogo4, items.get(position).getShopGoodsInfo().get(3).getGoodsLogo());
                    x.image().bind(holder.goodsLogo5, items.get(position).getShopGoodsInfo().get(4).getGoodsLogo());
                    x.image().bind(holder.goodsLogo6, items.get(position).getShopGoodsInfo().get(5).getGoodsLogo());

                    holder.goodsName1.setText(items.get(position).getShopGoodsInfo().get(0).getGoodsName());
                    holder.goodsName2.setText(items.get(position).getShopGoodsInfo().get(1).getGoodsName());
                    holder.goodsName3.setText(items.get(position).getShopGoodsInfo().get(2).getGoodsName());
                    holder.goodsName4.setText(items.get(position).getShopGoodsInfo().get(3).getGoodsName());
                    holder.goodsName5.setText(items.get(position).getShopGoodsInfo().get(4).getGoodsName());
                    holder.goodsName6.setText(items.get(position).getShopGoodsInfo().get(5).getGoodsName());

                    holder.goodsPrice1.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(0).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice2.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(1).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice3.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(2).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice4.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(3).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice5.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(4).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
                    holder.goodsPrice6.setText(DensityUtil.formatPrice(items.get(position).getShopGoodsInfo().get(5).getCostMin(),
                            DensityUtil.dip2px(context, 12.0F)));
					break;
			}
		} else {
			// With no goods, the whole goods area collapses, taking both rows with it. The tiles
			// inside keep whatever visibility an earlier bind gave them until the next bind with
			// goods.
			holder.goodsRow.setVisibility(View.GONE);
		}

		// Copies each activity entry's text, logo, colour and type into the bean type the
		// scrolling list's adapter takes. The order of getSellerActivityInfo is kept.
		List<AutoScrollBean> list = new ArrayList<>();
		for (int i = 0; i < items.get(position).getSellerActivityInfo().size(); i++) {
			AutoScrollBean autoItem =  new AutoScrollBean();
			autoItem.setActivityInfo(items.get(position).getSellerActivityInfo().get(i).getActivityInfo());
			autoItem.setActivityLogo(items.get(position).getSellerActivityInfo().get(i).getActivityLogo());
			autoItem.setColour(items.get(position).getSellerActivityInfo().get(i).getColour());
			autoItem.setActivityType(items.get(position).getSellerActivityInfo().get(i).getActivityType());
			list.add(autoItem);
		}
		// A new AutoScrollAdapter is made on every bind, so a recycled card never shows the
		// previous shop's activities.
		if(list.size()>0){
			holder.activityList.setVisibility(View.VISIBLE);
			holder.activityList.setAdapter(new AutoScrollAdapter(list,context));
			// Only lists of one or two entries get stopAutoScroll here. For example, a shop with 2
			// activities has scrolling stopped, and one with 3 gets no call either way at this
			// point.
			if(list.size()<=2){
				holder.activityList.stopAutoScroll();
			}
		}else{
			// With no activities, scrolling is stopped before the list is hidden. INVISIBLE keeps
			// the strip's height, so cards with and without activities keep the same layout below
			// it.
			holder.activityList.stopAutoScroll();
			holder.activityList.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when shops are inserted or removed before it.
		return position;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero cards, so the adapter can be built before data arrives.
		return items == null ? 0 : items.size();
	}


	/**
	 * Holds every view a card needs, looked up once per inflated card so binds avoid repeated
	 * findViewById calls. The fields are package-private and are written only in the constructor.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{

		ImageView logo;
		TextView title;
		TextView distanceTime;
		AutoScrollListView activityList;
		/**
		 * Container of all goods tiles. Collapsed with GONE when a shop has no goods.
		 */
		LinearLayout goodsRow;
		/**
		 * Second row of goods tiles, holding tiles 4 to 6. Shown only when a shop has four or more
		 * goods.
		 */
		LinearLayout goodsRowAlt;
		/**
		 * Tiles 1 to 6 are the clickable containers. Their tag holds the card position, and the
		 * matching logo, name and price views sit inside them.
		 */
		LinearLayout goodsItem1;
		LinearLayout goodsItem2;
		LinearLayout goodsItem3;
		LinearLayout goodsItem4;
		LinearLayout goodsItem5;
		LinearLayout goodsItem6;
		ImageView goodsLogo1;
		ImageView goodsLogo2;
		ImageView goodsLogo3;
		ImageView goodsLogo4;
		ImageView goodsLogo5;
		ImageView goodsLogo6;
		TextView goodsName1;
		TextView goodsName2;
		TextView goodsName3;
		TextView goodsName4;
		TextView goodsName5;
		TextView goodsName6;
		TextView goodsPrice1;
		TextView goodsPrice2;
		TextView goodsPrice3;
		TextView goodsPrice4;
		TextView goodsPrice5;
		TextView goodsPrice6;
		/**
		 * Background image filled from the shop logo with center-crop options.
		 */
		ImageView backgroundView;
		/**
		 * Tapping this opens the shop screen for the card's seller.
		 */
		TextView shopButton;
		/**
		 * Each lookup uses an id from item_concessions_info_list, so those ids must exist in that
		 * layout with these view types. A missing id leaves the field null and fails at the first
		 * bind that uses it.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			logo = (ImageView) itemView.findViewById(R.id.item_logo);
			title = (TextView) itemView.findViewById(R.id.item_title);
			distanceTime = (TextView) itemView.findViewById(R.id.item_distance_time);
			activityList = (AutoScrollListView) itemView.findViewById(R.id.list_view);
			goodsRow = (LinearLayout) itemView.findViewById(R.id.item_goods_view);
			goodsRowAlt = (LinearLayout) itemView.findViewById(R.id.item_goods_view1);
			goodsItem1 = (LinearLayout) itemView.findViewById(R.id.item1_goods_view);
			goodsItem2 = (LinearLayout) itemView.findViewById(R.id.item2_goods_view);
			goodsItem3 = (LinearLayout) itemView.findViewById(R.id.item3_goods_view);
			goodsItem4 = (LinearLayout) itemView.findViewById(R.id.item4_goods_view);
			goodsItem5 = (LinearLayout) itemView.findViewById(R.id.item5_goods_view);
			goodsItem6 = (LinearLayout) itemView.findViewById(R.id.item6_goods_view);
			goodsLogo1 = (ImageView) itemView.findViewById(R.id.item1_goods_logo);
			goodsLogo2 = (ImageView) itemView.findViewById(R.id.item2_goods_logo);
			goodsLogo3 = (ImageView) itemView.findViewById(R.id.item3_goods_logo);
			goodsLogo4 = (ImageView) itemView.findViewById(R.id.item4_goods_logo);
			goodsLogo5 = (ImageView) itemView.findViewById(R.id.item5_goods_logo);
			goodsLogo6 = (ImageView) itemView.findViewById(R.id.item6_goods_logo);
			goodsName1 = (TextView) itemView.findViewById(R.id.item1_goods_name);
			goodsName2 = (TextView) itemView.findViewById(R.id.item2_goods_name);
			goodsName3 = (TextView) itemView.findViewById(R.id.item3_goods_name);
			goodsName4 = (TextView) itemView.findViewById(R.id.item4_goods_name);
			goodsName5 = (TextView) itemView.findViewById(R.id.item5_goods_name);
			goodsName6 = (TextView) itemView.findViewById(R.id.item6_goods_name);
			goodsPrice1 = (TextView) itemView.findViewById(R.id.item1_goods_price);
			goodsPrice2 = (TextView) itemView.findViewById(R.id.item2_goods_price);
			goodsPrice3 = (TextView) itemView.findViewById(R.id.item3_goods_price);
			goodsPrice4 = (TextView) itemView.findViewById(R.id.item4_goods_price);
			goodsPrice5 = (TextView) itemView.findViewById(R.id.item5_goods_price);
			goodsPrice6 = (TextView) itemView.findViewById(R.id.item6_goods_price);
			backgroundView = (ImageView) itemView.findViewById(R.id.item_bg_view);
			shopButton = (TextView) itemView.findViewById(R.id.into_shop);
		}
	}
}
