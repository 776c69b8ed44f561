/*
 * Holds a result made of one price font colour string and a list of sellers. Each seller has shop
 * details, two distance strings, an opening status, three goods lists and a list of activity
 * entries. Every value is a String or a List, and each accessor only reads or writes its field
 * with no parsing, validation, defaulting or copying, so anything never set stays null. The nested
 * classes are static, so each can be built with new on its own and then added to its parent list.
 * The three goods classes declare the same 22 fields but share no supertype, so shared handling
 * must be written per type.
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * Both fields start null, so a reader must tell a missing seller list (null) from an empty one.
 */
public class NearlySearchBean {

    /**
     * One colour string for the whole result rather than one per seller or per item; it is kept as
     * text exactly as set, with no format check.
     */
    private String priceFontColor;
    /**
     * Sellers stay in the order the list holds them; this class never sorts or filters, so any
     * order by distance or status comes from whoever fills it.
     */
    private List<SellerListBean> sellerList;

    /**
     * Returns the stored string as is; null until setPriceFontColor is called.
     */
    public String getPriceFontColor() {
        return priceFontColor;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean.
     */
    public List<SellerListBean> getSellerList() {
        return sellerList;
    }

    /**
     * Accepts any string, including null or empty, and overwrites the previous value.
     */
    public void setPriceFontColor(String priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getSellerList; passing null clears it.
     */
    public void setSellerList(List<SellerListBean> sellerList) {
        this.sellerList = sellerList;
    }

    /**
     * One seller entry. Because it is static it needs no NearlySearchBean instance, e.g. new
     * NearlySearchBean.SellerListBean(). All twelve fields start null and are independent of one
     * another.
     */
    public static class SellerListBean {

        /**
         * Kept as raw text; nothing here maps it to a fixed set of values.
         */
        private String dispatchType;
        /**
         * distance and distanceKm are two separate strings; setting one never changes the other,
         * so a caller that shows both must set both.
         */
        private String distance;
        private String distanceKm;
        /**
         * A String, not a boolean or enum, so checks against it are text comparisons and a null
         * must be handled by the caller.
         */
        private String openingStatus;
        /**
         * The goods items below carry their own sellerId; nothing here keeps those equal to this
         * one.
         */
        private String sellerId;
        private String sellerLogo;
        private String shopAddress;
        private String shopName;
        /**
         * The three goods lists use three distinct element types, so an item built as one type
         * cannot be placed into another list even though the fields match.
         */
        private List<HotSellListBean> hotSellList;
        private List<OrdinaryListBean> ordinaryList;
        private List<RecommendListBean> recommendList;
        /**
         * Activity entries for the seller; the list may be null, empty or any length, as nothing
         * here limits it.
         */
        private List<SellerActivityInfoBean> sellerActivityInfo;

        public String getDispatchType() {
            return dispatchType;
        }

        /**
         * Returns the raw text. A caller needing a number must parse it, e.g.
         * Double.parseDouble("1.5") gives 1.5, and must cope with null or a NumberFormatException
         * on non-numeric text.
         */
        public String getDistance() {
            return distance;
        }

        /**
         * Independent of getDistance; neither value is derived from the other here.
         */
        public String getDistanceKm() {
            return distanceKm;
        }

        public String getOpeningStatus() {
            return openingStatus;
        }

        /**
         * Returns this seller's id only; it is not read from or checked against the goods items.
         */
        public String getSellerId() {
            return sellerId;
        }

        public String getSellerLogo() {
            return sellerLogo;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * Returns the stored list reference, so changes through it alter this seller; the same
         * holds for the other three list getters.
         */
        public List<HotSellListBean> getHotSellList() {
            return hotSellList;
        }

        public List<OrdinaryListBean> getOrdinaryList() {
            return ordinaryList;
        }

        public List<RecommendListBean> getRecommendList() {
            return recommendList;
        }

        public List<SellerActivityInfoBean> getSellerActivityInfo() {
            return sellerActivityInfo;
        }

        /**
         * No validation or normalisation; the value is stored as passed.
         */
        public void setDispatchType(String dispatchType) {
            this.dispatchType = dispatchType;
        }

        /**
         * Updates distance only; distanceKm keeps whatever it held before.
         */
        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Updates distanceKm only, leaving distance untouched.
         */
        public void setDistanceKm(String distanceKm) {
            this.distanceKm = distanceKm;
        }

        public void setOpeningStatus(String openingStatus) {
            this.openingStatus = openingStatus;
        }

        /**
         * Does not propagate to the sellerId held by any goods item in the lists.
         */
        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerLogo(String sellerLogo) {
            this.sellerLogo = sellerLogo;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Stores the given reference without copying; null replaces any existing list.
         */
        public void setHotSellList(List<HotSellListBean> hotSellList) {
            this.hotSellList = hotSellList;
        }

        public void setOrdinaryList(List<OrdinaryListBean> ordinaryList) {
            this.ordinaryList = ordinaryList;
        }

        public void setRecommendList(List<RecommendListBean> recommendList) {
            this.recommendList = recommendList;
        }

        /**
         * Same reference handling as the other list setters; no entry is checked.
         */
        public void setSellerActivityInfo(List<SellerActivityInfoBean> sellerActivityInfo) {
            this.sellerActivityInfo = sellerActivityInfo;
        }

        /**
         * One entry in a seller's first goods list. Its 22 String fields all start null and have
         * the same names as those in OrdinaryListBean and RecommendListBean. The classes are
         * unrelated, so converting between them means copying field by field.
         */
        public static class HotSellListBean {

            /**
             * activityCostMin, costMin, costMax, groupCostMin, platformGroupCostMin and
             * specCostMin are separate price strings. None is computed from another, and nothing
             * enforces that costMin is not above costMax.
             */
            private String activityCostMin;
            private String activityType;
            /**
             * Flag fields here are Strings rather than booleans, so their meaning rests on the
             * text the caller stores and compares.
             */
            private String cashbackFlag;
            private String commendMessage;
            private String costMax;
            private String costMin;
            private String distributionFlag;
            private String goodsId;
            private String goodsLogo;
            private String goodsName;
            private String goodsStatus;
            private String groupCostMin;
            private String groupFlag;
            /**
             * groupPersonCount and groupPersonCountText are stored separately. A count of "3" does
             * not produce any text, so both must be set to stay in step.
             */
            private String groupPersonCount;
            private String groupPersonCountText;
            /**
             * The platform group fields mirror the group fields but are independent values, not
             * copies of them.
             */
            private String platformGroupCostMin;
            private String platformGroupFlag;
            private String platformGroupPersonCount;
            private String platformGroupPersonCountText;
            /**
             * Held per item as well as per seller; the two are not linked by this code.
             */
            private String sellerId;
            private String shopActivityFlag;
            private String specCostMin;

            public String getActivityCostMin() {
                return activityCostMin;
            }

            public String getActivityType() {
                return activityType;
            }

            public String getCashbackFlag() {
                return cashbackFlag;
            }

            public String getCommendMessage() {
                return commendMessage;
            }

            /**
             * Returns the stored text. Comparing it with getCostMin needs numeric parsing first,
             * since String comparison orders "10" before "9".
             */
            public String getCostMax() {
                return costMax;
            }

            public String getCostMin() {
                return costMin;
            }

            public String getDistributionFlag() {
                return distributionFlag;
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

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public String getGroupCostMin() {
                return groupCostMin;
            }

            public String getGroupFlag() {
                return groupFlag;
            }

            /**
             * Raw text; the caller parses it if a number is needed.
             */
            public String getGroupPersonCount() {
                return groupPersonCount;
            }

            /**
             * Not derived from getGroupPersonCount.
             */
            public String getGroupPersonCountText() {
                return groupPersonCountText;
            }

            public String getPlatformGroupCostMin() {
                return platformGroupCostMin;
            }

            public String getPlatformGroupFlag() {
                return platformGroupFlag;
            }

            public String getPlatformGroupPersonCount() {
                return platformGroupPersonCount;
            }

            public String getPlatformGroupPersonCountText() {
                return platformGroupPersonCountText;
            }

            public String getSellerId() {
                return sellerId;
            }

            public String getShopActivityFlag() {
                return shopActivityFlag;
            }

            public String getSpecCostMin() {
                return specCostMin;
            }

            /**
             * Setters in this class all store the argument unchanged, null included.
             */
            public void setActivityCostMin(String activityCostMin) {
                this.activityCostMin = activityCostMin;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public void setCashbackFlag(String cashbackFlag) {
                this.cashbackFlag = cashbackFlag;
            }

            public void setCommendMessage(String commendMessage) {
                this.commendMessage = commendMessage;
            }

            /**
             * Does not check the value against costMin.
             */
            public void setCostMax(String costMax) {
                this.costMax = costMax;
            }

            public void setCostMin(String costMin) {
                this.costMin = costMin;
            }

            public void setDistributionFlag(String distributionFlag) {
                this.distributionFlag = distributionFlag;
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

            public void setGoodsStatus(String goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public void setGroupCostMin(String groupCostMin) {
                this.groupCostMin = groupCostMin;
            }

            public void setGroupFlag(String groupFlag) {
                this.groupFlag = groupFlag;
            }

            /**
             * Changes only the count; groupPersonCountText keeps its earlier value.
             */
            public void setGroupPersonCount(String groupPersonCount) {
                this.groupPersonCount = groupPersonCount;
            }

            public void setGroupPersonCountText(String groupPersonCountText) {
                this.groupPersonCountText = groupPersonCountText;
            }

            public void setPlatformGroupCostMin(String platformGroupCostMin) {
                this.platformGroupCostMin = platformGroupCostMin;
            }

            public void setPlatformGroupFlag(String platformGroupFlag) {
                this.platformGroupFlag = platformGroupFlag;
            }

            /**
             * Changes only the platform count; its text field and the group count stay as they
             * were.
             */
            public void setPlatformGroupPersonCount(String platformGroupPersonCount) {
                this.platformGroupPersonCount = platformGroupPersonCount;
            }

            public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
                this.platformGroupPersonCountText = platformGroupPersonCountText;
            }

            /**
             * Does not update the owning seller's sellerId.
             */
            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setShopActivityFlag(String shopActivityFlag) {
                this.shopActivityFlag = shopActivityFlag;
            }

            public void setSpecCostMin(String specCostMin) {
                this.specCostMin = specCostMin;
            }
        }

        /**
         * Element type of the second goods list. It matches HotSellListBean field for field but is
         * a distinct class, so a change to one class's fields does not reach the others.
         */
        public static class OrdinaryListBean {

            /**
             * Same price strings as in HotSellListBean, each independent and unchecked against the
             * others.
             */
            private String activityCostMin;
            private String activityType;
            private String cashbackFlag;
            private String commendMessage;
            private String costMax;
            private String costMin;
            private String distributionFlag;
            private String goodsId;
            private String goodsLogo;
            private String goodsName;
            private String goodsStatus;
            private String groupCostMin;
            private String groupFlag;
            private String groupPersonCount;
            private String groupPersonCountText;
            private String platformGroupCostMin;
            private String platformGroupFlag;
            private String platformGroupPersonCount;
            private String platformGroupPersonCountText;
            /**
             * Not tied to the owning seller's sellerId.
             */
            private String sellerId;
            private String shopActivityFlag;
            private String specCostMin;

            public String getActivityCostMin() {
                return activityCostMin;
            }

            public String getActivityType() {
                return activityType;
            }

            public String getCashbackFlag() {
                return cashbackFlag;
            }

            public String getCommendMessage() {
                return commendMessage;
            }

            /**
             * Raw text; parse it before any numeric comparison with getCostMin.
             */
            public String getCostMax() {
                return costMax;
            }

            public String getCostMin() {
                return costMin;
            }

            public String getDistributionFlag() {
                return distributionFlag;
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

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public String getGroupCostMin() {
                return groupCostMin;
            }

            public String getGroupFlag() {
                return groupFlag;
            }

            /**
             * Returns the count as text; getGroupPersonCountText is held apart from it.
             */
            public String getGroupPersonCount() {
                return groupPersonCount;
            }

            public String getGroupPersonCountText() {
                return groupPersonCountText;
            }

            public String getPlatformGroupCostMin() {
                return platformGroupCostMin;
            }

            public String getPlatformGroupFlag() {
                return platformGroupFlag;
            }

            public String getPlatformGroupPersonCount() {
                return platformGroupPersonCount;
            }

            public String getPlatformGroupPersonCountText() {
                return platformGroupPersonCountText;
            }

            public String getSellerId() {
                return sellerId;
            }

            public String getShopActivityFlag() {
                return shopActivityFlag;
            }

            public String getSpecCostMin() {
                return specCostMin;
            }

            public void setActivityCostMin(String activityCostMin) {
                this.activityCostMin = activityCostMin;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public void setCashbackFlag(String cashbackFlag) {
                this.cashbackFlag = cashbackFlag;
            }

            public void setCommendMessage(String commendMessage) {
                this.commendMessage = commendMessage;
            }

            /**
             * Stored as passed, with no check against costMin.
             */
            public void setCostMax(String costMax) {
                this.costMax = costMax;
            }

            public void setCostMin(String costMin) {
                this.costMin = costMin;
            }

            public void setDistributionFlag(String distributionFlag) {
                this.distributionFlag = distributionFlag;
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

            public void setGoodsStatus(String goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public void setGroupCostMin(String groupCostMin) {
                this.groupCostMin = groupCostMin;
            }

            public void setGroupFlag(String groupFlag) {
                this.groupFlag = groupFlag;
            }

            /**
             * Only the count changes; its text field does not follow.
             */
            public void setGroupPersonCount(String groupPersonCount) {
                this.groupPersonCount = groupPersonCount;
            }

            public void setGroupPersonCountText(String groupPersonCountText) {
                this.groupPersonCountText = groupPersonCountText;
            }

            public void setPlatformGroupCostMin(String platformGroupCostMin) {
                this.platformGroupCostMin = platformGroupCostMin;
            }

            public void setPlatformGroupFlag(String platformGroupFlag) {
                this.platformGroupFlag = platformGroupFlag;
            }

            public void setPlatformGroupPersonCount(String platformGroupPersonCount) {
                this.platformGroupPersonCount = platformGroupPersonCount;
            }

            public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
                this.platformGroupPersonCountText = platformGroupPersonCountText;
            }

            /**
             * Does not reach the parent seller's id.
             */
            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setShopActivityFlag(String shopActivityFlag) {
                this.shopActivityFlag = shopActivityFlag;
            }

            public void setSpecCostMin(String specCostMin) {
                this.specCostMin = specCostMin;
            }
        }

        /**
         * Element type of the third goods list, with the same 22 fields as the other two. It is
         * not RecommendBean.SGoodsListBean, which lacks activityType, costMax and costMin and adds
         * address and shop name fields.
         */
        public static class RecommendListBean {

            /**
             * As in the other goods classes, every price field is separate text with no derived or
             * enforced relation.
             */
            private String activityCostMin;
            private String activityType;
            private String cashbackFlag;
            private String commendMessage;
            private String costMax;
            private String costMin;
            private String distributionFlag;
            private String goodsId;
            private String goodsLogo;
            private String goodsName;
            private String goodsStatus;
            private String groupCostMin;
            private String groupFlag;
            private String groupPersonCount;
            private String groupPersonCountText;
            private String platformGroupCostMin;
            private String platformGroupFlag;
            private String platformGroupPersonCount;
            private String platformGroupPersonCountText;
            private String sellerId;
            private String shopActivityFlag;
            private String specCostMin;

            public String getActivityCostMin() {
                return activityCostMin;
            }

            public String getActivityType() {
                return activityType;
            }

            public String getCashbackFlag() {
                return cashbackFlag;
            }

            public String getCommendMessage() {
                return commendMessage;
            }

            /**
             * Returns text; numeric order needs parsing, since "10" sorts before "9" as a String.
             */
            public String getCostMax() {
                return costMax;
            }

            public String getCostMin() {
                return costMin;
            }

            public String getDistributionFlag() {
                return distributionFlag;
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

            public String getGoodsStatus() {
                return goodsStatus;
            }

            public String getGroupCostMin() {
                return groupCostMin;
            }

            public String getGroupFlag() {
                return groupFlag;
            }

            /**
             * A count held as text; a caller wanting an int parses it and handles null.
             */
            public String getGroupPersonCount() {
                return groupPersonCount;
            }

            public String getGroupPersonCountText() {
                return groupPersonCountText;
            }

            public String getPlatformGroupCostMin() {
                return platformGroupCostMin;
            }

            public String getPlatformGroupFlag() {
                return platformGroupFlag;
            }

            public String getPlatformGroupPersonCount() {
                return platformGroupPersonCount;
            }

            public String getPlatformGroupPersonCountText() {
                return platformGroupPersonCountText;
            }

            public String getSellerId() {
                return sellerId;
            }

            public String getShopActivityFlag() {
                return shopActivityFlag;
            }

            public String getSpecCostMin() {
                return specCostMin;
            }

            public void setActivityCostMin(String activityCostMin) {
                this.activityCostMin = activityCostMin;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public void setCashbackFlag(String cashbackFlag) {
                this.cashbackFlag = cashbackFlag;
            }

            public void setCommendMessage(String commendMessage) {
                this.commendMessage = commendMessage;
            }

            /**
             * No relation to costMin is checked.
             */
            public void setCostMax(String costMax) {
                this.costMax = costMax;
            }

            public void setCostMin(String costMin) {
                this.costMin = costMin;
            }

            public void setDistributionFlag(String distributionFlag) {
                this.distributionFlag = distributionFlag;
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

            public void setGoodsStatus(String goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public void setGroupCostMin(String groupCostMin) {
                this.groupCostMin = groupCostMin;
            }

            public void setGroupFlag(String groupFlag) {
                this.groupFlag = groupFlag;
            }

            /**
             * The text field keeps its old value when only the count is set.
             */
            public void setGroupPersonCount(String groupPersonCount) {
                this.groupPersonCount = groupPersonCount;
            }

            public void setGroupPersonCountText(String groupPersonCountText) {
                this.groupPersonCountText = groupPersonCountText;
            }

            public void setPlatformGroupCostMin(String platformGroupCostMin) {
                this.platformGroupCostMin = platformGroupCostMin;
            }

            public void setPlatformGroupFlag(String platformGroupFlag) {
                this.platformGroupFlag = platformGroupFlag;
            }

            public void setPlatformGroupPersonCount(String platformGroupPersonCount) {
                this.platformGroupPersonCount = platformGroupPersonCount;
            }

            public void setPlatformGroupPersonCountText(String platformGroupPersonCountText) {
                this.platformGroupPersonCountText = platformGroupPersonCountText;
            }

            /**
             * Independent of the parent seller's sellerId.
             */
            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setShopActivityFlag(String shopActivityFlag) {
                this.shopActivityFlag = shopActivityFlag;
            }

            public void setSpecCostMin(String specCostMin) {
                this.specCostMin = specCostMin;
            }
        }

        /**
         * One activity entry for a seller, with four independent String fields that all start
         * null.
         */
        public static class SellerActivityInfoBean {

            private String activityInfo;
            private String activityLogo;
            /**
             * Shares its name with the activityType of the goods classes, but the two are separate
             * fields on separate objects.
             */
            private String activityType;
            /**
             * A colour held as text; this class applies no format or default.
             */
            private String colour;

            public String getActivityInfo() {
                return activityInfo;
            }

            public String getActivityLogo() {
                return activityLogo;
            }

            public String getActivityType() {
                return activityType;
            }

            /**
             * Returns the stored text unchanged, null if never set.
             */
            public String getColour() {
                return colour;
            }

            public void setActivityInfo(String activityInfo) {
                this.activityInfo = activityInfo;
            }

            public void setActivityLogo(String activityLogo) {
                this.activityLogo = activityLogo;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            /**
             * Stores any string, null or empty included, without checking it as a colour.
             */
            public void setColour(String colour) {
                this.colour = colour;
            }
        }
    }
}
