/*
 * Holds the data for submitting an order as a tree of plain getters and setters with no logic. The
 * root keeps the buyer's address, the balance-payment state, a rebate seller id and a list of
 * seller groups. Each group lists per-shop entries, and each entry lists its goods, coupons,
 * full-sub offers and opening time ranges. Almost every value is a String, including costs,
 * counts, flags and coordinates, so callers parse them and must allow for null; the only numbers
 * are two long arrival times that start at 0, and usedBalance starts as "0".
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * 提交订单实体数据
 */
public class ShopOrderSubmitBean {
    /**
     * List of seller groups; null until set, and the getter hands out this same list, so edits
     * through it change the bean.
     */
    private List<ShopOrderSellerGroup> shopResultInfoList;

    /**
     * Buyer address block; null until setBuyerAddressMap is called.
     */
    private ShopOrderAddressInfo buyerAddressMap;

    /**
     * Returns the stored address object itself, so setting its fields through this reference
     * updates the order data in place.
     */
    public ShopOrderAddressInfo getBuyerAddressMap() {
        return buyerAddressMap;
    }

    /**
     * Returns the balance block declared further down; field order in the class does not affect
     * its value, which is null until set.
     */
    public ShopOrderBalanceInfo getBuyerBalanceMap() {
        return buyerBalanceMap;
    }

    /**
     * Returns the rebate seller id, a String declared below the address class; null until set.
     */
    public String getRebateSellerId() {
        return rebateSellerId;
    }

    public List<ShopOrderSellerGroup> getShopResultInfoList() {
        return shopResultInfoList;
    }

    /**
     * Stores the reference without copying; passing null clears the address.
     */
    public void setBuyerAddressMap(ShopOrderAddressInfo buyerAddressMap) {
        this.buyerAddressMap = buyerAddressMap;
    }

    /**
     * A new balance block brings its own usedBalance, which is "0" unless that instance was given
     * another value.
     */
    public void setBuyerBalanceMap(ShopOrderBalanceInfo buyerBalanceMap) {
        this.buyerBalanceMap = buyerBalanceMap;
    }

    /**
     * Accepts any string, including null; nothing here checks it against the sellers in the list.
     */
    public void setRebateSellerId(String rebateSellerId) {
        this.rebateSellerId = rebateSellerId;
    }

    /**
     * Keeps the caller's list itself, so later additions to it appear in this bean.
     */
    public void setShopResultInfoList(List<ShopOrderSellerGroup> shopResultInfoList) {
        this.shopResultInfoList = shopResultInfoList;
    }

    /**
     * 订单余额支付和选择
     */
    private ShopOrderBalanceInfo buyerBalanceMap;

    /**
     * Buyer delivery address; every field, latitude, longitude and phone included, is a String
     * with no format check.
     */
    public static class ShopOrderAddressInfo {
        private String addressId;
        /**
         * 地址纬度
         */
        private String buyerAddressLat;
        /**
         * 地址经度
         */
        private String buyerAddressLon;
        /**
         * 地址城市id
         */
        private String cityId;
        /**
         * Address text and its detail part are kept as two separate strings; nothing here joins
         * them.
         */
        private String receiverAddress;
        private String receiverAddressDetail;
        /**
         * Receiver name and phone are stored as given, with no trimming or validation.
         */
        private String receiverName;
        private String receiverPhone;

        /**
         * Returns the address id as stored; null until set.
         */
        public String getAddressId() {
            return addressId;
        }

        /**
         * Returns latitude as text; a caller needing a number must parse it and handle null or
         * blank values.
         */
        public String getBuyerAddressLat() {
            return buyerAddressLat;
        }

        /**
         * Longitude as text, paired with the latitude above; the two are set independently, so one
         * may be null while the other is set.
         */
        public String getBuyerAddressLon() {
            return buyerAddressLon;
        }

