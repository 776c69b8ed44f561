/*
 * Serializable record of one logged operation on a dispatch order: it ties dispatch_log_id to
 * dispatch_order_id and employee_id and stores operate_time, operate_status, operate_log and
 * dispatch_order_type, all Strings passed through unchanged by getters and setters.
 */
package com.green.dispatchEmployeeAppInterface.dispatchLog;

import java.io.Serializable;

public class DispatchLogFormBean implements Serializable{

	/**
	 * Fixed at 1, so serialized forms stay readable across builds while the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String dispatch_log_id;
	/**
	 * Order and employee are held as String ids, not object references, so resolving them is left
	 * to callers.
	 */
	private String dispatch_order_id;
	private String employee_id;
	/**
	 * A String, so ordering log entries by time depends on a text format that nothing here
	 * enforces.
	 */
	private String operate_time;
	private String operate_status;
	private String operate_log;
	private String dispatch_order_type;
	public String getDispatch_log_id() {
		return dispatch_log_id;
	}
	public void setDispatch_log_id(String dispatch_log_id) {
		this.dispatch_log_id = dispatch_log_id;
	}
	public String getDispatch_order_id() {
		return dispatch_order_id;
	}
	public void setDispatch_order_id(String dispatch_order_id) {
		this.dispatch_order_id = dispatch_order_id;
	}
	public String getEmployee_id() {
		return employee_id;
	}
	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}
	public String getOperate_time() {
		return operate_time;
	}
	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
	}
	public String getOperate_status() {
		return operate_status;
	}
	public void setOperate_status(String operate_status) {
		this.operate_status = operate_status;
	}
	public String getOperate_log() {
		return operate_log;
	}
	public void setOperate_log(String operate_log) {
		this.operate_log = operate_log;
	}
	public String getDispatch_order_type() {
		return dispatch_order_type;
	}
	public void setDispatch_order_type(String dispatch_order_type) {
		this.dispatch_order_type = dispatch_order_type;
	}
}
