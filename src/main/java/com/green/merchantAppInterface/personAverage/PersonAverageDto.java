/*
 * Wraps a list of per-person spending ranges with a result flag and tip text in a serializable
 * container with no logic. Every field is null until set, and the getter returns the same list
 * reference the setter received.
 */
package com.green.merchantAppInterface.personAverage;

import java.io.Serializable;
import java.util.List;

/**
 * 人均范围
 */
public class PersonAverageDto implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<PersonAverageFormBean> personAverageFormBeans;
	private String resultFlag;
	private String resultTips;

	public List<PersonAverageFormBean> getPersonAverageFormBeans() {
		return personAverageFormBeans;
	}

	public void setPersonAverageFormBeans(
			List<PersonAverageFormBean> personAverageFormBeans) {
		this.personAverageFormBeans = personAverageFormBeans;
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
