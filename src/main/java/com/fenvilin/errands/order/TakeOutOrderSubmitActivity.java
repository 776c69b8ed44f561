/*
 * Builds a take-out order's settlement screen and submits the order. onCreate picks the cart
 * lines, either the intent's "zlyd_data" list or the ShoppingCarManager items for the passed shop,
 * then queues getOrderInfos on the thread pool. Worker runnables call the ShoppingCarBiz layer,
 * store the SettlementDto in outSettlementDto, flatten its goods into results and shopMaps, and
 * post a code to handler, which fills the list, totals and address on the UI thread. Picking an
 * address reruns the settlement through updateOrderInfos. The footer button queues submitOrders,
 * which matches the address to a delivery-area polygon before submitting.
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
import com.custom.baidu.ErrandsBDLocation;
import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.settlement.ShopAndMarketSettlementFormBean;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopArea.ShopAreaFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.user.UserAddressFormBean;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.TakeOutOrderSubmitAdapter;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.ShoppingCarBiz;
import com.fenvilin.errands.biz.bizimpl.AreaBizImpl;
import com.fenvilin.errands.biz.bizimpl.ShoppingCarImpl;
import com.fenvilin.errands.my.AddressAddActivity;
import com.fenvilin.errands.my.AddressListActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.Session;
import com.util.ShoppingCarManager;
import com.util.TakeOutOrderSubmitComparator;
import com.util.ThreadPoolManager;
import com.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity also registers itself in NetChangeReceiver's static list so onNetChange can toggle
 * the network warning bar; onDestroy removes it again.
 */
public class TakeOutOrderSubmitActivity extends BaseActivity  implements  NetChangeReceiver.EventHandler{

