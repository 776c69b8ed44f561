/*
 * Keeps one process-wide shopping cart as a static list of cart items that every static method
 * reads or replaces. Items arrive from a server fetch through initShoppingCards, from a
 * caller-supplied list, or one at a time through updateItems, which merges them by goods id. The
 * query methods filter that list by positive count, by shop id through isInShop, and by an
 * opening-hours window built with timeCompare, and they write each item's line subtotal as they
 * go. clear drops one shop's items and saves what remains to a per-user file on a background task.
 * The server fetch reads the Context captured by the first getInstance call.
 */
package com.util;

import android.content.Context;
import android.util.Log;

import com.pt365.BaseApplication;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.ShoppingCarBiz;
import com.fenvilin.errands.biz.bizimpl.ShoppingCarImpl;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 购物车信息管理类
 */
public class ShoppingCarManager {
	private static String TAG = "ShoppingCarManager";
	/**
	 * The shared cart. Methods that find it null replace it with an empty list before reading, and
	 * initShoppingCards and clear swap in a whole new list rather than editing this one.
	 */
	protected static List<ShoppingCarFormBean> shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
	private static  ShoppingCarManager me = null;
	/**
	 * Set only by the first getInstance call; initShoppingCards(ShoppingCarDto) passes it to the
	 * user lookup and the server fetch.
	 */
	private static Context context;
	private ShoppingCarDto shoppingCarDto = null;
	 
	/**
	 * Synchronized so only one instance is created. The Context from the first call is kept, and a
	 * Context passed to any later call is ignored.
	 */
	public static synchronized ShoppingCarManager getInstance(Context c) {
		if (me == null) {
			me = new ShoppingCarManager();
			context = c;
			Log.d(TAG + "getInstance", "Create ShoppingCarManager instance.");
		}
		return me;
	}
	
