/*
 * Runs a shop's goods list, a goods-detail popup and a slide-up cart panel, and keeps the footer
 * totals in step with the cart held in shoppingCar. Subclasses supply the layout and must call
 * initShopCarsView, initDetailView and initMarketWares before the activity resumes, because
 * onResume calls updateShoppingCarUI, which reads the footer views. A tap on a list row opens
 * initGoodsDetailWindow, whose plus and minus buttons go through ToShoppingCarListener into
 * updateCount. That changes both shoppingCar and the shown count, then redraws the footer. The
 * checkout button either starts order submission or sends the user to log in first.
 */
package com.custom.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.green.pt365_data_interface.ParameterObject;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.SuperShopCarItemGoodAdapter;
import com.fenvilin.errands.adapter.SuperShoppingCarAdapter;
import com.fenvilin.errands.bean.ShoppingCarForSuper;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.fenvilin.errands.login.LoginActivity;
import com.fenvilin.errands.order.SuperShopOrderSubmitActivity;
import com.util.CommonUtils;
import com.util.ShoppingCarManager;
import com.util.SuperShopCarComparator;
import com.util.SuperShopShoppingCarManager;

import java.util.Collections;
import java.util.List;

/**
 * Description: 超级超市-购物车共有特性类
 * 
 */
public abstract class BaseSuperShopCarActivity extends BaseActivity implements BaseCommonAdapter.OnViewClickListener,BaseActivity.NetDataAble{
	private static final String TAG = "ErrandsShopForSuperActivity";

	/** 超市商品类型展示列表 */
	public ListView listView;
	public ListView shoppingCarListView;

	/**
	 * Read from the "marketFormBean" intent extra in onCreate; it may be null, so each use of it
	 * checks for null first.
	 */
	public MarketFormBean marketFormBean;

	/**
	 * The cart whose getNum and getTotalPrice drive the footer; it is passed whole to the order
	 * screen as the "superShoppingCar" extra.
	 */
	public ShoppingCarForSuper shoppingCar = new ShoppingCarForSuper();
	public LayoutInflater mInflater;
	public View goods_detail;
	
	/**
	 * Stays null until setGoodsData runs; updateShoppingCarUI checks for null before refreshing
	 * it.
	 */
	public SuperShopCarItemGoodAdapter superShopCarItemGoodAdapter;

	// 底部购物车
	private TextView clear_tv;
	public TextView numTV;
	public TextView priceTV;
	// -----------去结算
	public TextView goCleanTV;
	public ImageView shoppingCarIV;
	public LinearLayout shopping_car_ll;
	public LinearLayout ll_full_screen_content;
	public RelativeLayout foot;

