/*
 * Describes one shop as thirty-two text fields. They cover identity, address and coordinates,
 * contact numbers, opening dates, pricing and rebate text, manager details, picture, log and link
 * strings, and several flags and review fields. MerchantDto holds one of these, and
 * MerchantShopDto holds one and a list of them. Every getter returns its field and every setter
 * overwrites it without validation, so all typing, range and format rules lie with whoever fills
 * the bean.
 */
package com.green.merchantAppInterface.merchantShop;

import java.io.Serializable;

public class MerchantShopFormBean implements Serializable
{
	/**
	 * An explicit serialVersionUID keeps the stream identity stable across recompiles. Adding a
	 * field stays compatible, and fields absent from an older stream read back as null.
	 */
	private static final long serialVersionUID = -295148950444842941L;
	
	/**
	 * shop_id and merchant_id tie the shop to its owner only by matching text; nothing here refers
	 * to a MerchantFormBean object.
	 */
	private String shop_id;

	private String merchant_id;

	private String shop_address;

	private String shop_name;

	private String shop_citycode;

	private String shop_phone;

	private String createdate;

	private String shop_code;
	
	/**
	 * Longitude and latitude are kept as Strings, so they must be parsed before any distance math,
	 * and a value such as "116.40" keeps its exact text, including the trailing zero.
	 */
	private String shop_lon;
	
	private String shop_lat;
	
	/**
	 * shop_tel is a separate field from shop_phone; setting one leaves the other unchanged.
	 */
	private String shop_tel;
	
	private String shop_license;
	
	/**
	 * capita_consumption and shop_rebates hold amounts as text, so no currency, scale or sign is
	 * enforced, and summing them needs a parse step first.
	 */
	private String capita_consumption;
	
	private String shipping_flag;
	
	/**
	 * Opening dates are Strings with no order check between start and end. They are stored apart
	 * from the same-named fields on MerchantShopDto.
	 */
	private String shop_start_date;
	
	private String shop_end_date;
	
	private String shop_description;
	
	private String foodstype;
	
	private String shop_manager_name;
	
	/**
	 * Manager name and card number are stored exactly as given, with no masking or format check.
	 */
	private String shop_manager_card;

	private String shop_meituan_url;
	
	private String shop_baidu_url;
	
	private String administrative_id;
	
	private String shop_type_id;
	
	private String shop_rebates;
	
	private String shop_log;
	
	/**
	 * Picture and log fields are single Strings; if several items are packed into one, nothing
	 * here splits them, so the packing format is up to the writer.
	 */
	private String shop_environment_pictures;
	
	/**
	 * bussiness_flag, merchant_receive_flag and show_flag take any text. No allowed set is
	 * enforced, and changing one does not reset check_fail_reason or shop_checkcode.
	 */
	private String bussiness_flag;
	
	private String merchant_receive_flag;
	
	private String show_flag;
	
	private String check_fail_reason;
	
	private String shop_checkcode;

	public String getShop_id()
	{
		return shop_id;
	}

	public void setShop_id(String shop_id)
	{
		this.shop_id = shop_id;
	}

	public String getMerchant_id()
	{
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id)
	{
		this.merchant_id = merchant_id;
	}

	public String getShop_address()
	{
		return shop_address;
	}

	public void setShop_address(String shop_address)
	{
		this.shop_address = shop_address;
	}

	public String getShop_name()
	{
		return shop_name;
	}

	public void setShop_name(String shop_name)
	{
		this.shop_name = shop_name;
	}

	public String getShop_citycode()
	{
		return shop_citycode;
	}

	public void setShop_citycode(String shop_citycode)
	{
		this.shop_citycode = shop_citycode;
	}

	public String getShop_phone()
	{
		return shop_phone;
	}

	public void setShop_phone(String shop_phone)
	{
		this.shop_phone = shop_phone;
	}

	public String getCreatedate()
	{
		return createdate;
	}

	public void setCreatedate(String createdate)
	{
		this.createdate = createdate;
	}

	public String getShop_code()
	{
		return shop_code;
	}

