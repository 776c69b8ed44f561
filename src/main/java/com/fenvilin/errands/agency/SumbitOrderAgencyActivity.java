/*
 * Confirms an errand order for a chosen courier. It shows the sender and receiver addresses, the
 * courier's profile and the delivery fee, then posts the order to the server. Order state lives in
 * the PtOrderManager singleton: addresses, pay way, courier, photo file and fee breakdown. The fee
 * is fetched on a ThreadPoolManager thread by getShipCoasts, which posts its outcome to
 * agencyHandler on the main thread. That handler is the only place that enables the submit button.
 * The submit click copies outShippingCostsDto into the order and sends it through Volley: as a
 * multipart request when a photo file exists, otherwise as a form post. onActivityResult applies
 * the results of the address, remark, courier and image screens, and queues a new fee fetch after
 * either address changes.
 */
package com.fenvilin.errands.agency;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.google.gson.Gson;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;
import com.net.http.GsonErrorListener;
import com.net.http.GsonRequest;
import com.net.http.MultipartGsonRequest;
import com.net.http.MultipartRequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.IndexActivity;
import com.fenvilin.errands.R;
import com.fenvilin.errands.agencyextend.DispatchEmployeeEvaluationActivity;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.BitmapUtil;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.PtOrderManager;
import com.util.Session;
import com.util.SingleRequestQueue;
import com.util.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 确认下单
 * 
 */

public class SumbitOrderAgencyActivity extends BaseActivity implements NetChangeReceiver.EventHandler {

	protected static final String TAG = "ErrandsWelcomeActivity";
	private ImageView interchange, add_img_tv, dispatch_employee_img,
			img_tv;
	private TranslateAnimation slideAnimation1;
	private TranslateAnimation slideAnimation2;
	private TranslateAnimation slideAnimation3;
	private TranslateAnimation slideAnimation4;
	// 控件区域
	private TextView mailing_name, mailing_phone, mailing_address,
			addressee_name, addressee_phone, addressee_addresst,
			dispatch_employee_name, distince, initial_distince, initial_fee,
			over_mileage_distince, over_mileage_fee, total_fee, getaddname,
			productname, distance_tv, distance_title_tv, order_count_tv,
			comment_rate_tv;
	private LinearLayout legwork_animation, fee_ll, get_ships_again_ll, progressbar_ll, dm_progress_ll;
	private Button re_mark, submit, get_ships_again;
	private RatingBar ratingBar;
	private LinearLayout no_getad_addres,
			no_legwork_addres, getaddressanimation, bgLL;
	private ViewGroup layout;
	private boolean isFirstVisit;
	private String str_re_mark;
	private Address sendAddress, receiveAddress;
	private RadioButton sender_rb, receiver_rb;
	// 私有变量
	private final int TYPE_VERSION = 1;
	private boolean isVersionReturn = true;

	private int index = 0;

	private User dbUser;
	// 当前的订单对象
	private OrderDto orderDto = new OrderDto();
	private BaseApplication baseApplication;
	private ImageLoader imageLoader;
	/**
	 * Built in initViews and passed, together with animateFirstListener, to every displayImage
	 * call for the courier avatar.
	 */
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ScrollView scrollView;
	//接口
	private Agency agency=new AgencyBizImpl();
	/**
	 * Courier passed in through the "dispatchEmployee" intent extra. getDmInfo and the avatar
	 * click read this field. A courier chosen later under request 2020 goes only into
	 * PtOrderManager, so this field keeps the original one.
	 */
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	/**
	 * Written by getShipCoasts on a pool thread and read by the submit click. Submit is enabled
	 * only by the handler's what=3 branch, so a clickable button means the latest fetch returned
	 * result flag "0".
	 */
	private ShippingCostsDto outShippingCostsDto;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// these two calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submit_agency_order_layout);
		bgLL = (LinearLayout) this.findViewById(R.id.info_bg_ll);
		// Alpha ranges from 0 to 255, so 100 draws the background about 39% opaque (100 / 255 ≈
		// 0.39).
		bgLL.getBackground().setAlpha(100);// 0~255透明度值
		mNetErrorView = this.findViewById(R.id.net_status_bar_top);
		// Registers this activity for network-change callbacks. onDestroy removes it again, so the
		// receiver never calls into a destroyed screen.
		NetChangeReceiver.ehList.add(this);
		no_getad_addres = (LinearLayout) findViewById(R.id.no_getad_addres);
		no_legwork_addres = (LinearLayout) findViewById(R.id.no_legwork_addres);
		legwork_animation = (LinearLayout) findViewById(R.id.legwork_animation);
		getaddressanimation = (LinearLayout) findViewById(R.id.getaddressanimation);