	private ListView listView;
	private EditText remark;
	private  View mNetErrorView; 
	private TextView us_name,us_tel,us_address,goods_total,goods_shipment,total_price,to_address,activity_shipment;
	private LinearLayout add_address_ll;
	private Handler handler;
	/**
	 * Flat list of every goods line across all shops, rebuilt by the load and update runnables on
	 * a worker thread and read by handler case 1 to build the adapter.
	 */
	List<GoodsAndWareSettlementFormBean> results = new ArrayList<GoodsAndWareSettlementFormBean>();
	List<ShopAndMarketSettlementFormBean> shopAndMarketSettlementFormBeans;
	List<GoodsAndWareSettlementFormBean> goodsAndWareSettlementFormBeans;
	/**
	 * Shop id to shop settlement, passed to the adapter with results. Only the load runnable
	 * clears it; the update runnable overwrites entries by shop id.
	 */
	Map<String, ShopAndMarketSettlementFormBean> shopMaps = new HashMap<String, ShopAndMarketSettlementFormBean>();
	private RelativeLayout activity_rl;
	/**
	 * Used both as the request code when opening the address screens and as the result code
	 * onActivityResult expects back, so those screens must return 1001 for the new address to be
	 * applied.
	 */
	private int to_address_recode = 1001;
	/**
	 * Latest settlement from the server. Replaced by each load or update, then mutated with user,
	 * address, area and note before submission.
	 */
	private SettlementDto outSettlementDto;
	private OrderDto orderDto;
	/**
	 * Starts as an empty bean, but is replaced by whatever the settlement returns, which may be
	 * null. It becomes null when the server has no address on file, and handler case 1 then shows
	 * the add-address row.
	 */
	private UserAddressFormBean userAddressFormBean = new UserAddressFormBean();
	/**
	 * Area whose polygon contains the delivery point. Set during submission, or given an empty
	 * area id when no polygon matches.
	 */
	private ShopAreaFormBean currShopAreaFormBeans = null;
	private ErrandsBDLocation errandsBDLocation;
	/**
	 * Cart lines handed in by the intent. Kept after onCreate because submitOrders clears the
	 * stored cart only when this is empty.
	 */
	private	ArrayList<ShoppingCarFormBean> param;
	private ShopFormBean shop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.order_submit);
			listView = (ListView) findViewById(android.R.id.list);
			remark = (EditText) findViewById(R.id.remark);
			mNetErrorView = findViewById(R.id.net_status_bar_top);
			add_address_ll = (LinearLayout) findViewById(R.id.add_address_ll);
			// Registered before any view work so network changes are reported. The matching
			// removal is in onDestroy.
			NetChangeReceiver.ehList.add(this);
			initView();
			initHandler();
			// The loading dialog opened here is dismissed by handler once getOrderInfos posts its
			// result code.
			createLoadingDialog(this, "正在努力加载", true);
			Intent it = getIntent();
			String comeFrompage = it.getStringExtra("come_from");
			param=(ArrayList<ShoppingCarFormBean>)it.getSerializableExtra("zlyd_data");
			shop = (ShopFormBean) it.getSerializableExtra("shop");
			// Comparing the literal first means a missing "come_from" extra falls to the
			// shopping-cart branch rather than throwing.
			if("zlyd".equals(comeFrompage)){
				shoppingCars=param;
			}else{
				ShoppingCarManager.getInstance(null);
				shoppingCars = ShoppingCarManager.getShopTakes(shop);
			}
			// The network call runs on the thread pool. Its outcome reaches the UI only through
			// handler messages 1 or -1.
			ThreadPoolManager.getInstance().addTask(getOrderInfos);
		} catch (Exception e) {
			showMessage("初始化页面失败");
		}

	}

	private void initView() {
		us_name = (TextView) findViewById(R.id.us_name);
		us_tel = (TextView) findViewById(R.id.us_tel);
		us_address = (TextView) findViewById(R.id.us_address);
		goods_total = (TextView) findViewById(R.id.goods_total);
		goods_shipment = (TextView) findViewById(R.id.goods_shipment);
		total_price = (TextView) findViewById(R.id.total_price);
		to_address = (TextView) findViewById(R.id.to_address);
		// Opens the address list with a "fromFlg" marker. The chosen address comes back through
		// onActivityResult.
		to_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addressIntent=new Intent();
				addressIntent.setClass(TakeOutOrderSubmitActivity.this, AddressListActivity.class);
				addressIntent.putExtra("fromFlg", "TakeOutOrderSubmitActivity");
				startActivityForResult(addressIntent,to_address_recode);
			}
		});
		activity_rl=(RelativeLayout)findViewById(R.id.activity_rl);
		activity_shipment=(TextView)findViewById(R.id.activity_shipment);
	}

	private void initHandler() {
		// Created on the main thread in onCreate, so every message from the worker runnables is
		// handled on the UI thread. Codes: negative values show an error toast, 1 shows a loaded
		// or updated settlement, 2 refreshes the list, 3 reports a created order.
		handler = new Handler() {
			// Held across messages so case 2 can call notifyDataSetChanged on the adapter built by
			// case 1.
			private TakeOutOrderSubmitAdapter adapter;
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					switch (msg.what) {
					case -4:
						 showMessage("获取区域信息失败！");
						break;
					case -3:
						// -3 expects msg.obj to hold the server tip or an error text; a missing or
						// empty tip falls back to the default failure message.
						if(msg.obj==null||CommonUtils.isEmpty(msg.obj.toString())){
							showMessage("生成订单失败！");
						}else{
							showMessage(msg.obj.toString());
						}
						break;
					case -2:
						showMessage("更新收货地区息错误！");
						break;
					case -1:
						showMessage("生成订单信息错误！");
						break;
					case 1:
						
						// An empty results list is treated as a failed load even when a settlement
						// object arrived, because nothing could be shown.
						if (CommonUtils.isEmpty(results)) {
							showMessage("生成订单信息错误！");
						} else {
							adapter = new TakeOutOrderSubmitAdapter(
									outSettlementDto, shopMaps, results,TakeOutOrderSubmitActivity.this);
							listView.setAdapter(adapter);
							Utility.setListViewHeightBasedOnChildren(listView);
							userAddressFormBean = outSettlementDto.getUserAddressFormBean();
							if(outSettlementDto!=null){
								goods_total.setText("￥"+outSettlementDto.getTotal_goods_price());
								goods_shipment.setText("￥"+outSettlementDto.getTotal_shipping_costs());
								// Activity flag "0" selects promotional pricing. The total shows
								// the activity price and, when an address exists, the normal
								// shipping is greyed and struck through beside the activity
								// shipping. For example, a normal cost "5" displays as a
								// struck-through "￥5".
								if("0".equals(outSettlementDto.getActivity_flag())){
									total_price.setText("￥"+outSettlementDto.getActivity_total_price());
									if(outSettlementDto.getUserAddressFormBean()!=null){
										activity_rl.setVisibility(View.VISIBLE);
										goods_shipment.setTextColor(getResources().getColor(R.color.gray));
										// setFlags replaces the paint's whole flag set with
										// strike-through, rather than adding strike-through to the
										// existing flags.
										goods_shipment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
										activity_shipment.setText("￥"+outSettlementDto.getActivity_total_shipping_costs());
										total_price.setVisibility(View.VISIBLE);
									}else{
										activity_rl.setVisibility(View.GONE);
										total_price.setVisibility(View.GONE);
									}
								}else{
									total_price.setText("￥"+outSettlementDto.getTotal_price());
									// Without an address no total is shown at all, since shipping
									// depends on the delivery location.
									if(userAddressFormBean!=null){
										activity_rl.setVisibility(View.GONE);
										total_price.setVisibility(View.VISIBLE);
									}else{
										activity_rl.setVisibility(View.GONE);
										total_price.setVisibility(View.GONE);
									}
								}
							}
							if (userAddressFormBean!=null) {
								us_address.setText(userAddressFormBean
										.getUser_address());
								us_name.setText(userAddressFormBean.getUser_name());
								us_tel.setText(userAddressFormBean.getUser_phone());
							}else{
								// With no address on file, this row opens AddressAddActivity using
								// the same request code, so a newly added address flows through
								// onActivityResult like a picked one.
								add_address_ll.setVisibility(View.VISIBLE);
								add_address_ll.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent it=new Intent(TakeOutOrderSubmitActivity.this,AddressAddActivity.class);
										it.putExtra("comeFrom", "TakeOutOrderSubmitActivity");
										startActivityForResult(it, to_address_recode);
									}
								});
							}
						}
						
						break;
					case 2:
						if (CommonUtils.isEmpty(results)) {
							showMessage("更新收货地区息错误！");
						} else {
							if(adapter!=null) adapter.notifyDataSetChanged();
							Utility.setListViewHeightBasedOnChildren(listView);
						}
						
						break;
					case 3:
						// A positive day-order count from the settlement shows a confirmation
						// dialog with the order id and that count. Otherwise a toast shows the id
						// carried in msg.obj. Both paths then open IndexActivity with "comfrom"
						// set to "submitOrder". A non-numeric count throws, and the catch below
						// shows the generic error.
						if (outSettlementDto != null
								&& !CommonUtils.isEmpty(outSettlementDto
										.getNum())
								&& Integer.parseInt(outSettlementDto.getNum()) > 0) {
							new AlertDialog.Builder(TakeOutOrderSubmitActivity.this)
									.setTitle("下单成功")
									.setMessage(
											"订单号："
													+ orderDto.getOrder_id()
													+ "\n您是365跑腿网当天"
													+ outSettlementDto.getNum()
													+ "个下单用户")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent it = new Intent(
															TakeOutOrderSubmitActivity.this,
															IndexActivity.class);
													it.putExtra("comfrom",
															"submitOrder");
													startActivity(it);
												}
											}).create().show();
						} else {
							String order_id=msg.obj.toString();
							showMessage("订单生成成功,单号为："+msg.obj.toString());
							Intent it = new Intent(
									TakeOutOrderSubmitActivity.this,
									IndexActivity.class);
							it.putExtra("comfrom", "submitOrder");
							startActivity(it);
						}

						break;
					default:
						break;
					}

					// The progress dialog is dismissed only when the switch completes; if a case
					// throws (for example a non-numeric getNum() in 3),
					// the catch shows the generic message and the dialog stays up.
					dismisProgressDialog();

				} catch (Exception e) {
					showMessage("请求数据失败");
				}
			}

		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Checks run in order before anything is sent: a full address with latitude and longitude,
		// then a loaded settlement, then at least one shop settlement. Each failure shows its own
		// message and stops.
		case R.id.foot:
			//提交订单
			if(userAddressFormBean==null||CommonUtils.isEmpty(userAddressFormBean.getUser_address())||CommonUtils.isEmpty(userAddressFormBean.getUser_address_lat())||CommonUtils.isEmpty(userAddressFormBean.getUser_address_lon())){
				showMessage("请填写正确收货地址");
				break;
			}
			if(outSettlementDto==null){
				showMessage("生成订单错误");
				break;
			}
			if(CommonUtils.isEmpty(outSettlementDto.getShopAndMarketSettlement())){
				showMessage("生成订单错误,请检查是否订购餐品");
				break;
			}
			// The dialog is not cancelable, so the user cannot leave or resubmit while
			// submitOrders runs. Handler code 3 or -3 dismisses it.
			createLoadingDialog(this, "正在提交订单", false);
			ThreadPoolManager.getInstance().addTask(submitOrders);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
		// Requires a non-null intent and result code 1001. A cancelled pick changes nothing.
		if (data != null&&resultCode==to_address_recode) {
			Address address=(Address) data.getSerializableExtra("editObj");
			// The settlement may have returned no address, so a fresh bean is created before the
			// picked address is copied in.
			if(userAddressFormBean==null){
				userAddressFormBean=new UserAddressFormBean();
			}
			createLoadingDialog(TakeOutOrderSubmitActivity.this, "正在努力更新收货信息...", true);
		    User user = CommonUtils.getUserInfo(this);
			userAddressFormBean.setUser_address_id(address.getAddressId());
			userAddressFormBean.setUser_address(address.getAddress());
			userAddressFormBean.setUser_address_lat(address.getAddress_lat());
			userAddressFormBean.setUser_address_lon(address.getAddress_lon());
			userAddressFormBean.setUser_phone(address.getPhone());
			userAddressFormBean.setUser_name(address.getName());
			// The user id comes from the stored login, which getOrderInfos may have replaced with
			// the server's out_user_id.
			userAddressFormBean.setUser_id(user.getUserId());
			us_tel.setText(address.getPhone());
			us_name.setText(address.getName());
			us_address.setText(address.getAddress());
			// The settlement is recomputed for the new address, because shipping and totals depend
			// on it.
			ThreadPoolManager.getInstance().addTask(updateOrderInfos);
		}
		} catch (Exception e) {
			showMessage("处理回传值失败");
		}
	}

	/** 提交 */
	private Runnable submitOrders = new Runnable() {
		public void run() {
			ShoppingCarBiz shoppingCarBiz = new ShoppingCarImpl();
			User user = CommonUtils.getUserInfo(TakeOutOrderSubmitActivity.this);
			// 设置业务数据
			
			outSettlementDto.setPay_way("1");
			outSettlementDto.setUser_id(user.getUserId());
			outSettlementDto.setUserAddressFormBean(userAddressFormBean);
			outSettlementDto.setOrder_flag("1");
			
			Message msg = new Message();
			try {
		    	// Latitude and longitude are parsed from strings. A malformed value throws and is
		    	// reported as code -3 with the generic order error.
		    	LatLng currlatLng = new LatLng(Double.parseDouble(userAddressFormBean.getUser_address_lat()),
						Double.parseDouble(userAddressFormBean.getUser_address_lon()));
				// Area polygons are looked up in three tiers: the in-memory Session, then the file
				// cache, then a network fetch for the city. A successful fetch is written back to
				// both caches so later submissions skip the network.
				List<ShopAreaFormBean> shopAreaFormBeans = (List<ShopAreaFormBean>) Session.get("沈阳shopAreaFormBeans");
				if(CommonUtils.isEmpty(shopAreaFormBeans)){
					shopAreaFormBeans = (List<ShopAreaFormBean>) FileUtil.getFile(TakeOutOrderSubmitActivity.this, "沈阳shopAreaFormBeans");
				}
				if(CommonUtils.isEmpty(shopAreaFormBeans)){
					AreaBizImpl areaImpl = new AreaBizImpl();
					AreaDto dto = new AreaDto();
					dto.setCity_name("沈阳");
					AreaDto outDto = areaImpl.getArea(dto, TakeOutOrderSubmitActivity.this);
					ArrayList<MarketFormBean> marketFormBeans  = outDto.getMarketFormBean();
					// Only a result flag of "0" counts as success. Market data is cached alongside
					// the areas when present.
					if(outDto!=null&&"0".equals(outDto.getResultFlag())){
						if(!CommonUtils.isEmpty(marketFormBeans)){
							Session.put("沈阳marketFormBeans",marketFormBeans);
						}
						shopAreaFormBeans = outDto.getShopAreaFormBean();
						if(!CommonUtils.isEmpty(shopAreaFormBeans)){
							Session.put("沈阳shopAreaFormBeans",shopAreaFormBeans);
							FileUtil.saveFile(TakeOutOrderSubmitActivity.this, "沈阳shopAreaFormBeans", shopAreaFormBeans);
						}
					}
				}
				
				// Returning here still runs the finally block, so handler receives -4 and shows
				// the area error.
				if (CommonUtils.isEmpty(shopAreaFormBeans)) {
					msg.what = -4;
					return;
				}
				boolean temp = false;
				// Each area's vertex list becomes a polygon, skipping vertices with an empty
				// coordinate. The first area whose polygon contains the point is chosen, so list
				// order decides overlaps. An area with no vertex list is skipped without changing
				// temp.
				for(ShopAreaFormBean shopAreaFormBean:shopAreaFormBeans){
					List<ShopAreaFormBean> _shopAreaFormBeans = shopAreaFormBean.getAreaInfoFormBean();
					if(!CommonUtils.isEmpty(_shopAreaFormBeans)){
						List<LatLng> latLngs =new ArrayList<LatLng>(); 
					   for(ShopAreaFormBean _shopAreaFormBean:_shopAreaFormBeans){
						   if(!CommonUtils.isEmpty(_shopAreaFormBean.getArea_lat())&&!CommonUtils.isEmpty(_shopAreaFormBean.getArea_lon())){
							   Double lat = Double.parseDouble(_shopAreaFormBean.getArea_lat());
							   Double lon = Double.parseDouble(_shopAreaFormBean.getArea_lon());
							   LatLng latLng = new LatLng(lat,lon);
							   latLngs.add(latLng);
						   }
					   }
					 temp=SpatialRelationUtil.isPolygonContainsPoint(latLngs,currlatLng);
					 if(temp){
						 currShopAreaFormBeans = shopAreaFormBean;
						 break;
					}
				  }
				}
				
				// No containing polygon still allows submission, but with an empty area id.
				if(!temp){
					currShopAreaFormBeans = new ShopAreaFormBean();
					currShopAreaFormBeans.setArea_id("");
				}
				
				outSettlementDto.setArea_id(currShopAreaFormBeans.getArea_id());
				outSettlementDto.setOrder_note(remark.getText().toString());
				outSettlementDto.setUser_name(user.getUserName());
				
				orderDto = shoppingCarBiz.submitTakeOutOrder(outSettlementDto,
						TakeOutOrderSubmitActivity.this);
				
				// An empty order id means the server refused the order. Its tip text goes to
				// handler case -3, which falls back to a default message when the tip is empty.
				if (CommonUtils.isEmpty(orderDto.getOrder_id())) {
					msg.what = -3;
					msg.obj = orderDto.getResultTips();
				} else {
					msg.what = 3;
					msg.obj = orderDto.getOrder_id();
					// The stored cart is cleared only for orders built from the shop's cart.
					// Orders whose lines came in through the intent leave the cart untouched.
					if(CommonUtils.isEmpty(param)){
						ShoppingCarManager.clear(shop);
					}
				}
				
			} catch (Exception e) {
				msg.what = -3;
				msg.obj = "生成订单错误！";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	};
	ArrayList<ShoppingCarFormBean> shoppingCars = new ArrayList<ShoppingCarFormBean>();
	/** 获取订单 */
	private Runnable getOrderInfos = new Runnable() {
		public void run() {
			ShoppingCarBiz shoppingCarBiz = new ShoppingCarImpl();
			ShoppingCarDto dto = new ShoppingCarDto();
			User user = CommonUtils.getUserInfo(TakeOutOrderSubmitActivity.this);
			if (user != null && !"-1".equals(user.getIsLogOut())) {
				dto.setUser_id(user.getUserId());
				dto.setUser_name(user.getUserName());
			}
			dto.setShoppingCarByShop(shoppingCars);
			Message msg = new Message();
			// Preset to -1 so any path that does not reach the success assignment, including a
			// null settlement or no shop settlements, reports a load failure.
			msg.what = -1;
			try {
				outSettlementDto = shoppingCarBiz.getTakeOutOrder(dto,
						TakeOutOrderSubmitActivity.this);
				
				// Reset before refilling, so a repeated load does not duplicate goods lines.
				if (!CommonUtils.isEmpty(results)) {
					results.clear();
				} else {
					results = new ArrayList<GoodsAndWareSettlementFormBean>();
				}
				
				if (!CommonUtils.isEmpty(shopMaps)) {
					shopMaps.clear();
				}
				
				if(outSettlementDto!=null){
					
					outSettlementDto.setUser_id(user.getUserId());
					outSettlementDto.setUser_name(user.getUserName());
					
					shopAndMarketSettlementFormBeans = outSettlementDto
							.getShopAndMarketSettlement();
					// The address shown on screen is always the one from the server's settlement,
					// which overrides any earlier local value.
					userAddressFormBean = outSettlementDto
							.getUserAddressFormBean();
					if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBeans)) {
						for (ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean : shopAndMarketSettlementFormBeans) {
							shopMaps.put(
									shopAndMarketSettlementFormBean.getShop_id(),
									shopAndMarketSettlementFormBean);
							goodsAndWareSettlementFormBeans = shopAndMarketSettlementFormBean
									.getGoodsAndWareSettlement();
							if (!CommonUtils
									.isEmpty(goodsAndWareSettlementFormBeans)) {
								// Goods are copied into results before the sort below runs. The
								// sort therefore reorders only the shop bean's own list, reachable
								// through shopMaps, and results keeps the server's order.
								results.addAll(goodsAndWareSettlementFormBeans);

								TakeOutOrderSubmitComparator takeOutOrderSubmitComparator = new TakeOutOrderSubmitComparator();
								Collections.sort(goodsAndWareSettlementFormBeans,
										takeOutOrderSubmitComparator);
							}
						}
						
						User User1 = CommonUtils.getUserInfo(TakeOutOrderSubmitActivity.this);
						// When the server returns an out_user_id, the stored login's user id is
						// replaced and saved to both the file cache and Session under
						// "member_login". Later calls to CommonUtils.getUserInfo may then see the
						// new id.
						if(!CommonUtils.isEmpty(outSettlementDto.getOut_user_id())){
							User1.setUserId(outSettlementDto.getOut_user_id());
							FileUtil.saveFile(TakeOutOrderSubmitActivity.this, "member_login", User1);
							Session.put("member_login", User1);
						}
						
						msg.what = 1;
						// The return still passes through finally, which sends the success code
						// set just above.
						return;
					}
				}
				
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	};

	/** 刷新 */
	private Runnable refreshOrders = new Runnable() {
		public void run() {
			ShoppingCarBiz shoppingCarBiz = new ShoppingCarImpl();
			User user = CommonUtils.getUserInfo(TakeOutOrderSubmitActivity.this);
			// 设置业务数据
			outSettlementDto.setPay_way("1");
			outSettlementDto.setUser_id(user.getUserId());
			outSettlementDto.setUserAddressFormBean(userAddressFormBean);
			Message msg = new Message();
			try {
		    	LatLng currlatLng = new LatLng(Double.parseDouble(userAddressFormBean.getUser_address_lat()),
						Double.parseDouble(userAddressFormBean.getUser_address_lon()));
				List<ShopAreaFormBean> shopAreaFormBeans = (List<ShopAreaFormBean>) Session.get("沈阳shopAreaFormBeans");
				if(CommonUtils.isEmpty(shopAreaFormBeans)){
					shopAreaFormBeans = (List<ShopAreaFormBean>) FileUtil.getFile(TakeOutOrderSubmitActivity.this, "沈阳shopAreaFormBeans");
				}
				if(CommonUtils.isEmpty(shopAreaFormBeans)){
					AreaBizImpl areaImpl = new AreaBizImpl();
				    AreaDto dto = new AreaDto();
				   dto.setCity_name("沈阳");
					AreaDto outDto = areaImpl.getArea(dto, TakeOutOrderSubmitActivity.this);
				    ArrayList<MarketFormBean> marketFormBeans  = outDto.getMarketFormBean();
					if(outDto!=null&&"0".equals(outDto.getResultFlag())){
						if(!CommonUtils.isEmpty(marketFormBeans)){
							Session.put("沈阳marketFormBeans",marketFormBeans);
						}
						shopAreaFormBeans = outDto.getShopAreaFormBean();
						if(!CommonUtils.isEmpty(shopAreaFormBeans)){
							Session.put("沈阳shopAreaFormBeans",shopAreaFormBeans);
							FileUtil.saveFile(TakeOutOrderSubmitActivity.this, "沈阳shopAreaFormBeans", shopAreaFormBeans);
						}
					}
				}
				// Early return still posts -4 through finally.
				if (CommonUtils.isEmpty(shopAreaFormBeans)) {
					msg.what = -4;
					return;
				}
				boolean temp = false;
				for(ShopAreaFormBean shopAreaFormBean:shopAreaFormBeans){
					List<ShopAreaFormBean> _shopAreaFormBeans = shopAreaFormBean.getAreaInfoFormBean();
					if(!CommonUtils.isEmpty(_shopAreaFormBeans)){
						List<LatLng> latLngs =new ArrayList<LatLng>(); 
					   for(ShopAreaFormBean _shopAreaFormBean:_shopAreaFormBeans){
						   if(!CommonUtils.isEmpty(_shopAreaFormBean.getArea_lat())&&!CommonUtils.isEmpty(_shopAreaFormBean.getArea_lon())){
							   Double lat = Double.parseDouble(_shopAreaFormBean.getArea_lat());
							   Double lon = Double.parseDouble(_shopAreaFormBean.getArea_lon());
							   LatLng latLng = new LatLng(lat,lon);
							   latLngs.add(latLng);
						   }
					   }
					 temp=SpatialRelationUtil.isPolygonContainsPoint(latLngs,currlatLng);
					 if(temp){
						 currShopAreaFormBeans = shopAreaFormBean;
						 break;
					}
				  }
				}
				
				if(!temp){
					currShopAreaFormBeans = new ShopAreaFormBean();
					currShopAreaFormBeans.setArea_id("");
				}
				outSettlementDto.setArea_id(currShopAreaFormBeans.getArea_id());
				outSettlementDto.setOrder_note(remark.getText().toString());
				outSettlementDto.setUser_name(user.getUserName());
				
				orderDto = shoppingCarBiz.submitTakeOutOrder(outSettlementDto,
						TakeOutOrderSubmitActivity.this);
				// Empty order id maps to -3 with the server tip; otherwise the id goes to code 3.
				if (CommonUtils.isEmpty(orderDto.getOrder_id())) {
					msg.what = -3;
					msg.obj = orderDto.getResultTips();
				} else {
					msg.what = 3;
					msg.obj = orderDto.getOrder_id();
					ShoppingCarManager.clear(shop);
				}
			} catch (Exception e) {
				msg.what = -3;
				msg.obj ="生成订单错误！";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	};

	/** 更新 */
	private Runnable updateOrderInfos = new Runnable() {
		public void run() {
			ShoppingCarBiz shoppingCarBiz = new ShoppingCarImpl();
			ShoppingCarDto dto = new ShoppingCarDto();
			User user = CommonUtils.getUserInfo(TakeOutOrderSubmitActivity.this);
			if (user != null && !"-1".equals(user.getIsLogOut())) {
				dto.setUser_id(user.getUserId());
				dto.setUser_name(user.getUserName());
			}
			// The address chosen in onActivityResult travels in the request so shipping can be
			// priced for it.
			dto.setUserAddressFormBean(userAddressFormBean);
			dto.setShoppingCarByShop(shoppingCars);
			Message msg = new Message();
			try {
				outSettlementDto = shoppingCarBiz.updateTakeOutOrder(dto,
						TakeOutOrderSubmitActivity.this);
				if (!CommonUtils.isEmpty(results)) {
					results.clear();
				} else {
					results = new ArrayList<GoodsAndWareSettlementFormBean>();
				}
				// A null settlement leaves results empty. Code 1 is still sent, and handler case 1
				// then shows the load error because results is empty.
				if(outSettlementDto!=null){
					shopAndMarketSettlementFormBeans = outSettlementDto
							.getShopAndMarketSettlement();
					
					outSettlementDto.setUser_id(user.getUserId());
					outSettlementDto.setUser_name(user.getUserName());
					
					userAddressFormBean = outSettlementDto
							.getUserAddressFormBean();
					if (!CommonUtils.isEmpty(shopAndMarketSettlementFormBeans)) {
						for (ShopAndMarketSettlementFormBean shopAndMarketSettlementFormBean : shopAndMarketSettlementFormBeans) {
							shopMaps.put(
									shopAndMarketSettlementFormBean.getShop_id(),
									shopAndMarketSettlementFormBean);
							goodsAndWareSettlementFormBeans = shopAndMarketSettlementFormBean
									.getGoodsAndWareSettlement();
							if (!CommonUtils
									.isEmpty(goodsAndWareSettlementFormBeans)) {
								results.addAll(goodsAndWareSettlementFormBeans);
								TakeOutOrderSubmitComparator takeOutOrderSubmitComparator = new TakeOutOrderSubmitComparator();
								Collections.sort(goodsAndWareSettlementFormBeans,
										takeOutOrderSubmitComparator);
							}
						}
					}
				}
				// Reached only when the update call returns without throwing. Any exception
				// switches the code to -1.
				msg.what = 1;
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	};


	@Override
	public void onNetChange(boolean isNetConnected) {
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else{
			mNetErrorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		// Rechecked on resume, because network changes while paused may have been missed by the
		// receiver callback.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else{
			mNetErrorView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate from the static list, which would otherwise keep
		// a reference to this activity.
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
}
