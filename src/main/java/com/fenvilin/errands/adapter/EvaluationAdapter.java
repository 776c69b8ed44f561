/*
 * Renders product review rows with a masked reviewer name, a star rating rounded to one decimal
 * place, the review text and its creation date. getView binds each position once and caches the
 * row in a map keyed by position. Later calls for the same position return the cached row and
 * ignore convertView.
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
import java.util.regex.Pattern;

public class EvaluationAdapter extends BaseCommonAdapter{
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
	public EvaluationAdapter(List list, Context context) {
		super(list, context);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (view == null) {
			final ProductReviewsFormBean productReviewsFormBean = (ProductReviewsFormBean) list.get(position);
			view =  inflater.inflate(R.layout.evaluation_item,parent,false);
				ImageView view1 = (ImageView) view.findViewById(R.id.user_icon);
				TextView discuss_count = (TextView) view.findViewById(R.id.discuss_count);
				TextView user_name = (TextView) view.findViewById(R.id.user_name);
				TextView discuss_info = (TextView) view.findViewById(R.id.discuss_info);
				RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
				// Names of seven or more characters have a four-character run masked. For example,
				// "13812345678" takes the substring "1234" at indices 3 to 6 and shows
				// "138****5678". replaceFirst replaces the first place that substring occurs, and
				// Pattern.quote makes any regex characters in it match literally.
				if(!CommonUtils.isEmpty(productReviewsFormBean.getUser_name()) && productReviewsFormBean.getUser_name().length()>= 7){
					String sequence1=productReviewsFormBean.getUser_name().substring(3,7);
					String username_Str = productReviewsFormBean.getUser_name().replace(sequence1 ,"****");
					user_name.setText(productReviewsFormBean.getUser_name().replaceFirst(Pattern.quote(sequence1),"****"));
				}else{
					// Shorter or empty names are shown unchanged. Concatenating with "" turns a
					// null name into the text "null".
					user_name.setText(productReviewsFormBean.getUser_name()+"");
				}

			// When CommonUtils reports the level empty, the row shows zero stars.
			if (CommonUtils.isEmpty(productReviewsFormBean.getReview_level())) {
				ratingBar.setRating(0f);
			}else{
				// The level string is parsed and rounded half-up to one decimal place; for
				// example, "4.25" becomes 4.3 and "3.14" becomes 3.1. A non-numeric string makes
				// parseDouble throw.
				Double num =  Double.parseDouble(productReviewsFormBean.getReview_level());
				double f1 = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				ratingBar.setRating((float)f1);
			}

				discuss_info.setText(productReviewsFormBean.getReview_content());
				discuss_count.setText(productReviewsFormBean.getCreatedate());
			map.put(position, view);
		}
		return view;
	}


}
