/*
 * Mirrors the class DTO for appointment requests: the same per-record strings plus class_id, a
 * reply flag and tips, and a list of appointment row beans. As there, setters store references
 * unchanged and fields never set stay null.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeClassAppointment;

import java.util.List;

public class ParttimeEmployeeClassAppointmentDto {
	
	 
	private static final long serialVersionUID = 1L;
	private String class_time;
	   
	   private String attend_flag;
	    
	   private String employee_phone;
	   
	   private String employee_realname;
	   private String attend_time;
	   /**
	    * class_id sits here but not in the appointment row bean, so it is carried once for the
	    * whole object rather than once per listed row.
	    */
	   private String class_id;
	   
	
	   private String resultFlag;
	   private String resultTips;
	   
	   /**
	    * Although it holds appointment rows, this field and its accessors keep the name used in
	    * the class DTO, so the bean property is parttimeEmployeeClassFormBeans in both classes;
	    * the list is shared by reference, not copied.
	    */
	   private List<ParttimeEmployeeClassAppointmentFormBean> parttimeEmployeeClassFormBeans;
	   

	
	public List<ParttimeEmployeeClassAppointmentFormBean> getParttimeEmployeeClassFormBeans()
	{
	    return parttimeEmployeeClassFormBeans;
	}
	public void setParttimeEmployeeClassFormBeans(List<ParttimeEmployeeClassAppointmentFormBean> parttimeEmployeeClassFormBeans)
	{
	    this.parttimeEmployeeClassFormBeans = parttimeEmployeeClassFormBeans;
	}
	public String getResultFlag()
	{
	    return resultFlag;
	}
	public void setResultFlag(String resultFlag)
	{
	    this.resultFlag = resultFlag;
	}
	public String getResultTips()
	{
	    return resultTips;
	}
	public void setResultTips(String resultTips)
	{
	    this.resultTips = resultTips;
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
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}



}
