/*
 * Builds and drives the errand order screen: the user picks sender and receiver addresses, enters
 * the goods name, optionally attaches a photo and chooses who pays. Each choice is written into
 * the order kept by PtOrderManager, and onResume rebuilds the whole screen from that stored order
 * each time the activity returns to the front. Once both address blocks are visible, the shipping
 * cost is fetched on a ThreadPoolManager worker by getShipCoasts. The result goes back to the UI
 * thread through agencyHandler, which shows the fee and enables submit, or shows a retry row.
 * Child screens report back through onActivityResult, keyed by request code.
 */
package com.fenvilin.errands.agency;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pt365.BaseApplication;
import com.custom.view.BaseActivity;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.Agency;
import com.fenvilin.errands.biz.bizimpl.AgencyBizImpl;
import com.fenvilin.errands.receive.NetChangeReceiver;
import com.util.BitmapUtil;
import com.util.CommonUtils;
import com.util.NetUtil;
import com.util.PtOrderManager;
import com.util.Session;
import com.util.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Adds itself to NetChangeReceiver.ehList in onCreate and removes itself in onDestroy, so
 * onNetChange can toggle the network error bar while the screen is open.
 */
public class AgencyActivity extends BaseActivity implements NetChangeReceiver.EventHandler {
	protected static final String TAG = "ErrandsWelcomeActivity";

	private LinearLayout no_legwork_addres,fee_ll,send_pay_ll,receiver_pay_ll;// 有收件人信息时显示
	/**
	 * These two radio buttons are kept mutually exclusive by their own listeners rather than by a
	 * RadioGroup: checking one unchecks the other and stores pay way "4" (receiver_rb) or "3"
	 * (sender_rb) in the order.
	 */
	private RadioButton receiver_rb,sender_rb;
	private LinearLayout show_legwork;// 没有收件人信息时显示
	private LinearLayout getaddressanimation, legwork_animation;

	private LinearLayout no_getad_addres,sel_pt_ll,get_ships_again_ll,progressbar_ll;// 有寄件地址时显示寄件人信息
	private LinearLayout show_getad;// 没有寄件地址时显示，用于添加信息
	private Button sel_pt,submit,get_ships_again;
	private EditText productname;
	private TextView getaddname,ships_tv;
	private Button sel_sytem_btn;
	private BaseApplication baseApplication;
	private ViewGroup layout;

	private TextView mailing_name, mailing_phone, mailing_address,// 寄件人联系方式
			addressee_name, addressee_phone, addressee_addresst;// 收件人联系方式

	private RoutePlanSearch mSearch;
	/**
	 * Swap state for the interchange animation: 0 while both address blocks sit in their laid-out
	 * places, 1 after the swap has played with fill-after. Each tap toggles it.
	 */
	private int index;
	private TranslateAnimation getAddressDownAnim, getAddressUpAnim,
			legworkUpAnim, legworkDownAnim;

	private ImageView interchange,img_tv,add_img_tv,contact_icon;

	private OrderDto orderDto = new OrderDto();
	private User dbUser;
	private final int TYPE_VERSION = 1;
	/**
	 * Request code for the goods photo picker (ModifyAvatarPopActivity); the picked image comes
	 * back through Session rather than through the result intent.
	 */
	private int GET_AVATAR = 2;
	
	private boolean isFirstVisit ;
	private boolean isVersionReturn = true;

