/*
 * Plain holder for a result flag and result tip for non-database operations.
 */
package com.fenvilin.errands.bean;

/**
 * Model类用于非数据库服务器端增删改查结果标识和提示<br>
 */
public class Snippet {
	/*结果标识*/
	private String resultFlag;
	/*结果提示*/
	private String resultTips;
	
	public Snippet() {
		super();
	}

}