		fee_ll = (LinearLayout) findViewById(R.id.fee_ll);
		progressbar_ll = (LinearLayout) findViewById(R.id.progressbar_ll);
		no_getad_addres = (LinearLayout) findViewById(R.id.no_getad_addres);
		no_legwork_addres = (LinearLayout) findViewById(R.id.no_legwork_addres);
		// Opens the sender form prefilled with the stored sender address. The edited address comes
		// back under request code 2001.
		no_getad_addres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到寄件信息界面
				Intent it = new Intent(SumbitOrderAgencyActivity.this, SendInfoActivity.class);
				Address address = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getSendAddress();
				it.putExtra("address", address);
				it.putExtra("comefrom", "send");
				SumbitOrderAgencyActivity.this.startActivityForResult(it, 2001);
			}
		});
		// Same flow for the receiver side. The result returns under request code 2002.
		no_legwork_addres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到收件信息页面
				Intent it = new Intent(SumbitOrderAgencyActivity.this, ReceiveInfoActivity.class);
				Address address = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getReceiveAddress();
				it.putExtra("address", address);
				it.putExtra("comefrom", "receive");
				SumbitOrderAgencyActivity.this.startActivityForResult(it, 2002);
			}
		});

		submit = (Button) findViewById(R.id.sel_pt);
		// Submit starts disabled and is enabled only after a successful fee fetch (handler case
		// 3).
		submit.setEnabled(false);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception thrown while building or queuing the request is caught here and
				// only printed.
				try {
					createLoadingDialog(SumbitOrderAgencyActivity.this,
							"正在提交订单", true);
					MultipartRequestParams params = new MultipartRequestParams();
					RequestQueue mQueue = SingleRequestQueue
							.getRequestQueue(SumbitOrderAgencyActivity.this);
					// Takes the shared order and stamps it with the current user and the fee
					// breakdown from the last successful fee fetch.
					OrderDto orderDto = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getPtOrder();
					User user = CommonUtils.getUserInfo(SumbitOrderAgencyActivity.this);
					orderDto.setUser_name(user.getUserName());
					orderDto.setUser_id(user.getUserId());
					orderDto.setOver_kilometer(outShippingCostsDto.getOver_kilometer());
					orderDto.setOver_shipping_costs(outShippingCostsDto.getOver_shipping_costs());
					orderDto.setDistance(outShippingCostsDto.getDistance());
					orderDto.setPer_kilometer_shipping_costs(outShippingCostsDto.getPer_kilometer_shipping_costs());
					orderDto.setBase_kilometer(outShippingCostsDto.getBase_kilometer());
					orderDto.setBase_shipping_costs(outShippingCostsDto.getBase_shipping_costs());
					orderDto.setShipping_costs(outShippingCostsDto.getShippingCosts());
					// Pay way "3" means the sender pays and "4" means the receiver pays. If
					// neither button is checked, the order keeps whatever pay way it already held.
					if (sender_rb.isChecked()) {
						orderDto.setPay_way("3");
					} else if (receiver_rb.isChecked()) {
						orderDto.setPay_way("4");
					}
					Gson mGson = new Gson();
					// Both branches send the order as JSON under the same "inputParameter" key.
					// Only the photo part differs.
					params.put("inputParameter", mGson.toJson(orderDto));
					// A file exists only after an image was picked (GET_AVATAR) and saved. It
					// switches the upload to multipart with the extra "inputFile" part.
					File file = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getFile();
					if(file != null){
					    params.put("inputFile", file);
					    MultipartGsonRequest<OrderDto> gsonRequest = new MultipartGsonRequest<OrderDto>(
			                    SumbitOrderAgencyActivity.this,
			                    Request.Method.POST,
			                    "https://203.0.113.10:8090/pt365_app_server/addOrderByAgency.action",
			                    OrderDto.class,
			                    new Response.Listener<OrderDto>(){
			                        @Override
			                        public void onResponse(OrderDto orderDto) {
			                            try {
			                                dismisProgressDialog();
			                                // Result flags: "0" means success, "-1" means failure,
			                                // "2" means the courier is busy, and "1" carries an
			                                // informational tip. Any other flag leaves the screen
			                                // as it is, apart from the dismissed dialog.
			                                if("0".equals(orderDto.getResultFlag())){//下单成功
			                                	User user = CommonUtils.getUserInfo(SumbitOrderAgencyActivity.this);
			                					// IndexActivity is opened with the grabPt marker and
			                					// the new order id only when stored user info exists
			                					// and its logout flag is not "-1". The order state
			                					// is cleared and this screen closes either way.
			                					if (user != null && !"-1".equals(user.getIsLogOut())) {// SP文件中保存了用户登录信息
			                					    Intent intent = new Intent(SumbitOrderAgencyActivity.this, IndexActivity.class);
			                					    intent.putExtra("grabPt", "grabPt");
			                					    intent.putExtra("orderId", orderDto.getOrder_id());
			                					    startActivity(intent);
			                					}
			                					// Clearing after success makes the next order start
			                					// without the old addresses, courier, file or fee.
			                					PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).clear();
			                					finish();
			                                }else if("-1".equals(orderDto.getResultFlag())){
			                                	showMessage("下单失败,请检查网络");
			                                }else if("2".equals(orderDto.getResultFlag())){
			                                	String msg=orderDto.getResultTips();
	                                    		// When the server sends no tip text, a default
	                                    		// busy-courier message is shown instead.
	                                    		if(CommonUtils.isEmpty(msg)){
	                                    			msg="该365骑士正忙,请更换365骑士";
	                                    		}
	                                    		new AlertDialog.Builder(SumbitOrderAgencyActivity.this)
	                                    		.setTitle("下单提示")//设置对话框标题
	                                    		.setMessage(msg)//设置显示的内容
	                                    		.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
	                                    			@Override
	                                    			public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
	                                    				// In the multipart branch, confirming the busy
	                                    				// dialog opens courier selection. The new choice is
	                                    				// handled under request 2020.
	                                    				Intent it = new Intent(SumbitOrderAgencyActivity.this, DispatchEmployeeSelActivity.class);
	                                    				SumbitOrderAgencyActivity.this.startActivityForResult(it, 2020);
	                                    			}
	                                    		}).create().show();
			                                }else if("1".equals(orderDto.getResultFlag())){//提示信息
			                                	String msg=orderDto.getResultTips();
	                                    		new AlertDialog.Builder(SumbitOrderAgencyActivity.this)
	                                    		.setTitle("下单提示")//设置对话框标题
	                                    		.setMessage(msg)//设置显示的内容
	                                    		.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
	                                    			@Override
	                                    			public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
	                                    				dialog.dismiss();//取消弹出框
	                                    			}
	                                    		}).create().show();
			                                }
			                            } catch (Exception e) {
			                            	showMessage("下单失败,请检查网络");
			                                e.printStackTrace();
			                            }
			                        }
			                    },
			                    new GsonErrorListener(SumbitOrderAgencyActivity.this){
			                        @Override
			                        public void onGsonErrorRespinse(VolleyError volleyError) {
			                            // Volley errors in the multipart branch only close the
			                            // loading dialog here. Any other reporting is left to
			                            // GsonErrorListener.
			                            dismisProgressDialog();
			                        }
			                    },
			                    params);
					    // Caching is turned off so every submit goes to the server rather than
					    // being answered from Volley's cache.
					    gsonRequest.setShouldCache(false);
					    mQueue.add(gsonRequest);
					} else {
					    // Without a photo, the same JSON goes out as a plain form post.
					    HashMap<String, String> params2 = new HashMap<String, String>();
					    params2.put("inputParameter", mGson.toJson(orderDto));
					    RequestQueue mQueue2 = SingleRequestQueue.getRequestQueue(SumbitOrderAgencyActivity.this);
					    GsonRequest<OrderDto> gosnRequest = new GsonRequest<OrderDto>(
					            SumbitOrderAgencyActivity.this, 
					            Request.Method.POST,
						  	    "https://203.0.113.10:8090/pt365_app_server/addOrderByAgency.action",
						  	    OrderDto.class,
						  	    new Response.Listener<OrderDto>() {
					                @Override
					                public void onResponse(OrderDto orderDto) {
					                    try {
					                        dismisProgressDialog();
					                        if("0".equals(orderDto.getResultFlag())){//下单成功
					                        	User user = CommonUtils.getUserInfo(SumbitOrderAgencyActivity.this);
					        					if (user != null && !"-1".equals(user.getIsLogOut())) {// SP文件中保存了用户登录信息
					        					    Intent intent = new Intent(SumbitOrderAgencyActivity.this, IndexActivity.class);
					        					    intent.putExtra("grabPt", "grabPt");
					        					    intent.putExtra("orderId", orderDto.getOrder_id());
					        					    startActivity(intent);
					        					}
					        					PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).clear();
					        					finish();
					        					// Unlike the multipart branch, this success path
					        					// also shows the order id. On "-1" it shows the
					        					// server's own tip instead of a fixed text.
					        					showMessage("下单成功："+orderDto.getOrder_id());
					                        }else if("-1".equals(orderDto.getResultFlag())){
					                        	showMessage(orderDto.getResultTips());
					                        }else if("2".equals(orderDto.getResultFlag())){
					                        	String msg=orderDto.getResultTips();
		                                    		if(CommonUtils.isEmpty(msg)){
		                                    			msg="该365骑士正忙,请更换365骑士";
		                                    		}
		                                    		new AlertDialog.Builder(SumbitOrderAgencyActivity.this)
		                                    		.setTitle("下单提示")//设置对话框标题
		                                    		.setMessage(msg)//设置显示的内容
		                                    		.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
		                                    			@Override
		                                    			public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
		                                    				// Here confirming the busy dialog closes this screen
		                                    				// rather than opening courier selection.
		                                    				finish();
		                                    			}
		                                    		}).create().show();
					                        }else if("1".equals(orderDto.getResultFlag())){//提示信息
					                        	String msg=orderDto.getResultTips();
		                                    		new AlertDialog.Builder(SumbitOrderAgencyActivity.this)
		                                    		.setTitle("下单提示")//设置对话框标题
		                                    		.setMessage(msg)//设置显示的内容
		                                    		.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
		                                    			@Override
		                                    			public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
		                                    				dialog.dismiss();//取消弹出框
		                                    			}
		                                    		}).create().show();
					                        }
					                    } catch (Exception e) {
					                    	showMessage("下单失败,请检查网络");
					                        e.printStackTrace();
					                    }
					                }
					            }, 
					            new GsonErrorListener(SumbitOrderAgencyActivity.this){
					                @Override
					                public void onGsonErrorRespinse(VolleyError volleyError) {
					                    dismisProgressDialog();
					                    // Unlike the multipart branch, a Volley error here also
					                    // shows the network-failure text.
					                    showMessage("下单失败,请检查网络");
					                }
					            }, 
					            params2
					        );
					    // No caching, for the same reason as the multipart request.
					    gosnRequest.setShouldCache(false);
					    mQueue2.add(gosnRequest);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Must run before getDmInfo and before any fee result arrives. It sets
		// dispatchEmployeeFormBean and binds the fee TextViews that handler case 3 writes to.
		initViews(); // 初始化控件
		
		this.get_ships_again_ll = (LinearLayout)this.findViewById(R.id.get_ships_again_ll);
		this.get_ships_again = (Button)this.findViewById(R.id.get_ships_again);
		// The retry button resets the fee area to its loading state, keeps submit disabled and
		// queues the fee fetch again.
		this.get_ships_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				get_ships_again_ll.setVisibility(View.GONE);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.VISIBLE);
				submit.setEnabled(false);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			}
		});
		
		// Initial fee fetch. The loading row is shown and submit is disabled until agencyHandler
		// reports the outcome.
		get_ships_again_ll.setVisibility(View.GONE);
		fee_ll.setVisibility(View.GONE);
		progressbar_ll.setVisibility(View.VISIBLE);
		submit.setEnabled(false);
		ThreadPoolManager.getInstance().addTask(getShipCoasts);
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		// Depends on dispatchEmployeeFormBean having been set by initViews above.
		getDmInfo();
		// Scrolls to the bottom after half a second, once the views have been laid out, so the fee
		// and submit area comes into view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 500);
	}

	/**
	 * Binds the views and fills them from PtOrderManager (addresses, pay way) and from the intent
	 * (courier). It also builds the image options used for every avatar load.
	 */
	private void initViews() {
		mailing_name = (TextView) findViewById(R.id.mailing_name);
		mailing_phone = (TextView) findViewById(R.id.mailing_phone);
		mailing_address = (TextView) findViewById(R.id.mailing_address);
		addressee_name = (TextView) findViewById(R.id.addressee_name);
		addressee_phone = (TextView) findViewById(R.id.addressee_phone);
		addressee_addresst = (TextView) findViewById(R.id.addressee_addresst);
		dispatch_employee_img = (ImageView)this.findViewById(R.id.dispatch_employee_img);
		dispatch_employee_name = (TextView)this.findViewById(R.id.dispatch_employee_name);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		distince = (TextView) findViewById(R.id.distince);
		initial_fee = (TextView) findViewById(R.id.initial_fee);
		initial_distince = (TextView) findViewById(R.id.initial_distince);
		over_mileage_fee = (TextView) findViewById(R.id.over_mileage_fee);
		over_mileage_distince = (TextView) findViewById(R.id.over_mileage_distince);
		total_fee = (TextView) findViewById(R.id.total_fee);
		
		sendAddress = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getSendAddress();
		sender_rb = (RadioButton) findViewById(R.id.sender_rb);
		receiver_rb = (RadioButton) findViewById(R.id.receiver_rb);
		// Only a stored pay way of exactly "4" selects the receiver. Anything else, including
		// null, falls back to the sender.
		if("4".equals(PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getPay_way())){
			receiver_rb.setChecked(true);
		}else  {
			sender_rb.setChecked(true);
		}
		// The two radio buttons are kept exclusive by hand. For example, tapping the receiver
		// checks it, unchecks the sender (whose listener sees false and does nothing) and stores
		// "4".
		receiver_rb
				.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							sender_rb.setChecked(false);
							PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setPay_way("4");
						}
					}
				});
		sender_rb
		.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					receiver_rb.setChecked(false);
					PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setPay_way("3");//寄件人支付
				}
			}
		});
		// The sender block is filled only when an address string exists. Address and house number
		// are joined with no separator, so "Road" plus "12" shows "Road12".
		if (sendAddress != null && !CommonUtils.isEmpty(sendAddress.getAddress())) {
		    no_getad_addres.setVisibility(View.VISIBLE);
		    mailing_name.setText(sendAddress.getName());
		    mailing_phone.setText(sendAddress.getPhone());
		    mailing_address.setText(sendAddress.getAddress()+sendAddress.getNumber());
		}
		receiveAddress = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getReceiveAddress();
		if (receiveAddress != null && !CommonUtils.isEmpty(receiveAddress.getAddress())) {
		    no_legwork_addres.setVisibility(View.VISIBLE);
		    addressee_name.setText(receiveAddress.getName());
		    addressee_phone.setText(receiveAddress.getPhone());
		    addressee_addresst.setText(receiveAddress.getAddress()+receiveAddress.getNumber());
		}
		PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getPtOrder();
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, empty-URI and failed loads. Images are cached
		// in memory and on disk and drawn with 20-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.collection_smiling_face)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.collection_smiling_face)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.collection_smiling_face)       // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20))  // 设置成圆角图片
                .build();                                   // 创建Options
        // Stores the passed-in courier in the order manager so the order carries it even if it is
        // never changed.
        dispatchEmployeeFormBean = (DispatchEmployeeFormBean)this.getIntent().getSerializableExtra("dispatchEmployee");
        PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setDispatchEmployee(dispatchEmployeeFormBean);
        // Tapping the avatar opens the evaluation page for the courier passed in at start, not for
        // one chosen later.
        dispatch_employee_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SumbitOrderAgencyActivity.this, DispatchEmployeeEvaluationActivity.class);
				it.putExtra("dispatchEmployee", dispatchEmployeeFormBean);
				SumbitOrderAgencyActivity.this.startActivity(it);
			}
		});
        if(dispatchEmployeeFormBean != null){
        	imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), dispatch_employee_img, options, animateFirstListener);
        	dispatch_employee_name.setText(dispatchEmployeeFormBean.getUser_realname());
        	// The rating comes from a string. For example, "4.5" gives 4.5 stars. A null value
        	// makes Float.parseFloat throw a NullPointerException, and non-numeric text makes it
        	// throw a NumberFormatException.
        	ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
        }
	}

	/**
	 * Writes the bitmap as a JPEG to a fixed name in the image cache directory, so each call
	 * overwrites the previous photo. It returns null when external storage is not mounted or the
	 * bitmap is null. The File is still returned when writing throws.
	 */
	private File saveJPGToSd(Bitmap bitmap) {
	    File file = null;
	    String filename = null;
	    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	        if (bitmap == null) {
	            return file;
	        }
	        File fileDir = new File(BaseApplication.imgCacheDir);
	        if (!fileDir.exists()) {
	            fileDir.mkdirs();
	        }
	        // The cache directory string is concatenated directly with "temp.jpg", so it has to
	        // end with a path separator for the file to land inside the directory.
	        filename = BaseApplication.imgCacheDir + "temp" + ".jpg";
	        file = new File(filename);
	        OutputStream fileOutStream = null;
	        try {
	            // createNewFile only returns false when the file already exists. The stream opened
	            // next truncates it in any case.
	            file.createNewFile();
	            fileOutStream = new FileOutputStream(file);
	            // Quality 75 on the 0–100 JPEG scale trades some detail for a smaller upload.
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutStream);
	            fileOutStream.flush();
	        } catch (FileNotFoundException ffe) {
	            ffe.printStackTrace();
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	        } finally {
	            // The stream is closed in finally, so it is released even after a failed compress.
	            try {
	                if (fileOutStream != null) {
	                    fileOutStream.close();
	                }
	            } catch (IOException ioe) {
	                ioe.printStackTrace();
	            }
	        }
	    }
	    return file;
	}
	/**
	 * Request code for the image pick. Its result is decoded, shrunk, saved and attached to the
	 * order.
	 */
	private int GET_AVATAR = 2;
	/**
	 * Kept as a field so onDestroy can recycle the last decoded photo.
	 */
	private Bitmap bmp = null;

	@Override
	protected void onActivityResult(int requestCode, int reponseCode,
			Intent intent) {
		super.onActivityResult(requestCode, reponseCode, intent);
		// Results that come back without data (for example, leaving a screen with Back) are
		// ignored entirely.
		if (intent != null) {
			if (requestCode == 2001) {// 寄件信息页面返回
				intent.getStringExtra("comefrom");
				// New sender address: show it, save it to the order, then hide the old fee,
				// disable submit and queue a new fee fetch, because the previous fee belongs to
				// the old address.
				no_getad_addres.setVisibility(View.VISIBLE);
				Address address = (Address) intent.getSerializableExtra("address");
				mailing_name.setText(address.getName());
				mailing_phone.setText(address.getPhone());
				mailing_address.setText(address.getAddress()+address.getNumber());
				PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setSendAddress(address);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.VISIBLE);
				submit.setEnabled(false);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			} else if (requestCode == 2002) {// 收件信息页面返回
				// Same flow for a new receiver address.
				no_legwork_addres.setVisibility(View.VISIBLE);
				Address address = (Address) intent.getSerializableExtra("address");
				addressee_name.setText(address.getName());
				addressee_phone.setText(address.getPhone());
				addressee_addresst.setText(address.getAddress()+address.getNumber());
				PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setReceiveAddress(address);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.VISIBLE);
				submit.setEnabled(false);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			} else if (requestCode == 2010) {// 备注页面返回
				str_re_mark = intent.getStringExtra("re_mark");
				// An empty remark restores the placeholder text. submitAgency compares the button
				// text against that placeholder to decide whether to send a note.
				if (CommonUtils.isEmpty(str_re_mark)) {
					re_mark.setText("捎句话");
				} else {
					re_mark.setText(str_re_mark);
				}
			} else if (requestCode == 2020) {// 选择配送员页面返回
				// The local variable shadows the field. Only the display and PtOrderManager get
				// the new courier. A null extra would throw here.
				DispatchEmployeeFormBean dispatchEmployeeFormBean = (DispatchEmployeeFormBean)intent.getSerializableExtra("dispatchEmployee");
				imageLoader.displayImage(dispatchEmployeeFormBean.getUser_logo(), dispatch_employee_img, options, animateFirstListener);
				dispatch_employee_name.setText(dispatchEmployeeFormBean.getUser_realname());
				ratingBar.setRating(Float.parseFloat(dispatchEmployeeFormBean.getDispatch_previews()));
			    PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setDispatchEmployee(dispatchEmployeeFormBean);
			} else if (requestCode == GET_AVATAR) {
			    ContentResolver contentProvider = getContentResolver();
                // The picked image URI is read from Session under "image_url" rather than from the
                // result intent.
                Uri uri = (Uri) Session.get("image_url");
                if (uri != null) {
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // RGB_565 uses 2 bytes per pixel instead of 4. A 1200×1200 image takes
                        // about 2.9 MB instead of 5.8 MB.
                        opt.inPreferredConfig = Bitmap.Config.RGB_565;// 表示16位位图
                        // 565代表对应三原色占的位数
                        opt.inPurgeable = true;
                        opt.inInputShareable = false;
                        // BitmapFactory treats any inSampleSize below 1 as 1, so the image is
                        // decoded at full size and shrunk afterwards.
                        opt.inSampleSize = 0;

                        bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(uri), null, opt);
                        if (bmp != null) {
                            boolean isOverSized = true;// 压缩标志
                            // Halves both sides until neither exceeds 1200. For example, 3000×2000
                            // becomes 1500×1000 and then 750×500, where the loop stops.
                            while (isOverSized) {
                                if (bmp.getWidth() > 1200 || bmp.getHeight() > 1200) {
                                    bmp = BitmapUtil.compressBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2);
                                } else {
                                    isOverSized = false;
                                }
                            }
                            // 保存图片
                            File file = saveJPGToSd(bmp);
                            // Storing the file here is what makes the submit click choose the
                            // multipart request.
                            PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setFile(file);
                            img_tv.setImageBitmap(bmp);
                            img_tv.setVisibility(View.VISIBLE);
                        } else {
                            showMessage("加载图片失败");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage("加载图片失败");
                }
            } else if (requestCode == 4000) {
                File file = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getFile();
                if (file == null || (file != null && !file.exists())) { // 图片已不存在时隐藏
                    img_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Blocking variant of order submission. It fills the order the same way as the click handler
     * and also adds the remark as the order note. It reports through agencyHandler with what=1
     * (order id), what=2 (busy tip) or what=-1 (failure text).
     */
    Runnable submitAgency = new Runnable() {
        private OrderDto outOrderDto;

        @Override
        public void run() {
            Message msg = new Message();
            try {
                OrderDto orderDto = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).getPtOrder();
                User user = CommonUtils.getUserInfo(SumbitOrderAgencyActivity.this);
                orderDto.setUser_id(user.getUserId());
                orderDto.setUser_name(user.getUserName());
                orderDto.setOver_kilometer(outShippingCostsDto.getOver_kilometer());
                orderDto.setOver_shipping_costs(outShippingCostsDto.getOver_shipping_costs());
                orderDto.setDistance(outShippingCostsDto.getDistance());
                orderDto.setPer_kilometer_shipping_costs(outShippingCostsDto.getPer_kilometer_shipping_costs());
                orderDto.setBase_kilometer(outShippingCostsDto.getBase_kilometer());
                orderDto.setBase_shipping_costs(outShippingCostsDto.getBase_shipping_costs());
                orderDto.setShipping_costs(outShippingCostsDto.getShippingCosts());
                // The note is set only when the remark button shows something other than the
                // placeholder.
                if(!"捎句话".equals(re_mark.getText().toString())){
                	orderDto.setOrder_note(re_mark.getText().toString());
				}
				if (sender_rb.isChecked()) {
					orderDto.setPay_way("3");
				} else if (receiver_rb.isChecked()) {
					orderDto.setPay_way("4");
				}
                outOrderDto = agency.submitAgency(orderDto, SumbitOrderAgencyActivity.this);
                // Failure is preset, so a null result or a thrown exception still reaches the
                // handler with the network-unstable text.
                msg.what=-1;
				msg.obj="当前网络不稳定，请稍后重试！";
                if(outOrderDto!=null){
                    if("0".equals(outOrderDto.getResultFlag())){//下单成功
                    	msg.what=1;
                    	msg.obj=outOrderDto.getOrder_id();
                    }else if("2".equals(outOrderDto.getResultFlag())){
                    	msg.what=2;
                    	msg.obj=outOrderDto.getResultTips();
                    }else{
                    	// Flags other than "0" and "2" keep what=-1 but carry the server's tip
                    	// instead of the preset text.
                    	msg.obj=outOrderDto.getResultTips();
                    }
                }
            } catch (Exception e) {
                msg.what=-1;
   				msg.obj="当前网络不稳定，请稍后重试！";
            }finally{
    			// Sent in finally, so the handler always runs exactly once per attempt and closes
    			// the loading dialog.
    			agencyHandler.sendMessage(msg);
    		}
        }
    };
    
    /**
     * Builds a fee request from the order (convertScd) and calls the blocking fee service. On flag
     * "0" it copies the seven fee fields into PtOrderManager and posts what=3 with the result.
     * Otherwise it posts what=-3 with the server tip or the preset text.
     */
    Runnable getShipCoasts = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            try {
            	ShippingCostsDto shippingCostsDto = PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).convertScd();
            	outShippingCostsDto=agency.getAgencyShippingCosts(shippingCostsDto, SumbitOrderAgencyActivity.this);
                // Preset failure, as in submitAgency, so a null reply or an exception still yields
                // what=-3.
                msg.what=-3;
   				msg.obj="当前网络不稳定，请稍后重试！";
                if(outShippingCostsDto!=null){
                    if("0".equals(outShippingCostsDto.getResultFlag())){//获取运费成功
                    	String distance=outShippingCostsDto.getDistance();
                    	String base_kilometer=outShippingCostsDto.getBase_kilometer();
                    	String over_kilometer=outShippingCostsDto.getOver_kilometer();
                    	String base_shipping_costs=outShippingCostsDto.getBase_shipping_costs();
                    	String per_kilometer_shipping_costs=outShippingCostsDto.getPer_kilometer_shipping_costs();
                    	String over_shipping_costs=outShippingCostsDto.getOver_shipping_costs();
                    	String shipping_costs=outShippingCostsDto.getShippingCosts();
                    	// Keeps the fee breakdown in the shared order so it travels with the order
                    	// data.
                    	PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).setShipCoasts(distance,base_kilometer,over_kilometer,base_shipping_costs,per_kilometer_shipping_costs,over_shipping_costs,shipping_costs);
                    	msg.what=3;
                    	msg.obj=outShippingCostsDto;
                    }else{
                    	msg.obj=outShippingCostsDto.getResultTips();
                    }
                }
            } catch (Exception e) {
                msg.what=-3;
   				msg.obj="当前网络不稳定，请稍后重试！";
            }finally{
    			agencyHandler.sendMessage(msg);
    		}
        }
    };
	
    /**
     * Created while the activity is being constructed on the main thread, so it handles the
     * messages the pool threads send on that thread. Overriding dispatchMessage makes every
     * message go through this switch.
     */
    private Handler agencyHandler = new Handler(){
    	@Override
		public void dispatchMessage(Message msg) {
    		dismisProgressDialog();
    		// Each result also schedules a scroll to the bottom after 500 ms, so the updated fee
    		// or submit area stays in view.
    		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 500);
			switch (msg.what) {
			// Fee failure shows the retry row and hides both the fee block and the spinner. Submit
			// stays disabled. An empty tip falls back to a generic fee-failure text.
			case -3:
				get_ships_again_ll.setVisibility(View.VISIBLE);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.GONE);
				String getShippingCostsMsg = (String)msg.obj;
				if(!CommonUtils.isEmpty(getShippingCostsMsg)){
					showMessage(getShippingCostsMsg);
				}else{
				    showMessage("获取运费失败");
				}
				break;
			case -1:
				// Shows the failure text prefixed with an order-failed label.
				String failReason=(String)msg.obj;
				showMessage("下单失败："+failReason);
				break;
			case 1:
				// Success shows the order id. IndexActivity is opened with the SubmitAgency marker
				// only for a stored, logged-in user. The order state is then cleared and the
				// screen closes.
				String orderId=(String)msg.obj;
				showMessage(orderId);
				User user = CommonUtils.getUserInfo(SumbitOrderAgencyActivity.this);
				if (user != null && !"-1".equals(user.getIsLogOut())) {// SP文件中保存了用户登录信息
				    Intent intent = new Intent(SumbitOrderAgencyActivity.this, IndexActivity.class);
				    intent.putExtra("SubmitAgency", "SubmitAgency");
				    startActivity(intent);
				}
				PtOrderManager.getInstance(SumbitOrderAgencyActivity.this).clear();
				finish();
				break;
			case 2:
				String msgStr=(String)msg.obj;
				// An empty tip is replaced by a default busy-courier text. The dialog's confirm
				// button only closes it.
				if(CommonUtils.isEmpty(msgStr)){
					msgStr="该356骑士正忙,请更换365骑士";
				}
				new AlertDialog.Builder(SumbitOrderAgencyActivity.this)
				.setTitle("下单提示")//设置对话框标题
				.setMessage(msgStr)//设置显示的内容
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
				break;
			case 3:
				// Fills the fee views. For example, distance "5.2" shows "5.2公里" and total "12"
				// shows "￥12". This is the only place that enables submit.
				ShippingCostsDto outShippingCostsDto = (ShippingCostsDto)msg.obj;
				distince.setText(outShippingCostsDto.getDistance()+"公里");
				initial_distince.setText("起步价(含"+outShippingCostsDto.getBase_kilometer()+"公里)");
				initial_fee.setText(outShippingCostsDto.getBase_shipping_costs()+"元");
				// The label is built from the per-kilometer cost string with a fixed
				// per-3-kilometer wording around it.
				over_mileage_distince.setText("超起步公里数("+outShippingCostsDto.getPer_kilometer_shipping_costs()+"元/3公里)");
				over_mileage_fee.setText(outShippingCostsDto.getOver_shipping_costs()+"元");
				total_fee.setText("￥"+outShippingCostsDto.getShippingCosts());
				fee_ll.setVisibility(View.VISIBLE);
				progressbar_ll.setVisibility(View.GONE);
				get_ships_again_ll.setVisibility(View.GONE);
				submit.setEnabled(true);
				break;
			default:
				break;
			}
			// Closes the loading dialog again after the switch, as well as at the start.
			dismisProgressDialog();
		}
    };
    
    /**
     * Fetches the courier's order count and favourable rating by employee id. It requires
     * dispatchEmployeeFormBean to be non-null, since its user id is read before the request is
     * built.
     */
    private void getDmInfo() {
		dm_progress_ll = (LinearLayout) findViewById(R.id.dm_progress_ll);
		distance_tv = (TextView) findViewById(R.id.distance_tv);
		distance_title_tv = (TextView) findViewById(R.id.distance_title_tv);
		order_count_tv = (TextView) findViewById(R.id.order_count_tv);
		comment_rate_tv = (TextView) findViewById(R.id.comment_rate_tv);
		Gson mGson = new Gson();
		HashMap<String, String> params1 = new HashMap<String, String>();
		DispatchEmployeeDto inDto = new DispatchEmployeeDto();
		inDto.setEmployee_id(dispatchEmployeeFormBean.getUser_id());
		params1.put("inputParameter", mGson.toJson(inDto));
		RequestQueue mQueue1 = SingleRequestQueue
				.getRequestQueue(SumbitOrderAgencyActivity.this);
		GsonRequest<DispatchEmployeeDto> gosnRequest = new GsonRequest<DispatchEmployeeDto>(
				SumbitOrderAgencyActivity.this,
				Request.Method.POST,
				"http://203.0.113.10:8090/pt365_app_server/queryEmployeeMsgByAgency.action",
				DispatchEmployeeDto.class,
				new Response.Listener<DispatchEmployeeDto>() {
					@Override
					public void onResponse(DispatchEmployeeDto dispatchEmployeeDto) {
						try {
							dismisProgressDialog();
							// On "0" the spinner is hidden. The distance comes from the courier
							// passed in at start, and the counts come from the response. A "-1"
							// result leaves the spinner showing.
							if ("0".equals(dispatchEmployeeDto.getResultFlag())) {
								dm_progress_ll.setVisibility(View.GONE);
								PtOrderManager.getInstance(
										SumbitOrderAgencyActivity.this).getPtOrder();
								distance_tv.setText(dispatchEmployeeFormBean.getDistance() + "公里");
								distance_title_tv.setText("距寄件人");
								order_count_tv.setText(dispatchEmployeeDto.getEmployee_order_num());
								comment_rate_tv.setText(dispatchEmployeeDto.getEmployee_favourable());
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);
							} else if ("-1".equals(dispatchEmployeeDto
											.getResultFlag())) {
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new GsonErrorListener(SumbitOrderAgencyActivity.this) {
					@Override
					public void onGsonErrorRespinse(VolleyError volleyError) {
						dismisProgressDialog();
					}
				}, params1);
		// Caching is off, so the courier statistics are fetched fresh each time the screen opens.
		gosnRequest.setShouldCache(false);
		mQueue1.add(gosnRequest);
	}
    
	private View mNetErrorView;
	/**
	 * Ignores the passed flag and asks NetUtil directly, then shows or hides the top network-error
	 * bar.
	 */
	@Override
	public void onNetChange(boolean isNetConnected) {
		if (!NetUtil.isNetConnected(SumbitOrderAgencyActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the network bar on every resume so it matches the connectivity state at that
		// moment.
		if (!NetUtil.isNetConnected(SumbitOrderAgencyActivity.this)) {
			mNetErrorView.setVisibility(View.VISIBLE);
		} else {
			mNetErrorView.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from network callbacks, pairing the registration made in onCreate.
		NetChangeReceiver.ehList.remove(this);
		// Recycling frees the photo's pixel memory. The bitmap must not be drawn after this point.
		if (bmp != null) bmp.recycle(); // 释放图片
	}

}
