/*
 * Carries a line of platform-group text and a list of PlatformGroupPerson entries. Each entry
 * holds a buyer's name and logo, a difference text, the group size as text and the count already
 * joined as an int. Both classes only store and return values.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class PlatformGroupInfo
{
	private String platformGroupText;
	/**
	 * Null until setResultInfo runs. The getter returns the list itself.
	 */
	private List<PlatformGroupPerson> resultInfo;

	public String getPlatformGroupText()
	{
		return platformGroupText;
	}

	public List<PlatformGroupPerson> getResultInfo()
	{
		return resultInfo;
	}

	public void setPlatformGroupText(String platformGroupText)
	{
		this.platformGroupText = platformGroupText;
	}

	public void setResultInfo(List<PlatformGroupPerson> resultInfo)
	{
		this.resultInfo = resultInfo;
	}

	public static class PlatformGroupPerson
	{
		private String groupPersonCount;
		private String diffText;
		/**
		 * An int that reads 0 when unset, while groupPersonCount is text. Comparing the two needs
		 * groupPersonCount parsed and checked for null first.
		 */
		private int alreadyPersonCount;
		private String buyerLogo;
		private String buyerName;

		public int getAlreadyPersonCount()
		{
			return alreadyPersonCount;
		}

		public String getBuyerLogo()
		{
			return buyerLogo;
		}

		public String getBuyerName()
		{
			return buyerName;
		}

		public String getDiffText()
		{
			return diffText;
		}

		public String getGroupPersonCount()
		{
			return groupPersonCount;
		}

		public void setAlreadyPersonCount(int alreadyPersonCount)
		{
			this.alreadyPersonCount = alreadyPersonCount;
		}

		public void setBuyerLogo(String buyerLogo)
		{
			this.buyerLogo = buyerLogo;
		}

		public void setBuyerName(String buyerName)
		{
			this.buyerName = buyerName;
		}

		public void setDiffText(String diffText)
		{
			this.diffText = diffText;
		}

		public void setGroupPersonCount(String groupPersonCount)
		{
			this.groupPersonCount = groupPersonCount;
		}
	}

}
