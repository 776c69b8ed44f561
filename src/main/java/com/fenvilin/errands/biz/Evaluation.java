package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.productReviews.ProductReviewsDto;

/**
 * 评价接口
 */
public interface Evaluation {

	/**
	 * 评价商家
	 * @param prd
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public ProductReviewsDto addEvaluation(ProductReviewsDto prd,Context c)throws Exception;
	
	/**
	 * 评价跑腿员
	 * @param prd
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public ProductReviewsDto addPtEvaluation(ProductReviewsDto prd,Context c)throws Exception;
	
	
	/**
	 * 获取评价
	 * @param prd
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public ProductReviewsDto getEvaluation(ProductReviewsDto prd,Context c)throws Exception;
}
