/*
 * Describes one band of freight-charge rules. It keeps a start and end standard that bound where
 * the band applies, a base distance with its base charge, a per-kilometre charge beyond that
 * distance, and an upper limit on the charge. All values are held as strings, and no cost is
 * computed in this class.
 */
package com.green.dispatchEmployeeAppInterface.shippingCosts;

/**
 * 运费规则
 */
public class ShippingCostsFormBean {
	/**
	 * The start and end standards are stored verbatim. Nothing here checks that start is below end
	 * or parses either value as a number.
	 */
	private String start_standard;//开始标准
	private String end_standard;//结束标准
	/**
	 * The base distance, its charge, the per-kilometre rate and the limit are all text. Any fee
	 * calculation must parse each one and handle null for a value that was never set.
	 */
	private String base_kilometer;//基本公里数
	private String base_shipping_costs;//基本公里数对应的单价
	private String per_kilometer_shipping_costs;//超过基本公里数后没公里的运费
	private String limit_shipping_costs;//运费上限
	public String getStart_standard() {
		return start_standard;
	}
	public void setStart_standard(String start_standard) {
		this.start_standard = start_standard;
	}
	public String getEnd_standard() {
		return end_standard;
	}
	public void setEnd_standard(String end_standard) {
		this.end_standard = end_standard;
	}
	public String getBase_kilometer() {
		return base_kilometer;
	}
	public void setBase_kilometer(String base_kilometer) {
		this.base_kilometer = base_kilometer;
	}
	public String getBase_shipping_costs() {
		return base_shipping_costs;
	}
	public void setBase_shipping_costs(String base_shipping_costs) {
		this.base_shipping_costs = base_shipping_costs;
	}
	public String getPer_kilometer_shipping_costs() {
		return per_kilometer_shipping_costs;
	}
	public void setPer_kilometer_shipping_costs(String per_kilometer_shipping_costs) {
		this.per_kilometer_shipping_costs = per_kilometer_shipping_costs;
	}
	public String getLimit_shipping_costs() {
		return limit_shipping_costs;
	}
	public void setLimit_shipping_costs(String limit_shipping_costs) {
		this.limit_shipping_costs = limit_shipping_costs;
	}

}
