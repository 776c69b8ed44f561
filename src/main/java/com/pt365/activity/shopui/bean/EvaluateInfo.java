/*
 * Carries a set of evaluations: five count-like totals kept as text and a list of EvaluateItem
 * entries. Each entry holds one evaluation's text, date, author id and name, logo, seller reply
 * and picture URLs. Both classes only store values through getters and setters, with no checks or
 * derived values.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class EvaluateInfo
{
	/**
	 * The totals are Strings. Summing or comparing them needs parsing, and nothing ties any total
	 * to the size of resultInfo.
	 */
	private String goodEvaluate;
	private String badEvaluate;
	private String allEvaluate;
	private String mediumEvaluate;
	private String pictureEvaluate;
	/**
	 * Null until setResultInfo runs. The getter returns this same list, not a copy.
	 */
	private List<EvaluateItem> resultInfo;

	public String getAllEvaluate()
	{
		return allEvaluate;
	}

	public String getBadEvaluate()
	{
		return badEvaluate;
	}

	public String getGoodEvaluate()
	{
		return goodEvaluate;
	}

	public String getMediumEvaluate()
	{
		return mediumEvaluate;
	}

	public String getPictureEvaluate()
	{
		return pictureEvaluate;
	}

	public List<EvaluateItem> getResultInfo()
	{
		return resultInfo;
	}

	public void setAllEvaluate(String allEvaluate)
	{
		this.allEvaluate = allEvaluate;
	}

	public void setBadEvaluate(String badEvaluate)
	{
		this.badEvaluate = badEvaluate;
	}

	public void setGoodEvaluate(String goodEvaluate)
	{
		this.goodEvaluate = goodEvaluate;
	}

	public void setMediumEvaluate(String mediumEvaluate)
	{
		this.mediumEvaluate = mediumEvaluate;
	}

	public void setPictureEvaluate(String pictureEvaluate)
	{
		this.pictureEvaluate = pictureEvaluate;
	}

	public void setResultInfo(List<EvaluateItem> resultInfo)
	{
		this.resultInfo = resultInfo;
	}

	public static class EvaluateItem
	{
		private String evaluateDetail;
		private String buyerLogo;
		private String evaluateDate;
		private String evaluatorId;
		private String evaluateId;
		private String evaluator;
		/**
		 * Null when no reply was ever set, so a caller showing replies should test for that before
		 * display.
		 */
		private String sellerReply;
		/**
		 * May be null, or empty when no pictures were set. Each element is one URL string exactly
		 * as supplied.
		 */
		private List<String> evaluatePictureUrl;

		public String getBuyerLogo()
		{
			return buyerLogo;
		}

		public String getEvaluateDate()
		{
			return evaluateDate;
		}

		public String getEvaluateDetail()
		{
			return evaluateDetail;
		}

		public String getEvaluateId()
		{
			return evaluateId;
		}

		public List<String> getEvaluatePictureUrl()
		{
			return evaluatePictureUrl;
		}

		public String getEvaluator()
		{
			return evaluator;
		}

		public String getEvaluatorId()
		{
			return evaluatorId;
		}

		public String getSellerReply()
		{
			return sellerReply;
		}

		public void setBuyerLogo(String buyerLogo)
		{
			this.buyerLogo = buyerLogo;
		}

		public void setEvaluateDate(String evaluateDate)
		{
			this.evaluateDate = evaluateDate;
		}

		public void setEvaluateDetail(String evaluateDetail)
		{
			this.evaluateDetail = evaluateDetail;
		}

		public void setEvaluateId(String evaluateId)
		{
			this.evaluateId = evaluateId;
		}

		public void setEvaluatePictureUrl(List<String> evaluatePictureUrl)
		{
			this.evaluatePictureUrl = evaluatePictureUrl;
		}

		public void setEvaluator(String evaluator)
		{
			this.evaluator = evaluator;
		}

		public void setEvaluatorId(String evaluatorId)
		{
			this.evaluatorId = evaluatorId;
		}

		public void setSellerReply(String sellerReply)
		{
			this.sellerReply = sellerReply;
		}
	}

}
