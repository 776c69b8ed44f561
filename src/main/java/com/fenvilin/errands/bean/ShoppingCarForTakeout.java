/*
 * Adds or removes one unit of a takeout dish in the cart kept by ShoppingCarManager, and reads a
 * given shop's item count and total price from that manager. up and down copy dish and shop fields
 * into a new ShoppingCarFormBean, use it to find the stored item, change its count held as a
 * string, and write it back through updateItems. up returns the manager's result and plays a
 * fly-to-cart animation only when that result is not -1000. The class holds no cart state of its
 * own.
 */
package com.fenvilin.errands.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.fenvilin.errands.R;
import com.util.CommonUtils;
import com.util.ShoppingCarManager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ShoppingCarForTakeout implements Serializable{

	
	/**
	 * No fields to set up; every method goes through the manager.
	 */
	public ShoppingCarForTakeout(){
		
	}
	
	
	/**
	 * 获取商品个数
	 */
	public int getNum(ShopFormBean shopFormBean){
		// Count for the given shop only, as computed by the manager.
		ShoppingCarManager manager = ShoppingCarManager.getInstance(null);
		return manager.getShopTakeOutNum(shopFormBean);
	}
	
	
	/**
	 * 获取商品总价格
	 */
	public String getTotalPrice(ShopFormBean shopFormBean){
		// Total for the given shop only, returned as the manager's string.
		ShoppingCarManager manager = ShoppingCarManager.getInstance(null);
		return manager.getShopTakeOutTotalPrice(shopFormBean);
	}
	
	
	
	/**
	 * Adds one unit of the dish and returns what updateItems returned. synchronized on this
	 * object, so up and down calls on the same instance do not interleave their read-modify-write
	 * of the count.
	 */
	public synchronized int up(Activity context,View v1,View v2,
			ShopGoodsFormBean shopGoods,ShopFormBean shopFormBean){
		
		// Probe bean serving both as the lookup key and, when the dish is new to the cart, as the
		// stored entry.
		ShoppingCarFormBean shoppingCarBean = new ShoppingCarFormBean();
		shoppingCarBean.setGoods_id(shopGoods.getGoods_id());
		shoppingCarBean.setGoods_price(shopGoods.getGoods_price());
		shoppingCarBean.setShop_id(shopGoods.getShop_id());
		shoppingCarBean.setShop_name(shopGoods.getShop_name());		
		shoppingCarBean.setGoods_name(shopGoods.getGoods_name());
		shoppingCarBean.setShop_log(shopGoods.getShop_log());
		shoppingCarBean.setGoods_picture(shopGoods.getGoods_picture());
		shoppingCarBean.setShop_lon(shopGoods.getShop_lon());
		shoppingCarBean.setShop_lat(shopGoods.getShop_lat());
		shoppingCarBean.setShop_start_date(shopGoods.getShop_start_date());
		shoppingCarBean.setShop_end_date(shopGoods.getShop_end_date());
		
		// Phone, address, rebates and the receive flag come from the shop bean rather than the
		// goods bean.
		shoppingCarBean.setShop_phone(shopFormBean.getShop_phone());
		shoppingCarBean.setShop_address(shopFormBean.getShop_address());
		shoppingCarBean.setShop_rebates(shopFormBean.getShop_rebates());
		shoppingCarBean.setMerchant_receive_flag(shopFormBean.getMerchant_receive_flag());
		
		
		ShoppingCarManager manager = ShoppingCarManager.getInstance(null);
		
		// Returns the stored entry for this dish, or null if it is not in the cart yet.
		ShoppingCarFormBean bean = manager.getShopTakeOutItem(shoppingCarBean);
		
		if (bean == null) {
			// 购物车中没有该商品
			bean = shoppingCarBean;
			bean.setGoods_count("0");
		}
		
		// An empty count is read as 0, so parseInt always gets digits.
		if(CommonUtils.isEmpty(bean.getGoods_count())){
			bean.setGoods_count("0");
		}
		
		// "4" becomes 5, stored as "5"; a dish new to the cart goes from "0" to "1".
		int count = Integer.parseInt(bean.getGoods_count())+1;
		bean.setGoods_count(count+"");

		manager = ShoppingCarManager.getInstance(null);
		
		// The count is written before the result is checked, so the caller gets the manager's
		// verdict on this write.
		int result = manager.updateItems(bean, -1);
		
		// -1000 时不播放加入动画
		if (result != -1000){
			startAnim(context,v1,v2);
		}

		// Callers receive the manager's code unchanged, including -1000.
		return result;
	}
	
	
	/**
	 * Removes one unit of the dish without letting the count go below 0; there is no animation or
	 * return value. synchronized like up.
	 */
	public synchronized void down(
			ShopGoodsFormBean shopGoods,ShopFormBean shopFormBean){
		
		ShoppingCarFormBean shoppingCarBean = new ShoppingCarFormBean();
		shoppingCarBean.setGoods_id(shopGoods.getGoods_id());
		shoppingCarBean.setGoods_price(shopGoods.getGoods_price());
		shoppingCarBean.setShop_id(shopGoods.getShop_id());
		shoppingCarBean.setShop_name(shopGoods.getShop_name());		
		shoppingCarBean.setGoods_name(shopGoods.getGoods_name());
		shoppingCarBean.setShop_log(shopGoods.getShop_log());
		shoppingCarBean.setGoods_picture(shopGoods.getGoods_picture());
		shoppingCarBean.setShop_lon(shopGoods.getShop_lon());
		shoppingCarBean.setShop_lat(shopGoods.getShop_lat());
		shoppingCarBean.setShop_start_date(shopGoods.getShop_start_date());
		shoppingCarBean.setShop_end_date(shopGoods.getShop_end_date());
		
		shoppingCarBean.setShop_phone(shopFormBean.getShop_phone());
		shoppingCarBean.setShop_address(shopFormBean.getShop_address());
		shoppingCarBean.setShop_rebates(shopFormBean.getShop_rebates());
		shoppingCarBean.setMerchant_receive_flag(shopFormBean.getMerchant_receive_flag());
		
		// Lookup works as in up; a dish not in the cart gets a new entry with count "0".
		ShoppingCarManager manager = ShoppingCarManager.getInstance(null);
		ShoppingCarFormBean bean = manager.getShopTakeOutItem(shoppingCarBean);
		if (bean == null) {// 购物车中没有该商品
			bean = shoppingCarBean;
			bean.setGoods_count("0");
		}
		
		// Clamps at zero: "2" gives 1, "1" gives 0, "0" stays 0. The stored count must be numeric,
		// or parseInt throws NumberFormatException.
		int count = Integer.parseInt(bean.getGoods_count()) - 1 <= 0 ? 0
				: Integer.parseInt(bean.getGoods_count()) - 1;
		
		bean.setGoods_count(count+"");
		
		manager = ShoppingCarManager.getInstance(null);
		
		// The entry is written back even when its count reaches 0.
		manager.updateItems(bean, -1);
	}
			
	
	
	
	
	
	
	
	/**
	 * Flies the add picture from v1 to the height of v2 over 400 ms. Coordinates come from
	 * getLocationInWindow, index 0 being x and 1 being y.
	 */
	public void startAnim(Activity context,View v1,View v2){
		final View view1 = v1;
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        view1.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        v2.getLocationInWindow(end_location);// 这是获取购物车图片的X、Y坐标（这也是动画结束的坐标）
        
        // 计算位移
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        // X always ends at window x 40: a start at 350 gives endX -310. Y moves by the vertical
        // gap, e.g. 600 to 1700 gives 1100.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        // Linear in x and accelerating in y, so the picture drops along a curve.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false keeps each child's interpolator; the set's 400 ms duration is passed on to both.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);// 动画的执行时间
        
         //将按钮变成动画图片  
        final ImageView buyImg = new ImageView(context);
        buyImg.setImageResource(R.drawable.shoppingcar_add);// 设置buyImg的图片
        // Each call adds a new full-window overlay to the decor view to hold the picture.
        ViewGroup layout = createAnimLayout(context);
        layout.addView(buyImg);//把动画小球添加到动画层
        // Places the picture at the start point by margins; the animation offsets it from there.
        final View myIV = createView(layout, buyImg, start_location);
        myIV.startAnimation(set);
        // Set right after startAnimation, before the next frame runs, so the start callback still
        // fires.
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            		buyImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            		// Hidden at the end; without fill-after the picture would otherwise jump back
            		// to its start.
            		buyImg.setVisibility(View.GONE);
            }
        });
		
	}
	

    /**
     * Creates a transparent window-sized LinearLayout on the activity's decor view, so the picture
     * draws above everything else.
     */
    private ViewGroup createAnimLayout(Activity context) {
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
	
    
    /**
     * Sets view's left and top margins to the given window x and y; vg is not used.
     */
    private View createView(ViewGroup vg, View view, int[] locations) {
        // 初始化位置
        int x = locations[0];
        int y = locations[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
	
}
