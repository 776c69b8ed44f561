/*
 * Keeps an in-memory cart of shops, each holding its chosen goods, and plays a fly-to-cart
 * animation when an item is added. add and remove change the per-shop goods lists, and each
 * returns the new item total from getBuyTotalNum; getTotalPrice walks the same two lists to sum
 * prices. add only acts for type "0", while remove acts for type "0" or "1". startAnim draws a
 * picture on a full-window layer over the activity, moves it from one view toward another, hides
 * it at the end and then calls the registered ShoppingCarListener.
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

import com.fenvilin.errands.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 用于购物车计算和动画
 */
@SuppressWarnings("serial")
public class ShoppingCar implements Serializable{
	
	/**
	 * Dining shops in the cart, each owning the list of goods chosen from it; add and remove use
	 * type "0" for this list.
	 */
	private List<Shop> shopDinningList = new ArrayList<Shop>();
	
	/**
	 * Supermarket shops in the cart; remove uses type "1" for this list, and both totals include
	 * it.
	 */
	private List<Shop> shopSuperList = new ArrayList<Shop>();
	
	
	/**
	 * Adds goods under their shop and returns the cart-wide item count; a shop is matched by id
	 * and goods by goods id, so adding the same goods twice leaves the count unchanged.
	 */
	public int add(String type,Goods goods){
		
		//餐饮商品 type=0
		if("0".equals(type)){
			
			// The shop is looked up by the id of the shop attached to the goods, so
			// goods.getShop() must not be null.
			Shop shop = findShop(shopDinningList, goods.getShop().getId());
			
			if(shop==null){//首次添加产品
				// The shop object from the goods itself becomes the cart entry, and its goods list
				// is replaced by a new list holding only this goods.
				shop = goods.getShop();
				List<Goods> goodsList = new ArrayList<Goods>();
				goodsList.add(goods);
				shop.setGoodsList(goodsList);
				shopDinningList.add(shop);
				return getBuyTotalNum();
			}
			
			List<Goods> goodsList = shop.getGoodsList();
			
			if(goodsList!=null&&goodsList.size()>0){
				//遍历判断是否已添加产品，已经添加直接返回
				String id = goods.getGoodsId();
				// Linear scan by goods id; a match means the goods are already in the cart, so
				// nothing changes and the current total is returned.
				for (int i = 0; i < goodsList.size(); i++) {
					if(id.equals(goodsList.get(i).getGoodsId()))
						return getBuyTotalNum();
				}
				//未添加，直接添加产品
				goodsList.add(goods);
			}else{
				//第一次加入购物车
				goodsList.add(goods);
			}
			
		}
		
		return getBuyTotalNum();
	
	}
	
	
	/**
	 * Takes one unit of the given goods out of the cart and returns the new item total; if the
	 * shop or goods are not found, the total is returned unchanged.
	 */
	public int remove(String type,Goods goods){
		
		if("0".equals(type)){//餐饮
			Shop shop = findShop(shopDinningList, goods.getShop().getId());
			if(shop!=null){
				List<Goods> goodsList = shop.getGoodsList();
				if(goodsList!=null&&goodsList.size()>0){
					String id = goods.getGoodsId();
					for (int i = 0; i < goodsList.size(); i++) {
						if(id.equals(goodsList.get(i).getGoodsId())){
							
							// With a buy count of 3 this leaves 2; with a count of 1 the goods
							// entry is removed from the list, though the shop entry stays.
							if(goodsList.get(i).getBuyNum()>1)
								goodsList.get(i).setBuyNum(goodsList.get(i).getBuyNum()-1);
							else
								goodsList.remove(goodsList.get(i));
							// Returning at once also ends the loop, so the list is never read
							// again after an element was removed from it.
							return getBuyTotalNum();
						}
					}
				}
			}
		}
			
		
		// Same steps as the dining branch, applied to the supermarket list.
		if("1".equals(type)){//超市
			Shop shop = findShop(shopSuperList, goods.getShop().getId());
			if(shop!=null){
				List<Goods> goodsList = shop.getGoodsList();
				if(goodsList!=null&&goodsList.size()>0){
					String id = goods.getGoodsId();
					for (int i = 0; i < goodsList.size(); i++) {
						if(id.equals(goodsList.get(i).getGoodsId())){
							
							if(goodsList.get(i).getBuyNum()>1)
								goodsList.get(i).setBuyNum(goodsList.get(i).getBuyNum()-1);
							else
								goodsList.remove(goodsList.get(i));
							return getBuyTotalNum();
						}
					}
				}
			}
		}

		return getBuyTotalNum();
	}
	