        public String getCityId() {
            return cityId;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getReceiverAddressDetail() {
            return receiverAddressDetail;
        }

        public String getReceiverName() {
            return receiverName;
        }

        /**
         * Returns the phone exactly as set, with no formatting.
         */
        public String getReceiverPhone() {
            return receiverPhone;
        }

        /**
         * The setters here store values as given; none of them check for null or empty strings.
         */
        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setBuyerAddressLat(String buyerAddressLat) {
            this.buyerAddressLat = buyerAddressLat;
        }

        public void setBuyerAddressLon(String buyerAddressLon) {
            this.buyerAddressLon = buyerAddressLon;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public void setReceiverAddressDetail(String receiverAddressDetail) {
            this.receiverAddressDetail = receiverAddressDetail;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }
    }


    /**
     * Declared after the nested address class; its accessors sit near the top of the class.
     */
    private String rebateSellerId;

    /**
     * One group of shop entries in the order; the root list can hold several groups.
     */
    public static class ShopOrderSellerGroup {
        /**
         * Null until set; null and an empty list are distinct states that readers must both
         * handle.
         */
        private List<ShopOrderItemInfo> shopSellerInfoList;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ShopOrderItemInfo> getShopSellerInfoList() {
            return shopSellerInfoList;
        }

        /**
         * Stores the caller's list itself; a null argument leaves the group with no list.
         */
        public void setShopSellerInfoList(List<ShopOrderItemInfo> shopSellerInfoList) {
            this.shopSellerInfoList = shopSellerInfoList;
        }

        /**
         * 商家配送信息
         */
        public static class ShopOrderItemInfo {

            /**
             * 预计到达时间
             */
            private String arriveTimeMsg;
            /**
             * Id of the source seller, kept apart from sellerId further down; the bean does not
             * relate the two.
             */
            private String sourceSellerId;
            /**
             * 优惠券id
             */
            private String buyerCouponId;

            /**
             * 商业满减
             */
            private String shopFullSub;
            /**
             * Shop full-sub text, stored next to shopFullSub; both are free strings the bean never
             * combines.
             */
            private String shopFullInfo;
            private String shopLogo;
            /**
             * cost and couponCost are strings, so arithmetic needs parsing; e.g. "30.5" minus "5"
             * gives 25.5 only after both are converted.
             */
            private String cost;
            private String couponCost;
            /**
             * 是否互斥
             */
            private String mutualExclusionFlag;
            /**
             * Dispatch rule message and dispatch cost, both as text; the cost string is not
             * checked to be numeric.
             */
            private String dispatchRuleMsg;
            private String dispatchCost;
            private String postMsg;
            /**
             * 是否免物流
             */
            private String freePostFlag;
            /**
             * Two separate tag strings with their own accessor pairs; setting one leaves the other
             * unchanged.
             */
            private String platformGroupTag;
            private String groupTag;
            /**
             * Buyer note text, stored as given with no length limit here.
             */
            private String buyerNote;
            /**
             * A count held as a String; parse before comparing, since "10" sorts before "9" as
             * text.
             */
            private String canUseFullSubCount;
            /**
             * Shop latitude; its longitude, shopLon, is declared further down, and each is set on
             * its own.
             */
            private String shopLat;
            /**
             * Buyer location coordinates, separate from the address coordinates held in
             * ShopOrderAddressInfo.
             */
            private String buyerLocationLat;
            private String buyerLocationLon;
            private String shopGoodsCount;
            private String moreTimeTag;
            /**
             * displayPaotuiFlag is a String flag; its accepted values are not defined in this
             * class.
             */
            private String displayPaotuiFlag;
            private String shopCityId;
            private String shopAddress;
            /**
             * Held as a String, so callers needing a number must parse it.
             */
            private String shipmentTimeLong;
            private String sellerId;
            private String postTime;
            /**
             * Opening time ranges as a list of start and end strings; null until set.
             */
            private List<ShopOrderTimeRange> openTimeList;
            private String shopOpeningStatus;
            private String shopSumCost;
            private String shopLon;
            private String shopName;
            /**
             * Group time as text, independent of the long arrival fields below.
             */
            private String groupTime;

            /**
             * 卖家名字
             */
            private String sourceSellerSellerName;
            /**
             * 显示到达
             */
            private String arriveTime;
            /**
             * 到达时间
             */
            private long arriveTimeLong = 0;
            /**
             * Like arriveTimeLong above, this starts at 0 rather than null, so an unset value
             * reads as 0; the bean does not derive one from the other.
             */
            private long arriveTimeLongBase = 0;
            /**
             * Distance, its display text and a km flag, all strings set independently of each
             * other.
             */
            private String distance;
            private String distanceInfo;
            private String distanceKmFlag;
            /**
             * 商店代金券数量
             */
            private String couponCount;
            /**
             *商店代金券ID
             */
            private String couponId;
            /**
             * Dispatch type, distribution flag and free-limit post value, all text with no fixed
             * set of values here.
             */
            private String buyerDispatchType;
            private String distributionFlag;
            private String freeLimitPost;

            /**
             * Accessor pair for fullSubId, whose field is declared just below it.
             */
            public String getFullSubId() {
                return fullSubId;
            }

            public void setFullSubId(String fullSubId) {
                this.fullSubId = fullSubId;
            }

            /**
             * Full-sub id as a String; nothing here checks that it matches an entry in
             * fullSubList.
             */
            private String fullSubId;

            /**
             * Goods, coupons and full-sub offers of this shop, each a list that stays null until
             * its setter runs.
             */
            private List<ShopOrderGoodsDetail> shopGoodsList;
            private List<ShopOrderCouponInfo> couponList;
            private List<ShopOrderFullSubInfo> fullSubList;
            private String canClickFlag;
            private String fullSubCost;

            /**
             * Returns the stored list, so removing entries through it changes this bean.
             */
            public List<ShopOrderFullSubInfo> getFullSubList() {
                return fullSubList;
            }

            public void setFullSubList(List<ShopOrderFullSubInfo> fullSubList) {
                this.fullSubList = fullSubList;
            }

            public String getGroupTag() {
                return groupTag;
            }

            public void setGroupTag(String groupTag) {
                this.groupTag = groupTag;
            }

            public String getGroupTime() {
                return groupTime;
            }

            public void setGroupTime(String groupTime) {
                this.groupTime = groupTime;
            }

            public String getMoreTimeTag() {
                return moreTimeTag;
            }

            public void setMoreTimeTag(String moreTimeTag) {
                this.moreTimeTag = moreTimeTag;
            }

            /**
             * mutualExclusionFlag of the shop entry; ShopOrderCouponInfo keeps its own field of
             * the same name, and the two are never synced here.
             */
            public String getMutualExclusionFlag() {
                return mutualExclusionFlag;
            }

            public void setMutualExclusionFlag(String mutualExclusionFlag) {
                this.mutualExclusionFlag = mutualExclusionFlag;
            }

            /**
             * Returns the list of ShopOrderTimeRange itself; both an empty list and null are
             * possible.
             */
            public List<ShopOrderTimeRange> getOpenTimeList() {
                return openTimeList;
            }

            public void setOpenTimeList(List<ShopOrderTimeRange> openTimeList) {
                this.openTimeList = openTimeList;
            }

            public String getPlatformGroupTag() {
                return platformGroupTag;
            }

            public void setPlatformGroupTag(String platformGroupTag) {
                this.platformGroupTag = platformGroupTag;
            }

            public String getPostMsg() {
                return postMsg;
            }

            public void setPostMsg(String postMsg) {
                this.postMsg = postMsg;
            }

            /**
             * Post time as text; the bean does not compare it with openTimeList.
             */
            public String getPostTime() {
                return postTime;
            }

            public void setPostTime(String postTime) {
                this.postTime = postTime;
            }

            /**
             * sellerId is distinct from sourceSellerId; each has its own getter and setter.
             */
            public String getSellerId() {
                return sellerId;
            }

            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            /**
             * Returns the shipment time string unparsed.
             */
            public String getShipmentTimeLong() {
                return shipmentTimeLong;
            }

            public void setShipmentTimeLong(String shipmentTimeLong) {
                this.shipmentTimeLong = shipmentTimeLong;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getShopCityId() {
                return shopCityId;
            }

            public void setShopCityId(String shopCityId) {
                this.shopCityId = shopCityId;
            }

            /**
             * shopFullInfo and shopFullSub have separate accessors; updating one never updates the
             * other.
             */
            public String getShopFullInfo() {
                return shopFullInfo;
            }

            public void setShopFullInfo(String shopFullInfo) {
                this.shopFullInfo = shopFullInfo;
            }

            public String getShopFullSub() {
                return shopFullSub;
            }

            public void setShopFullSub(String shopFullSub) {
                this.shopFullSub = shopFullSub;
            }

            public String getShopGoodsCount() {
                return shopGoodsCount;
            }

            public void setShopGoodsCount(String shopGoodsCount) {
                this.shopGoodsCount = shopGoodsCount;
            }

            /**
             * Returns the goods list reference; callers iterating it should allow for null.
             */
            public List<ShopOrderGoodsDetail> getShopGoodsList() {
                return shopGoodsList;
            }

            /**
             * Stores the goods list as passed, without copying its elements.
             */
            public void setShopGoodsList(List<ShopOrderGoodsDetail> shopGoodsList) {
                this.shopGoodsList = shopGoodsList;
            }

            public String getShopLat() {
                return shopLat;
            }

            public void setShopLat(String shopLat) {
                this.shopLat = shopLat;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getShopLon() {
                return shopLon;
            }

            public void setShopLon(String shopLon) {
                this.shopLon = shopLon;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            /**
             * Opening status as text; the bean does not derive it from openTimeList.
             */
            public String getShopOpeningStatus() {
                return shopOpeningStatus;
            }

            public void setShopOpeningStatus(String shopOpeningStatus) {
                this.shopOpeningStatus = shopOpeningStatus;
            }

            /**
             * Shop sum cost as text; nothing here recomputes it from the goods' sumCost values.
             */
            public String getShopSumCost() {
                return shopSumCost;
            }

            public void setShopSumCost(String shopSumCost) {
                this.shopSumCost = shopSumCost;
            }

            public String getSourceSellerId() {
                return sourceSellerId;
            }

            public void setSourceSellerId(String sourceSellerId) {
                this.sourceSellerId = sourceSellerId;
            }

            public String getSourceSellerSellerName() {
                return sourceSellerSellerName;
            }

            public void setSourceSellerSellerName(String sourceSellerSellerName) {
                this.sourceSellerSellerName = sourceSellerSellerName;
            }

            /**
             * arriveTime and arriveTimeMsg are separate strings beside the long arriveTimeLong;
             * setting one leaves the others unchanged.
             */
            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            /**
             * Returns 0 when never set, because the field is initialised to 0.
             */
            public long getArriveTimeLong() {
                return arriveTimeLong;
            }

            /**
             * Takes any long, including negatives; no range check is made.
             */
            public void setArriveTimeLong(long arriveTimeLong) {
                this.arriveTimeLong = arriveTimeLong;
            }

            /**
             * Returns the base value, 0 when unset.
             */
            public long getArriveTimeLongBase() {
                return arriveTimeLongBase;
            }

            public void setArriveTimeLongBase(long arriveTimeLongBase) {
                this.arriveTimeLongBase = arriveTimeLongBase;
            }

            public String getArriveTimeMsg() {
                return arriveTimeMsg;
            }

            public void setArriveTimeMsg(String arriveTimeMsg) {
                this.arriveTimeMsg = arriveTimeMsg;
            }

            /**
             * The shop entry's buyerCouponId; ShopOrderCouponInfo entries carry their own
             * buyerCouponId, and this bean does not match the two.
             */
            public String getBuyerCouponId() {
                return buyerCouponId;
            }

            public void setBuyerCouponId(String buyerCouponId) {
                this.buyerCouponId = buyerCouponId;
            }

            public String getBuyerDispatchType() {
                return buyerDispatchType;
            }

            public void setBuyerDispatchType(String buyerDispatchType) {
                this.buyerDispatchType = buyerDispatchType;
            }

            public String getBuyerLocationLat() {
                return buyerLocationLat;
            }

            public void setBuyerLocationLat(String buyerLocationLat) {
                this.buyerLocationLat = buyerLocationLat;
            }

            public String getBuyerLocationLon() {
                return buyerLocationLon;
            }

            public void setBuyerLocationLon(String buyerLocationLon) {
                this.buyerLocationLon = buyerLocationLon;
            }

            public String getBuyerNote() {
                return buyerNote;
            }

            public void setBuyerNote(String buyerNote) {
                this.buyerNote = buyerNote;
            }

            /**
             * canClickFlag is a String, so a check must use string equality and allow for null.
             */
            public String getCanClickFlag() {
                return canClickFlag;
            }

            public void setCanClickFlag(String canClickFlag) {
                this.canClickFlag = canClickFlag;
            }

            public String getCanUseFullSubCount() {
                return canUseFullSubCount;
            }

            public void setCanUseFullSubCount(String canUseFullSubCount) {
                this.canUseFullSubCount = canUseFullSubCount;
            }

            /**
             * Returns cost as stored text, e.g. "12.50", which a caller must parse to compute
             * totals.
             */
            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getCouponCost() {
                return couponCost;
            }

            public void setCouponCost(String couponCost) {
                this.couponCost = couponCost;
            }

            /**
             * Coupon count as a String; compare after parsing, not as text.
             */
            public String getCouponCount() {
                return couponCount;
            }

            public void setCouponCount(String couponCount) {
                this.couponCount = couponCount;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            /**
             * Returns the coupon list itself; its entries hold their own cost and limit strings.
             */
            public List<ShopOrderCouponInfo> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<ShopOrderCouponInfo> couponList) {
                this.couponList = couponList;
            }

            /**
             * Dispatch cost text; not checked to be numeric.
             */
            public String getDispatchCost() {
                return dispatchCost;
            }

            public void setDispatchCost(String dispatchCost) {
                this.dispatchCost = dispatchCost;
            }

            public String getDispatchRuleMsg() {
                return dispatchRuleMsg;
            }

            public void setDispatchRuleMsg(String dispatchRuleMsg) {
                this.dispatchRuleMsg = dispatchRuleMsg;
            }

            /**
             * Returns displayPaotuiFlag unparsed; null until set.
             */
            public String getDisplayPaotuiFlag() {
                return displayPaotuiFlag;
            }

            public void setDisplayPaotuiFlag(String displayPaotuiFlag) {
                this.displayPaotuiFlag = displayPaotuiFlag;
            }

            /**
             * Distance is stored as text exactly as set, with no unit conversion.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDistanceInfo() {
                return distanceInfo;
            }

            public void setDistanceInfo(String distanceInfo) {
                this.distanceInfo = distanceInfo;
            }

            public String getDistanceKmFlag() {
                return distanceKmFlag;
            }

            public void setDistanceKmFlag(String distanceKmFlag) {
                this.distanceKmFlag = distanceKmFlag;
            }

            /**
             * Returns the distribution flag text as set.
             */
            public String getDistributionFlag() {
                return distributionFlag;
            }

            public void setDistributionFlag(String distributionFlag) {
                this.distributionFlag = distributionFlag;
            }

            public String getFreeLimitPost() {
                return freeLimitPost;
            }

            public void setFreeLimitPost(String freeLimitPost) {
                this.freeLimitPost = freeLimitPost;
            }

            /**
             * Free-post flag as text; its accepted values are not fixed in this class.
             */
            public String getFreePostFlag() {
                return freePostFlag;
            }

            public void setFreePostFlag(String freePostFlag) {
                this.freePostFlag = freePostFlag;
            }

            /**
             * Full-sub cost as text; it is not derived from fullSubList here.
             */
            public String getFullSubCost() {
                return fullSubCost;
            }

            public void setFullSubCost(String fullSubCost) {
                this.fullSubCost = fullSubCost;
            }

            /**
             * One goods line in a shop entry; every field, counts and costs included, is a String.
             */
            public static class ShopOrderGoodsDetail {
                private String goodsName;
                private String goodsId;
                private String cartId;
                private String commend;
                private String goodsLogo;
                private String couponsFlag;
                /**
                 * Add and sub click flags are independent strings with their own accessors.
                 */
                private String addClickFlag;
                private String subClickFlag;
                private String fullSubFlag;
                /**
                 * goodsCount and currentCount are separate strings; nothing here keeps them equal.
                 */
                private String goodsCount;
                private String specName;
                private String goodsSpecId;
                /**
                 * Unit cost and sum cost are both text; the bean does not compute sumCost from
                 * currentCost times goodsCount, e.g. "3" times "2.5" is never turned into "7.5"
                 * here.
                 */
                private String currentCost;
                private String sumCost;
                private String currentCount;
                private String goodsType;
                /**
                 * Group and activity identifiers for the goods line, all held as text.
                 */
                private String groupId;
                private String platformGroupGoodsId;
                private String activityId;
                private String activityType;
                private String groupCost;

                /**
                 * Activity id and type of the goods line, returned as stored text.
                 */
                public String getActivityId() {
                    return activityId;
                }

                public String getActivityType() {
                    return activityType;
                }

                public String getAddClickFlag() {
                    return addClickFlag;
                }

                public String getCartId() {
                    return cartId;
                }

                public String getCommend() {
                    return commend;
                }

                public String getCouponsFlag() {
                    return couponsFlag;
                }

                public String getCurrentCost() {
                    return currentCost;
                }

                public String getCurrentCount() {
                    return currentCount;
                }

                public String getFullSubFlag() {
                    return fullSubFlag;
                }

                /**
                 * Returns the count as text; parse before doing arithmetic.
                 */
                public String getGoodsCount() {
                    return goodsCount;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsLogo() {
                    return goodsLogo;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsSpecId() {
                    return goodsSpecId;
                }

                public String getGoodsType() {
                    return goodsType;
                }

                public String getGroupCost() {
                    return groupCost;
                }

                public String getGroupId() {
                    return groupId;
                }

                public String getPlatformGroupGoodsId() {
                    return platformGroupGoodsId;
                }

                public String getSpecName() {
                    return specName;
                }

                public String getSubClickFlag() {
                    return subClickFlag;
                }

                /**
                 * Returns the stored sum cost string unchanged.
                 */
                public String getSumCost() {
                    return sumCost;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public void setActivityType(String activityType) {
                    this.activityType = activityType;
                }

                public void setAddClickFlag(String addClickFlag) {
                    this.addClickFlag = addClickFlag;
                }

                public void setCartId(String cartId) {
                    this.cartId = cartId;
                }

                public void setCommend(String commend) {
                    this.commend = commend;
                }

                public void setCouponsFlag(String couponsFlag) {
                    this.couponsFlag = couponsFlag;
                }

                /**
                 * Stores the given unit cost without updating sumCost.
                 */
                public void setCurrentCost(String currentCost) {
                    this.currentCost = currentCost;
                }

                public void setCurrentCount(String currentCount) {
                    this.currentCount = currentCount;
                }

                public void setFullSubFlag(String fullSubFlag) {
                    this.fullSubFlag = fullSubFlag;
                }

                /**
                 * Stores the count text without updating sumCost or currentCount.
                 */
                public void setGoodsCount(String goodsCount) {
                    this.goodsCount = goodsCount;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public void setGoodsLogo(String goodsLogo) {
                    this.goodsLogo = goodsLogo;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setGoodsSpecId(String goodsSpecId) {
                    this.goodsSpecId = goodsSpecId;
                }

                public void setGoodsType(String goodsType) {
                    this.goodsType = goodsType;
                }

                public void setGroupCost(String groupCost) {
                    this.groupCost = groupCost;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public void setPlatformGroupGoodsId(String platformGroupGoodsId) {
                    this.platformGroupGoodsId = platformGroupGoodsId;
                }

                public void setSpecName(String specName) {
                    this.specName = specName;
                }

                public void setSubClickFlag(String subClickFlag) {
                    this.subClickFlag = subClickFlag;
                }

                public void setSumCost(String sumCost) {
                    this.sumCost = sumCost;
                }
            }

            /**
             * 店铺营业时间
             */
            public static class ShopOrderTimeRange {
                /**
                 * 开始时间
                 */
                private String startTime;
                /**
                 * 结束时间
                 */
                private String endTime;

                /**
                 * Returns the end time string; the bean does not check that it falls after
                 * startTime.
                 */
                public String getEndTime() {
                    return endTime;
                }

                /**
                 * Returns the start time text as set; no parsing is done here.
                 */
                public String getStartTime() {
                    return startTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                /**
                 * Sets the start time as text with no format check.
                 */
                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }
            }

            /**
             * 商店优惠券信息List
             */
            public static class ShopOrderCouponInfo {
                /**
                 * Activity name and spending limit as text; buyCostLimit must be parsed before any
                 * threshold test.
                 */
                private String activityName;
                private String buyCostLimit;
                /**
                 * 优惠券ID
                 */
                private String buyerCouponId;
                /**
                 * 优惠券金额
                 */
                private String cost;
                /**
                 * 优惠券编号
                 */
                private String couponId;
                /**
                 * 结束时间
                 */
                private String endTime;
                /**
                 * isUse and lengthFlag are string flags; null is possible until set.
                 */
                private String isUse;
                private String lengthFlag;
                /**
                 * 是否互斥
                 */
                private String mutualExclusionFlag;
                /**
                 * 开始时间
                 */
                private String startTime;
                /**
                 * 优惠券描述信息
                 */
                private String useDescription;
                /**
                 * Stored as plain text with its own accessor pair.
                 */
                private String goodsUseRang;

                public String getActivityName() {
                    return activityName;
                }

                public String getBuyCostLimit() {
                    return buyCostLimit;
                }

                public String getBuyerCouponId() {
                    return buyerCouponId;
                }

                /**
                 * Returns the coupon cost as text; parse before subtracting it from a total.
                 */
                public String getCost() {
                    return cost;
                }

                /**
                 * couponId and buyerCouponId are separate fields; setting one leaves the other
                 * unchanged.
                 */
                public String getCouponId() {
                    return couponId;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getGoodsUseRang() {
                    return goodsUseRang;
                }

                /**
                 * Returns isUse unparsed; compare with string equality.
                 */
                public String getIsUse() {
                    return isUse;
                }

                public String getLengthFlag() {
                    return lengthFlag;
                }

                /**
                 * Coupon-level mutual exclusion flag, independent of the shop entry's field of the
                 * same name.
                 */
                public String getMutualExclusionFlag() {
                    return mutualExclusionFlag;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getUseDescription() {
                    return useDescription;
                }

                public void setActivityName(String activityName) {
                    this.activityName = activityName;
                }

                public void setBuyCostLimit(String buyCostLimit) {
                    this.buyCostLimit = buyCostLimit;
                }

                public void setBuyerCouponId(String buyerCouponId) {
                    this.buyerCouponId = buyerCouponId;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public void setCouponId(String couponId) {
                    this.couponId = couponId;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setGoodsUseRang(String goodsUseRang) {
                    this.goodsUseRang = goodsUseRang;
                }

                public void setIsUse(String isUse) {
                    this.isUse = isUse;
                }

                public void setLengthFlag(String lengthFlag) {
                    this.lengthFlag = lengthFlag;
                }

                public void setMutualExclusionFlag(String mutualExclusionFlag) {
                    this.mutualExclusionFlag = mutualExclusionFlag;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setUseDescription(String useDescription) {
                    this.useDescription = useDescription;
                }
            }

            /**
             * Full and sub amounts as strings, unlike the float pair in the cart's
             * FullSubListBean.
             */
            public static class ShopOrderFullSubInfo{
                private String full;

                public String getFull() {
                    return full;
                }

                /**
                 * Returns sub, whose field is declared at the end of the class.
                 */
                public String getSub() {
                    return sub;
                }

                public void setFull(String full) {
                    this.full = full;
                }

                public void setSub(String sub) {
                    this.sub = sub;
                }

                /**
                 * Declared after its accessors; its position in the class does not change its null
                 * default.
                 */
                private String sub;
            }
        }
    }

    /**
     * 余额支付实体
     */
    public static class ShopOrderBalanceInfo {
        /**
         * 余额
         */
        private String balance;

        /**
         * chooseFlag and balanceFlag are separate strings; setting one changes neither the other
         * nor usedBalance.
         */
        private String chooseFlag;

        /**
         * 余额支付
         */
        private String balanceFlag;
        /**
         * 已使用余额
         */
        private String usedBalance = "0";

        /**
         * Returns the balance text; null until set.
         */
        public String getBalance() {
            return balance;
        }

        public String getBalanceFlag() {
            return balanceFlag;
        }

        public String getChooseFlag() {
            return chooseFlag;
        }

        /**
         * Returns "0" for a fresh instance, so parsing an unset value gives zero rather than
         * failing on null.
         */
        public String getUsedBalance() {
            return usedBalance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBalanceFlag(String balanceFlag) {
            this.balanceFlag = balanceFlag;
        }

        public void setChooseFlag(String chooseFlag) {
            this.chooseFlag = chooseFlag;
        }

        /**
         * Overwrites the "0" default; passing null makes the getter return null afterwards.
         */
        public void setUsedBalance(String usedBalance) {
            this.usedBalance = usedBalance;
        }
    }
}
