/*
 * Holds one merchant account record as flat text fields, together with a result flag and tip, and
 * can also carry a nested MerchantFormBean and MerchantShopFormBean. The flat fields and the
 * nested beans are stored separately: setting merchant_id here does not touch the value inside
 * merchantFormBean, so callers must fill whichever form the reader expects. Every accessor only
 * reads or writes its own field, with no validation, conversion or defaulting.
 */
package com.green.merchantAppInterface.merchant;

import com.green.merchantAppInterface.merchantShop.MerchantShopFormBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and instances serialized before the change will
 * fail to deserialize.
 */
public class MerchantDto implements Serializable
{
   /**
    * Every field is a String, including the time, date and flag fields, so whatever text a caller
    * supplies is kept as is and nothing here compares or parses it.
    */
   private String merchant_id;
   
   private String merchant_name;
   
   private String merchant_pwd;
   
   private String merchant_phone;
   
   private String merchant_cardid;
   
   private String merchant_cardtype;
   
   private String createdate;

   private String merchant_check_flag;
   
   private String check_fail_reason;
   
   private String login_time;
   
   private String end_time;
   
   private String app_code;
   
   private String m_equ_id;
   
   private String system_type;
   
   private String m_app_id;
   
   /**
    * resultFlag and resultTips, together with the two nested beans, are the only fields here that
    * MerchantFormBean does not also declare.
    */
   private String resultFlag;
   
   private String resultTips;
   
   private String merchant_realname;
   
   /**
    * Both nested beans are stored by reference, so a bean changed after it is set is also changed
    * inside this object.
    */
   private MerchantFormBean merchantFormBean;
   
   private MerchantShopFormBean merchantShopFormBean;

	public String getMerchant_id()
	{
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id)
	{
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name()
	{
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name)
	{
		this.merchant_name = merchant_name;
	}

	public String getMerchant_pwd()
	{
		return merchant_pwd;
	}

	public void setMerchant_pwd(String merchant_pwd)
	{
		this.merchant_pwd = merchant_pwd;
	}

	public String getMerchant_phone()
	{
		return merchant_phone;
	}

	public void setMerchant_phone(String merchant_phone)
	{
		this.merchant_phone = merchant_phone;
	}

	public String getMerchant_cardid()
	{
		return merchant_cardid;
	}

	public void setMerchant_cardid(String merchant_cardid)
	{
		this.merchant_cardid = merchant_cardid;
	}

	public String getMerchant_cardtype()
	{
		return merchant_cardtype;
	}

	public void setMerchant_cardtype(String merchant_cardtype)
	{
		this.merchant_cardtype = merchant_cardtype;
	}

	public String getCreatedate()
	{
		return createdate;
	}

	public void setCreatedate(String createdate)
	{
		this.createdate = createdate;
	}

	public String getMerchant_check_flag()
	{
		return merchant_check_flag;
	}

	public void setMerchant_check_flag(String merchant_check_flag)
	{
		this.merchant_check_flag = merchant_check_flag;
	}

	public String getCheck_fail_reason()
	{
		return check_fail_reason;
	}

	public void setCheck_fail_reason(String check_fail_reason)
	{
		this.check_fail_reason = check_fail_reason;
	}

	public String getLogin_time()
	{
		return login_time;
	}

	public void setLogin_time(String login_time)
	{
		this.login_time = login_time;
	}

	public String getEnd_time()
	{
		return end_time;
	}

	public void setEnd_time(String end_time)
	{
		this.end_time = end_time;
	}

	public String getApp_code()
	{
		return app_code;
	}

	public void setApp_code(String app_code)
	{
		this.app_code = app_code;
	}

	public String getM_equ_id()
	{
		return m_equ_id;
	}

	public void setM_equ_id(String m_equ_id)
	{
		this.m_equ_id = m_equ_id;
	}

	public String getSystem_type()
	{
		return system_type;
	}

	public void setSystem_type(String system_type)
	{
		this.system_type = system_type;
	}

	public String getM_app_id()
	{
		return m_app_id;
	}

	public void setM_app_id(String m_app_id)
	{
		this.m_app_id = m_app_id;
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

	public MerchantFormBean getMerchantFormBean()
	{
		return merchantFormBean;
	}

	/**
	 * Setting this bean does not copy its values into the flat fields above, and the flat setters
	 * do not update it.
	 */
	public void setMerchantFormBean(MerchantFormBean merchantFormBean)
	{
		this.merchantFormBean = merchantFormBean;
	}

	public String getMerchant_realname()
	{
		return merchant_realname;
	}

	public void setMerchant_realname(String merchant_realname)
	{
		this.merchant_realname = merchant_realname;
	}

	public MerchantShopFormBean getMerchantShopFormBean()
	{
		return merchantShopFormBean;
	}

	public void setMerchantShopFormBean(MerchantShopFormBean merchantShopFormBean)
	{
		this.merchantShopFormBean = merchantShopFormBean;
	}
   
}
