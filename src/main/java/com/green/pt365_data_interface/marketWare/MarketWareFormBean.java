/*
 * Carries one product as a flat, mutable record: product fields, the owning market's name, hours
 * and logo, up to three levels of category ids and names, and several sort and paging strings. The
 * class only stores values. Prices, counts, stock and dates are strings that no accessor parses,
 * so numeric or date checks belong to whoever fills or reads the bean. Pictures appear twice, as
 * the single string ware_logos and as the list wareLogos, and nothing here keeps the two in step.
 * The only non-null defaults are num at 0 and business_flag at false.
 */
package com.green.pt365_data_interface.marketWare;

import java.io.Serializable;
import java.util.List;

/**
 * 市场商品实体类
 */

public class MarketWareFormBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String ware_id; // 商品编号
    private String market_id; // 市场编号
    private String floor_id; // 楼层编号
    private String ware_type_id; //品类编号
    private String ware_name; //商品名字
    private String ware_logo; //商品logo
    /**
     * This is the only field given an explicit start value, so a new bean reports 0 from getNum
     * even if setNum is never called, while every String field starts as null.
     */
    private int num = 0;
    private String ware_price; //商品价格
    private String ware_old_price; //商品原价
    private String ware_count; //商品评论数
    private String createdate;
    private String ware_discription; //商品描述
    private String market_name; //市场名称
    private String market_start_date; // 开始营业时间
    private String market_end_date;// 结束营业时间
    private String market_logo; // 市场logo
    private String ware_logos; // 商品图片
    /**
     * Declared as the List interface, so serializing the bean succeeds only if the concrete list
     * stored here is itself serializable, as ArrayList is.
     */
    private List<String> wareLogos; // 商品图片集合
    private String ware_sold; // 售量
    private String ware_stock; // 库存
    /**
     * A primitive, so it defaults to false rather than null, and callers cannot tell a flag that
     * was never set apart from one set to false.
     */
    private boolean business_flag; // 经营状态（开始||结束）
    private String ware_one_type_id; // 一级品类编号
    private String ware_one_type_name; // 一级品类商品名称
    private String ware_two_type_id; // 二级品类编号
    private String ware_two_type_name; // 二级品类商品名称
    private String ware_three_type_id; // 三级品类编号
    private String ware_three_type_name; // 三级品类商品名称
    /**
     * Held as a string beside the three id and name pairs; nothing ties its value to which of
     * those pairs is filled.
     */
    private String ware_type_level; // 品类层级
    private String ware_price_flag; // 是否有规格(价格)标志
    /**
     * sort, dir, start and pageSize are plain strings with no checks, so a non-numeric start or
     * pageSize is stored here without complaint.
     */
    private String sort;
    private String dir;
    private String ware_discount; // 折扣
    private String ware_weight; // 重量
    private String start;
    private String pageSize;

    public String getWare_id() {
        return ware_id;
    }

    /**
     * getNum and setNum sit out of field order but work like the rest: a direct read and write of
     * the int field, with any value, negatives included, accepted.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getWare_type_id() {
        return ware_type_id;
    }

    public void setWare_type_id(String ware_type_id) {
        this.ware_type_id = ware_type_id;
    }

    public String getWare_name() {
        return ware_name;
    }

    public void setWare_name(String ware_name) {
        this.ware_name = ware_name;
    }

    public String getWare_logo() {
        return ware_logo;
    }

    public void setWare_logo(String ware_logo) {
        this.ware_logo = ware_logo;
    }

    public String getWare_price() {
        return ware_price;
    }

    public void setWare_price(String ware_price) {
        this.ware_price = ware_price;
    }

    public String getWare_count() {
        return ware_count;
    }

    public void setWare_count(String ware_count) {
        this.ware_count = ware_count;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getWare_discription() {
        return ware_discription;
    }

    public void setWare_discription(String ware_discription) {
        this.ware_discription = ware_discription;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getMarket_start_date() {
        return market_start_date;
    }

    public void setMarket_start_date(String market_start_date) {
        this.market_start_date = market_start_date;
    }

    public String getMarket_end_date() {
        return market_end_date;
    }

    public void setMarket_end_date(String market_end_date) {
        this.market_end_date = market_end_date;
    }

    public String getMarket_logo() {
        return market_logo;
    }

    public void setMarket_logo(String market_logo) {
        this.market_logo = market_logo;
    }

    public String getWare_logos() {
        return ware_logos;
    }

    public void setWare_logos(String ware_logos) {
        this.ware_logos = ware_logos;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this bean; it is
     * null until setWareLogos runs.
     */
    public List<String> getWareLogos() {
        return wareLogos;
    }

    /**
     * Stores the given reference without copying, and the String ware_logos is not updated from
     * it.
     */
    public void setWareLogos(List<String> wareLogos) {
        this.wareLogos = wareLogos;
    }

    public String getWare_sold() {
        return ware_sold;
    }

    public void setWare_sold(String ware_sold) {
        this.ware_sold = ware_sold;
    }

    public String getWare_stock() {
        return ware_stock;
    }

    public void setWare_stock(String ware_stock) {
        this.ware_stock = ware_stock;
    }

    /**
     * Boolean properties use the is prefix, so tools that follow JavaBeans naming see a property
     * named business_flag through this getter.
     */
    public boolean isBusiness_flag() {
        return business_flag;
    }

    public void setBusiness_flag(boolean business_flag) {
        this.business_flag = business_flag;
    }

    public String getWare_one_type_id() {
        return ware_one_type_id;
    }

    public void setWare_one_type_id(String ware_one_type_id) {
        this.ware_one_type_id = ware_one_type_id;
    }

    public String getWare_one_type_name() {
        return ware_one_type_name;
    }

    public void setWare_one_type_name(String ware_one_type_name) {
        this.ware_one_type_name = ware_one_type_name;
    }

    public String getWare_two_type_id() {
        return ware_two_type_id;
    }

    public void setWare_two_type_id(String ware_two_type_id) {
        this.ware_two_type_id = ware_two_type_id;
    }

    public String getWare_two_type_name() {
        return ware_two_type_name;
    }

    public void setWare_two_type_name(String ware_two_type_name) {
        this.ware_two_type_name = ware_two_type_name;
    }

    public String getWare_three_type_id() {
        return ware_three_type_id;
    }

    public void setWare_three_type_id(String ware_three_type_id) {
        this.ware_three_type_id = ware_three_type_id;
    }

    public String getWare_three_type_name() {
        return ware_three_type_name;
    }

    public void setWare_three_type_name(String ware_three_type_name) {
        this.ware_three_type_name = ware_three_type_name;
    }

    public String getWare_type_level() {
        return ware_type_level;
    }

    public void setWare_type_level(String ware_type_level) {
        this.ware_type_level = ware_type_level;
    }

    public String getWare_price_flag() {
        return ware_price_flag;
    }

    public void setWare_price_flag(String ware_price_flag) {
        this.ware_price_flag = ware_price_flag;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getWare_discount() {
        return ware_discount;
    }

    public void setWare_discount(String ware_discount) {
        this.ware_discount = ware_discount;
    }

    public String getWare_weight() {
        return ware_weight;
    }

    public void setWare_weight(String ware_weight) {
        this.ware_weight = ware_weight;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The original-price accessors come last but, like the others, only read and write their own
     * string, with no comparison to ware_price.
     */
    public String getWare_old_price() {
        return ware_old_price;
    }

    public void setWare_old_price(String ware_old_price) {
        this.ware_old_price = ware_old_price;
    }
}
