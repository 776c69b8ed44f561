/*
 * Shows an order confirmation screen for a cart of market items and submits the order. onCreate
 * wires the views and a main-thread Handler, then runs getOrderInfos on the shared thread pool.
 * That task loads the default address, matches it to a business area, asks the server for a
 * settlement, fills results and shopMaps, and posts a message code that the Handler turns into
 * list rows and price labels. Picking an address returns through onActivityResult, which reruns
 * the settlement with updateOrderInfos; tapping the foot view runs submitOrders, and the Handler
 * shows its outcome. The worker tasks and the Handler share outSettlementDto, userAddressFormBean,
 * results and shopMaps as plain fields.
 */
package com.fenvilin.errands.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.businessCircle.BusinessCircleFormBean;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;
import com.green.pt365_data_interface.user.UserAddressDto;
import com.green.pt365_data_interface.user.UserAddressFormBean;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.SuperShopOrderSubmitAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.ShoppingCarBiz;
import com.fenvilin.errands.biz.bizimpl.AreaBizImpl;
import com.fenvilin.errands.biz.bizimpl.ShoppingCarImpl;
import com.fenvilin.errands.my.AddressAddActivity;
import com.fenvilin.errands.my.AddressListActivity;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.Session;
import com.util.SuperShopOrderSubmitComparator;
import com.util.SuperShopShoppingCarManager;
import com.util.ThreadPoolManager;
import com.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * createLoadingDialog, dismisProgressDialog, showMessage and the overridden onClick come from
 * BaseActivity or its ancestors.
 */
public class SuperShopOrderSubmitActivity extends BaseActivity {

