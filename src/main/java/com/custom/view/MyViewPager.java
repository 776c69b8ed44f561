/*
 * Makes a ViewPager that pages only when the swipe starts in a strip at the screen edge,
 * viewpager_margin pixels wide. It compares the touch-down X with the display width; otherwise it
 * leaves the gesture to its children. Each constructor reads the width and the margin.
 */
package com.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fenvilin.errands.R;

/**
 * ViewPager重写   按滑动方向和按下位置决定是否交由ViewPager拦截事件
 */
public class MyViewPager extends ViewPager {
	private int width;
	/**
	 * Set only on ACTION_DOWN, so every move is measured from where the finger first touched.
	 */
	private int lastRawX = 0 ;
	
	public MyViewPager(Context context) {
		super(context);
		this.context=context;
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		viewpager_margin=context.getResources().getDimensionPixelSize(R.dimen.viewpager_margin);
	}
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context; 
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		viewpager_margin=context.getResources().getDimensionPixelSize(R.dimen.viewpager_margin);
	}
	
	
	
	/**
	 * Recomputed on every ACTION_MOVE, so a value from setTouchIntercept holds only until the next
	 * move.
	 */
	private boolean willIntercept = true;
	private Context context;
	
	/**
	 * 在这里，当向左滑动viewpager的时候要进行判断当前是否已经位于最后一张图片
	 */
	private int viewpager_margin;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept=false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawX = (int) ev.getRawX();
			// Passing DOWN to super lets ViewPager record the gesture start, which it needs to
			// take over later moves.
			isIntercept=super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			int movedX = (int) ev.getRawX();
			int deltaX = movedX - lastRawX;
			if (deltaX > 0) {
				/**
				 * viewpager向右滑动
				 */
				int currentItem=getCurrentItem();
				// A rightward swipe is handed to ViewPager only if it began within the left margin
				// strip.
				if(lastRawX < viewpager_margin){
					willIntercept = false;
				}else{
					willIntercept = true;
				}
				
				/**
				 * 交由ViewPager自身判断是否拦截
				 */
				if (!willIntercept) {
					isIntercept=super.onInterceptTouchEvent(ev);
				}
			} else {
				/**
				 * viewpager向左滑动
				 */
				int currentItem=getCurrentItem();
				// Leftward or zero movement is handed over only from the right strip. With width
				// 1080 and margin 50, a touch at 1040 (≥ 1030) goes to super, while one at 500
				// stays with the children.
				if(lastRawX < width-viewpager_margin){
					willIntercept = true;
				}else{
					willIntercept = false;
				}
				
				/**
				 * 交由ViewPager自身判断是否拦截
				 */
				if (!willIntercept) {
					isIntercept=super.onInterceptTouchEvent(ev);
				}
			}
			break;
		default:
			isIntercept=super.onInterceptTouchEvent(ev);
			break;
		}
	return isIntercept;
	}
	
	public void setTouchIntercept(boolean isIntercept){
		this.willIntercept=isIntercept;
	}
}
