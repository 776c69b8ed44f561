/*
 * Mirrors the catalogue as a tree of nested holders: the root holds one RepairBean and a list of
 * ProductListBean tabs, each tab holds a list of ListBean services, and each service holds a list
 * of ServiceListBean sub-items. Every value is a string and every list field starts null, so a
 * part absent from the stored data stays null and callers must check before iterating. The setters
 * store the reference they are given.
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * The home-repair service catalogue kept under "zmnServiceType": the repair entry of the help page
 * (title, time, lowest price) and the product tabs, each with its services and their charges.
 */
public class ZMNTypeBean {

    /**
     * Null until set; the repair entry's title, time and money come from here.
     */
    private RepairBean repair;
    /**
     * Unlike the lists of ZMNTimesBean, this list is not created empty: null means no tabs were
     * stored.
     */
    private List<ProductListBean> productList;

    public RepairBean getRepair() {
        return repair;
    }

    public void setRepair(RepairBean repair) {
        this.repair = repair;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * All three values are text as stored; money is not a number here, so any sum or comparison
     * needs it parsed first.
     */
    public static class RepairBean {

        private String title;
        private String time;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /** One tab: its name and its services. */
    public static class ProductListBean {

        private String name;
        /**
         * The services of this tab, or null when the tab carries none.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** One service: its name, charge kind and amount, what it covers and its sub-items. */
        public static class ListBean {

            private String goodsName;
            /**
             * chargeType and money together describe the charge; both stay strings, and this class
             * does not relate one to the other.
             */
            private String chargeType;
            private String money;
            private String serviceType;
            /**
             * serviceType, serviceTime, chargeStandard and instructions are free texts kept
             * without any check or format.
             */
            private String serviceTime;
            private String chargeStandard;
            private String instructions;
            /**
             * Sub-items of the service; null when the stored service has none.
             */
            private List<ServiceListBean> serviceList;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getServiceType() {
                return serviceType;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public String getChargeStandard() {
                return chargeStandard;
            }

            public void setChargeStandard(String chargeStandard) {
                this.chargeStandard = chargeStandard;
            }

            public String getInstructions() {
                return instructions;
            }

            public void setInstructions(String instructions) {
                this.instructions = instructions;
            }

            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                // Stores the given list itself, so later changes to that list show through
                // getServiceList.
                this.serviceList = serviceList;
            }

            /**
             * One sub-item: a title and a tip, both plain text with no further structure.
             */
            public static class ServiceListBean {

                private String title;
                private String tip;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTip() {
                    return tip;
                }

                public void setTip(String tip) {
                    this.tip = tip;
                }
            }
        }
    }
}
