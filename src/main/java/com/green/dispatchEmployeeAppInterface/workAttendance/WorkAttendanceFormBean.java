/*
 * Holds one day of an employee's attendance. It keeps the date as separate year, month and day
 * strings, the clock-in and clock-out times, and the coordinates taken at each punch. It also
 * keeps late-arrival and early-leave flags, plus the record id and user id. It is the Serializable
 * element type of the attendance list in WorkAttendanceDto, and it computes or validates nothing.
 */
package com.green.dispatchEmployeeAppInterface.workAttendance;

import java.io.Serializable;

/**
 * 员工考勤信息表单
 */
public class WorkAttendanceFormBean  implements Serializable {
	/**
	 * A fixed serialization version. Change it only when serialized copies written by older builds
	 * of this class must stop being readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Year, month and day are separate strings, so building a date means joining and parsing them.
	 * Padding, such as 03 against 3, is whatever the source supplied.
	 */
	private String attendance_year;//年
	private String attendance_month;//月
	private String attendance_day;//日
	/**
	 * The clock-in and clock-out times are free text, and each stays null until it is set.
	 */
	private String attendance_am;//上班时间
	private String attendance_pm;//下班时间
	/**
	 * Each punch carries its own longitude and latitude. A day with both punches therefore holds
	 * two separate locations, the am pair and the pm pair.
	 */
	private String attendance_am_lon;//上班时间打卡位置的经度
	private String attendance_am_lat;//上班时间打卡位置的纬度
	private String attendance_pm_lon;//下班时间打卡位置的经度
	private String attendance_pm_lat;//下班时间打卡位置的纬度
	/**
	 * The late and early-leave flags are stored as given. Nothing here derives them from the punch
	 * times.
	 */
	private String late_arrival_falg;//迟到标识
	private String early_leave_falg;//早退标识
	/**
	 * Has the same name as the attendance id carried on WorkAttendanceDto. Unlike its neighbours,
	 * it has no comment describing it.
	 */
	private String work_attendance_id;
	private String user_id;//员工id
	public String getWork_attendance_id() {
		return work_attendance_id;
	}
	public void setWork_attendance_id(String work_attendance_id) {
		this.work_attendance_id = work_attendance_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getAttendance_year() {
		return attendance_year;
	}
	public void setAttendance_year(String attendance_year) {
		this.attendance_year = attendance_year;
	}
	public String getAttendance_month() {
		return attendance_month;
	}
	public void setAttendance_month(String attendance_month) {
		this.attendance_month = attendance_month;
	}
	public String getAttendance_day() {
		return attendance_day;
	}
	public void setAttendance_day(String attendance_day) {
		this.attendance_day = attendance_day;
	}
	public String getAttendance_am() {
		return attendance_am;
	}
	public void setAttendance_am(String attendance_am) {
		this.attendance_am = attendance_am;
	}
	public String getAttendance_pm() {
		return attendance_pm;
	}
	public void setAttendance_pm(String attendance_pm) {
		this.attendance_pm = attendance_pm;
	}
	public String getAttendance_am_lon() {
		return attendance_am_lon;
	}
	public void setAttendance_am_lon(String attendance_am_lon) {
		this.attendance_am_lon = attendance_am_lon;
	}
	public String getAttendance_am_lat() {
		return attendance_am_lat;
	}
	public void setAttendance_am_lat(String attendance_am_lat) {
		this.attendance_am_lat = attendance_am_lat;
	}
	public String getAttendance_pm_lon() {
		return attendance_pm_lon;
	}
	public void setAttendance_pm_lon(String attendance_pm_lon) {
		this.attendance_pm_lon = attendance_pm_lon;
	}
	public String getAttendance_pm_lat() {
		return attendance_pm_lat;
	}
	public void setAttendance_pm_lat(String attendance_pm_lat) {
		this.attendance_pm_lat = attendance_pm_lat;
	}
	public String getLate_arrival_falg() {
		return late_arrival_falg;
	}
	public void setLate_arrival_falg(String late_arrival_falg) {
		this.late_arrival_falg = late_arrival_falg;
	}
	public String getEarly_leave_falg() {
		return early_leave_falg;
	}
	public void setEarly_leave_falg(String early_leave_falg) {
		this.early_leave_falg = early_leave_falg;
	}

}
