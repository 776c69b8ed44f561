/*
 * Carries one request and reply for the referral-reward interface. The referrer and referred
 * employee ids go in, and a list of per-referee rows comes back with a result flag and tip
 * message. Every field is a String or a List and is reached through plain getters and setters. The
 * class implements Serializable so instances can be written with Java serialization.
 */
package com.green.dispatchEmployeeAppInterface.recommendRewardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * RecommendRewardInfo接口传递信息
 */
public class RecommendRewardInfoDto implements Serializable {
	private String referee_id;//推荐人
	private String employee_id;//被推荐人
	/**
	 * Each element describes one referred employee. The setter keeps the caller's list itself, so
	 * later changes to that list show through the getter.
	 */
	private List<RecommendRewardInfoFormBean> recommendRewardInfoFormBeans;
	/**
	 * The outcome marker and its readable message. This class fixes no values for either, so
	 * callers must agree on them.
	 */
	private String resultFlag;
	private String resultTips;
	public String getReferee_id() {
		return referee_id;
	}
	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}
	public String getEmployee_id() {
		return employee_id;
	}
	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}
	public List<RecommendRewardInfoFormBean> getRecommendRewardInfoFormBeans() {
		return recommendRewardInfoFormBeans;
	}
	public void setRecommendRewardInfoFormBeans(List<RecommendRewardInfoFormBean> recommendRewardInfoFormBeans) {
		this.recommendRewardInfoFormBeans = recommendRewardInfoFormBeans;
	}
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
	public String getResultTips() {
		return resultTips;
	}
	public void setResultTips(String resultTips) {
		this.resultTips = resultTips;
	}
	
}
