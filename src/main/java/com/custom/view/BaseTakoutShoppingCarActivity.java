/*
 * Base screen for a shop's takeout menu that shows a cart bar, a slide-up cart list, a goods
 * detail panel and a no-network banner. Subclasses call initBaseView after their layout is set; it
 * reads the shop from the intent, binds the views and wires the click handlers. Add and subtract
 * taps go through ToShoppingCarListener, which checks isBussiness before updateCount changes the
 * cart and refreshes the footer. Checkout needs a logged-in user, otherwise it goes through login
 * and onActivityResult. On finish, a logged-in user's takeout items are written to a file on a
 * pool thread.
 */
package com.custom.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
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
 * Registers itself as a NetChangeReceiver handler from initBaseView until onDestroy, so that
 * onNetChange can toggle the banner.
 */
public class BaseTakoutShoppingCarActivity extends BaseActivity implements
		NetChangeReceiver.EventHandler {

	protected static final String TAG = "ErrandsBaseTakoutShoppingCarActivity";

	// 返回请求码
	protected int _requestCode = 1000;

	protected LinearLayout ll_full_screen_content;

	// 布局渲染
	protected LayoutInflater mInflater;

	// 店铺信息
	protected ShopFormBean shop;

	/**
	 * 购物车样式布局及元素
	 */
	// 底部布局
	protected RelativeLayout foot;

	// 购物车图片
	protected ImageView shoppingCarIV;

	// 金额文案
	protected TextView priceTV;

	// 购物车数量
	protected TextView numTV;

	// 去结算
	protected TextView goCleanTV;

	// 购物车数据
	protected ShoppingCarForTakeout shoppingCar;

	// 清空
	protected View clear_tv;

	protected PopupWindow detailWindow;

	// 商品详情
	protected View goods_detail_ll;

	// 购物车布局
	protected LinearLayout shopping_car_ll;

	protected LinearLayout v_top;

	// 购物车商品列表
	protected ListView shoppingCarListView;

	// 购物车 返回按钮
	protected ImageButton back_img;

	// 锁
	protected String lock = "init";

	// 剩余商品数
	protected int leftNum = 1000;

	protected List<Integer> leftIds = new ArrayList<>();

	/**
	 * Maps an Integer key to an ItemNum start/end pair.
	 */
	protected Map<Integer, ItemNum> map = new HashMap<>();

	// 图片渲染
	protected ImageLoader imageLoader;
	// 图片选项
	protected DisplayImageOptions options;

	// 无网络提示
	protected View mNetErrorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run after the subclass's setContentView, since every view is looked up by id, and only
	 * when the intent carries a "shop" extra, because the title is set from shop.getShop_name().
	 */
	protected void initBaseView() {
		// 无网络提示

		mNetErrorView = this.findViewById(R.id.net_status_bar_top);
		// Pairs with the removal in onDestroy; skipping that removal would leave this activity in
		// the shared handler list.
		NetChangeReceiver.ehList.add(this);

		imageLoader = ImageLoader.getInstance();
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.collection_smiling_face) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.collection_smiling_face)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.build();
		mInflater = LayoutInflater.from(this);
		shop = (ShopFormBean) getIntent().getSerializableExtra("shop");
		shoppingCarIV = (ImageView) findViewById(R.id.btn_login);
		TextView titleTV = (TextView) findViewById(R.id.head_center);
		titleTV.setText(shop.getShop_name());
		goCleanTV = (TextView) findViewById(R.id.btn_ok);

		shoppingCar = new ShoppingCarForTakeout();

		priceTV = (TextView) findViewById(R.id.shopping_car_text);
		numTV = (TextView) findViewById(R.id.shopping_car_num);
		shopping_car_ll = (LinearLayout) findViewById(R.id.shopping_car_ll);
		ll_full_screen_content = (LinearLayout) findViewById(R.id.ll_full_screen_content);
		// The cart panel starts hidden and v_top starts invisible; showShopCar and
		// animationListener toggle them later.
		shopping_car_ll.setVisibility(View.GONE);
		v_top = (LinearLayout) findViewById(R.id.v_top);
		v_top.setVisibility(View.INVISIBLE);
		v_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopCar();
			}
		});
		ll_full_screen_content = (LinearLayout) findViewById(R.id.ll_full_screen_content);
		foot = (RelativeLayout) findViewById(R.id.foot);
		// The cart list layout is inflated separately and added to ll_full_screen_content with -2
		// by -2, meaning wrap_content in both directions.
		RelativeLayout view_list_of_shop_car = (RelativeLayout) mInflater
				.inflate(R.layout.takout_shoppingcar_layout, null);
		clear_tv = view_list_of_shop_car.findViewById(R.id.clear_tv);
		// Clears only this shop's items, then refreshes the footer and closes the panel.
		clear_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShoppingCarManager instance = ShoppingCarManager.getInstance(BaseTakoutShoppingCarActivity.this);
				instance.clear(shop);
				updateShoppingCarUI();
				shopping_car_ll.setVisibility(View.GONE);
			}
		});
		back_img = (ImageButton) view_list_of_shop_car.findViewById(R.id.back_img);
		// Back inside the cart layout closes the panel when it is open and leaves the screen only
		// when it is already hidden.
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopping_car_ll.getVisibility() == View.GONE) {
					finish();
				} else {
					shopping_car_ll.setVisibility(View.GONE);
				}
			}
		});
		ll_full_screen_content.addView(view_list_of_shop_car,new ViewGroup.LayoutParams(-2, -2));
		shoppingCarListView = (ListView) view_list_of_shop_car.findViewById(R.id.takout_shop_list);
		foot.setOnClickListener(new View.OnClickListener() {
			private TakeOutShoppingCarAdapter takeOutShoppingCarAdapter;

			@Override
			public void onClick(View v) {
				ShoppingCarManager instance = ShoppingCarManager.getInstance(null);
				// An empty cart for this shop makes the footer tap do nothing.
				if (instance.getShopTakeOutNum(shop) > 0) {
					if (shopping_car_ll.getVisibility() == View.GONE) {
						// The adapter and sorted list are rebuilt only when the panel is about to
						// open, so every opening shows the current items in comparator order.
						List<ShoppingCarFormBean> shoppingCarFormBeans = ShoppingCarManager.getShopTakes(shop);
						takeOutShoppingCarAdapter = new TakeOutShoppingCarAdapter(
								BaseTakoutShoppingCarActivity.this,shoppingCarFormBeans, shop);
						TakeOutCarComparator takeOutCarComparator = new TakeOutCarComparator();
						Collections.sort(shoppingCarFormBeans, takeOutCarComparator);
						shoppingCarListView.setAdapter(takeOutShoppingCarAdapter);
					}

					showShopCar();

				}

			}
		});
		goods_detail_ll = findViewById(R.id.goods_detail_ll_pop);
		goods_detail_ll.setVisibility(View.GONE);
		goods_detail_ll.setClickable(true);
		// Sets the footer to match the cart before any user action.
		updateShoppingCarUI();
	}

	/**
	 * With fewer than one item the badge is hidden, the price label shows the empty-cart text and
	 * the checkout button turns gray; otherwise, for example 3 items, the badge reads "3" and the
	 * label reads "共¥" followed by the total.
	 */
	protected void updateShoppingCarUI() {
		if (shoppingCar.getNum(shop) < 1) {
			numTV.setVisibility(View.GONE);
			priceTV.setText(getString(R.string.shoppingcar_null));
			goCleanTV.setBackgroundColor(Color
					.parseColor(getString(R.color.bg_clean_gray)));
		} else {
			numTV.setVisibility(View.VISIBLE);
			numTV.setText(shoppingCar.getNum(shop) + "");
			priceTV.setText("共¥" + shoppingCar.getTotalPrice(shop));
			goCleanTV.setBackgroundResource(R.drawable.bg_clean);
		}
	}

	/**
	 * 控件点击事件响应
	 * 
	 * @param v
	 *            视图对象
	 */
	@Override
	public synchronized void onClick(View v) {
		// Handles the title's right button, which opens the shop's evaluation screen, checkout,
		// and the detail window's close button.
		super.onClick(v);
		User user;
		switch (v.getId()) {
		case R.id.head_right:

			initShopDetailWindow();
			break;
		case R.id.btn_ok:

			// Checkout does nothing while the cart has no items.
			if (shoppingCar.getNum(shop) >= 1) {

				user = CommonUtils.getUserInfo(BaseTakoutShoppingCarActivity.this);

				// A user counts as logged in when one is stored and getIsLogOut is not "-1";
				// otherwise login is opened with _requestCode and onActivityResult continues to
				// checkout.
				if (null != user && !"-1".equals(user.getIsLogOut())) {
					Intent intent = new Intent(this,
							TakeOutOrderSubmitActivity.class);
					intent.putExtra("takeoutShoppingCar", shoppingCar);
					intent.putExtra("shop", shop);
					startActivity(intent);
				} else {

					Intent it1 = new Intent(this, LoginActivity.class);
					it1.putExtra("fromFlg", "BaseTakoutShoppingCarActivity");
					startActivityForResult(it1, _requestCode);
					showMessage("对不起，您还没有登录，请先登录");
				}
			}
			break;

		case R.id.btn_close:
			// detailWindow is dismissed without a null check, so it must already be set whenever a
			// btn_close view routes its clicks here.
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
	 * Returns 1 when goods may be added, -2 when the shop is open but the time is outside 09:00 to
	 * 21:00, and -1 in every other case, showing a message for each refusal. Example: start
	 * "08:00", end "00:00", now 22:30. 22:30 is later than 08:00. End "00:00" becomes 23:59 in
	 * timeCompare, and 22:30 is earlier. 22:30 is later than 09:00. It is also later than 21:00,
	 * so the result is -2.
	 */
	public int isBussiness() {
		int flag = -1;
		if (shop == null) {
			showMessage("该店已打烊,不能添加商品!");
		} else {
			// Only a business flag of exactly "1" lets the time checks run.
			if (CommonUtils.isEmpty(shop.getBussiness_flag()) || !"1".equals(shop.getBussiness_flag())) {
				// 该店已打烊,不能添加商品
				showMessage("该店已打烊,不能添加商品!");
			} else {
				// Both strings come from the same Date, so the shop's "HH:mm" times are placed on
				// today's date and compared against the current second.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date();
				String str = formatter.format(curDate);
				String dirDir = formatter1.format(curDate);
				// Both opening and closing times are required; a missing one is treated as closed.
				if (!CommonUtils.isEmpty(shop.getShop_start_date()) && !CommonUtils.isEmpty(shop.getShop_end_date())) {
					// 当前时间晚于或等于开店时间
					if (timeCompare(str, dirDir + " " + shop.getShop_start_date().trim(), 0) == 1
							|| timeCompare(str, dirDir + " " + shop.getShop_start_date().trim(), 2) == 0) {
						// The end check uses addHour 2, so an end of "00:00" counts as 23:59 on
						// the same day instead of the start of today.
						if (timeCompare(str, dirDir + " " + shop.getShop_end_date().trim(), 2) == -1
								|| timeCompare(str, dirDir + " " + shop.getShop_end_date().trim(), 2) == 0) {
							// Once the shop's own hours pass, a second, fixed 09:00 to 21:00
							// window is checked, and failing it gives -2 instead of -1.
							if (timeCompare(str, dirDir + " " + "09:00", 0) == 1
									|| timeCompare(str, dirDir + " " + "09:00", 2) == 0) {
								if (timeCompare(str,dirDir + " " + "21:00", 2) == -1
										|| timeCompare(str,dirDir + " " + "21:00", 2) == 0) {
									flag = 1;
								} else {
									flag = -2;
									showMessage("365骑士上班时间为9点-21点,还未到上班时间不能添加商品");
								}
							} else {
								flag = -2;
								showMessage("365骑士上班时间为9点-21点,还未到上班时间不能添加商品");
							}
						} else {
							// 当前日期在商家日期范围之外，返回该店已打烊,不能添加商品
							showMessage("该店已打烊,不能添加商品!");
						}
					} else {
						showMessage("该店已打烊,不能添加商品!");
					}
				} else {
					showMessage("该店已打烊,不能添加商品!");
				}
			}
		}
		// A parse failure in timeCompare returns -2, which matches none of the accepted results,
		// so a malformed shop time ends as -1 with the closed message.
		return flag;

	}

	// 比较时间大小：相等返回0，time晚于shopTime返回1，早于返回-1，解析失败返回-2
	public static int timeCompare(String time, String shopTime, int addHour) {
		// time must be "yyyy-MM-dd HH:mm:ss" and shopTime "yyyy-MM-dd HH:mm", because ":00" is
		// appended before parsing with the same pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		int comparison = -2;
		try {
			// With addHour 2, "00:00" in shopTime becomes "23:59", so a midnight time compares as the
			// end of that same day. For example, "yyyy-MM-dd 00:00" becomes "yyyy-MM-dd 23:59".
			if (addHour == 2) {
				if (shopTime.contains(shopTime)) {
					shopTime = shopTime.replace("00:00", "23:59");
				}
			}

			// 当前时间
			cal1.setTime(formatter.parse(time));
			// 商家日期 用当前时间查询商家日期
			cal2.setTime(formatter.parse(shopTime + ":00"));
			// Calendar.compareTo yields -1, 0 or 1 by instant, so equality means the same second.
			comparison = cal1.compareTo(cal2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return comparison;
	}

	// 比较时间大小：相等返回0，time晚于shopTime返回1，早于返回-1，解析失败返回-2
	public static int timeCompare365(String time, String shopTime, int addHour) {
		// Same steps as timeCompare, including the midnight rewrite when addHour is 2.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		int comparison = -2;
		try {
			if (addHour == 2) {
				if (shopTime.contains(shopTime)) {
					shopTime = shopTime.replace("00:00", "23:59");
				}
			}

			// 当前时间
			cal1.setTime(formatter.parse(time));
			// 商家日期 用当前时间查询商家日期
			cal2.setTime(formatter.parse(shopTime + ":00"));
			comparison = cal1.compareTo(cal2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return comparison;
	}

	/**
	 * Updates the item's count label first and then the cart, refreshing the footer afterwards.
	 * The label is read back as an integer, with empty text taken as 0, so a shown "2" becomes "3"
	 * on add.
	 */
	public synchronized void updateCount(boolean isAdd,
			final View deleteIV, final TextView goodsNumTV, View addIV,
			ShopGoodsFormBean _shopGoodsFormBean) {
		if (isAdd) {
			deleteIV.setVisibility(View.VISIBLE);
			goodsNumTV.setVisibility(View.VISIBLE);
			int count = 0;
			if (!CommonUtils.isEmpty(goodsNumTV.getText().toString())) {
				count = Integer.parseInt(goodsNumTV.getText().toString());
			}
			count++;
			goodsNumTV.setText(String.valueOf(count));
			// A return of -1000 from up shows the closed message and skips the footer refresh; the
			// label has already been changed by then.
			if(shoppingCar.up(this, addIV, shoppingCarIV, _shopGoodsFormBean,
					shop)!=-1000){
				updateShoppingCarUI();
			}else{
				showMessage("该店已打烊,不能添加商品!");
			}
		} else {
			int count = 0;
			if (!CommonUtils.isEmpty(goodsNumTV.getText().toString())) {
				count = Integer.parseInt(goodsNumTV.getText().toString());
			}
			// The label never goes below 0; at 0 the minus control and the count are hidden.
			if (count > 0) {
				count--;
				goodsNumTV.setText(String.valueOf(count));
				if (count == 0) {
					deleteIV.setVisibility(View.INVISIBLE);
					goodsNumTV.setVisibility(View.INVISIBLE);
				}
			}
			// down and the footer refresh run even when the label was already 0.
			shoppingCar.down(_shopGoodsFormBean,shop);
			updateShoppingCarUI();
		}
	}

	/**
	 * Closes the cart panel at once, without the slide animation used by showShopCar.
	 */
	public synchronized void hidShoppingCar() {
		shopping_car_ll.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Continues to checkout only when the returned intent has data and its result code equals
		// _requestCode.
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否错误的返回码
		if (data != null && resultCode == _requestCode) {
			Intent intent = new Intent(this,
					TakeOutOrderSubmitActivity.class);
			intent.putExtra("takeoutShoppingCar", shoppingCar);
			intent.putExtra("shop", shop);
			startActivity(intent);
		}
	}

	/**
	 * Back closes the goods detail panel first, then the cart panel. Returning false for those
	 * keeps the screen open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (goods_detail_ll.getVisibility() == View.VISIBLE) {
				goods_detail_ll.setVisibility(View.GONE);
				return false;
			} else if (shopping_car_ll.getVisibility() == View.VISIBLE) {
				shopping_car_ll.setVisibility(View.GONE);
				return false;
			} else {
				// With nothing open, the screen finishes and the key still reaches the superclass
				// handler.
				this.finish();
			}

		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Shows v_top only after the animation ends and the cart panel is visible, so it stays hidden
	 * while the panel slides.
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
	 * Fills the detail panel for one goods and wires its plus, minus and close buttons; it does
	 * not change goods_detail_ll's own visibility.
	 */
	protected void initGoodsDetailWindow(ShopGoodsFormBean shopGoodsFormBean) {
		ShoppingCarManager instance = ShoppingCarManager.getInstance(this);

		ShoppingCarFormBean shoppingCarFormBean = instance.getShopTakeOutItem(shopGoodsFormBean.getGoods_id());

		ImageView addImg = (ImageView) findViewById(R.id.btn_02_pop);
		ImageView subtractImg = (ImageView) findViewById(R.id.btn_01_pop);
		TextView srcText = (TextView) findViewById(R.id.edit_01_pop);
		TextView gooods_description = (TextView) findViewById(R.id.gooods_description);
		TextView nameTV = (TextView) findViewById(R.id.head_center_pop);
		nameTV.setTextColor(Color.BLACK);
		TextView priceTV = (TextView) findViewById(R.id.price_pop);
		ImageView logoTV = (ImageView) findViewById(R.id.item_image_pop);
		((ImageView) findViewById(R.id.btn_favourite))
				.setVisibility(View.GONE);
		if (CommonUtils.isEmpty(shopGoodsFormBean.getGoods_description())) {
			gooods_description.setVisibility(View.GONE);

		} else {
			gooods_description.setVisibility(View.VISIBLE);
			gooods_description.setText(shopGoodsFormBean
					.getGoods_description());

		}
		imageLoader.displayImage("" + shopGoodsFormBean.getGoods_picture(),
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

		// The minus listener gets subtractImg in both the delete and add slots, while the plus
		// listener gets subtractImg as its delete view and addImg as the add view.
		subtractImg.setOnClickListener(new ToShoppingCarListener(false,
				subtractImg, srcText, subtractImg, shopGoodsFormBean));
		addImg.setOnClickListener(new ToShoppingCarListener(true, subtractImg,
				srcText, addImg, shopGoodsFormBean));
		// The quantity controls are reset first, so a goods with no cart entry or a zero count
		// shows only the plus button.
		subtractImg.setVisibility(View.INVISIBLE);
		srcText.setVisibility(View.INVISIBLE);
		srcText.setText("");
		// getGoods_count is a string; it is shown only when it parses to a number above 0.
		if (shoppingCarFormBean != null
				&& !CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())
				&& Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0) {

			Log.e("GoodsTypeAdapter设置数量",Integer.parseInt(shoppingCarFormBean.getGoods_count()) + "");
			subtractImg.setVisibility(View.VISIBLE);
			srcText.setVisibility(View.VISIBLE);
			srcText.setText(""+ Integer.parseInt(shoppingCarFormBean.getGoods_count()));
		}

	}

	/**
	 * Holds a start and end integer pair, stored as values in map.
	 */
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
	 * For codes 200 and 404, msg.obj must be a ParameterObject, whose result tips are shown; code
	 * 405 shows a fixed network message, and other codes are ignored.
	 */
	protected Handler favouriteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			ParameterObject parameterObject;
			switch (msg.what) {
			case 200:
			case 404:
				parameterObject = (ParameterObject) msg.obj;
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
	/**
	 * Toggles the cart panel with a slide in or out animation. Visibility changes at once, before
	 * the animation starts.
	 */
	public void showShopCar(){

		Animation anim;
		// v_top is hidden for the whole animation, and animationListener sets it again at the end.
		v_top.setVisibility(View.INVISIBLE);

		if (shopping_car_ll.getVisibility() == View.GONE) {
			anim = AnimationUtils.loadAnimation(BaseTakoutShoppingCarActivity.this, R.anim.push_bottom_in);
			shopping_car_ll.setVisibility(View.VISIBLE);
			
		} else {
			anim = AnimationUtils.loadAnimation(BaseTakoutShoppingCarActivity.this, R.anim.push_bottom_out);
			
			shopping_car_ll.setVisibility(View.GONE);
		}
		shopping_car_ll.setAnimation(anim);
		anim.setAnimationListener(animationListener);
		shopping_car_ll.startAnimation(anim);		
	}

	/**
	 * The save runs on a pool thread after super.finish and is skipped when no logged-in user is
	 * stored. The file name is the user id followed by "shoppingCarFormBeans".
	 */
	@Override
	public void finish() {
		super.finish();
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Takes every takeout item from the manager through the overload with no shop
				// argument.
				ArrayList<ShoppingCarFormBean> shoppingCarFormBeans = ShoppingCarManager.getShopTakes();
				//保存到文件
				User user = CommonUtils.getUserInfo(BaseTakoutShoppingCarActivity.this);
				if(null != user &&!"-1".equals(user.getIsLogOut())){
					FileUtil.saveFile(BaseTakoutShoppingCarActivity.this,user.getUserId()+"shoppingCarFormBeans", shoppingCarFormBeans);
				}
			}
		});

	}
	/**
	 * Binds one goods and its controls to a click; nothing happens unless isBussiness returns
	 * exactly 1.
	 */
	class ToShoppingCarListener implements View.OnClickListener {
		private boolean isAdd;
		private ImageView deleteIV;
		private TextView numTV;
		private ImageView addIV;
		private ShopGoodsFormBean shopGoodsFormBean;

		public ToShoppingCarListener(boolean isAdd, ImageView deleteIV,TextView numTV, ImageView addIV,ShopGoodsFormBean shopGoodsFormBean) {
			this.isAdd = isAdd;
			this.deleteIV = deleteIV;
			this.numTV = numTV;
			this.addIV = addIV;
			this.shopGoodsFormBean = shopGoodsFormBean;
		}

		@Override
		public void onClick(View v) {
			if (isBussiness() == 1) {
				if (!isAdd) {

					ShoppingCarManager instance = ShoppingCarManager.getInstance(BaseTakoutShoppingCarActivity.this);

					ShoppingCarFormBean shoppingCarFormBean = instance.getShopTakeOutItem(shopGoodsFormBean.getGoods_id());
					// If this subtract would take the stored count to 0 or below, or the count is
					// empty, the detail panel is closed before the count changes.
					if (shoppingCarFormBean != null
							&& (CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())
							|| Integer.parseInt(shoppingCarFormBean.getGoods_count()) <= 1)) {
						goods_detail_ll.setVisibility(View.GONE);
					}
				}

				updateCount(isAdd, deleteIV, numTV, addIV, shopGoodsFormBean);
			}

		}
	}
	/**
	 * Ignores the passed flag and asks NetUtil for the current state instead.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		if(!NetUtil.isNetConnected(BaseTakoutShoppingCarActivity.this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);					
		}	
	}
	/**
	 * The banner and footer are refreshed on every return to the screen, so cart changes made in
	 * other screens show up here.
	 */
	@Override
    protected void onResume() {
        if(!NetUtil.isNetConnected(BaseTakoutShoppingCarActivity.this)){
        	mNetErrorView.setVisibility(View.VISIBLE);
        }else{
        	mNetErrorView.setVisibility(View.GONE);					
        }	
        //刷新购物车数据
        updateShoppingCarUI();
        super.onResume();
    }
	/**
	 * Removes this activity from the handlers that initBaseView added to NetChangeReceiver.ehList.
	 */
	@Override
	protected void onDestroy() {
		NetChangeReceiver.ehList.remove(this);
		super.onDestroy();
	}
}