	private ListView listView ;
	private EditText remark;
	List<ShopAndMarketSettlementFormBean> shopAndMarketSettlementFormBeans;
	List<GoodsAndWareSettlementFormBean> goodsAndWareSettlementFormBeans ;
	/**
	 * Flat list of every goods item across all shops, handed to the adapter; each settlement task
	 * rebuilds it.
	 */
	List<GoodsAndWareSettlementFormBean> results = new ArrayList<GoodsAndWareSettlementFormBean>();
	/**
	 * Market id to shop settlement, passed to the adapter together with results.
	 */
	Map<String,ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String,ShopAndMarketSettlementFormBean>() ;
	/**
	 * Only path from the worker tasks back to the views; built in initHandler before any task is
	 * queued.
	 */
	private Handler handler;
	private TextView us_name;
	private TextView us_tel;
	private TextView us_address;
	private TextView goods_total;
	private TextView goods_shipment;
	private TextView total_price;
	private LinearLayout add_address_ll;
	private TextView to_address;
	/**
	 * Value 1001 is the request code for both address screens and also the result code
	 * onActivityResult waits for.
	 */
	private int to_address_recode = 1001;
	/**
	 * Replaced in getOrderInfos by the server's address, which may be null; onActivityResult fills
	 * it from the picked address.
	 */
	private UserAddressFormBean userAddressFormBean = new UserAddressFormBean();
	/**
	 * Stamped onto every shop settlement; stays "" when the "market" extra is absent.
	 */
	private String marketName = "";
	private MarketFormBean marketFormBean ;
	private RelativeLayout activity_rl;
	private TextView activity_shipment;
	 /**
	  * Set by submitOrders; message 3 reads its order id.
	  */
	 private OrderDto orderDto;
	 /**
	  * Latest server settlement; null until getOrderInfos returns one. submitOrders adds fields to
	  * it and sends it back.
	  */
	 private SettlementDto outSettlementDto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any setup failure shows a toast instead of ending the activity.
		try {

			setContentView(R.layout.order_submit);
			remark = (EditText) this.findViewById(R.id.remark) ;
			remark.setHint("备注(如轻拿轻放)");
			listView = (ListView) findViewById(android.R.id.list);
			add_address_ll = (LinearLayout) findViewById(R.id.add_address_ll);
			marketFormBean = (MarketFormBean)getIntent().getSerializableExtra("market");
			if(marketFormBean !=null){
				marketName = marketFormBean.getMarket_name() ;
			} 
			initView();
			// The handler must exist before the task is queued, because the task always ends with
			// handler.sendMessage.
			initHandler();
			// The dialog stays up until the Handler calls dismisProgressDialog after the task's
			// message.
			this.createLoadingDialog(this, "正在努力加载...", true);
			ThreadPoolManager.getInstance().addTask(this.getOrderInfos);
		} catch (Exception e) {
			this.showMessage("初始化页面失败");
		}
	}
	
	private void initView(){
		us_name =  (TextView)this.findViewById(R.id.us_name);
		us_tel =  (TextView)this.findViewById(R.id.us_tel);
		us_address =  (TextView)this.findViewById(R.id.us_address);
		goods_total =  (TextView)this.findViewById(R.id.goods_total);
		goods_shipment =  (TextView)this.findViewById(R.id.goods_shipment);
		total_price =  (TextView)this.findViewById(R.id.total_price);
		to_address =  (TextView)this.findViewById(R.id.to_address);
		// The chosen address comes back through onActivityResult under request code 1001.
		to_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addressIntent = new Intent() ;
				addressIntent.setClass(SuperShopOrderSubmitActivity.this, AddressListActivity.class) ;
				addressIntent.putExtra("fromFlg","SuperShopOrderSubmitActivity") ;
				startActivityForResult(addressIntent,to_address_recode);
			}
		});
		// The returned user is not used here.
		CommonUtils.getUserInfo(this);
		activity_rl = (RelativeLayout) this.findViewById(R.id.activity_rl);
		activity_shipment = (TextView) this.findViewById(R.id.activity_shipment);
	}
	
	private void initHandler(){
		// A Handler built without a Looper binds to the creating thread, here the main thread from
		// onCreate, so handleMessage may touch views.
		handler = new Handler() {
			AlertDialog alertDialog;
			 // Kept across messages so code 2 can refresh it; code 1 replaces it on each
			 // settlement.
			 private SuperShopOrderSubmitAdapter  adapter;
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					switch (msg.what) {
					// Code 1: settlement ready, sent by getOrderInfos and updateOrderInfos. An
					// empty results list ends here with an error toast.
					case 1:
						if(CommonUtils.isEmpty(results)){
							showMessage("生成订单信息错误！");
							break;
						}
						adapter = new SuperShopOrderSubmitAdapter(outSettlementDto,shopMaps,results,SuperShopOrderSubmitActivity.this);
						listView.setAdapter(adapter);
						Utility.setListViewHeightBasedOnChildren(listView);
						userAddressFormBean = outSettlementDto.getUserAddressFormBean();
						if(outSettlementDto!=null){
							goods_total.setText("￥"+outSettlementDto.getTotal_goods_price());
							goods_shipment.setText("￥"+outSettlementDto.getTotal_shipping_costs());
							// Activity flag "0": the total shows the activity price. With an
							// address, the normal shipping is grayed and struck through and the
							// activity shipping is shown; without one, the activity row and total
							// are hidden.
							if("0".equals(outSettlementDto.getActivity_flag())){ //活动标识 为 0 时
								total_price.setText("￥"+outSettlementDto.getActivity_total_price());
								if(outSettlementDto.getUserAddressFormBean() !=null){
									activity_rl.setVisibility(View.VISIBLE);
									goods_shipment.setTextColor(SuperShopOrderSubmitActivity.this.getResources().getColor(R.color.gray));
									goods_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
									activity_shipment.setText("￥"+outSettlementDto.getActivity_total_shipping_costs());
									total_price.setVisibility(View.VISIBLE);
								}else{
									activity_rl.setVisibility(View.GONE);
									total_price.setVisibility(View.GONE);
								}
							}else{
								// Any other flag: the normal total is used, the activity row stays
								// hidden, and the total shows only when an address exists.
								total_price.setText("￥"+outSettlementDto.getTotal_price());
								if(userAddressFormBean !=null){
									activity_rl.setVisibility(View.GONE);
									total_price.setVisibility(View.VISIBLE);
								}else{
									activity_rl.setVisibility(View.GONE);
									total_price.setVisibility(View.GONE);
								}
								
							}
							
						}
						if(userAddressFormBean !=null){
							us_address.setText(userAddressFormBean.getUser_address());
							us_name.setText(userAddressFormBean.getUser_name());
							us_tel.setText(userAddressFormBean.getUser_phone());
						}else{
							// No address: reveal the add-address row; its screen also uses request
							// code 1001, so its result reaches onActivityResult.
							add_address_ll.setVisibility(View.VISIBLE) ;
							add_address_ll.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent it = new Intent(SuperShopOrderSubmitActivity.this, AddressAddActivity.class);
									it.putExtra("comeFrom", "SuperShopOrderSubmitActivity");
									startActivityForResult(it,to_address_recode);

								}
							});
						}
						break;
					case 2:
						if(CommonUtils.isEmpty(results)){
							showMessage("更新收货地区息错误！");
							break;
						}
						if(adapter !=null){
							adapter.notifyDataSetChanged();
						}
						break;
					// Code 3: order created. A positive num gets a dialog with the order id and
					// the day's rank; a non-numeric num makes parseInt throw into the outer catch.
					case 3:
						if(outSettlementDto!=null&&!CommonUtils.isEmpty(outSettlementDto.getNum())&&Integer.parseInt(outSettlementDto.getNum())>0){
							AlertDialog.Builder builder = new AlertDialog.Builder(SuperShopOrderSubmitActivity.this);
							builder.setTitle("下单成功").setMessage("订单号："+orderDto.getOrder_id()+"\n您是示例平台当天第"+outSettlementDto.getNum()+"个下单用户").setPositiveButton("确定",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									Intent it = new Intent(SuperShopOrderSubmitActivity.this, IndexActivity.class);
									it.putExtra("comfrom", "submitOrder");
									startActivity(it);
								};
							});
							alertDialog = builder.create() ;
							// Not cancelable, so the only way out is the button that opens
							// IndexActivity.
							alertDialog.setCancelable(false) ;
							alertDialog.show() ; 
						}else{
							showMessage("订单生成成功,单号为："+msg.obj.toString());
							Intent it = new Intent(SuperShopOrderSubmitActivity.this, IndexActivity.class);
							it.putExtra("comfrom", "submitOrder");
							startActivity(it);
						}
						break;
					case -1:
						showMessage("生成订单信息错误！");
						break;
					case -2:
						showMessage("更新收货地区息错误！");
						break;
					case -3:
						// Code -3 carries either the server's tip or the local error text; when it
						// is empty a generic failure toast is shown.
						String obj = (String)msg.obj;
						if(CommonUtils.isEmpty(obj)){
							showMessage("生成订单失败！");
						}else {
							showMessage(obj);
							
						}
						break;
					default:
						break;
					}
					// Runs after every handled code, including the early breaks inside cases; it
					// is skipped only when the try body throws.
					dismisProgressDialog();
				} catch (Exception e) {
					showMessage("请求数据失败");
				}
			}
		};
	}
	/**
	 * 结算订单
	 */
	private Runnable submitOrders = new Runnable() {
		// Runs on a pool thread. It fills the remaining settlement fields with pay_way "1",
		// order_flag "1", the current user, the chosen address and the remark text, then submits.
		public void run() {
			ShoppingCarBiz shoppingCarBiz  = new ShoppingCarImpl();
			User user = CommonUtils.getUserInfo(SuperShopOrderSubmitActivity.this) ;
			outSettlementDto.setPay_way("1") ;
			outSettlementDto.setUser_id(user.getUserId());
			outSettlementDto.setUserAddressFormBean(userAddressFormBean) ;
			outSettlementDto.setOrder_note(remark.getText().toString());
			outSettlementDto.setUser_name(user.getUserName());
			outSettlementDto.setOrder_flag("1");
			// Created before the try so that the finally always posts a message, which in turn
			// dismisses the dialog.
			Message msg = new Message();
			try {
				orderDto =shoppingCarBiz.submitSuperShopOrder(outSettlementDto,SuperShopOrderSubmitActivity.this);
				// An empty order id means the server refused the order; its result tip becomes the
				// -3 text.
				if (CommonUtils.isEmpty(orderDto.getOrder_id())) {
					msg.what = -3 ;
					msg.obj = orderDto.getResultTips();
				} else{
					msg.what = 3 ;
					msg.obj = orderDto.getOrder_id();
					// getInstance is called first and its result dropped, the same pattern used
					// before getShopTakes. The cart is cleared only when an order id came back, so
					// a refused order keeps the cart.
					SuperShopShoppingCarManager.getInstance(SuperShopOrderSubmitActivity.this) ;
					SuperShopShoppingCarManager.clear();
				}
			} catch (Exception e) {
				msg.what = -3 ;
				msg.obj = "生成订单错误！";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg) ;
			}
		}
	};
	/**
	 * 请求用户地址，及结算商品
	 */
	private Runnable getOrderInfos = new Runnable() {
		// Runs on a pool thread. It builds the request, finds the area, fetches the settlement and
		// posts 1 or -1.
		public void run() {
			ShoppingCarBiz shoppingCarBiz  = new ShoppingCarImpl();
			ShoppingCarDto dto = new ShoppingCarDto();
			User user = CommonUtils.getUserInfo(SuperShopOrderSubmitActivity.this) ;
			AreaBizImpl areaBizImpl = new AreaBizImpl();
			UserAddressDto userAddrressDto = new UserAddressDto();
			
			// User fields are set only for a stored user whose isLogOut is not "-1"; otherwise the
			// address query and cart request carry no user id.
			if(user !=null && !"-1".equals(user.getIsLogOut())   ){
				dto.setUser_id(user.getUserId());
				dto.setUser_name(user.getUserName());
				userAddrressDto = new UserAddressDto();
				userAddrressDto.setUser_id(user.getUserId());
			}
			// what starts at 0; it becomes -1 below or 1 at the end.
			Message msg = new Message();
			try {
				UserAddressDto outUserAddrressDto = areaBizImpl.getComUserAdd(userAddrressDto, SuperShopOrderSubmitActivity.this);
				// The default address, later overwritten again by the address inside the
				// settlement reply.
				userAddressFormBean = outUserAddrressDto.getCommonAddressFormBean();
				SuperShopShoppingCarManager.getInstance(null);
				 dto.setShoppingCarByMarket(SuperShopShoppingCarManager.getShopTakes()) ;
				 // The market list comes from Session, falling back to the file cache under the
				 // same key.
				 List<MarketFormBean> marketFormBeans = (List<MarketFormBean>)Session.get("沈阳marketFormBeans") ; 
				if(CommonUtils.isEmpty(marketFormBeans)){
					 marketFormBeans = (List<MarketFormBean>)FileUtil.getFile(SuperShopOrderSubmitActivity.this,"沈阳marketFormBeans") ;
					
				}
				// With no markets the code is -1, yet the settlement request below still runs and
				// the final step keeps -1.
				if(CommonUtils.isEmpty(marketFormBeans)){
					msg.what = -1 ;
					msg.obj = "暂无商圈信息！";
				}else{
					boolean temp = false; 
					// Each market's business-circle points form a polygon; the first market whose
					// polygon contains the address point gives the area id.
					if(userAddressFormBean !=null){
						// Coordinates are parsed from strings; a null or malformed value throws
						// into the catch, which posts -1.
						LatLng currlatLng = new LatLng(Double.parseDouble(userAddressFormBean.getUser_address_lat()), Double.parseDouble(userAddressFormBean.getUser_address_lon()));
						for (MarketFormBean mf : marketFormBeans) {
							List<BusinessCircleFormBean> businessCircleFormBeans = mf.getBusinessCircleFormBean();
							if(CommonUtils.isEmpty(businessCircleFormBeans)){
								continue;
							}
							List<LatLng> latLngs = new ArrayList<LatLng>();
							for (BusinessCircleFormBean bc : businessCircleFormBeans) {
								// A circle missing a latitude or longitude adds no vertex.
								if(CommonUtils.isEmpty(bc.getBusiness_circle_lat()) || CommonUtils.isEmpty(bc.getBusiness_circle_lon())){
									continue;
								}
								// Overwritten by each circle with coordinates, so the id ends as
								// the last such circle's. For circles A, B and C where C lacks a
								// longitude, the area id becomes B's.
								mf.setBusiness_circle_id(bc.getBusiness_circle_id());
								Double lat = Double.parseDouble(bc.getBusiness_circle_lat()) ;
								Double lon = Double.parseDouble(bc.getBusiness_circle_lon()) ;
								LatLng latLng = new LatLng(lat,lon);
								latLngs.add(latLng) ;
							}
							temp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currlatLng);
							if(temp){
								dto.setArea_id(mf.getBusiness_circle_id());
								break;
							}
						}
					}
					// No containing market, or no address at all, sends an empty area id.
					if(!temp){
						dto.setArea_id("");
					}
				}
				outSettlementDto = shoppingCarBiz.getSuperShopOrder(dto,SuperShopOrderSubmitActivity.this);
				if (!CommonUtils.isEmpty(results)) {
					results.clear();
				}else{
					results = new ArrayList<GoodsAndWareSettlementFormBean>();
				}
				if(outSettlementDto !=null){
					// Area and user are copied onto the reply so that a later submit carries them;
					// a null user throws here and posts -1.
					outSettlementDto.setArea_id(dto.getArea_id());
					outSettlementDto.setUser_id(user.getUserId());
					outSettlementDto.setUser_name(user.getUserName());
					outSettlementDto.setOrder_note(remark.getText().toString());
					shopAndMarketSettlementFormBeans = outSettlementDto.getShopAndMarketSettlement() ;
					userAddressFormBean = outSettlementDto.getUserAddressFormBean();
					if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBeans)) {
						// For each shop: stamp marketName, index it by market id, and append its
						// goods to results.
						for (ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean : shopAndMarketSettlementFormBeans) {
							shopAndMarketSettlementFormBean.setMarket_name(marketName);
							// The map is keyed by market id, so a repeated id keeps only the last
							// shop. It is replaced only in updateOrderInfos.
							shopMaps.put(shopAndMarketSettlementFormBean.getMarket_id(), shopAndMarketSettlementFormBean) ;
							goodsAndWareSettlementFormBeans = shopAndMarketSettlementFormBean.getGoodsAndWareSettlement() ;
							if (!CommonUtils.isEmpty(goodsAndWareSettlementFormBeans)) {
								results.addAll(goodsAndWareSettlementFormBeans);
								SuperShopOrderSubmitComparator comparator = new SuperShopOrderSubmitComparator() ;
								// The sort runs after addAll, so results keeps the server order;
								// only the shop's own list is reordered.
								Collections.sort(goodsAndWareSettlementFormBeans, comparator);
							}
						}
							User savedUser = CommonUtils.getUserInfo(SuperShopOrderSubmitActivity.this) ;
							// When the server returns out_user_id, the stored user takes that id
							// and is saved to the file and to Session under "member_login".
							if(!CommonUtils.isEmpty(outSettlementDto.getOut_user_id())){
								savedUser.setUserId(outSettlementDto.getOut_user_id());
								FileUtil.saveFile(SuperShopOrderSubmitActivity.this, "member_login", savedUser) ;
								Session.put("member_login", savedUser) ;
							}
					}
				}
				// Upgrades to 1 only when no -1 was set above.
				if(msg.what != -1){
					msg.what = 1 ;
				}
			} catch (Exception e) {
				msg.what = -1 ;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg) ;
			}
		}
	};
	
	/**
	 * 更新收货地址 货品结算费用
	 */
	private Runnable updateOrderInfos = new Runnable() {
		// Runs after an address change. It uses the same area lookup, but with the picked address
		// from onActivityResult, and sends that address with the cart.
		public void run() {
			ShoppingCarBiz shoppingCarBiz  = new ShoppingCarImpl();
			ShoppingCarDto dto = new ShoppingCarDto();
			User user = CommonUtils.getUserInfo(SuperShopOrderSubmitActivity.this) ;
			 List<MarketFormBean> marketFormBeans = (List<MarketFormBean>) Session.get("沈阳marketFormBeans"); 
			if(user !=null && !"-1".equals(user.getIsLogOut())){
				dto.setUser_id(user.getUserId());
				dto.setUser_name(user.getUserName());
			}
			 // Unlike getOrderInfos, an empty market list does not stop the request: the area id
			 // stays unset and code 1 is still posted.
			 if(CommonUtils.isEmpty(marketFormBeans)){
				 marketFormBeans = (List<MarketFormBean>)FileUtil.getFile(SuperShopOrderSubmitActivity.this,"沈阳marketFormBeans") ;
			 }
			 if(!CommonUtils.isEmpty(marketFormBeans)){
				 boolean temp = false; 
				 if(userAddressFormBean !=null){
						LatLng currlatLng = new LatLng(Double.parseDouble(userAddressFormBean.getUser_address_lat()), Double.parseDouble(userAddressFormBean.getUser_address_lon()));
						for (MarketFormBean mf : marketFormBeans) {
							List<BusinessCircleFormBean> businessCircleFormBeans = mf.getBusinessCircleFormBean();
							if(CommonUtils.isEmpty(businessCircleFormBeans)){
								continue;
							}
							List<LatLng> latLngs = new ArrayList<LatLng>();
							for (BusinessCircleFormBean bc : businessCircleFormBeans) {
								if(CommonUtils.isEmpty(bc.getBusiness_circle_lat()) || CommonUtils.isEmpty(bc.getBusiness_circle_lon())){
									continue;
								}
								mf.setBusiness_circle_id(bc.getBusiness_circle_id());
								Double lat = Double.parseDouble(bc.getBusiness_circle_lat()) ;
								Double lon = Double.parseDouble(bc.getBusiness_circle_lon()) ;
								LatLng latLng = new LatLng(lat,lon);
								latLngs.add(latLng) ;
							}
							temp = SpatialRelationUtil.isPolygonContainsPoint(latLngs, currlatLng);
							if(temp){
								dto.setArea_id(mf.getBusiness_circle_id());
								break;
							}
						}
					}
					if(!temp){
						dto.setArea_id("");
					}
			 }
			// The new address goes with the request, so the server prices shipping for it.
			dto.setUserAddressFormBean(userAddressFormBean) ;
			SuperShopShoppingCarManager.getInstance(null);
			 dto.setShoppingCarByMarket(SuperShopShoppingCarManager.getShopTakes()) ;
			Message msg = new Message();
			try {
				 outSettlementDto = shoppingCarBiz.updateSuperShopOrder(dto,SuperShopOrderSubmitActivity.this);
				// New containers, not clear(): the shown adapter keeps its lists until message 1
				// builds a new adapter on the main thread.
				results = new ArrayList<GoodsAndWareSettlementFormBean>();
				shopMaps = new HashMap<String,ShopAndMarketSettlementFormBean>();
				if(outSettlementDto !=null){
					outSettlementDto.setArea_id(dto.getArea_id());
					// A null user throws here and the catch posts -1.
					outSettlementDto.setUser_id(user.getUserId());
					outSettlementDto.setUser_name(user.getUserName());
					shopAndMarketSettlementFormBeans = outSettlementDto.getShopAndMarketSettlement() ;
					userAddressFormBean = outSettlementDto.getUserAddressFormBean();
					if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBeans)) {
						for (ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean : shopAndMarketSettlementFormBeans) {
							shopAndMarketSettlementFormBean.setMarket_name(marketName);
							shopMaps.put(shopAndMarketSettlementFormBean.getMarket_id(), shopAndMarketSettlementFormBean) ;
							goodsAndWareSettlementFormBeans = shopAndMarketSettlementFormBean.getGoodsAndWareSettlement() ;
							if (!CommonUtils.isEmpty(goodsAndWareSettlementFormBeans)) {
								results.addAll(goodsAndWareSettlementFormBeans);
								SuperShopOrderSubmitComparator comparator = new SuperShopOrderSubmitComparator() ;
								Collections.sort(goodsAndWareSettlementFormBeans, comparator);
							}
							
						}
					}
				}
				// Code 1 builds a new adapter over the fresh containers.
				msg.what = 1 ;
			} catch (Exception e) {
				msg.what = -1 ;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg) ;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.foot:
			if(userAddressFormBean !=null&&!CommonUtils.isEmpty(userAddressFormBean.getUser_address())){
				if(outSettlementDto ==null ){
					showMessage("生成订单失败");
					return ;
				}
				if (CommonUtils.isEmpty(outSettlementDto.getShopAndMarketSettlement())) {
					showMessage("生成订单错误,请检查是否订购商品") ;
					return ;
				}
				// Dismissed when the Handler processes the message from submitOrders.
				this.createLoadingDialog(this, "正在提交订单", false);
				ThreadPoolManager.getInstance().addTask(submitOrders);
			}else { //地址未填写
				showMessage("请填写收货地址");
				return;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(data !=null ){
				if(resultCode == to_address_recode){
					User user = CommonUtils.getUserInfo(SuperShopOrderSubmitActivity.this) ;
					Address address = (Address)data.getSerializableExtra("editObj");
					// May be null after the server reply had no address, so a fresh bean is made.
					if(userAddressFormBean ==null){
						userAddressFormBean = new UserAddressFormBean();
					}
					this.createLoadingDialog(this, "正在更新收货地址", true);
					// The picked address is copied into the shared bean, and the labels update at
					// once, before the server reply.
					userAddressFormBean.setUser_id(user.getUserId());
					userAddressFormBean.setUser_address_id(address.getAddressId());
					userAddressFormBean.setUser_address(address.getAddress());
					userAddressFormBean.setUser_address_lat(address.getAddress_lat());
					userAddressFormBean.setUser_address_lon(address.getAddress_lon());
					userAddressFormBean.setUser_phone(address.getPhone());
					userAddressFormBean.setUser_name(address.getName());
					userAddressFormBean.setUser_id(user.getUserId());
					us_tel.setText(address.getPhone());
					us_name.setText(address.getName());
					us_address.setText(address.getAddress());
					// Recomputes area and prices from the new coordinates; the result arrives as
					// code 1.
					ThreadPoolManager.getInstance().addTask(updateOrderInfos);
				}
			}
		} catch (Exception e) {
			this.showMessage("处理回传值失败");
		}
	}

}
