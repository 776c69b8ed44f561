/*
 * Models one goods detail payload as a tree of plain mutable objects: the outer object holds six
 * independent sections, and each section is a static nested class whose fields are Strings or
 * Lists. Every setter simply stores the given reference and every getter hands it back, so no
 * value is validated, converted, defaulted or copied on the way through. Callers fill the tree
 * through setters, often by a reflective binder using the implicit no-argument constructors, and
 * readers walk it by chained getters such as getGoodsInfo().getImgList(). Any section, list or
 * field never set stays null, so each level must be null-checked before use. Prices, counts,
 * coordinates, times and flags all arrive as text and must be parsed by whoever reads them.
 */
package com.pt365.common.bean;

import java.util.List;

/**
 * 介绍：商品详情 json 解析
 */
public class GoodsDetailBean {
    /**
     * Holds a single AddressListBean, not a collection; it stays null until setAddressList runs,
     * so getAddressList().getAddress() throws NullPointerException when the section was never
     * filled.
     */
    private AddressListBean addressList;
    /**
     * The central record for the goods itself; most display values, including the only image list,
     * hang off this one object.
     */
    private GoodsInfoBean goodsInfo;
    /**
     * Wraps two lists of text blocks; the wrapper and each list inside it may independently be
     * null.
     */
    private IntroductionInfoBean introductionInfo;
    /**
     * A single object carrying two lists, activities and shop coupons, despite the List in its
     * type name.
     */
    private PromotionListBean promotionList;
    /**
     * Seller section; it is stored apart from the sellerId strings inside GoodsInfoBean, and
     * nothing here cross-checks them.
     */
    private SellerInfoBean sellerInfo;
    /**
     * Share section; like the others it is only as complete as whatever called its setter.
     */
    private ShareBean share;