	private View mNetErrorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_legworkconfirmaddress);
		
		receiver_rb=(RadioButton)findViewById(R.id.receiver_rb);
		sender_rb=(RadioButton)findViewById(R.id.sender_rb);
		receiver_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){ 
					sender_rb.setChecked(false);
					PtOrderManager.getInstance(AgencyActivity.this).setPay_way("4");
				}

			}
		});
		sender_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){ 
					receiver_rb.setChecked(false);
					PtOrderManager.getInstance(AgencyActivity.this).setPay_way("3");
				}
				
			}
		});
		
		receiver_pay_ll=(LinearLayout)findViewById(R.id.receiver_pay_ll);
		send_pay_ll=(LinearLayout)findViewById(R.id.send_pay_ll);
		
		receiver_pay_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				receiver_rb.setChecked(true);
			}
		});
		send_pay_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sender_rb.setChecked(true);
			}
		});
		

		// Must stay paired with the removal in onDestroy; otherwise the receiver list keeps a
		// reference to a destroyed activity and keeps calling onNetChange on it.
		NetChangeReceiver.ehList.add(this);
		
		mNetErrorView=findViewById(R.id.net_status_bar_top);

		productname = (EditText) findViewById(R.id.productname);
		
		sel_pt_ll = (LinearLayout) findViewById(R.id.sel_pt_ll);
		sel_pt_ll.setVisibility(View.GONE);
		// 寄件人信息
		no_getad_addres = (LinearLayout) findViewById(R.id.no_getad_addres);

		// 收件人信息
		no_legwork_addres = (LinearLayout) findViewById(R.id.no_legwork_addres);

		// The route search object comes from the application. A walking-route result reaches the
		// listener below, which stores the distance and queues the shipping-cost request.
		mSearch = ((BaseApplication) getApplication()).getRoutePlanSearch();
		mSearch.setOnGetRoutePlanResultListener(listener);

		legwork_animation = (LinearLayout) findViewById(R.id.legwork_animation);
		getaddressanimation = (LinearLayout) findViewById(R.id.getaddressanimation);

		interchange = (ImageView) findViewById(R.id.interchange);

		interchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				legwork_animation.clearAnimation();
				getaddressanimation.clearAnimation();
				// Heights are read at tap time, when the views have been laid out. With a 120px
				// block, the down animation slides it from 0 to +120 and the up animation from 0
				// to -120, so the two blocks trade places visually.
				getAddressDownAnim = new TranslateAnimation(0, 0, 0,
						getaddressanimation.getHeight());
				getAddressUpAnim = new TranslateAnimation(0, 0, 0,
						-getaddressanimation.getHeight());
				legworkUpAnim = new TranslateAnimation(0, 0, 0,
						-legwork_animation.getHeight());
				legworkDownAnim = new TranslateAnimation(0, 0, 0,
						legwork_animation.getHeight());

				getAddressDownAnim.setDuration(300);
				getAddressUpAnim.setDuration(300);
				legworkUpAnim.setDuration(300);
				legworkDownAnim.setDuration(300);

				// The translation is only drawn and does not move the views in the layout. On the
				// first tap fill-after keeps the swapped look. On the next tap the same slide
				// plays without fill-after, so both views snap back to their real positions when
				// it ends.
				if (index == 0) {
					index = 1;
					getAddressDownAnim.setFillAfter(true);
					legworkUpAnim.setFillAfter(true);
					legwork_animation.startAnimation(legworkUpAnim);
					getaddressanimation.startAnimation(getAddressDownAnim);
				} else {
					getAddressDownAnim.setFillBefore(true);
					legworkUpAnim.setFillBefore(true);
					index = 0;
					legwork_animation.startAnimation(legworkUpAnim);
					getaddressanimation.startAnimation(getAddressDownAnim);
				}
			}
		});

		// 邮寄地址
		show_getad = (LinearLayout) findViewById(R.id.show_getad);

		// 邮寄联系方式
		no_getad_addres = (LinearLayout) findViewById(R.id.no_getad_addres);

		// 收货地址
		show_legwork = (LinearLayout) findViewById(R.id.show_legwork);

		// 收货联系方式
		no_legwork_addres = (LinearLayout) findViewById(R.id.no_legwork_addres);

		show_getad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Both "add address" entries use request code 2001. The "comefrom" extra ("send"
				// or "receive") is what onActivityResult reads to decide which side the returned
				// address belongs to.
				Intent it = new Intent(AgencyActivity.this,
						AgencyAddressSearchActivity.class);
				it.putExtra("comefrom", "send");
				startActivityForResult(it, 2001);

			}
		});

		no_getad_addres.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(AgencyActivity.this,
						SendInfoActivity.class);
				// The currently stored sender address is passed in so the edit screen can open
				// with it. The edited result returns under 2003.
				Address address = PtOrderManager.getInstance(AgencyActivity.this)
						.getSendAddress();
				it.putExtra("address", address);
				it.putExtra("comefrom", "no_getad_addres");
				startActivityForResult(it, 2003);
			}
		});

		show_legwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(AgencyActivity.this,
						AgencyAddressSearchActivity.class);
				it.putExtra("comefrom", "receive");
				startActivityForResult(it, 2001);

			}
		});

		no_legwork_addres.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(AgencyActivity.this,
						ReceiveInfoActivity.class);

				// Same flow for the receiver: the stored address goes out, and the edited one
				// returns under 2004.
				Address address = PtOrderManager.getInstance(AgencyActivity.this)
						.getReceiveAddress();
				it.putExtra("address", address);
				it.putExtra("comefrom", "no_legwork_addres");

				startActivityForResult(it, 2004);

			}
		});


		
		sel_pt = (Button) findViewById(R.id.sel_pt);
		sel_pt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The goods name is required before choosing a courier. It is stored with two
				// empty extra fields, and onActivityResult has no 2002 branch, so the screen is
				// refreshed by onResume on return.
				if(CommonUtils.isEmpty(productname.getText().toString())){
					showMessage("请填写取送物品");
				}else{
					PtOrderManager.getInstance(AgencyActivity.this)
					.setGoodsInfo(productname.getText().toString(),"","");
					Intent it = new Intent(AgencyActivity.this,
							DispatchEmployeeMainActivity.class);
					startActivityForResult(it, 2002);
				}

			}
		});
	
		mailing_name = (TextView) findViewById(R.id.mailing_name);
		mailing_phone = (TextView) findViewById(R.id.mailing_phone);
		mailing_address = (TextView) findViewById(R.id.mailing_address);

		addressee_name = (TextView) findViewById(R.id.addressee_name);
		addressee_phone = (TextView) findViewById(R.id.addressee_phone);
		addressee_addresst = (TextView) findViewById(R.id.addressee_addresst);

		productname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke writes the full current text to the order, so the goods name
				// survives leaving the screen without a separate save step.
				PtOrderManager.getInstance(AgencyActivity.this).setGoodsInfo(productname.getText().toString(),"","");
				// getVisibility()==0 means View.VISIBLE. The courier row appears only when both
				// the sender and receiver info blocks are showing.
				if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
					sel_pt_ll.setVisibility(View.VISIBLE);
				}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Applies the same rule once for the layout's initial visibility. onResume runs next and
		// recomputes it from the stored addresses.
		if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
			sel_pt_ll.setVisibility(View.VISIBLE);
		}
		
		TextView head_right= (TextView) findViewById(R.id.head_right);
		head_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AgencyActivity.this,
						AgencyProtocalActivity.class);
				startActivity(it);
				
			}
		});
		

		
		add_img_tv = (ImageView) findViewById(R.id.add_img_tv);
		add_img_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 这里要跳转到自定义的弹出层的Activity
				Intent intent = new Intent(AgencyActivity.this, ModifyAvatarPopActivity.class);
				startActivityForResult(intent, GET_AVATAR);
			}
		});
		
	
		img_tv = (ImageView) findViewById(R.id.img_tv);
		
		img_tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the photo screen only on finger lift. Returning false lets the event
				// continue to the other listeners on img_tv.
				if(event.getAction()==MotionEvent.ACTION_UP){
					Intent it = new Intent(AgencyActivity.this, GoodsImageActivity.class);
					startActivityForResult(it, 4000);
				}
			
				return false;
			}
		});
		
		// Shows an attached photo left over in the order. A null or missing file leaves img_tv
		// with its layout visibility.
		File file=PtOrderManager.getInstance(this).getFile();
		if(file!=null){
			if(file.exists()){
				Uri uri = Uri.fromFile(file);
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setImageURI(uri);
			}
		}
	
		img_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		contact_icon=(ImageView)findViewById(R.id.contact_icon);
		contact_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL,Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
			}
		});

		sel_sytem_btn = (Button) findViewById(R.id.sel_sytem_btn);
		sel_sytem_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(AgencyActivity.this,
						SeismicWaveSelDmActivity.class);
				startActivity(it);

			}
		});
		
		progressbar_ll=(LinearLayout)findViewById(R.id.progressbar_ll);
		get_ships_again_ll=(LinearLayout)findViewById(R.id.get_ships_again_ll);
		get_ships_again=(Button)findViewById(R.id.get_ships_again);
		fee_ll=(LinearLayout)findViewById(R.id.fee_ll);
		ships_tv=(TextView)findViewById(R.id.ships_tv);
		
		
		get_ships_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry hides the retry row and fee row and shows the progress row. getShipCoasts
				// always ends by messaging agencyHandler, which replaces the progress row with
				// either the fee or the retry row.
				get_ships_again_ll.setVisibility(View.GONE);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.VISIBLE);
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
				
			}
		});
		
		submit = (Button) findViewById(R.id.submit);
		// Submit stays disabled until a cost is known, either from agencyHandler case 3 or from a
		// cost already cached in the order (checked in onResume).
		submit.setEnabled(false);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(AgencyActivity.this,
						SelDispatchEmployeeActivity.class);
				startActivity(it);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
		
		OrderDto order = PtOrderManager.getInstance(this).getPtOrder();
		Address sendAddress = PtOrderManager.getInstance(this).getSendAddress();
		
		// Any stored value other than "4", including null, selects sender_rb. If it was not
		// already checked, its listener then stores "3".
		if("4".equals(PtOrderManager.getInstance(this).getPay_way())){
			receiver_rb.setChecked(true);
		}else{
			sender_rb.setChecked(true);
		}

		// An address counts as present only when it is non-null and its address text is non-empty.
		// The displayed line is address followed directly by number, with no separator.
		if (sendAddress != null && !CommonUtils.isEmpty(sendAddress.getAddress())) {

			no_getad_addres.setVisibility(View.VISIBLE);
			show_getad.setVisibility(View.GONE);

			mailing_name.setText(sendAddress.getName());
			mailing_phone.setText(sendAddress.getPhone());
			mailing_address.setText(sendAddress.getAddress()
					+ sendAddress.getNumber());
		} else {

			no_getad_addres.setVisibility(View.GONE);
			show_getad.setVisibility(View.VISIBLE);

		}

		Address receiveAddress = PtOrderManager.getInstance(this)
				.getReceiveAddress();

		if (receiveAddress != null
				&& !CommonUtils.isEmpty(receiveAddress.getAddress())) {
			no_legwork_addres.setVisibility(View.VISIBLE);
			show_legwork.setVisibility(View.GONE);

			addressee_name.setText(receiveAddress.getName());
			addressee_phone.setText(receiveAddress.getPhone());
			addressee_addresst.setText(receiveAddress.getAddress()
					+ receiveAddress.getNumber());
		} else {

			no_legwork_addres.setVisibility(View.GONE);
			show_legwork.setVisibility(View.VISIBLE);
		}

		// Clears the field when the order has no goods name. The TextWatcher fires on this setText
		// and writes the value straight back to the order.
		if (order!=null && !CommonUtils.isEmpty(order.getSend_goods_name())) {
			productname.setText(order.getSend_goods_name());
		} else {
			productname.setText("");
		}
		

	
		// Unlike onCreate, a null file hides the photo here. A non-null file that no longer exists
		// leaves the visibility unchanged.
		File file=PtOrderManager.getInstance(this).getFile();
		if(file!=null){
			if(file.exists()){
				Uri uri = Uri.fromFile(file);
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setImageURI(uri);
			}
		}else{
			img_tv.setVisibility(View.GONE);
		}
		
		// With both addresses present, the screen first enters the "loading" state (progress row
		// on, submit off). A cached cost then switches it straight to the fee; for example, "12.5"
		// shows "￥12.5" and enables submit. An empty cost queues getShipCoasts.
		if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
			sel_pt_ll.setVisibility(View.VISIBLE);
			submit.setEnabled(false);
			get_ships_again_ll.setVisibility(View.GONE);
			fee_ll.setVisibility(View.GONE);
			progressbar_ll.setVisibility(View.VISIBLE);
			
			
			// Assumes getPtOrder() is non-null here, unlike the null check on order above.
			String shipping_costs=PtOrderManager.getInstance(AgencyActivity.this).getPtOrder().getShipping_costs();
			if(!CommonUtils.isEmpty(shipping_costs)){
				fee_ll.setVisibility(View.VISIBLE);
				progressbar_ll.setVisibility(View.GONE);
				get_ships_again_ll.setVisibility(View.GONE);
				ships_tv.setText("￥"+shipping_costs);
				submit.setEnabled(true);
			}else{
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
			}
		}else{
			sel_pt_ll.setVisibility(View.GONE);
			fee_ll.setVisibility(View.GONE);
		}

	}
	
	private ShippingCostsDto outShippingCostsDto;
	/**
	 * Runs on a ThreadPoolManager worker, so it must not touch views. The request is built from
	 * the stored order by convertScd, and every outcome is reported to agencyHandler.
	 */
	Runnable getShipCoasts=new Runnable() {
		
		@Override
		public void run() {
			Message msg=new Message();
			try {
				ShippingCostsDto shippingCostsDto=PtOrderManager.getInstance(AgencyActivity.this).convertScd();
				outShippingCostsDto=agency.getAgencyShippingCosts(shippingCostsDto, AgencyActivity.this);
				shippingCostsDto.setDistance(distince+"");
				// Failure is the default: msg starts as -3 with the network text and only becomes
				// 3 when the server answers with result flag "0". A null reply keeps the network
				// text.
				msg.what=-3;
				msg.obj="当前网络不稳定，请稍后重试！";
				if(outShippingCostsDto!=null){
					if("0".equals(outShippingCostsDto.getResultFlag())){
						String distance = outShippingCostsDto.getDistance();// 寄件到取件地址的距离
						String base_kilometer = outShippingCostsDto.getBase_kilometer();// 基础公里数
						String over_kilometer = outShippingCostsDto.getOver_kilometer();// 超出公里数
						String base_shipping_costs = outShippingCostsDto.getBase_shipping_costs();// 基础公里数对应的配送费
						String per_kilometer_shipping_costs = outShippingCostsDto.getPer_kilometer_shipping_costs();// 单价
						String over_shipping_costs = outShippingCostsDto.getOver_shipping_costs();// 超出公里的配送费
						String shipping_costs = outShippingCostsDto.getShippingCosts();// 总金额，这个才可以进行显示
				
						// The full cost breakdown is stored in the order before the UI is told.
						// This lets onResume later show the cost from the cache without a new
						// request.
						PtOrderManager.getInstance(AgencyActivity.this).setShipCoasts(distance, base_kilometer, 
								over_kilometer, base_shipping_costs, per_kilometer_shipping_costs, over_shipping_costs,
								shipping_costs);
						msg.what=3;
						msg.obj=outShippingCostsDto;
					}else{
						// A non-"0" flag keeps what=-3 but replaces the text with the server's
						// tips. An empty tip makes the handler fall back to its own message.
						msg.obj=outShippingCostsDto.getResultTips();
					}
				}
			} catch (Exception e) {
				msg.what=-3;
				msg.obj="当前网络不稳定，请稍后重试！";
			}finally{
				// Sending from finally guarantees one message per run, even when convertScd or the
				// request throws, so the progress row never stays up indefinitely.
				agencyHandler.sendMessage(msg);
			}
		}
	};
	
	
	
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// 获取步行线路规划结果
			List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
			// Only the first walking route is used. Its distance (in the SDK's unit) goes into
			// distince, then the cost request is queued.
			if(!CommonUtils.isEmpty(walkingRouteLines)){
				WalkingRouteLine walkingRouteLine = walkingRouteLines.get(0);
				if(walkingRouteLine!=null){
					distince=walkingRouteLine.getDistance();
					showMessage(walkingRouteLine.getDistance()+"=========");
					ThreadPoolManager.getInstance().addTask(getShipCoasts);
				}
			}else{
				// With no route found, distance is reset to 0 and the cost is still requested.
				distince=0;
				ThreadPoolManager.getInstance().addTask(getShipCoasts);
				showMessage("===步行为空======");
			}
			
		}

		public void onGetTransitRouteResult(TransitRouteResult result) {
			// 获取公交换乘路径规划结果

		}

		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// 获取驾车线路规划结果

		}
	};

	private int distince;
	private Bitmap photoCaptured;
	Bitmap bmp = null;
	private Agency agency=new AgencyBizImpl();
	

	/**
	 * Created in a field initializer on the UI thread, so this handler is bound to the main looper
	 * and its body may update views. Overriding dispatchMessage handles every message itself
	 * instead of passing it to handleMessage.
	 */
	private Handler agencyHandler=new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			dismisProgressDialog();
			
			switch (msg.what) {
			
			// Success: obj holds the server reply. The displayed amount is its total
			// shippingCosts, prefixed with "￥".
			case 3:
				ShippingCostsDto outShippingCostsDto=(ShippingCostsDto) msg.obj;
				ships_tv.setText("￥"+outShippingCostsDto.getShippingCosts());
				fee_ll.setVisibility(View.VISIBLE);
				progressbar_ll.setVisibility(View.GONE);
				get_ships_again_ll.setVisibility(View.GONE);
				submit.setEnabled(true);
				break;
			// Failure: obj is the text chosen in getShipCoasts. The retry row is shown so the user
			// can queue the request again.
			case -3:
				get_ships_again_ll.setVisibility(View.VISIBLE);
				fee_ll.setVisibility(View.GONE);
				progressbar_ll.setVisibility(View.GONE);
				
				String getShippingCostsMsg=(String)msg.obj;
				if(!CommonUtils.isEmpty(getShippingCostsMsg)){
					showMessage(getShippingCostsMsg);
				}else{
					showMessage("获取运费失败");
				}
				
				break;
			default:
				break;
			}
			
			dismisProgressDialog();
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int reponseCode,
			Intent intent) {
		super.onActivityResult(requestCode, reponseCode, intent);

		// 地址查询的结果返回
		if (intent != null) {

			// Code 2001 comes from the address search screen. The "comefrom" extra it sends back
			// decides whether the address fills the sender or the receiver side.
			if (requestCode == 2001) {

				String comefrom = intent.getStringExtra("comefrom");
				if ("send".equals(comefrom)) {

					no_getad_addres.setVisibility(View.VISIBLE);
					show_getad.setVisibility(View.GONE);

					Address address = (Address) intent
							.getSerializableExtra("address");
					// Assumes the search screen always returns an "address" extra; the fields are
					// read without a null check.
					mailing_name.setText(address.getName());
					mailing_phone.setText(address.getPhone());
					mailing_address.setText(address.getAddress()
							+ address.getNumber());

					PtOrderManager.getInstance(this).setSendAddress(address);
					// When this completes both sides, the cost state is reset to loading and the
					// courier picker SelDispatchEmployeeActivity opens at once.
					if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
						sel_pt_ll.setVisibility(View.VISIBLE);
						submit.setEnabled(false);
						Address receiveAddress=PtOrderManager.getInstance(this).getReceiveAddress();
							get_ships_again_ll.setVisibility(View.GONE);
							fee_ll.setVisibility(View.GONE);
							progressbar_ll.setVisibility(View.VISIBLE);
							
							
							
							Intent it = new Intent(this,
									SelDispatchEmployeeActivity.class);
							startActivity(it);
						
					}
				} else if ("receive".equals(comefrom)) {

					// Choosing a new receiver discards the previous walking distance and records
					// the time of the change in currTime.
					distince=0;
					currTime=System.currentTimeMillis();

					no_legwork_addres.setVisibility(View.VISIBLE);
					show_legwork.setVisibility(View.GONE);

					Address address = (Address) intent
							.getSerializableExtra("address");
					addressee_name.setText(address.getName());
					addressee_phone.setText(address.getPhone());
					addressee_addresst.setText(address.getAddress()
							+ address.getNumber());
					

					PtOrderManager.getInstance(this).setReceiveAddress(address);
					if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
						sel_pt_ll.setVisibility(View.VISIBLE);
						submit.setEnabled(false);
						distince=0;
						currTime=System.currentTimeMillis();
							get_ships_again_ll.setVisibility(View.GONE);
							fee_ll.setVisibility(View.GONE);
							progressbar_ll.setVisibility(View.VISIBLE);
						
						
						Intent it = new Intent(this,
								SelDispatchEmployeeActivity.class);
							startActivity(it);
					}
					
				}
			}else if(requestCode==2003){
				// Code 2003 comes from SendInfoActivity. The returned address always replaces the
				// sender side, whatever "comefrom" says.
				String comefrom = intent.getStringExtra("comefrom");

					no_getad_addres.setVisibility(View.VISIBLE);
					show_getad.setVisibility(View.GONE);

					Address address = (Address) intent
							.getSerializableExtra("address");
					mailing_name.setText(address.getName());
					mailing_phone.setText(address.getPhone());
					mailing_address.setText(address.getAddress()
							+ address.getNumber());

					PtOrderManager.getInstance(this).setSendAddress(address);
					if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
						sel_pt_ll.setVisibility(View.VISIBLE);
						Address receiveAddress=PtOrderManager.getInstance(this).getReceiveAddress();
						currTime=System.currentTimeMillis();
						distince=0;
						submit.setEnabled(false);
						
						Intent it = new Intent(this,
								SelDispatchEmployeeActivity.class);
						startActivity(it);
				}
			} else if(requestCode==2004){
				no_legwork_addres.setVisibility(View.VISIBLE);
				show_legwork.setVisibility(View.GONE);

				Address address = (Address) intent
						.getSerializableExtra("address");
				addressee_name.setText(address.getName());
				addressee_phone.setText(address.getPhone());
				addressee_addresst.setText(address.getAddress()
						+ address.getNumber());
				

				PtOrderManager.getInstance(this).setReceiveAddress(address);
				if(no_getad_addres.getVisibility()==0 && no_legwork_addres.getVisibility()==0){
					sel_pt_ll.setVisibility(View.VISIBLE);
					currTime=System.currentTimeMillis();
					submit.setEnabled(false);
					get_ships_again_ll.setVisibility(View.GONE);
					fee_ll.setVisibility(View.GONE);
					progressbar_ll.setVisibility(View.VISIBLE);
					
					Intent it = new Intent(this,
							SelDispatchEmployeeActivity.class);
					startActivity(it);
				}
			}else if(requestCode == GET_AVATAR){  // 物品图片
				ContentResolver      contentProvider = getContentResolver();
				// The picker leaves the chosen image's Uri in Session under "image_url". A missing
				// entry is reported as a load failure.
				Uri url =(Uri) Session.get("image_url");
				if(url!=null){
					// 把图片转化为bitmap再保存为file
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options(); // 得到图片的信息
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the
					// memory of the decoded photo.
					opt.inPreferredConfig = Bitmap.Config.RGB_565; // 处理照片为RGB_565格式
					opt.inPurgeable = true;
					opt.inInputShareable = false;
					opt.inSampleSize = 0;
					bmp = BitmapFactory.decodeStream(contentProvider.openInputStream(url), null, opt);
					if (bmp != null) {
						// Halves both sides until neither exceeds 1200px. For example, 3000x2000
						// becomes 1500x1000 and then 750x500, where the loop stops. An image
						// already at or under 1200 on both sides is left as is.
						while(true){    // 由于图片较大，所以这里需要进行缩放
							if(bmp.getWidth()>1200||bmp.getHeight()>1200){
								bmp = BitmapUtil.compressBitmap(bmp, bmp.getWidth()/2, bmp.getHeight()/2);
							}else{
								break;
							}
						}
						
						// The shrunken bitmap is written to disk and that file becomes the order's
						// photo, so the photo is reloaded from the file after the activity is
						// recreated.
						File file=saveJPGToSd(bmp);
						PtOrderManager.getInstance(this).setFile(file);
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

			}else if(requestCode==4000){
				// Code 4000 returns from GoodsImageActivity. The photo is hidden when the order no
				// longer has a file, or the file was deleted on that screen.
				File file=PtOrderManager.getInstance(this).getFile();
				if(file!=null){
					if(file.exists()){
					
					}else{
						img_tv.setVisibility(View.GONE);
					}
				}else{
					img_tv.setVisibility(View.GONE);
				}
			}
				
		}

	}
	
	

	private Long currTime;
	private Handler getMyServerDistinceH=new Handler(){
		
	};
	private Runnable getMyServerDistinceR=new Runnable() {
		
		@Override
		public void run() {
			
		}
	};
	
	/**
	 * 保存到SD卡中
	 * @param bitmap 盛装数据的bitmap对象
	 * @return 保存后的文件
	 */
	private File saveJPGToSd(Bitmap bitmap) {
		File tempFile = null;
		String sdStatus = Environment.getExternalStorageState();
		// Returns null when external storage is not mounted or there is nothing to save. setFile
		// then receives null, and onResume hides the photo.
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		
		if(bitmap == null) {
			return null;
		}
		
		File dir = new File(BaseApplication.imgCacheDir);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		// Always the same path, so each new photo overwrites the previous "temp.jpg".
		String filePath = BaseApplication.imgCacheDir + "temp.jpg";
		tempFile = new File(filePath);
		
		OutputStream outStream = null;
		try {
			tempFile.createNewFile();
			outStream = new FileOutputStream(tempFile);
			// JPEG at quality 75 trades some detail for a much smaller file than the decoded
			// bitmap.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The File is returned whenever storage was mounted and a bitmap was given, whether or not
		// the write above threw.
		return tempFile;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal must happen here, mirroring the add in onCreate.
		NetChangeReceiver.ehList.remove(this);
		// bmp is the last decoded goods photo, and img_tv may still reference it. Recycling here
		// frees its pixel memory once the activity is gone.
		if (bmp != null)
			bmp.recycle();
		
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
		// The isNetConnected argument is not used; connectivity is checked again through NetUtil,
		// the same way onResume does.
		if(!NetUtil.isNetConnected(this)){
			mNetErrorView.setVisibility(View.VISIBLE);
		}else{
			mNetErrorView.setVisibility(View.GONE);
		}
		
	}
}
