/*
 * Renders review rows that rate the dispatcher, using the bean's dispatch review level rather than
 * its product review level, together with a masked reviewer name and the review text, but no date.
 * Each position is bound once and kept in a map keyed by position. Later calls for that position
 * return the cached row and do not use convertView.
 */
package com.fenvilin.errands.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.custom.view.BaseActivity;
import com.custom.view.BaseCommonAdapter;
import com.green.pt365_data_interface.productReviews.ProductReviewsFormBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvilin.errands.R;
import com.fenvilin.errands.listener.AnimateFirstDisplayListener;
import com.util.CommonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationPtAdapter extends BaseCommonAdapter{
	private List<View> views;
	private View view1 ,view2;
	private BaseActivity activity;
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.collection_smiling_face)
	.showImageForEmptyUri(R.drawable.collection_smiling_face)
	.showImageOnFail(R.drawable.collection_smiling_face).cacheInMemory(true)
	.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
	private LayoutInflater inflater;
	public EvaluationPtAdapter(List list, Context context) {
		super(list, context);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (view == null) {
			final ProductReviewsFormBean productReviewsFormBean = (ProductReviewsFormBean) list.get(position);
			view =  inflater.inflate(R.layout.evaluation_pt_item,parent,false);
				ImageView view1 = (ImageView) view.findViewById(R.id.user_icon);
				TextView user_name = (TextView) view.findViewById(R.id.user_name);
				TextView discuss_info = (TextView) view.findViewById(R.id.discuss_info);
				RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
				if(!CommonUtils.isEmpty(productReviewsFormBean.getUser_name()) && productReviewsFormBean.getUser_name().length()>= 7){
					String sequence1=productReviewsFormBean.getUser_name().substring(3,7);
					String username_Str = productReviewsFormBean.getUser_name().replace(sequence1 ,"****");
					// The name is rebuilt from its first three characters, four asterisks and
					// everything from index 7 on, so exactly indices 3 to 6 are masked. For
					// example, "13812345678" becomes "138****5678" and "abcdefg" becomes
					// "abc****".
					user_name.setText(productReviewsFormBean.getUser_name().substring(0,3)+"****"+productReviewsFormBean.getUser_name().substring(7));
				}else{
					// Names shorter than seven characters are shown as they are, and a null name
					// appears as the text "null".
					user_name.setText(productReviewsFormBean.getUser_name()+"");
				}

			// An empty dispatch level shows zero stars.
			if (CommonUtils.isEmpty(productReviewsFormBean.getDispatch_review_level())) {
				ratingBar.setRating(0f);
			}else{
				// Otherwise the string is parsed and rounded half-up to one decimal place; for
				// example, "3.75" becomes 3.8. A non-numeric value makes parseDouble throw.
				Double num =  Double.parseDouble(productReviewsFormBean.getDispatch_review_level());
				double f1 = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				ratingBar.setRating((float)f1);
			}

				discuss_info.setText(productReviewsFormBean.getReview_content());
			map.put(position, view);
		}
		return view;
	}


}