	/**
	 * 更新业务数量信息
	 */
	public static int updateItems(ShoppingCarFormBean shoppingCarFormBean,int isRefresh) {
		// 是否存在的标识
		boolean isExist = false;

        // Merges one item into the cart by goods_id and returns isRefresh, which is forced to 0
        // only when a new item is appended; updating or removing an existing item returns the
        // caller's value unchanged.
        if(shopGoodsFormBeans == null){
            shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
        }
		if (shopGoodsFormBeans.size() > 0) {
			for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
				ShoppingCarFormBean _shoppingCarFormBean = shopGoodsFormBeans.get(i);
				// Only the first item with the same goods_id is handled; the break below ends the
				// scan, so removing at index i cannot skip an element that is still to be checked.
				if (shoppingCarFormBean.getGoods_id().equals(_shoppingCarFormBean.getGoods_id())) {
					isExist = true;
					// When old_flag is "1", a non-zero incoming count marks the stored item with
					// sync_flag "-1" and takes that count. A zero incoming count marks it "0" and
					// keeps the stored count.
					if ("1".equals(_shoppingCarFormBean.getOld_flag())) {
						if (!"0".equals(shoppingCarFormBean.getGoods_count())) {
							_shoppingCarFormBean.setSync_flag("-1");
							_shoppingCarFormBean.setGoods_count(shoppingCarFormBean.getGoods_count());
						} else {
							
							_shoppingCarFormBean.setSync_flag("0");
							// The stored count is parsed and written back, so a non-numeric stored
							// count throws NumberFormatException here.
							int count = Integer.parseInt(_shoppingCarFormBean.getGoods_count());
							_shoppingCarFormBean.setGoods_count(count + "");
						}
					} else {
						// Outside the old_flag "1" case, an incoming count of "0" deletes the item
						// from the cart, and any other count replaces the stored one and marks it
						// sync_flag "1". For example, an incoming "3" on a stored "5" leaves count
						// "3".
						if ("0".equals(shoppingCarFormBean.getGoods_count())) {
							shopGoodsFormBeans.remove(i);
						} else {
							_shoppingCarFormBean.setSync_flag("1");
							int count = Integer.parseInt(shoppingCarFormBean.getGoods_count());
							_shoppingCarFormBean.setGoods_count(count + "");
						}
					}
					break;
				}
			}

			if (!isExist) {
				// A new item with count "0" is not added and isRefresh is returned as passed.
				// Otherwise the caller's own object is stored, so later changes to it show up in
				// the cart.
				if (!"0".equals(shoppingCarFormBean.getGoods_count())) {
					shoppingCarFormBean.setSync_flag("1");

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(); // 获取当前时间
					String currentTime = formatter.format(curDate);
					String currentDay = formatter1.format(curDate);

					shopGoodsFormBeans.add(shoppingCarFormBean);
					isRefresh = 0;
				}
			}
		} else {
			// With an empty cart the item is appended whatever its count, including "0".
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(); // 获取当前时间
			String currentTime = formatter.format(curDate);
			String currentDay = formatter1.format(curDate);

			shopGoodsFormBeans.add(shoppingCarFormBean);
			isRefresh = 0;

		}
		return isRefresh;
	}
	
	
	
	/**
	 * 根据商品Id获取购物车商品信息
	 * 
	 * @param shoppingCarFormBean
	 * @return
	 */
	public static ShoppingCarFormBean getShopTakeOutItem(ShoppingCarFormBean shoppingCarFormBean) {
		// Returns the stored instance itself, not a copy, and applies no opening-hours check; null
		// when no goods_id matches.
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
			ShoppingCarFormBean _shoppingCarFormBean = shopGoodsFormBeans
					.get(i);
			if (shoppingCarFormBean.getGoods_id().equals(
					_shoppingCarFormBean.getGoods_id())) {
				return _shoppingCarFormBean;
			}
		}
		return null;
	}
	
	/**
	 * 根据商品Id获取营业时间内的购物车商品信息
	 * 
	 * @param shoppingCarFormBeanId
	 * @return
	 */
	public static ShoppingCarFormBean getShopTakeOutItem(String shoppingCarFormBeanId) {
		Log.e("商品Id", shoppingCarFormBeanId+"==");
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		// If the first item with this id is outside opening hours, the loop keeps scanning, so a
		// later item with the same id can still be returned.
		for (int i = 0; i < shopGoodsFormBeans.size(); i++) {
			ShoppingCarFormBean shoppingCarFormBean = shopGoodsFormBeans.get(i);
			if (shoppingCarFormBeanId.equals(
					shoppingCarFormBean.getGoods_id())) {
				
				
				Log.e("检索到商品Id", shoppingCarFormBeanId+"==");
				
				// The subtotal is stored as a double's string form, e.g. price "3.5" times count
				// "2" gives "7.0". Both fields must parse as numbers or this throws.
				Double Goods_price = Double.parseDouble(shoppingCarFormBean.getGoods_price());
				Double Goods_count = Double.parseDouble(shoppingCarFormBean.getGoods_count());
				shoppingCarFormBean.setSub_goods_price((Goods_price*Goods_count)+"");
			
				
				SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(); // 获取当前时间
				String currentTime = formatter.format(curDate);
				String currentDay = formatter1.format(curDate);
		
				//判断是否在营业时间
				if(!CommonUtils.isEmpty(shoppingCarFormBean.getShop_start_date())
						&&!CommonUtils.isEmpty(shoppingCarFormBean.getShop_end_date())){

					// The item counts as open when the current time is at or after today's shop
					// start, at or before today's shop end, and inside 09:00–21:00 inclusive. For
					// example, a shop open 08:00–22:00 passes at 20:30 but fails at 21:30. Start
					// and end must be "HH:mm", since timeCompare appends ":00" and parses
					// "yyyy-MM-dd HH:mm:ss"; a parse failure returns -2, which matches none of
					// these tests and so excludes the item.
					if( (timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 0)==1||
							timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 2)==0
					)&&
					(timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==-1||
							timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==0)&&
						(timeCompare(currentTime, currentDay+" "+"09:00", 0)==1||
								timeCompare(currentTime, currentDay+" "+"09:00", 2)==0)&&	
						(timeCompare(currentTime, currentDay+" "+"21:00", 2)==-1||
								timeCompare(currentTime, currentDay+" "+"21:00", 2)==0)		
					){
						return shoppingCarFormBean;
					}
				}
				
				
			}
		}
		return null;
	}
	
	/**
	 * Sets user_id on the caller's DTO before the fetch. If the fetch throws, the cart is reset,
	 * but outShoppingCarDto is still the empty DTO created above, so the else branch then replaces
	 * the cart with that DTO's getShoppingCarByMarket() value.
	 */
	public static ShoppingCarDto initShoppingCards(ShoppingCarDto shoppingCarDto) {
		ShoppingCarBiz shoppingCarBiz  =  new ShoppingCarImpl();

		ShoppingCarDto outShoppingCarDto = new ShoppingCarDto();

		User user = CommonUtils.getUserInfo(context);
		shoppingCarDto.setUser_id(user.getUserId());
		
		try {
			outShoppingCarDto = shoppingCarBiz.getTakeOutShoppingCar(shoppingCarDto, context);
		} catch (Exception e) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		if (outShoppingCarDto == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		} else {
			shopGoodsFormBeans = outShoppingCarDto
					.getShoppingCarByMarket();
		}

		return outShoppingCarDto;
	}
	
	
	/**
	 * A non-empty list is adopted by reference, so later updateItems and clear calls act on the
	 * list the caller passed in.
	 */
	public static void initShoppingCards(List<ShoppingCarFormBean> _shoppingCarFormBeans) {
		
		if(CommonUtils.isEmpty(_shoppingCarFormBeans)){
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}else{
			shopGoodsFormBeans =_shoppingCarFormBeans;
		}
	}
	
	/**
	 * 获取商家的商品数量
	 * 
	 * @param shopFormBean
	 * @return
	 */
	public static int getShopTakeOutNum(ShopFormBean shopFormBean) {
		int num = 0;
		// This local list hides the static field; it holds only this shop's items that have a
		// positive count and fall inside opening hours. Their counts are summed, e.g. counts "2"
		// and "3" give 5.
		ArrayList<ShoppingCarFormBean> shopGoodsFormBeans = getShopTakes(shopFormBean);
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
			if (!CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())&&Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0 &&
					isInShop(shopFormBean, shoppingCarFormBean)) {
				num += Integer.parseInt(shoppingCarFormBean.getGoods_count());
			}
		}
		
		return num;
	}
	
	/**
	 * 获取商家的商品的总价
	 * 
	 * @param shopFormBean
	 * @return
	 */
	public static String getShopTakeOutTotalPrice(ShopFormBean shopFormBean) {
		double num = 0;
		// Sums price times count over the same filtered items and formats with two decimals; e.g.
		// 3.5 × 2 plus 1.25 × 4 gives "12.00". An empty price or count is treated as 0.
		ArrayList<ShoppingCarFormBean> shopGoodsFormBeans = getShopTakes(shopFormBean);
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		for (int i=0;i<shopGoodsFormBeans.size();i++) {
			ShoppingCarFormBean shoppingCarFormBean = shopGoodsFormBeans.get(i);
			if (!CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())&&Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0 &&
					isInShop(shopFormBean, shoppingCarFormBean)) {
				
				//转换价格
				double price = 0.00;
				
				if (CommonUtils.isEmpty(shoppingCarFormBean.getGoods_price())) {
					price = 0.00;
				}else{
					price = Double.parseDouble(shoppingCarFormBean.getGoods_price());
				}
				
				//转换数量
				double priceNum = 0.00;
				
				if (CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())) {
					priceNum = 0.00;
				}else{
					priceNum = Double.parseDouble(shoppingCarFormBean.getGoods_count());
				}
				
				num += priceNum*price;
			}
		}
		
		 DecimalFormat df = new DecimalFormat("0.00");
		 
		return df.format(num);
	}
	
	
	
	/**
	 * 获取营业时间内的购物车商品
	 * 
	 * @return
	 */
	public static ArrayList<ShoppingCarFormBean> getShopTakes() {
		// Returns the cart items with a positive count that are inside opening hours, across all
		// shops. Items without both a start and an end time are always left out.
		ArrayList<ShoppingCarFormBean> list = new ArrayList<ShoppingCarFormBean>();
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}else{
			for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
				if (!CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())&&Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0 ) {
					
					
					// The subtotal is written for every item with a positive count, even one that
					// the hours test below then leaves out.
					Double Goods_price = Double.parseDouble(shoppingCarFormBean.getGoods_price());
					Double Goods_count = Double.parseDouble(shoppingCarFormBean.getGoods_count());
					shoppingCarFormBean.setSub_goods_price((Goods_price*Goods_count)+"");
					
					
					
					SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
					
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

					Date curDate = new Date(); // 获取当前时间
					String currentTime = formatter.format(curDate);
					String currentDay = formatter1.format(curDate);
					
					if(!CommonUtils.isEmpty(shoppingCarFormBean.getShop_start_date())
							&&!CommonUtils.isEmpty(shoppingCarFormBean.getShop_end_date())){

						if( (timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 0)==1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 2)==0
						)&&
						(timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==-1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==0) &&
					(timeCompare(currentTime, currentDay+" "+"09:00", 0)==1||
									timeCompare(currentTime, currentDay+" "+"09:00", 2)==0)&&	
									(timeCompare(currentTime, currentDay+" "+"21:00", 2)==-1||
											timeCompare(currentTime, currentDay+" "+"21:00", 2)==0)		
						){
							list.add(shoppingCarFormBean);
						}
					}
				}
		
			}
		}
		return list;
	}
	
	
	/**
	 * 获取商家营业时间内的购物车商品
	 * 
	 * @param shopFormBean
	 * @return
	 */
	public static ArrayList<ShoppingCarFormBean> getShopTakes(ShopFormBean shopFormBean) {
		// Applies the same count and opening-hours filters as getShopTakes(), and also keeps only
		// items whose shop_id matches the given shop; a null shop gives an empty list.
		ArrayList<ShoppingCarFormBean> list = new ArrayList<ShoppingCarFormBean>();
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}else{
			for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
				if (!CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())&&Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0 ) {
					
					Double Goods_price = Double.parseDouble(shoppingCarFormBean.getGoods_price());
					Double Goods_count = Double.parseDouble(shoppingCarFormBean.getGoods_count());
					shoppingCarFormBean.setSub_goods_price((Goods_price*Goods_count)+"");
					
					
					
					SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
					
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

					Date curDate = new Date(); // 获取当前时间
					String currentTime = formatter.format(curDate);
					String currentDay = formatter1.format(curDate);
					
					if(!CommonUtils.isEmpty(shoppingCarFormBean.getShop_start_date())
							&&!CommonUtils.isEmpty(shoppingCarFormBean.getShop_end_date())){

						if( (timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 0)==1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 2)==0
						)&&
						(timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==-1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==0) &&
					(timeCompare(currentTime, currentDay+" "+"09:00", 0)==1||
									timeCompare(currentTime, currentDay+" "+"09:00", 2)==0)&&	
									(timeCompare(currentTime, currentDay+" "+"21:00", 2)==-1||
											timeCompare(currentTime, currentDay+" "+"21:00", 2)==0)		
						&&isInShop(shopFormBean, shoppingCarFormBean)){
							list.add(shoppingCarFormBean);
						}
					}
				}
		
			}
		}
		return list;
	}
	
	/**
	 * 比较两个时间，t2不含秒；index为2时将t2中的00:00视为23:59
	 * 
	 * @param t1
	 * @param t2
	 * @param index
	 * @return 解析失败时返回-2
	 */
	public static int timeCompare(String t1, String t2, int index) {
		// Compares t1 with t2 after appending ":00" to t2 and returns -1, 0 or 1 from
		// Calendar.compareTo. With index 2, every "00:00" in t2 becomes "23:59", so a shop ending
		// at "00:00" counts as open until 23:59 of the same day.
		SimpleDateFormat formatter = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
		Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		try {
			if(index == 2&&t2.contains(t2)){
				t2=t2.replace("00:00", "23:59");
			}
			c1.setTime(formatter.parse(t1));
			c2.setTime(formatter.parse(t2+":00"));
		} catch(ParseException e) {
		e.printStackTrace();
		return -2; 
		}
		//1表示大于，-1表示小于，0是等于  
		int result=c1.compareTo(c2); 
		return result;
	}
	/**
	 * 获取商家营业时间内的购物车商品
	 * 
	 * @param shopFormBean
	 * @return
	 */
	public static List<ShoppingCarFormBean> getAllShopTakes(ShopFormBean shopFormBean) {
		// Uses the same count, opening-hours and shop filters as getShopTakes(ShopFormBean),
		// returned as a List.
		ArrayList<ShoppingCarFormBean> list = new ArrayList<ShoppingCarFormBean>();
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}else{
			for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
				if (!CommonUtils.isEmpty(shoppingCarFormBean.getGoods_count())&&Integer.parseInt(shoppingCarFormBean.getGoods_count()) > 0 ) {
					
					Double Goods_price = Double.parseDouble(shoppingCarFormBean.getGoods_price());
					Double Goods_count = Double.parseDouble(shoppingCarFormBean.getGoods_count());
					shoppingCarFormBean.setSub_goods_price((Goods_price*Goods_count)+"");
					
					SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
					
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

					Date curDate = new Date(); // 获取当前时间
					String currentTime = formatter.format(curDate);
					String currentDay = formatter1.format(curDate);
					
					if(!CommonUtils.isEmpty(shoppingCarFormBean.getShop_start_date())
							&&!CommonUtils.isEmpty(shoppingCarFormBean.getShop_end_date())){

						if( (timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 0)==1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_start_date().trim(), 2)==0
						)&&
						(timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==-1||
								timeCompare(currentTime, currentDay+" "+shoppingCarFormBean.getShop_end_date().trim(), 2)==0) &&
					(timeCompare(currentTime, currentDay+" "+"09:00", 0)==1||
									timeCompare(currentTime, currentDay+" "+"09:00", 2)==0)&&	
									(timeCompare(currentTime, currentDay+" "+"21:00", 2)==-1||
											timeCompare(currentTime, currentDay+" "+"21:00", 2)==0)		
						&&isInShop(shopFormBean, shoppingCarFormBean)){
							list.add(shoppingCarFormBean);
						}
					}
				}
		
			}
		}
		return list;
	}
	
	/**
	 * Rebuilds the cart without the given shop's items; a null shop matches nothing, so every item
	 * is kept.
	 */
	public static void clear(ShopFormBean shopFormBean) {
		if (shopGoodsFormBeans == null) {
			shopGoodsFormBeans = new ArrayList<ShoppingCarFormBean>();
		}
		ArrayList<ShoppingCarFormBean> result = new ArrayList<ShoppingCarFormBean>();
		
		for (ShoppingCarFormBean shoppingCarFormBean : shopGoodsFormBeans) {
			if(!isInShop(shopFormBean, shoppingCarFormBean)){
				result.add(shoppingCarFormBean);
			}
		}
		
		shopGoodsFormBeans = result;

		// 将购物车数据保存到本地
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				// The task reads the static cart when it runs, so it saves whatever list the field
				// holds at that time. Nothing is saved when there is no application instance, no
				// user, or the user's isLogOut is "-1"; the file name is the user id followed by
				// "shoppingCarFormBeans".
				if (BaseApplication.me != null) {
					User user = CommonUtils
							.getUserInfo(BaseApplication.me);
					if (user != null
							&& !"-1".equals(user.getIsLogOut())) {
						FileUtil.saveFile(
								BaseApplication.me,
								user.getUserId()
										+ "shoppingCarFormBeans",
								shopGoodsFormBeans);
					}
				}

			}
		});
	}
	public static boolean isInShop(ShopFormBean shopFormBean, ShoppingCarFormBean shoppingCarFormBean){
		// False when either argument is null; otherwise calls equals on the shop's id, so that id
		// must not be null.
		return shopFormBean!=null&&shoppingCarFormBean!=null &&shopFormBean.getShop_id().equals(shoppingCarFormBean.getShop_id());
	}
}