    /**
     * Each getter returns the stored reference itself, so changing a returned nested bean changes
     * the state of this GoodsDetailBean too.
     */
    public AddressListBean getAddressList() {
        return addressList;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public IntroductionInfoBean getIntroductionInfo() {
        return introductionInfo;
    }

    public PromotionListBean getPromotionList() {
        return promotionList;
    }

    public SellerInfoBean getSellerInfo() {
        return sellerInfo;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * Each setter keeps the passed reference without copying and accepts null, which simply clears
     * that section.
     */
    public void setAddressList(AddressListBean addressList) {
        this.addressList = addressList;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setIntroductionInfo(IntroductionInfoBean introductionInfo) {
        this.introductionInfo = introductionInfo;
    }

    public void setPromotionList(PromotionListBean promotionList) {
        this.promotionList = promotionList;
    }

    public void setSellerInfo(SellerInfoBean sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Twelve String fields with no derived state; a value that looks numeric stays text until a
     * reader parses it.
     */
    public static class AddressListBean {

        private String adFlag;
        private String address;
        private String addressDetail;
        private String addressId;
        /**
         * Kept apart from GoodsInfoBean's own cityId; nothing here keeps the two equal, so code
         * comparing them must read both.
         */
        private String cityId;
        /**
         * Stored as text, so ordering by it as a String compares character by character: "9" sorts
         * after "10". Parse before ordering or comparing distances.
         */
        private String distance;
        private String distributionModeFlag;
        /**
         * Latitude and longitude are kept as Strings; Double.parseDouble turns "31.2" into 31.2
         * but throws NumberFormatException for empty or non-numeric text and NullPointerException
         * for null, so guard both cases before parsing.
         */
        private String lat;
        private String lon;
        /**
         * receiverName and receiverPhone are plain Strings kept exactly as supplied; no format
         * check is made on the phone text.
         */
        private String receiverName;
        private String receiverPhone;
        /**
         * Plain String with no format enforced here.
         */
        private String timeText;

        public String getAdFlag() {
            return adFlag;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistributionModeFlag() {
            return distributionModeFlag;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setAdFlag(String adFlag) {
            this.adFlag = adFlag;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistributionModeFlag(String distributionModeFlag) {
            this.distributionModeFlag = distributionModeFlag;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }
    }

    /**
     * Forty-three fields, all Strings except imgList; flags, costs, counts, ids and times are
     * stored exactly as received. Compare flag values with equals, since == on Strings tests
     * reference identity and can be false for equal text.
     */
    public static class GoodsInfoBean {

        private String activityType;
        private String alreadyJoinFlag;
        /**
         * cashbackDiff and cashbackFlag are independent; nothing here ensures the difference is
         * present when the flag is set, so read each on its own.
         */
        private String cashbackDiff;
        private String cashbackFlag;
        private String cityId;
        private String collectionGoodsFlag;
        private String collectionGoodsId;
        private String commendMessage;
        private String distributionFlag;
        /**
         * Count kept as text; Integer.parseInt("3") gives 3, while null or "" throws, so a reader
         * needing a number must handle those first.
         */
        private String goodsCount;
        private String goodsId;
        private String goodsLogo;
        private String goodsName;
        /**
         * goodsStatus, goodsStockFlag and specStockFlag are separate Strings; no method here
         * combines them into one availability answer.
         */
        private String goodsStatus;
        private String goodsStockFlag;
        private String goodsType;
        private String groupCostMin;
        /**
         * groupFlag, groupId, groupPersonCount and groupCostMin are separate values with no check
         * tying them, so one may be set while the others stay null.
         */
        private String groupFlag;
        private String groupId;
        private String groupPersonCount;
        /**
         * The only list in this class; null if never set and possibly empty, so check both before
         * taking element 0.
         */
        private List<String> imgList;
        private String interfaceFlag;
        /**
         * Start and end times are plain Strings in whatever format was supplied; nothing here
         * parses them or checks that start precedes end.
         */
        private String platformGroupEndTime;
        private String platformGroupGoodsFlag;
        private String platformGroupGoodsId;
        private String platformGroupNotStartFlag;
        private String platformGroupSpecGroupCost;
        private String platformGroupStartTime;
        private String platformGroupText;
        /**
         * Both remaining-time values are text; any countdown must parse them itself, and this
         * class never updates them as time passes.
         */
        private String preheatTimeToEnd;
        private String publicPayFlag;
        /**
         * sellerId and sourceSellerId are held separately and may differ; nothing here links
         * either to SellerInfoBean.
         */
        private String sellerId;
        private String shopActivityGoodsFlag;
        private String shopCouponFlag;
        private String shopFullFlag;
        private String sourceSellerId;
        /**
         * Minimum costs are text, so no rounding happens here; compared as Strings, "12.50" sorts
         * below "9.90", so parse before comparing amounts.
         */
        private String specCostMin;
        private String specFlag;
        /**
         * specId and stockSpecId are distinct fields; the class does not keep them in step.
         */
        private String specId;
        private String specName;
        private String specStockFlag;
        private String stockSpecId;
        private String timeToEnd;

        public String getActivityType() {
            return activityType;
        }

        public String getAlreadyJoinFlag() {
            return alreadyJoinFlag;
        }

        public String getCashbackDiff() {
            return cashbackDiff;
        }

        public String getCashbackFlag() {
            return cashbackFlag;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCollectionGoodsFlag() {
            return collectionGoodsFlag;
        }

        public String getCollectionGoodsId() {
            return collectionGoodsId;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public String getDistributionFlag() {
            return distributionFlag;
        }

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

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public String getGoodsStockFlag() {
            return goodsStockFlag;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getGroupCostMin() {
            return groupCostMin;
        }

        public String getGroupFlag() {
            return groupFlag;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        /**
         * Returns the live list held by this bean, so adding to or clearing it changes what later
         * readers see.
         */
        public List<String> getImgList() {
            return imgList;
        }

        public String getInterfaceFlag() {
            return interfaceFlag;
        }

        public String getPlatformGroupEndTime() {
            return platformGroupEndTime;
        }

        public String getPlatformGroupGoodsFlag() {
            return platformGroupGoodsFlag;
        }

        public String getPlatformGroupGoodsId() {
            return platformGroupGoodsId;
        }

        public String getPlatformGroupNotStartFlag() {
            return platformGroupNotStartFlag;
        }

        public String getPlatformGroupSpecGroupCost() {
            return platformGroupSpecGroupCost;
        }

        public String getPlatformGroupStartTime() {
            return platformGroupStartTime;
        }

        public String getPlatformGroupText() {
            return platformGroupText;
        }

        public String getPreheatTimeToEnd() {
            return preheatTimeToEnd;
        }

        public String getPublicPayFlag() {
            return publicPayFlag;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getShopActivityGoodsFlag() {
            return shopActivityGoodsFlag;
        }

        public String getShopCouponFlag() {
            return shopCouponFlag;
        }

        public String getShopFullFlag() {
            return shopFullFlag;
        }

        public String getSourceSellerId() {
            return sourceSellerId;
        }

        public String getSpecCostMin() {
            return specCostMin;
        }

        public String getSpecFlag() {
            return specFlag;
        }

        public String getSpecId() {
            return specId;
        }

        public String getSpecName() {
            return specName;
        }

        public String getSpecStockFlag() {
            return specStockFlag;
        }

        public String getStockSpecId() {
            return stockSpecId;
        }

        public String getTimeToEnd() {
            return timeToEnd;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setAlreadyJoinFlag(String alreadyJoinFlag) {
            this.alreadyJoinFlag = alreadyJoinFlag;
        }

        public void setCashbackDiff(String cashbackDiff) {
            this.cashbackDiff = cashbackDiff;
        }

        public void setCashbackFlag(String cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCollectionGoodsFlag(String collectionGoodsFlag) {
            this.collectionGoodsFlag = collectionGoodsFlag;
        }

        public void setCollectionGoodsId(String collectionGoodsId) {
            this.collectionGoodsId = collectionGoodsId;
        }

        public void setCommendMessage(String commendMessage) {
            this.commendMessage = commendMessage;
        }

        public void setDistributionFlag(String distributionFlag) {
            this.distributionFlag = distributionFlag;
        }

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

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setGoodsStockFlag(String goodsStockFlag) {
            this.goodsStockFlag = goodsStockFlag;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public void setGroupCostMin(String groupCostMin) {
            this.groupCostMin = groupCostMin;
        }

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupPersonCount(String groupPersonCount) {
            this.groupPersonCount = groupPersonCount;
        }

        /**
         * Keeps the caller's list itself; later edits through the caller's reference show up here.
         */
        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public void setInterfaceFlag(String interfaceFlag) {
            this.interfaceFlag = interfaceFlag;
        }

        public void setPlatformGroupEndTime(String platformGroupEndTime) {
            this.platformGroupEndTime = platformGroupEndTime;
        }

        public void setPlatformGroupGoodsFlag(String platformGroupGoodsFlag) {
            this.platformGroupGoodsFlag = platformGroupGoodsFlag;
        }

        public void setPlatformGroupGoodsId(String platformGroupGoodsId) {
            this.platformGroupGoodsId = platformGroupGoodsId;
        }

        public void setPlatformGroupNotStartFlag(String platformGroupNotStartFlag) {
            this.platformGroupNotStartFlag = platformGroupNotStartFlag;
        }

        public void setPlatformGroupSpecGroupCost(String platformGroupSpecGroupCost) {
            this.platformGroupSpecGroupCost = platformGroupSpecGroupCost;
        }

        public void setPlatformGroupStartTime(String platformGroupStartTime) {
            this.platformGroupStartTime = platformGroupStartTime;
        }

        public void setPlatformGroupText(String platformGroupText) {
            this.platformGroupText = platformGroupText;
        }

        public void setPreheatTimeToEnd(String preheatTimeToEnd) {
            this.preheatTimeToEnd = preheatTimeToEnd;
        }

        public void setPublicPayFlag(String publicPayFlag) {
            this.publicPayFlag = publicPayFlag;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setShopActivityGoodsFlag(String shopActivityGoodsFlag) {
            this.shopActivityGoodsFlag = shopActivityGoodsFlag;
        }

        public void setShopCouponFlag(String shopCouponFlag) {
            this.shopCouponFlag = shopCouponFlag;
        }

        public void setShopFullFlag(String shopFullFlag) {
            this.shopFullFlag = shopFullFlag;
        }

        public void setSourceSellerId(String sourceSellerId) {
            this.sourceSellerId = sourceSellerId;
        }

        public void setSpecCostMin(String specCostMin) {
            this.specCostMin = specCostMin;
        }

        public void setSpecFlag(String specFlag) {
            this.specFlag = specFlag;
        }

        public void setSpecId(String specId) {
            this.specId = specId;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public void setSpecStockFlag(String specStockFlag) {
            this.specStockFlag = specStockFlag;
        }

        public void setStockSpecId(String stockSpecId) {
            this.stockSpecId = stockSpecId;
        }

        public void setTimeToEnd(String timeToEnd) {
            this.timeToEnd = timeToEnd;
        }
    }

    /**
     * Nests three levels: detail entries are title/dis pairs, while label entries each carry a
     * title and their own list of img/text items.
     */
    public static class IntroductionInfoBean {
        private List<IntroductionDetailBean> introductionDetail;
        private List<IntroductionLabelBean> introductionLabel;

        public List<IntroductionDetailBean> getIntroductionDetail() {
            return introductionDetail;
        }

        public List<IntroductionLabelBean> getIntroductionLabel() {
            return introductionLabel;
        }

        public void setIntroductionDetail(List<IntroductionDetailBean> introductionDetail) {
            this.introductionDetail = introductionDetail;
        }

        public void setIntroductionLabel(List<IntroductionLabelBean> introductionLabel) {
            this.introductionLabel = introductionLabel;
        }

        /**
         * Two independent Strings per entry; either may be null.
         */
        public static class IntroductionDetailBean {

            private String dis;
            private String title;

            public String getDis() {
                return dis;
            }

            public String getTitle() {
                return title;
            }

            public void setDis(String dis) {
                this.dis = dis;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class IntroductionLabelBean {

            /**
             * Inner list per label; it may be null or empty even when title is set.
             */
            private List<IntroductionBean> introduction;
            private String title;

            public List<IntroductionBean> getIntroduction() {
                return introduction;
            }

            public String getTitle() {
                return title;
            }

            public void setIntroduction(List<IntroductionBean> introduction) {
                this.introduction = introduction;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaf of the introduction tree; img and text are set separately, so an item can carry
             * one without the other.
             */
            public static class IntroductionBean {

                private String img;
                private String text;

                public String getImg() {
                    return img;
                }

                public String getText() {
                    return text;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }

    /**
     * Both lists are optional and set independently; an absent promotions section can show up as a
     * null list, an empty list, or a null PromotionListBean.
     */
    public static class PromotionListBean {
        private List<ActivityListBean> activityList;
        private List<ShopCouponListBean> shopCouponList;

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public List<ShopCouponListBean> getShopCouponList() {
            return shopCouponList;
        }

        public void setActivityList(List<ActivityListBean> activityList) {
            this.activityList = activityList;
        }

        public void setShopCouponList(List<ShopCouponListBean> shopCouponList) {
            this.shopCouponList = shopCouponList;
        }

        /**
         * Key/value pairs held in a List, so nothing prevents two entries with the same key; a
         * lookup by key has to choose between the first match and all matches.
         */
        public static class ActivityListBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Fourteen String fields per coupon, none derived from another; amounts, limits and flags
         * all need parsing or equals comparison by the reader.
         */
        public static class ShopCouponListBean {

            private String alreadyReceivedFlag;
            private String buyCostLimit;
            /**
             * cost and costText are stored side by side and never reconciled, so changing one does
             * not update the other.
             */
            private String cost;
            private String costText;
            private String couponId;
            private String finishedFlag;
            private String flag;
            /**
             * The field getMax gets the accessor getGetMax under the get-plus-capitalized-name
             * bean pattern; bean-style binders match accessors to fields by that pattern, so the
             * names must change together.
             */
            private String getMax;
            private String goodsUseRang;
            private String message;
            /**
             * mutualExclusion and mutualExclusionText are separate values; nothing here derives
             * one from the other.
             */
            private String mutualExclusion;
            private String mutualExclusionText;
            /**
             * Held as a raw String; no colour format is checked here, so a reader parsing it must
             * handle malformed or null values.
             */
            private String textColor;
            private String timeArea;

            public String getAlreadyReceivedFlag() {
                return alreadyReceivedFlag;
            }

            public String getBuyCostLimit() {
                return buyCostLimit;
            }

            public String getCost() {
                return cost;
            }

            public String getCostText() {
                return costText;
            }

            public String getCouponId() {
                return couponId;
            }

            public String getFinishedFlag() {
                return finishedFlag;
            }

            public String getFlag() {
                return flag;
            }

            public String getGetMax() {
                return getMax;
            }

            public String getGoodsUseRang() {
                return goodsUseRang;
            }

            public String getMessage() {
                return message;
            }

            public String getMutualExclusion() {
                return mutualExclusion;
            }

            public String getMutualExclusionText() {
                return mutualExclusionText;
            }

            public String getTextColor() {
                return textColor;
            }

            public String getTimeArea() {
                return timeArea;
            }

            public void setAlreadyReceivedFlag(String alreadyReceivedFlag) {
                this.alreadyReceivedFlag = alreadyReceivedFlag;
            }

            public void setBuyCostLimit(String buyCostLimit) {
                this.buyCostLimit = buyCostLimit;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public void setCostText(String costText) {
                this.costText = costText;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public void setFinishedFlag(String finishedFlag) {
                this.finishedFlag = finishedFlag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public void setGetMax(String getMax) {
                this.getMax = getMax;
            }

            public void setGoodsUseRang(String goodsUseRang) {
                this.goodsUseRang = goodsUseRang;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setMutualExclusion(String mutualExclusion) {
                this.mutualExclusion = mutualExclusion;
            }

            public void setMutualExclusionText(String mutualExclusionText) {
                this.mutualExclusionText = mutualExclusionText;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public void setTimeArea(String timeArea) {
                this.timeArea = timeArea;
            }
        }
    }

    /**
     * Carries labels twice over: sellerLabel as plain Strings and sellerLabelList as
     * title/subTitle objects, each set on its own with no link between them.
     */
    public static class SellerInfoBean {

        /**
         * Count kept as text, like the other numeric values in this tree.
         */
        private String allGoodsCount;
        private String newGoodsCommend;
        private List<String> sellerLabel;
        private List<SellerLabelListBean> sellerLabelList;
        private String shopLogo;
        private String shopName;
        /**
         * Status kept as a String; no allowed values are defined here, so readers compare it
         * themselves.
         */
        private String shopOpeningStatus;

        public String getAllGoodsCount() {
            return allGoodsCount;
        }

        public String getNewGoodsCommend() {
            return newGoodsCommend;
        }

        public List<String> getSellerLabel() {
            return sellerLabel;
        }

        public List<SellerLabelListBean> getSellerLabelList() {
            return sellerLabelList;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopOpeningStatus() {
            return shopOpeningStatus;
        }

        public void setAllGoodsCount(String allGoodsCount) {
            this.allGoodsCount = allGoodsCount;
        }

        public void setNewGoodsCommend(String newGoodsCommend) {
            this.newGoodsCommend = newGoodsCommend;
        }

        public void setSellerLabel(List<String> sellerLabel) {
            this.sellerLabel = sellerLabel;
        }

        public void setSellerLabelList(List<SellerLabelListBean> sellerLabelList) {
            this.sellerLabelList = sellerLabelList;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopOpeningStatus(String shopOpeningStatus) {
            this.shopOpeningStatus = shopOpeningStatus;
        }

        /**
         * title and subTitle are independent Strings; either may be null.
         */
        public static class SellerLabelListBean {

            private String subTitle;
            private String title;

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Six String fields, all optional; nothing checks that shareLink, page or picture are
     * well-formed.
     */
    public static class ShareBean {

        private String page;
        private String picture;
        private String scene;
        /**
         * Link, page and scene are separate values; none is built from another here.
         */
        private String shareLink;
        private String subTitle;
        private String title;

        public String getPage() {
            return page;
        }

        public String getPicture() {
            return picture;
        }

        public String getScene() {
            return scene;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
