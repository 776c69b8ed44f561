/*
 * Holds one referral-reward rule sent to the app page. It keeps the rule id, an order id, the
 * reward paid per order and the dates the rule runs between. It also carries a deletion flag and
 * the call's result flag and tip text. It is a plain string holder with no validation, and unlike
 * RecommendRewardInfoDto it does not implement Serializable.
 */
package com.green.dispatchEmployeeAppInterface.recommendRewardRuleInfo;

/**
 * 接受APP页面推荐注册奖励规则首页信息，包括结果标识和提示信息
 */
public class RecommendRewardRuleInfoDto {
	private String reward_rule_id;
	private String order_id;
	/**
	 * The per-order reward is text, so callers must parse it before computing any totals.
	 */
	private String per_order_reward_amount;
	/**
	 * The start and end dates bound the rule's validity window. Both are strings, so comparing
	 * them only works if both sides use the same date format.
	 */
	private String reward_start_date;
	private String reward_end_date;
	private String del_flag;
	private String resultFlag;
	/**
	 * The field name is capitalised, but it is reached only through getResultTips and
	 * setResultTips. Bean introspection therefore sees the property as resultTips.
	 */
	private String ResultTips;
	public String getReward_rule_id() {
		return reward_rule_id;
	}
	public void setReward_rule_id(String reward_rule_id) {
		this.reward_rule_id = reward_rule_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPer_order_reward_amount() {
		return per_order_reward_amount;
	}
	public void setPer_order_reward_amount(String per_order_reward_amount) {
		this.per_order_reward_amount = per_order_reward_amount;
	}
	public String getReward_start_date() {
		return reward_start_date;
	}
	public void setReward_start_date(String reward_start_date) {
		this.reward_start_date = reward_start_date;
	}
	public String getReward_end_date() {
		return reward_end_date;
	}
	public void setReward_end_date(String reward_end_date) {
		this.reward_end_date = reward_end_date;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
	public String getResultTips() {
		return ResultTips;
	}
	public void setResultTips(String resultTips) {
		ResultTips = resultTips;
	}
	
}
