/*
 * Shows one shop's takeout menu: a left column of goods types, a right pinned-header list of
 * goods, a bottom cart bar, a slide-up cart panel and an inline goods detail panel. onCreate reads
 * the ShopFormBean from the intent, wires views and listeners, then requests goods and types for
 * that shop id. loadData builds the left menu views, the left adapter and the aligned
 * headList/detailList pair that feeds GoodsTypeAdapter. Each add or remove tap first passes
 * isBussiness (open flag, shop hours, then a 09:00–21:00 window), then updateCount and the
 * ShoppingCarForTakeout, and updateShoppingCarUI redraws the bar. The shop field is read by nearly
 * every step, and finish saves a logged-in user's cart on a pool thread.
 */
package com.fenvilin.errands.home.takeout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.mlistview.SimulateListView;
import com.custom.view.pinnedheaderlistview.PinnedHeaderListView;
import com.custom.view.viewpageindicator.CirclePageIndicator;
import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopGoodsType.ShopGoodsTypeFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.GoodsTypeAdapter;
import com.fenvilin.errands.adapter.TakeOutGoodsTypeAdapter;
import com.fenvilin.errands.adapter.TakeOutShoppingCarAdapter;
import com.fenvilin.errands.bean.ShoppingCarForTakeout;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.evaluation.EvaluationTab;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.order.TakeOutOrderSubmitActivity;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.FileUtil;
import com.util.NetUtil;
import com.util.ShoppingCarManager;
import com.util.TakeOutCarComparator;
import com.util.ThreadPoolManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in the static NetChangeReceiver.ehList for network events and passes itself to
 * setNetDataAble, whose interface method is loadData below.
 */
