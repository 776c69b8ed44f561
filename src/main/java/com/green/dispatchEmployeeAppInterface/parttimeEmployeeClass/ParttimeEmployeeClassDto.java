/*
 * Carries one part-time class record together with a reply status and a list of row beans, all as
 * plain properties with no logic between them. Each setter stores the given reference as is and
 * each getter hands it back, so nothing is validated, trimmed or copied, and any field never set
 * reads as null.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeClass;

import java.util.List;

public class ParttimeEmployeeClassDto {
	 
	private static final long serialVersionUID = 1L;
	private String class_time;
	
	   
	   private String attend_flag;
	    
	   private String employee_phone;
	   
	   private String employee_realname;
	   private String attend_time;
	   
	
	   private String resultFlag;
	   private String resultTips;
	   
	   /**
	    * The list is held by reference: the getter returns the same object the setter received, so
	    * adding rows through either side changes what this DTO carries, and it stays null until a
	    * setter supplies one.
	    */
	   private List<ParttimeEmployeeClassFormBean> parttimeEmployeeClassFormBeans;
	   

	
	public List<ParttimeEmployeeClassFormBean> getParttimeEmployeeClassFormBeans()
	{
	    return parttimeEmployeeClassFormBeans;
	}
	public void setParttimeEmployeeClassFormBeans(List<ParttimeEmployeeClassFormBean> parttimeEmployeeClassFormBeans)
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



}
