/*
 * Broad parameter carrier for the data interface. It bundles single beans (SMS, user, user
 * address, shop goods, shop, shopping car, market ware), lists of push messages, markets, orders,
 * addresses, wares, floors, ware types, shop types, advertisements, shops, goods, goods types and
 * person-average ranges, order totals with a pay way, a user id, and a result flag with tip text.
 * It has no logic or validation, and each field is null until set. Getters return the very object
 * or list the setter stored, so anyone holding a list can change what every other holder sees. No
 * field depends on another, so any subset may be filled.
 */
package com.green.pt365_data_interface;

import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementFormBean;
import com.green.pt365_data_interface.market.MarketFormBean;
import com.green.pt365_data_interface.marketFloor.MarketFloorFormBean;
import com.green.pt365_data_interface.marketWare.MarketWareFormBean;
import com.green.pt365_data_interface.marketWareType.MarketWareTypeFormBean;
import com.green.pt365_data_interface.order.OrderFormBean;
import com.green.pt365_data_interface.personAverage.PersonAverageFormBean;
import com.green.pt365_data_interface.pushMsg.PushMsgFormBean;
import com.green.pt365_data_interface.shop.ShopFormBean;
import com.green.pt365_data_interface.shopGoods.ShopGoodsFormBean;
import com.green.pt365_data_interface.shopGoodsType.ShopGoodsTypeFormBean;
import com.green.pt365_data_interface.shopType.ShopTypeFormBean;
import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;
import com.green.pt365_data_interface.sms.SmsFormBean;
import com.green.pt365_data_interface.user.UserAddressFormBean;
import com.green.pt365_data_interface.user.UserFormBean;

import java.util.List;

public class ParameterObject {
	
	/**
	 * Several single-bean fields sit beside list fields of the same type: an address, a ware, shop
	 * goods and a shop. The single and list forms are independent, and setting one never fills or
	 * checks the other.
	 */
	private SmsFormBean smsFormBean;
	private UserAddressFormBean userAddressFormBean;
	private UserFormBean userFormBean;
	private ShopGoodsFormBean shopGoodsFormBean;
	/**
	 * Holds a ShopFormBean under the name shopInfo, so bean-based mapping sees a property called
	 * shopInfo, not shopFormBean. The list of the same type is shopFormBeans.
	 */
	private ShopFormBean shopInfo;
	private ShoppingCarFormBean shoppingCarFormBean;
	private MarketWareFormBean marketWareFormBean;
	/**
	 * The result pair is free text with no fixed set of values here. Setting the flag does not
	 * touch the tip, so the two must be set separately to stay in step.
	 */
	private String resultFlag;
	private String resultTips;
	
	/**
	 * These fields are declared as List, so any List implementation is accepted, including
	 * fixed-size or unmodifiable ones. Adding to a list taken from a getter can therefore throw
	 * UnsupportedOperationException, depending on what the setter received.
	 */
	private List<PushMsgFormBean> pushMsgFormBeans;
	private List<MarketFormBean> marketFormBeans;// 多个商圈
	private List<OrderFormBean> orderFormBeans;// 多个订单
	private List<UserAddressFormBean> userAddressFormBeans;// 多个地址
	private List<MarketWareFormBean> marketWareFormBeans;// 多个商品
	private List<MarketFloorFormBean> marketFloorFormBeans;// 多个货层
	private List<MarketWareTypeFormBean> marketWareTypeFormBeans;// 多个商品类型
	private List<ShopTypeFormBean> shopTypeFormBeans;// 多个商家类型 
	/**
	 * The field is spelled appAdvertisementFromBeans, and name-based bean mapping must use that
	 * exact spelling.
	 */
	private List<AppAdvertisementFormBean> appAdvertisementFromBeans;//广告
	private List<ShopFormBean> shopFormBeans;//商家列表
	private List<ShopGoodsFormBean> shopGoodsFormBeans;//商品列表
	private List<ShopGoodsTypeFormBean> shopGoodsTypeFormBeans;//商品分类
	private List<PersonAverageFormBean> personAverageFormBeans;//人均范围
	
	/**
	 * The three amounts and the pay way are free text. Nothing here computes total_price from
	 * goods_total_price and total_shipping_costs or checks that they agree. Callers must parse
	 * them before doing any arithmetic.
	 */
	private String total_price;// 合计价格
	private String total_shipping_costs;// 合计配送费
	private String goods_total_price;// 合计商品价格
	private String pay_way;// 支付方法
	
	/**
	 * Kept separately from userFormBean, and no code here ties the two together.
	 */
	private String user_id;
	
