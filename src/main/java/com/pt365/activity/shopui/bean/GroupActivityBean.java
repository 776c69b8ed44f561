/*
 * Groups two kinds of ongoing group activity under one object. cashbackList holds a ReentryBean
 * whose reentryProceedList lists ReentryItem entries. groupList holds a GroupProceedBean whose
 * groupProceedList lists GroupProceedItem entries. Reaching an item takes two getters, e.g.
 * getGroupList().getGroupProceedList(), and either step can return null because no wrapper or list
 * is created by default. ReentryItem and GroupProceedItem declare the same ten fields with the
 * same types but are separate classes, so one cannot be assigned to the other.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

public class GroupActivityBean
{
	/**
	 * Despite its name this is a single ReentryBean, not a list. The list sits one level down in
	 * reentryProceedList.
	 */
	private ReentryBean cashbackList;
	// 进行中的拼团
	private GroupProceedBean groupList;

	public ReentryBean getCashbackList()
	{
		return cashbackList;
	}

	public GroupProceedBean getGroupList()
	{
		return groupList;
	}

	public void setCashbackList(ReentryBean cashbackList)
	{
		this.cashbackList = cashbackList;
	}

	public void setGroupList(GroupProceedBean groupList)
	{
		this.groupList = groupList;
	}

	public static class ReentryBean
	{
		/**
		 * Null until setReentryProceedList runs. The getter returns the list itself.
		 */
		private List<ReentryItem> reentryProceedList;

		public List<ReentryItem> getReentryProceedList()
		{
			return reentryProceedList;
		}

		public void setReentryProceedList(List<ReentryItem> reentryProceedList)
		{
			this.reentryProceedList = reentryProceedList;
		}

		/**
		 * Declares exactly the fields GroupProceedItem declares. A change here must be copied
		 * there by hand if the two are to stay alike.
		 */
		public static class ReentryItem
		{
			// 倒计时
			private String timeToEnd;
			// 参与人数
			private int alreadyGroupPerson;
			// 是否参与
			private String alreadyJoinFlag;
			// 成团人数
			private String groupPerson;
			// 文字描述
			private String diffText;
			// 活动编号
			private String groupId;
			// 活动开始时间
			private String startTime;
			// 活动结束时间
			private String endTime;
			// 用户名
			private String buyerName;
			// 头像
			private String buyerLogo;

			/**
			 * Returns an int that is 0 when unset, while groupPerson is text. Comparing joined
			 * people to the group size therefore needs groupPerson parsed first:
			 * alreadyGroupPerson 2 against groupPerson "3" can only be compared after parsing "3".
			 */
			public int getAlreadyGroupPerson()
			{
				return alreadyGroupPerson;
			}

			public String getAlreadyJoinFlag()
			{
				return alreadyJoinFlag;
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

			public String getEndTime()
			{
				return endTime;
			}

			public String getGroupId()
			{
				return groupId;
			}

			public String getGroupPerson()
			{
				return groupPerson;
			}

			public String getStartTime()
			{
				return startTime;
			}

			public String getTimeToEnd()
			{
				return timeToEnd;
			}

			public void setAlreadyGroupPerson(int alreadyGroupPerson)
			{
				this.alreadyGroupPerson = alreadyGroupPerson;
			}

			public void setAlreadyJoinFlag(String alreadyJoinFlag)
			{
				this.alreadyJoinFlag = alreadyJoinFlag;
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

			public void setEndTime(String endTime)
			{
				this.endTime = endTime;
			}

			public void setGroupId(String groupId)
			{
				this.groupId = groupId;
			}

			public void setGroupPerson(String groupPerson)
			{
				this.groupPerson = groupPerson;
			}

			public void setStartTime(String startTime)
			{
				this.startTime = startTime;
			}

			public void setTimeToEnd(String timeToEnd)
			{
				this.timeToEnd = timeToEnd;
			}
		}
	}

	// 进行中的拼团
	public static class GroupProceedBean
	{
		/**
		 * Null until setGroupProceedList runs. The getter returns the list itself.
		 */
		private List<GroupProceedItem> groupProceedList;

		public List<GroupProceedItem> getGroupProceedList()
		{
			return groupProceedList;
		}

		public void setGroupProceedList(List<GroupProceedItem> groupProceedList)
		{
			this.groupProceedList = groupProceedList;
		}

		/**
		 * Also the element type of ShopGoodsBean2's groupList, so a field added or removed here
		 * changes what those rows carry.
		 */
		public static class GroupProceedItem
		{
			// 倒计时
			private String timeToEnd;
			// 参与人数
			private int alreadyGroupPerson;
			// 是否参与
			private String alreadyJoinFlag;
			// 成团人数
			private String groupPerson;
			// 文字描述
			private String diffText;
			// 活动编号
			private String groupId;
			// 活动开始时间
			private String startTime;
			// 活动结束时间
			private String endTime;
			// 用户名
			private String buyerName;
			// 头像
			private String buyerLogo;

			/**
			 * Same int-versus-String split as in ReentryItem: alreadyGroupPerson defaults to 0,
			 * while groupPerson defaults to null.
			 */
			public int getAlreadyGroupPerson()
			{
				return alreadyGroupPerson;
			}

			public String getAlreadyJoinFlag()
			{
				return alreadyJoinFlag;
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

			public String getEndTime()
			{
				return endTime;
			}

			public String getGroupId()
			{
				return groupId;
			}

			public String getGroupPerson()
			{
				return groupPerson;
			}

			public String getStartTime()
			{
				return startTime;
			}

			public String getTimeToEnd()
			{
				return timeToEnd;
			}

			public void setAlreadyGroupPerson(int alreadyGroupPerson)
			{
				this.alreadyGroupPerson = alreadyGroupPerson;
			}

			public void setAlreadyJoinFlag(String alreadyJoinFlag)
			{
				this.alreadyJoinFlag = alreadyJoinFlag;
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

			public void setEndTime(String endTime)
			{
				this.endTime = endTime;
			}

			public void setGroupId(String groupId)
			{
				this.groupId = groupId;
			}

			public void setGroupPerson(String groupPerson)
			{
				this.groupPerson = groupPerson;
			}

			public void setStartTime(String startTime)
			{
				this.startTime = startTime;
			}

			public void setTimeToEnd(String timeToEnd)
			{
				this.timeToEnd = timeToEnd;
			}
		}
	}

}
