/*
 * Binds a search-result list that mixes three row types: a plain text row, a tip row and a seller
 * card. The base adapter picks the layout for each row from the item's type, and convert then
 * fills the views of that layout. A seller card shows the shop's logo, name and distance. It also
 * shows up to two activity rows plus a collapsible block holding the rest, up to three hot-sell
 * photos and up to three recommended goods. Taps open the seller page or a goods page. The one
 * piece of state kept across rows is selectedPosition, which records which card's extra-activity
 * block is open.
 */
package com.pt365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.anim.ViewAnimUtils;
import com.pt365.common.bean.NearlySearchBean;
import com.pt365.common.bean.ShopNearlySearchMultipleItem;
import com.pt365.common.view.ShapeView;
import com.pt365.utils.DensityUtil;
import com.fenvilin.errands.R;

import org.xutils.x;

import java.util.List;

/**
 * 附近搜索结果列表Adapter
 */
public class NearlySearchAdapter extends BaseMultiItemQuickAdapter<ShopNearlySearchMultipleItem, BaseViewHolder> {
	/**
	 * Kept so the click listeners can build intents and start activities, and so prices can be
	 * sized in pixels.
	 */
	private Context context;
	/**
	 * Built once from the constructor's context and reused to inflate the extra activity rows each
	 * time a card with three or more activities is bound.
	 */
	private LayoutInflater inflater;
	/**
	 * Layout position of the card whose extra-activity block is open, or -1 when none is open; it
	 * is shared by every row and changed only by the expand icon's click listener.
	 */
	private int selectedPosition = -1;

