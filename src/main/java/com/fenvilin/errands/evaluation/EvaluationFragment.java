/*
 * Shows a shop's review summary and its list of reviews. onCreate takes the shop from the hosting
 * EvaluationTab. onCreateView binds the views, shows a loading state and queues getEvaluation on
 * the thread pool. That runnable queries the reviews off the main thread, keeps the whole response
 * in outDto and posts one message to handler. The message's what code (1 = list, 0 = no reviews,
 * -1 = error) decides which views handler shows.
 */
package com.fenvilin.errands.evaluation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.custom.view.MyBaseFragment;
import com.custom.view.pinnedheaderlistview.XListView;
import com.green.pt365_data_interface.productReviews.ProductReviewsDto;
import com.green.pt365_data_interface.productReviews.ProductReviewsFormBean;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.fenvilin.errands.R;
import com.fenvilin.errands.adapter.EvaluationAdapter;
import com.fenvilin.errands.bean.User;
import com.fenvilin.errands.biz.bizimpl.EvaluationBizImpl;
import com.util.CommonUtils;
import com.util.ThreadPoolManager;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商户评价
 * 
 */
public class EvaluationFragment extends MyBaseFragment {

	private EvaluationTab activity;
	private ImageView image_view;
	private TextView num;
	private TextView pj;
	private RatingBar ratingbar1;
	private RatingBar ratingbar2;
	private TextView user_count;
	private XListView list;
	private LinearLayout nothing_img;
	/**
	 * Written by the background runnable and read by handler in case 1 for the averages and the
	 * review count, so it must be set before the message is sent.
	 */
	private ProductReviewsDto outDto = null;
	private ShopFormBean shop;
	private ProgressBar progressbar;
	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host activity is an EvaluationTab; the shop is read once here and used later
		// by getEvaluation.
		activity = (EvaluationTab) getActivity();
		shop = activity.getShop();
	}

	// 获取评价列表信息
	Runnable getEvaluation = new Runnable() {
		@Override
		public void run() {
			EvaluationBizImpl evaluationBizImpl = new EvaluationBizImpl();
			ProductReviewsDto productReviewsDto = new ProductReviewsDto();
			User user = CommonUtils.getUserInfo(getActivity());
			// The user id is sent only when a user exists and is not flagged logged out ("-1");
			// otherwise the query carries only the shop id.
			if (user != null && !"-1".equals(user.getIsLogOut()))
				productReviewsDto.setUser_id(user.getUserId());
			productReviewsDto.setShop_id(shop.getShop_id());
			// The message starts as an error, so any path that does not overwrite it reports the
			// network-error text.
			Message msg = new Message();
			msg.what = -1;
			msg.obj = "当前网络不稳定，请稍后重试！";
			try {
				outDto = evaluationBizImpl.getEvaluation(productReviewsDto,
						getActivity());
				// A result flag of "0" means success: an empty review list gives code 0, a
				// non-empty one gives code 1 with the list as obj.
				if ("0".equals(outDto.getResultFlag())) {
					if (CommonUtils.isEmpty(outDto.getProductReviewsFormBean())) {
						msg.what = 0;
						msg.obj = "暂无评价信息";
					} else {
						msg.what = 1;
						msg.obj = outDto.getProductReviewsFormBean();
					}
				} else {
					msg.what = -1;
					msg.obj = "当前网络不稳定，请稍后重试！";
				}
			} catch (Exception e) {
				// obj still holds the preset error string here, because the only assignment of a
				// non-string obj is the last step of the try block.
				msg.what = -1;
				e.printStackTrace();
			} finally {
				// Sending in finally means handler always runs, so the progress dialog is
				// dismissed even when the request throws.
				handler.sendMessage(msg);
			}
		}
	};

	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			dismisProgressDialog();
			switch (msg.what) {
			case 1:
				list.setVisibility(View.VISIBLE);
				nothing_img.setVisibility(View.GONE);
				List<ProductReviewsFormBean> productReviewsFormBeans = (List<ProductReviewsFormBean>) msg.obj;
				EvaluationAdapter evaluationAdapter = new EvaluationAdapter(
						productReviewsFormBeans, getActivity());
				list.setAdapter(evaluationAdapter);
				num.setText("" + outDto.getAve_review_level());
				Double _num = outDto.getAve_review_level();
				// Rounds half up to one decimal, e.g. an average of 3.46 shows as 3.5.
				BigDecimal b = new BigDecimal(_num);
				double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				num.setText(f1 + "");
				pj.setText("总体评价");
				user_count.setText("用户评价(" + outDto.getNum() + ")");
				Double ave_dispatch_review_level = outDto
						.getAve_dispatch_review_level();
				// The dispatch average is rounded the same way and drives ratingbar1; the goods
				// average drives ratingbar2.
				BigDecimal b_ave_dispatch_review_level = new BigDecimal(
						ave_dispatch_review_level);
				double result1 = b_ave_dispatch_review_level.setScale(1,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				ratingbar1.setRating((float) result1);
				// 保留一位小数，四舍五入
				Double ave_goods_review_level = outDto
						.getAve_goods_review_level();
				BigDecimal b_ave_goods_review_level = new BigDecimal(
						ave_goods_review_level);
				double result2 = b_ave_goods_review_level.setScale(1,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				ratingbar2.setRating((float) result2);
				break;
			case 0:
				// Reuses the placeholder panel: the spinner is hidden and the icon is shown with
				// the no-reviews text.
				list.setVisibility(View.GONE);
				nothing_img.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				image_view.setVisibility(View.VISIBLE);
				text.setText("暂无评价信息");
				break;
			case -1:
				list.setVisibility(View.GONE);
				nothing_img.setVisibility(View.VISIBLE);
				// Every path that leads to -1 leaves a String in obj, so this cast holds.
				String obj = (String) msg.obj;
				progressbar.setVisibility(View.GONE);
				image_view.setVisibility(View.VISIBLE);
				text.setText(obj);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_evaluation, null);
		image_view = (ImageView) view.findViewById(R.id.image_view);
		num = (TextView) view.findViewById(R.id.num);
		pj = (TextView) view.findViewById(R.id.pj);
		ratingbar1 = (RatingBar) view.findViewById(R.id.ratingbar1);
		ratingbar2 = (RatingBar) view.findViewById(R.id.ratingbar2);
		user_count = (TextView) view.findViewById(R.id.user_count);
		list = (XListView) view.findViewById(R.id.list);
		// Pull-to-refresh and load-more are both off, so the list is fetched only once per view.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		nothing_img = (LinearLayout) view.findViewById(R.id.nothing_img);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		text = (TextView) view.findViewById(R.id.text);
		// The placeholder panel acts as the loading indicator until handler replaces its contents.
		nothing_img.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		text.setText("正在获取评价信息");
		// A new fetch is queued each time the view is created.
		ThreadPoolManager.getInstance().addTask(getEvaluation);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
