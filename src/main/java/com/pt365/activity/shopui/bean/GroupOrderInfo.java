package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.GoodsDetailBean;

import java.util.List;

/**
 * data of the pay-result answer: the paid orders per shop with their goods and group members,
 * the group-buying instructions, and the texts and share link of the result page.
 */
public class GroupOrderInfo {
    public String payInfo;
    public String groupInfo;
    public String multipleOrderShareLink;
    public List<ShopInfo> resultInfoList;
    public GroupInstructions groupInstructionsMap;

    public String getPayInfo() {
        return payInfo;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public String getMultipleOrderShareLink() {
        return multipleOrderShareLink;
    }

    public List<ShopInfo> getResultInfoList() {
        return resultInfoList;
    }

    public GroupInstructions getGroupInstructionsMap() {
        return groupInstructionsMap;
    }

    /** One shop of the paid order (name and phone, as the phone list shows them) and the goods bought from it. */
    public static class ShopInfo extends ShopPhoneBean.ShopInfo {
        public String sellerId;
        public List<GoodsInfo> shopInfoMapList;

        public String getSellerId() {
            return sellerId;
        }

        public List<GoodsInfo> getShopInfoMapList() {
            return shopInfoMapList;
        }
    }

    /** One paid goods; a group goods also carries its group and members. */
    public static class GoodsInfo {
        public String goodsName;
        public String goodsImg;
        public String goodsSpecName;
        public String commendMessage;
        public String activityType;
        public String sellCost;
        public String primeCost;
        public String groupPersonCount;
        public String groupDetailFlag;
        public String payGroupInfo;
        public String timeToEnd;
        public String singleOrderShareLink;
        public List<GroupMember> groupMemberMapList;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodsSpecName() {
            return goodsSpecName;
        }

        public String getCommendMessage() {
            return commendMessage;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getSellCost() {
            return sellCost;
        }

        public String getPrimeCost() {
            return primeCost;
        }

        public String getGroupPersonCount() {
            return groupPersonCount;
        }

        public String getGroupDetailFlag() {
            return groupDetailFlag;
        }

        public String getPayGroupInfo() {
            return payGroupInfo;
        }

        public String getTimeToEnd() {
            return timeToEnd;
        }

        public String getSingleOrderShareLink() {
            return singleOrderShareLink;
        }

        public List<GroupMember> getGroupMemberMapList() {
            return groupMemberMapList;
        }
    }

    public static class GroupMember {
        public String buyerName;
        public String buyerLogo;
        public String isCaptain;

        public String getBuyerName() {
            return buyerName;
        }

        public String getBuyerLogo() {
            return buyerLogo;
        }

        public String getIsCaptain() {
            return isCaptain;
        }
    }

    /** The group-buying introduction of the goods detail page, plus the instruction rows. */
    public static class GroupInstructions extends GoodsDetailBean.IntroductionInfoBean {
        public List<String> instructionList;

        public List<String> getInstructionList() {
            return instructionList;
        }
    }
}
