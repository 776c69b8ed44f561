/*
 * Holds one listed row of an appointment reply: class time, date and day, attendance flag and
 * time, and the employee's phone and real name, all as strings with pass-through accessors. Unlike
 * the class row bean it has no class id, address, appointment flag or check flag.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeClassAppointment;

public class ParttimeEmployeeClassAppointmentFormBean {
	
	 
	private static final long serialVersionUID = 1L;
	private String class_time;
	   
	   private String attend_flag;
	    
	   private String employee_phone;
	   
	   private String employee_realname;
	   private String attend_time;
	   private String day;
	   /**
	    * class_date and day are kept as separate free text; nothing here derives one from the
	    * other or checks its format.
	    */
	   private String class_date;
	   
	
	   public String getClass_date() {
		return class_date;
	}
	public void setClass_date(String class_date) {
		this.class_date = class_date;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getClass_time() {
		return class_time;
	}
	public void setClass_time(String class_time) {
		this.class_time = class_time;
	}
	public String getAttend_flag() {
		return attend_flag;
	}
	public void setAttend_flag(String attend_flag) {
		this.attend_flag = attend_flag;
	}
	public String getEmployee_phone() {
		return employee_phone;
	}
	public void setEmployee_phone(String employee_phone) {
		this.employee_phone = employee_phone;
	}
	public String getEmployee_realname() {
		return employee_realname;
	}
	public void setEmployee_realname(String employee_realname) {
		this.employee_realname = employee_realname;
	}
	public String getAttend_time() {
		return attend_time;
	}
	public void setAttend_time(String attend_time) {
		this.attend_time = attend_time;
	}



}
