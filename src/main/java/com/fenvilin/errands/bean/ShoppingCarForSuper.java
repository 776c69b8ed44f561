/*
 * Adds or removes one unit of a supermarket ware in the cart kept by SuperShopShoppingCarManager,
 * and reads the cart's item count and total price from that manager. up and down copy ware and
 * market fields into a new ShoppingCarFormBean, use it to find the stored item, change its count
 * held as a string, and write it back through updateItems. up then plays a fly-to-cart animation
 * on an overlay layer of the activity. The class holds no cart state of its own.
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

import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.fenvilin.errands.R;
import com.util.CommonUtils;
import com.util.SuperShopShoppingCarManager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ShoppingCarForSuper implements Serializable{

	
	/**
	 * No fields to set up; every method reads or writes the manager's cart.
	 */
	public ShoppingCarForSuper(){
		
	}
	
	
	/**
	 * 获取商品个数
	 */
	public int getNum(){
		// The count comes straight from the manager, so it reflects changes made by up and down.
		SuperShopShoppingCarManager manager = SuperShopShoppingCarManager.getInstance(null);
		return manager.getShopTakeOutNum();
	}
	
	
	/**
	 * 获取商品总价格
	 */
	public String getTotalPrice(){
		// The total price is computed by the manager and returned as a string.
		SuperShopShoppingCarManager manager = SuperShopShoppingCarManager.getInstance(null);
		return manager.getShopTakeOutTotalPrice();
	}
	
	
	
	/**
	 * Adds one unit of the ware to the cart and animates from v1 toward v2. synchronized on this
	 * object, so two up or down calls on the same instance cannot interleave their
	 * read-modify-write of the count.
	 */
	public synchronized void up(Activity context,View v1,View v2,
			 MarketWareFormBean marketWareFormBean,MarketFormBean marketFormBean){
		
		// Probe bean built from the ware and its market; it is used both as the lookup key and as
		// the new entry when the ware is not yet in the cart.
		ShoppingCarFormBean shoppingCarBean = new ShoppingCarFormBean();
		shoppingCarBean.setWare_id(marketWareFormBean.getWare_id());
		shoppingCarBean.setWare_price(marketWareFormBean.getWare_price());
		shoppingCarBean.setWare_name(marketWareFormBean.getWare_name());
		shoppingCarBean.setMarket_id(marketWareFormBean.getMarket_id());
		shoppingCarBean.setMarket_name(marketWareFormBean.getMarket_name());		
		shoppingCarBean.setWare_name(marketWareFormBean.getWare_name());
		shoppingCarBean.setWare_logo(marketWareFormBean.getWare_logo());
		shoppingCarBean.setWare_weight(marketWareFormBean.getWare_weight());
		shoppingCarBean.setMarket_name(marketWareFormBean.getMarket_name());
		
		// Location, address and phone come from the market bean, not from the ware.
		shoppingCarBean.setMarket_lat(marketFormBean.getMarket_lat());
		shoppingCarBean.setMarket_lon(marketFormBean.getMarket_lon());
		shoppingCarBean.setMarket_address(marketFormBean.getMarket_address());
		shoppingCarBean.setMarket_phone(marketFormBean.getMarket_phone());
		
		
		SuperShopShoppingCarManager manager = SuperShopShoppingCarManager.getInstance(null);
		
		// Returns the stored entry matching the probe, or null when the ware is not yet in the
		// cart.
		ShoppingCarFormBean bean = manager.getShopTakeOutItem(shoppingCarBean);
		
		if (bean == null) {
			// 购物车中没有该商品
			bean = shoppingCarBean;
			bean.setWare_count("0");
		}
		
		// An entry whose count is empty is treated as 0, so the parseInt below sees a number.
		if(CommonUtils.isEmpty(bean.getWare_count())){
			bean.setWare_count("0");
		}
		
		// The count is kept as a string: "2" becomes 3 and is stored as "3"; a new entry goes from
		// "0" to "1".
		int count = Integer.parseInt(bean.getWare_count())+1;
		bean.setWare_count(count+"");

		manager = SuperShopShoppingCarManager.getInstance(null);
		
		// Writes the changed entry back to the manager's cart.
		manager.updateItems(bean, -1);
		
		// The animation runs after the cart is updated and does not depend on the result.
		startAnim(context,v1,v2);
	}
	
	
	/**
	 * Removes one unit of the ware, never taking its count below 0; there is no animation.
	 * synchronized on this object like up.
	 */
	public synchronized void down(
			MarketWareFormBean marketWareFormBean,MarketFormBean marketFormBean){
		
		ShoppingCarFormBean shoppingCarBean = new ShoppingCarFormBean();
		shoppingCarBean.setWare_id(marketWareFormBean.getWare_id());
		shoppingCarBean.setWare_price(marketWareFormBean.getWare_price());
		shoppingCarBean.setWare_name(marketWareFormBean.getWare_name());
		shoppingCarBean.setMarket_id(marketWareFormBean.getMarket_id());
		shoppingCarBean.setMarket_name(marketWareFormBean.getMarket_name());		
		shoppingCarBean.setWare_name(marketWareFormBean.getWare_name());
		shoppingCarBean.setWare_logo(marketWareFormBean.getWare_logo());
		shoppingCarBean.setWare_weight(marketWareFormBean.getWare_weight());

		
		shoppingCarBean.setMarket_lat(marketFormBean.getMarket_lat());
		shoppingCarBean.setMarket_lon(marketFormBean.getMarket_lon());
		shoppingCarBean.setMarket_address(marketFormBean.getMarket_address());
		shoppingCarBean.setMarket_phone(marketFormBean.getMarket_phone());
		
		
		// Lookup works as in up; a ware not in the cart gets a new entry with count "0".
		SuperShopShoppingCarManager manager = SuperShopShoppingCarManager.getInstance(null);
		ShoppingCarFormBean bean = manager.getShopTakeOutItem(shoppingCarBean);
		if (bean == null) {// 购物车中没有该商品
			bean = shoppingCarBean;
			bean.setWare_count("0");
		}
		
		// Clamps at zero: "3" gives 2, "1" gives 0, and "0" also gives 0 rather than -1. The count
		// must be a numeric string here, or parseInt throws NumberFormatException.
		int count = Integer.parseInt(bean.getWare_count()) - 1 <= 0 ? 0
				: Integer.parseInt(bean.getWare_count()) - 1;
		
		bean.setWare_count(count+"");
		
		manager = SuperShopShoppingCarManager.getInstance(null);
		
		// The entry is written back even when its count is 0.
		manager.updateItems(bean, -1);
	}
			
	
	
	
	
	
	
	
	/**
	 * Flies a cart picture from v1 to the height of v2 over 400 ms. Both coordinates come from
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
        // X ends at window x 40 for any start: a start at x 260 gives endX -220. Y moves by the
        // gap to v2, e.g. a start at 900 and a target at 1600 give 700.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        // Steady horizontal motion, while the vertical part accelerates, so the path curves.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false keeps each child's own interpolator.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set's duration is passed on to both children.
        set.setDuration(400);// 动画的执行时间
        
         //将按钮变成动画图片  
        final ImageView buyImg = new ImageView(context);
        buyImg.setImageResource(R.drawable.shoppingcar_add);// 设置buyImg的图片
        // Each call adds a new full-window overlay to the decor view to hold the picture.
        ViewGroup layout = createAnimLayout(context);
        layout.addView(buyImg);//把动画小球添加到动画层
        // Places the picture at the start point by margins; the animation then offsets it.
        final View myIV = createView(layout, buyImg, start_location);
        myIV.startAnimation(set);
        // Set right after startAnimation but before the next frame, so the start callback is still
        // received.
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
            		// Hidden at the end; the set does not fill after, so the picture would
            		// otherwise go back to its start.
            		buyImg.setVisibility(View.GONE);
            }
        });
		
	}
	

    /**
     * Creates a transparent LinearLayout filling the window and adds it to the activity's decor
     * view, so the picture draws above the content.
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