	/**
	 * 构造方法
	 *
	 * @param data
	 */
	public NearlySearchAdapter(List<ShopNearlySearchMultipleItem> data, Context context) {
		// The item list is handed to the base adapter, which owns it and calls convert for each
		// visible row.
		super(data);
		this.context=context;
		inflater=LayoutInflater.from(context);
		//第一层：该Adapter要展示的item类型
		//第二层：每种item类型的展示步局
		addItemType(0, R.layout.item_nearly_no_result_list);
		addItemType(1, R.layout.item_nearly_tip_list);
		addItemType(2, R.layout.item_nearly_nusinesses_item);

	}
	/**
	 * Called by the base adapter each time a row is bound or rebound to a recycled holder, so
	 * every view a branch touches must be set on each call. A value set for an earlier item would
	 * otherwise stay on screen.
	 */
	@Override
	protected void convert(final BaseViewHolder helper, ShopNearlySearchMultipleItem item) {
		// The view type comes from the item's registered type, so this switch has the same three
		// cases as the constructor.
		switch (helper.getItemViewType()) {
			case 0: {
				final TextView noResultTxt = helper.getView(R.id.item_no_result_list_txt);
				// The text comes straight from the item's content field.
				noResultTxt.setText(item.getContent());
				break;
			}
			case 1: {
				final TextView tipTxt = helper.getView(R.id.item2_nearly_tip);

				tipTxt.setText("11111111");
				break;
			}
			case 2: {
				// The row's layout position is used as the index into the bean's seller list, not
				// the item's own index. With a seller list of 5, rows 0 to 4 each show the seller
				// at their own position.
				int postion=helper.getLayoutPosition();
				final NearlySearchBean bean =(NearlySearchBean) item.getObject();
				// When the position is past the end of the seller list, for example row 7 with 5
				// sellers, nothing in the card is bound and the recycled views keep whatever they
				// showed before.
				if(postion<bean.getSellerList().size()){
					final ImageView nusinesesLogo = helper.getView(R.id.item_logo);
					// The image loader fetches the logo URL into the view asynchronously.
					x.image().bind(nusinesesLogo,bean.getSellerList().get(postion).getSellerLogo());

					final TextView nusinesesName = helper.getView(R.id.item_hot_name);
					nusinesesName.setText(bean.getSellerList().get(postion).getShopName());

					final TextView rightName = helper.getView(R.id.item_distance);
					rightName.setText(bean.getSellerList().get(postion).getDistance());
					// The listener reads the seller list again at click time, using the captured
					// position, so it opens whatever seller sits at that index when tapped.
					nusinesesLogo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent(context, SellerMainActivity.class);
							i.putExtra("sellerId",bean.getSellerList().get(postion).getSellerId());
							context.startActivity(i);
						}
					});
					// All views for the card are looked up before any branching, because each
					// branch below sets visibility on several of them.
					final RelativeLayout discountInfoView = helper.getView(R.id.item_discount_info_view);
					final LinearLayout discountInfo1 = helper.getView(R.id.item_discount_info1);
					final LinearLayout discountInfo2 = helper.getView(R.id.item_discount_info2);
					final ShapeView discountInfo1Logo = helper.getView(R.id.item_discount_info1_logo);
					final ShapeView discountInfo2Logo = helper.getView(R.id.item_discount_info2_logo);
					final TextView discountInfo1Tip = helper.getView(R.id.item_discount_info1_tip);
					final TextView discountInfo2Tip = helper.getView(R.id.item_discount_info2_tip);
					final LinearLayout moreDiscountInfo = helper.getView(R.id.item_hot_more_tip);
					final ImageView moreDiscountInfoImg = helper.getView(R.id.item_hot_more_view);
					//先对item中的优惠活动展示做处理
					if(bean.getSellerList().get(postion).getSellerActivityInfo()==null||bean.getSellerList().get(postion).getSellerActivityInfo().size()==0){
						// With a null or empty activity list, the whole activity area is hidden
						// and none of the child views are touched.
						discountInfoView.setVisibility(View.GONE);
					}else{
						// One activity fills slot one, two fill both slots, and three or more also
						// show the expandable block and its toggle icon.
						if(bean.getSellerList().get(postion).getSellerActivityInfo().size()==1){
							//说明只有一条优惠活动信息
							discountInfoView.setVisibility(View.VISIBLE);
							discountInfo1.setVisibility(View.VISIBLE);
							discountInfo2.setVisibility(View.GONE);
							moreDiscountInfo.setVisibility(View.GONE);
							moreDiscountInfoImg.setVisibility(View.GONE);
							// Color.parseColor throws IllegalArgumentException when the colour
							// string is not a format it accepts, and that would abort binding of
							// this row.
							discountInfo1Logo.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getColour()));
							discountInfo1Logo.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityLogo());
							discountInfo1Tip.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityInfo());
						}else if(bean.getSellerList().get(postion).getSellerActivityInfo().size()==2){
							//说明有两条优惠活动信息
							discountInfoView.setVisibility(View.VISIBLE);
							discountInfo1.setVisibility(View.VISIBLE);
							discountInfo2.setVisibility(View.VISIBLE);
							moreDiscountInfo.setVisibility(View.GONE);
							moreDiscountInfoImg.setVisibility(View.GONE);
							discountInfo1Logo.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getColour()));
							discountInfo1Logo.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityLogo());
							discountInfo1Tip.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityInfo());
							discountInfo2Logo.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getColour()));
							discountInfo2Logo.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getActivityLogo());
							discountInfo2Tip.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getActivityInfo());
						}else{
							//说明有三条以上优惠活动信息
							discountInfoView.setVisibility(View.VISIBLE);
							// The first two activities always go into the two fixed slots, so only
							// entries from index 2 onward go into the expandable block.
							discountInfo1.setVisibility(View.VISIBLE);
							discountInfo2.setVisibility(View.VISIBLE);
							moreDiscountInfo.setVisibility(View.VISIBLE);
							moreDiscountInfoImg.setVisibility(View.VISIBLE);
							discountInfo1Logo.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getColour()));
							discountInfo1Logo.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityLogo());
							discountInfo1Tip.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(0).getActivityInfo());
							discountInfo2Logo.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getColour()));
							discountInfo2Logo.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getActivityLogo());
							discountInfo2Tip.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(1).getActivityInfo());
							//对更多的活动信息全部展示出来
							// Rows from an earlier bind go; child 0 is the layout's "更多优惠" heading.
							moreDiscountInfo.removeViews(1, moreDiscountInfo.getChildCount() - 1);
							// With four activities, i takes 2 and 3, so two rows are inflated and
							// appended after the heading.
							for(int i=2;i<bean.getSellerList().get(postion).getSellerActivityInfo().size();i++){
								// Inflating with a null parent means the new row's root layout
								// params come from addView's defaults, not from the XML root.
								View discountItemView = inflater.inflate(R.layout.item_seller_info_list_item, null);
								TextView itemTipTxt=discountItemView.findViewById(R.id.item3_discount_more_info_tip);
								ShapeView itemLogoImg=discountItemView.findViewById(R.id.item3_discount_more_info_logo);
								itemLogoImg.setTagColor(Color.parseColor(bean.getSellerList().get(postion).getSellerActivityInfo().get(i).getColour()));
								itemLogoImg.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(i).getActivityLogo());
								itemTipTxt.setText(bean.getSellerList().get(postion).getSellerActivityInfo().get(i).getActivityInfo());
								moreDiscountInfo.addView(discountItemView);
							}
						}
					}
					//对更多的优惠信息处理
					if(postion==selectedPosition){
						// On bind the block is shown or hidden without the click flag, so a card
						// scrolled back into view takes the state of selectedPosition. This call
						// runs even when the card has fewer than three activities.
						ViewAnimUtils.show(helper,moreDiscountInfo,false);
					}else{
						ViewAnimUtils.hide(helper,moreDiscountInfo,false);
					}
					// The position is stored on the icon as its tag, and the click listener reads
					// it back through toString and Integer.parseInt.
					moreDiscountInfoImg.setTag(postion);
					moreDiscountInfoImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the icon of the already-open card closes it and clears the
							// selection to -1.
							if(selectedPosition==Integer.parseInt(v.getTag().toString())){
								selectedPosition=-1;
								ViewAnimUtils.hide(helper,moreDiscountInfo,true);
								((ImageView)v).setImageResource(R.drawable.icon_withdraw);
							}else{
								// Tapping any other card's icon makes it the selected card and
								// opens its block. No other row is rebound here, so a block opened
								// earlier stays open until convert runs for that row again.
								selectedPosition=Integer.parseInt(v.getTag().toString());
								ViewAnimUtils.show(helper,moreDiscountInfo,true);
								((ImageView)v).setImageResource(R.drawable.icon_expansion);
							}
						}
					});

					final LinearLayout photoView = helper.getView(R.id.item_photo_view);
					//对图片列表进行处理
					if(bean.getSellerList().get(postion).getHotSellList()==null||bean.getSellerList().get(postion).getHotSellList().size()<=0){
						// Without hot-sell items, the photo strip is hidden and none of its
						// listeners are set.
						photoView.setVisibility(View.GONE);
					}else{
						photoView.setVisibility(View.VISIBLE);
						final LinearLayout photo1View = helper.getView(R.id.item_photo1_view);
						final LinearLayout photo2View = helper.getView(R.id.item_photo2_view);
						final LinearLayout photo3View = helper.getView(R.id.item_photo3_view);
						// All three photo listeners are attached whatever the list size. Each one
						// reads its fixed index (0, 1 or 2) from the hot-sell list when tapped,
						// and sends an empty specId.
						photo1View.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getHotSellList().get(0).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getHotSellList().get(0).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						photo2View.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getHotSellList().get(1).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getHotSellList().get(1).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						photo3View.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getHotSellList().get(2).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getHotSellList().get(2).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						final ImageView photo1 = helper.getView(R.id.item_photo1);
						final ImageView photo2 = helper.getView(R.id.item_photo2);
						final ImageView photo3 = helper.getView(R.id.item_photo3);
						// Size 0 cannot reach this switch because of the guard above, so the
						// default case covers three or more items and binds only the first three.
						switch (bean.getSellerList().get(postion).getHotSellList().size()){
							case 1:
								photo1View.setVisibility(View.VISIBLE);
								// Unused photo slots are INVISIBLE rather than GONE, so they keep
								// their width and the shown photos stay in the same columns.
								// Android does not deliver taps to invisible views.
								photo2View.setVisibility(View.INVISIBLE);
								photo3View.setVisibility(View.INVISIBLE);
								x.image().bind(photo1,bean.getSellerList().get(postion).getHotSellList().get(0).getGoodsLogo());
								break;
							case 2:
								photo1View.setVisibility(View.VISIBLE);
								photo2View.setVisibility(View.VISIBLE);
								photo3View.setVisibility(View.INVISIBLE);
								x.image().bind(photo1,bean.getSellerList().get(postion).getHotSellList().get(0).getGoodsLogo());
								x.image().bind(photo2,bean.getSellerList().get(postion).getHotSellList().get(1).getGoodsLogo());
								break;
							default:
								photo1View.setVisibility(View.VISIBLE);
								photo2View.setVisibility(View.VISIBLE);
								photo3View.setVisibility(View.VISIBLE);
								x.image().bind(photo1,bean.getSellerList().get(postion).getHotSellList().get(0).getGoodsLogo());
								x.image().bind(photo2,bean.getSellerList().get(postion).getHotSellList().get(1).getGoodsLogo());
								x.image().bind(photo3,bean.getSellerList().get(postion).getHotSellList().get(2).getGoodsLogo());
								break;
						}
					}

					// The recommended-goods block follows the same pattern as the photo strip, but
					// hides unused slots with GONE instead.
					final LinearLayout goodsView = helper.getView(R.id.item_goods_view);
					//对推荐商品进行处理，最多展示三个推荐商品

					if(bean.getSellerList().get(postion).getRecommendList()==null||bean.getSellerList().get(postion).getRecommendList().size()<=0){
						// A null or empty recommend list hides the whole goods block.
						goodsView.setVisibility(View.GONE);
					}else{
						goodsView.setVisibility(View.VISIBLE);
						// The three slot containers, names, prices and buy buttons are looked up
						// together so that each size case below can set them as a group.
						final RelativeLayout goods1View = helper.getView(R.id.item_goods1_view);
						final RelativeLayout goods2View = helper.getView(R.id.item_goods2_view);
						final RelativeLayout goods3View = helper.getView(R.id.item_goods3_view);

						final TextView goods1Name = helper.getView(R.id.item_goods1_name);
						final TextView goods2Name = helper.getView(R.id.item_goods2_name);
						final TextView goods3Name = helper.getView(R.id.item_goods3_name);

						final TextView goods1Price = helper.getView(R.id.item_goods1_price);
						final TextView goods2Price = helper.getView(R.id.item_goods2_price);
						final TextView goods3Price = helper.getView(R.id.item_goods3_price);

						final TextView goods1Btn = helper.getView(R.id.item_hot_buy_btn1);
						final TextView goods2Btn = helper.getView(R.id.item_hot_buy_btn2);
						final TextView goods3Btn = helper.getView(R.id.item_hot_buy_btn3);
						// Each buy button opens the goods page for its fixed index in the
						// recommend list, read at click time, with an empty specId.
						goods1Btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getRecommendList().get(0).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getRecommendList().get(0).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						goods2Btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getRecommendList().get(1).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getRecommendList().get(1).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						goods3Btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, GoodsPageInfoActivity.class);
								intent.putExtra("goodsId", bean.getSellerList().get(postion).getRecommendList().get(2).getGoodsId());
								intent.putExtra("sellerId", bean.getSellerList().get(postion).getRecommendList().get(2).getSellerId());
								intent.putExtra("specId", "");
								context.startActivity(intent);
							}
						});
						// As with the photos, size is at least 1 here, and anything above two
						// falls to the default, which shows exactly three goods.
						switch (bean.getSellerList().get(postion).getRecommendList().size()){
							case 1:
								goods1View.setVisibility(View.VISIBLE);
								// Unused goods slots use GONE, so the remaining slots close up
								// rather than leaving gaps.
								goods2View.setVisibility(View.GONE);
								goods3View.setVisibility(View.GONE);
								goods1Name.setText(bean.getSellerList().get(postion).getRecommendList().get(0).getGoodsName());
								// The price text is built from the item's minimum cost and a 12sp
								// size turned into pixels for this context's display.
								goods1Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(0).getCostMin(),DensityUtil.sp2px(context, 12)));
								break;
							case 2:
								goods1View.setVisibility(View.VISIBLE);
								goods2View.setVisibility(View.VISIBLE);
								goods3View.setVisibility(View.GONE);
								goods1Name.setText(bean.getSellerList().get(postion).getRecommendList().get(0).getGoodsName());
								goods2Name.setText(bean.getSellerList().get(postion).getRecommendList().get(1).getGoodsName());

								goods1Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(0).getCostMin(),DensityUtil.sp2px(context, 12)));
								goods2Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(1).getCostMin(),DensityUtil.sp2px(context, 12)));
								break;
							// Any list longer than three still fills only the first three slots;
							// later entries are never displayed.
							default:
								goods1View.setVisibility(View.VISIBLE);
								goods2View.setVisibility(View.VISIBLE);
								goods3View.setVisibility(View.VISIBLE);
								goods1Name.setText(bean.getSellerList().get(postion).getRecommendList().get(0).getGoodsName());
								goods2Name.setText(bean.getSellerList().get(postion).getRecommendList().get(1).getGoodsName());
								goods3Name.setText(bean.getSellerList().get(postion).getRecommendList().get(2).getGoodsName());

								goods1Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(0).getCostMin(),DensityUtil.sp2px(context, 12)));
								goods2Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(1).getCostMin(),DensityUtil.sp2px(context, 12)));
								goods3Price.setText(DensityUtil.formatPrice(bean.getSellerList().get(postion).getRecommendList().get(2).getCostMin(),DensityUtil.sp2px(context, 12)));
								break;
						}
					}



				}



				// Cases 0 and 1 also end in break. Any other view type matches no case, and the
				// row is left unbound.
				break;
			}
		}
	}
}
