/*
 * Carries a part-time employee's transaction request or reply: identity and account fields,
 * payment-channel settings, the values of one transaction, a reply flag with tips, and a list of
 * row beans. Every field of the row bean also appears here under the same name, so one record can
 * be held in these fields and many in the list. Values pass through the accessors unchanged, the
 * class adds no behaviour, and any field not set stays null.
 */
package com.green.dispatchEmployeeAppInterface.parttimeEmployeeTransactionDetail;

import java.util.List;

public class ParttimeEmployeeTransactionDetailDto {

	
	   private String employee_id; //兼职人员账户
	   
	   
	   /**
	    * rsa_private, rsa_public, partner and seller are plain text slots; this class neither
	    * parses keys nor signs anything, so whatever format a caller stores is exactly what it
	    * reads back.
	    */
	   private String rsa_private;
	   private String rsa_public;
	   private String partner;
	   
	   private String seller;

	   /**
	    * The name is spelled bussiness_code, so the bean property derived from its accessors uses
	    * that spelling too.
	    */
	   private String bussiness_code;

	   private String content;
	   /**
	    * transaction_confirm_flag has no counterpart in the row bean, so it is carried once for
	    * the whole object rather than on each listed row.
	    */
	   private String transaction_confirm_flag;
	   
	   private String pwci_id;
	   
	    public String getBussiness_code() {
		return bussiness_code;
	}


	public void setBussiness_code(String bussiness_code) {
		this.bussiness_code = bussiness_code;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getPartner() {
		return partner;
	}


	public void setPartner(String partner) {
		this.partner = partner;
	}


	public String getSeller() {
		return seller;
	}


	public void setSeller(String seller) {
		this.seller = seller;
	}


	public String getRsa_private() {
		return rsa_private;
	}


	public void setRsa_private(String rsa_private) {
		this.rsa_private = rsa_private;
	}


	public String getRsa_public() {
		return rsa_public;
	}


	public void setRsa_public(String rsa_public) {
		this.rsa_public = rsa_public;
	}


	public String getTransaction_confirm_flag() {
		return transaction_confirm_flag;
	}


	public void setTransaction_confirm_flag(String transaction_confirm_flag) {
		this.transaction_confirm_flag = transaction_confirm_flag;
	}


	public String getPwci_id() {
		return pwci_id;
	}


	public void setPwci_id(String pwci_id) {
		this.pwci_id = pwci_id;
	}


	public String getPetd_id() {
		return petd_id;
	}


	public void setPetd_id(String petd_id) {
		this.petd_id = petd_id;
	}


/**
 * A field may be declared after the methods that use it; Java resolves it by name, so this
 * position changes nothing.
 */
private String petd_id;
	
	   private String employee_realname; //兼职人员姓名
	   
	   private String transaction_account;
	   
	   private String balances_account;
	   
	   /**
	    * As in the other DTOs, the list is stored and returned by reference and is null until a
	    * setter supplies one.
	    */
	   private List<ParttimeEmployeeTransactionDetailFormBean> parttimeEmployeeTransactionDetailFormBeans;
	   
	   private String staff_name;
	   
	   private String create_time; //交易时间
	   
	   private String transaction_flag;
	   
	   /**
	    * Values such as transaction_number, balances_account and transaction_account are Strings
	    * here, so no arithmetic, rounding or overflow happens in this class; any parsing is left
	    * to the code that reads them.
	    */
	   private String transaction_number; //交易数量
	   
	   private String pay_way; //支付方式
	   
	   private String transaction_type; //交易类型
	
	   /**
	    * resultFlag and resultTips exist only on this object, not on each row, so a single status
	    * and message cover the whole list.
	    */
	   private String resultFlag;
	   
	   private String resultTips;
	   
	   private String order_id;
	   
	   private String transaction_source;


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


	public List<ParttimeEmployeeTransactionDetailFormBean> getParttimeEmployeeTransactionDetailFormBeans() {
		return parttimeEmployeeTransactionDetailFormBeans;
	}


	public void setParttimeEmployeeTransactionDetailFormBeans(
			List<ParttimeEmployeeTransactionDetailFormBean> parttimeEmployeeTransactionDetailFormBeans) {
		this.parttimeEmployeeTransactionDetailFormBeans = parttimeEmployeeTransactionDetailFormBeans;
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