	/**
	 * 获取已购买商品个数
	 */
	public int getBuyTotalNum(){
		// Sums buyNum over every goods entry of every shop in both lists; an empty cart gives 0.
		// Each stored shop must have a non-null goods list.
		int totatl=0;
		List<Goods> goodsList;
		
		for (int i = 0; i < shopDinningList.size(); i++) {
			
			goodsList = shopDinningList.get(i).getGoodsList();

			for (int j = 0; j < goodsList.size(); j++) {
				
				totatl+=goodsList.get(j).getBuyNum();

			}
		}
		
		for (int i = 0; i < shopSuperList.size(); i++) {
			
			goodsList = shopSuperList.get(i).getGoodsList();

			for (int j = 0; j < goodsList.size(); j++) {
				
				totatl+=goodsList.get(j).getBuyNum();

			}
		}
		return totatl;
	}
	
	/**
	 * 获取购物车中已选商品的总价格
	 */
	public String getTotalPrice(){
		
		// Adds price times buyNum for each goods entry in both lists, e.g. 2 units at 12.5 and 1
		// at 3.0 give 28.0.
		double totalPrice = 0;
		List<Goods> goodsList;
		
		
		for (int i = 0; i < shopDinningList.size(); i++) {
			goodsList = shopDinningList.get(i).getGoodsList();
			for (int j = 0; j < goodsList.size(); j++) {
				totalPrice+=goodsList.get(j).getPrice()*goodsList.get(j).getBuyNum();
			}
		}
		
		for (int i = 0; i < shopSuperList.size(); i++) {
			goodsList = shopSuperList.get(i).getGoodsList();
			for (int j = 0; j < goodsList.size(); j++) {
				totalPrice+=goodsList.get(j).getPrice()*goodsList.get(j).getBuyNum();
			}
		}
		
		// Formats with exactly two decimals, so 28.0 becomes "28.00" and an empty cart gives
		// "0.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(totalPrice);
	}
	
	
	
	
	/**
	 * Returns the first shop whose id equals shopId, or null when none matches or the list is
	 * empty.
	 */
	private Shop findShop(List<Shop> list, int shopId){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==shopId)
				return list.get(i);
		}
		return null;
	}
	
	/**
	 * Told when the add animation ends; may be null, in which case nothing is notified.
	 */
	private ShoppingCarListener shoppingCarListener;
	
	public void setShoppingCarListener(ShoppingCarListener shoppingCarListener) {
		this.shoppingCarListener = shoppingCarListener;
	}


	/**
	 * 点击加号 加入购物车时的动画效果
	 */
	public void startAnim(Activity context,View v1,View v2){
        // Both arrays receive window coordinates from getLocationInWindow; element 0 is x and
        // element 1 is y.
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        v1.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        v2.getLocationInWindow(end_location);// 这是获取购物车图片的X、Y坐标（这也是动画结束的坐标）


        // 计算位移
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        // X ends at window x 40 whatever the start: a start at x 300 gives endX -260. Y moves to
        // the target view, e.g. a start at 800 and a target at 1500 give endY 700.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        // Horizontal part moves at a steady rate.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Vertical part speeds up as it goes, so with the steady X motion the picture follows a
        // curve.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing one from the set.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set passes its 400 ms duration on to both children, so they start and end together.
        set.setDuration(400);// 动画的执行时间
        // 将按钮变成动画图片
        final ImageView buyImg = new ImageView(context);
        buyImg.setImageResource(R.drawable.gift_normal);// 设置buyImg的图片
        // A new overlay layer is added to the window on each call, and the picture is placed
        // inside it.
        ViewGroup layout = createAnimLayout(context);
        layout.addView(buyImg);// 把动画小球添加到动画层
        // Positions the picture at the start point through its layout margins; the animation then
        // offsets it from there.
        final View myIV = createView(layout, buyImg, start_location);
        myIV.startAnimation(set);
        // The listener is set right after startAnimation, before the next frame runs, so
        // onAnimationStart is still received.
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
            		// Hiding the picture at the end stops it from staying at the target, since the
            		// set does not fill after.
            		buyImg.setVisibility(View.GONE);
                if(shoppingCarListener!=null)
                shoppingCarListener.onReceiverGoods();
            }
        });	
	
	}
	
	
	/**
	 * Callback for the end of the add animation in startAnim.
	 */
	public interface ShoppingCarListener{
		/**
		 * 购物车中增加商品完成
		 */
		void onReceiverGoods();
	}
	
	

    /**
     * Builds a transparent LinearLayout the size of the window and adds it to the activity's decor
     * view, so the picture can move over all other content.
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
     * Places view at the given window x and y by setting its left and top margins inside a
     * LinearLayout; vg is not used.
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
