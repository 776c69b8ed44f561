/*
 * Builds list rows for dispatch employees, each showing a rounded avatar loaded with the Universal
 * Image Loader, the employee's real name, a distance label and a read-only star rating. getView
 * inflates and fills a row only the first time a position is asked for. It keeps that row in a map
 * keyed by position, so convertView is not reused and later calls return the cached row. clearMap
 * empties the cache and must be called after the backing list changes; otherwise existing
 * positions keep showing the old items.
 */
package com.fenvilin.errands.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchEmployeeAdapter extends BaseCommonAdapter{
	private List<View> views;
	private View view1 ,view2;
	private BaseActivity activity;
	/**
	 * Row cache keyed by list position. getView adds entries one at a time, and clearMap removes
	 * them all at once.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	/**
	 * The context is cast to BaseActivity, so passing any other context throws ClassCastException.
	 * The image options use one drawable for the stub, empty and failed cases, cache on disk but
	 * not in memory, and round corners with a radius of 20.
	 */
	public DispatchEmployeeAdapter(List list, Context context,String mLocationName) {
		super(list, context);
		this.activity = (BaseActivity) context;
		this.imageLoader = ImageLoader.getInstance();
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.collection_smiling_face)
		.showImageForEmptyUri(R.drawable.collection_smiling_face)
		.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(false).cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(20)).build();
		inflater = LayoutInflater.from(context);
		this.locationName = mLocationName;
	}
	private static final int AD_PLAYER = 4;
	private static final int AD_SUCCEED = 2;
	private String locationName;
	private SuperIndexTypeAdapter.MyPageAdapter adAdapter;
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A cached row wins over convertView, so each position is inflated and bound at most once
		// until the cache is cleared.
		View view = map.get(position);
		if (view == null) {
			final DispatchEmployeeFormBean dispatchEmployeeFormBean = (DispatchEmployeeFormBean) list.get(position);
			view =  inflater.inflate(R.layout.dispatch_employee_item,parent,false);
				ImageView iconIV = (ImageView) view.findViewById(R.id.user_icon);
				TextView nameTV = (TextView) view.findViewById(R.id.name);
				TextView distanceTV = (TextView) view.findViewById(R.id.distance);
				TextView view1 = (TextView) view.findViewById(R.id.time);
				TextView view2 = (TextView) view.findViewById(R.id.shop_yingye);
				TextView view3 = (TextView) view.findViewById(R.id.address);
				final TextView meituanTV = (TextView) view.findViewById(R.id.relative_meituan);
				final TextView baiduTV = (TextView) view.findViewById(R.id.relative_baidu);
				final RatingBar mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
				mRatingBar.setIsIndicator(true);
				// Dispatch_previews becomes the star value and must be a numeric string, since
				// Float.parseFloat throws on anything else, including null.
				mRatingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
				// The app is launched by explicit component. startActivity throws when the target
				// app is not installed, and the catch turns that into a message shown by the
				// hosting activity.
				meituanTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.sankuai.meituan",
									"com.sankuai.meituan.search.SearchActivity");
							i.setComponent(cn);
							i.setAction("android.intent.action.MAIN");
							context.startActivity(i);
						} catch (Exception e) {
							((BaseActivity)context).showMessage("您没有安装美团应用！");
						}
					}
				});

				baiduTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent i = new Intent();
							ComponentName cn = new ComponentName("com.baidu.lbs.waimai",
									"com.baidu.lbs.waimai.Splash");
							i.setComponent(cn);
							i.setAction("android.intent.action.MAIN");
							context.startActivity(i);
						} catch (Exception  e) {
							((BaseActivity)context).showMessage("您没有安装外度外卖应用！");
						}
					}
				}) ;
				// The external-app links and their container are hidden for every employee row,
				// and this adapter never makes them visible.
				view.findViewById(R.id.container_gone).setVisibility(View.GONE);
				meituanTV.setVisibility(View.GONE);
				baiduTV.setVisibility(View.GONE);

			// 加载用户头像
			imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), iconIV, options, animateFirstListener);
			nameTV.setText(dispatchEmployeeFormBean.getUser_realname());
			// Distance is shown as an upper bound; for example, a distance of 1.2 becomes
			// "<1.2km".
			distanceTV.setText("<"+dispatchEmployeeFormBean.getDistance()+"km");
			map.put(position, view);
		}
		return view;
	}

	/**
	 * Empties the row cache so the next getView for each position inflates a new row from the
	 * current list. Nothing is cleared when CommonUtils reports the map empty.
	 */
	public void clearMap() {
		if (!CommonUtils.isEmpty(map)) {
			map.clear();
		}
	}

}
