/*
 * Shows one courier's profile and reviews on a single screen. onCreate reads a
 * DispatchEmployeeFormBean from the launching Intent and fills in the avatar, name and star rating
 * from it. It then starts two independent POST requests on the shared Volley queue. getDmInfo
 * fills the distance, order-count and favourable-rate fields, and getEvaluationInfo fills the
 * review list. Both requests send the courier's user id, and their replies can arrive in either
 * order, each one dismissing the progress dialog.
 */
package com.fenvilin.errands.agencyextend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.custom.view.BaseActivity;
import com.custom.view.BaseActivityForLocation;
import com.custom.view.SingleLayoutListView;
import com.google.gson.Gson;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.productReviews.ProductReviewsFormBean;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.EvaluationPtAdapter;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.CommonUtils;
import com.util.PtOrderManager;
import com.util.SingleRequestQueue;

import java.util.HashMap;
import java.util.List;

/**
 * EXPLAIN 派送员的评价页面
 * 
 * */
public class DispatchEmployeeEvaluationActivity extends BaseActivity implements
		BaseActivityForLocation.LocationChangedListener, NetChangeReceiver.EventHandler {

	/**
	 * Receives an EvaluationPtAdapter only when the review request returns a non-empty list;
	 * otherwise it keeps whatever it showed before.
	 */
	private com.custom.view.SingleLayoutListView list_view;
	private TextView distance_tv; // 工作距离
	private TextView order_count_tv; // 配送订单数
	private TextView comment_rate_tv; // 好评率
	private TextView dispatch_employee_name;
	private ImageButton btn_back;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView dispatch_employee_img;
	private LinearLayout bgLL;
	/**
	 * Comes from the Intent extra "dispatchEmployee" and must be set before getDmInfo and
	 * getEvaluationInfo run, because both read its user id.
	 */
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private RatingBar ratingBar;
	private LinearLayout dm_progress_ll;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_agency_evaluation);
		bgLL = (LinearLayout) findViewById(R.id.info_bg_ll);
		// Alpha runs from 0 to 255, so 100 leaves the header background at about 39% opacity
		// (100/255).
		bgLL.getBackground().setAlpha(100);
		imageLoader = ImageLoader.getInstance();
		// Shows the same smiling-face drawable while loading, for an empty URI and on failure.
		// Loaded images are cached in memory and on disk, and their corners are rounded with
		// radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.collection_smiling_face)
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
		dispatch_employee_img = (ImageView) findViewById(R.id.dispatch_employee_img);
		dispatch_employee_name = (TextView) findViewById(R.id.dispatch_employee_name);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		distance_tv = (TextView) findViewById(R.id.distance_tv);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		comment_rate_tv = (TextView) findViewById(R.id.comment_rate_tv);
		list_view = (SingleLayoutListView) findViewById(R.id.list_view);
		// The code reads this extra straight away with no null check, so the caller must always
		// supply it.
		dispatchEmployeeFormBean = (DispatchEmployeeFormBean) getIntent()
				.getSerializableExtra("dispatchEmployee");
		imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(),
				dispatch_employee_img, options);
		dispatch_employee_name
				.setText(dispatchEmployeeFormBean.getUser_realname());
		// The rating arrives as a string and is parsed to a float, so "4.5" sets the bar to 4.5.
		ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both requests are queued here without waiting for each other, so neither one depends on
		// the other's result.
		getDmInfo();// 获取派送员的统计信息
		getEvaluationInfo();
	}

	/**
	 * Fetches the courier's statistics. The distance, though, is taken from the current order held
	 * by PtOrderManager rather than from the server reply.
	 */
	private void getDmInfo() {
		dm_progress_ll = (LinearLayout) findViewById(R.id.dm_progress_ll);		
		distance_tv = (TextView) findViewById(R.id.distance_tv);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		comment_rate_tv = (TextView) findViewById(R.id.comment_rate_tv);
		// 输入参数
		Gson mGson = new Gson();
		HashMap<String, String> params1 = new HashMap<String, String>();
		DispatchEmployeeDto inDto = new DispatchEmployeeDto();
		inDto.setEmployee_id(dispatchEmployeeFormBean.getUser_id());
		// The server expects a single form field "inputParameter" holding the DTO as JSON, with
		// only the employee id set.
		params1.put("inputParameter", mGson.toJson(inDto));

		// 获取请求队列
		RequestQueue mQueue1 = SingleRequestQueue.getRequestQueue(this);

		// 发起请求
		GsonRequest<DispatchEmployeeDto> gosnRequest = new GsonRequest<DispatchEmployeeDto>(
				this,
				Method.POST,
				"http://203.0.113.10:8090/pt365_app_server/queryEmployeeMsgByAgency.action",
				DispatchEmployeeDto.class,
				new Response.Listener<DispatchEmployeeDto>() {

					@Override
					public void onResponse(DispatchEmployeeDto dispatchEmployeeDto) {
						try {
							// A result flag of "0" means success. Any other flag leaves the three
							// statistic fields unchanged.
							if ("0".equals(dispatchEmployeeDto.getResultFlag())) {
								
								// 获取当前的订单信息
								OrderDto orderDto = PtOrderManager.getInstance(
										DispatchEmployeeEvaluationActivity.this).getPtOrder();
								// The unit is appended to the order's distance, so "3.2" is shown
								// as "3.2公里" (kilometres).
								distance_tv.setText(orderDto.getDistance()
										+ "公里");
								order_count_tv.setText(dispatchEmployeeDto.getEmployee_order_num());
								comment_rate_tv.setText(dispatchEmployeeDto.getEmployee_favourable());
							} else if ("-1".equals(dispatchEmployeeDto
									.getResultFlag())) {
							}
							// Reached for any result flag, as long as the lines above did not
							// throw.
							dismisProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new GsonErrorListener(this) {
					@Override
					public void onGsonErrorRespinse(VolleyError volleyError) {
						// Closes the dialog on a network or parse failure so it does not stay on
						// screen.
						dismisProgressDialog();
					}
				}, params1);
		// 设置不缓存
		gosnRequest.setShouldCache(false);
		// 添加到请求队列
		mQueue1.add(gosnRequest);		
	}

	/**
	 * Loads the courier's reviews, using the same request shape as getDmInfo but a different
	 * action.
	 */
	private void getEvaluationInfo() {
			// 输入参数
		Gson mGson = new Gson();
		HashMap<String, String> params1 = new HashMap<String, String>();
		DispatchEmployeeDto inDto = new DispatchEmployeeDto();
		inDto.setEmployee_id(dispatchEmployeeFormBean.getUser_id());
		params1.put("inputParameter", mGson.toJson(inDto));

		// 获取请求队列
		RequestQueue mQueue1 = SingleRequestQueue.getRequestQueue(this);

		// 发起请求
		GsonRequest<DispatchEmployeeDto> gosnRequest = new GsonRequest<DispatchEmployeeDto>(
				this,
				Method.POST,
				"http://203.0.113.10:8090/pt365_app_server/queryEmployeeReviewsByAgency.action",
				DispatchEmployeeDto.class,
				new Response.Listener<DispatchEmployeeDto>() {

					@Override
					public void onResponse(DispatchEmployeeDto dispatchEmployeeDto) {
						try {
							// The dialog is dismissed before the reply is examined, so it closes
							// whatever the flag is or whatever building the adapter does.
							dismisProgressDialog();
							if ("0".equals(dispatchEmployeeDto.getResultFlag())) {
								List<ProductReviewsFormBean> productReviewsFormBeans = dispatchEmployeeDto.getProductReviewsFormBeans();
								// When CommonUtils.isEmpty reports no reviews, no adapter is set
								// and the list stays as it was.
								if(!CommonUtils.isEmpty(productReviewsFormBeans)){
									EvaluationPtAdapter ep = new EvaluationPtAdapter(productReviewsFormBeans,DispatchEmployeeEvaluationActivity.this);
									list_view.setAdapter(ep);										
								}																								
							} else if ("-1".equals(dispatchEmployeeDto.getResultFlag())) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new GsonErrorListener(this) {
					@Override
					public void onGsonErrorRespinse(VolleyError volleyError) {
						dismisProgressDialog();
					}
				}, params1);
		// 设置不缓存
		gosnRequest.setShouldCache(false);
		// 添加到请求队列
		mQueue1.add(gosnRequest);		
	}

	/**
	 * Location updates have no effect on this screen; the method exists only to satisfy the
	 * listener interface.
	 */
	@Override
	public void locationChanged(Intent intent) {

	}

	/**
	 * Changes in network state are ignored here; requests are not retried when the connection
	 * returns.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		
	}

}