@SuppressWarnings("deprecation")
public class ShopForTakeoutActivity extends BaseActivity implements
		BaseActivity.NetDataAble, NetChangeReceiver.EventHandler {
	private static final String TAG = "ErrandsShopForTakeoutActivity";
	private ShopFormBean shop;
	// 左侧的标题行
	private List<ShopGoodsTypeFormBean> leftTypes = new ArrayList<ShopGoodsTypeFormBean>();
	private GoodsTypeAdapter adapter;

	// 广告
	private static final int AD_SUCCEED = 2;
	private static final int AD_PLAYER = AD_SUCCEED + 2;

	private List<String> shopImagUrls;

	// 初始化数据bean
	private List<ShopGoodsTypeFormBean> headList = new ArrayList<ShopGoodsTypeFormBean>();
	private List<List<ShopGoodsFormBean>> detailList = new ArrayList<List<ShopGoodsFormBean>>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater mInflater;
	// 购物车
	private ShoppingCarForTakeout shoppingCar;
	private View clear_tv;
	private RelativeLayout foot;
	private ImageButton back_img;
	private TextView goCleanTV, priceTV, numTV;
	protected PopupWindow detailWindow;

	private PinnedHeaderListView listView;

	private LinearLayout bussiness_ll;
	private LinearLayout ll_full_screen_content;
	private LinearLayout shopping_car_ll;
	private LinearLayout v_top;

	// 左侧菜单
	private SimulateListView left_list_view;
	private ScrollView left_scroll;

	private RelativeLayout banner_layout;

	private LinearLayout shop_notice_ll;

	private LinearLayout leftLayout;

	private TextView shop_notice_tv;

	private ViewPager bannerVP;

	private CirclePageIndicator bannerCPI;

	// 广告自动播放
	private int bannerChangeTime = 5000;

	private boolean isScroll;// 是否是用户滑动ListView
	private ImageView shoppingCarIV;
	private ListView shoppingCarListView;
	private View goods_detail;
	private View goods_detail_ll;
	private View mNetErrorView;

	/**
	 * All setup sits in one try block, so any exception stops the remaining wiring and only shows
	 * the init-failed message; a missing "shop" extra, for example, fails at the first
	 * shop.getShop_ call after isBussiness.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeout_shop_layout);
		try {
			mNetErrorView = findViewById(R.id.net_status_bar_top);

			// Paired with the removal in onDestroy; the list is static, so without that removal it
			// would keep holding this activity.
			NetChangeReceiver.ehList.add(this);
			setNetDataAble(this);

			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.collection_smiling_face)
					.showImageForEmptyUri(R.drawable.collection_smiling_face)
					.showImageOnFail(R.drawable.collection_smiling_face)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			mInflater = LayoutInflater.from(this);

			// Every later step reads shop, so the intent must carry a Serializable ShopFormBean
			// under the key "shop".
			shop = (ShopFormBean) getIntent().getSerializableExtra("shop");

			// 如果是歇业通知
			LinearLayout shop_toast = (LinearLayout) findViewById(R.id.shop_toast);
			shop_toast.setVisibility(View.VISIBLE);

			bussiness_ll = (LinearLayout) findViewById(R.id.bussiness_ll);
			// Only -1 (closed) shows the closed banner; 1 (open) and -2 (outside rider hours) both
			// hide it. Each isBussiness call can also pass a message to showMessage, and it is
			// called again a few lines below.
			if (isBussiness() == -1) {
				bussiness_ll.setVisibility(View.VISIBLE);
			} else {
				bussiness_ll.setVisibility(View.GONE);
			}

			shop_notice_ll = (LinearLayout) findViewById(R.id.shop_notice_ll);
			shop_notice_tv = (TextView) findViewById(R.id.shop_notice_tv);

			// 广播
			if (!CommonUtils.isEmpty(shop.getShop_advertisement())) {
				shop_notice_ll.setVisibility(View.VISIBLE);
				shop_notice_tv.setText(shop.getShop_advertisement());
			} else {
				shop_notice_ll.setVisibility(View.GONE);
			}

			// 歇业通知与广播
			if (isBussiness() != -1) {
				if (CommonUtils.isEmpty(shop.getShop_advertisement())) {
					shop_toast.setVisibility(View.GONE);
				}
			}

			shop_notice_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(ShopForTakeoutActivity.this,
							EvaluationTab.class);
					it.putExtra("shop", shop);
					startActivity(it);
				}
			});

			shoppingCarIV = (ImageView) findViewById(R.id.btn_login);

			// 商铺名称
			TextView titleTV = (TextView) findViewById(R.id.head_center);
			titleTV.setText(shop.getShop_name());

			// 购物车
			goCleanTV = (TextView) findViewById(R.id.btn_ok);
			shoppingCar = new ShoppingCarForTakeout();
			priceTV = (TextView) findViewById(R.id.shopping_car_text);
			numTV = (TextView) findViewById(R.id.shopping_car_num);
			shopping_car_ll = (LinearLayout) findViewById(R.id.shopping_car_ll);

			ll_full_screen_content = (LinearLayout) findViewById(R.id.ll_full_screen_content);
			shopping_car_ll.setVisibility(View.GONE);

			// 顶部的灰色视图
			v_top = (LinearLayout) findViewById(R.id.v_top);
			// INVISIBLE keeps the gray overlay's layout space; animationListener makes it visible
			// only after the cart panel's open animation finishes.
			v_top.setVisibility(View.INVISIBLE);

			v_top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showShopCar();
				}
			});

			ll_full_screen_content = (LinearLayout) findViewById(R.id.ll_full_screen_content);

			foot = (RelativeLayout) findViewById(R.id.foot);
			// Moves the cart bar to the top of its parent's drawing order so it stays above the
			// full-screen cart content.
			foot.bringToFront();

			// 购物车的头部
			RelativeLayout view_list_of_shop_car = (RelativeLayout) mInflater
					.inflate(R.layout.takout_shoppingcar_layout, null);
			clear_tv = view_list_of_shop_car.findViewById(R.id.clear_tv);

			// 清空购物车事件
			clear_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getInstance is called for its side effect and its return value is ignored
					// before the static clear. The panel is then hidden directly, without the
					// slide-out animation showShopCar would play.
					ShoppingCarManager.getInstance(ShopForTakeoutActivity.this);
					ShoppingCarManager.clear(shop);

					updateShoppingCarUI();
					shopping_car_ll.setVisibility(View.GONE);
				}
			});

			back_img = (ImageButton) view_list_of_shop_car
					.findViewById(R.id.back_img);

			back_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back arrow in the cart header closes the panel when it is open and
					// leaves the activity only when it is already gone.
					if (shopping_car_ll.getVisibility() == View.GONE) {
						finish();
					} else {
						shopping_car_ll.setVisibility(View.GONE);
					}
				}
			});

			// 将购物车视图放入全屏容器
			ll_full_screen_content.addView(view_list_of_shop_car,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			// 购物车列表
			shoppingCarListView = (ListView) view_list_of_shop_car
					.findViewById(R.id.takout_shop_list);

			// 显示或隐藏购物车列表
			foot.setOnClickListener(new View.OnClickListener() {
				private TakeOutShoppingCarAdapter takeOutShoppingCarAdapter;

				@Override
				public void onClick(View v) {
					// Taps do nothing while this shop has no items in the cart. The adapter is
					// rebuilt only when the panel is about to open, so the list shows the cart as
					// it was at open time.
					ShoppingCarManager.getInstance(null);
					if (ShoppingCarManager.getShopTakeOutNum(shop) > 0) {

						// 显示购物车详情
						if (shopping_car_ll.getVisibility() == View.GONE) {

							// 购物车的详情
							List<ShoppingCarFormBean> shoppingCarFormBeans = ShoppingCarManager
									.getShopTakes(shop);

							takeOutShoppingCarAdapter = new TakeOutShoppingCarAdapter(
									ShopForTakeoutActivity.this,
									shoppingCarFormBeans, shop);
							TakeOutCarComparator takeOutCarComparator = new TakeOutCarComparator();
							// Items are sorted with TakeOutCarComparator before the adapter is
							// attached to the list.
							Collections.sort(shoppingCarFormBeans,
									takeOutCarComparator);

							shoppingCarListView
									.setAdapter(takeOutShoppingCarAdapter);
						}

						showShopCar();
					}

				}
			});
			// 食品详情
			goods_detail_ll = findViewById(R.id.goods_detail_ll_pop);
			goods_detail = findViewById(R.id.goods_detail);
			// 关闭
			goods_detail_ll.setVisibility(View.GONE);
			// A clickable panel consumes touches on its own background instead of letting them
			// reach the list behind it.
			goods_detail_ll.setClickable(true);

			listView = (PinnedHeaderListView) findViewById(android.R.id.list);
			left_scroll = (ScrollView) findViewById(R.id.left_scroll);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The panel is shown before the tag is checked; with a null tag it appears
					// with whatever goods were filled in last.
					goods_detail_ll.setVisibility(View.VISIBLE);

					ShopGoodsFormBean shopGoodsFormBean = (ShopGoodsFormBean) view
							.getTag();
					if (shopGoodsFormBean != null) {
						initGoodsDetailWindow(shopGoodsFormBean);
					}
				}
			});

			left_list_view = (SimulateListView) findViewById(R.id.left_list_view);

			// 点击左侧分类时高亮该项并让右侧列表跳到对应分组
			left_list_view
					.setOnItemClickListener(new SimulateListView.OnItemClickListener() {

						@Override
						public void onItemClick(SimulateListView parent,
								View view, int position, long id) {

							// Clearing isScroll makes the scroll callback that follows
							// setSelection only reset the flag, instead of re-highlighting the
							// left list from the right list's first row.
							isScroll = false;

							int right_position_pinned = 0;

							// Works on the left list's child views: the tapped index turns white
							// and all others transparent.
							for (int i = 0; i < left_list_view.getChildCount(); i++) {
								if (i == position) {
									left_list_view.getChildAt(i)
											.setBackgroundColor(
													Color.rgb(255, 255, 255));
								} else {
									left_list_view.getChildAt(i)
											.setBackgroundColor(0x00000000);
								}
							}

							// Each earlier section takes its goods count plus one header row; with
							// sections of 3 and 2 goods, tapping the third type selects row
							// (3+1)+(2+1)=7.
							for (int i = 0; i < position; i++) {
								right_position_pinned += adapter
										.getCountForSection(i) + 1;
							}

							listView.setSelection(right_position_pinned);

						}

					});

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

					// Only user-driven scrolls sync the left menu: the child whose index equals
					// the section of the first visible row is highlighted and scrolled to. The
					// adapter is read only inside the loop, which runs only once the left list has
					// children.
					if (isScroll) {
						for (int i = 0; i < left_list_view.getChildCount(); i++) {
							if (i == adapter
									.getSectionForPosition(firstVisibleItem)) {
								left_list_view.getChildAt(i).setBackgroundColor(
										Color.rgb(255, 255, 255));
								left_list_view.setSelection(i);
							} else {
								left_list_view.getChildAt(i).setBackgroundColor(
										0x00000000);
							}
						}
					} else {
						isScroll = true;
					}

				}

			});

			// adapter is still null here, so only the bar is updated and the list notify is
			// skipped.
			updateShoppingCarUI();

			// 加载网络数据
			loadDataFromNet("");

			leftLayout = (LinearLayout) findViewById(R.id.container_01);

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
				}
			};

		} catch (Exception e) {
			showMessage("初始化页面失败");
		}
	}

	/**
	 * The loading dialog opened here is dismissed only at the end of loadData's try block.
	 */
	private void loadDataFromNet(String type_id) {
		createLoadingDialog(this, "正在加载菜品", true);
		ShopGoodsFormBean goodsQuery = new ShopGoodsFormBean();
		goodsQuery.setShop_id(shop.getShop_id());
		goodsQuery.setType_id(type_id);
		loadDataFromNet(goodsQuery, "queryGoodsAndTypeByShop.action");
	}

	/**
	 * Measuring both axes with UNSPECIFIED gives the view's natural height with no parent limit;
	 * the call also changes the view's measured size.
	 */
	public static int getHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		return height;
	}

	/**
	 * 更新购物车UI
	 */
	private void updateShoppingCarUI() {
		// 更新数据
		if (shoppingCar.getNum(shop) < 1) {
			// Below one item the badge hides, the empty-cart text shows and the button turns gray;
			// otherwise, for 2 items totalling 25.5, the badge reads "2" and the text "共¥25.5".
			numTV.setVisibility(View.GONE);
			priceTV.setText(getString(R.string.shoppingcar_null));
			// 原样色
			goCleanTV.setBackgroundColor(Color.parseColor(getString(R.color.bg_clean_gray)));
		} else {
			numTV.setVisibility(View.VISIBLE);
			numTV.setText(shoppingCar.getNum(shop) + "");
			priceTV.setText("共¥" + shoppingCar.getTotalPrice(shop));
			goCleanTV.setBackgroundResource(R.drawable.bg_clean);
		}

		// adapter exists only after loadData; the notify makes the right list redraw its rows
		// against the changed cart.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Checkout on btn_ok needs at least one item. A user that is non-null with isLogOut not "-1"
	 * goes straight to order submit with the cart and shop; anyone else is sent to login with
	 * request code 1000 and sees a prompt.
	 */
	@Override
	public synchronized void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right:
			initShopDetailWindow();

			break;
		case R.id.btn_ok:
			if (shoppingCar.getNum(shop) >= 1) {
				User user = CommonUtils.getUserInfo(this);
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					Intent intent = new Intent(this,
							TakeOutOrderSubmitActivity.class);
					intent.putExtra("takeoutShoppingCar",
							shoppingCar);
					intent.putExtra("shop", shop);
					startActivity(intent);
				} else {
					Intent it = new Intent(ShopForTakeoutActivity.this,
							LoginActivity.class);
					it.putExtra("fromFlg", "ShopForTakeoutActivity");
					startActivityForResult(it, _requestCode);

					showMessage("对不起，您还没有登录，请先登录");
				}
			}
			break;
		case R.id.btn_close:
			detailWindow.dismiss();
			break;
		default:
			break;
		}
	}

	protected void initShopDetailWindow() {
		Intent it = new Intent(this, EvaluationTab.class);
		it.putExtra("shop", shop);
		startActivity(it);
	}

	/**
	 * Left item view ids start at 1000 and grow by one per type; the value 1000 also marks the
	 * first item, which alone gets the pressed background.
	 */
	private int leftNum = 1000;
	private List<Integer> leftIds = new ArrayList<Integer>();
	/**
	 * Holds an ItemNum for each left item, keyed by that item's view id.
	 */
	private Map<Integer, ItemNum> map = new HashMap<Integer, ItemNum>();
	/**
	 * Guards leftNum and leftIds together so each new id and its list entry stay in step.
	 */
	private String lock = "init";

	private void createLeftItemLayout(String type) {
		synchronized (lock) {
			leftIds.add(leftNum);
			TextView view = (TextView) LayoutInflater.from(this).inflate(
					R.layout.takeout_shop_goods_type, null);
			view.setId(leftNum);
			view.setText(type);
			view.setBackgroundResource(R.drawable.check_shop_type_normal);

			if (1000 == leftNum) {
				view.setBackgroundResource(R.drawable.check_shop_type_pressed);
			}

			// 宽高设置
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			leftLayout.addView(view);
			leftNum++;

		}
	}

	private Handler handler;

	@Override
	public void loadData() {
		try {
			// headList, leftTypes, detailList and the left views are only appended to, never
			// cleared, so this expects to run once per activity.
			List<ShopGoodsTypeFormBean> list = parameterObject.getShopGoodsTypeFormBeans();
			List<GoodsTypeAdapter.Item> itemList = new ArrayList<GoodsTypeAdapter.Item>();

			if (list != null && list.size() > 0) {
				int start = 0;
				int end = 0;
				for (int i = 0; i < list.size(); i++) {
					ShopGoodsTypeFormBean shopGoodsTypeFormBean = list.get(i);
					
					//保持title和左侧菜单分类名称一致
					headList.add(shopGoodsTypeFormBean);
					// headList and leftTypes get the same type in the same order, so the right
					// section titles and left menu names stay aligned.
					leftTypes.add(shopGoodsTypeFormBean);

					createLeftItemLayout(shopGoodsTypeFormBean.getType_name());

					itemList.add(new GoodsTypeAdapter.Item(
							1,
							shopGoodsTypeFormBean.getType_name()));

					ItemNum itemNum = new ItemNum();
					itemNum.setStart(start);

					List<ShopGoodsFormBean> shopGoodsFormBeanList = shopGoodsTypeFormBean
							.getShopGoodsFormBeans();
					// A null or empty goods list becomes an empty list, so detailList keeps one
					// entry per headList entry and an empty type still gets its section.
					if (shopGoodsFormBeanList == null
							|| shopGoodsFormBeanList.size() <= 0) {
						shopGoodsFormBeanList = new ArrayList<ShopGoodsFormBean>();
					}

					// Each goods bean is stamped with this shop's id, name, coordinates and hours,
					// so it carries its shop wherever it is passed.
					for (ShopGoodsFormBean shopGoodsFormBean : shopGoodsFormBeanList) {
						shopGoodsFormBean.setShop_id(shop.getShop_id());
						shopGoodsFormBean.setShop_name(shop.getShop_name());
						shopGoodsFormBean.setShop_lon(shop.getShop_lon());
						shopGoodsFormBean.setShop_lat(shop.getShop_lat());
						shopGoodsFormBean.setShop_start_date(shop
								.getShop_start_date());
						shopGoodsFormBean.setShop_end_date(shop
								.getShop_end_date());
					}

					detailList.add(shopGoodsFormBeanList);
					itemNum.setEnd(end);
					start = end + 1;
					// leftIds.get(i) is the id createLeftItemLayout just made only while leftIds
					// was empty before this loop.
					map.put(leftIds.get(i), itemNum);
				}
			}
			TakeOutGoodsTypeAdapter takeOutGoodTypeAdapter = new TakeOutGoodsTypeAdapter(this,leftTypes);
			left_list_view.setAdapter(takeOutGoodTypeAdapter);
			
			adapter = new GoodsTypeAdapter(headList, detailList, this, shop);
			listView.setAdapter(adapter);
			
			// Reached only when nothing above threw; on an exception the dialog stays and the
			// failure message is shown.
			dismisProgressDialog();
		} catch (Exception e) {
			showMessage("请求失败");
		}
	}

	/**
	 * 判断店铺当前是否允许营业
	 * 
	 * @return 1 营业中，-2 不在骑士上班时间，-1 已打烊
	 */
	public int isBussiness() {
		// i starts at -1, so every path that doesn't set it reports closed: null shop, a business
		// flag other than "1", an empty start or end time, the current time before opening, or a
		// failed time parse.
		int i = -1;
		if (shop == null) {
			showMessage("该店已打烊,不能添加商品!");
		} else if (CommonUtils.isEmpty(shop.getBussiness_flag())
				|| !"1".equals(shop.getBussiness_flag())) {
			showMessage("该店已打烊,不能添加商品!");
		} else {
			// Shop hours are "HH:mm" strings joined to today's date; timeCompare appends ":00" to
			// match the seconds in currentTime.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

			Date date = new Date();

			String currentTime = formatter.format(date);
			String currentDay = formatter1.format(date);

			if (CommonUtils.isEmpty(shop.getShop_start_date())
					|| CommonUtils.isEmpty(shop.getShop_end_date())) {
				showMessage("该店已打烊,不能添加商品!");
			} else if (ShopForTakeoutActivity.timeCompare(
					currentTime,
					currentDay + " " + shop.getShop_start_date().trim(), 0) == 1
					|| ShopForTakeoutActivity.timeCompare(
							currentTime,
							currentDay + " " + shop.getShop_start_date().trim(),
							2) == 0) {

				// The end check uses index 2, so an end of "00:00" counts as 23:59 today; a result
				// of 1 (after closing) or -2 (parse failure) closes. With hours 08:00–00:00 at
				// 22:30, this check passes, but the 21:00 check below returns -2.
				if (ShopForTakeoutActivity.timeCompare(currentTime,
						currentDay + " " + shop.getShop_end_date().trim(), 2) != -1
						&& ShopForTakeoutActivity.timeCompare(
								currentTime,
								currentDay + " " + shop.getShop_end_date().trim(),
								2) != 0) {
					showMessage("该店已打烊,不能添加商品!");

					return i;
				}

				// 是否小于9点或者大于晚上9点
				if (ShopForTakeoutActivity
						.timeCompare(currentTime,
								currentDay + " " + "09:00", 0) == 1
						|| ShopForTakeoutActivity
						.timeCompare(currentTime,
								currentDay + " " + "09:00", 2)==0) {

					// Inside shop hours the rider window applies: from 09:00:00 up to 21:00:00
					// exactly gives 1, while 21:00:30 compares greater and, like any time before
					// 09:00, gives -2.
					if (ShopForTakeoutActivity
							.timeCompare(
								currentTime,
								currentDay + " " + "21:00", 2) == -1 || ShopForTakeoutActivity
								.timeCompare(currentTime,
										currentDay + " " + "21:00", 2)==0) {
						i = 1;
						return i;
					} else {
						i = -2;
						showMessage("365骑士上班时间为9点-21点,还未到上班时间不能添加商品");

						return i;
					}
				} else {
					i = -2;
					showMessage("365骑士上班时间为9点-21点,还未到上班时间不能添加商品");

					return i;
				}

			} else {
				showMessage("该店已打烊,不能添加商品!");
			}
		}
		return i;
	}

	/**
	 * 时间比较
	 * 
	 * @param t1
	 * @param t2
	 * @return
	 */
	public static int timeCompare(String t1, String t2, int index) {
		// Returns Calendar.compareTo of t1 against t2 (-1, 0 or 1), or -2 when parsing fails. t1
		// needs seconds and t2 must stop at minutes, because ":00" is appended. With index 2,
		// "00:00" in t2 becomes "23:59", so a midnight closing time means the end of today.
		int x = -2;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			String s = t2;
			
			if(index==2&&t2.contains(t2)){
				
				s=t2.replace("00:00", "23:59");
			}
			
			
			c1.setTime(formatter.parse(t1));
			c2.setTime(formatter.parse(s+":00"));
			x = c1.compareTo(c2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return x;
	}

	/**
	 * 上班时间比较
	 * 
	 * @param t1
	 * @param t2
	 * @param index
	 *            为2时把结束时间00:00按23:59处理
	 * @return
	 */
	public static int timeCompare365(String t1, String t2, int index) {
		// Follows the same steps as timeCompare, so the same inputs give the same result.
		int x = -2;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			String s = t2;
			
			if(index==2&&t2.contains(t2)){
				
				s=t2.replace("00:00", "23:59");
			}
			
			
			c1.setTime(formatter.parse(t1));
			c2.setTime(formatter.parse(s + ":00"));
			x = c1.compareTo(c2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return x;
	}

	/**
	 * 操作购物车数量
	 * 
	 * @param isAdd
	 * @param deleteIV
	 * @param goodsNumTV
	 * @param addIV
	 * @param shopGoodsFormBean
	 */
	public synchronized void updateCount(boolean isAdd, View deleteIV,
			TextView goodsNumTV, final View addIV,
			ShopGoodsFormBean shopGoodsFormBean) {
		// The count comes from the goods' TextView text, with empty text read as 0.
		int i = 0;
		if (isAdd) {
			deleteIV.setVisibility(View.VISIBLE);
			goodsNumTV.setVisibility(View.VISIBLE);
			if (!CommonUtils.isEmpty(goodsNumTV.getText().toString())) {
				i = Integer.parseInt(goodsNumTV.getText().toString());
			}
			i++;
			goodsNumTV.setText(String.valueOf(i));

			// up returns -1000 when it refuses the item; only other results refresh the bar. The
			// text has already been raised by one before up answers.
			if (shoppingCar.up(this, addIV, shoppingCarIV, shopGoodsFormBean,
					shop) != -1000) {
				updateShoppingCarUI();
			} else {
				showMessage("该店已打烊,不能添加商品!");
			}
		} else {
			if (!CommonUtils.isEmpty(goodsNumTV.getText().toString())) {
				i = Integer.parseInt(goodsNumTV.getText().toString());
			}

			// The text never drops below 0, and at 0 the minus button and the count hide. down and
			// the bar refresh still run even when the text was already 0.
			if (i > 0) {
				i--;

				goodsNumTV.setText(String.valueOf(i));

				if (i == 0) {
					deleteIV.setVisibility(View.INVISIBLE);
					goodsNumTV.setVisibility(View.INVISIBLE);
				}
			}

			shoppingCar.down(shopGoodsFormBean, shop);

			updateShoppingCarUI();
		}
	}

	/**
	 * 隐藏购物车
	 */
	public synchronized void hidShoppingCar() {
		shopping_car_ll.setVisibility(View.GONE);
	}

	/**
	 * Used both as the request code for login and as the result code onActivityResult expects
	 * back.
	 */
	private int _requestCode = 1000;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checkout resumes after login only when data is non-null and the result code, not the
		// request code, equals 1000; any other result just returns to the menu.
		if (data != null && resultCode == _requestCode) {
			Intent intent = new Intent(this, TakeOutOrderSubmitActivity.class);
			intent.putExtra("takeoutShoppingCar", shoppingCar);
			intent.putExtra("shop", shop);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the goods detail panel first, then the cart panel, and finishes only when
		// neither is open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (goods_detail_ll.getVisibility() == View.VISIBLE) {
				goods_detail_ll.setVisibility(View.GONE);
				return false;
			} else if (shopping_car_ll.getVisibility() == View.VISIBLE) {
				hidShoppingCar();
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 食品详情
	 */
	protected void initGoodsDetailWindow(ShopGoodsFormBean shopGoodsFormBean) {
	
		
		// getInstance is called for its side effect; the cart entry for this goods id is then
		// looked up to restore its count.
		ShoppingCarManager.getInstance(this);
		ShoppingCarFormBean shoppingCarFormBean = ShoppingCarManager
				.getShopTakeOutItem(shopGoodsFormBean.getGoods_id());

		ImageView addImg, subtractImg;
		TextView numTV;

		addImg = (ImageView) findViewById(R.id.btn_02_pop);
		subtractImg = (ImageView) findViewById(R.id.btn_01_pop);
		numTV = (TextView) findViewById(R.id.edit_01_pop);
		TextView gooods_description = (TextView) findViewById(R.id.gooods_description);

		TextView nameTV = (TextView) findViewById(R.id.head_center_pop);
		nameTV.setTextColor(Color.BLACK);
		TextView priceTV = (TextView) findViewById(R.id.price_pop);
		ImageView detailTV = (ImageView) findViewById(R.id.btn_favourite);
		detailTV.setVisibility(View.GONE);
		
		ImageView logoTV = (ImageView) findViewById(R.id.item_image_pop);

		if (CommonUtils.isEmpty(shopGoodsFormBean.getGoods_description())) {
			gooods_description.setVisibility(View.GONE);
		} else {
			gooods_description.setVisibility(View.VISIBLE);

			gooods_description.setText(shopGoodsFormBean.getGoods_description());
		}

		imageLoader.displayImage(shopGoodsFormBean.getGoods_picture() + "",
				logoTV, options);
		nameTV.setText(shopGoodsFormBean.getGoods_name());
		priceTV.setText("¥" + shopGoodsFormBean.getGoods_price());

		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goods_detail_ll.setVisibility(View.GONE);
			}
		});

		// 加事件
		subtractImg.setOnClickListener(new ToShoppingCarListener(false,subtractImg, numTV, subtractImg,
				shopGoodsFormBean));
		// Both listeners are replaced on every open, so they act on the goods now shown; the minus
		// listener gets subtractImg as both its delete and add view.
		addImg.setOnClickListener(new ToShoppingCarListener(true, subtractImg, numTV, addImg,
				shopGoodsFormBean));

		// The count and minus button are reset before the restore, so a previous goods' count
		// doesn't remain; a cart count of "2" shows both with "2".
		subtractImg.setVisibility(View.INVISIBLE);
		numTV.setVisibility(View.INVISIBLE);
		numTV.setText("");

		// 如果选过该商品
		if (shoppingCarFormBean != null
				&& !CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())) {

			if (Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0) {

				Log.e("GoodsTypeAdapter设置数量",
						Integer.parseInt(shoppingCarFormBean.getGoods_count())
								+ "");

				subtractImg.setVisibility(View.VISIBLE);
				numTV.setVisibility(View.VISIBLE);
				numTV.setText(""
						+ Integer.parseInt(shoppingCarFormBean.getGoods_count()));
			}
		}
	}

	/**
	 * 加入购物车
	 */
	class ToShoppingCarListener implements View.OnClickListener {
		private boolean isAdd;
		private ImageView deleteIV;
		private TextView numTV;
		private ImageView addIV;
		private ShopGoodsFormBean shopGoodsFormBean;

		public ToShoppingCarListener(boolean isAdd, ImageView deleteIV,
				TextView numTV, ImageView addIV,
				ShopGoodsFormBean shopGoodsFormBean) {
			this.isAdd = isAdd;
			this.deleteIV = deleteIV;
			this.numTV = numTV;
			this.addIV = addIV;
			this.shopGoodsFormBean = shopGoodsFormBean;
		}

		@Override
		public void onClick(View v) {

			
			// Every tap rechecks isBussiness, and only 1 goes on, so on -1 or -2 the tap shows
			// that call's message and changes nothing.
			if (isBussiness() == 1) {
			

			// 单纯的记录数量
			if (!isAdd) {
				ShoppingCarManager.getInstance(ShopForTakeoutActivity.this);
				ShoppingCarFormBean shoppingCarFormBean = ShoppingCarManager
						.getShopTakeOutItem(shopGoodsFormBean.getGoods_id());

				// A remove that takes an item from 1 (or an empty count) to none closes the detail
				// panel before updateCount runs.
				if (shoppingCarFormBean != null
						&& (CommonUtils.isEmpty(shoppingCarFormBean
								.getGoods_count()) || (Integer
								.parseInt(shoppingCarFormBean.getGoods_count()) <= 1))) {
					goods_detail_ll.setVisibility(View.GONE);
				}
			}
			updateCount(isAdd, deleteIV, numTV, addIV, shopGoodsFormBean);
			}
		}
	}

	// 右侧ListView分组时对应的左侧滚动时左侧联动
	class ItemNum {
		int start;
		int end;

		public int getStart() {
			return start;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public int getEnd() {
			return end;
		}

		public void setEnd(int end) {
			this.end = end;
		}
	}

	/**
	 * The gray overlay appears only after the open animation ends and disappears after the close
	 * animation, so it never covers the panel while it slides.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (shopping_car_ll.getVisibility() == View.VISIBLE) {
				v_top.setVisibility(View.VISIBLE);
			} else {
				v_top.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * 显示购物车的详情，全屏幕显示
	 */
	public void showShopCar() {
		// 设置灰色单元不可用
		v_top.setVisibility(View.INVISIBLE);
		// The overlay is hidden at the start of every toggle so it can't be tapped while the panel
		// moves.
		Animation anim = null;
		if (shopping_car_ll.getVisibility() == View.GONE) {
			anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
			shopping_car_ll.setVisibility(View.VISIBLE);
		} else {
			anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			shopping_car_ll.setVisibility(View.GONE);
		}
		shopping_car_ll.setAnimation(anim);
		anim.setAnimationListener(animationListener);
		shopping_car_ll.startAnimation(anim);
	}

	/**
	 * 用户收藏的Handler
	 */
	private Handler favouriteHandler = new Handler() {
		// Work is done in dispatchMessage itself, so handleMessage and message callbacks are
		// bypassed; codes 200 and 404 must carry a ParameterObject in obj.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
			case 404:
				// 获取网络数据的情况
				ParameterObject parameterObject = (ParameterObject) msg.obj;
				showMessage(parameterObject.getResultTips());
				break;
			case 405:
				showMessage("当前网络不稳定，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		// super.finish runs first; the save then runs later on a pool thread, writing the
		// no-argument getShopTakes list under userId + "shoppingCarFormBeans", and only for a
		// logged-in user.
		super.finish();

		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				ArrayList<ShoppingCarFormBean> shoppingCarFormBeans = ShoppingCarManager
						.getShopTakes();

				User user = CommonUtils.getUserInfo(ShopForTakeoutActivity.this);

				if (user != null && !"-1".equals(user.getIsLogOut())) {
					FileUtil.saveFile(
							ShopForTakeoutActivity.this,
							user.getUserId() + "shoppingCarFormBeans",
							shoppingCarFormBeans);
				}
			}
		});
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The boolean argument is ignored; the network state is queried again from NetUtil.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// The network bar and the cart bar are recomputed each time the screen comes back to the
		// front.
		if (!NetUtil.isNetConnected(this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}

		updateShoppingCarUI();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
}
