package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * Description: 为跑腿员推送派单信息bean
 */
public class PushMessageBean implements Serializable{

	/** 返回标识 */
	private String resultFlag;
	
	/** 返回信息 */
	private String resultTips;
}
