/*
 * Carries the employee app's attendance calls. The request names the user, an attendance record id
 * and the clock-in longitude and latitude. The reply brings a completion flag, a list of
 * attendance records, and the result flag and tip text. Every field is a String except the record
 * list, which the setter stores without copying.
 */
package com.green.dispatchEmployeeAppInterface.workAttendance;

import java.util.List;

/**
 * 员工APP考勤接口数据传递Dto
 */
public class WorkAttendanceDto {
	private String work_attendance_falg;//员工是否完成考勤标识
	private String user_id;//员工id
	private String work_attendance_id;//考勤表id
	/**
	 * The coordinates are kept as text. Parse both before any distance check, and take longitude
	 * and latitude from the same reading.
	 */
	private String attendance_lon;//考勤地点的经度
	private String attendance_lat;//考勤地点的纬度
	private String resultFlag;//返回接口结果标识
	private String resultTips;//返回接口结果信息
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * An ordinary instance field even though it sits among the accessors. Each element holds one
	 * day's attendance, and the list is null until it is set.
	 */
	private List<WorkAttendanceFormBean> workAttendanceFormBean;//员工考勤信息
	public List<WorkAttendanceFormBean> getWorkAttendanceFormBean() {
		return workAttendanceFormBean;
	}
	public void setWorkAttendanceFormBean(List<WorkAttendanceFormBean> workAttendanceFormBean) {
		this.workAttendanceFormBean = workAttendanceFormBean;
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
	/**
	 * The accessor names follow the field's spelling, so any mapping keyed on property names must
	 * use work_attendance_falg.
	 */
	public String getWork_attendance_falg() {
		return work_attendance_falg;
	}
	public void setWork_attendance_falg(String work_attendance_falg) {
		this.work_attendance_falg = work_attendance_falg;
	}
	public String getAttendance_lon() {
		return attendance_lon;
	}
	public void setAttendance_lon(String attendance_lon) {
		this.attendance_lon = attendance_lon;
	}
	public String getAttendance_lat() {
		return attendance_lat;
	}
	public void setAttendance_lat(String attendance_lat) {
		this.attendance_lat = attendance_lat;
	}
	public String getWork_attendance_id() {
		return work_attendance_id;
	}
	public void setWork_attendance_id(String work_attendance_id) {
		this.work_attendance_id = work_attendance_id;
	}		
}
