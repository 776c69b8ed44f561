/*
 * Renders recommended goods rows and routes three tap targets in each row: the body opens the
 * goods detail page, the shop name opens the seller page, and the cart icon opens a specification
 * dialog. When that dialog closes with a selection, goods whose activity flag is "0" get one item
 * added to the cart through addToCart. Other goods go straight to the order page with the chosen
 * spec and count, plus the saved shipping address from AppSession. The context is cast to Activity
 * for the dialog and the HTTP calls, so it must be one.
 */
package com.pt365.activity.shopui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt365.activity.shopui.GoodsPageInfoActivity;
import com.pt365.activity.shopui.SellerMainActivity;
import com.pt365.activity.shopui.ShopOrderMainActivity;
import com.pt365.common.AppSession;
import com.pt365.common.bean.RecommendBean;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.common.http.HttpCallback;
import com.pt365.common.http.HttpCommonParams;
import com.pt365.common.http.HttpUtil;
import com.pt365.common.view.CommoditySpecificationDialog;
import com.pt365.utils.DensityUtil;
import com.pt365.utils.DialogUtils;
import com.fenvilin.errands.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
    private List<RecommendBean.SGoodsListBean> goodsList=new ArrayList<RecommendBean.SGoodsListBean>();
    private Context context;
    /**
     * Holds the dialog opened most recently from any row. The dismiss listener reads its select,
     * specid, count and activitytype fields, so the field is reassigned before each show.
     */
    private CommoditySpecificationDialog specificationDialog;
    
	public GoodsListAdapter(Context context, List<RecommendBean.SGoodsListBean> goodsList) {
		this.inflater = LayoutInflater.from(context);
		this.goodsList=goodsList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Assumes the list passed to the constructor is non-null.
		return goodsList.size() ;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position; row data is read
		// straight from goodsList.
		return  null;
	
	}

	@Override
	public long getItemId(int position) {
		return  0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsViewHolder goodsViewHolder = null;
		// The eight views are looked up once per inflated row and cached in the tag; recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			goodsViewHolder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.item_type9, null);
			goodsViewHolder.goodsImage = (ImageView)convertView.findViewById(R.id.item_type9_img);
			goodsViewHolder.nameText = (TextView)convertView.findViewById(R.id.item_type9_name);
			goodsViewHolder.nameTipText = (TextView)convertView.findViewById(R.id.item_type9_name_tip);
			goodsViewHolder.priceText = (TextView)convertView.findViewById(R.id.item_type9_price);
			goodsViewHolder.shoppingImage = (ImageView)convertView.findViewById(R.id.item_type9_shopping_img);
			goodsViewHolder.shopNameText = (TextView)convertView.findViewById(R.id.item_type9_shopName);
			goodsViewHolder.groupText=(TextView)convertView.findViewById(R.id.item_type9_group_txt);
			goodsViewHolder.goodsLayout=(LinearLayout)convertView.findViewById(R.id.ll_goods);
			convertView.setTag(goodsViewHolder);
		}else {
			goodsViewHolder = (GoodsViewHolder)convertView.getTag();
		}
		// The group line is the count text, a yuan sign, then the minimum group cost. For example,
		// text "X" and cost 12.5 give "X￥12.5". It is cleared when the count text is null.
		if(goodsList.get(position).getPlatformGroupPersonCountText()!=null){
			goodsViewHolder.groupText.setText(goodsList.get(position).getPlatformGroupPersonCountText()+"￥"+goodsList.get(position).getGroupCostMin());
		}else{
			goodsViewHolder.groupText.setText("");
		}
		goodsViewHolder.nameText.setText(goodsList.get(position).getGoodsName());
		goodsViewHolder.nameTipText.setText(goodsList.get(position).getCommendMessage());
		goodsViewHolder.priceText.setText(goodsList.get(position).getSpecCostMin());
		goodsViewHolder.shopNameText.setText(goodsList.get(position).getShopName());
		DensityUtil.loadImage(context,goodsViewHolder.goodsImage,goodsList.get(position).getGoodsLogo(),0);
		// All three listeners are set again on every bind, so a recycled row's handlers capture
		// the current position rather than the one it was first built for.
		goodsViewHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, GoodsPageInfoActivity.class);
				intent.putExtra("goodsId",goodsList.get(position).getGoodsId());
				intent.putExtra("sellerId",goodsList.get(position).getSellerId());
				intent.putExtra("specId","");
				context.startActivity(intent);
			}
		});
		goodsViewHolder.shopNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, SellerMainActivity.class);
				intent.putExtra("sellerId",goodsList.get(position).getSellerId());
				context.startActivity(intent);
			}
		});
		goodsViewHolder.shoppingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, with the goods and seller ids and empty
				// strings for the next two arguments. It replaces the shared field that the
				// dismiss listener below reads.
				specificationDialog=new CommoditySpecificationDialog(context,(Activity)context,goodsList.get(position).getGoodsId(),goodsList.get(position).getSellerId(),"","",R.style.dialog_style);
				specificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on every dismiss, but acts only when a spec was confirmed (or taken
						// as the only one). Flag "0" adds one item to the cart; any other
						// value opens the order page directly. The flag must not be null, because
						// equals is called on it.
						if (!specificationDialog.select) {
							return;
						}
						if (goodsList.get(position).getShopActivityFlag().equals("0")) {
							addToCart(goodsList.get(position),specificationDialog.activitytype,specificationDialog.specid);
						} else {
							Intent intent = new Intent(context, ShopOrderMainActivity.class);
							// The order page gets the goods, spec, count, seller and distribution
							// flag directly, while the cart ids, group id and source seller are
							// left empty.
							intent.putExtra("shoppingCartIds", ""); 
							intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
					        intent.putExtra("goodsSpec", specificationDialog.specid);
					        intent.putExtra("goodsCount", specificationDialog.count);
					        intent.putExtra("sellerId", goodsList.get(position).getSellerId());
					        intent.putExtra("distributionFlag",goodsList.get(position).getDistributionFlag());
					        intent.putExtra("groupId", "");
					        intent.putExtra("sourceSellerId", "");
					        
					        // The delivery details are whatever AppSession's shop address fields
					        // hold at the moment of dismissal; nothing here checks that they were
					        // set.
					        intent.putExtra("addressId",AppSession.shopAddressId);
	        		        intent.putExtra("receiverName",AppSession.shopReceiverName);
	        		        intent.putExtra("receiverPhone",AppSession.shopReceiverPhone);
	        		        intent.putExtra("cityId",AppSession.shopAreaId);
	        		        intent.putExtra("receiverAddress",AppSession.shopAddress);
	        		        intent.putExtra("receiverAddressDetail",AppSession.shopAddressDetail);
	        		        intent.putExtra("buyerAddressLon",AppSession.shopLongitude);
			                intent.putExtra("buyeraddressLat",AppSession.shopLatitude);
	        		       
							intent.putExtra("buyNowFlag","1");
							intent.putExtra("singleBuyFlag","1");
							// option is put as an int, unlike the string flags above, so the order
							// page must read it as an int extra.
							intent.putExtra("option",0);
					        context.startActivity(intent);
							
						}
					}
				});
				specificationDialog.show();
				
			}
		});
		return convertView;
	}
	
	public final class GoodsViewHolder{
		public ImageView goodsImage;
		public TextView nameText;
		public TextView nameTipText;
		public TextView priceText;
		public ImageView shoppingImage;
        public TextView shopNameText;
        public TextView groupText;
        public LinearLayout goodsLayout;
	}
	
	/**
	 * Posts one item of the chosen spec to the cart through the shop-buyer endpoint, sending
	 * activitytype as addTimeActivityId and an empty groupId. Once a response passes the
	 * canContinue check, only the server's message is toasted; neither the list nor the dialog is
	 * changed.
	 */
	public  void addToCart(RecommendBean.SGoodsListBean sGoodsList,String activitytype,String spec) {
		HttpCommonParams params = new HttpCommonParams(HttpAddressValues.APP_INTERFACE_SERVER_ADDRESS+"ShopBuyerController/toShopBuyer.do");

		  params.addBodyParameter("interfaceName", "shoppingCartController/addToShoppingCart");
	      params.addBodyParameter("goodsId", sGoodsList.getGoodsId());//商品Id
	      params.addBodyParameter("goodsSpec", spec);
	      params.addBodyParameter("goodsCount", "1");//购物车加一件商品

	      params.addBodyParameter("sellerId",sGoodsList.getSellerId());	      

	      params.addBodyParameter("groupId", "");	      
	      params.addBodyParameter("addTimeActivityId", activitytype);	 
	      params.addBodyParameter("distributionFlag",sGoodsList.getDistributionFlag());
	      

		  HttpUtil.doPost((Activity) context, params, new HttpCallback((Activity) context, params) {
			  @Override
			  public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}
		          
			  @Override
			  public void onSuccess(String result) {
				  super.onSuccess(result);
				  if (!canContinue) return;
				   
				  DialogUtils.showToast(context, obj.getString("message"));		  

			  }
		  });	
		}

}
