/*
 * Holds one shop order as public fields with matching getters for the order screens to read.
 * Nested types carry the delivery and its rider (PaoTuiInfo), each goods with its spec parts and
 * group (GoodsItem), the buttons to show, the fee lines and the runner fee lines. Nearly every
 * value is a String, numbers and status codes included, so readers compare or parse text. The four
 * coordinates are boxed Doubles.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * data of mineOrderController/mineOrderDetail: one shop order with its goods, groups, fees,
 * buttons and the errand (paotui) delivery that carries it.
 */
public class OrderDetail {
    /**
     * No field has an initializer, so every value, object and list stays null until it is
     * assigned.
     */
    public String orderId;
    /**
     * Status and type are held as text; compare them with equals, not ==, and not as numbers.
     */
    public String orderStatus;
    public String orderType;
    public String shopName;
    public String sellerId;
    public String sellerLogo;
    public String sellerPhone;
    public String buyerPhone;
    public String buyerNote;
    public String cancelNote;
    public String cityId;
    public String distance;
    public String dispatchType;
    public String dispatchShowFlag;
    public String expressId;
    public String expressName;
    public String assessId;
    public String arriveTime;
    public String bespeakSendTime;
    /**
     * The money fields here are strings as given, so any sum or comparison must parse them first;
     * a null or blank value fails to parse.
     */
    public String payCost;
    public String payId;
    public String payOrderId;
    public String payTime;
    public String realCost;
    public String payByCodeCost;
    public String payByCodeNodiscount;
    public String receiverName;
    public String receiverPhone;
    public String receiverAddress;
    public String receiverAddressDetail;
    /**
     * Boxed Double, not double: a missing coordinate stays null, and unboxing it into a double
     * throws NullPointerException, so check it before use.
     */
    public Double receiverLat;
    public Double receiverLon;
    /**
     * A second coordinate pair beside the receiver's, also boxed and possibly null.
     */
    public Double addressLat;
    public Double addressLon;
    public String refundStatus;
    /**
     * Kept as a String like the other numeric-looking fields; parse it before arithmetic and allow
     * for null.
     */
    public String residuePaySeconds;
    public String topMessage;
    public String topSubMessage;
    public String writeoffCode;
    /**
     * May be null, like every list below; readers check before following it or iterating.
     */
    public PaoTuiInfo paoTuiInfo;
    public List<GoodsItem> goodsList;
    public List<OrderButton> buttonList;
    public List<CostLog> costLogList;
    public List<OrderLog> orderLogList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getBuyerNote() {
        return buyerNote;
    }

