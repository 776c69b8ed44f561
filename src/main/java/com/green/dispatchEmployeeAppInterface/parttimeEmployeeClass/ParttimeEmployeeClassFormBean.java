/*
 * Holds one row of part-time class data: the five fields shared with the class DTO plus class id,
 * date, day, address, an appointment flag and a check flag. Every field is a String except
 * ischeck, and no accessor validates or converts a value.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeClass;

public class ParttimeEmployeeClassFormBean {
	
	 
	private static final long serialVersionUID = 1L;
	private String class_time;
	   
	   private String attend_flag;
	    
	   private String employee_phone;
	   
	   private String employee_realname;
	   private String attend_time;
	   private String appointment_flag;
	   private String address;
	   private String class_id;
	   private String day;
	   /**
	    * Nothing here ties class_date to day; each is stored as whatever text the caller set.
	    */
	   private String class_date;
	   
	   /**
	    * Being a primitive, this starts as false rather than null, so a row that is never marked
	    * reads as unchecked.
	    */
	   private boolean ischeck;
	
	   /**
	    * For a boolean, the is-prefixed getter is what bean introspection treats as the reader, so
	    * the property appears as ischeck without a second get-style method.
	    */
	   public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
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
	public String getAppointment_flag() {
		return appointment_flag;
	}
	public void setAppointment_flag(String appointment_flag) {
		this.appointment_flag = appointment_flag;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}



}
