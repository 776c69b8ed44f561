/*
 * Holds the shopping-cart response: data carries an optional tip and a list of shops, each shop
 * lists its sellers, and each seller lists its cart goods. Shop entries implement MultiItemEntity
 * so a multi-type adapter can place them. FullSubListBean is Parcelable so full and sub amount
 * pairs can travel in a Bundle or Intent, and goods entries are Serializable. Fields are public
 * and unset until filled, so readers must expect null lists and strings.
 */
package com.pt365.activity.shopui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pt365.common.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartBean extends BaseBean {
    /**
     * Null until filled; readers should check it before reaching into the shop list.
     */
    public DataBean data;

    public static class DataBean {

        public ShopCartTip tipInfo;

        public List<ShopResultInfoListBean> shopResultInfoList;

        public static class ShopCartTip {
            public String tip;
        }

        public static class ShopResultInfoListBean implements MultiItemEntity {

            public String shopName;
            public String shopAddress;
            public String shopPhone;
            public String shopId;
            public String shopLogo;
            public int sellerCount;
            public int totalCount;
            public String shopMsg;

            public List<ShopCartActivityInfo> activityList;

            @Override
            public int getItemType() {
                // Every shop entry reports type 2; the adapter matches this against its registered
                // layouts, so changing it changes which layout the row uses.
                return 2;
            }

            public List<ShopSellerInfoListBean> sellerInfoList;

            /**
             * Declared as ArrayList rather than List, which is what the Intent and Bundle methods
             * for Parcelable lists accept.
             */
            public ArrayList<FullSubListBean> fullSubList;

            public static class FullSubListBean implements Parcelable {
                /**
                 * No-argument constructor leaves both amounts at 0.0.
                 */
                public FullSubListBean() { }

                /**满*/
                public float fullAmount;

                /**减*/
                public float subAmount;

                /**
                 * Takes sub before full and widens the ints to float; e.g. (5, 30) gives subAmount
                 * 5.0 and fullAmount 30.0.
                 */
                public FullSubListBean(int subAmount, int fullAmount) {
                    this.subAmount = subAmount;
                    this.fullAmount = fullAmount;
                }

                @Override
                public int describeContents() {
                    // No file descriptors are written, so no content flags are reported.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes subAmount then fullAmount; the Parcel constructor must read in this
                    // same order or the two values swap.
                    dest.writeFloat(this.subAmount);
                    dest.writeFloat(this.fullAmount);
                }

                protected FullSubListBean(Parcel in) {
                    this.subAmount = in.readFloat();
                    this.fullAmount = in.readFloat();
                }

                /**
                 * Android requires this static CREATOR field to rebuild instances; newArray
                 * supplies typed arrays for list reads.
                 */
                public static final Parcelable.Creator<FullSubListBean> CREATOR = new Parcelable.Creator<FullSubListBean>() {
                    public FullSubListBean createFromParcel(Parcel source) {
                        return new FullSubListBean(source);
                    }

                    public FullSubListBean[] newArray(int size) {
                        return new FullSubListBean[size];
                    }
                };
            }

            public static class ShopCartActivityInfo {
                public String activityId;
                public String activityName;
                public String activityType;
                public String activityTag;
                public String activityInfo;
                public String activityLogo;
                public String activityDesc;
                public String activityCost;
                public String startTime;
                public String endTime;
                public String ruleInfo;
                public String tipInfo;
                public String showFlag;
            }

            public static class ShopSellerInfoListBean {
                public String sellerLogo;
                public int sellerFlag;
                public String sellerName;
                public float sumCost;
                public float sellerCost;
                public String sellerId;

                public List<SupListBean> supList;

                /**
                 * Serializable so a goods entry can be written with Java serialization, e.g. into
                 * an Intent extra; its fields are strings and primitives only.
                 */
                public static class SupListBean implements Serializable {
                    public String commendMessage;

                    public String goodsSpecId;
                    public String goodsName;
                    public int goodsCount;
                    public String goodsLogo;
                    public String sumCost;
                    /**
                     * Read and written by isSelect and setSelect as 1 or 0.
                     */
                    public int selectedFlag;
                    public int chooseFlag;
                    public String cartId;
                    public float currentCost;
                    public String sellerId;
                    public String sourceSellerId;
                    public int cashbackFlag;
                    public String goodsId;
                    public String cashbackInfo;
                    public String cashback;
                    public String specName;
                    public int topInfoFlag;
                    public int middleInfoFlag;
                    public int bottomInfoFlag;
                    public int fullSubFlag;
                    public int distributionFlag;
                    public int groupFlag;
                    public int timeFlag;
                    public String activeType;
                    public String alreadyJoinFlag;
                    public String soldOutFlag;
                    public String goodsStatus;
                    public String ashFlag;
                    /**单品提示信息*/
                    public String failGoodsInfo;

                    public String groupId;
                    public String groupCost;

                    public String groupInfo;
                    public String groupInfoUp;

                    public long timeToEnd;

                    public int platformGroupFlag;

                    public String currentCountInfo;
                    /**
                     * 购物车编辑状态下的选中标识
                     */
                    public boolean isEditModeSelect = false;

                    public boolean isSelect() {
                        // Only 1 means selected; 0, 2 or any other value reads as not selected.
                        return selectedFlag == 1;
                    }

                    /** Sets selectedFlag to 1 when selected, else 0. */
                    public void setSelect(boolean select) {
                        selectedFlag = select ? 1 : 0;
                    }

                }
            }
        }

    }

}
