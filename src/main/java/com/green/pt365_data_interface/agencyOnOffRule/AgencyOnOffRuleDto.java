/*
 * Carries only a result flag and a tip text as strings, both null until set; callers compare the
 * flag themselves.
 */
package com.green.pt365_data_interface.agencyOnOffRule;

import java.io.Serializable;

/**
 * Answer of the errand service on/off rule call.
 */
public class AgencyOnOffRuleDto implements Serializable {

	private String resultFlag;
	private String resultTips;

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
