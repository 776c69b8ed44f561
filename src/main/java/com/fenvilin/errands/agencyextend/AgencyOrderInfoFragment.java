/*
 * Loads and shows one agency order's details: sender, receiver, assigned courier with photo and
 * rating, distances, the fee breakdown and who pays. The order is read from the hosting
 * AgencyOrderInfoActivity, so this fragment must live inside that activity. requestData serializes
 * the order with Gson into a POST form field and sends it through a Volley queue that is created
 * on first use. While it runs, the fragment switches among three layouts: a progress view while
 * waiting, the scrolling detail view on success, and a failure view whose button calls requestData
 * again. The queue is stopped and dropped in onDestroy.
 */
package com.fenvilin.errands.agencyextend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.green.pt365_data_interface.order.OrderDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;

import java.util.HashMap;

/**
 * 代办订单基本信息显示界面
 */
public class AgencyOrderInfoFragment extends Fragment
{
	//加载dialog控制标志位
	private LinearLayout progressbar_order_info_ll,load_fail_ll,fee_ll,progressbar_ll,no_getad_addres,no_legwork_addres,bgLL;
	//滚动视图
	private ScrollView scrollView;
	//重新加载按钮
	private Button load_data_btn;
	//派件人和收件人显示开关
	private RadioButton receiver_rb;
	//视图资源
	private TextView mailing_name,mailing_phone,mailing_address,
	addressee_name,addressee_phone,addressee_addresst,dispatch_employee_name,
	distince,initial_fee,initial_distince,over_mileage_fee,over_mileage_distince,total_fee,distance_tv,distance_title_tv,order_count_tv,comment_rate_tv,pay_way;
	private ImageView dispatch_employee_img;
	private RatingBar ratingBar;
	private RadioButton sender_rb;
	private LinearLayout dm_progress_ll;
	/**
	 * Host activity, cached in onCreate; requestData reads the order from it.
	 */
	private AgencyOrderInfoActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.order_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.order_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.order_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片以如何的编码方式显示
				.build();
		// Throws ClassCastException if the fragment is attached to any other activity.
		activity = (AgencyOrderInfoActivity) getActivity();
	}

	@Override
	public void onDestroy() {
		// The queue exists only after requestData has run, so it can still be null here.
		if (mQueue1 != null) {
			mQueue1.stop();
			// Cleared so that any later requestData builds a new queue instead of reusing a
			// stopped one.
			mQueue1 = null;
		}
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.show_agency_order_layout, null);
		bgLL =  (LinearLayout)contentView.findViewById(R.id.info_bg_ll);
		// An alpha of 100 out of 255 makes the background about 39% opaque.
		bgLL.getBackground().setAlpha(100);
		initView(contentView);
		return contentView;
	}
	/**
	 * 装载视图资源
	 */
	private void initView(View contentView) 
	{		
		scrollView = (ScrollView)contentView.findViewById(R.id.scrollView);
		progressbar_order_info_ll = (LinearLayout)contentView.findViewById(R.id.progressbar_order_info_ll);
		load_fail_ll = (LinearLayout)contentView.findViewById(R.id.load_fail_ll);
		load_data_btn = (Button)contentView.findViewById(R.id.load_data_btn);
		// Made visible here, but requestData, called at the end of this method, hides it again
		// until data arrives.
		scrollView.setVisibility(View.VISIBLE);
		
		no_getad_addres = (LinearLayout)contentView.findViewById(R.id.no_getad_addres);
		no_legwork_addres = (LinearLayout)contentView.findViewById(R.id.no_legwork_addres);
		fee_ll = (LinearLayout)contentView.findViewById(R.id.fee_ll);
		progressbar_ll = (LinearLayout)contentView.findViewById(R.id.progressbar_ll);
		
		mailing_name = (TextView)contentView.findViewById(R.id.mailing_name);
		mailing_phone = (TextView)contentView.findViewById(R.id.mailing_phone);
		mailing_address = (TextView)contentView.findViewById(R.id.mailing_address);
		addressee_name = (TextView)contentView.findViewById(R.id.addressee_name);
		addressee_phone = (TextView)contentView.findViewById(R.id.addressee_phone);
		addressee_addresst = (TextView)contentView.findViewById(R.id.addressee_addresst);
		dispatch_employee_img = (ImageView)contentView.findViewById(R.id.dispatch_employee_img);
		dispatch_employee_name = (TextView)contentView.findViewById(R.id.dispatch_employee_name);
		ratingBar = (RatingBar)contentView.findViewById(R.id.ratingBar);
		distince = (TextView)contentView.findViewById(R.id.distince);
		initial_fee = (TextView)contentView.findViewById(R.id.initial_fee);
		initial_distince = (TextView)contentView.findViewById(R.id.initial_distince);
		over_mileage_fee = (TextView)contentView.findViewById(R.id.over_mileage_fee);
		over_mileage_distince = (TextView)contentView.findViewById(R.id.over_mileage_distince);
		total_fee = (TextView)contentView.findViewById(R.id.total_fee);
		sender_rb = (RadioButton)contentView.findViewById(R.id.sender_rb);
		receiver_rb = (RadioButton)contentView.findViewById(R.id.receiver_rb);
		dm_progress_ll = (LinearLayout)contentView.findViewById(R.id.dm_progress_ll);
		distance_tv = (TextView)contentView.findViewById(R.id.distance_tv);
		distance_title_tv = (TextView)contentView.findViewById(R.id.distance_title_tv);
		order_count_tv = (TextView)contentView.findViewById(R.id.order_count_tv);
		comment_rate_tv = (TextView)contentView.findViewById(R.id.comment_rate_tv);
		pay_way = (TextView)contentView.findViewById(R.id.pay_way);

		// A retry from the failure layout reruns the whole request, including the progress state.
		load_data_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		// Loads as soon as the views are bound, so each new view creation sends a new request.
		requestData();
	}
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Built on the first requestData call and reused by retries; stopped and cleared in onDestroy.
	 */
	private RequestQueue mQueue1;
	/**
	 * 获取Json并更新视图资源
	 */
	private void requestData()
	{
		// Loading state: only the progress layout shows, so a retry also clears an earlier failure
		// view.
		progressbar_order_info_ll.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		load_fail_ll.setVisibility(View.GONE);
		
		//获去代办订单
		OrderLocalItemBean orderLocalItemBean = activity.getOrder();
		//创建Json序列化对象
		Gson mGson = new Gson();
		//创建表单
		HashMap<String, String> params1 = new HashMap<String, String>();
		// The whole order bean goes to the server as one JSON string under the form key
		// inputParameter.
		params1.put("inputParameter", mGson.toJson(orderLocalItemBean));
		//创建网络队列
		if (mQueue1 == null) mQueue1 = Volley.newRequestQueue(getActivity());
		//请求Json
		GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(getActivity(),Method.POST,"http://203.0.113.10:8090/pt365_app_server/queryOrderDetialByAgency.action",
				OrderDto.class, new Response.Listener<OrderDto>() {
			@Override
			public void onResponse(OrderDto orderDto) 
			{
				try {
					// Only a resultFlag of "0" counts as success; any other value, null included,
					// shows the failure layout.
					if("0".equals(orderDto.getResultFlag()))
					{
						// Layouts switch to success before the fields are filled; if a later line
						// throws, the catch below hides the detail view again.
						progressbar_order_info_ll.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						load_fail_ll.setVisibility(View.GONE);
						mailing_name.setText(orderDto.getAgencyOrderDetailFormBean().getSender_name());
						mailing_phone.setText(orderDto.getAgencyOrderDetailFormBean().getSender_phone());
						mailing_address.setText(orderDto.getAgencyOrderDetailFormBean().getSender_address());
						addressee_name.setText(orderDto.getAgencyOrderDetailFormBean().getReceiver_name());
						addressee_phone.setText(orderDto.getAgencyOrderDetailFormBean().getReceiver_phone());
						addressee_addresst.setText(orderDto.getAgencyOrderDetailFormBean().getReceiver_address());
						// Concatenating with an empty string turns a null logo value into the text
						// "null", so displayImage always gets a string.
						imageLoader.displayImage(""+orderDto.getAgencyOrderDetailFormBean().getEmployee_logo(), 
								dispatch_employee_img, options);
						dispatch_employee_name.setText(orderDto.getAgencyOrderDetailFormBean().getEmployee_name());
						// Float.parseFloat throws on a null or non-numeric level, which lands in
						// the catch and shows the failure layout.
						ratingBar.setRating(Float.parseFloat(orderDto.getAgencyOrderDetailFormBean().getEmployee_review_level()));
						distince.setText(orderDto.getAgencyOrderDetailFormBean().getDistance());
						distance_tv.setText(orderDto.getAgencyOrderDetailFormBean().getDistance2()+"公里");
						distance_title_tv.setText(orderDto.getAgencyOrderDetailFormBean().getTitle());
						distince.setText(orderDto.getAgencyOrderDetailFormBean().getDistance()+"公里");
						// The labels wrap raw server values; for example, a base_kilometer of 3
						// shows 起步价(含3公里) and a base cost of 8 shows 8元.
						initial_distince.setText("起步价(含"+orderDto.getAgencyOrderDetailFormBean().getBase_kilometer()+"公里)");
						initial_fee.setText(orderDto.getAgencyOrderDetailFormBean().getBase_shipping_costs()+"元");
						over_mileage_distince.setText("超起步公里数("+orderDto.getAgencyOrderDetailFormBean().getPer_kilometer_shipping_costs()+"元/3公里)");
						over_mileage_fee.setText(orderDto.getAgencyOrderDetailFormBean().getOver_shipping_costs()+"元");
						total_fee.setText("￥"+orderDto.getAgencyOrderDetailFormBean().getShipping_costs());
						order_count_tv.setText(orderDto.getAgencyOrderDetailFormBean().getEmployee_order_num());
						comment_rate_tv.setText(orderDto.getAgencyOrderDetailFormBean().getEmployee_favourable());
						// Pay way code "3" means the sender pays and "4" means the receiver pays;
						// any other value leaves the label blank.
						if("3".equals(orderDto.getAgencyOrderDetailFormBean().getPay_way()))
						{
							pay_way.setText("寄件人付费");
						}
						else if("4".equals(orderDto.getAgencyOrderDetailFormBean().getPay_way()))
						{
							pay_way.setText("收件人付费");
						}
						else
						{
							pay_way.setText("");
						}
					}
					else
					{
						progressbar_order_info_ll.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						load_fail_ll.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					progressbar_order_info_ll.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					load_fail_ll.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
		}, 
		new GsonErrorListener(getActivity()) {
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				progressbar_order_info_ll.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				load_fail_ll.setVisibility(View.VISIBLE);
			}
		},params1);
		// Caching is off, so each load or retry goes to the server instead of reusing an earlier
		// response.
		gosnRequest.setShouldCache(false);
		// Adding to the queue starts the request; Volley delivers the callbacks above later on the
		// main thread.
		mQueue1.add(gosnRequest);
	}
}