	public ImageButton back_img;;
	public LinearLayout v_top;
	// ImageLoader
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	/**
	 * Outer container of the detail popup; row taps make it visible and the close button hides it
	 * again.
	 */
	public View goods_detail_ll;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// 登录请求码
	private int _requestCode = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		imageLoader = ImageLoader.getInstance();
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.collection_smiling_face)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.collection_smiling_face)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();// 构建完成
		marketFormBean = (MarketFormBean) getIntent().getSerializableExtra(
				"marketFormBean");
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		// Redraws the footer each time the activity returns to the foreground, so changes made on
		// other screens show here. numTV, priceTV and goCleanTV must already be bound at this
		// point.
		updateShoppingCarUI();
	};

	/**
	 * 修改购物车
	 * 
	 * @param isAdd
	 *            是否为增加,true:增加，false：减少
	 * @param deleteIV
	 *            减少图标
	 * @param numTV
	 *            选中数量
	 * @param addIV
	 *            增加图标
	 * @param marketWareFormBean
	 *            选中商品实例
	 */
	public synchronized void updateCount(boolean isAdd, View deleteIV,
			TextView numTV, View addIV, MarketWareFormBean marketWareFormBean) {
		// An empty count text counts as 0. On add, text "2" becomes "3" and shoppingCar.up gets
		// the add view and the cart icon. On subtract, "1" becomes "0" and both the minus icon and
		// the count are hidden. shoppingCar.down is called whether or not the shown count changed.
		int count = 0;
		// Stamps the market name onto the ware before it reaches the cart, so cart entries carry
		// their market.
		if (marketFormBean != null)
			marketWareFormBean.setMarket_name(marketFormBean.getMarket_name());
		if (isAdd) {// 增加
			deleteIV.setVisibility(View.VISIBLE);
			numTV.setVisibility(View.VISIBLE);
			
			
			if (!CommonUtils.isEmpty(numTV.getText().toString())) {
				count = Integer.parseInt(numTV.getText().toString());
			}
			count++;
			numTV.setText(String.valueOf(count));
			shoppingCar.up(this, addIV, shoppingCarIV, marketWareFormBean, marketFormBean);
			
		} else {// 减少
			if (!CommonUtils.isEmpty(numTV.getText().toString())) {
				count = Integer.parseInt(numTV.getText().toString());
			}
			if (count > 0) {
				count--;
				numTV.setText(String.valueOf(count));
				if (count == 0) {
					deleteIV.setVisibility(View.INVISIBLE);
					numTV.setVisibility(View.INVISIBLE);
				}
			}
			shoppingCar.down(marketWareFormBean, marketFormBean);
		}
		updateShoppingCarUI();
	}

	/**
	 * 设置顶部商品类型列表
	 */
	public void initMarketWares() {
		// Needs goods_detail_ll from initDetailView, because the click handler opens that popup.
		// Each row view must carry its MarketWareFormBean as its tag; a row without one still
		// shows the popup, but its fields are not filled.
		listView = (SingleLayoutListView) findViewById(android.R.id.list);
		// 点击列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				goods_detail_ll.setVisibility(View.VISIBLE);
				// 获得每一个item的bean对象，通过解析与每个控件绑定的
				MarketWareFormBean marketWareFormBean = (MarketWareFormBean) view.getTag();
				if (marketWareFormBean != null) { // 商品类型非空
					initGoodsDetailWindow(marketWareFormBean);
				}
			}
		});
	}
	
	/**
	 * Builds a new adapter on every call and replaces the list's old one; initMarketWares must run
	 * first so listView is not null.
	 */
	public void  setGoodsData(List<MarketWareFormBean> marketWareFormBeans){
		superShopCarItemGoodAdapter =new SuperShopCarItemGoodAdapter(marketWareFormBeans, this);
		listView.setAdapter(superShopCarItemGoodAdapter);
	}

	/**
	 * subClass实例化View
	 */
	public void initShopCarsView() {
		// Binds the footer views first, then calls updateShoppingCarUI right away, so the footer
		// shows the current cart before the panel is built.
		shoppingCarIV = ((ImageView) findViewById(R.id.btn_login));
		numTV = ((TextView) findViewById(R.id.shopping_car_num));
		priceTV = ((TextView) findViewById(R.id.shopping_car_text));
		goCleanTV = ((TextView) findViewById(R.id.btn_ok));
		 updateShoppingCarUI();
		shopping_car_ll = (LinearLayout) findViewById(R.id.shopping_car_ll);
		ll_full_screen_content = (LinearLayout) findViewById(R.id.ll_full_screen_content);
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

		// The cart panel is inflated from its own layout and added to ll_full_screen_content; its
		// clear, back and list views are looked up inside that inflated view.
		RelativeLayout view_list_of_shop_car = (RelativeLayout) mInflater
				.inflate(R.layout.super_shoppingcar_layout, null);
		clear_tv = (TextView) view_list_of_shop_car.findViewById(R.id.clear_tv);
		clear_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every call to the static SuperShopShoppingCarManager and ShoppingCarManager
				// methods here comes after a getInstance call.
				SuperShopShoppingCarManager.getInstance(BaseSuperShopCarActivity.this);
				SuperShopShoppingCarManager.clear();
				updateShoppingCarUI();
				shopping_car_ll.setVisibility(View.GONE);
			}
		});
		back_img = (ImageButton) view_list_of_shop_car
				.findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the open cart panel first; only when the panel is already hidden
				// does it finish the activity.
				if (shopping_car_ll.getVisibility() == View.GONE) {
					finish();
				} else {
					shopping_car_ll.setVisibility(View.GONE);
				}

			}
		});
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_full_screen_content.addView(view_list_of_shop_car,lp);
		
		 shoppingCarListView = (ListView) view_list_of_shop_car.findViewById(R.id.takout_shop_list);
			
		foot.setOnClickListener(new View.OnClickListener() {
			private SuperShoppingCarAdapter superShoppingCarAdapter;
			
			@Override
			public void onClick(View v) {
				
				SuperShopShoppingCarManager.getInstance(null);
				// The footer does nothing while the manager reports zero items. When the panel is
				// closed, the pre hook runs and the stored items are sorted and given a new
				// adapter before the panel opens. When it is open, only the after hook runs before
				// it closes.
				if (SuperShopShoppingCarManager.getShopTakeOutNum() > 0) {
					if (shopping_car_ll.getVisibility() == View.GONE) {
						// 可扩展
						pre();
						List<ShoppingCarFormBean> shoppingCarFormBeans = SuperShopShoppingCarManager.getShopTakes();
						SuperShopCarComparator superShopCarComparator = new SuperShopCarComparator();
						Collections.sort(shoppingCarFormBeans, superShopCarComparator);
						superShoppingCarAdapter = new SuperShoppingCarAdapter(BaseSuperShopCarActivity.this, shoppingCarFormBeans);
						shoppingCarListView.setAdapter(superShoppingCarAdapter);
					} else {
						after();
					}
					// TODO 判断商家活动
					showShopCar();
				}
			}
		});
	}
	
	
	/**
	 * 执行之前拦截
	 */
	public void pre(){
		
	}
	
	/**
	 * 执行之后拦截
	 */
	public void after(){
		
	}
	

	/**
	 * 商品详情父控件
	 */
	public void initDetailView() {
		// Starts the popup hidden. Making it clickable lets it take the taps that land on it.
		goods_detail_ll = findViewById(R.id.goods_detail_ll_pop);
		goods_detail = findViewById(R.id.goods_detail);
		goods_detail_ll.setVisibility(View.GONE);
		goods_detail_ll.setClickable(true);
	}

	/**
	 * 加载商品详情数据
	 * 
	 * @param marketWareFormBean
	 */
	@SuppressLint("Override")
	protected void initGoodsDetailWindow(
			MarketWareFormBean marketWareFormBean) {
		// 按钮
		ImageView addImg;
		ImageView subtractImg;
		TextView numTV;// 商品数量
		TextView nameTV;// 商品种类
		TextView priceTV;// 商品价格
		ImageView logoTV;
		// 商品已有数量
		ShoppingCarFormBean shoppingCarFormBean;
		// The stored count is looked up by ware id before the views are reset, and is used at the
		// end to restore the displayed quantity.
		SuperShopShoppingCarManager.getInstance(BaseSuperShopCarActivity.this);
		shoppingCarFormBean = SuperShopShoppingCarManager.getShopTakeOutItem(marketWareFormBean.getWare_id());
		addImg = (ImageView) findViewById(R.id.btn_02_pop);
		subtractImg = (ImageView) findViewById(R.id.btn_01_pop);
		// This local numTV hides the field of the same name, so updateCount gets the popup's count
		// while updateShoppingCarUI keeps using the footer badge.
		numTV = (TextView) findViewById(R.id.edit_01_pop);
		nameTV = (TextView) findViewById(R.id.head_center_pop);
		nameTV.setTextColor(Color.BLACK);
		priceTV = (TextView) findViewById(R.id.price_pop);
		// TODO 给favouriteView加收集点击，暂未启用
		ImageView view1 = (ImageView) findViewById(R.id.btn_favourite);

		logoTV = (ImageView) findViewById(R.id.item_image_pop);
		// 说明
		TextView gooods_description = (TextView) findViewById(R.id.gooods_description);
		if (CommonUtils.isEmpty(marketWareFormBean.getWare_discription())) {
			gooods_description.setVisibility(View.GONE);
		} else {
			gooods_description.setVisibility(View.VISIBLE);
			gooods_description
					.setText(marketWareFormBean.getWare_discription());
		}
		imageLoader.displayImage(
				"" + marketWareFormBean.getWare_logo(),
				logoTV, options, animateFirstListener);
		nameTV.setText(marketWareFormBean.getWare_name());
		priceTV.setText("¥" + marketWareFormBean.getWare_price());

		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goods_detail_ll.setVisibility(View.GONE);
			}
		});

		// 减少
		subtractImg.setOnClickListener(new ToShoppingCarListener(false,
				subtractImg, numTV, subtractImg, marketWareFormBean));

		// 增加
		addImg.setOnClickListener(new ToShoppingCarListener(true, subtractImg,
				numTV, addImg, marketWareFormBean));

		// The popup starts from a hidden, empty count. A stored count such as "3" then shows both
		// views with the text "3"; a missing, empty or zero count leaves them hidden.
		subtractImg.setVisibility(View.INVISIBLE);
		numTV.setVisibility(View.INVISIBLE);
		numTV.setText("");

		if (shoppingCarFormBean != null
				&& !CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())
				&& Integer.parseInt(shoppingCarFormBean.getWare_count()) > 0) {
			Log.e("GoodsTypeAdapter设置数量",
					String.valueOf(Integer.parseInt(shoppingCarFormBean
							.getWare_count())));
			subtractImg.setVisibility(View.VISIBLE);
			numTV.setVisibility(View.VISIBLE);
			numTV.setText(""
					+ Integer.parseInt(shoppingCarFormBean.getWare_count()));
		}

	}

	/**
	 * Overrides dispatchMessage, so every message lands here directly. Codes 200 and 404 show the
	 * result tips from the ParameterObject in msg.obj, 405 shows a fixed network message, and any
	 * other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler favouriteHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 200:
			case 404:
				ParameterObject parameterObject = (ParameterObject) msg.obj;
				showMessage(parameterObject.getResultTips());
				break;
			case 405:
				showMessage("当前网络不稳定，请稍后再试！");
				break;
			}
		}
	};

	/**
	 * 监听说明：增加，减少购物车
	 */
	class ToShoppingCarListener implements View.OnClickListener {
		/**
		 * Holds the arguments that updateCount will receive; a click adds when isAdd is true and
		 * subtracts when it is false.
		 */
		private boolean isAdd;
		private ImageView deleteIV;

		private TextView numTV;

		private ImageView addIV;
		private MarketWareFormBean marketWareFormBean;

		public ToShoppingCarListener(boolean isAdd, ImageView deleteIV,
				TextView numTV, ImageView addIV,
				MarketWareFormBean marketWareFormBean) {
			this.isAdd = isAdd;
			this.deleteIV = deleteIV;
			this.numTV = numTV;
			this.addIV = addIV;
			this.marketWareFormBean = marketWareFormBean;
			// Sets the market name on the ware when the listener is built, as updateCount also
			// does on each click.
			if (marketFormBean != null)
				this.marketWareFormBean.setMarket_name(marketFormBean
						.getMarket_name());
		}

		@Override
		public void onClick(View v) {
			// Changes are allowed only while isBussiness returns true; otherwise a closed-shop
			// message is shown and the cart is left unchanged.
			if (isBussiness()) {
				if (!isAdd) {
					ShoppingCarManager.getInstance(BaseSuperShopCarActivity.this);
					ShoppingCarFormBean shoppingCarFormBean = ShoppingCarManager.getShopTakeOutItem(marketWareFormBean.getWare_id());
					if (shoppingCarFormBean != null && !CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())) {
						Integer.parseInt(shoppingCarFormBean.getWare_count());
					}
				}
				updateCount(isAdd,deleteIV, numTV, addIV, marketWareFormBean);
			} else {
				showMessage("该店已打烊,不能添加商品!");
			}
		}

	}

	/**
	 * 设置购物车
	 */
	public void updateShoppingCarUI() {
		// An empty cart hides the badge, shows the empty-cart text and greys the checkout button.
		// Otherwise, a cart of 2 items costing 15 shows "2" and "共¥15".
		if (shoppingCar.getNum() < 1) {
			numTV.setVisibility(View.GONE);
			priceTV.setText(getString(R.string.shoppingcar_null));
			goCleanTV.setBackgroundColor(Color.parseColor(getString(R.color.bg_clean_gray)));
		} else {
			numTV.setVisibility(View.VISIBLE);
			numTV.setText(shoppingCar.getNum() + "");
			priceTV.setText("共¥" + shoppingCar.getTotalPrice());
			goCleanTV.setBackgroundResource(R.drawable.bg_clean);
		}
		
		// Refreshing the goods adapter lets its rows show the new quantities.
		if (superShopCarItemGoodAdapter != null) {
			superShopCarItemGoodAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 监听说明：显示/隐藏购物车
	 */
	public void showShopCar() {
		// v_top is hidden when the animation starts; animationListener shows it again only when a
		// slide-in ends, so it appears only while the panel is open.
		v_top.setVisibility(View.INVISIBLE);
		Animation anim;
		// Visibility changes before the animation starts, so the checks in animationListener and
		// elsewhere already see the new state.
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
	 * Only onAnimationEnd does any work: it makes v_top match the panel's visibility after each
	 * slide.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// 底纹
			if (shopping_car_ll.getVisibility() == View.VISIBLE) {
				v_top.setVisibility(View.VISIBLE);
			} else {
				v_top.setVisibility(View.INVISIBLE);
			}

		}

	};

	/**
	 * Always true here; updateCount is gated on this result, and a subclass can override it to
	 * block changes to the cart.
	 */
	public boolean isBussiness() {
		return true;
	}

	/**
	 * 隐藏购物车
	 */
	public synchronized void hidShoppingCar() {
		shopping_car_ll.setVisibility(View.GONE);
	}


	// 跳转结算界面
	@Override
	synchronized public void onClick(View v) {
		// Passes the click to BaseActivity first. The only case handled here is btn_ok, and it
		// does nothing unless the cart holds at least one item.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			if (shoppingCar.getNum() >= 1) {
				User user = CommonUtils.getUserInfo(this);
				// A user counts as logged in when stored info exists and its isLogOut is not "-1";
				// anyone else goes to LoginActivity with request code 1000.
				if (user != null && !"-1".equals(user.getIsLogOut())) {
					
					Intent intent = new Intent(this, SuperShopOrderSubmitActivity.class);
					intent.putExtra("superShoppingCar", shoppingCar);
					intent.putExtra("market", marketFormBean);
					startActivity(intent);
				} else {
					Intent it = new Intent(this, LoginActivity.class);
					// 携带返回来源界面标识
					it.putExtra("fromFlg", "ShopForTakeoutActivity");
					startActivityForResult(it, _requestCode);
					showMessage("对不起，您还没有登录，请先登录");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 购物车不为空 ，去结算
		if (data != null && resultCode == _requestCode) {
			Intent intent = new Intent(this, SuperShopOrderSubmitActivity.class);
			intent.putExtra("superShoppingCar", shoppingCar);
			intent.putExtra("market", marketFormBean);
			startActivity(intent);
		}
	}

	

}
