/*
 * Holds one transaction row for a part-time employee: ids, name, account and balance values, time,
 * flag, count, pay way, type, order id, source, and the pwci_id and content strings. It implements
 * Serializable and every instance field is a String, so each field can be written by standard Java
 * serialization. Accessors pass values through unchanged, and any field left unset is null.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeTransactionDetail;

import java.io.Serializable;

public class ParttimeEmployeeTransactionDetailFormBean implements Serializable{

	
	/**
	 * Fixing the id at 1 lets streams written before a compatible change, such as adding a field,
	 * still be read; fields absent from the old stream come back as null.
	 */
	private static final long serialVersionUID = 1L;
	
	   private String employee_id; //兼职人员账户
	   
	   private String employee_realname; //兼职人员姓名
	   
	   private String transaction_account;
	   
	   private String balances_account;
	   
	   private String staff_name;
	   
	   private String create_time; //交易时间
	   
	   private String transaction_flag;
	   
	   private String transaction_number; //交易数量
	   
	   private String pay_way; //支付方式
	   
	   private String transaction_type; //交易类型
	   
	   private String order_id;
	   
	   private String transaction_source;
	   
	   
	   private String petd_id;
	   
	   public String getPetd_id() {
		return petd_id;
	}


	public void setPetd_id(String petd_id) {
		this.petd_id = petd_id;
	}


	public String getEmployee_id() {
		return employee_id;
	}


	public void setEmployee_id(String employee_id) {
		this.employee_id = employee_id;
	}


	public String getEmployee_realname() {
		return employee_realname;
	}


	public void setEmployee_realname(String employee_realname) {
		this.employee_realname = employee_realname;
	}


	public String getTransaction_account() {
		return transaction_account;
	}


	public void setTransaction_account(String transaction_account) {
		this.transaction_account = transaction_account;
	}


	public String getBalances_account() {
		return balances_account;
	}


	public void setBalances_account(String balances_account) {
		this.balances_account = balances_account;
	}


	public String getStaff_name() {
		return staff_name;
	}


	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}


	public String getCreate_time() {
		return create_time;
	}


	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}


	public String getTransaction_flag() {
		return transaction_flag;
	}


	public void setTransaction_flag(String transaction_flag) {
		this.transaction_flag = transaction_flag;
	}


	public String getTransaction_number() {
		return transaction_number;
	}


	public void setTransaction_number(String transaction_number) {
		this.transaction_number = transaction_number;
	}


	public String getPay_way() {
		return pay_way;
	}


	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}


	public String getTransaction_type() {
		return transaction_type;
	}


	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}


	/**
	 * Static accessor for the constant, which always returns 1; since it is static, bean
	 * introspection does not list it as a property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getPwci_id() {
		return pwci_id;
	}


	public void setPwci_id(String pwci_id) {
		this.pwci_id = pwci_id;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	/**
	 * These two fields are declared below the accessors that use them, which Java allows; their
	 * place in the source does not affect serialization, which matches fields by name.
	 */
	private String pwci_id;
	   private String content;
	   
	   
	   
	public String getOrder_id() {
		return order_id;
	}


	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}


	public String getTransaction_source() {
		return transaction_source;
	}


	public void setTransaction_source(String transaction_source) {
		this.transaction_source = transaction_source;
	}


}
