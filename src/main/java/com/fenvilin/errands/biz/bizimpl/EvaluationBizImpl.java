/*
 * Submits and reads reviews by posting Gson-serialized ProductReviewsDto objects to the server.
 * The two add methods differ only in the action they hit, one for shop reviews and one for runner
 * reviews, and the read method queries shop reviews. Each method returns a new ProductReviewsDto
 * parsed from the reply.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.productReviews.ProductReviewsDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.Evaluation;

/**
 * 评价实现类
 */
public class EvaluationBizImpl implements Evaluation {
	private static final String TAG = "ErrandsEvaluationBizImpl";

	/**
	 * 发表商家评价
	 * 
	 * @throws Exception
	 */
	@Override
	public ProductReviewsDto addEvaluation(ProductReviewsDto prd, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(prd, ProductReviewsDto.class);
		Log.i("quitMsg", quitMsg);
		// Uses the shop-review action. Whatever the server reports must be read from the returned
		// DTO, because prd is not updated here.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/addProductReviewsByShop.action", quitMsg);
		ProductReviewsDto outDto = gson.fromJson(resposne,
				ProductReviewsDto.class);
		return outDto;
	}
	
	/**
	 * 发表跑腿员评价
	 * 
	 * @throws Exception
	 */
	@Override
	public ProductReviewsDto addPtEvaluation(ProductReviewsDto prd, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(prd, ProductReviewsDto.class);
		Log.i("quitMsg", quitMsg);
		// Same request shape as addEvaluation. Only the agency-review action separates a runner
		// review from a shop review.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/addProductReviewsByAgency.action", quitMsg);
		ProductReviewsDto outDto = gson.fromJson(resposne,
				ProductReviewsDto.class);
		return outDto;
	}

	/**
	 * 获取评价
	 * @throws Exception
	 */
	@Override
	public ProductReviewsDto getEvaluation(ProductReviewsDto prd, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(prd, ProductReviewsDto.class);
		Log.i("quitMsg", quitMsg);
		// Reading reviews reuses ProductReviewsDto as the query. A reply that is not valid JSON
		// makes Gson throw JsonSyntaxException.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/queryProductReviewsByShop.action", quitMsg);
		ProductReviewsDto outDto = gson.fromJson(resposne,
				ProductReviewsDto.class);
		return outDto;
	}
	
	

}
