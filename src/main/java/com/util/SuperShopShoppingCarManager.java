/*
 * Keeps one shopping cart as a static list of ShoppingCarFormBean items, shared by every caller
 * and matched by ware id. initShoppingCards loads the list from ShoppingCarBiz for the current
 * user. updateItems adds, changes or removes items and sets a sync flag on each. The query methods
 * read counts, totals and item lists from that same list, and each first turns a null list into an
 * empty one. initShoppingCards reads the context stored by getInstance, so getInstance must run
 * first.
 */
package com.util;

import android.content.Context;
import android.util.Log;

import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.ShoppingCarBiz;
import com.fenvilin.errands.biz.bizimpl.ShoppingCarImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SuperShopShoppingCarManager {
	private static String TAG = "ShoppingCarManager";

	/**
	 * Set only by the first getInstance call; later calls keep that first context.
	 */
	private static Context context;
	/**
	 * The cart itself; loading and clear replace the list object rather than emptying it.
	 */
	protected static List<ShoppingCarFormBean> shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();

	// 单例模式
	private static SuperShopShoppingCarManager me = null;
	private ShoppingCarDto shoppingCarDto = null;

	/**
	 * Synchronized so two threads cannot both create the instance; the context passed to any later
	 * call is ignored.
	 */
	public static synchronized SuperShopShoppingCarManager getInstance(
			Context mContext) {
		if (me == null) {
			me = new SuperShopShoppingCarManager();
			context = mContext;
			Log.d(TAG + "getInstance",
					"Create ShoppingCarManager instance.");
		}
		return me;
	}

	/**
	 * 更新购物项，如果无购物项目就增加，有则更新。
	 * 
	 * @param shoppingCarFormBean
	 */
	public static int updateItems(ShoppingCarFormBean shoppingCarFormBean,
										  int isRefresh) {

		// 标志
		boolean isExist = false;
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}

		// 向购物车中添加Item
		if (shopGoodsFormBeans.size() > 0) {
			for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
				final ShoppingCarFormBean _shoppingCarFormBean = shopGoodsFormBeans
						.get(i);
				// The incoming bean's ware id must not be null, or equals throws a
				// NullPointerException.
				if (shoppingCarFormBean.getWare_id().equals(
						_shoppingCarFormBean.getWare_id())) {
					isExist = true;
					// 如果是旧数据的购物项，更新同步状态：更新后的为新数据，需同步。
					if ("1".equals(_shoppingCarFormBean.getOld_flag())) {
						// 购买数量不为0时，更新该条数据的同步状态标识。
						if (!"0".equals(shoppingCarFormBean.getWare_count())) {
							// An old item given a nonzero count is marked -1 and takes the new
							// count and weight.
							_shoppingCarFormBean.setSync_flag("-1");
							_shoppingCarFormBean.setWare_count(shoppingCarFormBean
									.getWare_count());
							_shoppingCarFormBean
									.setWare_weight(shoppingCarFormBean
											.getWare_weight());
						} else {
							// An old item set to count "0" stays in the list with its previous
							// count, e.g. "2" stays "2"; only the weight is copied and the flag
							// becomes 0.
							_shoppingCarFormBean.setSync_flag("0");
							final int count = Integer
									.parseInt(_shoppingCarFormBean
											.getWare_count()) + 0;
							_shoppingCarFormBean.setWare_count(count + "");
							_shoppingCarFormBean
									.setWare_weight(shoppingCarFormBean
											.getWare_weight());
						}

						// 如果是新数据，直接更新
					} else {
						// 购买数量为0时，将购物项从购物车移除。
						if ("0".equals(shoppingCarFormBean.getWare_count())) {
							// Removal shifts later items down, so the break below must follow at
							// once.
							shopGoodsFormBeans.remove(i);
							// 购买数量不为0时，更新该条数据的同步状态标识。
						} else {
							_shoppingCarFormBean.setSync_flag("1");
							// Parsing normalises the incoming count, e.g. "03" becomes "3", and
							// throws NumberFormatException on non-numeric text.
							final int count = Integer
									.parseInt(shoppingCarFormBean
											.getWare_count()) + 0;
							_shoppingCarFormBean.setWare_count(count + "");
							_shoppingCarFormBean
									.setWare_weight(shoppingCarFormBean
											.getWare_weight());
						}
					}
					break;
				}
			}
			// Zero is matched as the exact text "0", so a count such as "00" is still added.
			if (!isExist && !"0".equals(shoppingCarFormBean.getWare_count())) {
				shoppingCarFormBean.setSync_flag("1");
				shopGoodsFormBeans.add(shoppingCarFormBean);
				// Returns 0 only when a new item was appended; otherwise the caller's isRefresh
				// comes back unchanged.
				isRefresh = 0;
			}

		} else {
			// With an empty cart the bean is added as is, with no count check and no sync flag.
			shopGoodsFormBeans.add(shoppingCarFormBean);
			isRefresh = 0;
		}

		return isRefresh;
	}

	/**
	 * 查询购物车中的商品
	 * 
	 * @return
	 */
	public static ShoppingCarFormBean getShopTakeOutItem(
			ShoppingCarFormBean shoppingCarFormBean) {
		ShoppingCarFormBean _shoppingCarFormBean = null;
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
			_shoppingCarFormBean = shopGoodsFormBeans
					.get(i);
			if (shoppingCarFormBean.getWare_id().equals(
					_shoppingCarFormBean.getWare_id())) {
				// Returns the stored bean itself, so changes to it change the cart; null when no
				// ware id matches.
				return _shoppingCarFormBean;
			}
		}

		return null;
	}

	/**
	 * 查询购物车中的商品
	 * 
	 * @return
	 */
	public static ShoppingCarFormBean getShopTakeOutItem(String shoppingCarFormBeanId) {
		ShoppingCarFormBean _shoppingCarFormBean = null;
		Log.e("商品Id",shoppingCarFormBeanId+"==");
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
			_shoppingCarFormBean = shopGoodsFormBeans
					.get(i);
			if (shoppingCarFormBeanId.equals(
					_shoppingCarFormBean.getWare_id())) {
				Log.e("检索到商品Id",shoppingCarFormBeanId+"==");
				return _shoppingCarFormBean;
			}
		}

		return null;
	}

	/**
	 * 初始化购物车
	 * 
	 * @return
	 */
	public static ShoppingCarDto initShoppingCards(ShoppingCarDto shoppingCarDto) {
		final ShoppingCarBiz shoppingCarBiz = new ShoppingCarImpl();
		ShoppingCarDto outShoppingCarDto=new ShoppingCarDto();
		final User user = CommonUtils.getUserInfo(context);
		// The passed dto is changed in place with the current user's id before the request.
		shoppingCarDto.setUser_id(user.getUserId());
		try {
			outShoppingCarDto = shoppingCarBiz.getTakeOutShoppingCar(shoppingCarDto,
					context);
		} catch (Exception e1) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		if (outShoppingCarDto == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		} else {
			// The returned dto's market list becomes the cart; the other methods treat a null list
			// as empty.
			shopGoodsFormBeans =  outShoppingCarDto.getShoppingCarByMarket();
		}
		return outShoppingCarDto;
	}

	/**
	 * 获取购物车商品总数，只显示大于0的商品
	 * 
	 * @return
	 */
	public static int getShopTakeOutNum() {
		int num = 0;
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
			// Only positive counts are summed, e.g. counts "2", "0" and "3" give 5; a non-numeric
			// count throws.
			if (!CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())
					&& Integer.parseInt(shoppingCarFormBean.getWare_count()) > 0) {
				num += Integer.parseInt(shoppingCarFormBean.getWare_count());
			}
		}
		return num;
	}

	/**
	 * 获取购物车商品总价格，只处理购买数量大于0的商品
	 * 
	 * @return
	 */
	public static String getShopTakeOutTotalPrice() {
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		double totalPrice = 0;
		for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
			final ShoppingCarFormBean bean = shopGoodsFormBeans.get(i);
			if (!CommonUtils.isEmpty(bean.getWare_count())
					&& Integer.parseInt(bean.getWare_count()) > 0) {
				final double price = CommonUtils.isEmpty(bean.getWare_price()) ? 0
						: Double.parseDouble(bean.getWare_price());
				final double nums = CommonUtils.isEmpty(bean.getWare_count()) ? 0
						: Double.parseDouble(bean.getWare_count());
				totalPrice += price * nums;
			}
		}

		// Always two decimals: items priced 1.5 x 2 and 2 x 1 give "5.00", and an empty cart gives
		// "0.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(totalPrice);
	}

	/**
	 * 获取购物车购买的商品，只显示大于0的商品
	 * 
	 * @return
	 */
	public static List<ShoppingCarFormBean> getShopTakes() {
		List<ShoppingCarFormBean> list = new ArrayList<ShoppingCarFormBean>();
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		} else {
			for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
				if (!CommonUtils.isEmpty(shoppingCarFormBean.getWare_count())
						&& Integer.parseInt(shoppingCarFormBean.getWare_count()) > 0) {
					// Unlike the total price, an empty price is not defaulted here, so parseDouble
					// throws.
					final Double Goods_price = Double
							.parseDouble(shoppingCarFormBean.getWare_price());// 商品单价
					final Double Goods_count = Double
							.parseDouble(shoppingCarFormBean.getWare_count());// 商品总个数
					// Writes the subtotal onto the stored bean as Double text, e.g. 1.5 x 2 gives
					// "3.0"; the returned list holds the cart's own beans.
					shoppingCarFormBean.setSub_ware_price((Goods_price
							* Goods_count)
							+ "");
					list.add(shoppingCarFormBean);

				}
			}
		}

		return list;
	}

	/**
	 * 获取购物车所有购买商品
	 * 
	 * @return
	 */
	public static List<ShoppingCarFormBean> getAllShopTakes() {
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		// Returns the live list, zero-count items included, so additions or removals by the caller
		// change the cart.
		return shopGoodsFormBeans;
	}

	/**
	 * 清空购物车
	 */
	public static void clear() {
		// A new list, so a list got earlier from getAllShopTakes keeps its old items.
		shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
	}

}