	public void setShop_code(String shop_code)
	{
		this.shop_code = shop_code;
	}

	public String getShop_lon()
	{
		return shop_lon;
	}

	public void setShop_lon(String shop_lon)
	{
		this.shop_lon = shop_lon;
	}

	public String getShop_lat()
	{
		return shop_lat;
	}

	public void setShop_lat(String shop_lat)
	{
		this.shop_lat = shop_lat;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_license()
	{
		return shop_license;
	}

	public void setShop_license(String shop_license)
	{
		this.shop_license = shop_license;
	}

	public String getCapita_consumption()
	{
		return capita_consumption;
	}

	public void setCapita_consumption(String capita_consumption)
	{
		this.capita_consumption = capita_consumption;
	}

	public String getShipping_flag()
	{
		return shipping_flag;
	}

	public void setShipping_flag(String shipping_flag)
	{
		this.shipping_flag = shipping_flag;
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

	public String getShop_description()
	{
		return shop_description;
	}

	public void setShop_description(String shop_description)
	{
		this.shop_description = shop_description;
	}

	public String getFoodstype()
	{
		return foodstype;
	}

	public void setFoodstype(String foodstype)
	{
		this.foodstype = foodstype;
	}

	public String getShop_manager_name()
	{
		return shop_manager_name;
	}

	public void setShop_manager_name(String shop_manager_name)
	{
		this.shop_manager_name = shop_manager_name;
	}

	public String getShop_manager_card()
	{
		return shop_manager_card;
	}

	public void setShop_manager_card(String shop_manager_card)
	{
		this.shop_manager_card = shop_manager_card;
	}

	public String getShop_meituan_url()
	{
		return shop_meituan_url;
	}

	public void setShop_meituan_url(String shop_meituan_url)
	{
		this.shop_meituan_url = shop_meituan_url;
	}
	
	public String getShop_baidu_url()
	{
		return shop_baidu_url;
	}

	public void setShop_baidu_url(String shop_baidu_url)
	{
		this.shop_baidu_url = shop_baidu_url;
	}

	public String getAdministrative_id() {
		return administrative_id;
	}

	public void setAdministrative_id(String administrative_id) {
		this.administrative_id = administrative_id;
	}

	public String getShop_type_id()
	{
		return shop_type_id;
	}

	public void setShop_type_id(String shop_type_id)
	{
		this.shop_type_id = shop_type_id;
	}

	public String getShop_rebates() {
		return shop_rebates;
	}

	public void setShop_rebates(String shop_rebates) {
		this.shop_rebates = shop_rebates;
	}

	public String getShop_log() {
		return shop_log;
	}

	public void setShop_log(String shop_log) {
		this.shop_log = shop_log;
	}

	public String getShop_environment_pictures() {
		return shop_environment_pictures;
	}

	public void setShop_environment_pictures(String shop_environment_pictures) {
		this.shop_environment_pictures = shop_environment_pictures;
	}

	public String getBussiness_flag() {
		return bussiness_flag;
	}

	public void setBussiness_flag(String bussiness_flag) {
		this.bussiness_flag = bussiness_flag;
	}

	public String getMerchant_receive_flag() {
		return merchant_receive_flag;
	}

	public void setMerchant_receive_flag(String merchant_receive_flag) {
		this.merchant_receive_flag = merchant_receive_flag;
	}

	public String getShop_checkcode()
	{
		return shop_checkcode;
	}

	public void setShop_checkcode(String shop_checkcode)
	{
		this.shop_checkcode = shop_checkcode;
	}

	public String getShow_flag()
	{
		return show_flag;
	}

	public void setShow_flag(String show_flag)
	{
		this.show_flag = show_flag;
	}

	/**
	 * No field depends on another, so the bean can be filled in any order, and fields never set
	 * stay null.
	 */
	public String getCheck_fail_reason() {
		return check_fail_reason;
	}

	public void setCheck_fail_reason(String check_fail_reason) {
		this.check_fail_reason = check_fail_reason;
	}

	
}
