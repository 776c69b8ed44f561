/*
 * Carries a result flag, a tip message and a list of MarketWareFormBean entries as one
 * serializable reply object; each field stays null until its setter is called.
 */
package com.green.merchantAppInterface.marketWare;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketWareDto implements Serializable
{
	private static final long serialVersionUID = 1L;
	//返回信息
	private String resultFlag;
	
	private String resultTips;
	
	private ArrayList<MarketWareFormBean> marketWareFormBeans;

	public String getResultFlag()
	{
		return resultFlag;
	}

	public void setResultFlag(String resultFlag)
	{
		this.resultFlag = resultFlag;
	}

	public String getResultTips()
	{
		return resultTips;
	}

	public void setResultTips(String resultTips)
	{
		this.resultTips = resultTips;
	}

	public ArrayList<MarketWareFormBean> getMarketWareFormBeans()
	{
		return marketWareFormBeans;
	}

	/**
	 * The list reference is stored, not copied, so later changes to that list show through the
	 * getter.
	 */
	public void setMarketWareFormBeans(
			ArrayList<MarketWareFormBean> marketWareFormBeans)
	{
		this.marketWareFormBeans = marketWareFormBeans;
	}
	
	
}
