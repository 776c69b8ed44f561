/*
 * Bundles a shop-related reply in one object. It holds a result flag and tip, one
 * MerchantShopFormBean and a list of them, three lists of person-average, shop-type and
 * administrative beans, and some standalone strings for shop id, merchant id, a date range, a
 * business flag and an administrative name. Those standalone strings are independent of the
 * same-named fields inside merchantShopFormBean, so setting one never updates the other. Lists are
 * kept by reference and are null until set.
 */
package com.green.merchantAppInterface.merchantShop;

import com.green.merchantAppInterface.administrative.AdministrativeFormBean;
import com.green.merchantAppInterface.personAverage.PersonAverageFormBean;
import com.green.merchantAppInterface.shopType.ShopTypeFormBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantShopDto implements Serializable
{
	/**
	 * Fixed at 1L, so serialized instances stay readable across recompiles as long as field
	 * changes remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 返回信息
	private String resultFlag;
	private String resultTips;
	private MerchantShopFormBean merchantShopFormBean;
	/**
	 * The single bean and the list are separate fields, so filling one leaves the other null.
	 */
	private ArrayList<MerchantShopFormBean> merchantShopFormBeans;

	/**
	 * These three are declared as List while merchantShopFormBeans is an ArrayList, so their
	 * setters accept any List implementation, and the getters hand back the very object that was
	 * set.
	 */
	private List<PersonAverageFormBean> personAverageFormBeans;
	private List<ShopTypeFormBean> shopTypeFormBeans;
	private List<AdministrativeFormBean> administrativeFormBeans;

	/**
	 * This field matches the same-named field in MerchantShopFormBean, but the two are not linked
	 * and hold separate values.
	 */
	private String bussiness_flag;
	/**
	 * Start and end dates are Strings, and nothing checks that the end follows the start.
	 */
	private String shop_start_date;
	private String shop_end_date;
	private String shop_id;
	private String merchant_id;
	private String administrative_name;

	public String getAdministrative_name()
	{
		return administrative_name;
	}

	public void setAdministrative_name(String administrative_name)
	{
		this.administrative_name = administrative_name;
	}

	public String getMerchant_id()
	{
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id)
	{
		this.merchant_id = merchant_id;
	}

	public String getResultFlag()
	{
		return resultFlag;
	}

	public void setResultFlag(String resultFlag)
	{
		this.resultFlag = resultFlag;
	}

	public MerchantShopFormBean getMerchantShopFormBean()
	{
		return merchantShopFormBean;
	}

	public void setMerchantShopFormBean(
			MerchantShopFormBean merchantShopFormBean)
	{
		this.merchantShopFormBean = merchantShopFormBean;
	}

	public ArrayList<MerchantShopFormBean> getMerchantShopFormBeans()
	{
		return merchantShopFormBeans;
	}

	public void setMerchantShopFormBeans(
			ArrayList<MerchantShopFormBean> merchantShopFormBeans)
	{
		this.merchantShopFormBeans = merchantShopFormBeans;
	}

	public String getResultTips()
	{
		return resultTips;
	}

	public void setResultTips(String resultTips)
	{
		this.resultTips = resultTips;
	}

	public String getShop_start_date()
	{
		return shop_start_date;
	}

	public void setShop_start_date(String shop_start_date)
	{
		this.shop_start_date = shop_start_date;
	}

	public String getShop_end_date()
	{
		return shop_end_date;
	}

	public void setShop_end_date(String shop_end_date)
	{
		this.shop_end_date = shop_end_date;
	}

	public String getBussiness_flag()
	{
		return bussiness_flag;
	}

	public void setBussiness_flag(String bussiness_flag)
	{
		this.bussiness_flag = bussiness_flag;
	}

	public String getShop_id()
	{
		return shop_id;
	}

	public void setShop_id(String shop_id)
	{
		this.shop_id = shop_id;
	}

	public List<PersonAverageFormBean> getPersonAverageFormBeans()
	{
		return personAverageFormBeans;
	}

	public void setPersonAverageFormBeans(
			List<PersonAverageFormBean> personAverageFormBeans)
	{
		this.personAverageFormBeans = personAverageFormBeans;
	}

	public List<ShopTypeFormBean> getShopTypeFormBeans()
	{
		return shopTypeFormBeans;
	}

	public void setShopTypeFormBeans(List<ShopTypeFormBean> shopTypeFormBeans)
	{
		this.shopTypeFormBeans = shopTypeFormBeans;
	}

	public List<AdministrativeFormBean> getAdministrativeFormBeans()
	{
		return administrativeFormBeans;
	}

	public void setAdministrativeFormBeans(
			List<AdministrativeFormBean> administrativeFormBeans)
	{
		this.administrativeFormBeans = administrativeFormBeans;
	}
	
	
}
