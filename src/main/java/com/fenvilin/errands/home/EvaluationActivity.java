/*
 * Lets the user rate and review a finished order. The order comes in the "order_data" intent extra
 * and gives the shop logo and name shown at the top. Submit shows a loading dialog and queues
 * addEvaluation on the thread pool. That task builds a ProductReviewsDto from the two ratings and
 * the text, calls EvaluationBizImpl, and always sends a result Message to handler. The handler
 * closes the dialog, shows the returned text and finishes the activity only on success.
 */
package com.fenvilin.errands.home;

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
import com.util.ThreadPoolManager;

public class EvaluationActivity extends BaseActivity implements
		BaseCommonAdapter.OnViewClickListener, BaseActivity.NetDataAble {
	private static final String TAG = "ErrandsEvaluationActivity";

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private OrderLocalItemBean orderLocalItemBean;

	private ImageView shop_img;

	private TextView shop_name;

	private Button submit;

	private EditText edit_text;

	private RatingBar room_ratingbar2;

	private RatingBar room_ratingbar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);

		Intent intent = getIntent();

		imageLoader = ImageLoader.getInstance();
		// A fixed drawable is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.collection_smiling_face)
				.showImageForEmptyUri(R.drawable.collection_smiling_face)
				.showImageOnFail(R.drawable.collection_smiling_face)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.resetViewBeforeLoading(true).build();

		// No null check is done here. The line below and the logo and name setup all dereference
		// the bean, so the extra is required.
		orderLocalItemBean = (OrderLocalItemBean) intent
				.getSerializableExtra("order_data");
		orderLocalItemBean.getShop_log();

		shop_img = (ImageView) findViewById(R.id.shop_img);
		// The concatenation turns the logo value into a String; a null logo becomes the text
		// "null", which is not a usable URI.
		imageLoader.displayImage(orderLocalItemBean.getShop_log() + "", shop_img,
				options, animateFirstListener);

		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_name.setText(orderLocalItemBean.getShop_name());

		submit = (Button) findViewById(R.id.submit);
		edit_text = (EditText) findViewById(R.id.edit_text);
		room_ratingbar2 = (RatingBar) findViewById(R.id.room_ratingbar2);
		room_ratingbar1 = (RatingBar) findViewById(R.id.room_ratingbar1);

		room_ratingbar1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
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
				// The loading dialog is shown before the task is queued; only handler closes it,
				// after the task posts its Message.
				if (orderLocalItemBean != null) {
					createLoadingDialog(EvaluationActivity.this, "正在添加评价", true);
					ThreadPoolManager.getInstance().addTask(addEvaluation);
				}
			}
		});
	}
	
	Runnable addEvaluation = new Runnable() {
		@Override
		public void run() {
			EvaluationBizImpl evaluationBizImpl = new EvaluationBizImpl();

			ProductReviewsDto productReviewsDto = new ProductReviewsDto();
			User user = CommonUtils.getUserInfo(EvaluationActivity.this);
			// The user id is set only when a user exists and isLogOut is not "-1". Otherwise the
			// review goes out without a user id.
			if (user != null && !"-1".equals(user.getIsLogOut()))
				productReviewsDto.setUser_id(user.getUserId());

			productReviewsDto.setOrder_id(orderLocalItemBean.getOrder_id());
			productReviewsDto.setShop_id(orderLocalItemBean.getShop_id());
			// room_ratingbar1 feeds the delivery rating and room_ratingbar2 the product rating.
			// Both are sent as float strings, for example 4.0 becomes "4.0".
			productReviewsDto.setDispatch_review_level(room_ratingbar1
					.getRating() + "");
			productReviewsDto.setReview_level(room_ratingbar2.getRating() + "");
			productReviewsDto.setReview_content(edit_text.getText().toString());

			// Starts as failure with the network-error text. If addEvaluation throws, this text is
			// what the user sees.
			Message msg = new Message();
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			try {
				ProductReviewsDto outDto = evaluationBizImpl.addEvaluation(
						productReviewsDto, EvaluationActivity.this);
				// A resultFlag of "0" means success. On any reply the server's resultTips replaces
				// the default text, whatever the flag.
				if ("0".equals(outDto.getResultFlag())) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
				msg.obj = outDto.getResultTips();
			} catch (Exception e) {
				msg.what = -1;
				e.printStackTrace();
			} finally {
				// Sent in finally, so the dialog is dismissed even when the call fails or throws.
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}

	}

	public void onClick(View view, int position) {
	}

	@Override
	public void loadData() {
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so messages
	 * are handled there and UI calls are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case -1:
				String obj_err = (String) msg.obj;
				showMessage(obj_err + "");
				break;

			case 1:
				String obj = (String) msg.obj;
				showMessage(obj + "");
				// The screen closes only on success; on failure it stays so the user can submit
				// again.
				EvaluationActivity.this.finish();

				break;
			}
		}
	};
}