	/**
	 * The accessors below do not follow the field order. Each is a direct read or assignment with
	 * no copying, null check or side effect.
	 */
	public List<PersonAverageFormBean> getPersonAverageFormBeans() {
		return personAverageFormBeans;
	}
	public void setPersonAverageFormBeans(
			List<PersonAverageFormBean> personAverageFormBeans) {
		this.personAverageFormBeans = personAverageFormBeans;
	}
	public List<ShopFormBean> getShopFormBeans() {
		return shopFormBeans;
	}
	public void setShopFormBeans(List<ShopFormBean> shopFormBeans) {
		this.shopFormBeans = shopFormBeans;
	}
	public List<ShopGoodsFormBean> getShopGoodsFormBeans() {
		return shopGoodsFormBeans;
	}
	public void setShopGoodsFormBeans(List<ShopGoodsFormBean> shopGoodsFormBeans) {
		this.shopGoodsFormBeans = shopGoodsFormBeans;
	}
	public List<ShopGoodsTypeFormBean> getShopGoodsTypeFormBeans() {
		return shopGoodsTypeFormBeans;
	}
	public void setShopGoodsTypeFormBeans(
			List<ShopGoodsTypeFormBean> shopGoodsTypeFormBeans) {
		this.shopGoodsTypeFormBeans = shopGoodsTypeFormBeans;
	}
	public UserAddressFormBean getUserAddressFormBean() {
		return userAddressFormBean;
	}
	public void setUserAddressFormBean(UserAddressFormBean userAddressFormBean) {
		this.userAddressFormBean = userAddressFormBean;
	}
	public List<UserAddressFormBean> getUserAddressFormBeans() {
		return userAddressFormBeans;
	}
	public void setUserAddressFormBeans(
			List<UserAddressFormBean> userAddressFormBeans) {
		this.userAddressFormBeans = userAddressFormBeans;
	}
	public UserFormBean getUserFormBean() {
		return userFormBean;
	}
	public void setUserFormBean(UserFormBean userFormBean) {
		this.userFormBean = userFormBean;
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
	public SmsFormBean getSmsFormBean() {
		return smsFormBean;
	}
	public void setSmsFormBean(SmsFormBean smsFormBean) {
		this.smsFormBean = smsFormBean;
	}
	public List<MarketFormBean> getMarketFormBeans() {
		return marketFormBeans;
	}
	public void setMarketFormBeans(List<MarketFormBean> marketFormBeans) {
		this.marketFormBeans = marketFormBeans;
	}
	public ShopGoodsFormBean getShopGoodsFormBean() {
		return shopGoodsFormBean;
	}
	public void setShopGoodsFormBean(ShopGoodsFormBean shopGoodsFormBean) {
		this.shopGoodsFormBean = shopGoodsFormBean;
	}
	public List<MarketWareTypeFormBean> getMarketWareTypeFormBeans() {
		return marketWareTypeFormBeans;
	}
	public void setMarketWareTypeFormBeans(
			List<MarketWareTypeFormBean> marketWareTypeFormBeans) {
		this.marketWareTypeFormBeans = marketWareTypeFormBeans;
	}
	public List<MarketFloorFormBean> getMarketFloorFormBeans() {
		return marketFloorFormBeans;
	}
	public void setMarketFloorFormBeans(
			List<MarketFloorFormBean> marketFloorFormBeans) {
		this.marketFloorFormBeans = marketFloorFormBeans;
	}
	public List<ShopTypeFormBean> getShopTypeFormBeans() {
		return shopTypeFormBeans;
	}
	public void setShopTypeFormBeans(List<ShopTypeFormBean> shopTypeFormBeans) {
		this.shopTypeFormBeans = shopTypeFormBeans;
	}
	public ShoppingCarFormBean getShoppingCarFormBean() {
		return shoppingCarFormBean;
	}
	public void setShoppingCarFormBean(ShoppingCarFormBean shoppingCarFormBean) {
		this.shoppingCarFormBean = shoppingCarFormBean;
	}
	public List<MarketWareFormBean> getMarketWareFormBeans() {
		return marketWareFormBeans;
	}
	public void setMarketWareFormBeans(
			List<MarketWareFormBean> marketWareFormBeans) {
		this.marketWareFormBeans = marketWareFormBeans;
	}
	public MarketWareFormBean getMarketWareFormBean() {
		return marketWareFormBean;
	}
	public void setMarketWareFormBean(MarketWareFormBean marketWareFormBean) {
		this.marketWareFormBean = marketWareFormBean;
	}
	public List<OrderFormBean> getOrderFormBeans() {
		return orderFormBeans;
	}
	public void setOrderFormBeans(List<OrderFormBean> orderFormBeans) {
		this.orderFormBeans = orderFormBeans;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getTotal_shipping_costs() {
		return total_shipping_costs;
	}
	public void setTotal_shipping_costs(String total_shipping_costs) {
		this.total_shipping_costs = total_shipping_costs;
	}
	public String getGoods_total_price() {
		return goods_total_price;
	}
	public void setGoods_total_price(String goods_total_price) {
		this.goods_total_price = goods_total_price;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public List<PushMsgFormBean> getPushMsgFormBeans() {
		return pushMsgFormBeans;
	}
	public void setPushMsgFormBeans(List<PushMsgFormBean> pushMsgFormBeans) {
		this.pushMsgFormBeans = pushMsgFormBeans;
	}
	public ShopFormBean getShopInfo() {
		return shopInfo;
	}
	public void setShopInfo(ShopFormBean shopInfo) {
		this.shopInfo = shopInfo;
	}
	/**
	 * The getter and setter carry the same From spelling as the field. Renaming one without the
	 * others would split the bean property into two names.
	 */
	public List<AppAdvertisementFormBean> getAppAdvertisementFromBeans() {
		return appAdvertisementFromBeans;
	}
	public void setAppAdvertisementFromBeans(
			List<AppAdvertisementFormBean> appAdvertisementFromBeans) {
		this.appAdvertisementFromBeans = appAdvertisementFromBeans;
	}

}
