/*
 * Lets a user rate a delivered order and its dispatch employee, then submit the review. The order
 * comes from the intent and the employee from Session, and both must be present because their
 * getters are called in onCreate. Tapping submit shows a loading dialog and runs addEvaluation on
 * the thread pool. That task reads the two rating bars and the text box, calls the evaluation
 * service, and always posts one message to handler. The handler closes the dialog, shows the
 * server's tip, and closes the screen only on success.
 */
package com.fenvilin.errands.agency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeFormBean;
import com.green.pt365_data_interface.productReviews.ProductReviewsDto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.bean.OrderLocalItemBean;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.bizimpl.EvaluationBizImpl;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;
import com.util.Session;
import com.util.ThreadPoolManager;

/**
 * 类说明：添加普通用户评价
 */
public class EvaluationPtActivity extends BaseActivity implements BaseCommonAdapter.OnViewClickListener,
		BaseActivity.NetDataAble {
	private static final String TAG = "ErrandsEvaluationActivity";
	private TextView shop_name;
	private DispatchEmployeeFormBean dispatchEmployeeFormBean;
	private OrderLocalItemBean orderLocalItemBean;
	private EditText edit_text;
	private RatingBar room_ratingbar1,room_ratingbar2;//评价
	private Button submit;//提交按钮
	private ImageLoader imageLoader;// Imageloader对象	
	private DisplayImageOptions options;// 显示图片的配置
	private ImageView shop_img;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();// 显示图片的监听器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_pt);
		
		Intent it = getIntent();
		//初始化bitmap相关参数
		imageLoader = ImageLoader.getInstance();
		// Uses the same placeholder face image for loading, empty-URI and failure cases, caches in
		// memory and on disk, and draws corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.collection_smiling_face) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.collection_smiling_face) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.collection_smiling_face) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.resetViewBeforeLoading(true) // 在ImageView加载前清除Bitmap
				.build();
		orderLocalItemBean = (OrderLocalItemBean) it.getSerializableExtra("order_data");//获取订单信息
		// Calling a getter here means a missing "order_data" extra fails at once in onCreate.
		orderLocalItemBean.getShop_log();
		
		shop_img = (ImageView) findViewById(R.id.shop_img);
		shop_name = (TextView) findViewById(R.id.shop_name);
		
		// Session must already hold this employee; the next line calls its getter.
		this.dispatchEmployeeFormBean = (DispatchEmployeeFormBean) Session.get("dispatchEmployeeFormBean");
		// 配送员姓名
		shop_name.setText(dispatchEmployeeFormBean.getUser_realname());
		// Concatenating with "" turns a null logo into the text "null", and that text is what the
		// loader receives as the URI.
		imageLoader.displayImage((dispatchEmployeeFormBean.getUser_logo() + ""), shop_img,
				options, animateFirstListener);
		
		submit = (Button) findViewById(R.id.submit);
		edit_text = (EditText) findViewById(R.id.edit_text);		
		room_ratingbar2 = (RatingBar) findViewById(R.id.room_ratingbar2);
		room_ratingbar1 = (RatingBar) findViewById(R.id.room_ratingbar1);
		room_ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
			}
		});
		room_ratingbar1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (orderLocalItemBean != null) {
					// The dialog opened here is closed only by handler, which runs once per
					// submitted task.
					createLoadingDialog(EvaluationPtActivity.this, "正在添加评价", true);
					ThreadPoolManager.getInstance().addTask(addEvaluation);				
				}
				
			}
		});
	}	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	public void onClick(View view, int position) {

	}

	// 此线程用来添加评价
	Runnable addEvaluation = new Runnable() {
		@Override
		public void run() {
			EvaluationBizImpl evaluationBizImpl = new EvaluationBizImpl();
			ProductReviewsDto productReviewsDto = new ProductReviewsDto();
			User user = CommonUtils.getUserInfo(EvaluationPtActivity.this);
			// The user id is set only for a logged-in user; otherwise the DTO leaves it unset.
			if (null != user && !"-1".equals(user.getIsLogOut())) {
				productReviewsDto.setUser_id(user.getUserId());
			}
			productReviewsDto.setOrder_id(orderLocalItemBean.getOrder_id());
			productReviewsDto.setShop_id(orderLocalItemBean.getShop_id());
			// The first bar rates the dispatch employee and the second rates the order; a float
			// rating such as 4.0f is sent as "4.0".
			productReviewsDto.setDispatch_review_level(room_ratingbar1.getRating() + "");
			productReviewsDto.setReview_level(room_ratingbar2.getRating() + "");
			productReviewsDto.setReview_content(edit_text.getText().toString());
			Message msg=new Message();
			// Defaults to failure with a generic network message, so an exception before a reply
			// still shows something.
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			try { // 提交评价
				ProductReviewsDto outDto=evaluationBizImpl.addPtEvaluation(productReviewsDto,EvaluationPtActivity.this);
				// A result flag of "0" counts as success; any other value, including null, is a
				// failure.
				if ("0".equals(outDto.getResultFlag())) {
					msg.what = 1;		
				} else {
					msg.what = -1;
				}
				// The server tip replaces the default text in both cases.
				msg.obj = outDto.getResultTips();
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			} finally {	
				// In finally, so the dialog is always closed, even after an exception.
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * This handler is created while the activity is built, so its messages are handled on the main
	 * thread, where touching views and finishing is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case -1:
				String failTips = (String) msg.obj;
				showMessage(failTips + "");
				break;
			case 1:
				String doneTips = (String) msg.obj;
				showMessage(doneTips + "");
				// Only a successful submit closes the screen; after a failure the user can edit
				// and retry.
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void loadData() {
		
	}
}