    public String getCancelNote() {
        return cancelNote;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistance() {
        return distance;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public String getDispatchShowFlag() {
        return dispatchShowFlag;
    }

    public String getExpressId() {
        return expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getAssessId() {
        return assessId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getBespeakSendTime() {
        return bespeakSendTime;
    }

    public String getPayCost() {
        return payCost;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getRealCost() {
        return realCost;
    }

    public String getPayByCodeCost() {
        return payByCodeCost;
    }

    public String getPayByCodeNodiscount() {
        return payByCodeNodiscount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverAddressDetail() {
        return receiverAddressDetail;
    }

    public Double getReceiverLat() {
        return receiverLat;
    }

    public Double getReceiverLon() {
        return receiverLon;
    }

    public Double getAddressLat() {
        return addressLat;
    }

    public Double getAddressLon() {
        return addressLon;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getResiduePaySeconds() {
        return residuePaySeconds;
    }

    public String getTopMessage() {
        return topMessage;
    }

    public String getTopSubMessage() {
        return topSubMessage;
    }

    public String getWriteoffCode() {
        return writeoffCode;
    }

    public PaoTuiInfo getPaoTuiInfo() {
        return paoTuiInfo;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public List<OrderButton> getButtonList() {
        return buttonList;
    }

    public List<CostLog> getCostLogList() {
        return costLogList;
    }

    public List<OrderLog> getOrderLogList() {
        return orderLogList;
    }

    /** The errand delivery of the order and its rider. */
    public static class PaoTuiInfo {
        public String dispatchOrderId;
        public String dispatchStatus;
        /**
         * The only field of PaoTuiInfo with a setter, so it can be changed in place on the object
         * a screen already holds.
         */
        public String complaintFlag;
        public RiderInfo riderInfo;

        public String getDispatchOrderId() {
            return dispatchOrderId;
        }

        public String getDispatchStatus() {
            return dispatchStatus;
        }

        public String getComplaintFlag() {
            return complaintFlag;
        }

        public RiderInfo getRiderInfo() {
            return riderInfo;
        }

        /**
         * Changes only this object's field; nothing here sends the new value anywhere.
         */
        public void setComplaintFlag(String complaintFlag) {
            this.complaintFlag = complaintFlag;
        }

        /**
         * The rider's score and orderCount are text as well and need parsing before any
         * arithmetic.
         */
        public static class RiderInfo {
            public String employeeId;
            public String riderName;
            public String headImage;
            public String phone;
            public String score;
            public String orderCount;
            public String transport;
            public String vehicleBrand;
            public String vehicleModel;
            public String vehicleNumber;

            public String getEmployeeId() {
                return employeeId;
            }

            public String getRiderName() {
                return riderName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getPhone() {
                return phone;
            }

            public String getScore() {
                return score;
            }

            public String getOrderCount() {
                return orderCount;
            }

            public String getTransport() {
                return transport;
            }

            public String getVehicleBrand() {
                return vehicleBrand;
            }

            public String getVehicleModel() {
                return vehicleModel;
            }

            public String getVehicleNumber() {
                return vehicleNumber;
            }
        }
    }

    /** One goods of the order; a group goods carries its group. */
    public static class GoodsItem {
        public String goodsId;
        public String goodsName;
        public String goodsImg;
        public String specName;
        /**
         * A count kept as text; parse it before multiplying it with a price.
         */
        public String goodsCount;
        public String activityType;
        public SpecInfo specInfo;
        /**
         * Null for a goods that has no group; getGroupInfo returns this same reference.
         */
        public GoodsGroup group;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getSpecName() {
            return specName;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public String getActivityType() {
            return activityType;
        }

        public SpecInfo getSpecInfo() {
            return specInfo;
        }

        public GoodsGroup getGroup() {
            return group;
        }

        /** The same as getGoodsImg. */
        public String getImage() {
            return goodsImg;
        }

        /** The same as getSpecName. */
        public String getGoodsSpec() {
            return specName;
        }

        /** The same as getGroup. */
        public GoodsGroup getGroupInfo() {
            return group;
        }

        /**
         * A spec line held as four separate parts; joining them, and handling any null part, is
         * left to whoever reads the bean.
         */
        public static class SpecInfo {
            public String label;
            public String prefix;
            public String text;
            public String suffix;

            public String getLabel() {
                return label;
            }

            public String getPrefix() {
                return prefix;
            }

            public String getText() {
                return text;
            }

            public String getSuffix() {
                return suffix;
            }
        }

        /**
         * Counts and timings here are strings, so compare them only after parsing: as text, "10"
         * sorts before "9".
         */
        public static class GoodsGroup {
            public String groupId;
            public String groupStatus;
            public String groupStatusName;
            public String groupPerCount;
            public String userNum;
            public String groupTiming;
            public String groupMessageSecond;
            /**
             * A list of this class's own GroupMember type, not the GroupMember of GroupOrderInfo.
             */
            public List<GroupMember> groupUserLogoList;

            public String getGroupId() {
                return groupId;
            }

            public String getGroupStatus() {
                return groupStatus;
            }

            public String getGroupStatusName() {
                return groupStatusName;
            }

            public String getGroupPerCount() {
                return groupPerCount;
            }

            public String getUserNum() {
                return userNum;
            }

            public String getGroupTiming() {
                return groupTiming;
            }

            public String getGroupMessageSecond() {
                return groupMessageSecond;
            }

            public List<GroupMember> getGroupUserLogoList() {
                return groupUserLogoList;
            }

            /**
             * Not the same class as GroupOrderInfo.GroupMember: this one has only a logo and a
             * captainFlag, so imports must name the right nested class.
             */
            public static class GroupMember {
                public String buyerLogo;
                public String captainFlag;

                public String getBuyerLogo() {
                    return buyerLogo;
                }

                public String getCaptainFlag() {
                    return captainFlag;
                }
            }
        }
    }

    /** A button the order shows; type names it, e.g. "payButton". */
    public static class OrderButton {
        public String type;

        public String getType() {
            return type;
        }
    }

    /** One fee line. */
    public static class CostLog {
        /**
         * Each fee line brings its own sign, unit and color, so a row is drawn from these fields
         * as given; cost stays text.
         */
        public String type;
        public String label;
        public String cost;
        public String sign;
        public String unit;
        public String color;

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getCost() {
            return cost;
        }

        public String getSign() {
            return sign;
        }

        public String getUnit() {
            return unit;
        }

        public String getColor() {
            return color;
        }
    }

    /** One line of the runner fee list. */
    public static class OrderLog {
        /**
         * Has no type field, unlike CostLog, so its lines can only be told apart by their label.
         */
        public String label;
        public String value;
        public String color;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }
    }
}
