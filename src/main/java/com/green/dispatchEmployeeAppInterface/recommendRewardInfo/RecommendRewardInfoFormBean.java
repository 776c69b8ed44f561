/*
 * Holds one row of the referral-reward list, describing a single referred employee. It keeps the
 * name, phone and avatar, two status flags, a reward amount, a count and the time the first order
 * was completed. Every value is a String, so numbers and times arrive and leave in whatever text
 * form the caller supplies. Nothing here parses or checks them.
 */
package com.green.dispatchEmployeeAppInterface.recommendRewardInfo;

import java.io.Serializable;

/**
 * Implements Serializable so a list of these rows can be serialized inside the serializable
 * RecommendRewardInfoDto.
 */
public class RecommendRewardInfoFormBean implements Serializable {

	private String employee_realname;//被推荐人姓名	
	private String employee_phone;//被推荐人手机号
	private String recommend_confirm_flag;//被推荐人是否被朋友推荐注册
	/**
	 * The reward amount is text, so any sum or comparison needs it parsed first. It is null until
	 * it is set.
	 */
	private String reward_amount;
	private String recommend_reward_flag;//被推荐人是否完成过首单订单
	/**
	 * Held as a String like every other field. No numeric check is made on it here.
	 */
	private String count;
	private String employee_logo;//被推荐人的头像信息
	private String recommend_time;//当前推荐的被推荐人完成首单完成时间
	public String getRecommend_time() {
		return recommend_time;
	}
	public void setRecommend_time(String recommend_time) {
		this.recommend_time = recommend_time;
	}
	public String getEmployee_realname() {
		return employee_realname;
	}
	public void setEmployee_realname(String employee_realname) {
		this.employee_realname = employee_realname;
	}
	public String getEmployee_phone() {
		return employee_phone;
	}
	public void setEmployee_phone(String employee_phone) {
		this.employee_phone = employee_phone;
	}
	public String getRecommend_reward_flag() {
		return recommend_reward_flag;
	}
	public void setRecommend_reward_flag(String recommend_reward_flag) {
		this.recommend_reward_flag = recommend_reward_flag;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getReward_amount() {
		return reward_amount;
	}
	public void setReward_amount(String reward_amount) {
		this.reward_amount = reward_amount;
	}
	public String getRecommend_confirm_flag() {
		return recommend_confirm_flag;
	}
	public void setRecommend_confirm_flag(String recommend_confirm_flag) {
		this.recommend_confirm_flag = recommend_confirm_flag;
	}
	public String getEmployee_logo() {
		return employee_logo;
	}
	public void setEmployee_logo(String employee_logo) {
		this.employee_logo = employee_logo;
	}
}
